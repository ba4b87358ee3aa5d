// Stand-in for the engine's layer update of a web dialog on macOS.
package com.teamdev.jxbrowser.browser.internal.rpc;

public final class UpdateDialogLayer {

    public record Request(long getContextId, double getScaleFactor) {
    }

    public static final class Response {

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {

            public Response build() {
                return new Response();
            }
        }
    }
}
