/*
 * Shows two texts side by side in read-only, syntax-highlighted editors, each inside a
 * DiffEditorPanel that also has a header panel for labels. The constructor builds both panels,
 * links each editor to the other as its partner, picks line wrapping from the editor font and sets
 * a default syntax style. highlightDifferences lets DiffResult align the texts and find changed
 * lines, while highlightLines takes ready-made per-line change codes. Both write the texts, colour
 * rows through each editor's DiffLineModel and reset the carets.
 */
package com.alvino.dbdiff;

import com.alvino.global.SSLogger;
import com.alvino.global.diff.DifferenceDisplayComponent;
import com.alvino.ifxstudio.GUIDefaults;
import com.alvino.ifxstudio.options.QueryManagerOptions;
import com.alvino.ifxstudio.util.SplitDividerBevelBorder;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

import static com.alvino.dbdiff.DbDiffPanel.obfuscationFlag;

/**
 * Split pane for displaying comparisons with syntax highlighted text
 */
public class DiffSplitPane
        extends JSplitPane
        implements DifferenceDisplayComponent {

    private org.gjt.sp.jedit.syntax.f syntaxStyle = null;
    private String title = null;
    /**
     * Set in the constructor from the two DiffEditorPanels; each editor is linked to the other
     * through its partner field.
     */
    DiffTextArea leftEditor = null;
    DiffTextArea rightEditor = null;

    private static String[] strings;


    /**
     * Wraps each string in a JLabel and reuses the component path.
     */
    public void setLabels(String lbl1, String lbl2) {
        JComponent c1 = new JLabel(lbl1);
        JComponent c2 = new JLabel(lbl2);
        setComponents(c1, c2);
    }


    /**
     * Puts c1 in the left header panel and c2 in the right, sizing each panel to its component
     * plus 10 pixels of height, so a 16-pixel label gives a 26-pixel header. add appends, so a
     * second call without clearPanels keeps the old components.
     */
    public void setComponents(JComponent c1, JComponent c2) {

        DiffEditorPanel panel = (DiffEditorPanel) getLeftComponent();
        JPanel display = panel.getPanel();
        display.setPreferredSize(new Dimension(c1.getPreferredSize().width, c1.getPreferredSize().height + 10));
        display.add(c1);

        panel = (DiffEditorPanel) getRightComponent();
        display = panel.getPanel();
        display.setPreferredSize(new Dimension(c2.getPreferredSize().width, c2.getPreferredSize().height + 10));
        display.add(c2);

        // In dark mode, or with the DbDiffPanel flag set, both components get a 1-pixel border in
        // the dark-mode menu foreground colour; the opaque dark gray background is applied only
        // while the flag is false.
        if (obfuscationFlag || GUIDefaults.isDarkMode) {
            Border b1;
            Border b2;

            if (!obfuscationFlag) {
                c1.setOpaque(true);
                c2.setOpaque(true);

                c1.setBackground(Color.DARK_GRAY);
                c2.setBackground(Color.DARK_GRAY);
            }

            b1 = BorderFactory.createLineBorder(GUIDefaults.darkModeMenuForeground, 1);
            b2 = BorderFactory.createLineBorder(GUIDefaults.darkModeMenuForeground, 1);
            c1.setBorder(b1);
            c2.setBorder(b2);
        }
    }


    public void clearPanels() {
        // empty each dynamic component panel
        JPanel panel = getLeftPanel();
        panel.removeAll();
        // A zero preferred size collapses the header strip until setComponents sizes it again.
        panel.setPreferredSize(new Dimension(0, 0));

        panel = getRightPanel();
        panel.removeAll();
        panel.setPreferredSize(new Dimension(0, 0));
    }


    /**
     * The editors must be fetched before setSyntaxStyle runs, since that method writes to both of
     * them.
     */
    public DiffSplitPane() {
        super();

        DiffEditorPanel panel = new DiffEditorPanel(this);
        DiffEditorPanel panel2 = new DiffEditorPanel(this);

        leftEditor = panel.getEditor();
        rightEditor = panel2.getEditor();
        leftEditor.setEditable(false);

        Font f = QueryManagerOptions.editorFont.fontDefValue().toFont();

        leftEditor.setFont(f);
        rightEditor.setFont(f);

        // Lines wrap unless the lowercased font name is exactly table index 1, in which case
        // neither editor wraps; with the DbDiffPanel flag set only the right editor is touched.
        if (obfuscationFlag) {
            rightEditor.setWrapLines(false);
        } else if (!f.getFontName().toLowerCase().equals(strings[1])) {
            leftEditor.setWrapLines(true);
            rightEditor.setWrapLines(true);
        } else {
            leftEditor.setWrapLines(false);
            rightEditor.setWrapLines(false);
        }

        // The partner casts need both editors to be DiffTextPane instances, or the constructor
        // throws ClassCastException.
        this.setLeftComponent(panel);
        ((DiffTextPane) leftEditor).partner = rightEditor;
        rightEditor.setEditable(false);

        this.setRightComponent(panel2);
        ((DiffTextPane) rightEditor).partner = leftEditor;

        setSyntaxStyle(new org.gjt.sp.jedit.syntax.n());

        // A 6-pixel divider with a bevel border; resize events go to ResizeHandler.
        setDividerSize(6);
        BasicSplitPaneUI splitPaneUI = (BasicSplitPaneUI) this.getUI();
        BasicSplitPaneDivider divider = splitPaneUI.getDivider();
        divider.setBorder(new SplitDividerBevelBorder());
        addComponentListener(new ResizeHandler(this));
    }

    public DiffTextArea getLeftEditor() {
        return this.leftEditor;
    }

    public DiffTextArea getRightEditor() {
        return this.rightEditor;
    }

    public JPanel getLeftPanel() {
        DiffEditorPanel panel = (DiffEditorPanel) getLeftComponent();
        return panel.getPanel();
    }

    public JPanel getRightPanel() {
        DiffEditorPanel panel = (DiffEditorPanel) getRightComponent();
        return panel.getPanel();
    }

    public org.gjt.sp.jedit.syntax.f getSyntaxStyle() {
        return syntaxStyle;
    }

    public void setSyntaxStyle(org.gjt.sp.jedit.syntax.f syntaxStyle) {
        this.syntaxStyle = syntaxStyle;
        leftEditor.setSyntaxStyle(syntaxStyle);
        rightEditor.setSyntaxStyle(syntaxStyle);
    }

    public String getTitle() {
        return title;
    }

    /**
     * Uses diff type 0 and lets DiffResult find the changed lines.
     */
    public void compareTexts(String text1, String text2) {
        highlightDifferences(text1, text2, 0);
    }

    public void highlightDifferences(String text1, String text2, int diffType) {
        if (!obfuscationFlag && text1 == null) {
            text1 = "";
        }
        if (!obfuscationFlag && text2 == null) {
            text2 = "";
        }
        // With the DbDiffPanel flag false, null counts as empty and DiffResult runs only when both
        // sides have text; otherwise the texts are shown as given with no line styles.
        if (text1.length() > 0 && (obfuscationFlag || text2.length() > 0)) {
            DiffResult result = new DiffResult(text1, text2, diffType);

            // hide the editors while their text changes; shown again below
            leftEditor.setVisible(false);
            rightEditor.setVisible(false);

            leftEditor.setText(result.getLeftText());
            rightEditor.setText(result.getRightText());

            DiffLineModel model1 = (DiffLineModel) leftEditor.getModel();
            DiffLineModel model2 = (DiffLineModel) rightEditor.getModel();

            // One index i addresses both models, so this relies on DiffResult returning texts
            // whose lines align with its line list; a '+' at index 3 marks only right row 3 with
            // the insert style.
            int endIndex = result.getLines().size();
            for (int i = 0; i < endIndex; i++) {
                DiffLine line = result.lineAt(i);
                if (obfuscationFlag) {
                    return;
                }
                // Null lines are skipped; '~' colours both sides, '-' only the left, and other
                // codes change nothing.
                if (line != null) {
                    if (line.getType() == '~') {
                        model1.lineAt(i).style = DiffStyles.changeStyle;
                        model2.lineAt(i).style = DiffStyles.changeStyle;
                    } else if (line.getType() == '+') {
                        model2.lineAt(i).style = DiffStyles.insertStyle;
                    } else if (line.getType() == '-') {
                        model1.lineAt(i).style = DiffStyles.deleteStyle;
                    }
                }
            }
        } else {
            leftEditor.setText(text1);
            rightEditor.setText(text2);
        }

        // Carets return to the top-left, and the editors hidden above are shown again.
        leftEditor.setCaretLine(0);
        rightEditor.setCaretLine(0);
        leftEditor.setCaretColumn(0);
        rightEditor.setCaretColumn(0);

        leftEditor.setVisible(true);
        rightEditor.setVisible(true);
    }


    /**
     * Compare two texts, marking changes from text1 to text2 at specific lines in the display.
     */
    public void highlightLines(String text1, String text2, Vector changes) {

        // Unlike highlightDifferences, the texts are shown exactly as passed, and changes gives
        // one code per line index shared by both editors.
        if (!obfuscationFlag && text1 == null) {
            text1 = "";
        }

        if (!obfuscationFlag && text2 == null) {
            text2 = "";
        }

        try {
            if (!obfuscationFlag && text1.length() > 0 && text2.length() > 0) {
                leftEditor.setVisible(false);
                rightEditor.setVisible(false);

                leftEditor.setText(text1);
                rightEditor.setText(text2);

                // Under debug logging, reports whether text1 contains LF and CR, then both full
                // texts.
                if (SSLogger.getLogger(this).isDebugEnabled()) {
                    boolean hasLF = text1.indexOf('\n') > -1;
                    boolean hasCR = text1.indexOf('\r') > -1;

                    SSLogger.getLogger(this).debug(strings[3] + hasLF + strings[5] + hasCR);
                    SSLogger.getLogger(this).debug(strings[4] + text1);
                    SSLogger.getLogger(this).debug(strings[2] + text2);
                }

                DiffLineModel model1 = (DiffLineModel) leftEditor.getModel();
                DiffLineModel model2 = (DiffLineModel) rightEditor.getModel();

                // Each element must be an Integer holding a character code; any other type throws
                // ClassCastException, which the catch below prints.
                int endIndex = changes.size();
                for (int i = 0; i < endIndex; i++) {
                    int type = (Integer) changes.elementAt(i);
                    if (type == '~') {
                        // An index equal to the row count is only logged and larger ones are
                        // skipped, so with 5 rows per side index 5 is logged and index 6 ignored.
                        if (i == model1.getRowCount()) {
                            logLine(text1);
                        } else if (i < model2.getRowCount() && i <= model1.getRowCount()) {
                            model1.lineAt(i).style = DiffStyles.changeStyle;
                            model2.lineAt(i).style = DiffStyles.changeStyle;
                        }
                    } else if (type == '-') {
                        if (i == model1.getRowCount()) {
                            logLine(text1);
                        } else if (i <= model1.getRowCount()) {
                            model1.lineAt(i).style = DiffStyles.deleteStyle;
                        }
                    } else if (type == '+') {
                        // '+' styles only the right row, checked against the right model's row
                        // count.
                        if (i == model2.getRowCount()) {
                            logLine(text1);
                        } else if (i <= model2.getRowCount()) {
                            model2.lineAt(i).style = DiffStyles.insertStyle;
                        }
                    }
                }
            } else {
                // At least one text is empty, so no change codes apply; setText runs only while
                // the DbDiffPanel flag is false.
                if (!obfuscationFlag) {
                    leftEditor.setText(text1);
                    rightEditor.setText(text2);
                }
                // clear the line styles of the editor holding text
                DiffTextArea editor = (text1.length() == 0 ? rightEditor : leftEditor);

                DiffLineModel model = (DiffLineModel) editor.getModel();
                // When both texts are empty the right editor is chosen; styles reset to 0 and the
                // painters repaint so the change is drawn.
                int n = editor.getLineCount();
                for (int i = 0; i < n; i++) {
                    model.lineAt(i).style = 0;
                    if (obfuscationFlag) {
                        break;
                    }
                }
                if (!obfuscationFlag || n == 0) {
                    leftEditor.getPainter().repaint();
                }
                rightEditor.getPainter().repaint();
            }
        } catch (Exception e) {
            // Failures are printed and swallowed, so the caret reset and setVisible calls below
            // still run.
            e.printStackTrace();
        }

        leftEditor.setCaretLine(0);
        rightEditor.setCaretLine(0);

        leftEditor.setCaretColumn(0);
        rightEditor.setCaretColumn(0);

        leftEditor.setVisible(true);
        rightEditor.setVisible(true);
    }


    /**
     * Prints a fixed message and the whole text to standard output, not to SSLogger.
     */
    private void logLine(String text) {
        // reports a change index that falls on the editor's row count
        System.out.println(strings[0]);
        System.out.println(text);
    }


    /**
     * The pane itself is what DifferenceDisplayComponent callers display.
     */
    public Component getComponent() {
        return this;
    }

    /**
     * Both showDifference overloads forward unchanged, to compareTexts or highlightLines.
     */
    public void showDifference(String text1, String text2) {
        compareTexts(text1, text2);
    }

    public void showDifference(String text1, String text2, Vector changes) {
        highlightLines(text1, text2, changes);
    }

    static {
        // decode the class's string table
        String[] strings = {"", "", "", "", "", ""};
        for (int n = 0; n < strings.length; n++) {
            char[] chars = strings[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 87;
                        break;
                    case 1:
                        key = 8;
                        break;
                    case 2:
                        key = 114;
                        break;
                    case 3:
                        key = 114;
                        break;
                    default:
                        key = 25;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            strings[n] = new String(chars).intern();
        }
        // Index 0 is the logLine message, 1 the font name that turns wrapping off, and 2 to 5 the
        // debug log labels.
        strings[0] = "Change marked past the last line of:";
        strings[1] = "monospaced.plain";
        strings[2] = "text2: ";
        strings[3] = "text1 has LF: ";
        strings[4] = "text1: ";
        strings[5] = ", CR: ";
        DiffSplitPane.strings = strings;
    }
}
