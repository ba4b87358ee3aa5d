// Stand-in for the engine API's common type of a browser's callbacks.
package com.teamdev.jxbrowser.browser.callback;

public interface BrowserCallback {
}
