/*
 * Shows a one-row strip of four text cells, each with its own painting, laid out side by side with
 * GridBagLayout and each framed by a lowered bevel. The NameRegistry methods each write their
 * string into one fixed cell, and that cell repaints. Minimum and maximum sizes are capped at the
 * preferred height, so the strip stretches only sideways. Each cell measures the shared label font
 * once, caches the height, and uses it for both its preferred size and its text baseline.
 */
package com.intellij.editor.actions;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

import com.intellij.editor.NameRegistry;

public class InfoPanel extends JPanel implements NameRegistry {
    private TextLabel firstLabel = new TextLabel("         ");
    private TextLabel secondLabel = new TextLabel("         ");
    private TextLabel textLabel = new TextLabel("");
    private TextLabel lastLabel = new TextLabel("         ");
    public InfoPanel() {
        setLayout(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.fill = GridBagConstraints.BOTH;
        Border border = BorderFactory.createBevelBorder(BevelBorder.LOWERED);
        // The empty margin is 3 top, 2 left, 1 bottom and 2 right, outside the bevel, and one
        // border object is shared by all four cells.
        CompoundBorder compoundBorder = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(3, 2, 1, 2), border);
        textLabel.setBorder(compoundBorder);
        // Spare width is split 32:4:4:1 in the order the cells are added, left to right: text,
        // first, second, last. For example, 41 spare pixels give the text cell 32 of them and the
        // last cell 1.
        constraints.weightx = 32;
        add(textLabel, constraints);
        firstLabel.setBorder(compoundBorder);
        constraints.weightx = 4;
        add(firstLabel, constraints);
        secondLabel.setBorder(compoundBorder);
        constraints.weightx = 4;
        add(secondLabel, constraints);
        lastLabel.setBorder(compoundBorder);
        constraints.weightx = 1;
        add(lastLabel, constraints);
    }

    /**
     * Each method writes only its own cell: registerName the first, unregisterName the second,
     * isRegistered the wide text cell and updateName the last.
     */
    public void registerName(String name) {
        firstLabel.setText(name);
    }

    public void unregisterName(String name) {
        secondLabel.setText(name);
    }

    public void isRegistered(String s) {
        textLabel.setText(s);
    }

    public void updateName(String name) {
        lastLabel.setText(name);
    }

    public Dimension getMinimumSize() {
        Dimension d = super.getPreferredSize();
        Dimension m = super.getMinimumSize();
        // Takes the width from the normal minimum but the height from the preferred size, so a
        // layout cannot squash the strip vertically.
        return new Dimension(m.width, d.height);
    }

    public Dimension getMaximumSize() {
        Dimension d = super.getPreferredSize();
        Dimension m = super.getMaximumSize();
        // Keeps the normal maximum width but caps the height at the preferred one, so the strip
        // never grows taller.
        return new Dimension(m.width, d.height);
    }

    public void setPreferredSize(Dimension d) {
        super.setPreferredSize(d);
    }

    private static class TextLabel extends JPanel {
        private String text;
        /**
         * Looked up from the look-and-feel defaults once, at class load, and shared by every cell.
         */
        private static Font font = UIManager.getFont("Label.font");
        private Dimension cachedPreferredSize = null;
        private int cachedFontHeight = -1;
        public TextLabel(String text) {
            this.text = text;
        }

        public void setText(String text) {
            this.text = text;
            repaint();
        }

        public void paintComponent(Graphics g) {
            super.paintComponent(g);
            g.setFont(font);
            // The text starts 10 pixels in, with its baseline at the cached font height that
            // getFontHeight fills in.
            g.drawString(text, 10, cachedFontHeight);
        }

        public Dimension getPreferredSize() {
            if (cachedPreferredSize == null) {
                // The width is fixed at 10 whatever the text, and the height is the font height
                // plus 6, so a 16-pixel font gives 22. It is cached after the first call, so
                // setText never changes it.
                cachedPreferredSize = new Dimension(10, getFontHeight() + 6);
            }
            return cachedPreferredSize;
        }

        private int getFontHeight() {
            // -1 means the font has not been measured yet.
            if (cachedFontHeight != -1) return cachedFontHeight;
            FontMetrics fontMetrics = getFontMetrics(font);
            cachedFontHeight = fontMetrics.getHeight();
            return cachedFontHeight;
        }
    }
}
