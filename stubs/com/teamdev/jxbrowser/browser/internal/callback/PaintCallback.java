// Stand-in for the engine's callback that hands a widget's frame to the view.
package com.teamdev.jxbrowser.browser.internal.callback;

import com.teamdev.jxbrowser.browser.internal.rpc.Paint;

public interface PaintCallback {

    Paint.Response on(Paint.Request request);
}
