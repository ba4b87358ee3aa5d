// Stand-in for the engine's browser identifier.
package com.teamdev.jxbrowser.internal.rpc;

public record BrowserId(long getValue) {
}
