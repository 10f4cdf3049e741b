/*
 * Draws slanted dark red bars 40 px apart across the screen; move() shifts their start by one
 * pixel and wraps after 40 steps, so the bars seem to drift without end.
 */
import javax.microedition.lcdui.Graphics;

/** The menu backdrop (MainCanvas.backdrop): slanted bars that drift one step a frame. */
public final class Backdrop {
    private int step;

    /** Draws the backdrop shifted down by y. */
    final void draw(Graphics g, int y) {
        g.setColor(0x401010);
        for (int x = -40 + this.step; x < Screen.width; x += 40) {
            g.fillTriangle(x, y + Screen.height, x + 20, y + Screen.height, x + 60, y);
        }
    }

    /** Moves the backdrop one step. */
    final void move() {
        this.step = (this.step + 1) % 40;
    }
}
