/*
 * Drives whole levels through the menu. Play's @Before puts each test on the menu, and choose
 * picks a row by pressing down that many times and then fire. The save record read back holds five
 * ints: the four gear slots, then the level id. fell lets several enemies go down on the same
 * frame, so the tests can clear a stage or a level at once.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import org.junit.Test;

/** Stages, the level's end, the save and "Chơi Tiếp". */
public class SaveTest extends Play {
    /** Knocks these enemies down with no health left, all on the same frame. */
    private static void fell(int... indices) {
        for (int i = 0; i < indices.length; i++) {
            // Mode 0, no health and state 11 at frame 0 make each enemy start a knock-down that
            // ends with it staying down.
            Enemy enemy = (Enemy) Game.enemies.elementAt(indices[i]);
            enemy.mode = 0;
            enemy.health = 0;
            enemy.state = 11;
            enemy.frameIndex = 0;
        }
    }

    private static void fellAll() {
        int[] all = new int[Game.enemies.size()];
        for (int i = 0; i < all.length; i++) {
            all[i] = i;
        }
        fell(all);
    }

    /** Chooses row 0 to 4 of the menu. */
    private static void choose(int row) {
        for (int i = 0; i < row; i++) {
            Play.press(Play.DOWN);
        }
        Play.press(Play.FIRE);
    }

    @Test
    public void aClearedStageShowsGoAndTheCameraMovesOn() {
        choose(0);
        // The first stage: the enemy ahead near the start and the one waiting behind the hero.
        fell(0, 2);
        // 40 frames are enough for the knock-downs to end and the stage to advance.
        Play.frames(40);
        assertEquals(1, Level.stage);
        boolean go = false;
        for (int i = 0; i < Game.effects.size(); i++) {
            go |= ((Effect) Game.effects.elementAt(i)).kind == 3;
        }
        assertTrue(go);
        ((Hero) Game.heroes.elementAt(0)).posX = 600;
        Play.frames(1);
        assertEquals(480, Level.cameraX);
    }

    @Test
    public void theLevelsEndRaisesGearSavesAndStartsTheNext() {
        choose(0);
        // Starting on the last stage means that clearing it ends the level.
        Level.stage = TileMap.stops.length - 1;
        fellAll();
        Play.frames(40);
        assertEquals(2, Level.levelId);
        // The ended level raised the first gear slot to 1. Level 2 then starts at stage 0 with 8
        // enemies, and the record saves the slots followed by level 2.
        assertArrayEquals(new int[] {1, 0, 0, 0}, Level.slots);
        assertSame(MainCanvas.game, MainCanvas.current);
        assertEquals(8, Game.enemies.size());
        assertEquals(0, Level.stage);
        assertTrue(Storage.open("save") != null);
        assertArrayEquals(new int[] {1, 0, 0, 0, 2}, Storage.readInts());

        // Past the last level the game returns to the menu.
        Level.stage = TileMap.stops.length - 1;
        fellAll();
        Play.frames(40);
        assertSame(MainCanvas.menu, MainCanvas.current);
        Storage.open("save");
        assertArrayEquals(new int[] {1, 1, 0, 0, 3}, Storage.readInts());
    }

    @Test
    public void continueLoadsTheSaveOnlyWhenThereIsOne() throws Exception {
        try {
            // Removes any save so that the continue row finds none. The exception only means there
            // was nothing to delete.
            RecordStore.deleteRecordStore("save");
        } catch (RecordStoreNotFoundException ex) {
            // there was none
        }
        // 7 is a marker that shows continue with no save leaves levelId untouched and stays on the
        // menu.
        Level.levelId = 7;
        choose(1);
        assertSame(MainCanvas.menu, MainCanvas.current);
        assertEquals(7, Level.levelId);

        // A record for level 2 with slots {0, 2, 0, 1}. Continue loads both values and the level's
        // 8 enemies.
        Storage.write("save", new int[] {0, 2, 0, 1, 2});
        choose(1);
        assertSame(MainCanvas.game, MainCanvas.current);
        assertEquals(2, Level.levelId);
        assertArrayEquals(new int[] {0, 2, 0, 1}, Level.slots);
        assertEquals(8, Game.enemies.size());
    }

    @Test
    public void wornGearRaisesTheDamageUntilANewGame() {
        Storage.write("save", new int[] {1, 0, 0, 0, 1});
        // Continues level 1 with the first slot at 1, returns to the menu, then fire on row 2's
        // screen sets Stats.counters to {0, 1}.
        choose(1);
        Play.press(Play.SOFT_RIGHT);
        choose(2);
        Play.press(Play.FIRE);
        assertArrayEquals(new int[] {0, 1}, Stats.counters);
        Play.press(Play.SOFT_RIGHT);
        choose(1);
        Enemy enemy = GameTest.onlyEnemy(60, 240);
        Play.press(Play.FIRE);
        Play.frames(2);
        // One hit takes 1 + 2 × 1 = 3 of the enemy's 10 health, leaving 7.
        assertEquals(10 - (1 + 2 * 1), enemy.health);

        Play.press(Play.SOFT_RIGHT);
        // A new game resets the level to 1 and clears the slots and the counters, which ends the
        // extra damage.
        choose(0);
        assertEquals(1, Level.levelId);
        assertArrayEquals(new int[] {0, 0, 0, 0}, Level.slots);
        assertArrayEquals(new int[] {0, 0}, Stats.counters);
    }
}
