// Stand-in for the engine's event of a closed web dialog.
package com.teamdev.jxbrowser.browser.internal.rpc;

public record DialogClosed() {
}
