/*
 * Panel that lines buttons up along one BoxLayout axis with 5-pixel struts between them and gives
 * every button one common size. On the horizontal axis a glue placed first pushes trailing buttons
 * to the right edge, while leading buttons are inserted at index 0, ahead of that glue. The common
 * size is the largest preferred width and height seen so far, reapplied to every button after each
 * addition.
 */
package com.intellij.ui;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class ButtonBar extends JPanel {
  public final static int LEADING = 1;
  public final static int TRAILING = 2;
  private int maxButtonHeight = 0, maxButtonWidth = 0;

  private int orientation;

  public ButtonBar(){
    this(BoxLayout.X_AXIS);
  }
  public ButtonBar(int orientation) {
    super();
    this.orientation = orientation;
    this.setLayout(new BoxLayout(this, orientation));
    if(orientation == BoxLayout.X_AXIS) // leading glue pushes the buttons to the trailing edge
      this.add(Box.createHorizontalGlue());
  }

  public void addButton(AbstractButton button){
    addButton(button, TRAILING);
  }

  /**
   * A leading button goes to index 0 with its strut at index 1, so each new leading button lands
   * left of earlier ones; a trailing button is appended after its strut. Example: buttons with
   * preferred sizes 60x20 and then 80x25 both end at 80x25.
   */
  public void addButton(AbstractButton button, int position) {
    if(LEADING == position){
      add(button, 0);
      if(orientation == BoxLayout.X_AXIS)
        add(Box.createHorizontalStrut(5), 1);
      else
        add(Box.createVerticalStrut(5), 1);
    }
    else {
      if(orientation == BoxLayout.X_AXIS)
        add(Box.createHorizontalStrut(5));
      else
        add(Box.createVerticalStrut(5));
      add(button);
    }
    Dimension size = button.getPreferredSize();
    if(size.height > maxButtonHeight)
      maxButtonHeight = size.height;
    if(size.width > maxButtonWidth)
      maxButtonWidth = size.width;
    equalizeButtonSizes();
  }

  private void equalizeButtonSizes(){
    final Dimension maxSize = new Dimension(maxButtonWidth, maxButtonHeight);
    final Component[] components = getComponents();
    if(components == null)
      return;
    for(int i = 0; i < components.length; i++){
      if(components[i] instanceof AbstractButton){
        JComponent comp = (AbstractButton)components[i];
        comp.setPreferredSize(maxSize);
        comp.setMaximumSize(maxSize);
        comp.setMinimumSize(maxSize);
      }
    }
  }
}
