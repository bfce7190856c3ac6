/*
 * Generic envelope where the parsing call chooses T, so data holds whatever type that call asks
 * for. channel is what tells which stream the payload belongs to.
 */
package io.lorravan.contract.common.bean.base;

/**
 * Envelope of a socket push: the channel it came on (e.g. "market_btcusdt_mark_price") and its data.
 */
public class SocketBaseResponse<T> implements java.io.Serializable {
    private String channel;
    private T data;
    /** "rep" on the reply to a req; kept by GsonHelper.parseFiltered. */
    private String event_rep;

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

    public String getEvent_rep() {
        return event_rep;
    }

    public void setEvent_rep(String event_rep) {
        this.event_rep = event_rep;
    }
}
