/*
 * Tests the game opened by the sixth game-area choice. Private fields are read and set through
 * reflection with Phone.field. The first two tests run a round on its own thread inside the
 * emulator and check what reaches the stored records. The last two build GoOrchard with null
 * arguments and call tick and the key handlers directly, so no thread or screen is involved.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class OrchardTest {
    @BeforeClass
    public static void phone() throws Exception {
        Phone.midlet();
    }

    @Test
    public void sixthChoiceStartsARoundWhoseScoreIsAddedToTheBowls() throws Exception {
        MainMIDlet midlet = Phone.midlet();
        new DataRecord().reset();
        // play first moves left five times and then right this many times, so 5 picks the sixth
        // choice.
        GameArea area = Phone.play(midlet, 5);
        GoOrchard game = (GoOrchard) Phone.shows(midlet, GoOrchard.class);

        Field startTime = Phone.field(GoOrchard.class, "startTime");
        // Polls up to 100 times, 20 ms apart, until the round's startTime is no longer zero, which
        // shows the round has begun.
        for (int i = 0; i < 100 && startTime.getLong(game) == 0; i++) {
            Thread.sleep(20);
        }
        Field score = Phone.field(GoOrchard.class, "score");
        score.setInt(game, 7);
        // end the sixty seconds now
        startTime.setLong(game, 1);
        assertSame(area, Phone.shows(midlet, GameArea.class));
        // The score may still rise before the round notices the ended time. For that reason the
        // check uses >= and the next line compares against the final score.
        assertTrue(score.getInt(game) >= 7);
        // The first record starts at 50 after reset, and the round's score is added to it.
        assertEquals(50 + score.getInt(game), new DataRecord().load()[0]);
    }

    @Test
    public void softKeyEndsTheRoundsThreadWithoutScoring() throws Exception {
        MainMIDlet midlet = Phone.midlet();
        new DataRecord().reset();
        Phone.play(midlet, 5);
        GoOrchard game = (GoOrchard) Phone.shows(midlet, GoOrchard.class);
        // The thread is kept before leaving so that it can be joined afterwards.
        Thread thread = game.thread;
        Phone.field(GoOrchard.class, "score").setInt(game, 3);
        game.keyPressed(-6);
        assertSame(midlet.a_5, Phone.shows(midlet, List.class));
        // Ending the time after leaving makes any timing loop that is still running finish. The
        // first record stays at 50, which shows that leaving adds no score.
        Phone.field(GoOrchard.class, "startTime").setLong(game, 1);
        thread.join(5000);
        assertFalse(thread.isAlive());
        assertEquals(50, new DataRecord().load()[0]);
    }

    @Test
    public void tickCatchesFruitOverTheCartAndDropsMissedFruit() throws Exception {
        GoOrchard game = new GoOrchard(null, null);
        Vector fruits = (Vector) Phone.field(GoOrchard.class, "fruits").get(game);
        cFruit missed = new cFruit(20, 161, 2);
        cFruit caught = new cFruit(60, 143, 0);
        cFruit beside = new cFruit(100, 143, 1);
        cFruit falling = new cFruit(30, 0, 3);
        fruits.addElement(missed);
        fruits.addElement(caught);
        fruits.addElement(beside);
        fruits.addElement(falling);
        // One tick removes the fruit at y 161 and the caught fruit, and adds 1 to the score. It
        // moves every other fruit down by 4: 143 becomes 147, and 0 becomes 4.
        game.tick();
        assertEquals(1, Phone.field(GoOrchard.class, "score").getInt(game));
        assertEquals(2, fruits.size());
        assertSame(beside, fruits.elementAt(0));
        assertEquals(147, beside.getY());
        assertEquals(4, falling.getY());
    }

    @Test
    public void cartStaysOnScreenAndAHeldKeySpeedsUp() throws Exception {
        GoOrchard game = new GoOrchard(null, null);
        Field carX = Phone.field(GoOrchard.class, "carX");
        // Forty presses are more than enough to reach the edge, so the checks below test the
        // clamp: 140 on the right, 0 on the left.
        for (int i = 0; i < 40; i++) {
            game.keyPressed(Canvas.KEY_NUM6);
        }
        game.keyRepeated(Canvas.KEY_NUM6);
        assertEquals(140, carX.getInt(game));
        for (int i = 0; i < 40; i++) {
            game.keyPressed(Canvas.KEY_NUM4);
        }
        game.keyRepeated(Canvas.KEY_NUM4);
        assertEquals(0, carX.getInt(game));
        game.keyPressed(Canvas.KEY_NUM6);
        for (int i = 0; i < 3; i++) {
            game.keyRepeated(Canvas.KEY_NUM6);
        }
        // Starting from 0, the press adds 4, the first repeat adds 4, and each later repeat adds 2
        // more than the one before it, for a total of 22.
        assertEquals(4 + 4 + 6 + 8, carX.getInt(game));
    }
}
