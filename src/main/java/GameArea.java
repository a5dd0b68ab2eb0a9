import com.nokia.mid.ui.FullCanvas;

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
    private Image buffer = Image.createImage(this.screenWidth, this.screenHeight);
    private Graphics g = this.buffer.getGraphics();
    private DataRecord dataRecord;
    private int[] records;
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

    public void paint(Graphics arg0) {
        this.g.setColor(0, 0, 0);
        this.g.fillRect(0, 0, 176, 208);
        this.g.drawImage(this.backgroundImage, 0, 0, 20);
        this.g.setClip(10, 5, 17, 17);
        this.g.drawImage(this.fruitImage, 10, 5, 20);
        int n = 1;
        try {
            this.records = this.dataRecord.load();
        } catch (Exception ex) {}
        int n5 = this.records[0];
        int n6 = 0;
        // find the highest power of ten, then draw one digit per step
        while (n5 / n != 0) {
            n *= 10;
        }
        if (n > 1) {
            n /= 10;
        }
        do {
            int n7 = n5 / n;
            n5 -= n7 * n;
            this.g.setClip(30 + n6 * 10, 6, 12, 12);
            this.g.drawImage(this.numberImage, 30 + n6 * 10 - n7 * 14 - 2, 6, 20);
            ++n6;
        } while ((n /= 10) > 0);
        this.g.setClip(64, 50, 48, 36);
        // each opponent portrait is a 48 pixel wide frame of the strip
        if (this.selected == 0) {
            this.g.drawImage(this.npcImage, 64, 50, 20);
        } else if (this.selected == 1) {
            this.g.drawImage(this.npcImage, 16, 50, 20);
        } else if (this.selected == 2) {
            this.g.drawImage(this.npcImage, -32, 50, 20);
        } else if (this.selected == 3) {
            this.g.drawImage(this.npcImage, -80, 50, 20);
        } else if (this.selected == 4) {
            this.g.drawImage(this.npcImage, -128, 50, 20);
        } else if (this.selected == 5) {
            this.g.drawImage(this.npcImage, -176, 50, 20);
        }
        this.g.setClip(8, 95, 160, 60);
        if (this.selected < 1) {
            if (this.records[0] >= this.thresholds[this.selected]) {
                this.g.drawImage(this.menuImage, 8, 95, 20);
            } else {
                this.g.drawImage(this.menuImage, 8, 35, 20);
            }
        } else if (this.selected < 5) {
            this.g.drawImage(this.menuImage, 8, -85, 20);
        } else {
            this.g.drawImage(this.menuImage, 8, -25, 20);
        }
        if (this.selected < 5) {
            this.g.setClip(15 + 3, 98, 14, 12);
            this.g.drawImage(this.numberImage, -136 + 14, 98, 20);
            int n2 = 1;
            int n8 = this.records[this.selected * 2 + 1];
            int n9 = 0;
            while (n8 / n2 != 0) {
                n2 *= 10;
            }
            if (n2 > 1) {
                n2 /= 10;
            }
            do {
                int n10 = n8 / n2;
                n8 -= n10 * n2;
                this.g.setClip(15 + 3 + 15 + n9 * 10, 98, 12, 12);
                this.g.drawImage(this.numberImage, 30 + 3 + n9 * 10 - n10 * 14 - 2, 98, 20);
                ++n9;
            } while ((n2 /= 10) > 0);
            int j = 30 + 3 + n9 * 10 + 5;
            this.g.setClip(j, 98, 14, 12);
            this.g.drawImage(this.numberImage, j - 154, 98, 20);
            j += 10;
            this.g.setClip(j, 98, 14, 12);
            this.g.drawImage(this.numberImage, j - 168, 98, 20);
            j += 10;
            int n3 = 1;
            int n11 = this.records[this.selected * 2 + 2];
            int n12 = 0;
            while (n11 / n3 != 0) {
                n3 *= 10;
            }
            if (n3 > 1) {
                n3 /= 10;
            }
            do {
                int n13 = n11 / n3;
                n11 -= n13 * n3;
                this.g.setClip(j + n12 * 10, 98, 12, 12);
                this.g.drawImage(this.numberImage, j + n12 * 10 - n13 * 14 - 2, 86, 20);
                ++n12;
            } while ((n3 /= 10) > 0);
        }
        if (this.selected > 0) {
            this.g.setClip(41, 50, 18, 36);
            this.g.drawImage(this.arrowImage, 41, 50, 20);
        }
        if (this.selected < 5) {
            this.g.setClip(117, 50, 18, 36);
            this.g.drawImage(this.arrowImage, 99, 50, 20);
        }
        this.g.setClip(0, 0, 176, 208);
        arg0.drawImage(this.buffer, 0, 0, 20);
    }

    public void keyPressed(int arg0) {
        if (arg0 != -6 && arg0 != -7) {
            if (this.getGameAction(arg0) == 5 || arg0 == 54) {
                if (this.selected < 5) {
                    ++this.selected;
                }
            } else if (this.getGameAction(arg0) == 2 || arg0 == 52) {
                if (this.selected > 0) {
                    --this.selected;
                }
            } else if (this.getGameAction(arg0) == 8 || arg0 == 53) {
                if (this.selected < 1) {
                    if (this.records[0] >= this.thresholds[this.selected]) {
                        this.game = new GoReversi(this, this.selected, this.dataRecord);
                        this.midlet.a.setCurrent(this.game);
                    }
                } else if (this.selected == 5) {
                    this.midlet.a.setCurrent(new GoOrchard(this, this.dataRecord));
                }
            }
            this.repaint();
            this.serviceRepaints();
        } else {
            this.midlet.a.setCurrent(this.midlet.a_5);
        }
    }

    public void keyReleased(int arg0) {
    }

    public void keyRepeated(int arg0) {
    }

    public void commandAction(Command arg0, Displayable arg1) {
    }

    public void hideNotify() {
    }

    public void showNotify() {
        this.collectGarbageIfLow();
    }

    private void collectGarbageIfLow() {
        if (Runtime.getRuntime().freeMemory() < 70000L) {
            System.gc();
        }
    }
}
