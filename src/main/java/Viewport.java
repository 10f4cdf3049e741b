/** originX is the screen width; originY - 165 is 0, so that effect and actor rows agree. */
public final class Viewport {
  /**
   * MainCanvas sets this to the screen width; the camera centres the hero using half of it.
   */
  static int originX;
  static int originY = 165;
  static int scroll;
}
