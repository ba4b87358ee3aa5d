// Stand-in for the Guava copy the engine ships: hands on to Guava.
package com.teamdev.jxbrowser.deps.com.google.common.base;

import java.util.List;

public final class Splitter {

    private final com.google.common.base.Splitter splitter;

    private Splitter(com.google.common.base.Splitter splitter) {
        this.splitter = splitter;
    }

    public static Splitter on(String separator) {
        return new Splitter(com.google.common.base.Splitter.on(separator));
    }

    public Splitter limit(int limit) {
        return new Splitter(splitter.limit(limit));
    }

    public List<String> splitToList(CharSequence sequence) {
        return splitter.splitToList(sequence);
    }
}
