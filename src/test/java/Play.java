/*
 * Gives the game tests one way to drive the program. start boots the emulator, waits for the menu
 * and takes over its frame loop. After that, frames, hold and press replay input in step with
 * frames on the test's thread, and pixel reads back what the current screen paints.
 */
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.microemu.app.Headless;

/**
 * Starts TMidlet as the emulator starts it (headless, memory record store, system class loader),
 * then steps its frames on the test's thread and presses keys on its canvas. The program's state
 * is static, so each test class runs in a JVM of its own and starts it once; a class that extends
 * this one starts each of its tests on the menu.
 */
public abstract class Play {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

    static void start() throws InterruptedException {
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "--resizableDevice", "240", "320", "TMidlet"});
        // Waits until the menu exists and has drawn at least two frames, for at most 200 × 50 ms =
        // 10 s.
        for (int i = 0; i < 200 && (MainCanvas.menu == null || MainCanvas.menu.frameCount < 2); i++) {
            Thread.sleep(50);
        }
        // From here the test steps the frames: the canvas's own loop stops.
        MainCanvas.instance.hideNotify();
        // Gives the canvas's own loop time to see the hide and end, so that only the test's calls
        // to frame move the game afterwards.
        Thread.sleep(300);
    }

    @BeforeClass
    public static void startMidlet() throws Exception {
        start();
    }

    @Before
    public void backToMenu() {
        // The right soft key ends the MIDlet when the menu is showing, so it is pressed only on
        // other screens, where it leads back to the menu.
        if (MainCanvas.current != MainCanvas.menu) {
            press(SOFT_RIGHT);
        }
    }

    static void frames(int count) {
        for (int i = 0; i < count; i++) {
            MainCanvas.instance.frame();
        }
    }

    /** Holds a key down for count frames. */
    static void hold(int code, int count) {
        // The key is down for count − 1 frames, then is released before one last frame. With count
        // 1, press and release fall on either side of a single frame.
        MainCanvas.instance.keyPressed(code);
        frames(count - 1);
        MainCanvas.instance.keyReleased(code);
        frames(1);
    }

    static void press(int code) {
        hold(code, 1);
    }

    /** Paints the current screen and returns the colour at (x, y). */
    static int pixel(int x, int y) {
        // The image has the screen's size, so (x, y) must lie inside Screen.width by
        // Screen.height.
        Image image = Image.createImage(Screen.width, Screen.height);
        MainCanvas.current.paint(image.getGraphics());
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // Drops the alpha byte so that callers compare plain 0xRRGGBB values.
        return rgb[0] & 0xFFFFFF;
    }
}
