/*
 * Shows fixed help lines under a page title and goes back to the menu on the right soft key; tick
 * only watches that key and asks for a repaint each frame.
 */
import javax.microedition.lcdui.Graphics;

/** The guide (MainCanvas.guide, "Hướng Dẫn"): a page that tells the keys. */
public final class GuideScreen extends Screen {
    private static final String[] LINES = {
        "2, 4, 6, 8 hoặc phím mũi tên:",
        "  đi lên, trái, phải, xuống",
        "5 hoặc phím giữa: đánh",
        "Bốn đòn trúng liền: đòn mạnh",
        "Hạ hết đối thủ để đi tiếp,",
        "qua màn được thêm trang bị",
        "Phím mềm phải: trở về"
    };

    public final void tick() {
        this.frameCount++;
        if (MainCanvas.keys[13]) {
            MainCanvas.clearKeys();
            MainCanvas.menu.show(0);
        }
        this.requestRepaint(true);
        Screen.waitForPaint();
    }

    public final void paint(Graphics g) {
        Screen.drawPage(g, "Hướng Dẫn");
        for (int i = 0; i < LINES.length; i++) {
            // The lines start at y 70 and are 22 px apart.
            TextStyle.PLAIN.draw(g, LINES[i], 8, 70 + i * 22, 0);
        }
        Screen.drawSoftKey(g, 1, "Trở Về");
    }
}
