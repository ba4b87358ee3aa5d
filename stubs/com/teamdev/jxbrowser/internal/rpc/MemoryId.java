// Stand-in for the engine's identifier of a shared memory block.
package com.teamdev.jxbrowser.internal.rpc;

public record MemoryId(long getValue) {
}
