/*
 * Tests actor rules by calling methods directly, without stepping frames. Before each test a fresh
 * world is built: a one-row map of 40 empty cells with a single stop at 1000, stage 0, the camera
 * at 0 and empty actor lists holding only a hero at (20, 10).
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** GameActor's rules that the game rests on, on a one-row map of 40 cells. */
public class RulesTest {
    @Before
    public void world() {
        TileMap.columns = 40;
        TileMap.cells = new byte[40];
        TileMap.stops = new int[] {1000};
        Level.stage = 0;
        Level.cameraX = 0;
        Level.leftLimit = 0;
        Viewport.originX = 240;
        Game.heroes.removeAllElements();
        Game.enemies.removeAllElements();
        Game.effects.removeAllElements();
        Game.sprites.removeAllElements();
        Game.heroes.addElement(new Hero(20, 10));
    }

    @Test
    public void mapCellsBlockTheMovesThatClampToRouteNames() {
        // For each cell value, the walking states (1 up, 2 down, 3 left, 4 right) that it blocks.
        String[] blocked = {"", "1", "2", "3", "4", "13", "23", "14", "24"};
        Hero hero = (Hero) Game.heroes.elementAt(0);
        for (int cell = 0; cell < blocked.length; cell++) {
            TileMap.cells[0] = (byte) cell;
            for (int state = 1; state <= 4; state++) {
                hero.state = state;
                hero.setSpeed(2);
                hero.clampToRoute(0);
                boolean stopped = hero.velX == 0 && hero.velY == 0;
                // indexOf takes a char code, so state 3 looks for '3'. Stopped means both
                // velocities are 0 after clampToRoute.
                assertEquals("cell " + cell + " state " + state, blocked[cell].indexOf('0' + state) >= 0, stopped);
            }
        }
        // The walls 3 and 4 also stop a knock-back, while health is left.
        TileMap.cells[0] = 3;
        // State 11 is the knock-back that the following comment names; frame 3 is partway through
        // it.
        hero.state = 11;
        hero.frameIndex = 3;
        hero.setSpeed(2);
        hero.clampToRoute(0);
        assertEquals(0, hero.velX);
        // With no health left, the same wall no longer stops the knock-back, whose speed comes out
        // as 6 in size whatever its sign.
        hero.health = 0;
        hero.setSpeed(2);
        hero.clampToRoute(0);
        assertEquals(6, Math.abs(hero.velX));
    }

    @Test
    public void aKnockedDownHeroGetsUpWithHealthAndStaysDownWithNoLives() {
        Hero hero = (Hero) Game.heroes.elementAt(0);
        hero.state = 11;
        // The last frame of state 11, so update moves on. With health left it goes to 12.
        hero.frameIndex = hero.frameTable[11].length - 1;
        hero.update();
        assertEquals(12, hero.state);
        hero.health = 0;
        // With no health and no lives the hero goes to 13 instead, and lives stay at 0 rather than
        // dropping below it.
        hero.lives = 0;
        hero.state = 11;
        hero.frameIndex = hero.frameTable[11].length - 1;
        hero.update();
        assertEquals(13, hero.state);
        assertEquals(0, hero.lives);
    }

    @Test
    public void atMostFourEnemiesAreActiveUntilOneFalls() {
        // Three enemies in mode 0 wait ahead at x 300, 320 and 340. The two behind start in mode
        // 3.
        Enemy[] active = new Enemy[3];
        for (int i = 0; i < active.length; i++) {
            active[i] = new Enemy(300 + i * 20, 10, 0, 0);
            Game.enemies.addElement(active[i]);
        }
        Enemy first = new Enemy(50, 10, 3, 0);
        Enemy second = new Enemy(60, 10, 3, 0);
        Game.enemies.addElement(first);
        Game.enemies.addElement(second);
        // The camera has passed both of the enemies behind.
        Level.cameraX = 200;
        // With three already active, first becomes the fourth and goes to mode 0, while second is
        // held in mode 3.
        first.updateChase();
        second.updateChase();
        assertEquals(0, first.mode);
        assertEquals(3, second.mode);

        active[0].health = 0;
        active[0].state = 13;
        // Frame 16 of state 13 with no health lets updateBehavior mark the enemy finished.
        active[0].frameIndex = 16;
        active[0].updateBehavior(60, 10);
        assertTrue(active[0].finished);
        Game.enemies.removeElement(active[0]);
        // Once the fallen enemy leaves the list, only three are active, so second is let in. The
        // level is not complete, because enemies remain.
        second.updateChase();
        assertEquals(0, second.mode);
        assertFalse(Level.complete);
    }
}
