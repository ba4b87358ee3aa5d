package com.teamdev.jxbrowser.view.javafx.internal;

import com.teamdev.jxbrowser.deps.com.google.common.annotations.VisibleForTesting;
import com.teamdev.jxbrowser.deps.com.google.common.base.Preconditions;
import com.teamdev.jxbrowser.deps.com.google.common.base.Splitter;

/**
 * The utility class for handling JavaFX versions.
 */
public final class JavaFxVersion {

    public static final int JAVAFX_14 = 14;

    @VisibleForTesting
    static final String JAVAFX_VERSION = "javafx.version";

    /**
     * The expected number of JavaFX version parts.
     */
    private static final int VERSION_PARTS = 3;

    /**
     * Returns {@code true} if JavaFX version is older than specified {@code version}.
     *
     * @param version must be greater or equal to {@code 2}
     */
    public static boolean isOlderThan(int version) {
        // Versions below 2 are rejected with IllegalArgumentException.
        Preconditions.checkArgument(version >= 2);
        return major() < version;
    }

    private JavaFxVersion() {
    }

    /**
     * Extracts major component of the JavaFX version (for example, {@code 16}
     * for {@code javafx.version=16.0.1}).
     */
    private static int major() {
        try {
            String wholeVersion = System.getProperty(JAVAFX_VERSION);
            // Only the first part is used, for example "16" from "16.0.1". A missing property or a
            // non-numeric major, such as "17-ea", ends up as IllegalStateException.
            String majorVersion = Splitter.on(".").limit(VERSION_PARTS)
                    .splitToList(wholeVersion)
                    .get(0);
            return Integer.parseInt(majorVersion);
        } catch (RuntimeException e) {
            throw new IllegalStateException("Couldn't detect JavaFX version", e);
        }
    }
}
