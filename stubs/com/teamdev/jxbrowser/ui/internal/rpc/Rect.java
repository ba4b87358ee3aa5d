// Stand-in for the engine's wire rectangle.
package com.teamdev.jxbrowser.ui.internal.rpc;

import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.ui.Size;

public record Rect(Point getOrigin, Size size) {
}
