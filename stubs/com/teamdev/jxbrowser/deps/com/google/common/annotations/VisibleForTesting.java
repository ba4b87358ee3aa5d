// Stand-in for the Guava copy the engine ships: a plain annotation.
package com.teamdev.jxbrowser.deps.com.google.common.annotations;

public @interface VisibleForTesting {
}
