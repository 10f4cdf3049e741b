/*
 * Holds a short-lived actor with a kind and a frame counter. tick() counts frames until the kind's
 * lifetime has passed and then sets finished, which GameScreen uses to drop the effect; paint()
 * draws it relative to the camera.
 */
import javax.microedition.lcdui.Graphics;

/** A short-lived effect: a hit spark (25), the "go" sign (3), the blast (5), dust (22), ... */
public final class Effect extends GameActor {
  int kind;
  int offsetX;

  public Effect(int x, int y, int kind, int facing, int param) {
    this.posX = x;
    this.posY = y;
    this.kind = kind;
    this.facing = facing;
  }

  /** Counts a frame; the effect is finished after its last one. */
  final void tick() {
    frameIndex++;
    // Lifetimes: kind 3 ends on its 41st tick, kind 5 on its 21st, and any other kind on its 9th.
    if (frameIndex > (kind == 3 ? 40 : kind == 5 ? 20 : 8)) {
      finished = true;
    }
  }

  /** Draws a placeholder: "GO" for kind 3, the blast's ellipse for kind 5, else a spark. */
  public void paint(Graphics g) {
    int x = posX - Level.cameraX;
    int y = posY - Level.cameraY;
    if (kind == 3) {
      TextStyle.HIGHLIGHT.draw(g, "GO", x - 30, y, 0);
    } else if (kind == 5) {
      g.setColor(0xFFA000);
      g.drawArc(x - 60, y - 25, 120, 25, 0, 360);
    } else {
      g.setColor(0xFFFFA0);
      g.fillArc(x - 4, y - 4, 8, 8, 0, 360);
    }
  }
}
