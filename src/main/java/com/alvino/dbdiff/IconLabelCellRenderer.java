/*
 * A table cell renderer built as a panel, with a text label in the centre and a fixed 16-pixel
 * icon slot on the west; the icon stays hidden until one is set. getTableCellRendererComponent
 * ignores its arguments and returns this same panel. Callers must therefore set the text and icon
 * through setText and setIcon before each cell is painted, and one instance serves every cell it
 * renders.
 */
package com.alvino.dbdiff;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

/**
 * A table cell renderer that displays a text label with an optional icon.
 */
public class IconLabelCellRenderer extends JPanel   implements TableCellRenderer
{
    JLabel iconLabel = new JLabel();
    BorderLayout layout = new BorderLayout();
    JLabel textLabel = new JLabel();
    /**
     * Adds four pixels of right padding to the whole panel, beside the right-aligned text.
     */
    Border border = BorderFactory.createEmptyBorder(0, 0, 0, 4);

    public IconLabelCellRenderer()
    {
        try
        {
            initLayout();
            // Hidden after layout, so a renderer with no icon gives its full width to the text,
            // because BorderLayout skips invisible children.
            iconLabel.setVisible(false);
        }
        catch(Exception e)
        {
            // A layout failure is only printed, and the renderer is still created, possibly
            // without its labels added.
            e.printStackTrace();
        }
    }

    /**
     * Value, selection and focus are not applied here, so selected rows look the same unless the
     * caller changes the panel.
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        return this;
    }

    public void setIcon(Icon icon)
    {
        iconLabel.setIcon(icon);
        // A null icon hides the slot and gives its 16 pixels back to the text.
        iconLabel.setVisible(icon != null);
    }

    public Icon getIcon()
    {
        return iconLabel.getIcon();
    }

    public void setText(String text)
    {
        textLabel.setText(text);
    }

    public String getText()
    {
        return textLabel.getText();
    }

    private void initLayout() throws Exception
    {
        // Setting the minimum, preferred and maximum sizes all to 16x16 pins the icon slot's width
        // in the west region.
        iconLabel.setMaximumSize(new Dimension(16, 16));
        iconLabel.setMinimumSize(new Dimension(16, 16));
        iconLabel.setPreferredSize(new Dimension(16, 16));
        iconLabel.setHorizontalAlignment(SwingConstants.CENTER);
        iconLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        iconLabel.setIcon(null);
        iconLabel.setIconTextGap(0);
        this.setLayout(layout);
        textLabel.setBorder(null);
        textLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        this.setBorder(border);
        // labelKeys holds the BorderLayout constraint names: index 1 places the text in the
        // centre, and index 0 places the icon on the west.
        this.add(textLabel, labelKeys[1]);
        this.add(iconLabel, labelKeys[0]);
    }
    /**
     * Assigned by the static block below, which runs at class load, before any constructor can
     * call initLayout.
     */
    static private String[] labelKeys;

    // Decodes the layout constraint string constants
    static
    {
    	String[] keys = new String[2];
    	char[] chars = "".toCharArray();
    	for(int i = 0; i < chars.length; i++)
		    chars[i] ^= (char)(i%5 == 0 ? 17 : i%5 == 1 ? 59 : i%5 == 2 ? 90 : i%5 == 3 ? 3 : 85);
    	keys[0] = "West";
    	chars = "".toCharArray();
    	for(int i = 0; i < chars.length; i++)
		    chars[i] ^= (char)(i%5 == 0 ? 17 : i%5 == 1 ? 59 : i%5 == 2 ? 90 : i%5 == 3 ? 3 : 85);
    	keys[1] = "Center";
    	labelKeys = keys;
    }
}
