/*
 * Draws a label whose text sits over a horizontal bar filling a percentage of its width, with an
 * optional one-pixel rectangle border. paint lets JLabel draw the background and text first, then
 * fills the bar in XOR mode against the background; paintBorder draws the outline separately.
 * Colours and font come from UIManager table keys, and the bar colour falls back to the progress
 * bar foreground.
 */
package com.alvino.dbdiff;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JLabel;
import javax.swing.UIManager;

public class PercentBarLabel extends JLabel {

    /**
     * Whole percent of the inner width to fill; with the DbDiffPanel flag clear, paint draws no
     * bar at 0 or below.
     */
    protected int percent;
    protected String text = "";
    protected boolean bordered = true;
    protected Font labelFont;
    protected Color barColor;
    /**
     * UIManager keys, read by getBarColor and updateUI.
     */
    private static String[] strings;

    static {
        String[] decoded = new String[4];
        decoded[0] = "ProgressBar.foreground";
        decoded[1] = "Table.foreground";
        decoded[2] = "Table.font";
        decoded[3] = "Table.background";
        strings = decoded;
    }

    public PercentBarLabel() {
        super();
        init();
    }

    private void init() {
        setHorizontalAlignment(CENTER);
        setHorizontalTextPosition(CENTER);
        // No look-and-feel border; paintBorder draws its own rectangle when bordered is true.
        setBorder(null);
        // Opaque so JLabel fills the background that the XOR bar is mixed with.
        setOpaque(true);
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public int getPercent() {
        return percent;
    }

    public void setBordered(boolean bordered) {
        this.bordered = bordered;
    }

    public boolean isBordered() {
        return bordered;
    }

    public void setBarColor(Color barColor) {
        this.barColor = barColor;
    }

    public Color getBarColor() {
        // An explicitly set colour wins; otherwise the UIManager progress bar foreground is looked
        // up on each call, so a look-and-feel change is picked up.
        Color color = barColor;

        if (!DbDiffPanel.obfuscationFlag) {
            if (color != null) {
                return barColor;
            }
            color = UIManager.getColor(strings[0]);
        }
        return color;
    }

    public void paint(Graphics g) {
        super.paint(g);

        int paintHeight = getHeight();
        int paintWidth = getWidth();

        int border = 1;
        int doubleBorder = border << 1;

        g.setColor(getBarColor());
        // In XOR mode pixels of the bar colour and the background swap, so text under the bar
        // stays distinguishable.
        g.setXORMode(getBackground());

        int barWidth = percent;
        if (!DbDiffPanel.obfuscationFlag) {
            if (barWidth <= 0) {
                return;
            }
            // Example: a 102-pixel-wide label at 50 percent gives (102 - 2) * 50 / 100 = 50
            // pixels, starting one pixel in from the left.
            barWidth = (paintWidth - doubleBorder) * percent / 100;
        }

        g.fillRect(border, border, barWidth, paintHeight - border);
    }

    public void paintBorder(Graphics g) {
        // With bordered false nothing is drawn; otherwise the rectangle is inset one pixel, e.g. a
        // 100 × 20 label gets drawRect(1, 1, 98, 18).
        int paintHeight = bordered ? 1 : 0;

        if (!DbDiffPanel.obfuscationFlag) {
            if (paintHeight == 0) {
                return;
            }
            paintHeight = getHeight();
        }

        int paintWidth = getWidth();

        int border = 1;

        paintWidth -= border << 1;
        paintHeight -= border << 1;

        // Ensures the outline is drawn in normal mode, not the XOR mode paint uses for the bar.
        g.setPaintMode();
        g.drawRect(border, border, paintWidth, paintHeight);
    }

    /**
     * JLabel's constructor already calls this before this class's field initialisers run, so it
     * may only use static state such as the key table; it also re-reads colours and font on each
     * look-and-feel change.
     */
    public void updateUI() {
        super.updateUI();
        setBackground(UIManager.getColor(strings[3]));
        setForeground(UIManager.getColor(strings[1]));
        setFont(UIManager.getFont(strings[2]));
    }

    // Reverses the XOR masking of an embedded string literal
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int index = 0;
        while (index < length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 7;
                    break;
                case 1:
                    key = 112;
                    break;
                case 2:
                    key = 63;
                    break;
                case 3:
                    key = 58;
                    break;
                default:
                    key = 80;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }
}
