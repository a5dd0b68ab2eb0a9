/**
 * 果实类
 */
public class cFruit {

    // 果实所在X位置
    private int x;
    // 果实所在Y位置
    private int y;
    // 果实类型
    private int typeId;
    
    // 构造
    public cFruit(int x, int y, int t) {
        // 设定初始位置
        this.x = x;
        this.y = y;
        // 设定类型
        typeId = t;
    }
    
    // 设定位置
    public void setPosition(int x, int y) {
        // Both coordinates are replaced; GoOrchard.tick passes the same x and y plus 4.
        this.x = x;
        this.y = y;
    }
    
    // 取出X位置
    public int getX() {
        return x;
    }
    
    // 取出Y位置
    public int getY() {
        return y;
    }   
    
    // 取出类型
    public int getTypeID() {
        // This selects the 17-pixel column of the fruit strip that paint shifts into view; tick
        // gives values 0 to 5.
        return typeId;
    }
}
