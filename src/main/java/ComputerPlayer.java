import java.util.Random;

public class ComputerPlayer {
    private int playerId;
    public int searchDepth;
    private int level;
    private static final int[][] WEIGHTS;
    private static final int[][] spareWeights;
    private static final int[][] extraWeights;
    public int depth;
    public CheckerBoard[] boards;
    private static Random random;

    public ComputerPlayer(int turnId, int level) {
        this.depth = 0;
        this.boards = new CheckerBoard[5];
        this.playerId = turnId;
        this.level = level;
        switch (level) {
            case 1: {
                this.searchDepth = 0;
                break;
            }
            case 2: {
                this.searchDepth = 1;
                break;
            }
            case 3: {
                this.searchDepth = 2;
                break;
            }
            case 4: {
                this.searchDepth = 3;
                break;
            }
        }
        for (int i = 0; i <= level; ++i) {
            this.boards[i] = new CheckerBoard();
        }
    }

    public int[] where(CheckerBoard b) {
        int best = Integer.MIN_VALUE;
        int bestRow = 0;
        int bestColumn = 0;
        for (int row = 8; row > 0; --row) {
            for (int column = 8; column > 0; --column) {
                int beta = Integer.MAX_VALUE;
                if (!b.isValidMove(row, column)) continue;
                b.copyTo(this.boards[0]);
                this.boards[0].place(row, column);
                int rating = this.level == 0 ? this.evaluate(this.boards[0]) : this.search(this.boards[0], best, beta);
                if (rating <= best) continue;
                best = rating;
                bestRow = row;
                bestColumn = column;
            }
        }
        return new int[]{bestRow, bestColumn};
    }

    private int cornerBonus(CheckerBoard b, int row, int column) {
        if ((row == 1 && column == 2 || row == 2 && column == 1 || row == 2 && column == 2) && b.cellAt(1, 1) != '\u0000') {
            return 30;
        }
        if ((row == 8 && column == 7 || row == 7 && column == 8 || row == 7 && column == 7) && b.cellAt(8, 8) != '\u0000') {
            return 30;
        }
        if ((row == 1 && column == 7 || row == 2 && column == 8 || row == 2 && column == 7) && b.cellAt(1, 8) != '\u0000') {
            return 30;
        }
        if ((row == 7 && column == 1 || row == 8 && column == 2 || row == 7 && column == 2) && b.cellAt(8, 1) != '\u0000') {
            return 30;
        }
        return 0;
    }

    public int scoreBoard(CheckerBoard b) {
        int opp = b.opponent();
        int score = 0;
        for (int row = 8; row > 0; --row) {
            for (int column = 8; column > 0; --column) {
                if (b.cellAt(row, column) == opp) {
                    score += ComputerPlayer.WEIGHTS[row][column] + this.cornerBonus(b, row, column);
                    continue;
                }
                if (b.cellAt(row, column) != CheckerBoard.opponentOf(opp)) continue;
                score -= ComputerPlayer.WEIGHTS[row][column] + this.cornerBonus(b, row, column);
            }
        }
        return score;
    }

    public int search(CheckerBoard b, int alpha, int beta) {
        ++this.depth;
        if (b.which() == this.playerId) {
            boolean valid = false;
            rows:
            for (int row = 1; row <= 8; ++row) {
                for (int column = 1; column <= 8; ++column) {
                    if (!b.isValidMove(row, column)) continue;
                    valid = true;
                    b.copyTo(this.boards[this.depth]);
                    this.boards[this.depth].place(row, column);
                    int temp = this.depth >= this.searchDepth ? this.evaluate(this.boards[this.depth]) : this.search(this.boards[this.depth], alpha, beta);
                    if (temp > alpha) {
                        alpha = temp;
                    }
                    if (alpha > beta) break rows;
                }
            }
            if (!valid) {
                b.copyTo(this.boards[this.depth]);
                this.boards[this.depth].pass();
                int temp = this.depth >= this.searchDepth ? this.evaluate(this.boards[this.depth]) : this.search(this.boards[this.depth], alpha, beta);
                if (temp > alpha) {
                    alpha = temp;
                }
            }
            --this.depth;
            return alpha;
        }
        boolean valid = false;
        rows:
        for (int row = 1; row <= 8; ++row) {
            for (int column = 1; column <= 8; ++column) {
                if (!b.isValidMove(row, column)) continue;
                valid = true;
                b.copyTo(this.boards[this.depth]);
                this.boards[this.depth].place(row, column);
                int temp = this.depth >= this.searchDepth ? -this.evaluate(this.boards[this.depth]) : this.search(this.boards[this.depth], alpha, beta);
                if (temp < beta) {
                    beta = temp;
                }
                if (beta < alpha) break rows;
            }
        }
        if (!valid) {
            b.copyTo(this.boards[this.depth]);
            this.boards[this.depth].pass();
            int temp = this.depth >= this.searchDepth ? -this.evaluate(this.boards[this.depth]) : this.search(this.boards[this.depth], alpha, beta);
            if (temp < beta) {
                beta = temp;
            }
        }
        --this.depth;
        return beta;
    }

    public int evaluate(CheckerBoard b) {
        return this.scoreBoard(b) + ComputerPlayer.random.nextInt() % 3;
    }

    static {
        WEIGHTS = new int[][]{
            {0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
            {0, 100, -20, 10, 5, 5, 10, -20, 100, 0},
            {0, -20, -50, -2, -2, -2, -2, -50, -20, 0},
            {0, 10, -2, 1, 1, 1, 1, -2, 10, 0},
            {0, 5, -2, 1, 0, 0, 1, -2, 5, 0},
            {0, 5, -2, 1, 0, 0, 1, -2, 5, 0},
            {0, 10, -2, 1, 1, 1, 1, -2, 10, 0},
            {0, -20, -50, -2, -2, -2, -2, -50, -20, 0},
            {0, 100, -20, 10, 5, 5, 10, -20, 100, 0},
            {0, 0, 0, 0, 0, 0, 0, 0, 0, 0}};
        spareWeights = new int[][]{};
        extraWeights = new int[][]{};
        random = new Random();
    }
}
