/*
 * Checks that one up press and then fire on the menu ends the MIDlet and reports exactly one
 * message, whose text ends with the address this row opens.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;

public class OtherGamesTest {
    @Test
    public void otherGamesOpensItsAddressAndEndsTheMidlet() throws Exception {
        final List<String> messages = new ArrayList<String>();
        Message.addListener((level, title, text, error) -> messages.add(title + text));
        Play.start();
        Play.press(Play.UP);
        Play.press(Play.FIRE);
        assertNotSame(TMidlet.instance, MIDletBridge.getCurrentMIDlet());
        // Polls for at most 50 × 50 ms = 2.5 s and stops as soon as a message arrives, since the
        // message may come after press returns.
        for (int i = 0; i < 50 && messages.isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals(1, messages.size());
        assertEquals(true, messages.get(0).endsWith("http://wap.games.example"));
    }
}
