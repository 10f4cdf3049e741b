/*
 * Two fixed styles that differ only in colour. Both draw and measure with the same bold, medium
 * system font, so width matches what draw puts on the screen.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/** Text drawing in the system font: TextStyle.PLAIN plain, TextStyle.HIGHLIGHT highlighted. */
public final class TextStyle {
    static final TextStyle PLAIN = new TextStyle(0xFFFFFF);
    static final TextStyle HIGHLIGHT = new TextStyle(0xFFD000);

    private static final Font FONT = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    private final int color;

    private TextStyle(int color) {
        this.color = color;
    }

    final void draw(Graphics g, String text, int x, int y, int anchor) {
        g.setFont(FONT);
        // The font and colour are set on every call because the Graphics is shared with other
        // drawing.
        g.setColor(this.color);
        // An anchor of 0 stands for TOP | LEFT.
        g.drawString(text, x, y, anchor == 0 ? Graphics.TOP | Graphics.LEFT : anchor);
    }

    /** The width of text. */
    final int width(String text) {
        return FONT.stringWidth(text);
    }
}
