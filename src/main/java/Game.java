/*
 * Static lists shared by every class: loadLevel empties all of them and then fills heroes, enemies
 * and sprites, and the order in sprites is the order in which actors are drawn.
 */
import java.util.Vector;

/** The lists of the world's actors; sprites holds what is drawn. */
public final class Game {
  static final Vector heroes = new Vector();
  static final Vector enemies = new Vector();
  static final Vector effects = new Vector();
  static final Vector sprites = new Vector();
  static final Vector projectiles = new Vector();
  static final Vector pickups = new Vector();
  static final Vector traps = new Vector();
  static final Vector bonuses = new Vector();
  static final Vector spawners = new Vector();
}
