/*
 * Checks that the right soft key on the menu ends the MIDlet: before the press TMidlet is the
 * emulator's current MIDlet, and after it, it is not.
 */
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class QuitTest {
    @Test
    public void rightSoftKeyOnTheMenuEndsTheMidlet() throws Exception {
        Play.start();
        assertSame(TMidlet.instance, MIDletBridge.getCurrentMIDlet());
        Play.press(Play.SOFT_RIGHT);
        assertNotSame(TMidlet.instance, MIDletBridge.getCurrentMIDlet());
    }
}
