// Stand-in for the host IDE's API (Informix studio): jEdit's text area painter, drawing the text, selection and caret of an ob.
package org.gjt.sp.jedit.textarea;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;

public class TextAreaPainter extends JComponent {
    private final ob area;
    private boolean lineHighlight = true;

    TextAreaPainter(ob area) {
        this.area = area;
        setOpaque(false);
    }

    // highlights the caret line
    public void a(boolean lineHighlight) {
        this.lineHighlight = lineHighlight;
        repaint();
    }

    /**
     * Every line is drawn in the one foreground color with no token styles in this stub, unlike
     * jEdit's painter, which colors each token with the syntax styles picked by the text area's
     * token marker.
     */
    protected void paintComponent(Graphics g) {
        g.setFont(area.getFont());
        FontMetrics fm = g.getFontMetrics();
        int lh = fm.getHeight();
        Rectangle clip = g.getClipBounds() != null ? g.getClipBounds() : new Rectangle(0, 0, getWidth(), getHeight());
        int lines = area.y.getDefaultRootElement().getElementCount();
        int caretLine = area.f(area.dot);
        int selStart = area.getSelectionStart();
        int selEnd = area.u();
        for (int line = Math.max(0, clip.y / lh); line < lines && line * lh < clip.y + clip.height; line++) {
            int start = area.g(line);
            String text = area.lineText(line);
            if (lineHighlight && line == caretLine) {
                g.setColor(new Color(128, 128, 255, 40));
                g.fillRect(0, line * lh, getWidth(), lh);
            }
            int s = Math.max(selStart, start);
            int e = Math.min(selEnd, start + text.length() + 1);
            if (s < e) {
                int x1 = area.xOf(s);
                int x2 = e > start + text.length() ? area.xOf(start + text.length()) + fm.charWidth(' ') : area.xOf(e);
                g.setColor(new Color(51, 153, 255, 90));
                g.fillRect(x1, line * lh, x2 - x1, lh);
            }
            g.setColor(area.getForeground() != null ? area.getForeground() : Color.black);
            g.drawString(ob.expand(text), 0, line * lh + fm.getAscent());
        }
        if (area.editable && area.hasFocus()) {
            g.setColor(area.getForeground() != null ? area.getForeground() : Color.black);
            int x = area.xOf(area.dot);
            g.fillRect(x, caretLine * lh, area.D() ? fm.charWidth('m') : 1, lh);
        }
    }
}
