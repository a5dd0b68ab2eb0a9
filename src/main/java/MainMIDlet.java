/*
 * Builds a three-item menu the first time startApp runs and shows it on every call to startApp. A
 * choice is handled by its position in the list: the first shows the game area, the second resets
 * the stored records, and any other position ends the MIDlet. The display, menu and game area are
 * created once and reused after each resume.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

public class MainMIDlet extends MIDlet implements CommandListener {
    public Display a;
    public List a_5;
    private GameArea gameArea;

    public void startApp() {
        // startApp can run again after a pause, so this check keeps the same menu and game area
        // instead of building new ones.
        if (this.a == null) {
            this.a = Display.getDisplay(this);
            this.a_5 = new List("Menu", List.IMPLICIT, new String[]{"Start", "Reset", "Exit"}, null);
            this.a_5.setCommandListener(this);
            this.gameArea = new GameArea(this);
        }
        this.a.setCurrent(this.a_5);
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }

    public void commandAction(Command c, Displayable d) {
        // The command is not examined. Any command raised on the list acts on the highlighted
        // item.
        int index = this.a_5.getSelectedIndex();
        if (index == 0) {
            this.a.setCurrent(this.gameArea);
        } else if (index == 1) {
            try {
                new DataRecord().reset();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            this.notifyDestroyed();
        }
    }
}
