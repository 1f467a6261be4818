/*
 * Adapts the inherited ob text area to the TextEditor interface. Document edits, setText, caret
 * moves and input-method changes all end in fireChange, which sends one reused event to a cached
 * array of change listeners. A popup menu is rebuilt from the registered action processors
 * whenever processors or editability change; each menu item maps back to its StudioAction, so a
 * click is dispatched through the same processors. Popup-visibility listeners are kept in a
 * separate, lazily created list.
 */
package com.alvino.dbdiff;

import com.alvino.ifxstudio.api.action.ActionProcessorList;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.action.StudioActionEvent;
import com.alvino.ifxstudio.api.action.StudioActionProcessor;
import com.alvino.ifxstudio.api.text.TextEditor;
import com.alvino.ifxstudio.api.text.TextEditorChangeListener;
import com.alvino.ifxstudio.api.text.TextEditorEvent;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.InputMethodEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.CaretEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.text.BadLocationException;

public class TextEditorPane extends org.gjt.sp.jedit.textarea.ob implements
        TextEditor {

    private String contentType;
    /**
     * Keeps listeners in registration order without duplicates; cachedChangeListeners is a
     * snapshot array of it, reset to null on every add or remove and rebuilt lazily by fireChange.
     */
    private Vector changeListeners = new Vector(0);
    private TextEditorChangeListener[] cachedChangeListeners;
    private JPopupMenu popupMenu = new JPopupMenu();
    /**
     * Maps each popup JMenuItem to its StudioAction; it is refilled on each rebuild and read when
     * an item is clicked or its enabled state is refreshed.
     */
    private HashMap actionItems = new HashMap(0);
    private ActionListener actionItemListener = new MenuItemActionListener(this);
    private ActionProcessorList actionProcessors =
            new ActionProcessorList();
    private ArrayList popupMenuListeners;
    /**
     * Set on every document event and cleared only through setModified.
     */
    protected boolean modified;
    /**
     * A single event object reused for every notification; only its flags change between calls.
     */
    private TextEditorEvent changeEvent;

    public TextEditorPane() {
        super();
        this.e().a(false);
        this.a(new org.gjt.sp.jedit.syntax.n());
        this.a(false);
        // The field initializers for popupMenu, actionItems and actionProcessors have already run
        // at this point, so the rebuild triggered by this call finds them ready.
        this.addActionProcessor(new TextEditor.ActionProcessor(this));
        this.addMouseListener(new EditorMouseListener(this));
        a(popupMenu);
        popupMenu.addPopupMenuListener(new PopupMenuHandler(this));
        this.addInputMethodListener(new InputMethodHandler(this));
        this.addCaretListener(new EditorCaretListener(this));
    }

    /*
	 * TextEditor impl
	 */
    public JComponent getComponent() {
        return this;
    }
    
    public void setSelectedColor(Color c, boolean active) {
	}
    
    public int getTextLength() {
        return y.getLength();
    }
    
    public int getLineStart(int i) {
        return super.g(i);
    }
    
    public boolean isPrintingSupported() {
        return false;
    }
    
    public boolean printDocument(String str1, boolean flag, boolean flag1) {
        return false;
    }
    
    public void setText(String str) {
        super.setText(str);
        // Text-content changes fire mask 3, while caret and input-method paths fire mask 2.
        fireChange(3);
    }
    
    public void append(String text) {
        try {
            // An out-of-range offset makes insertString throw BadLocationException, which is
            // swallowed, so the call then does nothing and reports nothing; insert below behaves
            // the same way.
            y.insertString(y.getLength(), text, null);
        } 
        catch(BadLocationException _ex) { }
    }
    
    public void insert(int i, String text) {
        try {
            y.insertString(i, text, null);
        } 
        catch(BadLocationException _ex) { }
    }
    
    public void undo() {
        //Do nothing
    }
    
    public void redo() {
        //Do nothing
    }
 
    public void setEditable(boolean flag) {
        super.setEditable(flag);
        // The menu is rebuilt so that its items are collected again from the processors after
        // editability changes.
        rebuildPopupMenu();
    }
    
    public Point offsetToXY(int i) {
        // Positions are returned 1-based: if g gives 10 for the line found by f and i is 13, the
        // column is 13 - 10 + 1 = 4 and y is lineIdx + 1.
        int lineIdx = f(i);
        int lineStart = g(lineIdx);
        int colIdx = i - lineStart + 1;
        return new Point(colIdx, lineIdx + 1);
    }
    
    public int xyToOffset(Point p) {
        // the inverse of offsetToXY: x is the column and y the line, both from 1
        return super.g(p.y - 1) + p.x - 1;
    }
    
    public boolean isOverwriting() {
        return super.D();
    }
    
    public void setOverwriting(boolean flag) {
        //Do nothing
    }
    
    public void select(int start, int end) {
        int start1 = start;
        int end1 = end;
        // A value of -1 for either end means the end of the text: with a length of 50, select(10,
        // -1) selects 10 to 50.
        if (start1 == -1) {
            int len = getTextLength();
            start1 = len;
        }
        if (end1 == -1) {
            int len = getTextLength();
            end1 = len;
        }
        super.select(start1, end1);
    }
    
    public void replace(int start, int end, String s) {
        //Do nothing
   }
    
    /**
     * Every document change marks the editor modified before listeners hear of it, so a listener
     * that calls isModified sees true.
     */
    protected void a(DocumentEvent docEvent) {
        super.a(docEvent);
        modified = true;
        fireChange(3);
    }
    
    void onInputMethodChanged(InputMethodEvent inputmethodevent) {
        fireChange(2);
    }
    
    void onCaretMoved(CaretEvent caretevent) {
        fireChange(2);
    }
 
    public boolean isModified() {
        return modified;
    }
  
    public void setModified(boolean flag) {
        modified = flag;
    }
    
    public void addChangeListener(TextEditorChangeListener textEditorListener) {
        if (!changeListeners.contains(textEditorListener)) {
            changeListeners.add(textEditorListener);
        }
        cachedChangeListeners = null;
    }
    
    public void removeChangeListener(TextEditorChangeListener textEditorListener) {
        changeListeners.remove(textEditorListener);
        cachedChangeListeners = null;
    }
   
    public void setProperty(Object obj, Object obj1) {
        y.putProperty(obj, obj1);
    }
    
    public Object getProperty(Object obj) {
        return y.getProperty(obj);
    }
    
    public void scrollTo(int i, int j) {
        super.b(i, j);
    }
    
    public void setContentType(String str) {
        contentType = str;
    }
    
    public String getContentType() {
        return contentType;
    }
    
    public boolean hasScrolling() {
        return true;
    }
      
    void rebuildPopupMenu() {
        popupMenu.removeAll();
        actionItems.clear();
        
        StudioAction[] popupActions = actionProcessors.getSupportedActions();
        int actionCount = 0;
        for (int actionIndex = 0, l = popupActions.length; actionIndex < l; actionIndex++) {
        	boolean enabled;
        	// action code 1 marks a separator and starts a new group
        	if (popupActions[actionIndex].getCode() == 1) {
        		// A separator is added only after at least one item since the last group start, so
        		// codes [1, A, 1, 1, B] with A and B supported give A, separator, B, with no
        		// leading or doubled separator.
        		if (actionCount > 0)
        			popupMenu.addSeparator();
        		actionCount = 0;
        		continue;
        	}
        	// Only supported actions get an item; whether an item is enabled is decided later, in
        	// updateMenuItemStates.
        	enabled = actionProcessors.isActionSupported(popupActions[actionIndex].getCode());
            if (enabled) {
                JMenuItem menuItem = popupActions[actionIndex].toMenuItem();
                menuItem.addActionListener(actionItemListener);
                actionItems.put(menuItem, popupActions[actionIndex]);
                popupMenu.add(menuItem);
                actionCount++;
            }
        }
    }

    public int getSelectedTextLength() {
        int start = super.getSelectionStart();
        int end = super.u();  
        // The absolute value keeps the length non-negative whichever of u() and the selection
        // start is larger.
        return Math.abs(end - start);
    }
    
    public void setFont(Font font) {
        super.setFont(font);
    }
    
    public void addActionProcessor(StudioActionProcessor actionProcessor) {
        actionProcessors.addProcessor(actionProcessor);
        rebuildPopupMenu();
    }
       
    public void removeActionProcessor(StudioActionProcessor actionProcessor) {
        actionProcessors.removeProcessor(actionProcessor);
        rebuildPopupMenu();
    }
    
    public StudioActionProcessor getActionProcessor() {
        return actionProcessors;
    }
    
    public int performCustomAction(StudioActionEvent actionEvent) {
        return actionProcessors.performAction(actionEvent);
    }

    void updateMenuItemStates() {
    	boolean flag = DbDiffPanel.obfuscationFlag;
        // Enabled states are asked from the processors each time the popup is triggered, so they
        // reflect the state at that moment rather than at the last rebuild.
        for (Iterator it = actionItems.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next(); 
            JMenuItem item = (JMenuItem) entry.getKey();
            StudioAction action = (StudioAction) entry.getValue();
           
            item.setEnabled(actionProcessors.isActionEnabled(action.getCode()));
            if(flag) break;
        }
    }
 
    void onMousePressed(MouseEvent e) {
        // Both press and release are checked because AWT platforms differ in which of the two
        // events reports isPopupTrigger.
        if (e.isPopupTrigger()) {
            updateMenuItemStates();
        }
    }

    void onMouseReleased(MouseEvent e) {
        if (e.isPopupTrigger()) {
            updateMenuItemStates();
        }
    }
    
    void fireChange(int mask) {
    	boolean flag = DbDiffPanel.obfuscationFlag;
        TextEditorEvent evt = changeEvent;
        // The event object is created on first use and kept for later calls.
        if((evt==null) && !flag) 
        	evt = (changeEvent = new TextEditorEvent());
        changeEvent.flags = mask;
        // The listener array is rebuilt only after an add or remove has cleared it, so repeated
        // notifications reuse one array.
        if((cachedChangeListeners==null)||flag) 
        	cachedChangeListeners = (TextEditorChangeListener[])
        		changeListeners.toArray(
        				new TextEditorChangeListener[changeListeners.size()]);
        TextEditorChangeListener textEditorListener;
        int i = 0; int l = cachedChangeListeners.length;
        while (i < l) {
            textEditorListener = cachedChangeListeners[i++];
            textEditorListener.editorChanged(changeEvent);
            if(flag) break;
        }
    }
      
    void onMenuItemAction(JMenuItem menuItem) {
        // Items missing from the map are ignored; a known item's action goes through
        // performCustomAction to the processor list.
        StudioAction action = (StudioAction) actionItems.get(menuItem);
        if (action != null) {
            performCustomAction(new StudioActionEvent(this, action));
        }
    }
    
    public void addPopupMenuListener(PopupMenuListener listener) {
        // The list is created on the first add.
        if((popupMenuListeners == null) && !DbDiffPanel.obfuscationFlag) 
        	popupMenuListeners = new ArrayList();
        popupMenuListeners.add(listener);
    }
    
    public void removePopupMenuListener(PopupMenuListener listener) {
        // Removing before any listener was added returns without effect.
        if ((popupMenuListeners == null) && !DbDiffPanel.obfuscationFlag) 
        	return;
        popupMenuListeners.remove(listener);
    }
    
    public void notifyPopupVisible(JPopupMenu popupMenu) {
        firePopupWillBecomeVisible(popupMenu);
    }
    
    private void firePopupWillBecomeVisible(JPopupMenu popupMenu) {
    	boolean flag = DbDiffPanel.obfuscationFlag;
        if ((popupMenuListeners == null) && !flag) 
        	return;
        Iterator it = popupMenuListeners.iterator();
        PopupMenuEvent event = new PopupMenuEvent(popupMenu);
        while (it.hasNext()) {
            PopupMenuListener listener = (PopupMenuListener) it.next();
            // A Throwable from a listener is caught and printed, so it never reaches the code that
            // showed the popup.
            try {
                listener.popupMenuWillBecomeVisible(event);
            } 
            catch (Throwable th) {
                th.printStackTrace();
                if(flag) break;
            }
        }
    }
    
 
}
