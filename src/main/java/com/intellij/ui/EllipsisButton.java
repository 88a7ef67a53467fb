/*
 * Square button showing an ellipsis icon. It is pinned to buttonSize on both axes, has no margin
 * and cannot become a dialog's default button.
 */
package com.intellij.ui;

import com.intellij.util.IconLoader;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JButton;

public class EllipsisButton extends JButton {
    public EllipsisButton(int buttonSize) {
        super(IconLoader.loadIcon("/general/ellipsis.gif"));
        Dimension buttonSizeDim = new Dimension(buttonSize, buttonSize);
        setPreferredSize(buttonSizeDim);
        setMinimumSize(buttonSizeDim);
        setMaximumSize(buttonSizeDim);
        setMargin(new Insets(0, 0, 0, 0));
        setDefaultCapable(false);
    }
}
