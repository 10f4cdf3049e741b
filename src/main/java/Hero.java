/** The player's actor, driven by the held keys. */
public final class Hero extends GameActor {
  /**
   * The hero starts with 60 health and three lives, facing 2.
   */
  public Hero(int x, int y) {
    posX = x;
    posY = y;
    health = 60;
    lives = 3;
    facing = 2;
  }

  /** One frame: while free (states 0 to 5) 2/8/4/6 walk and 5 starts a blow. */
  final void tick() {
    if (state < 6) {
      if (MainCanvas.keys[5]) {
        state = 6;
        frameIndex = 0;
      } else if (MainCanvas.keys[2]) {
        state = 1;
      } else if (MainCanvas.keys[8]) {
        state = 2;
      } else if (MainCanvas.keys[4]) {
        state = 3;
      } else if (MainCanvas.keys[6]) {
        state = 4;
      } else if (state != 0 && state != 5) {
        state = 0;
      }
    }
    // Keys are handled first, so the speed and the update act on the state just chosen.
    checkPokeTimeout();
    setSpeed(4);
    update();
  }
}
