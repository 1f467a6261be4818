/*
 * Drives a TextEditorPane through text edits, a caret move, offset and position mapping, and its
 * right-click popup. A change listener records the flags of each event into events, which is
 * cleared before each step so one toString shows exactly what that step fired. The same list later
 * receives the popup, as the event source, and the label of the action performed. The popup is
 * built from the registered action processor, and clicking one of its items hands that action to
 * the processor's performAction.
 */
package com.alvino.dbdiff;

import static org.junit.Assert.assertEquals;

import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.action.StudioActionEvent;
import com.alvino.ifxstudio.api.action.StudioActionProcessor;
import com.alvino.ifxstudio.api.text.TextEditorChangeListener;
import com.alvino.ifxstudio.api.text.TextEditorEvent;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import org.junit.Test;

public class TextEditorPaneTest {
    private final List events = new ArrayList();

    @Test
    public void firesChangesBuildsPopupAndMapsOffsets() throws Exception {
        TextEditorPane pane = new TextEditorPane();
        pane.addChangeListener(new TextEditorChangeListener() {
            public void editorChanged(TextEditorEvent e) {
                events.add(e.flags);
            }
        });
        pane.setText("select *\nfrom t\nwhere x = 1");
        // setText may fire several events, so only the last one's flags are checked, while append
        // fires exactly one.
        assertEquals(3, events.get(events.size() - 1));
        events.clear();
        pane.append(";");
        assertEquals("[3]", events.toString());
        events.clear();
        pane.select(22, 22);
        // Moving the caret without changing the text fires flags 2, not 3.
        assertEquals("[2]", events.toString());
        // Offset 22 is on the third line, which starts at 16 (8 characters plus a newline, then 6
        // plus a newline). Six characters in, that is the x. The point (7, 3) therefore counts
        // both column and line from 1.
        assertEquals(new Point(7, 3), pane.offsetToXY(22));
        assertEquals(22, pane.xyToOffset(new Point(7, 3)));

        pane.addActionProcessor(new StudioActionProcessor() {
            public StudioAction[] getSupportedActions() {
                // Code 11 is supported but disabled, and code 1 with an empty label is not
                // supported. The popup's separator stands where code 1 sits, between Paste and
                // Format.
                return new StudioAction[] {new StudioAction(10, "Copy"), new StudioAction(11, "Paste"),
                        new StudioAction(1, ""), new StudioAction(12, "Format")};
            }

            public boolean isActionSupported(int code) {
                return code >= 10;
            }

            public boolean isActionEnabled(int code) {
                return code != 11;
            }

            public int performAction(StudioActionEvent e) {
                events.add(e.getAction().getLabel());
                return 1;
            }
        });
        pane.addPopupMenuListener(new PopupMenuListener() {
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                events.add(e.getSource());
            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
            }

            public void popupMenuCanceled(PopupMenuEvent e) {
            }
        });
        JFrame frame = new JFrame();
        frame.add(pane);
        frame.setSize(300, 200);
        // The frame is shown because a popup can only appear over an invoker that is showing on
        // screen.
        frame.setVisible(true);
        events.clear();
        // A press built with popupTrigger true and button 3 opens the popup. The listener stores
        // the JPopupMenu, the event's source, as the first event after the clear.
        pane.dispatchEvent(new MouseEvent(pane, MouseEvent.MOUSE_PRESSED, 0, 0, 20, 20, 1, true, MouseEvent.BUTTON3));
        JPopupMenu popup = (JPopupMenu) events.get(0);
        StringBuffer items = new StringBuffer();
        for (int i = 0; i < popup.getComponentCount(); i++) {
            Object item = popup.getComponent(i);
            // Each item prints as its text with a plus when enabled or a minus when not, and a
            // separator prints as a bare pipe.
            items.append(item instanceof JSeparator ? "|" : ((JMenuItem) item).getText() + (((JMenuItem) item).isEnabled() ? "+" : "-") + " ");
        }
        assertEquals("Select All+ Copy+ Paste- |Format+ ", items.toString());
        ((JMenuItem) popup.getComponent(4)).doClick();
        assertEquals("Format", events.get(events.size() - 1));
        frame.dispose();
    }
}
