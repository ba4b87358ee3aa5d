// Stand-in for the engine API's description of the operating system and Java.
package com.teamdev.jxbrowser.os;

public final class Environment {

    private static boolean osNameStartsWith(String prefix) {
        return System.getProperty("os.name").startsWith(prefix);
    }

    public static boolean isLinux() {
        return osNameStartsWith("Linux");
    }

    public static boolean isMac() {
        return osNameStartsWith("Mac");
    }

    public static boolean isWindows() {
        return osNameStartsWith("Windows");
    }

    public static boolean isJre8() {
        return System.getProperty("java.specification.version").equals("1.8");
    }
}
