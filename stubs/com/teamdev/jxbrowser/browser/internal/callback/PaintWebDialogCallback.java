// Stand-in for the engine's callback that hands a web dialog's frame to its view (a PaintDialog message).
package com.teamdev.jxbrowser.browser.internal.callback;

public interface PaintWebDialogCallback {

    Object on(Object request);
}
