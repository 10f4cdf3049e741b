/** A street enemy: mode 1 ahead, 2 waiting, 3 behind, 0 active; spareCounterC is its score. */
public final class Enemy extends GameActor {
  /**
   * mode says where the enemy waits (see the class comment); every enemy starts with 10 health.
   */
  public Enemy(int x, int y, int mode, int score) {
    posX = x;
    posY = y;
    this.mode = mode;
    spareCounterC = score;
    health = 10;
  }

  /** One frame; an active enemy chases and strikes the hero, and takes blows and effects. */
  final void tick() {
    // This is the only call made in every mode; the rest of tick runs for active (mode 0) enemies
    // only.
    updateChase();
    if (mode == 0) {
      updateBehavior(60, 10);
      setSpeed(2);
      // takeDamage restarts the fall from frame 0 whenever health is 0, so a fallen enemy skips it.
      if (health > 0) {
        takeDamage();
      }
      // This runs even for a fallen enemy, so an effect such as the blast still lowers its health.
      health -= handleAttack(checkEffectHit(posX, posY, 8, 20));
    }
  }
}
