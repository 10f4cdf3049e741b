/*
 * Drives the menu with key presses and checks the selected row through reflection, the screen's
 * pixels and the screens the menu opens. The menu object is shared by all tests, so the cursor
 * moves made in one test carry over to the next.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;

public class MenuTest extends Play {
    /**
     * selected is private to MenuScreen, so it is read by reflection.
     */
    private static int selected() throws Exception {
        Field field = MenuScreen.class.getDeclaredField("selected");
        field.setAccessible(true);
        return field.getInt(MainCanvas.menu);
    }

    @Test
    public void showsTheMenuWithLogoAndHighlightBar() {
        Play.frames(10);
        int top = Screen.height - 180;
        assertEquals(0xB03020, Play.pixel(Screen.centerX, top - 12));
        // The bar, open to its full width over row 0, right of the cursor.
        assertEquals(0x3050A0, Play.pixel(Screen.centerX - 83 + 30, top + 30 - 4));
    }

    @Test
    public void upAndDownWrapAtBothEnds() throws Exception {
        // Going up from row 0 wraps to the last row, 4.
        Play.press(Play.UP);
        assertEquals(4, selected());
        Play.press(Play.DOWN);
        assertEquals(0, selected());
        Play.press(Play.DOWN);
        Play.press(Play.DOWN);
        assertEquals(2, selected());
        // Back to row 0, where the other tests start.
        Play.press(Play.UP);
        Play.press(Play.UP);
    }

    @Test
    public void guideOpensAndRightSoftKeyGoesBack() {
        // Three steps down reach row 3, the guide.
        for (int i = 0; i < 3; i++) {
            Play.press(Play.DOWN);
        }
        Play.press(Play.FIRE);
        assertSame(MainCanvas.guide, MainCanvas.current);
        Play.press(Play.SOFT_RIGHT);
        assertSame(MainCanvas.menu, MainCanvas.current);
    }

    @Test
    public void gearScreenWearsTheSlotUnderTheCursor() {
        // This gives slot 1 level 3, so wearing it must copy 3.
        Level.slots[1] = 3;
        Play.press(Play.DOWN);
        Play.press(Play.DOWN);
        Play.press(Play.FIRE);
        assertSame(MainCanvas.gear, MainCanvas.current);
        // Moves the cursor to slot 1, and fire then wears it.
        Play.press(Play.DOWN);
        Play.press(Play.FIRE);
        assertEquals(1, Stats.counters[0]);
        assertEquals(3, Stats.counters[1]);
        assertTrue(MainCanvas.gear.gearWorn);
        // Going up twice from 1 wraps to 3, and the left soft key wears slot 3, whose level is 0.
        Play.press(Play.UP);
        Play.press(Play.UP);
        Play.press(Play.SOFT_LEFT);
        assertEquals(3, Stats.counters[0]);
        assertEquals(0, Stats.counters[1]);
        Play.press(Play.SOFT_RIGHT);
        assertSame(MainCanvas.menu, MainCanvas.current);
    }
}
