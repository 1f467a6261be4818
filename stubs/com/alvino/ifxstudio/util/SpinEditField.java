// Stand-in for the host IDE's API (Informix studio): a numeric field kept within a minimum and maximum; Up/Down step it.
package com.alvino.ifxstudio.util;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class SpinEditField extends JTextField {
    private long min = Long.MIN_VALUE;
    private long max = Long.MAX_VALUE;

    public SpinEditField() {
        setDocument(new DigitsDocument());
        setHorizontalAlignment(RIGHT);
        addKeyListener(new SpinKeys(this));
    }

    public void setMinimumValue(long min) {
        this.min = min;
    }

    public void setMaximumValue(long max) {
        this.max = max;
    }

    public long getValue() {
        long v;
        try {
            v = Long.parseLong(getText().trim());
        } catch (NumberFormatException e) {
            v = min == Long.MIN_VALUE ? 0 : min;
        }
        return Math.max(min, Math.min(max, v));
    }

    void step(int delta) {
        long v = getValue();
        if (delta > 0 ? v < max : v > min) {
            setText(String.valueOf(v + delta));
        }
    }
}

class DigitsDocument extends PlainDocument {
    public void insertString(int offs, String s, AttributeSet a) throws BadLocationException {
        StringBuffer b = new StringBuffer();
        for (int i = 0; s != null && i < s.length(); i++) {
            char c = s.charAt(i);
            if (Character.isDigit(c) || c == '-' && offs + i == 0) {
                b.append(c);
            }
        }
        super.insertString(offs, b.toString(), a);
    }
}

class SpinKeys extends KeyAdapter {
    private final SpinEditField field;

    SpinKeys(SpinEditField field) {
        this.field = field;
    }

    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_UP) {
            field.step(1);
        } else if (e.getKeyCode() == KeyEvent.VK_DOWN) {
            field.step(-1);
        }
    }
}
