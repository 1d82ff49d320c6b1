package cn.com.ad4.quad.base;

/**
 * Size of a native view ad in dp; -1 is the full width and -2 an automatic height.
 */
public class QuadADSize {
    private final int width;
    private final int height;

    public QuadADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
