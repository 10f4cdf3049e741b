/*
 * Base of every screen, with screen sizes shared by all screens and set by MainCanvas, plus a
 * shared backdrop offset. A screen's tick ends with requestRepaint(true) and then waitForPaint,
 * which holds the frame loop until the canvas has painted or 60 ms have passed. show switches
 * MainCanvas.current, so the next frame ticks the new screen.
 */
import javax.microedition.lcdui.Graphics;

/** A screen of the game: MainCanvas runs its tick() each frame and its paint(Graphics) to paint. */
public abstract class Screen {
    /** Screen width and height, and the centre x. */
    static int width;
    static int height;
    static int centerX;
    /** The backdrop offset, and the way it moves. */
    static int backdropOffset;
    private static int backdropStep = 1;
    /** Frames since this screen was made current. */
    int frameCount;

    public abstract void tick();

    public abstract void paint(Graphics g);

    /** Makes this screen the current one, with its frame counter at frame. */
    public final void show(int frame) {
        this.frameCount = frame;
        MainCanvas.current = this;
    }

    /** Asks the canvas to repaint when paint is true. */
    final void requestRepaint(boolean paint) {
        if (paint) {
            // dirty is set before repaint, so waitForPaint waits only while a paint is still owed.
            MainCanvas.instance.dirty = true;
            MainCanvas.instance.repaint();
        }
    }

    /**
     * Waits until the canvas has painted, a frame at the most: once the MIDlet has ended, no paint
     * comes.
     */
    static void waitForPaint() {
        synchronized (MainCanvas.instance) {
            try {
                if (MainCanvas.instance.dirty) {
                    MainCanvas.instance.wait(60);
                }
            } catch (InterruptedException ex) {
                // Restores the interrupt flag, which the sleep in MainCanvas.run then meets,
                // ending the loop.
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Moves the backdrop offset one step, back and forth between lo and hi. */
    static void moveBackdrop(int lo, int hi) {
        backdropOffset += backdropStep;
        // Example with lo 0 and hi 2, starting at 0: 1, then 2 (turns back), 1, then 0 (turns
        // again), then 1.
        if (backdropOffset <= lo) {
            backdropStep = 1;
        } else if (backdropOffset >= hi) {
            backdropStep = -1;
        }
    }

    /** Clears the screen to black and draws a page title at its top. */
    static void drawPage(Graphics g, String title) {
        g.setColor(0x000000);
        g.fillRect(0, 0, width, height);
        TextStyle.HIGHLIGHT.draw(g, title, centerX - TextStyle.HIGHLIGHT.width(title) / 2, 30, 0);
    }

    /** Draws a soft key label: side 0 bottom left, 1 bottom right. */
    static void drawSoftKey(Graphics g, int side, String text) {
        // On the right side the text ends 3 px from the screen's edge.
        int x = side == 0 ? 3 : width - 3 - TextStyle.PLAIN.width(text);
        TextStyle.PLAIN.draw(g, text, x, height - 3, Graphics.BOTTOM | Graphics.LEFT);
    }
}
