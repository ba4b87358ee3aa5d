// Stand-in for the engine API's subscription to events.
package com.teamdev.jxbrowser.event;

public interface Subscription {

    void unsubscribe();
}
