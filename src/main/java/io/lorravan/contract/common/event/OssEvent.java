/*
 * Carries an integer result code and a flag for whether the result came from the network. Both are
 * set in the constructor and can be changed later through setters.
 */
package io.lorravan.contract.common.event;

public class OssEvent {

    /**
     * This is the only named code, so no other code value has a meaning defined here.
     */
    public static final int CODE_SUCCESS = 1;
    private  int code ;
    private boolean isFromNetwork;

    public OssEvent(int code, boolean isFromNetwork) {
        this.code = code;
        this.isFromNetwork = isFromNetwork;
    }

    public int getCode() {
        return code;
    }

    public boolean isFromNetwork() {
        return isFromNetwork;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setFromNetwork(boolean fromNetwork) {
        isFromNetwork = fromNetwork;
    }
}
