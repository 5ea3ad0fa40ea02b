/*
 * Immutable holder of a text, its font name, a width and a height; the constructor takes the two
 * sizes first.
 */
package app.model;

public final class StatItem {
    public final String text;
    public final String fontName;
    public final int width;
    public final int height;

    public StatItem(int width, int height, String text, String fontName) {
        this.text = text;
        this.fontName = fontName;
        this.width = width;
        this.height = height;
    }
}
