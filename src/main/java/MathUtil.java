/*
 * Small helpers: an absolute value, a random range and a rectangle overlap test.
 */
import java.util.Random;

public final class MathUtil {
  private static final Random random = new Random();

  static int abs(int value) {
    return value < 0 ? -value : value;
  }

  /** A random int from lo up to hi, hi excluded. */
  static int randomRange(int lo, int hi) {
    // hi must be greater than lo, because nextInt rejects a bound of 0 or less.
    return lo + random.nextInt(hi - lo);
  }

  /** Whether the rectangles (x, y, width, height) overlap. */
  static boolean overlaps(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
    // Touching edges do not count: x1 0, w1 10 and x2 10 give false.
    return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
  }
}
