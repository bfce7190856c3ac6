/*
 * A one-method callback like a consumer, except that accept may throw any Throwable, so callers
 * must catch or declare it.
 */
package io.lorravan.contract.common.rx;

public interface ThrowingConsumer<T> {

    void accept(T t) throws Throwable;
}
