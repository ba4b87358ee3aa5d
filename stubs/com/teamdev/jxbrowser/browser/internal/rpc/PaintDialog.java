// Stand-in for the engine's paint message of a web dialog.
package com.teamdev.jxbrowser.browser.internal.rpc;

public final class PaintDialog {

    public record Request(PaintRequest getPaintRequest) {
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
