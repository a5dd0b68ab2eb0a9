/*
 * Runs one 60-second fruit-catching round on a 176x208 full-screen canvas. start() or showNotify
 * launches a thread whose run loop calls tick() and repaint() about every 50 ms, until time runs
 * out or the thread field no longer names that thread. tick() and paint() are synchronized because
 * both walk the shared fruits vector. tick() drops a new fruit each second, moves every fruit
 * down, and removes fruits that the car catches or that fall past it, while the key handlers shift
 * carX. At the end, playing turns false, score is added to data[0] of the DataRecord, the final
 * frame stays up for 3 seconds, and control returns to gameArea.
 */
import com.nokia.mid.ui.FullCanvas;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GoOrchard extends FullCanvas implements Runnable, CommandListener {
    // 游戏线程
    public  Thread thread = null;

    // 屏幕高度
    private int    height = 208;
    // 屏幕宽度
    private int    width = 176;
    // 车的X位置
    private int    carX = 56;
    
    // 后缓冲，用作绘图
    private Image buffer = Image.createImage(width,height);
    // 后缓冲的画笔
    private Graphics bufferGraphics = buffer.getGraphics();
    // 主游戏区域类
    private GameArea gameArea;
    // 果园的图片
    private Image orchardImage;
    // 车的图片
    private Image carImage;
    // 果实的图片
    private Image fruitImage;
    // 数字的图片
    private Image numberImage;
    // 游戏结束的图片
    private Image winLoseImage;
    // 数据记录类
    private DataRecord dataRecord;
    // 计分
    private int    score = 0;
    // 开始时间
    private long    startTime;
    // 上一次出现果实的时间
    private long    lastFruitTime;
    // 游戏是否在进行中
    private boolean    playing;
    // 存放果实的向量
    private Vector fruits;
    // 当前果实
    private cFruit    currentFruit;
    // 随机数
    private static Random random = new Random();
    // 车的移动步进，长按键
    private int carStep = 4;
    
    
    /**
     * 构造函数，初始化界面
     * @param parent 主游戏界面类指针
     * @param dR 数据获取类
     */
    public GoOrchard(GameArea parent, DataRecord dR) {
		super();
		// If any image fails to load, the exception is only printed and the fields after it stay
		// unset; lastFruitTime then stays 0, so the first tick spawns a fruit at once.
		try {
            gameArea = parent;
            // 获取数据指针
            dataRecord = dR;
            // 标记为游戏中
            playing = true;
            // 初始化fruits向量
            fruits = new Vector();
            // 载入各图片
            orchardImage = Image.createImage("/res/orchard.png");
            carImage = Image.createImage("/res/car.png");
            fruitImage = Image.createImage("/res/fruit.png");
            numberImage = Image.createImage("/res/number.png");
            winLoseImage = Image.createImage("/res/winlose.png");
            // 更新上一次出现果实的时间
            lastFruitTime = System.currentTimeMillis();
        }
		catch (Exception ex) {
			System.out.println("Start GoOrchard ERROR!");
			ex.printStackTrace();
        }
    }
    
    // 绘图
    public synchronized void paint(Graphics g) {
        // 刷新后缓冲的显示区域，避免越界
        bufferGraphics.setClip(0, 0, width, height);
        // 画果园
        bufferGraphics.drawImage(orchardImage,0,0,Graphics.TOP | Graphics.LEFT);
        // 刷新显示区域
        bufferGraphics.setClip(carX,162,36,18);
        // 画车
        bufferGraphics.drawImage(carImage,carX,162,Graphics.TOP | Graphics.LEFT);
        // 画果实
        for (int i = 0; i < fruits.size(); i++) {
            // 获取果实
            currentFruit = (cFruit) fruits.elementAt(i);
            // 刷新显示区域
            bufferGraphics.setClip(currentFruit.getX(),currentFruit.getY(),17,17);
            // 画果实
            bufferGraphics.drawImage(fruitImage,currentFruit.getX()-currentFruit.getTypeID()*17,currentFruit.getY(),Graphics.TOP | Graphics.LEFT);
        }
        // 画剩余时间
        int time = (60*1000 - (int) (System.currentTimeMillis()-startTime)) / 1000;
        // 画十位
        int time10 = time / 10;
        // The number image is a strip of digits 14 px apart; a 12x12 clip window is fixed on
        // screen and the strip is shifted left so the wanted digit lands in it. For example, 37
        // seconds gives time10 = 3, the strip is drawn at 147-42-2 = 103, and the window shows
        // strip columns 44 to 56. The y of -6 shows strip rows from 12 down.
        bufferGraphics.setClip(147,6,12,12);
        bufferGraphics.drawImage(numberImage,147-time10*14-2,-6,Graphics.TOP | Graphics.LEFT);
        // 画个位
        int time1 = time % 10;
        bufferGraphics.setClip(158,6,12,12);
        bufferGraphics.drawImage(numberImage,158-time1*14-2,-6,Graphics.TOP | Graphics.LEFT);
        // 画计分
        int px = 40;
        // 画十位
        int score10 = score / 10;
        // The tens digit of the score is drawn only when non-zero, and px then moves 10 px right
        // so the units digit sits beside it; a score below 10 shows one digit at x 40.
        if (score10!=0) {
            bufferGraphics.setClip(px,6,12,12);
            bufferGraphics.drawImage(numberImage,px-score10*14-2,-6,Graphics.TOP | Graphics.LEFT);
            px+=10;
        }
        // 画个位
        int score1 = score % 10;
        bufferGraphics.setClip(px,6,12,12);
        bufferGraphics.drawImage(numberImage,px-score1*14-2,-6,Graphics.TOP | Graphics.LEFT);
        // 如果已经结束
        if (!playing) {
            // 刷新显示区域
            bufferGraphics.setClip(38,50,100,60);

            // 画输赢结束
            bufferGraphics.drawImage(winLoseImage,38,-130,Graphics.TOP | Graphics.LEFT);
        }
        // The finished frame is copied to the screen in one draw, so a half-drawn frame is never
        // shown.
        g.drawImage(buffer,0,0,Graphics.TOP | Graphics.LEFT);
     }
    
    /**
     * tick，和客户端软件的update( )函数相类似，会频繁被调用，所有计算工作在此方法中完成
     */
    public synchronized void tick() {
        // 取当前时间
        long time = System.currentTimeMillis(); 
        // 如果超过1秒，出现新的果实
        if (time - lastFruitTime >= 1000) {
            // 创建新果实
            currentFruit = new cFruit(Math.abs(random.nextInt()%(158)),-17,Math.abs(random.nextInt()%(6)));
            // 添加到向量中
            fruits.addElement(currentFruit);
            // 更新上一次出现果实的时间
            lastFruitTime = time;
        }
        // 遍历果实向量
        for (int i = 0; i < fruits.size(); i++) {
            // 获取果实
            currentFruit = (cFruit) fruits.elementAt(i);
            // 改变果实的位置
            currentFruit.setPosition(currentFruit.getX(), currentFruit.getY() + 4);
            // 如果果实飘出屏幕
            if(currentFruit.getY() > 163) {
                // 从向量中删除它
                fruits.removeElementAt(i);
                // removeElementAt shifts the later fruits down one index, so i is stepped back;
                // without this the next fruit would skip its move this tick.
                i--;
                continue;
            }
            // 如果果实碰上车了
            if(currentFruit.getY() >=145 && currentFruit.getY() <=162) {
                // A fruit is caught when its top is between 145 and 162 and its left edge is
                // within carX to carX+19. Fruits start at y -17 and fall 4 px a tick, so they are
                // catchable at y 147, 151, 155 and 159. At 163 a fruit is neither caught nor
                // removed, and at 167 it is dropped. With carX 56, x values 56 to 75 count.
                if (currentFruit.getX() >= carX && currentFruit.getX() <=carX+19) { 
                    // 增加计分
                    score++;
                    // 从向量中删除它
                    fruits.removeElementAt(i);
                    i--;
                    continue;
                }              
            }
        }
    }
     
    /**
     * 按键事件监听
     */    
	public void keyPressed(int keyCode) {
		// 按软键（-6、-7），退出
        if (keyCode == -6 || keyCode == -7){
            // Nulling thread makes run exit at its next check without scoring; the screen then
            // switches to a_5 of the midlet.
            releaseThread();
            gameArea.midlet.a.setCurrent(gameArea.midlet.a_5);
            return;
        }
		// 向右走
		if (getGameAction(keyCode) == Canvas.RIGHT || keyCode == Canvas.KEY_NUM6) {
		    // The car is 36 px wide, so the check keeps carX at 140 at most: 136 moves to 140, but
		    // 140 does not move.
		    if (carX+36<=172) {
		        carX+=4;
                // Resetting carStep makes a new hold start again at the base speed.
                carStep = 4;
            }
            return;
		}
		// 向左走
		if (getGameAction(keyCode) == Canvas.LEFT || keyCode == Canvas.KEY_NUM4) {
		    if (carX>=4) {
		        carX-=4;
                carStep = 4;
            }
            return;
		}
	}
	
	public void keyReleased(int keyCode) {
		// 不响应
	}
	
	/**
	 * Each repeat moves the car by carStep and then grows the step by 2. After a press from 56 to
	 * 60, the repeats go to 64, 70 and 78, clamped to the range 0 to 140.
	 */
	public void keyRepeated(int keyCode) {
		// 长按向右，进步继续加大
		if (getGameAction(keyCode) == Canvas.RIGHT || keyCode == Canvas.KEY_NUM6) {
		    carX+=carStep;
		    if (carX >=140) {
		         carX = 140;
		    }
            carStep+=2;
            return;
		}
		// 长按向左，进步继续加大
		if (getGameAction(keyCode) == Canvas.LEFT || keyCode == Canvas.KEY_NUM4) {
		   carX-=carStep;
		   if (carX <=0) {
		       carX = 0;
		   }
           carStep+=2;
           return;
		}
	}

	/**
     * 未使用
     */
    public void commandAction(Command cmd, Displayable arg1) {
        // Commands are ignored; exit is handled through the soft key codes in keyPressed.
        return;
    }
    
    /**
     * 线程
     */
    public void run() {
        // 设置开始时间
        startTime = System.currentTimeMillis();
        // 循环进行tick、绘图
        while (thread == Thread.currentThread() && System.currentTimeMillis()-startTime<60*1000) {
 	        // 记录循环开始时间
        	long loopStart = System.currentTimeMillis();
            // 检查内存，如果不足就开始垃圾回收
 		    if (Runtime.getRuntime().freeMemory() < 70000) System.gc();
 		    // 计算
 		    tick();
 		    // 绘图
 		    repaint();
 		    // 最终循环开始和结束之间的时间差
 		    long loopTime = System.currentTimeMillis()-loopStart;
 		    // 休眠，以控制帧速率，每帧50毫秒
 		    try {
 		    	// Only the remainder of the 50 ms frame is slept, so a 12 ms frame sleeps 38 ms,
 		    	// and a frame of 50 ms or more runs the next one at once.
 		    	if (loopTime<50) Thread.sleep(50-loopTime);
 		    } catch (Exception ex) {
 		    	// An interrupted sleep is only printed, and the loop carries on with the next
 		    	// frame.
 		    	System.out.println("Exception in Wait");
 		    }
 	    }
        // A released thread (soft key, or the screen hidden mid-round) ends here without scoring.
        if (thread != Thread.currentThread()) return;
        // 标记为游戏结束
        playing = false;
        // 游戏结束处理函数
        gameOver();
    }

    /**
     * 游戏结束处理函数
     */
    public void gameOver() {
        // Runs on the game thread after the loop; the 3-second sleep keeps the final frame on
        // screen, and any exception is swallowed so the switch back still happens unless the soft
        // key released the thread meanwhile.
        try {
            // 强制绘图
            repaint();
            // 取得数据
            int[] data = dataRecord.load();
            // 计算新的碗数
            data[0] += score;
            // 保存数据
            dataRecord.save(data);
            // 等待3秒
            Thread.sleep(3000);
        } catch (Exception e) {}
        // 转到主游戏界面
        if (thread == Thread.currentThread()) gameArea.midlet.a.setCurrent(gameArea);
    }
    
    /**
     * 启动线程的函数
     */
	public void start() {
	    // The thread field is the identity the run loop checks, so a new thread here makes any
	    // earlier one leave its loop and return without gameOver.
	    thread = new Thread(this);
	    thread.start();
    }
	
	/**
	 * 停止线程的函数
	 */
	public void stop() {
	    // Nulling the field ends the loop at its next check, and run then returns without scoring.
	    thread = null;
    }
    
    /**
     * 手机来电等事件处理
     */
	public void hideNotify() {
	    // This applies only while the round is running; once playing is false, gameOver is already
	    // saving and waiting on the game thread.
	    if (playing) {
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
	
	/**
	 * A new thread is started only when none is held. Because run resets startTime, a resumed
	 * round gets a fresh 60 seconds but keeps score and the fruits in play.
	 */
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
