/* Stand-in for the engine's native library: the one JNI function of the view, finding a window's owner on X11. */
#include <dlfcn.h>
#include <jni.h>
#include <X11/Xlib.h>
#include <X11/Xutil.h>

/* The owner of the viewable window under w with exactly these bounds. */
static Window find_owner(Display *display, Window w, int x, int y, int width, int height) {
    XWindowAttributes attributes;
    Window root, parent, child, owner = 0, *children = NULL;
    unsigned int count;
    int screen_x, screen_y;
    if (XGetWindowAttributes(display, w, &attributes) && attributes.map_state == IsViewable
            && attributes.width == width && attributes.height == height
            && XTranslateCoordinates(display, w, attributes.root, 0, 0, &screen_x, &screen_y, &child)
            && screen_x == x && screen_y == y && XGetTransientForHint(display, w, &owner) && owner) {
        return owner;
    }
    owner = 0;
    if (XQueryTree(display, w, &root, &parent, &children, &count)) {
        while (count > 0 && !owner) {
            owner = find_owner(display, children[--count], x, y, width, height);
        }
        if (children) {
            XFree(children);
        }
    }
    return owner;
}

JNIEXPORT jlong JNICALL Java_com_teamdev_jxbrowser_view_javafx_internal_window_BeaconWindow_findOwnerByBounds(
        JNIEnv *env, jclass type, jint x, jint y, jint width, jint height) {
    /* GDK, loaded by JavaFX, first sends the beacon it was asked to show to the X server. */
    void *gdk = dlopen("libgdk-3.so.0", RTLD_LAZY | RTLD_NOLOAD);
    void *(*display_get_default)(void) = gdk ? dlsym(gdk, "gdk_display_get_default") : NULL;
    void (*display_sync)(void *) = gdk ? dlsym(gdk, "gdk_display_sync") : NULL;
    Display *(*xdisplay_of)(void *) = gdk ? dlsym(gdk, "gdk_x11_display_get_xdisplay") : NULL;
    void *gdk_display = display_get_default ? display_get_default() : NULL;
    if (!gdk_display || !display_sync || !xdisplay_of) {
        return 0;
    }
    display_sync(gdk_display);
    Display *display = xdisplay_of(gdk_display);
    return (jlong) find_owner(display, DefaultRootWindow(display), x, y, width, height);
}
