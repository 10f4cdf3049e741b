import javax.microedition.lcdui.Graphics;

/** The menu backdrop (MainCanvas.backdrop): slanted bars that drift one step a frame. */
public final class Backdrop {
    private int step;

    /** Draws the backdrop shifted down by y. */
    final void a(Graphics g, int y) {
        g.setColor(0x401010);
        for (int x = -40 + this.step; x < ah.k_2; x += 40) {
            g.fillTriangle(x, y + ah.l, x + 20, y + ah.l, x + 60, y);
        }
    }

    /** Moves the backdrop one step. */
    final void a() {
        this.step = (this.step + 1) % 40;
    }
}
