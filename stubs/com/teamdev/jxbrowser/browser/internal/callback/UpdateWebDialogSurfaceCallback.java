// Stand-in for the engine's callback that hands a web dialog's surface to its view on macOS (an UpdateDialogSurface message).
package com.teamdev.jxbrowser.browser.internal.callback;

public interface UpdateWebDialogSurfaceCallback {

    Object on(Object request);
}
