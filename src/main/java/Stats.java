/** counters[0] is the worn gear's slot and counters[1] its level, which adds to the damage. */
public final class Stats {
  /**
   * loadLevel(0) sets both to 0; GearScreen sets them when gear is worn.
   */
  static final int[] counters = new int[2];
}
