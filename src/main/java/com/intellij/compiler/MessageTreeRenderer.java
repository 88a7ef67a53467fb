/*
 * Paints rows of the compiler message tree. A file node shows a source icon and a bold name. A
 * message node shows its category icon, a one-line prefix with category and location, and the
 * message lines stacked to the prefix's right. One component is reused for every cell:
 * getTreeCellRendererComponent copies the node's data into fields and returns this, and paint and
 * getPreferredSize read those fields, so that call must come first. updateUI reloads colors and
 * fonts from the look and feel.
 */
package com.intellij.compiler;

import com.intellij.util.IconLoader;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

public class MessageTreeRenderer extends JComponent implements TreeCellRenderer {
    private boolean selected;
    private boolean hasFocus;
    private boolean expanded;
    private boolean drawsFocusBorder;

    private Color selectedForeground;
    private Color textForeground;
    private Color selectedBackground;
    private Color textBackground;
    private Color selectedBorderColor;
    private Color highlightBackground;
    private Color errorColor = new Color(128, 0, 0);
    private Color grayColor = new Color(0x99, 0x99, 0x99);
    private Font plainFont;
    private Font boldFont;

    private Icon icon;
    /**
     * Per-cell state: text is drawn once on the first row, and lines are drawn one per row to its
     * right.
     */
    private String text;
    private String[] lines;
    private boolean isFileNode;
    private Font currentFont;

    /**
     * Loaded once for the class and shared by every renderer instance.
     */
    private static Icon sourceIcon = IconLoader.loadIcon("/nodes/javaSource.gif");
    private static Icon errorIcon = IconLoader.loadIcon("/compiler/error.gif");
    private static Icon warningIcon = IconLoader.loadIcon("/compiler/warning.gif");
    private static Icon infoIcon = IconLoader.loadIcon("/compiler/information.gif");

    public MessageTreeRenderer() {
        highlightBackground = new Color(255, 255, 150);
        updateUI();
    }

    /**
     * A CompileMessageNode gives its text lines and a prefix made of its category prefix followed
     * by its location text. Any other node shows its toString as a single line with an empty
     * prefix, and a null toString becomes an empty string.
     */
    public Component getTreeCellRendererComponent(JTree tree, Object value,
                                                  boolean selected, boolean expanded,
                                                  boolean leaf, int row, boolean hasFocus)
    {
        if (value instanceof CompileMessageNode) {
            lines = ((CompileMessageNode) value).getText();
            text = ((CompileMessageNode)value).getCategoryPrefix() + ((CompileMessageNode) value).getLocationText();
        }
        else {
            lines = new String[1];
            lines [0] = value.toString();
            if (lines [0] == null) lines [0] = "";
            text = "";
        }
        this.hasFocus = hasFocus;
        this.selected = selected;
        icon = null;
        isFileNode = value instanceof FileNode;
        Font font = getFont();
        // File nodes use the bold font; all other nodes use the plain one.
        if (isFileNode) {
            currentFont = boldFont;
        }
        else {
            currentFont = plainFont;
        }
        if (value instanceof FileNode) {
            if (sourceIcon != null) {
                icon = sourceIcon;
            }
        }
        else if (value instanceof CompileMessageNode) {
            // The category chooses the icon shown at the left of the row.
            int category = ((CompileMessageNode) value).getCategory();
            // Categories other than INFORMATION_ALT, ERROR and WARNING get no icon.
            if (category == CompileMessageHandler.ERROR) {
                icon = errorIcon;
            }
            else if (category == CompileMessageHandler.WARNING) {
                icon = warningIcon;
            }
            else if (category == CompileMessageHandler.INFORMATION_ALT) {
                icon = infoIcon;
            }
        }
        return this;
    }

    /**
     * Also run from the constructor, so every color and font field is set before the first cell is
     * rendered; running it again picks up a changed look and feel.
     */
    public void updateUI() {
        super.updateUI();
        selectedForeground = UIManager.getColor("Tree.selectionForeground");
        textForeground = UIManager.getColor("Tree.textForeground");
        selectedBackground = UIManager.getColor("Tree.selectionBackground");
        textBackground = UIManager.getColor("Tree.textBackground");
        selectedBorderColor = UIManager.getColor("Tree.selectionBorderColor");
        plainFont = UIManager.getFont("Tree.font");
        // Derived from the plain tree font, so the two fonts share family and size.
        boldFont = plainFont.deriveFont(Font.BOLD);
        Object value = UIManager.get("Tree.drawsFocusBorderAroundIcon");
        // A missing UI default counts as false.
        drawsFocusBorder = (value != null) && ((Boolean) value).booleanValue();
    }

    public void paint(Graphics graphics) {
        Color background;
        Color foreground;
        // Selection colors need the row to be both selected and focused, while the border below
        // needs only one of them.
        if (selected && hasFocus) {
            background = selectedBackground;
            foreground = selectedForeground;
        }
        else {
            background = textBackground;
            foreground = textForeground;
        }

        // The icon is drawn at x 0, one pixel down, and the text box starts one pixel past the
        // icon.
        int x = 0;
        if (icon != null) {
            icon.paintIcon(this, graphics, x, 1);
            x += icon.getIconWidth();
        }

        graphics.setFont(currentFont);
        FontMetrics fontMetrics = getFontMetrics(currentFont);
        int fontHeight = fontMetrics.getHeight();
        int width1 = fontMetrics.charsWidth(text.toCharArray(), 0, text.length());
        int width2 = 0;
        for (int i=0; i<lines.length; i++) {
            int w = fontMetrics.charsWidth(lines[i].toCharArray(), 0, lines[i].length());
            if (w > width2) width2 = w;
        }

        graphics.setColor(background);
        // The box spans both text widths plus 2 pixels and one font height per message line.
        graphics.fillRect(x+1, 1, width1+width2+2, fontHeight*lines.length);
        if (selected || hasFocus) {
            graphics.setColor(selectedBorderColor);
            graphics.drawRect(x+1, 1, width1+width2+2, fontHeight*lines.length);
        }


        // Adds two pixels of padding before the text.
        x+=2;

        graphics.setColor(foreground);
        // Baselines sit one pixel below the font's own. With height 16 and descent 4, the prefix
        // is at y 13 and message line i is at 16*(i+1)-3, giving 13, 29 and so on.
        graphics.drawString(text, x, fontHeight - fontMetrics.getDescent()+1);

        for (int i=0; i<lines.length; i++) {
            graphics.drawString(lines[i], x+width1, fontHeight * (i+1) - fontMetrics.getDescent()+1);
        }
    }

    public Dimension getPreferredSize() {
        FontMetrics fontMetrics = getFontMetrics(currentFont);
        int fontHeight = fontMetrics.getHeight();
        int width1 = fontMetrics.charsWidth(text.toCharArray(), 0, text.length());
        int width2 = 0;
        for (int i=0; i<lines.length; i++) {
            int w = fontMetrics.charsWidth(lines[i].toCharArray(), 0, lines[i].length());
            if (w > width2) width2 = w;
        }
        int prefWidth = width1 + width2;
        int prefHeight = fontHeight * lines.length;
        if (icon != null) {
            prefWidth += icon.getIconWidth();
            prefHeight = Math.max(prefHeight, icon.getIconHeight());
        }
        return new Dimension(prefWidth + 4, prefHeight + 2);
    }
}
