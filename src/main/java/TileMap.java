/**
 * The level's map: cells of 40x20 px, columns a row (GameActor.clampToRoute says what each value
 * blocks; 9 is scenery), and stops, the camera x where it waits until each stage is cleared.
 */
public final class TileMap {
  /**
   * Cells are stored row by row: the cell at row r, column c is at r * columns + c.
   */
  static byte[] cells;
  static int columns;
  static int[] stops;
}
