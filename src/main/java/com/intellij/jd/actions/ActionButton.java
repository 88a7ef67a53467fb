package com.intellij.jd.actions;

import com.intellij.ui.ImageBackedIcon;
import com.intellij.util.ImageLoader;
import com.intellij.util.WeakPropertyListener;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A toolbar button for an action. Pressing it performs the action with the toolbar's context as
 * the event source. A checkable action shows as pressed while it is checked. A wrapping button
 * follows the action's changes (text, icon, enabled state); while it is showing, an ActionBase is
 * updated for the context in the background.
 */
public class ActionButton extends JToggleButton implements ActionHolder {
  private static final ActionUpdater updater = new ActionUpdater();
  private static final Icon blankIcon = new SizedIcon(16, 16);

  protected Action action;
  protected Object context;
  protected Dimension buttonSize;
  protected boolean overflow;
  protected boolean showLabels = true;
  protected boolean showText;
  protected boolean showIcons;
  // held here, since the action holds it only weakly
  private PropertyChangeListener actionListener;

  public ActionButton(Object context, Action action) {
    this(context, action, null, true);
  }

  public ActionButton(Object context, Action action, Dimension buttonSize, boolean wrapAction) {
    this.context = context;
    this.action = action;
    this.buttonSize = buttonSize;
    setFocusable(false);
    setRolloverEnabled(true);
    setMargin(new Insets(1, 1, 1, 1));
    setBorderPainted(false);
    getModel().addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        setBorderPainted(overflow || getModel().isRollover() || isSelected());
      }
    });
    addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        ActionButton.this.action.actionPerformed(new ActionEvent(ActionButton.this.context, ActionEvent.ACTION_PERFORMED, getActionText()));
        refresh();
      }
    });
    if (wrapAction) {
      actionListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent event) {
          refresh();
        }
      };
      action.addPropertyChangeListener(new WeakPropertyListener(actionListener));
    }
    refresh();
  }

  /**
   * Reads text, icon, tool tip, enabled and checked state from the action. The text shows when
   * showText or showLabels is set: the icons are plain placeholders that tell no action apart.
   * showIcons gives an action without icon a blank one; a loaded icon gets a grey disabled form,
   * as in the menus.
   */
  protected void refresh() {
    Icon icon = (Icon)action.getValue(Action.SMALL_ICON);
    if (icon == null && showIcons) icon = blankIcon;
    if (icon != getIcon()) {
      setIcon(icon);
      setDisabledIcon(icon instanceof ImageBackedIcon
                      ? new ImageBackedIcon(ImageLoader.createDisabledImage(((ImageBackedIcon)icon).getImage(), this)) : null);
    }
    setText(showText || showLabels ? getActionText() : null);
    setToolTipText(getActionText());
    setEnabled(action.isEnabled());
    setSelected(action instanceof CheckableAction && ((CheckableAction)action).isChecked(context));
    setBorderPainted(overflow || getModel().isRollover() || isSelected());
  }

  private String getActionText() {
    Object text = action.getValue(Action.SHORT_DESCRIPTION);
    return text instanceof String && !"".equals(text) ? (String)text : action.toString();
  }

  public Dimension getPreferredSize() {
    return buttonSize != null ? new Dimension(buttonSize) : super.getPreferredSize();
  }

  public void addNotify() {
    super.addNotify();
    if (action instanceof ActionBase) updater.register((ActionBase)action, context);
  }

  public void removeNotify() {
    if (action instanceof ActionBase) updater.unregister((ActionBase)action);
    super.removeNotify();
  }

  public void setOverflow(boolean overflow) {
    this.overflow = overflow;
    refresh();
  }

  public void setShowLabels(boolean showLabels) {
    this.showLabels = showLabels;
    refresh();
  }

  public void setShowText(boolean showText) {
    this.showText = showText;
    refresh();
  }

  public void setShowIcons(boolean showIcons) {
    this.showIcons = showIcons;
    refresh();
  }

  public Action getAction() {
    return action;
  }

  public Object getContext() {
    return context;
  }
}
