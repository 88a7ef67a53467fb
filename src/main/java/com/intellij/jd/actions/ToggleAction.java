package com.intellij.jd.actions;

import java.awt.event.ActionEvent;

/**
 * An on/off action: performing it flips the state that isSelected reads for the event's source
 * (the context of the menu or toolbar).
 */
public abstract class ToggleAction extends ActionBase implements CheckableAction {
  public abstract boolean isSelected(Object context);

  protected abstract void setSelected(Object context, boolean selected);

  public void actionPerformed(ActionEvent e) {
    Object context = e.getSource();
    setSelected(context, !isSelected(context));
  }

  public boolean isChecked(Object context) {
    return isSelected(context);
  }
}
