/*
 * Plays level 1 through Play's key presses and frame steps, then checks the shared static state:
 * the actor lists, Level, hero and enemy fields, and screen pixels. Most tests replace the level's
 * enemies with one placed enemy, so that only the behaviour under test happens. Because all of
 * that state is static, each test begins by pressing fire on the menu to start a new game.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;

/** "Chơi Mới" and the game played, from level 1 to game over. */
public class GameTest extends Play {
    /** Each test starts a new game from the menu's first row. */
    @Before
    public void newGame() {
        Play.press(Play.FIRE);
        assertSame(MainCanvas.game, MainCanvas.current);
    }

    static Hero hero() {
        return (Hero) Game.heroes.elementAt(0);
    }

    /** Puts one active enemy at (x, y) in place of the level's. */
    static Enemy onlyEnemy(int x, int y) {
        // The enemies are taken out of sprites first, while the list still names them, so none is
        // left being drawn.
        for (int i = 0; i < Game.enemies.size(); i++) {
            Game.sprites.removeElement(Game.enemies.elementAt(i));
        }
        Game.enemies.removeAllElements();
        // Mode 0 makes the enemy active at once; its score is 100.
        Enemy enemy = new Enemy(x, y, 0, 100);
        Game.enemies.addElement(enemy);
        Game.sprites.addElement(enemy);
        return enemy;
    }

    private static boolean hasEffect(int kind) {
        for (int i = 0; i < Game.effects.size(); i++) {
            if (((Effect) Game.effects.elementAt(i)).kind == kind) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void newGameStartsLevelOneAndRightSoftKeyGoesBack() {
        // The first level's data: the hero at (40, 240) with full health and lives, and five
        // enemies, the first of them waiting ahead.
        assertEquals(1, Level.levelId);
        assertEquals(40, hero().posX);
        assertEquals(240, hero().posY);
        assertEquals(60, hero().health);
        assertEquals(3, hero().lives);
        assertEquals(5, Game.enemies.size());
        assertEquals(1, ((Enemy) Game.enemies.elementAt(0)).mode);
        Play.press(Play.SOFT_RIGHT);
        assertSame(MainCanvas.menu, MainCanvas.current);
    }

    @Test
    public void heroWalksWithinTheStreetAndTheScreen() {
        // Putting the enemy in mode 1 far ahead keeps it out of the hero's way.
        onlyEnemy(900, 240).mode = 1;
        // Twenty frames at 4 px would move the hero 80 px, but he stops at 196.
        Play.hold(Play.UP, 20);
        // Row 9 is the street's top edge: its cells block the move up.
        assertEquals(196, hero().posY);
        Play.hold(Play.DOWN, 30);
        assertEquals(260, hero().posY);
        Play.hold(Play.UP, 5);
        Play.hold(Play.LEFT, 10);
        // Column 0 is the left wall.
        assertEquals(36, hero().posX);
        Play.hold(Play.RIGHT, 150);
        // The camera waits at the first stop; the hero stops 25 px before the screen's edge.
        assertEquals(200, Level.cameraX);
        // The bound is 200 plus the screen width, less 25; since the hero moves 4 px a frame, he
        // stops somewhere from the bound up to 4 px past it.
        int bound = Level.cameraX + Viewport.originX - 25;
        assertTrue(hero().posX >= bound && hero().posX < bound + 4);
    }

    @Test
    public void blowsHurtAndTheFourthInARowKnocksDown() {
        // The enemy is 20 px to the right of the hero's start at 40, within reach of a blow.
        Enemy enemy = onlyEnemy(60, 240);
        Play.press(Play.FIRE);
        Play.frames(2);
        // Frame 3 of the blow lands.
        assertEquals(6, hero().state);
        assertEquals(3, hero().frameIndex);
        // 10 - 1: the first blow costs one health, staggers the enemy (state 10) and makes a spark
        // (effect 25).
        assertEquals(9, enemy.health);
        assertEquals(10, enemy.state);
        assertTrue(hasEffect(25));
        // Three more blows, each started 3 frames after the last one landed, take health to 8, 7
        // and then 6.
        for (int i = 0; i < 3; i++) {
            Play.frames(3);
            Play.press(Play.FIRE);
            Play.frames(2);
        }
        assertEquals(6, enemy.health);
        // After four hits in a row and with no further press, the hero goes on to the strong blow
        // (state 7), which costs 2 health (6 to 4) and knocks the enemy down (state 11).
        Play.frames(3);
        assertEquals(7, hero().state);
        assertEquals(4, enemy.health);
        assertEquals(11, enemy.state);
    }

    @Test
    public void enemiesWaitInTheirModesUntilTheCameraComes() {
        Enemy near = (Enemy) Game.enemies.elementAt(0);
        Enemy waiting = (Enemy) Game.enemies.elementAt(2);
        Enemy ahead = (Enemy) Game.enemies.elementAt(3);
        Enemy behind = (Enemy) Game.enemies.elementAt(4);
        Play.frames(1);
        // Within 40 px of the screen's right edge an enemy ahead becomes active.
        assertEquals(0, near.mode);
        assertEquals(2, waiting.mode);
        // This is far enough right for the camera to reach the first stop, 200.
        hero().posX = 320;
        Play.frames(2);
        // The camera waits at the stop (200): the waiting one is now left of leftLimit; the
        // others belong to the next stage.
        assertEquals(200, Level.cameraX);
        assertEquals(0, waiting.mode);
        assertEquals(1, ahead.mode);
        assertEquals(3, behind.mode);
    }

    @Test
    public void anActiveEnemyStrikesFiveStaggersThenAKnockDown() throws Exception {
        // streakCount is a static field of GameActor, so a streak left by an earlier test would
        // change the count; reflection resets it.
        Field streak = GameActor.class.getDeclaredField("streakCount");
        streak.setAccessible(true);
        streak.setInt(null, 0);
        onlyEnemy(100, 240);
        // The hero is 4 px to the left of the enemy, inside its reach.
        hero().posX = 96;
        int staggers = 0;
        // The 5000-frame cap keeps the loop finite; each stagger shows as exactly 2 health lost,
        // with state 10.
        for (int i = 0; i < 5000 && hero().state != 11; i++) {
            int health = hero().health;
            Play.frames(1);
            if (hero().health == health - 2) {
                assertEquals(10, hero().state);
                staggers++;
            }
        }
        assertEquals(5, staggers);
        assertEquals(11, hero().state);
        // 60, less five staggers of 2 and a knockdown of 4, leaves 46.
        assertEquals(60 - 5 * 2 - 4, hero().health);
    }

    @Test
    public void aBeatenEnemyFallsVanishesAndScores() {
        Enemy enemy = onlyEnemy(60, 240);
        // With one health left, the first blow fells the enemy; its score is set to 150 to check
        // what the hero gains.
        enemy.health = 1;
        enemy.spareCounterC = 150;
        Play.press(Play.FIRE);
        Play.frames(2);
        assertEquals(11, enemy.state);
        // 40 frames cover the fall, after which the enemy is gone from both lists and its score
        // has gone to the hero.
        Play.frames(40);
        assertFalse(Game.enemies.contains(enemy));
        assertFalse(Game.sprites.contains(enemy));
        assertEquals(150, hero().score);
    }

    @Test
    public void theHeroSpendsHisLivesThenTheGameEnds() {
        Enemy enemy = onlyEnemy(900, 240);
        // Health runs out as an enemy's strike leaves it (resolveDirection).
        hero().health = 0;
        hero().state = 11;
        hero().frameIndex = 0;
        // The fall ends in state 14 with one life spent, health back at 60, and the blast (effect
        // 5) made.
        for (int i = 0; i < 30 && hero().state != 14; i++) {
            Play.frames(1);
        }
        assertEquals(14, hero().state);
        assertEquals(2, hero().lives);
        assertEquals(60, hero().health);
        assertTrue(hasEffect(5));
        // The blast hurts an enemy beside him.
        enemy.posX = hero().posX + 30;
        enemy.posY = hero().posY;
        Play.frames(12);
        assertEquals(11, enemy.state);
        assertEquals(10 - 8, enemy.health);

        // With no lives left, the fall ends in state 13, and 31 frames later the menu is back.
        hero().lives = 0;
        hero().health = 0;
        hero().state = 11;
        hero().frameIndex = 0;
        Play.frames(20);
        assertEquals(13, hero().state);
        Play.frames(31);
        assertSame(MainCanvas.menu, MainCanvas.current);
        assertEquals(12, Level.levelId);
    }

    @Test
    public void actorsAreDrawnFrameByFrameFromTheirSheets() {
        Enemy enemy = onlyEnemy(120, 240);
        Level.cameraX = 0;
        // The street's colour at (90, 210), the enemy's placeholder colour at (120, 230), and the
        // hero's at (40, 230).
        assertEquals(0x585858, Play.pixel(90, 210));
        assertEquals(0xD04040, Play.pixel(120, 230));
        assertEquals(0x4080E0, Play.pixel(40, 230));
        // Blinking: the first frames of state 14 are frame 25, past the sheet's end.
        hero().state = 14;
        hero().frameIndex = 0;
        assertEquals(0x585858, Play.pixel(40, 230));
        // By frame 10 of state 14 the hero is drawn again.
        hero().frameIndex = 10;
        assertEquals(0x4080E0, Play.pixel(40, 230));
    }
}
