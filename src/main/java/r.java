import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/** Text drawing in the system font: r.a plain, r.b highlighted. */
public final class r {
    static final r a = new r(0xFFFFFF);
    static final r b = new r(0xFFD000);

    private static final Font FONT = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    private final int color;

    private r(int color) {
        this.color = color;
    }

    final void a(Graphics g, String text, int x, int y, int anchor) {
        g.setFont(FONT);
        g.setColor(this.color);
        g.drawString(text, x, y, anchor == 0 ? Graphics.TOP | Graphics.LEFT : anchor);
    }

    /** The width of text. */
    final int a(String text) {
        return FONT.stringWidth(text);
    }
}
