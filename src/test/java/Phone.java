import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts MainMIDlet once in MicroEmulator without a window, as the phone would. */
class Phone {
    private static MainMIDlet midlet;

    static synchronized MainMIDlet midlet() throws Exception {
        if (midlet == null) {
            System.setProperty("java.awt.headless", "true");
            Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system", "MainMIDlet"});
            for (int i = 0; i < 100 && (midlet == null || midlet.a.getCurrent() == null); i++) {
                Thread.sleep(100);
                midlet = (MainMIDlet) MIDletBridge.getCurrentMIDlet();
            }
        }
        return midlet;
    }

    /** Waits until the phone shows a screen of the given type, and returns what it shows. */
    static Object shows(MainMIDlet midlet, Class type) throws InterruptedException {
        for (int i = 0; i < 200 && !type.isInstance(midlet.a.getCurrent()); i++) {
            Thread.sleep(50);
        }
        // the old screen's hideNotify is queued behind the switch: let it run first
        CountDownLatch queued = new CountDownLatch(1);
        midlet.a.callSerially(queued::countDown);
        queued.await(10, TimeUnit.SECONDS);
        return midlet.a.getCurrent();
    }

    /** A private field of the game's classes, for setting up and reading a position. */
    static Field field(Class type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Chooses a menu item as the phone's select key does. */
    static void choose(MainMIDlet midlet, int item) {
        midlet.a_5.setSelectedIndex(item, true);
        midlet.commandAction(javax.microedition.lcdui.List.SELECT_COMMAND, midlet.a_5);
    }

    /** Opens the game area from the menu, moves to a choice there and presses 5 on it. */
    static GameArea play(MainMIDlet midlet, int choice) throws Exception {
        choose(midlet, 0);
        GameArea area = (GameArea) shows(midlet, GameArea.class);
        for (int i = 0; i < 5; i++) {
            area.keyPressed(Canvas.KEY_NUM4);
        }
        for (int i = 0; i < choice; i++) {
            area.keyPressed(Canvas.KEY_NUM6);
        }
        area.keyPressed(Canvas.KEY_NUM5);
        return area;
    }
}
