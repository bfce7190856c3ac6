package io.lorravan.contract.ui.fragment.maintab01.callback;

/**
 * 结果回调
 *
 * @param <T> 成功时返回数据
 * @param <E> 失败时返回数据
 */
public interface ApiCallback<T, E> {
    void onSuccess(T o);

    void onError(E t);

    /**
     * Error variant carrying only a message, for failures with no E payload.
     */
    void onError(String m);
}
