/*
 * Builds every screen once and shows the menu, then runs a thread that calls the current screen's
 * tick about every 60 ms while the canvas is shown. Key events set flags in keys, which the
 * screens read; a released key stays set until the end of the next frame. paint hands the drawing
 * to the current screen and then wakes Screen.waitForPaint.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/** The full-screen canvas: holds the screens, runs the frame loop and keeps the keys. */
public final class MainCanvas extends Canvas implements Runnable {
    /** Held keys: digits at their index, up/down/left/right/fire at 2/8/4/6/5, soft keys at 12/13. */
    static boolean[] keys = new boolean[14];
    /** Keys released since the last frame: they clear after it, so that a short tap is seen. */
    private static final boolean[] released = new boolean[14];
    /** Key index of each game action (UP 1, LEFT 2, RIGHT 5, DOWN 6, FIRE 8); -1 for none. */
    private static final int[] ACTIONS = {-1, 2, 4, -1, -1, 6, 8, -1, 5};

    static MainCanvas instance;
    /** The current screen. */
    static Screen current;
    static GameScreen game;
    static MenuScreen menu;
    static GearScreen gear;
    static GuideScreen guide;
    static Backdrop backdrop;

    private Thread loop;
    /** Set when a repaint is asked, cleared once it is painted. */
    boolean dirty;

    /**
     * The screen sizes go into Screen before the screens are built, and menu.show makes the menu
     * the current screen.
     */
    public MainCanvas() {
        setFullScreenMode(true);
        instance = this;
        Screen.width = getWidth();
        Screen.height = getHeight();
        Screen.centerX = Screen.width / 2;
        Viewport.originX = Screen.width;
        backdrop = new Backdrop();
        game = new GameScreen();
        gear = new GearScreen();
        guide = new GuideScreen();
        menu = new MenuScreen();
        menu.show(0);
    }

    /** Clears every key, so that a press is used once. */
    static void clearKeys() {
        for (int i = 0; i < keys.length; i++) {
            keys[i] = false;
        }
    }

    private void key(int code, boolean down) {
        // Digits 0 to 9 map to their own index and the codes -6 and -7 to the soft keys 12 and 13;
        // any other code goes through its game action.
        int i = code >= KEY_NUM0 && code <= KEY_NUM9 ? code - KEY_NUM0 : code == -6 ? 12 : code == -7 ? 13 : -1;
        if (i < 0) {
            int action = getGameAction(code);
            i = action < ACTIONS.length ? ACTIONS[action] : -1;
        }
        if (i >= 0) {
            // A release does not clear the flag here but marks it, so a press and release between
            // two frames is still seen once.
            keys[i] |= down;
            released[i] = !down;
        }
    }

    protected void keyPressed(int code) {
        key(code, true);
    }

    protected void keyReleased(int code) {
        key(code, false);
    }

    protected void paint(Graphics g) {
        current.paint(g);
        synchronized (this) {
            // The flag is cleared and the waiters notified under the lock, so a tick waiting in
            // Screen.waitForPaint wakes at once.
            dirty = false;
            notifyAll();
        }
    }

    protected void showNotify() {
        loop = new Thread(this);
        loop.start();
    }

    protected void hideNotify() {
        // run sees that loop no longer equals its own thread and stops after the frame it is on.
        loop = null;
    }

    /** One frame: the current screen's, after which the keys released meanwhile clear. */
    final void frame() {
        current.tick();
        for (int i = 0; i < keys.length; i++) {
            keys[i] &= !released[i];
            released[i] = false;
        }
    }

    /** A frame about every 60 ms, while the canvas is shown. */
    public void run() {
        Thread self = Thread.currentThread();
        while (loop == self) {
            frame();
            try {
                Thread.sleep(60);
            } catch (InterruptedException ex) {
                return;
            }
        }
    }
}
