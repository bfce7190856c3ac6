// Stand-in for the ixrerex SDK's extraction client (SDK not served): only the update type overlays receive.
package com.ixrerex.core.extraction;

public class ExtractionClient {
    public static class ExtractionUpdate<T> {
        private final Integer state;
        private final T data;

        public ExtractionUpdate(Integer state, T data) {
            this.state = state;
            this.data = data;
        }

        public Integer getState() {
            return state;
        }

        public T getData() {
            return data;
        }
    }
}
