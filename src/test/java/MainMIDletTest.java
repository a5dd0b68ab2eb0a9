/*
 * Runs the started MIDlet through its menu. Start shows the game area, key code -7 there brings
 * back the same menu, and Reset replaces saved records with 50 followed by ten zeros.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.List;

import org.junit.Test;

public class MainMIDletTest {
    @Test
    public void menuStartsGameAreaAndResetRestoresRecords() throws Exception {
        MainMIDlet midlet = Phone.midlet();
        midlet.startApp();
        assertSame(midlet.a_5, Phone.shows(midlet, List.class));

        Phone.choose(midlet, 0);
        Object shown = Phone.shows(midlet, GameArea.class);
        assertTrue(shown instanceof GameArea);
        ((GameArea) shown).keyPressed(-7);
        assertSame(midlet.a_5, Phone.shows(midlet, List.class));

        // These saved values differ from the reset values, so the load below shows that Reset
        // wrote the records.
        new DataRecord().save(new int[]{7, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10});
        Phone.choose(midlet, 1);
        // Reset does not change the screen.
        assertSame(midlet.a_5, midlet.a.getCurrent());
        assertArrayEquals(new int[]{50, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, new DataRecord().load());
    }
}
