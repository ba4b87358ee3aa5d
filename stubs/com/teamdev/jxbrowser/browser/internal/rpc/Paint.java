// Stand-in for the engine's paint message of a widget.
package com.teamdev.jxbrowser.browser.internal.rpc;

public final class Paint {

    public record Request(PaintRequest getPaintRequest) {
    }

    public static final class Response {

        public static Response getDefaultInstance() {
            return new Response();
        }
    }
}
