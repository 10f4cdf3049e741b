import javax.microedition.lcdui.Graphics;

/** A screen of the game: MainCanvas runs its a() each frame and its a(Graphics) to paint. */
public abstract class ah {
    /** Screen width and height, and the centre x. */
    static int k_2;
    static int l;
    static int m;
    /** The backdrop offset, and the way it moves. */
    static int o;
    private static int oStep = 1;
    /** Frames since this screen was made current. */
    int q;

    public abstract void a();

    public abstract void a(Graphics g);

    /** Makes this screen the current one, with its frame counter at k. */
    public final void b(int k) {
        this.q = k;
        MainCanvas.current = this;
    }

    /** Asks the canvas to repaint when paint is true. */
    final void a(boolean paint) {
        if (paint) {
            MainCanvas.instance.dirty = true;
            MainCanvas.instance.repaint();
        }
    }

    /**
     * Waits until the canvas has painted, a frame at the most: once the MIDlet has ended, no paint
     * comes.
     */
    static void b() {
        synchronized (MainCanvas.instance) {
            try {
                if (MainCanvas.instance.dirty) {
                    MainCanvas.instance.wait(60);
                }
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Moves the backdrop offset one step, back and forth between lo and hi. */
    static void a(int lo, int hi) {
        o += oStep;
        if (o <= lo) {
            oStep = 1;
        } else if (o >= hi) {
            oStep = -1;
        }
    }

    /** Clears the screen to black and draws a page title at its top. */
    static void a(Graphics g, String title) {
        g.setColor(0x000000);
        g.fillRect(0, 0, k_2, l);
        r.b.a(g, title, m - r.b.a(title) / 2, 30, 0);
    }

    /** Draws a soft key label: side 0 bottom left, 1 bottom right. */
    static void a(Graphics g, int side, String text) {
        int x = side == 0 ? 3 : k_2 - 3 - r.a.a(text);
        r.a.a(g, text, x, l - 3, Graphics.BOTTOM | Graphics.LEFT);
    }
}
