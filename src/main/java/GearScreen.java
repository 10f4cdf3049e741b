/*
 * Moves a cursor over the four gear slots. Fire or the left soft key wears the slot under the
 * cursor by copying its index and level into Stats.counters; the right soft key goes back to the
 * menu. paint marks the cursor's row with the highlight bar and draws the worn row in the
 * highlight style.
 */
import javax.microedition.lcdui.Graphics;

/** The gear screen (MainCanvas.gear, "Trang Bị"): the four gear slots with their levels, one of them worn. */
public final class GearScreen extends Screen {
    private static final String[] NAMES = {"Găng Tay", "Côn", "Gậy", "Kiếm"};
    /** Set when gear is worn here: the row of Stats.counters[0] is then marked. */
    boolean gearWorn;
    private int cursor;

    public final void tick() {
        this.frameCount++;
        if (MainCanvas.keys[2]) {
            // Adding 3 modulo 4 moves one step up with wrap-around: 0 becomes 3.
            this.cursor = (this.cursor + 3) % 4;
            MainCanvas.clearKeys();
        } else if (MainCanvas.keys[8]) {
            this.cursor = (this.cursor + 1) % 4;
            MainCanvas.clearKeys();
        } else if (MainCanvas.keys[5] || MainCanvas.keys[12]) {
            Stats.counters[0] = this.cursor;
            Stats.counters[1] = Level.slots[this.cursor];
            this.gearWorn = true;
            MainCanvas.clearKeys();
        } else if (MainCanvas.keys[13]) {
            MainCanvas.clearKeys();
            MainCanvas.menu.show(0);
        }
        this.requestRepaint(true);
        Screen.waitForPaint();
    }

    public final void paint(Graphics g) {
        Screen.drawPage(g, "Trang Bị");
        for (int i = 0; i < NAMES.length; i++) {
            int y = 80 + i * 40;
            if (i == this.cursor) {
                g.drawRegion(Images.highlight, 0, 0, 167, 34, 0, centerX - 83, y - 8, 0);
            }
            // Until gear is worn on this screen no row is marked, even though counters[0] is 0.
            boolean worn = this.gearWorn && Stats.counters[0] == i;
            (worn ? TextStyle.HIGHLIGHT : TextStyle.PLAIN).draw(g, NAMES[i] + "  Cấp " + Level.slots[i] + (worn ? "  *" : ""), centerX - 70, y, 0);
        }
        Screen.drawSoftKey(g, 0, "Dùng");
        Screen.drawSoftKey(g, 1, "Trở Về");
    }
}
