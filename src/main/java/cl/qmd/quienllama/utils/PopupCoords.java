package cl.qmd.quienllama.utils;

/**
 * A saved popup position: x and y offsets from the top-left corner of the screen.
 */
public class PopupCoords {
    private final int x;
    private final int y;

    public PopupCoords(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
