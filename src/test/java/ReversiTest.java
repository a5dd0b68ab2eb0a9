import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class ReversiTest {
    @BeforeClass
    public static void phone() throws Exception {
        Phone.midlet();
    }

    /** A board from eight rows of '.', '1' and '2', with the given side to move. */
    static CheckerBoard board(char turn, String... rows) throws Exception {
        char[][] grid = new char[10][10];
        for (int r = 0; r < 8; r++) {
            for (int c = 0; c < 8; c++) {
                grid[r + 1][c + 1] = (char) Math.max(0, rows[r].charAt(c) - '0');
            }
        }
        CheckerBoard board = new CheckerBoard(0, turn);
        Phone.field(CheckerBoard.class, "grid").set(board, grid);
        return board;
    }

    static String rows(CheckerBoard board) {
        StringBuffer s = new StringBuffer();
        for (int r = 1; r <= 8; r++) {
            for (int c = 1; c <= 8; c++) {
                s.append(".12".charAt(board.cellAt(r, c)));
            }
            s.append(r < 8 ? "/" : "");
        }
        return s.toString();
    }

    static String moves(CheckerBoard board, int color) {
        StringBuffer s = new StringBuffer();
        for (int r = 1; r <= 8; r++) {
            for (int c = 1; c <= 8; c++) {
                if (board.isValidMove(r, c, color)) {
                    s.append(r).append(c).append(' ');
                }
            }
        }
        return s.toString().trim();
    }

    @Test
    public void gameAreaStartsReversiWhoseMovesAreAnsweredAndRecorded() throws Exception {
        MainMIDlet midlet = Phone.midlet();
        new DataRecord().reset();
        GameArea area = Phone.play(midlet, 0);
        GoReversi game = (GoReversi) Phone.shows(midlet, GoReversi.class);
        CheckerBoard board = (CheckerBoard) Phone.field(GoReversi.class, "board").get(game);

        int y = 5;
        int x = 4;
        for (int move = 0; ; move++) {
            for (int i = 0; i < 250 && board.which() != 1 && !board.isEnd(); i++) {
                Thread.sleep(20);
            }
            if (board.isEnd()) {
                break;
            }
            String legal = moves(board, 1);
            int row = legal.charAt(0) - '0';
            int column = legal.charAt(1) - '0';
            if (move == 0) {
                // the cursor starts on an occupied square: 5 there places nothing
                String before = rows(board);
                game.keyPressed(Canvas.KEY_NUM5);
                assertEquals(before, rows(board));
            }
            for (; y < row; y++) game.keyPressed(Canvas.KEY_NUM8);
            for (; y > row; y--) game.keyPressed(Canvas.KEY_NUM2);
            for (; x < column; x++) game.keyPressed(Canvas.KEY_NUM6);
            for (; x > column; x--) game.keyPressed(Canvas.KEY_NUM4);
            int mine = board.countPieces(1);
            game.keyPressed(Canvas.KEY_NUM5);
            assertTrue(board.countPieces(1) >= mine + 2);
        }
        assertSame(area, Phone.shows(midlet, GameArea.class));
        int gain = board.countPieces(1) - board.countPieces(2);
        int[] records = new DataRecord().load();
        assertEquals(Math.max(0, 50 + gain), records[0]);
        assertEquals(gain > 0 ? 1 : 0, records[1]);
        assertEquals(gain < 0 ? 1 : 0, records[2]);
    }

    @Test
    public void softKeyEndsTheGamesThread() throws Exception {
        MainMIDlet midlet = Phone.midlet();
        new DataRecord().reset();
        Phone.play(midlet, 0);
        GoReversi game = (GoReversi) Phone.shows(midlet, GoReversi.class);
        Thread thread = game.thread;
        game.keyPressed(-6);
        assertSame(midlet.a_5, Phone.shows(midlet, List.class));
        thread.join(2000);
        assertFalse(thread.isAlive());
    }

    @Test
    public void gameOverBehindTheLockScalesTheLossAndKeepsBowlsAtZero() throws Exception {
        MainMIDlet midlet = Phone.midlet();
        Phone.choose(midlet, 0);
        GameArea area = (GameArea) Phone.shows(midlet, GameArea.class);
        DataRecord record = new DataRecord();
        record.reset();
        GoReversi game = new GoReversi(area, 2, record);
        Phone.field(GoReversi.class, "board").set(game, board('\u0001',
                "22222222", "11......", "........", "........", "........", "........", "........", "........"));
        game.gameOver();
        assertArrayEquals(new int[]{0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0}, new DataRecord().load());
    }

    @Test
    public void startPositionAndTurns() {
        CheckerBoard board = new CheckerBoard();
        assertEquals("......../......../......../...21.../...12.../......../......../........", rows(board));
        assertEquals("34 43 56 65", moves(board, 1));
        board.place(3, 4);
        assertEquals(2, board.which());
        assertEquals(4, board.countPieces(1));
        assertEquals(1, board.countPieces(2));
    }

    @Test
    public void placeFlipsEveryClosedLineAndNoOpenOne() throws Exception {
        CheckerBoard board = board('\u0001',
                "........", ".1.1.1..", "..222...", ".22.221.", "...2....", "........", "........", "........");
        board.place(4, 4);
        assertEquals("......../.1.1.1../..111.../.221111./...2..../......../......../........", rows(board));
    }

    @Test
    public void sideWithNoMovePassesUntilNeitherHasOne() throws Exception {
        CheckerBoard board = board('\u0001',
                "12......", "........", "........", "........", "........", "........", "........", "......21");
        board.place(1, 3);
        assertEquals(1, board.which());
        assertFalse(board.isEnd());
        board.place(8, 6);
        assertTrue(board.isEnd());
    }

    @Test
    public void occupiedOrUnflankedSquaresAndAFullBoardHaveNoMove() throws Exception {
        CheckerBoard start = new CheckerBoard();
        assertFalse(start.isValidMove(4, 4));
        assertFalse(start.isValidMove(3, 3));
        CheckerBoard full = board('\u0001',
                "12121212", "21212121", "12121212", "21212121", "12121212", "21212121", "12121212", "21212121");
        assertEquals("", moves(full, 1) + moves(full, 2));
        assertTrue(full.isEnd());
    }

    @Test
    public void everyLevelChoosesALegalMoveAndLevelZeroTakesACorner() throws Exception {
        CheckerBoard board = board('\u0002',
                ".112....", "........", "........", "...21...", "...12...", "........", "........", "........");
        for (int level = 0; level <= 4; level++) {
            int[] move = new ComputerPlayer(2, level).where(board);
            assertTrue("level " + level, board.isValidMove(move[0], move[1]));
        }
        assertArrayEquals(new int[]{1, 1}, new ComputerPlayer(2, 0).where(board));
    }
}
