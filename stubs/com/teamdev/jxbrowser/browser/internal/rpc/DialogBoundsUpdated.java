// Stand-in for the engine's event of a web dialog's new bounds.
package com.teamdev.jxbrowser.browser.internal.rpc;

import com.teamdev.jxbrowser.ui.Rect;

public record DialogBoundsUpdated(Rect getBounds) {
}
