import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GoReversi extends FullCanvas implements Runnable, CommandListener {
    // 游戏线程
    public  Thread thread = null;

    // 屏幕高度
    private int    height = 208;
    // 屏幕宽度
    private int    width = 176;
    // 绘制棋盘的偏移量
    private int    boardOffsetY = 9;
    private int    boardOffsetX = 9;    
    
    // 玩家操持的颜色（1：黑，2：白）
    private static char playerSide = '\u0001';
    // 后缓冲，用作绘图
    private Image buffer = Image.createImage(width,height);
    // 后缓冲的画笔
    private Graphics bufferGraphics = buffer.getGraphics();
    // 主游戏区域类
    private GameArea gameArea;    
    // 当前游标位置
    private int cursorY, cursorX;    
    // 游标图片
    private Image pointerImage;
    // NPC的图片
    private Image npcImage;
    // 游戏结束的图片
    private Image winLoseImage;    
    // 果实的图片
    private Image fruitImage;    
    // 数字的图片
    private Image numberImage;
    // 对话框的图片
    private Image talkImage;
    // 棋盘类
    private CheckerBoard board;
    // AI
    private ComputerPlayer computer;
    // 电脑选中的走法
    private int[] move = new int[2];
    // 游戏是否可以进行
    private boolean ready;
    // 上一步下棋的时间
    private long    lastMoveTime;
    // 数据记录类
    private DataRecord dataRecord;
    // 当前的对手级别
    private int    level;

    
    /**
     * 构造函数，初始化界面
     * @param parent 主游戏界面类指针
     * @param Computer_level 电脑对手的级别
     * @param dR 数据获取类
     */
    public GoReversi(GameArea parent, int Computer_level, DataRecord dR) {
		super();
		try {
            gameArea = parent;
            // 获取数据指针
            dataRecord = dR;
            // 获取对手级别
            level = Computer_level;
            // 初始化棋盘
            board = new CheckerBoard(Computer_level,playerSide);
            // 交换下子顺序
            if (playerSide == '\u0001') {
            	playerSide = '\u0002';
            } else {
            	playerSide = '\u0001';
            }
            // 载入各图片
            pointerImage = Image.createImage("/res/pointer.png");
            npcImage = Image.createImage("/res/npcx.png");
            winLoseImage = Image.createImage("/res/winlose.png");
            fruitImage = Image.createImage("/res/fruit.png");
            numberImage = Image.createImage("/res/number.png");
            switch (Computer_level) {
            	case 0:
                	talkImage = Image.createImage("/res/talk0.png");
                	break;
                case 1:
                    talkImage = Image.createImage("/res/talk1.png");
                    break;
                case 2:
                    talkImage = Image.createImage("/res/talk2.png");
                    break;
                case 3:
                    talkImage = Image.createImage("/res/talk3.png");
                    break;
                case 4:
                    talkImage = Image.createImage("/res/talk4.png");
                    break;
            }
            // 初始化AI
            computer = new ComputerPlayer(2,Computer_level);
            // 游标定位
            cursorY = 5;
            cursorX = 4;
            // 设置可以走棋
            ready = true;
        }
		catch (Exception ex) {
			System.out.println("Start GoReversi ERROR!");
			ex.printStackTrace();
        }
    }
    
    // 绘图
    public void paint(Graphics g) {
		// 画棋盘
    	board.paint(bufferGraphics);
        // 画游标
        bufferGraphics.drawImage(pointerImage,boardOffsetX+(cursorX-1)*20,boardOffsetY+(cursorY-1)*20,Graphics.TOP | Graphics.LEFT);
        // 刷新显示区域
        bufferGraphics.setClip(8,170,48,36);
        // 画NPC 
        bufferGraphics.drawImage(npcImage,8-level*48,170,Graphics.TOP | Graphics.LEFT);
        // 计算黑白棋数量
        int black = board.countPieces(1);
        int white = board.countPieces(2);
        // Computer对话
        // 如果只有时间没走棋
        if (System.currentTimeMillis()-lastMoveTime > 5000) {
        	// 时间发呆
            bufferGraphics.setClip(63,175,100,24); 
            bufferGraphics.drawImage(talkImage,63,151,Graphics.TOP | Graphics.LEFT);
        } 
        // 如果优势太多
        else if (black-white > 5) {
            bufferGraphics.setClip(63,175,100,24);
            bufferGraphics.drawImage(talkImage,63,127,Graphics.TOP | Graphics.LEFT);
        } 
        // 如果优势对手
        else if (white-black > 5) {
            bufferGraphics.setClip(63,175,100,24);
            bufferGraphics.drawImage(talkImage,63,175,Graphics.TOP | Graphics.LEFT);
        }
        // 如果游戏结束
        if (board.isEnd()) {
            // 刷新显示区域
            bufferGraphics.setClip(38,50,100,60);
            // 画输赢结果
            if (black > white) {
                bufferGraphics.drawImage(winLoseImage,38,50,Graphics.TOP | Graphics.LEFT);
            } 
            else if (black < white) { 
                bufferGraphics.drawImage(winLoseImage,38,-10,Graphics.TOP | Graphics.LEFT);
            } 
            else {
                bufferGraphics.drawImage(winLoseImage,38,-70,Graphics.TOP | Graphics.LEFT);
            }
            // 刷新显示区域
            bufferGraphics.setClip(48,81,17,17);
            // 获得奖励的图片
            bufferGraphics.drawImage(fruitImage,48,81,Graphics.TOP | Graphics.LEFT);
            // 刷新显示区域
            bufferGraphics.setClip(92,81,17,17);
            // 丢掉的图片
            bufferGraphics.drawImage(fruitImage,92-(level+1)*17,81,Graphics.TOP | Graphics.LEFT);
            // 画黑子数
            // 画十位 
            int black10 = black / 10;
            bufferGraphics.setClip(68,82,12,12);
            bufferGraphics.drawImage(numberImage,68-black10*14-2,82,Graphics.TOP | Graphics.LEFT);
            // 画个位 
            int black1 = black % 10;
            bufferGraphics.setClip(78,82,12,12);
            bufferGraphics.drawImage(numberImage,78-black1*14-2,82,Graphics.TOP | Graphics.LEFT);

            // 画白子数
            // 画十位   
            int white10 = white / 10;
            bufferGraphics.setClip(112,82,12,12);
            bufferGraphics.drawImage(numberImage,112-white10*14-2,70,Graphics.TOP | Graphics.LEFT);
            // 画个位 
            int white1 = white % 10;
            bufferGraphics.setClip(122,82,12,12);
            bufferGraphics.drawImage(numberImage,122-white1*14-2,70,Graphics.TOP | Graphics.LEFT);
        }
        g.drawImage(buffer, 0,0,Graphics.TOP | Graphics.LEFT);
     }
    
    /**
     * 按键事件监听
     */    
	public void keyPressed(int keyCode) {
		// 按软键（-6、-7），退出
        if (keyCode == -6 || keyCode == -7){
            releaseThread();
            gameArea.midlet.a.setCurrent(gameArea.midlet.a_5);
            return;
        } 
        // 向右移动
		if (getGameAction(keyCode) == Canvas.RIGHT || keyCode == Canvas.KEY_NUM6) {
		    if (cursorX < 8) {
		    	cursorX += 1;
		    } 
            return;
		}
        // 向左移动
		if (getGameAction(keyCode) == Canvas.LEFT || keyCode == Canvas.KEY_NUM4) {
		    if (cursorX > 1) {
		    	cursorX -= 1;
		    }
            return;
		}
		// 向下移动
		if (getGameAction(keyCode) == Canvas.DOWN || keyCode == Canvas.KEY_NUM8) {
		    if (cursorY < 8) {
		    	cursorY += 1;
		    }
            return;
		}
		// 向上移动
		if (getGameAction(keyCode) == Canvas.UP || keyCode == Canvas.KEY_NUM2) {
		    if (cursorY > 1) {
		    	cursorY -= 1;
		    }
            return;
		}
		// 走棋
		if (getGameAction(keyCode) == Canvas.FIRE || keyCode == Canvas.KEY_NUM5) {
		    if (board.which() == '\u0001') {
		        // 尝试走棋
                if (board.isValidMove(cursorY,cursorX)) {
                    // 更新棋盘
                    board.place(cursorY,cursorX);
                }
            }
		}
		return;
	}
	
	public void keyReleased(int keyCode) {
		// 未使用
        return;
	}
	
	public void keyRepeated(int keyCode) {
		// 未使用
        return;
	}

	/**
     * 未使用
     */
    public void commandAction(Command cmd, Displayable arg1) {
		return;
	}
    
    /**
     * 线程，游戏主循环
     */    
    public void run() {
        // 循环进行走棋、绘图
        while (thread == Thread.currentThread() && !board.isEnd()) {
        	// 记录循环开始时间
        	long loopStart = System.currentTimeMillis();
            // 检查内存，如果不足就开始垃圾回收
 		    if (Runtime.getRuntime().freeMemory() < 70000) System.gc();
            // 检测轮到谁走棋
 		    if (board.which() == '\u0002') {
 		        // 求解电脑走向
                move = computer.where(board);
                // 填子
                board.place(move[0],move[1]);
                // 更新上一步下棋的时间
                lastMoveTime = System.currentTimeMillis();
            }
    	    // 绘图
        	repaint();
        	serviceRepaints();
            // 最终循环开始和结束之间的时间差
 		    long loopTime = System.currentTimeMillis()-loopStart;
 		    // 休眠，以控制帧速率，每帧50毫秒
    		try {
    			if (loopTime<50) Thread.sleep(50-loopTime);
    		} catch (Exception ex) {
    			System.out.println("Exception in Wait");
    		}
 	    }
        // A released thread (soft key, or the screen hidden mid-game) ends here without scoring.
        if (thread != Thread.currentThread()) return;
        // 游戏结束时的处理
		gameOver();
	}

	/**
     * 游戏结束时的处理
     */
    public void gameOver() {
        // 绘图
        repaint();
    	try {
            // 取得数据
            int[] data = dataRecord.load();
            int gain = 0;
            // 按对手级别计算胜负差的奖励
            switch (level) {
            	case 0:
                    gain = board.countPieces(1)-board.countPieces(2);
                    break;
                case 1:
                    gain = 5*(board.countPieces(1)-board.countPieces(2));
                    break;
                case 2:
                    gain = 10*(board.countPieces(1)-board.countPieces(2));
                    break;
                case 3:
                    gain = 20*(board.countPieces(1)-board.countPieces(2));
                    break;
                case 4:
                    gain = 50*(board.countPieces(1)-board.countPieces(2));
                    break;
            }
            // 计算新的碗数
            if (gain > 0) {
                data[0] += gain;
                data[level*2+1] = data[level*2+1] + 1;
            } 
            else if (gain < 0) {
                data[0] = (data[0]+gain>0)?(data[0]+gain):0;
                data[level*2+2] = data[level*2+2] + 1;
            }
            // 保存数据
            dataRecord.save(data);
            Thread.sleep(5000);
        } 
        catch (Exception e) {}
        // 转到主游戏界面
        if (thread == Thread.currentThread()) gameArea.midlet.a.setCurrent(gameArea);
    }
    
    /**
     * 启动线程的函数
     */
	public void start() {
	    thread = new Thread(this);
	    thread.start();
    }
	
	/**
	 * 停止线程的函数
	 */
	public void stop() {
	    thread = null;
    }
    
    /**
     * 手机来电等事件处理
     */
	public void hideNotify() {
        if (!board.isEnd()) {
	        releaseThread();
	        gameArea.midlet.a.setCurrent(gameArea.midlet.a_5);
            gameArea.midlet.pauseApp();
        }
	}
	
	public void showNotify() {
        startOrResume();
    }
	
	private void releaseThread() {
        // Stop the thread and close down (release it)
        thread = null;
        if (Runtime.getRuntime().freeMemory() < 70000) System.gc();
	}
	
	private void startOrResume() {
        if (Runtime.getRuntime().freeMemory() < 70000) System.gc();
	    if(thread == null) {
	        thread = new Thread(this);
	        thread.start();
	    } else {
	        collectGarbage();
	    }
	}
	
	private void collectGarbage() {
        if (Runtime.getRuntime().freeMemory() < 70000) System.gc();
    }
	

}
