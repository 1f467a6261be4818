package com.alvino.dbdiff;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.event.DocumentEvent;

public class DiffTextArea extends org.gjt.sp.jedit.textarea.ob {
    private DiffLineModel model = new DiffLineModel(1);
    private boolean wrapLines;

    public int getLineCount() {
        return y.getDefaultRootElement().getElementCount();
    }

    public Object getModel() {
        return model;
    }

    public JComponent getPainter() {
        return e();
    }

    public void setCaretLine(int line) {
        select(g(line), g(line));
    }

    public void setCaretColumn(int column) {
        int offset = g(f(getSelectionStart())) + column;
        select(offset, offset);
    }

    public void setSyntaxStyle(org.gjt.sp.jedit.syntax.f style) {
        a(style);
    }

    // with wrapping on the text follows the width of the view instead of scrolling sideways
    public void setWrapLines(boolean wrap) {
        wrapLines = wrap;
        revalidate();
    }

    public boolean getScrollableTracksViewportWidth() {
        return wrapLines || super.getScrollableTracksViewportWidth();
    }

    // a new text gets new lines without marks
    protected void a(DocumentEvent event) {
        model = new DiffLineModel(getLineCount());
        super.a(event);
    }

    // line backgrounds by the styles of the model's lines; the painter draws the text over them
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        int height = getFontMetrics(getFont()).getHeight();
        Rectangle clip = g.getClipBounds() != null ? g.getClipBounds() : new Rectangle(0, 0, getWidth(), getHeight());
        int top = e().getY();
        for (int i = Math.max(0, (clip.y - top) / height); i < model.getRowCount() && top + i * height < clip.y + clip.height; i++) {
            if (model.lineAt(i).style instanceof Color) {
                g.setColor((Color) model.lineAt(i).style);
                g.fillRect(0, top + i * height, getWidth(), height);
            }
        }
    }
}
