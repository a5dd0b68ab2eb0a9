import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CheckerBoard {
    private char[][] grid;
    private char turn;
    private static Image boardImage;
    private static Image fruitImage;
    private int offsetX = 0;
    private int offsetY = 0;
    private int cellWidth = 12;
    private int margin = 9;
    private int spriteIndex;
    private boolean dirty;

    public CheckerBoard() {
        this.grid = new char[10][10];
        this.dirty = true;
        this.init();
        try {
            boardImage = Image.createImage("/res/board.png");
            fruitImage = Image.createImage("/res/fruit.png");
        } catch (Exception ex) {
            System.out.println("Error in CheckerBoard");
            ex.printStackTrace();
        }
        this.spriteIndex = 0;
    }

    public CheckerBoard(int spriteIndex, char turn) {
        this.grid = new char[10][10];
        this.dirty = true;
        this.init();
        this.turn = turn;
        try {
            boardImage = Image.createImage("/res/board.png");
            fruitImage = Image.createImage("/res/fruit.png");
        } catch (Exception ex) {
            System.out.println("Error in CheckerBoard");
            ex.printStackTrace();
        }
        this.spriteIndex = spriteIndex;
    }

    public void init() {
        this.grid = new char[][]{
            new char[10], new char[10], new char[10], new char[10],
            {0, 0, 0, 0, 2, 1, 0, 0, 0, 0},
            {0, 0, 0, 0, 1, 2, 0, 0, 0, 0},
            new char[10], new char[10], new char[10], new char[10]};
        this.turn = '\u0001';
    }

    public char cellAt(int row, int column) {
        return this.grid[row][column];
    }

    public char which() {
        return this.turn;
    }

    public int opponent() {
        return CheckerBoard.opponentOf(this.turn);
    }

    public boolean isValidMove(int row, int column, int color) {
        if (this.grid[row][column] != '\u0000') {
            return false;
        }
        for (int drow = -1; drow <= 1; ++drow) {
            for (int dcol = -1; dcol <= 1; ++dcol) {
                int r = row + drow;
                int c = column + dcol;
                if (this.grid[r][c] != CheckerBoard.opponentOf(color)) continue;
                do {
                    r += drow;
                    c += dcol;
                } while (this.grid[r][c] == CheckerBoard.opponentOf(color));
                if (this.grid[r][c] != color) continue;
                return true;
            }
        }
        return false;
    }

    public boolean isValidMove(int row, int column) {
        return this.isValidMove(row, column, this.turn);
    }

    public boolean hasMove(int color) {
        for (int row = 8; row > 0; --row) {
            for (int column = 8; column > 0; --column) {
                if (!this.isValidMove(row, column, color)) continue;
                return true;
            }
        }
        return false;
    }

    public boolean isEnd() {
        if (this.hasMove(1)) {
            return false;
        }
        return !this.hasMove(2);
    }

    public static char opponentOf(int color) {
        if (color == 1) {
            return '\u0002';
        }
        if (color == 2) {
            return '\u0001';
        }
        return '\u0000';
    }

    public void place(int row, int column) {
        this.grid[row][column] = this.turn;
        for (int drow = -1; drow <= 1; ++drow) {
            for (int dcol = -1; dcol <= 1; ++dcol) {
                int r = row + drow;
                int c = column + dcol;
                if (this.grid[r][c] != CheckerBoard.opponentOf(this.turn)) continue;
                do {
                    r += drow;
                    c += dcol;
                } while (this.grid[r][c] == CheckerBoard.opponentOf(this.turn));
                if (this.grid[r][c] != this.turn) continue;
                // walk back towards the placed piece, flipping the enclosed run
                c -= dcol;
                for (r -= drow; this.grid[r][c] == CheckerBoard.opponentOf(this.turn); c -= dcol) {
                    this.grid[r][c] = this.turn;
                    r -= drow;
                }
            }
        }
        if (this.hasMove(CheckerBoard.opponentOf(this.turn))) {
            this.turn = CheckerBoard.opponentOf(this.turn);
        }
        this.dirty = true;
    }

    public void pass() {
        this.turn = CheckerBoard.opponentOf(this.turn);
    }

    public void copyTo(CheckerBoard b) {
        for (int row = 8; row > 0; --row) {
            System.arraycopy(this.grid[row], 1, b.grid[row], 1, 8);
        }
        b.turn = this.turn;
    }

    public int countPieces(int color) {
        int count = 0;
        for (int row = 8; row > 0; --row) {
            for (int column = 8; column > 0; --column) {
                if (this.grid[row][column] != color) continue;
                ++count;
            }
        }
        return count;
    }

    public void paint(Graphics g) {
        g.setClip(0, 0, 176, 208);
        g.drawImage(boardImage, this.offsetX, this.offsetY, Graphics.TOP | Graphics.LEFT);
        for (int row = 8; row > 0; --row) {
            int y = this.offsetY + this.margin + (row - 1) * 20;
            for (int column = 8; column > 0; --column) {
                int x = this.offsetX + this.margin + (column - 1) * 20;
                if (this.grid[row][column] <= '\u0000') continue;
                g.setClip(x, y, this.cellWidth + 5, this.cellWidth + 5);
                if (this.grid[row][column] == '\u0001') {
                    g.drawImage(fruitImage, x, y, Graphics.TOP | Graphics.LEFT);
                    continue;
                }
                g.drawImage(fruitImage, x - (this.spriteIndex + 1) * (this.cellWidth + 5), y, Graphics.TOP | Graphics.LEFT);
            }
        }
        g.setClip(0, 0, 176, 208);
    }

    public String toString() {
        return this.grid.toString();
    }
}
