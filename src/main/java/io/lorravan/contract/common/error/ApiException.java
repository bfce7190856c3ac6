/*
 * Unchecked exception carrying a server result envelope; its message is the envelope's msg.
 */
package io.lorravan.contract.common.error;

import io.lorravan.contract.common.http.result.BaseHttpResult;
import io.lorravan.contract.common.utlis.NumberUtils;

/**
 * 服务端返回的业务错误
 */
public class ApiException extends RuntimeException {

    BaseHttpResult result;

    public ApiException(BaseHttpResult result) {
        super(result.msg);
        this.result = result;
    }

    public String getMsg() {
        if(result != null){
            return this.result.msg;
        }else {
            return  "";
        }
    }

    public int getCode() {
        if(result != null){
            // The string code is converted with NumberUtils.toInt, passing 0 as the fallback; a
            // null result also gives 0.
            return NumberUtils.toInt(this.result.code,0);
        }else {
            return  0;
        }
    }
}
