/*
 * Full-screen opponent-selection canvas. paint reloads the saved values from DataRecord and draws
 * the fruit count, the chosen opponent's portrait, a menu panel, win and loss digits and the
 * navigation arrows into an off-screen image, then copies that image to the screen. keyPressed
 * moves the selection between 0 and 5 and, on fire, switches the display to a GoReversi or
 * GoOrchard screen that shares this DataRecord.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameArea extends FullCanvas implements CommandListener {
    private int screenHeight = 208;
    private int screenWidth = 176;
    private int panelMargin = 9;
    private int boardMargin = 9;
    /**
     * Every drawing call goes through g into this 176x208 image. The screen only receives the
     * finished frame in one drawImage at the end of paint.
     */
    private Image buffer = Image.createImage(this.screenWidth, this.screenHeight);
    private Graphics g = this.buffer.getGraphics();
    private DataRecord dataRecord;
    private int[] records;
    /**
     * Minimum records[0] needed to start a game for a selection index. Both uses are guarded by
     * selected < 1, so only thresholds[0] is ever consulted.
     */
    private int[] thresholds = new int[]{5, 100, 200, 500, 1000};
    public MainMIDlet midlet;
    private int selected;
    private Image backgroundImage;
    private Image npcImage;
    private Image fruitImage;
    private Image arrowImage;
    private Image numberImage;
    private Image menuImage;
    public GoReversi game;

    public GameArea(MainMIDlet midlet) {
        try {
            this.dataRecord = new DataRecord();
            // If this or any later line throws, the remaining assignments are skipped, midlet
            // included.
            this.records = this.dataRecord.load();
            this.backgroundImage = Image.createImage("/res/gamearea.png");
            this.npcImage = Image.createImage("/res/npcx.png");
            this.fruitImage = Image.createImage("/res/fruit.png");
            this.arrowImage = Image.createImage("/res/arrow.png");
            this.numberImage = Image.createImage("/res/number.png");
            this.menuImage = Image.createImage("/res/menu2.png");
            this.midlet = midlet;
            this.selected = 0;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void paint(Graphics screen) {
        this.g.setColor(0, 0, 0);
        this.g.fillRect(0, 0, this.screenWidth, this.screenHeight);
        this.g.drawImage(this.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        // A 17x17 clip exposes just the first frame of the fruit strip.
        this.g.setClip(10, 5, 17, 17);
        this.g.drawImage(this.fruitImage, 10, 5, Graphics.TOP | Graphics.LEFT);
        int power = 1;
        try {
            // If the reload fails, the previous records are kept.
            this.records = this.dataRecord.load();
        } catch (Exception ex) {}
        int bowls = this.records[0];
        int digits = 0;
        // find the highest power of ten, then draw one digit per step
        while (bowls / power != 0) {
            power *= 10;
        }
        if (power > 1) {
            power /= 10;
        }
        do {
            int digit = bowls / power;
            bowls -= digit * power;
            this.g.setClip(30 + digits * 10, 6, 12, 12);
            // Number glyphs sit 14 pixels apart in the strip. Shifting the image left by
            // digit*14+2 puts that glyph under the 12-wide clip. For digit 5 in the first slot, x
            // = 30 - 70 - 2 = -42.
            this.g.drawImage(this.numberImage, 30 + digits * 10 - digit * 14 - 2, 6, Graphics.TOP | Graphics.LEFT);
            ++digits;
        } while ((power /= 10) > 0);
        this.g.setClip(64, 50, 48, 36);
        // each opponent portrait is a 48 pixel wide frame of the strip
        if (this.selected == 0) {
            this.g.drawImage(this.npcImage, 64, 50, Graphics.TOP | Graphics.LEFT);
        } else if (this.selected == 1) {
            this.g.drawImage(this.npcImage, 16, 50, Graphics.TOP | Graphics.LEFT);
        } else if (this.selected == 2) {
            this.g.drawImage(this.npcImage, -32, 50, Graphics.TOP | Graphics.LEFT);
        } else if (this.selected == 3) {
            this.g.drawImage(this.npcImage, -80, 50, Graphics.TOP | Graphics.LEFT);
        } else if (this.selected == 4) {
            this.g.drawImage(this.npcImage, -128, 50, Graphics.TOP | Graphics.LEFT);
        } else if (this.selected == 5) {
            this.g.drawImage(this.npcImage, -176, 50, Graphics.TOP | Graphics.LEFT);
        }
        this.g.setClip(8, 95, 160, 60);
        // Selection 0 picks one of two panel offsets depending on whether its threshold is met.
        // Selections 1 to 4 share a single offset, and 5 has its own.
        if (this.selected < 1) {
            if (this.records[0] >= this.thresholds[this.selected]) {
                this.g.drawImage(this.menuImage, 8, 95, Graphics.TOP | Graphics.LEFT);
            } else {
                this.g.drawImage(this.menuImage, 8, 35, Graphics.TOP | Graphics.LEFT);
            }
        } else if (this.selected < 5) {
            this.g.drawImage(this.menuImage, 8, -85, Graphics.TOP | Graphics.LEFT);
        } else {
            this.g.drawImage(this.menuImage, 8, -25, Graphics.TOP | Graphics.LEFT);
        }
        if (this.selected < 5) {
            this.g.setClip(15 + 3, 98, 14, 12);
            // A fixed glyph from the number strip is drawn just before the win count.
            this.g.drawImage(this.numberImage, -136 + 14, 98, Graphics.TOP | Graphics.LEFT);
            int winPower = 1;
            // Selection s keeps its wins at index 2s+1 and its losses at 2s+2. Selections 0 to 4
            // therefore use indices 1 to 10, and the guard above keeps 5 out of range.
            int wins = this.records[this.selected * 2 + 1];
            int winDigits = 0;
            while (wins / winPower != 0) {
                winPower *= 10;
            }
            if (winPower > 1) {
                winPower /= 10;
            }
            do {
                int digit = wins / winPower;
                wins -= digit * winPower;
                this.g.setClip(15 + 3 + 15 + winDigits * 10, 98, 12, 12);
                this.g.drawImage(this.numberImage, 30 + 3 + winDigits * 10 - digit * 14 - 2, 98, Graphics.TOP | Graphics.LEFT);
                ++winDigits;
            } while ((winPower /= 10) > 0);
            // j starts 5 pixels after the last win digit and places two more fixed strip glyphs 10
            // pixels apart. The loss digits then follow from there.
            int j = 30 + 3 + winDigits * 10 + 5;
            this.g.setClip(j, 98, 14, 12);
            this.g.drawImage(this.numberImage, j - 154, 98, Graphics.TOP | Graphics.LEFT);
            j += 10;
            this.g.setClip(j, 98, 14, 12);
            this.g.drawImage(this.numberImage, j - 168, 98, Graphics.TOP | Graphics.LEFT);
            j += 10;
            int lossPower = 1;
            int losses = this.records[this.selected * 2 + 2];
            int lossDigits = 0;
            while (losses / lossPower != 0) {
                lossPower *= 10;
            }
            if (lossPower > 1) {
                lossPower /= 10;
            }
            do {
                int digit = losses / lossPower;
                losses -= digit * lossPower;
                this.g.setClip(j + lossDigits * 10, 98, 12, 12);
                this.g.drawImage(this.numberImage, j + lossDigits * 10 - digit * 14 - 2, 86, Graphics.TOP | Graphics.LEFT);
                ++lossDigits;
            } while ((lossPower /= 10) > 0);
        }
        // The left arrow only appears when a lower selection exists, and the right arrow when a
        // higher one does.
        if (this.selected > 0) {
            this.g.setClip(41, 50, 18, 36);
            this.g.drawImage(this.arrowImage, 41, 50, Graphics.TOP | Graphics.LEFT);
        }
        if (this.selected < 5) {
            this.g.setClip(117, 50, 18, 36);
            // The clip starts 18 pixels to the right of the image origin, so the second 18-pixel
            // frame of the arrow strip is the one shown.
            this.g.drawImage(this.arrowImage, 99, 50, Graphics.TOP | Graphics.LEFT);
        }
        // The clip is reset so the full buffer is copied and the next paint starts unclipped.
        this.g.setClip(0, 0, this.screenWidth, this.screenHeight);
        screen.drawImage(this.buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    public void keyPressed(int keyCode) {
        // Key codes -6 and -7 skip selection handling entirely and switch the display to
        // midlet.a_5.
        if (keyCode != -6 && keyCode != -7) {
            if (this.getGameAction(keyCode) == Canvas.RIGHT || keyCode == Canvas.KEY_NUM6) {
                if (this.selected < 5) {
                    ++this.selected;
                }
            } else if (this.getGameAction(keyCode) == Canvas.LEFT || keyCode == Canvas.KEY_NUM4) {
                if (this.selected > 0) {
                    --this.selected;
                }
            } else if (this.getGameAction(keyCode) == Canvas.FIRE || keyCode == Canvas.KEY_NUM5) {
                // Fire starts GoReversi only at selection 0 once its threshold is met, and opens
                // GoOrchard at selection 5. Selections 1 to 4 do nothing.
                if (this.selected < 1) {
                    if (this.records[0] >= this.thresholds[this.selected]) {
                        this.game = new GoReversi(this, this.selected, this.dataRecord);
                        this.midlet.a.setCurrent(this.game);
                    }
                } else if (this.selected == 5) {
                    this.midlet.a.setCurrent(new GoOrchard(this, this.dataRecord));
                }
            }
            // serviceRepaints blocks until the queued paint has run, so the new selection is on
            // screen before the key handler returns.
            this.repaint();
            this.serviceRepaints();
        } else {
            this.midlet.a.setCurrent(this.midlet.a_5);
        }
    }

    public void keyReleased(int keyCode) {
    }

    public void keyRepeated(int keyCode) {
    }

    public void commandAction(Command cmd, Displayable arg1) {
    }

    public void hideNotify() {
    }

    public void showNotify() {
        this.collectGarbageIfLow();
    }

    private void collectGarbageIfLow() {
        // freeMemory reports bytes, so collection runs when less than 70000 bytes remain free.
        if (Runtime.getRuntime().freeMemory() < 70000L) {
            System.gc();
        }
    }
}
