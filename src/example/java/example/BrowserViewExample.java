package example;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.engine.Engine;
import com.teamdev.jxbrowser.engine.RenderingMode;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.ui.Size;
import com.teamdev.jxbrowser.view.javafx.BrowserView;

import javafx.application.Application;
import javafx.scene.Scene;
import javafx.stage.Stage;

/** Shows a {@link BrowserView} of the engine stand-in and paints one frame into it, as the engine would. */
public final class BrowserViewExample extends Application {

    private static final int WIDTH = 640;
    private static final int HEIGHT = 400;

    public static void main(String[] args) {
        launch(args);
    }

    @Override
    public void start(Stage stage) {
        Engine engine = Engine.newInstance(RenderingMode.OFF_SCREEN);
        Browser browser = engine.newBrowser();
        stage.setScene(new Scene(BrowserView.newInstance(browser), WIDTH, HEIGHT));
        stage.setTitle("BrowserView");
        // Closing the window closes the browser with it.
        stage.setOnHidden(event -> browser.close());
        stage.show();

        // The engine's part: a frame of the whole view, a gradient in premultiplied ARGB.
        int[] pixels = new int[WIDTH * HEIGHT];
        for (int y = 0; y < HEIGHT; y++) {
            for (int x = 0; x < WIDTH; x++) {
                // Red grows with x and green with y, blue stays 0x80 and alpha is opaque, so
                // premultiplying changes nothing. At x=320, y=200 the pixel is 0xFF7F7F80; the
                // right edge, x=639, gives red 254, never 255.
                pixels[y * WIDTH + x] = 0xFF000080 | (x * 255 / WIDTH) << 16 | (y * 255 / HEIGHT) << 8;
            }
        }
        ((BrowserImpl) browser).widget().paint(pixels, Size.of(WIDTH, HEIGHT), Rect.of(0, 0, WIDTH, HEIGHT), 1);
    }
}
