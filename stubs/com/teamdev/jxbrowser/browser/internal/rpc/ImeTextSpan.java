// Stand-in for the engine's span of composed input method text.
package com.teamdev.jxbrowser.browser.internal.rpc;

public record ImeTextSpan(int start, int end, boolean thick) {
}
