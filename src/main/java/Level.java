/** The level being played, and the gear levels earned (slots). */
public final class Level {
  /**
   * Counts from 1; advanceLevel maps it onto slots.
   */
  static int levelId;
  static final int[] slots = new int[4];
  /**
   * Index into TileMap.stops for the camera's current stop.
   */
  static int stage;
  static int cameraX;
  static int cameraY;
  /** The hero's left bound is leftLimit - 55. */
  static int leftLimit;
  /** Set once the level has ended. */
  static boolean complete;
}
