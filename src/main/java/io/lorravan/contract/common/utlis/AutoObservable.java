/*
 * Wraps an RxJava 1 Observable and records every subscription made through it in one
 * CompositeSubscription, shared by all wrappers that map derives from it. The owner must register
 * it with its Lifecycle. On ON_DESTROY it clears the composite, which unsubscribes everything, and
 * unregisters itself.
 */
package io.lorravan.contract.common.utlis;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

/**
 * An RxJava 1 Observable whose subscriptions end with a lifecycle: add it as an observer of the
 * owner's lifecycle and every subscription made through it, or through what map returns, is
 * unsubscribed when the owner is destroyed.
 */
public class AutoObservable<T> implements LifecycleEventObserver {

    private final Observable<T> observable;
    private final CompositeSubscription subscriptions;

    public AutoObservable(Observable<T> observable) {
        this(observable, new CompositeSubscription());
    }

    private AutoObservable(Observable<T> observable, CompositeSubscription subscriptions) {
        this.observable = observable;
        this.subscriptions = subscriptions;
    }

    /** Maps each value; the result shares this one's subscriptions and so its lifecycle. */
    public <R> AutoObservable<R> map(Func1<? super T, ? extends R> func) {
        // Passing the same composite on is what ties the mapped wrapper to the original one's
        // lifecycle registration, so only the original needs to be added as an observer.
        return new AutoObservable<>(observable.map(func), subscriptions);
    }

    /** Subscribes only for the side effects of the steps before (e.g. map). */
    public Subscription subscribe() {
        Subscription subscription = observable.subscribe();
        subscriptions.add(subscription);
        return subscription;
    }

    public Subscription subscribe(Action1<? super T> onNext) {
        Subscription subscription = observable.subscribe(onNext);
        subscriptions.add(subscription);
        return subscription;
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            // clear() unsubscribes and empties the composite but leaves it open. A subscription
            // made after destroy is therefore still added and stays subscribed, because this
            // observer is removed right after.
            subscriptions.clear();
            source.getLifecycle().removeObserver(this);
        }
    }
}
