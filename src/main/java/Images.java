/*
 * Loads every image once, when the class is first used. A missing resource makes load throw a
 * RuntimeException during class setup, so the class cannot be used unless every image is present.
 */
import java.io.IOException;

import javax.microedition.lcdui.Image;

/** The images, loaded once. The art is missing: each is a plain-coloured placeholder. */
public final class Images {
    /** The logo. */
    static final Image logo = load("/logo.png");
    /** The menu's highlight bar, 167x34. */
    static final Image highlight = load("/bar.png");
    /** The menu cursor: two 25x26 frames, one above the other. */
    static final Image cursor = load("/cursor.png");
    /** Sprite sheets of the hero and the enemies: 32 px wide frames, 0 to 24 in a row. */
    static final Image hero = load("/hero.png");
    /**
     * The enemy sheet uses the same 32 px frame layout as the hero's.
     */
    static final Image enemy = load("/enemy.png");

    private static Image load(String name) {
        try {
            return Image.createImage(name);
        } catch (IOException ex) {
            throw new RuntimeException("missing image " + name);
        }
    }
}
