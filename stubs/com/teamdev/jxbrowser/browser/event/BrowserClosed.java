// Stand-in for the engine API's event of a closed browser.
package com.teamdev.jxbrowser.browser.event;

public record BrowserClosed() {
}
