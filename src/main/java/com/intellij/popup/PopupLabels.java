package com.intellij.popup;

import com.intellij.util.IconLoader;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.UIManager;

/**
 * PopupLabels used to provide simple standard icons/pictures to indicate
 * Notes and Errors are for Tips and Descriptions.
 *
 */
public class PopupLabels {

    /**
     * Each colour packs red, green and blue into one int and is fully opaque; 0xfdfee2 has red
     * 0xfd, green 0xfe and blue 0xe2.
     */
    public static final Color noteColor = new Color(0xfdfee2);
    public static final Color helpColor = new Color(0xb5d0fb);
    public static final Color tipColor = new Color(0xdec8e8);
    public static final Color errorColor = new Color(0xffdcdc);

    /**
     * With null icons the note, tip and error labels are text-only; only the help label shows an
     * icon.
     */
    public static final Icon noteIcon = null;
    public static final Icon helpIcon = IconLoader.loadIcon("/actions/help.gif");
    public static final Icon tipIcon = null;
    public static final Icon errorIcon = null;
    /**
     * UIManager returns null when the look and feel defines no "Label.font.bold", and the labels
     * then inherit their parent's font.
     */
    public static final Font labelFont = UIManager.getFont("Label.font.bold");

    /**
     * A simple PopupNote style label. Although, for reusable ablity in popup
     * sequences. It is best, to provide the text as the last step before display.
     *
     * @param text - text to insert into label
     * @return - a sutiable selfsized JLabel.
     */
    public static JLabel createNoteLabel(String text){
        JLabel lbl = new PaddedLabel();
        lbl.setText(text);
        lbl.setIcon(noteIcon);
        lbl.setBorder(BorderFactory.createLineBorder(Color.black));
        lbl.setForeground(Color.black);
        lbl.setFont(labelFont);
        lbl.setBackground(noteColor);
        // JLabel is not opaque by default, so without this the background colour would not be
        // painted.
        lbl.setOpaque(true);
        return lbl;
    }

    /**
     * A simple PopupHelp style label. Although, for reusable ablity in popup
     * sequences. It is best, to provide the text as the last step before display.
     *
     * @param text - text to insert into label
     * @return - a sutiable selfsized JLabel.
     */
    public static JLabel createHelpLabel(String text){
        JLabel lbl = new PaddedLabel();
        lbl.setText(text);
        lbl.setIcon(helpIcon);
        lbl.setBorder(BorderFactory.createLineBorder(Color.black));
        lbl.setForeground(Color.black);
        lbl.setFont(labelFont);
        lbl.setBackground(helpColor);
        lbl.setOpaque(true);
        return lbl;
    }

    /**
     * A simple PopupTip style label. Although, for reusable ablity in popup
     * sequences. It is best, to provide the text as the last step before display.
     *
     * @param text - text to insert into label
     * @return - a sutiable selfsized JLabel.
     */
    public static JLabel createTipLabel(String text){
        JLabel lbl = new PaddedLabel();
        lbl.setText(text);
        lbl.setIcon(tipIcon);
        lbl.setBorder(BorderFactory.createLineBorder(Color.black));
        lbl.setForeground(Color.black);
        lbl.setFont(labelFont);
        lbl.setBackground(tipColor);
        lbl.setOpaque(true);
        return lbl;
    }

    /**
     * A simple PopupError style label. Although, for reusable ablity in popup
     * sequences. It is best, to provide the text as the last step before display.
     *
     * @param text - text to insert into label
     * @return - a sutiable selfsized JLabel.
     */
    public static JLabel createErrorLabel(String text){
        JLabel lbl = new PaddedLabel();
        lbl.setText(text);
        lbl.setIcon(errorIcon);
        lbl.setBorder(BorderFactory.createLineBorder(Color.black));
        lbl.setForeground(Color.black);
        lbl.setFont(labelFont);
        lbl.setBackground(errorColor);
        lbl.setOpaque(true);

        return lbl;
    }

    /** A label which adds a single space to either side of the label text when inserted. **/
    private static class PaddedLabel extends JLabel {

        /**
         * Pads every non-null text, so "Save" becomes " Save " and getText returns the padded
         * form. Null stays null, so an empty label gets no spaces.
         */
        public void setText(String text) {
            if (text == null) {
                super.setText(null);
            }
            else {
                super.setText(" " + text + " ");
            }
        }
    }
}
