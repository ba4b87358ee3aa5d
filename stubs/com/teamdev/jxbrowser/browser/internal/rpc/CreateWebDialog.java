// Stand-in for the engine's request for a web dialog.
package com.teamdev.jxbrowser.browser.internal.rpc;

public final class CreateWebDialog {

    public record Request(long getWebDialogId, com.teamdev.jxbrowser.ui.internal.rpc.Rect getInitialBounds) {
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
