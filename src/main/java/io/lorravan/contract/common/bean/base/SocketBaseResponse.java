package io.lorravan.contract.common.bean.base;

/**
 * Envelope of a socket push: the channel it came on (e.g. "market_btcusdt_mark_price") and its data.
 */
public class SocketBaseResponse<T> implements java.io.Serializable {
    private String channel;
    private T data;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
