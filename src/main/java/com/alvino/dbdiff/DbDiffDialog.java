/*
 * A modal help dialog for comparing two databases, with three tabs of fixed hint text (Objects,
 * Data, Synchronize), a top hint line, and Close and Print buttons. Callers use the static show
 * method, which picks a parent type, stores the argument, selects a tab and displays the dialog.
 * initComponents builds the layout once per instance. The tab indices used in show depend on the
 * order in which initComponents adds the tabs. Print sends the joined hint texts to a printer, and
 * Close disposes the dialog.
 */
package com.alvino.dbdiff;

import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.HintTextArea;
import com.alvino.ifxstudio.util.SSJEDialog;
import com.alvino.ifxstudio.util.ServerStudioUtils;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.border.Border;

public class DbDiffDialog extends SSJEDialog {
    /**
     * These are codes passed to show, not tab indices. In the clear-flag path, TAB_FIRST selects
     * index 1 (Data) and TAB_THIRD selects index 2 (Synchronize). TAB_SECOND changes nothing, so
     * index 0 (Objects) stays selected.
     */
    static final int TAB_FIRST = 1;
    static final int TAB_SECOND = 2;
    static final int TAB_THIRD = 3;
    JTabbedPane tabbedPane = ServerStudioUtils.createSSJETabbedPane();
    GridBagLayout mainLayout = new GridBagLayout();
    JButton closeButton = new JButton();
    JButton printButton = new JButton();

    static final String topHintText = "Hints on comparing two databases: choose a tab below.";
    static final String previewHintText = "Table data is compared row by row. Rows are matched on the primary key or a unique index, so each table of a pair needs one, or key columns chosen by you. For every pair the summary shows the rows found only in the source, only in the target and the rows that differ.";
    static final String bottomHintText = "Synchronizing runs insert, update and delete statements on the chosen side so that its data matches the other side. Choose the table pairs, the direction and the commit interval. In a database without transaction logging every statement is final at once.";
    static final String sourceHintText = "Choose a source and a target database in the explorer and start the compare. Objects found in one database only and objects whose definitions differ are listed. Select an entry to see both DDL texts side by side: changed lines are yellow, inserted lines green and deleted lines red.";
    Border unusedBorder;
    JPanel firstTabPanel = new JPanel();
    JPanel secondTabPanel = new JPanel();
    JScrollPane firstScrollPane = new JScrollPane();
    HintTextArea topHintArea = new HintTextArea();
    GridBagLayout firstPanelLayout = new GridBagLayout();
    GridBagLayout secondPanelLayout = new GridBagLayout();
    HintTextArea sourceTextArea = new HintTextArea();
    JScrollPane secondScrollPane = new JScrollPane();
    HintTextArea secondTextArea = new HintTextArea();
    
    /**
     * Assigned in the static block below. Placeholder {0} is filled with the value given to show,
     * e.g. "orders" gives "table orders has no primary key or unique index; …".
     */
    static String messagePattern;
    Border unusedBorderTwo;
    Border marginBorder;
    Border marginBorderAlt;
    /**
     * Set by show before the dialog is displayed. Only its null check decides whether the top hint
     * is replaced.
     */
    String argument;

    JPanel thirdTabPanel = new JPanel();
    JScrollPane thirdScrollPane = new JScrollPane();
    HintTextArea thirdTextArea = new HintTextArea();
    GridBagLayout thirdPanelLayout = new GridBagLayout();
    Border border;

    /**
     * The parent constructors create a modal dialog. Any exception from initComponents is printed
     * and swallowed, so the caller still gets a dialog, possibly half built.
     */
    public DbDiffDialog(JDialog dialog) {
        super(dialog, true);
        try {
            initComponents();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public DbDiffDialog(JFrame frame) {
        super(frame, true);
        try {
            initComponents();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public DbDiffDialog() {
        try {
            initComponents();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Index map: 0 and 1 label the buttons, and 2 to 4 title the tabs. 5 and 7 are the print
     * success and failure texts, and 6 joins the three tab hints with blank lines. 8 is also
     * handed to the printer, and 9 prefixes the top hint. The array is set up before the static
     * block runs, since static initialisers run in textual order.
     */
    private static String[] messages = new String[]{
        "Print", "Close", "Data", "Synchronize",
        "Objects", "The hints were sent to the printer.", sourceHintText + "\n\n" + previewHintText + "\n\n" + bottomHintText, "Printing failed: ",
        "Database Compare", "Note: "
    };

    static {
        messagePattern = "table {0} has no primary key or unique index; choose its key columns before comparing its data.";
    }

    // Creates the dialog for the given parent, selects the requested tab and shows it.
    public static void show(Container container, int tab, String value) {
        // The flag from DbDiffPanel is read once. It selects between two branches for both the
        // choice of constructor and the choice of tab.
        boolean obfuscationFlag = DbDiffPanel.obfuscationFlag;
        DbDiffDialog dialog;
        // When the flag is clear, a JFrame parent uses the frame constructor and a JDialog parent
        // uses the dialog constructor. Any other container, or null, gives an ownerless dialog.
        if (!obfuscationFlag && container instanceof JFrame) {
            dialog = new DbDiffDialog((JFrame) container);
        } else if (obfuscationFlag ? container instanceof JFrame : container instanceof JDialog) {
            dialog = new DbDiffDialog((JDialog) container);
        } else {
            dialog = new DbDiffDialog((JDialog) null);
        }

        dialog.argument = value;
        if (!obfuscationFlag) {
            // For the Data tab with a value, the top hint becomes "Note: " plus the formatted
            // pattern. setVisible then blocks because the dialog is modal, and the early return
            // skips the shared setVisible at the end.
            if (tab == TAB_FIRST) {
                dialog.tabbedPane.setSelectedIndex(1);
                if (dialog.argument != null) {
                    MessageFormat formatter = new MessageFormat(messagePattern);
                    String text = messages[9] + formatter.format(new Object[] { value });
                    dialog.topHintArea.setText(text);
                }
                dialog.setVisible(true);
                return;
            }
            if (tab == TAB_THIRD) {
                dialog.tabbedPane.setSelectedIndex(2);
            }
        } else if (tab == TAB_FIRST) {
            dialog.tabbedPane.setSelectedIndex(2);
        }
        dialog.setVisible(true);
    }

    /**
     * The content pane is a three-row grid. Row 0 holds the top hint, and row 1 holds the tabbed
     * pane, two columns wide. Row 2 holds Close and Print.
     */
    private void initComponents() throws Exception {
        // A 5-pixel empty border keeps the hint text off the scroll pane edges. The third text
        // area reuses marginBorder.
        marginBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
        marginBorderAlt = BorderFactory.createEmptyBorder(5, 5, 5, 5);
        getContentPane().setLayout(mainLayout);
        closeButton.setText(messages[1]);
        closeButton.setVerticalAlignment(JButton.CENTER);
        closeButton.addActionListener(new CloseListener(this));
        printButton.setText(messages[0]);
        printButton.addActionListener(new SettingsActionForwarder(this));
        topHintArea.setText(topHintText);
        firstTabPanel.setLayout(firstPanelLayout);
        secondTabPanel.setLayout(secondPanelLayout);
        sourceTextArea.setBorder(marginBorder);
        sourceTextArea.setText(sourceHintText);
        secondTextArea.setBorder(marginBorderAlt);
        secondTextArea.setText(previewHintText);
        thirdTabPanel.setLayout(thirdPanelLayout);
        thirdTextArea.setBorder(marginBorder);
        thirdTextArea.setText(bottomHintText);
        // The tabbed pane has weights 1.0/1.0, so it alone takes extra height and width when the
        // dialog is resized.
        getContentPane().add(tabbedPane,
                             new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 5, 5), 0, 0));
        // Tabs are indexed in the order they are added: Objects 0, Data 1, Synchronize 2. show
        // relies on these indices, so reordering these calls changes which tab it opens.
        tabbedPane.add(firstTabPanel, messages[4]);
        // Width and height 0 equal GridBagConstraints.REMAINDER. As the only cell in its panel,
        // the scroll pane still fills the whole panel.
        firstTabPanel.add(firstScrollPane,
                         new GridBagConstraints(0, 0, 0, 0, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        firstScrollPane.getViewport().add(sourceTextArea, (Object)null);
        tabbedPane.add(secondTabPanel, messages[2]);
        secondTabPanel.add(secondScrollPane,
                           new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        tabbedPane.add(thirdTabPanel, messages[3]);
        secondScrollPane.getViewport().add(secondTextArea, (Object)null);
        // Close has weightx 1.0 and NORTHEAST anchoring in column 0. That pushes it right, against
        // Print in column 1.
        getContentPane().add(closeButton,
                             new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(10, 5, 10, 5), 0, 0));
        getContentPane().add(printButton,
                             new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 5, 10, 5), 0, 0));
        getContentPane().add(topHintArea,
                             new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
        thirdTabPanel.add(thirdScrollPane,
                          new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        thirdScrollPane.getViewport().add(thirdTextArea, (Object)null);
        setTitle(StudioApplication.getTitle());
        // setLocationRelativeTo(null) centres the fixed 600×500 window on the screen.
        setSize(600, 500);
        setLocationRelativeTo(null);
    }

    void closeDialog(ActionEvent actionEvent) {
        // dispose releases the window. Because the dialog is modal, this also returns control to
        // the setVisible call in show.
        dispose();
    }

    void settingsActionPerformed(ActionEvent actionEvent) {
        // Delegates to printPage with the same event.
        printPage(actionEvent);
    }

    void printPage(ActionEvent actionEvent) {
        try {
            PrinterJob printerJob = PrinterJob.getPrinterJob();
            // printDialog returns false when the user cancels. Then nothing is printed and no
            // message is shown.
            if (printerJob.printDialog()) {
                String content = messages[8];
                // Receives the joined tab hints and the dialog name. Line numbers are turned off
                // just below.
                TextPagePrinter printablePage = new TextPagePrinter(messages[6], printerJob.defaultPage(), content);
                printablePage.setShowLineNumbers(false);
                printerJob.setPrintable(printablePage);
                printerJob.print();
                // The confirmation appears only after print returns without throwing.
                JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(), messages[5], StudioApplication.getTitle(), JOptionPane.INFORMATION_MESSAGE);
            }
        } catch (PrinterException printerException) {
            // A PrinterException from print is reported three ways: a stack trace, a stderr line
            // with the triggering event, and an error dialog with the exception message.
            printerException.printStackTrace();
            System.err.println(messages[7] +
                               actionEvent.toString());
            JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(), messages[7] + printerException.getMessage(), StudioApplication.getTitle(), JOptionPane.ERROR_MESSAGE);
        }
    }

    // First decoding step: a single-character string gets its character masked.
    private static char[] prepareChars(String value) {
        char[] chars = value.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x44;
        }
        return chars;
    }

    // Second decoding step: xors every character with a rotating five-value key.
    private static String xorChars(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            char c = 0;
            switch (i % 5) {
            case 0:
                c = 'J';
                break;
            case 1:
                c = 'w';
                break;
            case 2:
                c = 16;
                break;
            case 3:
                c = '`';
                break;
            default:
                c = 'D';
            }
            chars[i] = (char)(chars[i] ^ c);
        }
        return new String(chars).intern();
    }
}
