/*
 * GameActor keeps one on-screen actor's position, velocity, animation state and frame counter,
 * plus the per-state frame tables that drive its drawing. Each tick, update or updateChase first
 * runs clampToRoute, which may zero the velocity, then applyVelocity moves the actor, and then the
 * frame counter advances and may change state. The combat methods always read the first element of
 * Game.heroes and change the state or health of that hero and of this actor. Every Effect they
 * create is appended to Game.effects and then registered in Game.sprites. The static streakCount
 * and spawnAllowed are shared by every instance.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Hero instances draw from Images.hero and every other instance draws from Images.enemy.
 */
public class GameActor {
  /**
   * Counts updateBehavior ticks outside states 10, 11 and 13; taken modulo the interval argument
   * to decide when the state is picked again.
   */
  private int       tickCount;
  /**
   * Compared with threshold in updateBehavior; tryStrike sets it to 0 or 40 when this actor is
   * hit.
   */
  private int       stateTimer;
  int               health;
  /**
   * Counts updateBehavior calls spent in state 10; on the fifth the actor moves to state 5.
   */
  private int       hitCombo = 0;
  /**
   * Counts updateChase ticks in mode 2 or 3 left of the current stop; past 1000 the actor is
   * forced to mode 0.
   */
  private int       idleTicks = 0;
  /**
   * Mode 0 is the value counted toward the four-actor limit that clears spawnAllowed; modes 1, 2
   * and 3 fall back to 0 under the position tests in updateChase.
   */
  int               mode;
  int               spareCounterA;
  int               spareCounterC;
  int               spareCounterB;
  /**
   * Counts ticks spent in state 13 inside update; above 30 the level reset runs.
   */
  private int       pauseTicks;
  /**
   * Row index into frameTable and frameLengths; values 1 to 4 are also the movement directions
   * that setSpeed and resolveDirection use.
   */
  int               state = 0;
  int               posX;
  int               posY;
  int               frameIndex;
  /**
   * Set to 0 when moving left and 2 when moving right, so (facing - 1) is -1 or +1 in offset and
   * velocity formulas.
   */
  int               facing;
  int               velX;
  int               velY;
  /**
   * Completed loops of state 0; update switches to state 5 after the eighth loop.
   */
  private int       cycleCount = 0;
  /**
   * Raised on the hero by tryStrike; checkPokeTimeout turns more than 3 into state 7.
   */
  private int       pokeCount = 0;
  int               lives;
  /**
   * Any nonzero value other than 3 releases an effect of kind chargeMode + 10 when the charge ends
   * or is broken.
   */
  int               chargeMode = 0;
  int               chargeTimer = 0;
  int               bonusBase;
  int               score;
  int               reward;
  int               worldOffset;
  /**
   * Shared across all actors: counts the hero's successful pounces in a row and is reset by the
   * sixth pounce or by applyHit.
   */
  private static int streakCount;
  boolean           finished = false;
  /**
   * Shared: cleared once four enemies are in mode 0, and set again when any actor finishes state
   * 13 in updateBehavior.
   */
  private static boolean spawnAllowed = true;
  /**
   * Nineteen rows, one per state; entry t gives the sheet column for the t-th tick of that state,
   * and paint wraps the index by the row length.
   */
  int[][]           frameTable;
  int[][]           frameLengths;
  
  public GameActor() {
		// Rows 1 to 4 are identical 9-tick walk cycles: two ticks each of columns 0, 1 and 2, then
		// three ticks of column 3. The unset leading entries are zero.
		frameTable = new int[19][];
		
		frameTable[0] = new int[]{4, 4, 4, 4};
		
		frameTable[1] = new int[9];
    frameTable[1][2] = 1;
    frameTable[1][3] = 1;
    frameTable[1][4] = 2;
    frameTable[1][5] = 2;
    frameTable[1][6] = 3;
    frameTable[1][7] = 3;
    frameTable[1][8] = 3;

        frameTable[2] = new int[9];
        frameTable[2][2] = 1;
        frameTable[2][3] = 1;
            frameTable[2][4] = 2;
            frameTable[2][5] = 2;
            frameTable[2][6] = 3;
            frameTable[2][7] = 3;
            frameTable[2][8] = 3;
            frameTable[3] = new int[9];
            frameTable[3][2] = 1;
            frameTable[3][3] = 1;
            frameTable[3][4] = 2;
            frameTable[3][5] = 2;
            frameTable[3][6] = 3;
            frameTable[3][7] = 3;
            frameTable[3][8] = 3;
            frameTable[4] = new int[9];
            frameTable[4][2] = 1;
            frameTable[4][3] = 1;
            frameTable[4][4] = 2;
            frameTable[4][5] = 2;
            frameTable[4][6] = 3;
            frameTable[4][7] = 3;
            frameTable[4][8] = 3;
            frameTable[5] = new int[]{4, 4, 4, 5, 5, 5};
            frameTable[6] = new int[]{6, 6, 6, 7, 7, 7};
            frameTable[7] = new int[]{8, 8, 9, 9, 9, 10, 10, 10, 11, 11, 11};
            frameTable[8] = new int[]{13, 13, 14, 14, 15, 15, 15};
            frameTable[9] = new int[]{16, 16, 16, 17, 17, 17, 18, 18, 18, 18, 18, 19, 19, 19, 19, 19};
            frameTable[10] = new int[]{20, 20, 20, 20};
            frameTable[11] = new int[]{20, 20, 21, 21, 21, 21, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22};
            frameTable[12] = new int[]{23, 23, 23, 20, 20};
            frameTable[13] = new int[]{22, 22};
            // Ten ticks of column 25, then fourteen ticks alternating columns 4 and 25, giving a
            // flicker.
            frameTable[14] = new int[24];
            frameTable[14][0] = 25;
            frameTable[14][1] = 25;
            frameTable[14][2] = 25;
            frameTable[14][3] = 25;
            frameTable[14][4] = 25;
            frameTable[14][5] = 25;
            frameTable[14][6] = 25;
            frameTable[14][7] = 25;
            frameTable[14][8] = 25;
            frameTable[14][9] = 25;
            frameTable[14][10] = 4;
            frameTable[14][11] = 25;
            frameTable[14][12] = 4;
            frameTable[14][13] = 25;
            frameTable[14][14] = 4;
            frameTable[14][15] = 25;
            frameTable[14][16] = 4;
            frameTable[14][17] = 25;
            frameTable[14][18] = 4;
            frameTable[14][19] = 25;
            frameTable[14][20] = 4;
            frameTable[14][21] = 25;
            frameTable[14][22] = 4;
            frameTable[14][23] = 25;
            frameTable[15] = new int[]{6, 6, 6, 12, 12, 12};
            frameTable[16] = new int[]{6, 6, 6, 24, 24, 24};
            frameTable[17] = new int[]{5, 5, 5, 12, 12, 12};
            frameTable[18] = new int[]{19, 19, 19, 19};
            
            
        // In the shown code only the row lengths are read. updateChase wraps frameIndex with them,
        // and updateBehavior uses rows 11 (29 entries) and 13 (18 entries) to end those states.
        frameLengths = new int[18][];

        frameLengths[0] = new int[]{3, 3, 3, 3, 3, 3};

        frameLengths[1] = new int[6];
        frameLengths[1][2] = 1;
        frameLengths[1][3] = 1;
        frameLengths[1][4] = 2;
        frameLengths[1][5] = 2;
        frameLengths[2] = new int[6];
        frameLengths[2][2] = 1;
        frameLengths[2][3] = 1;
        frameLengths[2][4] = 2;
        frameLengths[2][5] = 2;
        frameLengths[3] = new int[6];
        frameLengths[3][2] = 1;
        frameLengths[3][3] = 1;
        frameLengths[3][4] = 2;
        frameLengths[3][5] = 2;
        frameLengths[4] = new int[6];
        frameLengths[4][2] = 1;
        frameLengths[4][3] = 1;
        frameLengths[4][4] = 2;
        frameLengths[4][5] = 2;
        frameLengths[5] = new int[]{3};
        frameLengths[6] = new int[]{3, 3, 4, 4, 5, 5};
        frameLengths[7] = new int[1];
        frameLengths[8] = new int[1];
        frameLengths[9] = new int[1];
        frameLengths[10] = new int[]{6, 6, 6, 6};
        
        frameLengths[11] = new int[]{6, 6, 7, 7, 7, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8};
        frameLengths[12] = new int[1];
        frameLengths[13] = new int[]{8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8};
        frameLengths[14] = new int[1];
        frameLengths[15] = new int[1];
        frameLengths[16] = new int[1];
        frameLengths[17] = new int[1];
  }

  /** Draws frame frameTable[state][frameIndex] from the sheet; frames past its end are blank. */
  public void paint(Graphics g) {
    Image sheet = this instanceof Hero ? Images.hero : Images.enemy;
    // The modulo keeps the index inside the row even when frameIndex was not reset on a state
    // change; for example, state 10 has 4 entries, so frameIndex 6 gives entry 2.
    int frame = frameTable[state][frameIndex % frameTable[state].length];
    // Columns are 32 pixels wide; with a 256-pixel sheet, column 7 is drawn ((7+1)*32 = 256) and
    // column 8 is skipped.
    if ((frame + 1) * 32 <= sheet.getWidth()) {
      // Anchor 0 is treated as TOP|LEFT, so the offsets put posX at the horizontal centre of the
      // cell and posY at its bottom edge, both relative to the camera.
      g.drawRegion(sheet, frame * 32, 0, 32, sheet.getHeight(), 0, posX - Level.cameraX - 16, posY - Level.cameraY - sheet.getHeight(), 0);
    }
  }

  public final void update() {
    // The route check must run before movement so that a zeroed velocity takes effect on this same
    // tick.
    clampToRoute(0);
    applyVelocity();
    frameIndex++;

    if (frameIndex > this.frameTable[state].length - 1) {
      frameIndex = 0;

      // States other than 0, 5, 11 and 13 play once and fall back to 0; 5 keeps looping, and 11
      // and 13 are resolved below.
      if (state != 0 && state != 5 && state != 11 && state != 13) {
        state = 0;
      }

      // cycleCount climbs from 0 to 7 over seven loops, and the eighth wrap sees 7 > 6 and
      // switches to state 5.
      if (state == 0) {
        if (cycleCount > 6) {
          state = 5;
          frameIndex = 0;
          cycleCount = 0;
        } else {
          cycleCount++;
        }
      } else if (state == 11) {
        if (health > 0) {
            frameIndex = 0;
            state = 12;
          } else if (lives > 0) {
            frameIndex = 0;
            state = 14;
            Game.effects.addElement(new Effect(posX, posY, 5, 2, 0));
            Game.sprites.addElement(Game.effects.elementAt(Game.effects.size() - 1));
            chargeTimer = 0;
            lives--;
            health = 60;
          } else {
            state = 13;
          }
      }
    }

    // Runs on every tick spent in state 13; once pauseTicks exceeds 30 the screen, camera, level
    // and the listed counters are reset.
    if (state == 13) {
      pauseTicks++;
      if (pauseTicks > 30) {
        MainCanvas.game.show(1);
        Level.levelId = 12;
        Level.cameraX = 0;
        Level.cameraY = 0;
        MainCanvas.game.loadLevel(0);
        Level.slots[0] = 0;
        Level.slots[1] = 0;
        Level.slots[2] = 0;
        Level.slots[3] = 0;
        Stats.counters[0] = 0;
        Stats.counters[1] = 0;
      }
    }

    // frameIndex equals 1 only once in each run of state 11, so one kind 22 effect is spawned per
    // hit, 12 pixels to the side given by facing (facing 0 gives -12, facing 2 gives +12).
    if (frameIndex == 1 && state == 11) {
      Game.effects.addElement(new Effect(posX + (facing - 1) * 12, posY - 30, 22, facing, 0));
      Game.sprites.addElement(Game.effects.elementAt(Game.effects.size() - 1));
    }

    // When the charge timer has run out, the charge is cleared; every mode except 3 first releases
    // its effect.
    if (chargeMode != 0) {
    	if (chargeTimer <= 0) {
        if (chargeMode != 3) {
          spawnEffect(posX, posY, chargeMode + 10, facing, 0);
        }
        chargeTimer = 0;
        chargeMode = 0;
      }
    }
  }

  public final void updateChase() {
    // Uses the wider bounds of clampToRoute(1) and only wraps frameIndex by the frameLengths row;
    // state changes are left to updateBehavior.
    clampToRoute(1);
    applyVelocity();
    frameIndex++;

    if (frameIndex > this.frameLengths[state].length - 1) {
      frameIndex = 0;
    }

    if (mode == 3 || mode == 1) {
      if (mode == 3) {
        // Mode 3 is released once the actor is more than 10 pixels left of the camera, and only
        // while spawning is allowed.
        if (Level.cameraX - 10 > posX && spawnAllowed) {
          mode = 0;
        }
      } else if (Level.cameraX + Viewport.originX + 40 > posX) {
        mode = 0;
      }

      // This actor counts too if it is in Game.enemies. With modes [0, 2, 0, 0, 0] the count
      // reaches 4 at the fifth element and spawning stops.
      if (spawnAllowed) {
        int count = 0;

        for (int i = 0; i < Game.enemies.size(); i++) {
          Enemy mob = (Enemy)Game.enemies.elementAt(i);
          if (mob.mode == 0 && ++count >= 4) {
            spawnAllowed = false;
            break;
          }
        }
      }
    }

    if ((mode == 2 || mode == 3) && posX < TileMap.stops[Level.stage]) {
      // Mode 3 always counts idle time here; mode 2 only does so when left of Level.leftLimit, and
      // in that case it is released at once below.
      if (mode != 2 || posX < Level.leftLimit) {
        idleTicks++;
        if (idleTicks > 1000) {
          if (mode == 3 && spawnAllowed) {
            Game.effects.addElement(new Effect(posX - 30, Viewport.originY - 210 + posY, 4, 0, 0));
            Game.sprites.addElement(Game.effects.elementAt(Game.effects.size() - 1));
          }
          mode = 0;
        }

        if (mode == 2 && posX < Level.leftLimit) {
          mode = 0;
        }

        if (spawnAllowed) {
          int count = 0;

          for (int i = 0; i < Game.enemies.size(); i++) {
            Enemy mob = (Enemy)Game.enemies.elementAt(i);
            if (mob.mode == 0 && ++count >= 4) {
              spawnAllowed = false;
              break;
            }
          }
        }
      }
    }
  }

  public final void applyVelocity() {
    // No bounds are checked here; clampToRoute is responsible for zeroing velocity first.
    posX += velX;
    posY += velY;
  }

  public final void clampToRoute(int shadow) {
    byte cell;
    // Cells are 40 pixels wide and 20 tall: posX 85 and posY 45 give column 2 and row 2, so the
    // index is 2 * columns + 2. A zero cell never blocks.
    if ((cell = TileMap.cells[posY / 20 * TileMap.columns + posX / 40]) != 0) {
      // With the directions from setSpeed (1 up, 2 down, 3 left, 4 right), cells 1 to 4 block only
      // their own direction; 5 blocks up and left, 6 down and left, 7 up and right, and 8 down and
      // right. Cells 3 and 4 also stop the state-11 hop while health is above zero.
      if (cell == state && state < 5 || cell == 5 && (state == 1 || state == 3) || cell == 6 && (state == 2 || state == 3) || cell == 7 && (state == 1 || state == 4) || cell == 8 && (state == 2 || state == 4) || (cell == 3 || cell == 4) && state == 11 && health > 0) {
        velX = 0;
        velY = 0;
      }
    }

    // Shadow 0 bounds are cameraX + originX - 25 on the right and leftLimit - 55 on the left; any
    // other shadow uses +40 and -95. Only velX is zeroed, and moving back inward (state 3 at the
    // right edge, 4 at the left) is allowed.
    if (shadow == 0) {
      if (posX >= Level.cameraX + Viewport.originX - 25) {
        if (state != 3) {
          velX = 0;
          return;
        }
      } else if (posX <= Level.leftLimit - 55 && state != 4) {
        velX = 0;
        return;
      }
    } else if (posX >= Level.cameraX + Viewport.originX + 40) {
      if (state != 3) {
        velX = 0;
        return;
      }
    } else if (posX <= Level.leftLimit - 95 && state != 4) {
      velX = 0;
      return;
    }
  }

  public final void checkPokeTimeout() {
    // pokeCount is raised on the hero by tryStrike, so this acts on the fourth landed strike.
    if (pokeCount > 3) {
      pokeCount = 0;
      frameIndex = 0;
      state = 7;
    }
  }

  /**
   * Turns a direction state into velocity. In state 11 the actor hops 6 pixels per tick against
   * (facing - 1): it rises 3 per tick on frames 2 to 6 and falls 3 per tick on frames 7 to 11, so
   * its net height change is zero.
   */
  public final void setSpeed(int speed) {
    if (state == 1) {
      velX = 0;
      velY = -speed;
    } else if (state == 2) {
      velX = 0;
      velY = speed;
    } else if (state == 3) {
      facing = 0;
      velX = -speed;
      velY = 0;
    } else if (state == 4) {
      facing = 2;
      velX = speed;
      velY = 0;
    } else if (state == 11) {
      if (frameIndex > 1 && frameIndex < 7) {
        velX = -(facing - 1) * 6;
        velY = -3;
      } else if (frameIndex > 6 && frameIndex < 12) {
        velX = -(facing - 1) * 6;
        velY = 3;
      } else {
        velX = 0;
        velY = 0;
      }
    } else {
      velX = 0;
      velY = 0;
    }
  }

  /**
   * Returns the state that moves this actor toward the hero. If it is more than 10 pixels right of
   * the hero the result is 3 (left); if more than 10 left, 4. Otherwise vertical gaps over 5
   * pixels give 1 or 2, and being within 5 gives 6 after a possible pounce.
   */
  public int resolveDirection(int enemyPosX, int enemyPosY) {
    Hero hero = (Hero)Game.heroes.elementAt(0);
    int playerPosX = hero.posX;
    int playerPosY = hero.posY;
    if (MathUtil.abs(enemyPosX - playerPosX) > 10) {
      if (enemyPosX - playerPosX > 10) {
        return 3;
      }

      if (enemyPosX - playerPosX < -10) {
        return 4;
      }
    } else {
      if (MathUtil.abs(enemyPosY - playerPosY) <= 5) {
        // A pounce is tried only while the hero is in state 0 to 7, 10 or 15, and only on this
        // actor's first two frames.
        if (hero.state < 8 || hero.state == 10 || hero.state == 15) {
          if (frameIndex < 2) {
            hero.health -= tryPounce(enemyPosX, enemyPosY, 35);
          }
        }

        // The hero is sent to state 11 once, unless it is already in state 11 or 13.
        if (hero.health <= 0 && hero.state != 13 && hero.state != 11) {
          hero.frameIndex = 0;
          hero.state = 11;
        }

        return 6;
      }

      if (enemyPosY - playerPosY > 5) {
        return 1;
      }

      if (enemyPosY - playerPosY < -5) {
        return 2;
      }
    }

    return 0;
  }

  /**
   * Returns the damage the hero deals to this actor. The hero must face it: with facing 0,
   * hero.posX must lie in (enemyPosX - 5, enemyPosX + 40); with facing 2, in (enemyPosX - 40,
   * enemyPosX + 5). The vertical gap must be at most 10, and the hero must be on frame 3 of state
   * 6 or 7.
   */
  public final int tryStrike(int enemyPosX, int enemyPosY) {
    GameActor hero = (Hero)Game.heroes.elementAt(0);
    if ((hero.facing != 0 || hero.posX >= enemyPosX + 40 || hero.posX <= enemyPosX - 5) && (hero.facing != 2 || hero.posX <= enemyPosX - 40 || hero.posX >= enemyPosX + 5)) {
      return 0;
    } else if (MathUtil.abs(hero.posY - enemyPosY) > 10) {
      return 0;
    } else if (hero.state == 6 || hero.state == 7) {
      if (hero.frameIndex == 3) {
        if (hero.state == 6) {
          frameIndex = 0;
          // A mode 2 actor hit by a state 6 strike is released to mode 0 and knocked into state 11
          // instead of 10.
          if (mode == 2) {
            mode = 0;
            state = 11;
          } else {
            state = 10;
          }

          stateTimer = 0;
          hero.pokeCount++;
          Game.effects.addElement(new Effect(enemyPosX + MathUtil.randomRange(-3, 4), Viewport.originY - 165 + enemyPosY - 30, 25, facing, 0));
          Game.sprites.addElement(Game.effects.elementAt(Game.effects.size() - 1));
          // With Stats.counters[1] = 1, a state 6 strike deals 1 + 2 = 3 and a state 7 strike
          // deals 2 + 4 = 6.
          return 1 + (Stats.counters[1] << 1);
        } else {
          stateTimer = 40;
          frameIndex = 0;
          state = 11;
          Game.effects.addElement(new Effect(enemyPosX, Viewport.originY - 165 + enemyPosY - 30, 25, facing, 1));
          Game.sprites.addElement(Game.effects.elementAt(Game.effects.size() - 1));
          return 2 + (Stats.counters[1] << 2);
        }
      } else {
        return 0;
      }
    } else {
      return 0;
    }
  }

  /**
   * Returns the kind of the first effect whose area overlaps the given box, or -1 if none does.
   */
  public final int checkEffectHit(int hitX, int hitY, int halfWidth, int height) {
    // The test box spans 2 * halfWidth across and height - 5 down from hitY - height. Actors in
    // state 11 or 13 are never hit. Effects are scanned in list order and the first match wins.
    if (Game.effects.size() > 0 && state != 11 && state != 13) {
      for (int i = 0; i < Game.effects.size(); i++) {
        Effect effect = (Effect)Game.effects.elementAt(i);
        if (effect.kind == 1) {
          // Kinds 1 and 2 compare against effect.posY without the originY - 165 shift that the
          // other kinds apply.
          if (MathUtil.overlaps(hitX - halfWidth, Viewport.originY - 165 + hitY - height, halfWidth << 1, height - 5, effect.posX + effect.offsetX - 25, effect.posY - 25, 50, 20)) {
            return 1;
          }
        } else if (effect.kind == 2) {
          // Kinds 2 and 5 hit only once frameIndex / 2 exceeds 4, that is from frame 10 on.
          if (MathUtil.overlaps(hitX - halfWidth, Viewport.originY - 165 + hitY - height, halfWidth << 1, height - 5, effect.posX + effect.offsetX - 16, effect.posY - 50, 32, 40) && effect.frameIndex / 2 > 4) {
            return 2;
          }
        } else if (effect.kind == 5) {
          if (MathUtil.overlaps(hitX - halfWidth, Viewport.originY - 165 + hitY - height, halfWidth << 1, height - 5, effect.posX - 60, Viewport.originY - 165 + effect.posY - 25, 120, 25) && effect.frameIndex / 2 > 4) {
            return 5;
          }
        } else if (effect.kind == 6) {
          if (MathUtil.overlaps(hitX - halfWidth, Viewport.originY - 165 + hitY - height, halfWidth << 1, height - 5, effect.posX, Viewport.originY - 165 + effect.posY, 9, 9)) {
            // A kind 6 effect is used up by its first hit.
            effect.finished = true;
            return 6;
          }
        } else if (effect.kind == 7) {
          if (MathUtil.overlaps(hitX - halfWidth, Viewport.originY - 165 + hitY - height, halfWidth << 1, height - 5, effect.posX, Viewport.originY - 165 + effect.posY - 45, 30, 25)) {
            GameActor hero = (Hero)Game.heroes.elementAt(0);
            // Each overlapping tick with a kind 7 effect drains one unit of the hero's
            // chargeTimer.
            hero.chargeTimer--;
            return 7;
          }
        } else if (effect.kind == 10 && MathUtil.overlaps(hitX - halfWidth, Viewport.originY - 165 + hitY - height, halfWidth << 1, height - 5, effect.posX - 18, Viewport.originY - 165 + effect.posY - 20, 36, 40) && effect.frameIndex > 12) {
          // A kind 10 effect hits after frame 12, then jumps to frame 24 so the rest of its
          // animation is skipped.
          if (effect.frameIndex < 24) {
            effect.frameIndex = 24;
          }
          return 10;
        }
      }
      return -1;
    }
    return -1;
  }

  /**
   * Returns the damage this actor deals to the hero. With facing 0, enemyPosX must lie in
   * (hero.posX - 10, hero.posX + range); with facing 2, in (hero.posX - range, hero.posX + 10).
   * Vertically, only hero.posY - enemyPosY < 10 is required.
   */
  public final int tryPounce(int enemyPosX, int enemyPosY, int range) {
    GameActor hero = (Hero)Game.heroes.elementAt(0);
    if (facing != 0 || enemyPosX >= hero.posX + range || enemyPosX <= hero.posX - 10) {
      if (facing != 2 || enemyPosX <= hero.posX - range || enemyPosX >= hero.posX + 10) {
        return 0;
      }
    }

    if (hero.posY - enemyPosY >= 10) {
      return 0;
    } else {
      // The first five pounces in a row stun the hero (state 10, damage 2). The sixth knocks it
      // into state 11 for 4, resets the streak and releases any pending charge.
      if (streakCount < 5) {
        hero.frameIndex = 0;
        hero.state = 10;
        Game.effects.addElement(new Effect(enemyPosX, Viewport.originY - 165 + enemyPosY - 30, 25, facing, 5));
        Game.sprites.addElement(Game.effects.elementAt(Game.effects.size() - 1));
        streakCount++;
        return 2;
      } else {
        hero.frameIndex = 0;
        hero.state = 11;
        streakCount = 0;
        Game.effects.addElement(new Effect(enemyPosX, Viewport.originY - 165 + enemyPosY - 30, 25, facing, 6));
        Game.sprites.addElement(Game.effects.elementAt(Game.effects.size() - 1));
        if (hero.chargeMode != 0 && hero.chargeMode != 3) {
          spawnEffect(hero.posX, hero.posY, hero.chargeMode + 10, hero.facing, hero.chargeTimer / 2);
          hero.chargeMode = 0;
          hero.chargeTimer = 0;
        }

        return 4;
      }
    }
  }

  /**
   * Outside states 10, 11 and 13: while stateTimer is below threshold, the direction toward the
   * hero is picked again every interval ticks; after that a random state is picked. For example,
   * threshold 50 and interval 10 chase on timer values 1 to 49, pick randomly on 50 to 100, and
   * reset at 101.
   */
  public final void updateBehavior(int threshold, int interval) {
    if (state != 11 && state != 13) {
      if (state == 10) {
        hitCombo++;
        if (hitCombo > 4) {
          frameIndex = 0;
          state = 5;
          hitCombo = 0;
          return;
        }
        return;
      }

      tickCount++;
      stateTimer++;
      if (stateTimer < threshold) {
        if (tickCount % interval == 0) {
          state = resolveDirection(posX, posY);
        }
        return;
      } else {
        if (tickCount % interval == 0) {
          frameIndex = 0;
          state = MathUtil.randomRange(0, 5);
        }

        if (stateTimer > threshold << 1) {
          stateTimer = 0;
        }
      }
      return;
    }

    if (state == 11) {
      // A dead actor waits until frame 16 and then enters 13. A live one returns to state 5 once
      // frameIndex passes 27 (29 - 2).
      if (health <= 0) {
        if (frameIndex >= 16) {
          frameIndex = 0;
          state = 13;
        }
      } else {
        if (frameIndex > frameLengths[11].length - 2) {
          frameIndex = 0;
          state = 5;
        }
        return;
      }
    } else if (state == 13 && frameIndex >= frameLengths[13].length - 2) {
      finished = true;
      spawnAllowed = true;
      GameActor hero = (Hero)Game.heroes.elementAt(0);
      hero.score += spareCounterC;

      // Guards the TileMap.stops lookups below against a stage past the last stop.
      if (Level.stage >= TileMap.stops.length) {
        return;
      }

      // The stop holds while any other enemy is left of it or active. The other lists are checked
      // only through their first element, and hero.reward takes spareCounterC from whichever first
      // element holds it.
      boolean keep = false;

      int i;
      Enemy mob;
      for (i = 0; i < Game.enemies.size(); i++) {
      	mob = (Enemy)Game.enemies.elementAt(i);
        if (mob != this && (mob.posX < TileMap.stops[Level.stage] || mob.mode == 0)) {
          keep = true;
          break;
        }
      }

      if (!keep) {
        if (Game.projectiles.size() > 0) {
          Projectile proj = (Projectile)Game.projectiles.elementAt(0);
          if (proj.posX < TileMap.stops[Level.stage] || proj.mode == 0) {
          	hero.reward = proj.spareCounterC;
            keep = true;
          }
        }

        if (Game.pickups.size() > 0 && !keep) {
          Pickup look = (Pickup)Game.pickups.elementAt(0);
          if (look.posX < TileMap.stops[Level.stage] || look.mode == 0) {
          	hero.reward = look.spareCounterC;
            keep = true;
          }
        }

        if (Game.traps.size() > 0 && !keep) {
          Trap dog = (Trap)Game.traps.elementAt(0);
          if (dog.posX < TileMap.stops[Level.stage] || dog.mode == 0) {
            keep = true;
          }
        }

        if (Game.bonuses.size() > 0 && !keep) {
          Bonus food = (Bonus)Game.bonuses.elementAt(0);
          if (food.posX < TileMap.stops[Level.stage] || food.mode == 0) {
          	hero.reward = food.spareCounterC;
            keep = true;
          }
        }

        if (Game.spawners.size() > 0 && !keep) {
          Spawner ball = (Spawner)Game.spawners.elementAt(0);
          if (ball.posX < TileMap.stops[Level.stage] || ball.mode == 0) {
          	hero.reward = ball.spareCounterC;
            keep = true;
          }
        }
      }

      if (!keep) {
      	// With no blocker left, each stage but the last spawns a kind 3 effect and moves to the
      	// next stop. The last stage runs the completion once, guarded by Level.complete: it sets
      	// the scroll to the old offset and adds reward, score and bonusBase to the offset.
      	if (Level.stage < TileMap.stops.length - 1) {
          Game.effects.addElement(new Effect(Level.cameraX + Viewport.originX, Viewport.originY - 100, 3, 0, 0));
          Game.sprites.addElement(Game.effects.elementAt(Game.effects.size() - 1));
          Level.stage++;
        } else if (!Level.complete) {
          Viewport.scroll = hero.worldOffset;
          hero.worldOffset += hero.reward + hero.score + hero.bonusBase;
          Level.complete = true;
          MainCanvas.game.advanceLevel();
          return;
        }
      }
    }
  }

  /**
   * Factory helper — creates an effect and registers it in sprite list.
   */
  private static void spawnEffect(int x, int y, int kind, int facing, int param) {
    // The element just appended is the last one, so the sprite list receives this same effect.
    Game.effects.addElement(new Effect(x, y, kind, facing, param));
    Game.sprites.addElement(Game.effects.elementAt(Game.effects.size() - 1));
  }

  /**
   * Like setSpeed, but horizontal speed is doubled and the state-11 hop runs on later frames,
   * rising on 5 to 9 and falling on 10 to 14. State 0 on frame 0 keeps its previous velocity.
   */
  public final void setSpeedAlt(int speed) {
    if (state == 1) {
      velX = 0;
      velY = -speed;
    } else if (state == 2) {
      velX = 0;
      velY = speed;
    } else if (state == 3) {
      facing = 0;
      velX = -2 * speed;
      velY = 0;
    } else if (state == 4) {
      facing = 2;
      velX = 2 * speed;
      velY = 0;
    } else if (state == 11) {
      if (frameIndex > 4 && frameIndex < 10) {
        velX = -(facing - 1) * 6;
        velY = -3;
      } else if (frameIndex > 9 && frameIndex < 15) {
        velX = -(facing - 1) * 6;
        velY = 3;
      } else {
        velX = 0;
        velY = 0;
      }
    } else if (state != 0 || frameIndex >= 1) {
      velX = 0;
      velY = 0;
    }
  }

  public final void takeDamage() {
    // Health is clamped at 0 before the death state is entered; for example, 2 health minus 3
    // damage gives 0 and state 11.
    health -= tryStrike(posX, posY);
    if (health <= 0) {
      health = 0;
      frameIndex = 0;
      state = 11;
    }
  }

  /**
   * Tests a 16 by 20 box above the hero's feet against a strip 2 * halfWidth wide and 10 tall
   * centred on sy. On overlap the hero enters state 18 and the game advances a level.
   */
  public static boolean tryKnockback(int sx, int sy, int halfWidth) {
    Hero hero = (Hero)Game.heroes.elementAt(0);
    if (MathUtil.overlaps(hero.posX - 8, Viewport.originY - 165 + hero.posY - 20, 16, 20, sx - halfWidth, Viewport.originY - 165 + sy - 5, halfWidth << 1, 10)) {
      hero.frameIndex = 0;
      hero.state = 18;
      MainCanvas.game.advanceLevel();
      return true;
    } else {
      return false;
    }
  }

  public static boolean isStunned(int sx, int sy, int halfWidth) {
    Hero hero = (Hero)Game.heroes.elementAt(0);
    // Uses a taller strip (25 high, from sy - 15) and is true only while the hero is already in
    // state 18.
    return MathUtil.overlaps(hero.posX - 8, Viewport.originY - 165 + hero.posY - 20, 16, 20, sx - halfWidth, Viewport.originY - 165 + sy - 15, halfWidth << 1, 25) && hero.state == 18;
  }

  public final void applyHit(int hitX, int hitY, int halfWidth, int halfHeight, int damage, int knockback) {
    GameActor hero = (Hero)Game.heroes.elementAt(0);
    // Hero states 8, 9, 11 and 13 ignore the hit. The height passed for the hit box is halfHeight,
    // measured upward from hitY.
    if (MathUtil.overlaps(hero.posX - 8, Viewport.originY - 165 + hero.posY - 20, 16, 20, hitX - halfWidth, Viewport.originY - 165 + hitY - halfHeight, halfWidth << 1, halfHeight) && hero.state != 11 && hero.state != 13 && hero.state != 8 && hero.state != 9) {
      hero.health -= damage;
      hero.frameIndex = 0;
      hero.state = 11;
      streakCount = 0;
      Game.effects.addElement(new Effect(hitX, Viewport.originY - 165 + hitY - 30, 25, facing, 4));
      Game.sprites.addElement(Game.effects.elementAt(Game.effects.size() - 1));
      // Being hit releases the hero's pending charge effect, scaled by half the remaining charge
      // time.
      if (hero.chargeMode != 0 && hero.chargeMode != 3) {
        spawnEffect(hero.posX, hero.posY, hero.chargeMode + 10, hero.facing, hero.chargeTimer / 2);
        hero.chargeMode = 0;
        hero.chargeTimer = 0;
      }

      // Knockback 1 spawns a kind 4 effect and marks this actor finished, so the hit also removes
      // its source.
      if (knockback == 1) {
        Game.effects.addElement(new Effect(hitX - 30, Viewport.originY - 210 + hitY, 4, 0, 0));
        Game.sprites.addElement(Game.effects.elementAt(Game.effects.size() - 1));
        finished = true;
      }
    }
  }

  /**
   * Takes the kind returned by checkEffectHit and returns the damage this actor takes. Kinds 1, 2
   * and 5 deal 8 + 4 * Stats.counters[1], 6 deals 2 and only stuns, 7 deals 4 and 10 deals 8; any
   * other value deals 0 and leaves the state unchanged.
   */
  public final int handleAttack(int flag) {
    switch (flag) {
      case 1:
      case 2:
      case 5:
        if (mode == 2) {
          mode = 0;
        }
        frameIndex = 0;
        state = 11;
        Game.effects.addElement(new Effect(posX, Viewport.originY - 165 + posY - 30, 25, facing, 2));
        Game.sprites.addElement(Game.effects.elementAt(Game.effects.size() - 1));
        return 8 + (Stats.counters[1] << 2);
      case 6:
        if (mode == 2) {
          mode = 0;
        }
        frameIndex = 0;
        state = 10;
        Game.effects.addElement(new Effect(posX, Viewport.originY - 165 + posY - 30, 25, facing, 0));
        Game.sprites.addElement(Game.effects.elementAt(Game.effects.size() - 1));
        return 2;
      case 7:
        if (mode == 2) {
          mode = 0;
        }
        frameIndex = 0;
        state = 11;
        Game.effects.addElement(new Effect(posX, Viewport.originY - 165 + posY - 30, 25, facing, 0));
        Game.sprites.addElement(Game.effects.elementAt(Game.effects.size() - 1));
        return 4;
      case 10:
        if (mode == 2) {
          mode = 0;
        }
        frameIndex = 0;
        state = 11;
        Game.effects.addElement(new Effect(posX, Viewport.originY - 165 + posY - 30, 25, facing, 3));
        Game.sprites.addElement(Game.effects.elementAt(Game.effects.size() - 1));
        return 8;
      default:
        return 0;
    }
  }
}
