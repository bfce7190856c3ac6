package io.lorravan.contract.ui.activity.cw_otc;

import io.lorravan.contract.util.blank2.AppContext;

import java.util.concurrent.TimeUnit;

import p.g_2;
import p.o_2;
import p.p.e.a_2;
import p.s.b;
import p.s.p_2;

/**
 * Emits remaining whole seconds to a TickListener, formatted as "mm:ss" plus the same value in
 * milliseconds; call cancel before a second start, since start overwrites the previous
 * subscription without stopping it.
 */
public class CountdownTimer {

    o_2 subscription;

    public void start(final int second, final TickListener listener) {
        // ticks once per second, emitting the remaining seconds from second down to 0
        subscription = g_2
                .c(0L, 1L, TimeUnit.SECONDS)
                .f(second + 1)
                .q(new p_2<Long, Long>() {
                    @Override
                    public Long call(Long aLong) {
                        // Maps the zero-based tick count to time left: with second = 3, ticks 0..3
                        // become 3, 2, 1, 0.
                        return (second - aLong);
                    }
                })
                .d(() -> {
                })
                .a(a_2.b())
                .c(new b<Long>() {
                    @Override
                    public void call(Long aLong) {
                        listener.onTick(AppContext.formatTime(aLong * 1000, "mm:ss"), aLong * 1000);
                        // At one second left a zero tick is also sent at once, so listeners see
                        // "00:00" without waiting the last second; the zero may then be reported
                        // twice.
                        if (aLong == 1) {
                            listener.onTick(AppContext.formatTime(0, "mm:ss"), 0);
                        }
                    }
                })
                .s(new p_2<Throwable, Long>() {

                    @Override
                    public Long call(Throwable throwable) {
                        // An error is replaced by the value 1 rather than ending the stream with a
                        // failure.
                        return 1L;
                    }
                })
                .b(new b<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                })
                .P();
    }

    public void cancel() {
        // Only unsubscribes when start has run and the subscription is still active.
        if (subscription != null && !subscription.b())
            subscription.c();
    }

    interface TickListener {
        void onTick(String t, long m);
    }
}
