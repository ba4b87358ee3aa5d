// Stand-in for the engine's base of a watcher of the display that a window is on.
package com.teamdev.jxbrowser.internal;

public abstract class DisplayWatcher<W> {

    private final Observer observer;

    protected DisplayWatcher(Observer observer) {
        this.observer = observer;
    }

    public abstract void attach(W window);

    public abstract void detach();

    protected void changeDisplay(Display display) {
        observer.onDisplayChanged(display);
    }

    public interface Observer {

        void onDisplayChanged(Display display);
    }
}
