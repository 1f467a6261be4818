// Stand-in for the host IDE's API (Informix studio): a text editor component with its action processors.
package com.alvino.ifxstudio.api.text;

import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.action.StudioActionEvent;
import com.alvino.ifxstudio.api.action.StudioActionProcessor;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuListener;

public interface TextEditor {
    JComponent getComponent();

    void setSelectedColor(Color c, boolean active);

    int getTextLength();

    int getLineStart(int line);

    boolean isPrintingSupported();

    boolean printDocument(String title, boolean lineNumbers, boolean dialog);

    void setText(String text);

    void append(String text);

    void insert(int offset, String text);

    void undo();

    void redo();

    void setEditable(boolean editable);

    Point offsetToXY(int offset);

    int xyToOffset(Point p);

    boolean isOverwriting();

    void setOverwriting(boolean overwrite);

    void select(int start, int end);

    void replace(int start, int end, String text);

    boolean isModified();

    void setModified(boolean modified);

    void addChangeListener(TextEditorChangeListener l);

    void removeChangeListener(TextEditorChangeListener l);

    void setProperty(Object key, Object value);

    Object getProperty(Object key);

    void scrollTo(int line, int offset);

    void setContentType(String type);

    String getContentType();

    boolean hasScrolling();

    int getSelectedTextLength();

    void setFont(Font font);

    void addActionProcessor(StudioActionProcessor p);

    void removeActionProcessor(StudioActionProcessor p);

    StudioActionProcessor getActionProcessor();

    int performCustomAction(StudioActionEvent event);

    void addPopupMenuListener(PopupMenuListener l);

    void removePopupMenuListener(PopupMenuListener l);

    void notifyPopupVisible(JPopupMenu menu);

    // The editor's own actions: "Select All" (code 2).
    class ActionProcessor implements StudioActionProcessor {
        private final TextEditor editor;
        private final StudioAction[] actions = new StudioAction[]{new StudioAction(2, "Select All")};

        public ActionProcessor(TextEditor editor) {
            this.editor = editor;
        }

        public StudioAction[] getSupportedActions() {
            return actions;
        }

        public boolean isActionSupported(int code) {
            return code == 2;
        }

        public boolean isActionEnabled(int code) {
            return code == 2 && editor.getTextLength() > 0;
        }

        public int performAction(StudioActionEvent event) {
            if (event.getAction().getCode() != 2) {
                return 0;
            }
            editor.select(0, editor.getTextLength());
            return 1;
        }
    }
}
