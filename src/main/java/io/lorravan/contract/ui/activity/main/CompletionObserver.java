/*
 * Subscriber that ignores emitted items and errors and, only when the stream completes, launches
 * TestActivity from the activity held by the given MainMenuActions.
 */
package io.lorravan.contract.ui.activity.main;

import io.lorravan.contract.ui.activity.TestActivity;

import rx.Subscriber;

class CompletionObserver extends Subscriber<Object> {
    final MainMenuActions actions;

    CompletionObserver(MainMenuActions actions) {
        this.actions = actions;
    }

    @Override
    public void onCompleted() {
        TestActivity.launch(this.actions.activity);
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(Object t) {
    }
}
