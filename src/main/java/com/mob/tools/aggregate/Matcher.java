/*
 * Dispatches on one value in pattern-match style: matching captures the value, the when methods
 * queue condition and action pairs in call order, and run or otherwise tests them then, running
 * only the action of the first condition that holds. If none holds, otherwise runs its fallback
 * and run does nothing. Conditions are evaluated only at dispatch, so each dispatch call re-tests
 * the cases from the start.
 */
package com.mob.tools.aggregate;

import java.util.LinkedList;

public class Matcher {

    public static class MatchBuilder<T> {

        public interface Condition<T> {
            boolean test(T obj);
        }

        public interface Action {
            void run();
        }

        private T value;

        /**
         * Kept in insertion order; that order decides which of several matching cases wins.
         */
        private LinkedList<EntryStream.Entry<Condition<T>, Action>> cases;

        private MatchBuilder(T val) {
            value = val;
            cases = new LinkedList<EntryStream.Entry<Condition<T>, Action>>();
        }

        public MatchBuilder<T> whenEqual(Object another, Action action) {
            // Null-safe: two nulls match, and a non-null value is compared with its own equals.
            return addCase(v -> (v == null && another == null) || (v != null && v.equals(another)), action);
        }

        public MatchBuilder<T> whenNotEqual(Object another, Action action) {
            // A null value with a null argument does not match.
            return addCase(v -> (v == null && another != null) || (v != null && !v.equals(another)), action);
        }

        public MatchBuilder<T> whenNull(Action action) {
            return whenEqual(null, action);
        }

        public MatchBuilder<T> whenNotNull(Action action) {
            return whenNotEqual(null, action);
        }

        public MatchBuilder<T> whenInstance(final Class<?> clz, Action action) {
            return addCase(v -> {
                if (clz == null) {
                    return false;
                }
                // isInstance gives false for a null value.
                return clz.isInstance(v);
            }, action);
        }

        public MatchBuilder<T> whenNotInstance(final Class<?> clz, Action action) {
            return addCase(v -> {
                if (clz == null) {
                    return true;
                }
                return !clz.isInstance(v);
            }, action);
        }

        public MatchBuilder<T> whenBelow(double top, Action action) {
            return addCase(v -> {
                try {
                    // Converts through the value's string form, e.g. Integer 7 becomes 7.0 and the
                    // string "2.5" becomes 2.5; null, true or any non-numeric text throws here and
                    // the case does not match.
                    return Double.valueOf(String.valueOf(v)) < top;
                } catch (Throwable t) {
                    return false;
                }
            }, action);
        }

        public MatchBuilder<T> whenAbove(double bottom, Action action) {
            return addCase(v -> {
                try {
                    return Double.valueOf(String.valueOf(v)) > bottom;
                } catch (Throwable t) {
                    return false;
                }
            }, action);
        }

        public MatchBuilder<T> whenOutsideRange(double bottom, double top, Action action) {
            return addCase(v -> {
                try {
                    double bv = Double.valueOf(String.valueOf(v));
                    // Non-numeric values and NaN satisfy neither this nor whenInRange, since every
                    // comparison with NaN is false.
                    return bv < bottom || bv > top;
                } catch (Throwable t) {
                    return false;
                }
            }, action);
        }

        public MatchBuilder<T> whenInRange(double bottom, double top, Action action) {
            return addCase(v -> {
                try {
                    double bv = Double.valueOf(String.valueOf(v));
                    return bv >= bottom && bv <= top;
                } catch (Throwable t) {
                    return false;
                }
            }, action);
        }

        public MatchBuilder<T> whenConstant(final boolean value, Action action) {
            // Ignores the value: true gives a catch-all case, false a case that never runs.
            return addCase(v -> value, action);
        }

        /**
         * Only the numeric conditions above catch exceptions; a custom condition that throws
         * propagates out of dispatch.
         */
        public MatchBuilder<T> addCase(Condition<T> condition, Action action) {
            cases.add(EntryStream.Entry.of(condition, action));
            return this;
        }

        public void otherwise(Action action) {
            dispatch(action);
        }

        // runs the first matching case, or the fallback if none matched
        private void dispatch(Action action) {
            boolean matched = false;
            for (EntryStream.Entry<Condition<T>, Action> aCase : cases) {
                if (aCase.key.test(value)) {
                    aCase.value.run();
                    matched = true;
                    break;
                }
            }
            // A null fallback, as run passes, means nothing runs when no case matched.
            if (!matched && action != null) {
                action.run();
            }
        }

        public void run() {
            dispatch(null);
        }

    }

    public static <T> MatchBuilder<T> matching(T val) {
        return new MatchBuilder<T>(val);
    }

}
