// Stand-in for the host IDE's API (Informix studio): jEdit's text area (obfuscated name), its text in the Document y.
package org.gjt.sp.jedit.textarea;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.PlainDocument;

/**
 * The stub implements Scrollable so that it can sit in a JScrollPane, unlike jEdit's text area,
 * which lays out and drives its own vertical and horizontal scroll bars.
 */
public class ob extends JComponent implements Scrollable {
    public static int M;
    protected Document y = new PlainDocument();
    private final TextAreaPainter painter = new TextAreaPainter(this);
    private JPopupMenu popup;
    private boolean overwrite;
    boolean editable = true;
    int dot;
    int mark;

    public ob() {
        setLayout(new BorderLayout());
        add(painter);
        setOpaque(true);
        setFocusable(true);
        setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
        setBackground(UIManager.getColor("TextArea.background"));
        setForeground(UIManager.getColor("TextArea.foreground"));
        y.addDocumentListener(new DocumentRelay(this));
        InputHandler input = new InputHandler(this);
        addKeyListener(input);
        addMouseListener(input);
        addMouseMotionListener(input);
    }

    public TextAreaPainter e() {
        return painter;
    }

    // token marker: the stand-in paints plain text
    public void a(org.gjt.sp.jedit.syntax.f marker) {
    }

    // overwrite mode on/off
    public void a(boolean overwrite) {
        this.overwrite = overwrite;
    }

    public boolean D() {
        return overwrite;
    }

    // right-click popup menu
    public void a(JPopupMenu popup) {
        this.popup = popup;
    }

    protected void a(DocumentEvent event) {
        int len = y.getLength();
        dot = Math.min(dot, len);
        mark = Math.min(mark, len);
        revalidate();
        painter.repaint();
    }

    public void setText(String text) {
        try {
            y.remove(0, y.getLength());
            y.insertString(0, text == null ? "" : text, null);
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        }
        select(0, 0);
    }

    public String getText() {
        try {
            return y.getText(0, y.getLength());
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        painter.repaint();
    }

    public int f(int offset) {
        return y.getDefaultRootElement().getElementIndex(offset);
    }

    public int g(int line) {
        Element root = y.getDefaultRootElement();
        return line < 0 || line >= root.getElementCount() ? -1 : root.getElement(line).getStartOffset();
    }

    // offset at the painter position x, y
    public int f(int x, int y) {
        int line = Math.max(0, Math.min(y / lineHeight(), this.y.getDefaultRootElement().getElementCount() - 1));
        String text = lineText(line);
        FontMetrics fm = getFontMetrics(getFont());
        int col = 0;
        while (col < text.length() && fm.stringWidth(expand(text.substring(0, col + 1))) - fm.charWidth(text.charAt(col)) / 2 < x) {
            col++;
        }
        return g(line) + col;
    }

    // scrolls so that column offset of the line shows
    public void b(int line, int offset) {
        int start = g(line);
        if (start >= 0) {
            scrollRectToVisible(new Rectangle(painter.getX() + xOf(start + offset), painter.getY() + line * lineHeight(), 2, lineHeight()));
        }
    }

    public int getSelectionStart() {
        return Math.min(dot, mark);
    }

    public int u() {
        return Math.max(dot, mark);
    }

    public void select(int start, int end) {
        int len = y.getLength();
        mark = Math.max(0, Math.min(start, len));
        dot = Math.max(0, Math.min(end, len));
        painter.repaint();
        CaretEvent ev = new TextAreaCaretEvent(this);
        CaretListener[] ls = listenerList.getListeners(CaretListener.class);
        for (int i = 0; i < ls.length; i++) {
            ls[i].caretUpdate(ev);
        }
    }

    public void addCaretListener(CaretListener l) {
        listenerList.add(CaretListener.class, l);
    }

    int lineHeight() {
        return getFontMetrics(getFont()).getHeight();
    }

    String lineText(int line) {
        Element e = y.getDefaultRootElement().getElement(line);
        try {
            return y.getText(e.getStartOffset(), e.getEndOffset() - 1 - e.getStartOffset());
        } catch (BadLocationException ex) {
            return "";
        }
    }

    static String expand(String s) {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == '\t') {
                do {
                    b.append(' ');
                } while (b.length() % 8 != 0);
            } else {
                b.append(s.charAt(i));
            }
        }
        return b.toString();
    }

    // painter x of an offset
    int xOf(int offset) {
        int line = f(offset);
        String text = lineText(line);
        return getFontMetrics(getFont()).stringWidth(expand(text.substring(0, Math.min(text.length(), offset - g(line)))));
    }

    void moveCaret(int offset, boolean extend) {
        select(extend ? mark : offset, offset);
        int line = f(dot);
        b(line, dot - g(line));
    }

    void replaceSelection(String text) {
        if (!editable) {
            return;
        }
        try {
            int start = getSelectionStart();
            int len = u() - start;
            if (len == 0 && overwrite && text.length() == 1 && start < y.getLength() && !"\n".equals(y.getText(start, 1))) {
                len = 1;
            }
            y.remove(start, len);
            y.insertString(start, text, null);
            moveCaret(start + text.length(), false);
        } catch (BadLocationException e) {
            Toolkit.getDefaultToolkit().beep();
        }
    }

    void copy() {
        try {
            if (u() > getSelectionStart()) {
                String s = y.getText(getSelectionStart(), u() - getSelectionStart());
                Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(s), null);
            }
        } catch (Exception e) {
            Toolkit.getDefaultToolkit().beep();
        }
    }

    void paste() {
        try {
            replaceSelection((String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
        } catch (Exception e) {
            Toolkit.getDefaultToolkit().beep();
        }
    }

    void showPopup(MouseEvent e) {
        if (popup != null) {
            popup.show(this, e.getX(), e.getY());
        }
    }

    protected void paintComponent(Graphics g) {
        if (isOpaque()) {
            g.setColor(getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
        }
    }

    public Dimension getPreferredSize() {
        if (isPreferredSizeSet()) {
            return super.getPreferredSize();
        }
        int lines = y.getDefaultRootElement().getElementCount();
        FontMetrics fm = getFontMetrics(getFont());
        int width = 0;
        for (int i = 0; i < lines; i++) {
            width = Math.max(width, fm.stringWidth(expand(lineText(i))));
        }
        return new Dimension(width + fm.charWidth('m') + 4, lines * fm.getHeight() + 4);
    }

    public Dimension getPreferredScrollableViewportSize() {
        return getPreferredSize();
    }

    public int getScrollableUnitIncrement(Rectangle visible, int orientation, int direction) {
        return orientation == SwingConstants.VERTICAL ? lineHeight() : getFontMetrics(getFont()).charWidth('m');
    }

    public int getScrollableBlockIncrement(Rectangle visible, int orientation, int direction) {
        return orientation == SwingConstants.VERTICAL ? visible.height : visible.width;
    }

    public boolean getScrollableTracksViewportWidth() {
        return getParent() != null && getParent().getWidth() > getPreferredSize().width;
    }

    public boolean getScrollableTracksViewportHeight() {
        return getParent() != null && getParent().getHeight() > getPreferredSize().height;
    }
}

class TextAreaCaretEvent extends CaretEvent {
    TextAreaCaretEvent(ob source) {
        super(source);
    }

    public int getDot() {
        return ((ob) getSource()).dot;
    }

    public int getMark() {
        return ((ob) getSource()).mark;
    }
}

class DocumentRelay implements DocumentListener {
    private final ob area;

    DocumentRelay(ob area) {
        this.area = area;
    }

    public void insertUpdate(DocumentEvent e) {
        area.a(e);
    }

    public void removeUpdate(DocumentEvent e) {
        area.a(e);
    }

    public void changedUpdate(DocumentEvent e) {
        area.a(e);
    }
}

class InputHandler implements KeyListener, MouseListener, MouseMotionListener {
    private final ob area;

    InputHandler(ob area) {
        this.area = area;
    }

    public void keyTyped(KeyEvent e) {
        char c = e.getKeyChar();
        if ((c >= ' ' && c != 127 || c == '\n' || c == '\t') && !e.isControlDown() && !e.isAltDown()) {
            area.replaceSelection(String.valueOf(c));
        }
    }

    public void keyPressed(KeyEvent e) {
        int dot = area.dot;
        int line = area.f(dot);
        int col = dot - area.g(line);
        boolean shift = e.isShiftDown();
        switch (e.getKeyCode()) {
            case KeyEvent.VK_LEFT:
                area.moveCaret(Math.max(0, dot - 1), shift);
                break;
            case KeyEvent.VK_RIGHT:
                area.moveCaret(Math.min(area.y.getLength(), dot + 1), shift);
                break;
            case KeyEvent.VK_UP:
            case KeyEvent.VK_DOWN:
                int to = line + (e.getKeyCode() == KeyEvent.VK_UP ? -1 : 1);
                if (area.g(to) >= 0) {
                    area.moveCaret(Math.min(area.g(to) + col, area.g(to) + area.lineText(to).length()), shift);
                }
                break;
            case KeyEvent.VK_HOME:
                area.moveCaret(area.g(line), shift);
                break;
            case KeyEvent.VK_END:
                area.moveCaret(area.g(line) + area.lineText(line).length(), shift);
                break;
            case KeyEvent.VK_INSERT:
                area.a(!area.D());
                break;
            case KeyEvent.VK_BACK_SPACE:
            case KeyEvent.VK_DELETE:
                if (area.u() == area.getSelectionStart()) {
                    int from = e.getKeyCode() == KeyEvent.VK_DELETE ? dot : dot - 1;
                    if (from < 0 || from >= area.y.getLength()) {
                        return;
                    }
                    area.select(from, from + 1);
                }
                area.replaceSelection("");
                break;
            case KeyEvent.VK_A:
                if (e.isControlDown()) {
                    area.select(0, area.y.getLength());
                }
                break;
            case KeyEvent.VK_C:
                if (e.isControlDown()) {
                    area.copy();
                }
                break;
            case KeyEvent.VK_X:
                if (e.isControlDown() && area.editable) {
                    area.copy();
                    area.replaceSelection("");
                }
                break;
            case KeyEvent.VK_V:
                if (e.isControlDown()) {
                    area.paste();
                }
                break;
            default:
                return;
        }
        e.consume();
    }

    public void keyReleased(KeyEvent e) {
    }

    public void mousePressed(MouseEvent e) {
        area.requestFocusInWindow();
        if (e.isPopupTrigger()) {
            area.showPopup(e);
        } else if (e.getButton() == MouseEvent.BUTTON1) {
            area.moveCaret(area.f(e.getX() - area.e().getX(), e.getY() - area.e().getY()), e.isShiftDown());
        }
    }

    public void mouseReleased(MouseEvent e) {
        if (e.isPopupTrigger()) {
            area.showPopup(e);
        }
    }

    public void mouseDragged(MouseEvent e) {
        area.moveCaret(area.f(e.getX() - area.e().getX(), e.getY() - area.e().getY()), true);
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mouseMoved(MouseEvent e) {
    }
}
