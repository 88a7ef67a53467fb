package com.intellij.jd.actions;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

/**
 * Base of the program's actions. The name is the NAME value and toString(); the text shown in
 * menus and as tool tip is the SHORT_DESCRIPTION value (setText); the mnemonic is a Character
 * under "Mnemonic" and the key stroke a KeyStroke under "Accelerator". update(context) sets the
 * enabled state (and text) for the given context before a menu or toolbar shows the action.
 */
public abstract class ActionBase extends AbstractAction {
  public static final Action[] EMPTY_ACTIONS = new Action[0];

  protected Object context;

  public ActionBase() {
  }

  public ActionBase(String name) {
    super(name);
  }

  public ActionBase(String name, char mnemonic) {
    super(name);
    if (mnemonic != '\0') putValue("Mnemonic", new Character(mnemonic));
  }

  public ActionBase(String name, char mnemonic, String description) {
    this(name, mnemonic);
    putValue(SHORT_DESCRIPTION, description);
  }

  public ActionBase(String name, char mnemonic, String description, Icon smallIcon) {
    this(name, mnemonic, description);
    putValue(SMALL_ICON, smallIcon);
  }

  public ActionBase(String name, char mnemonic, String description, Icon smallIcon, Icon largeIcon) {
    this(name, mnemonic, description, smallIcon);
    putValue(LARGE_ICON_KEY, largeIcon);
  }

  /**
   * Sets the enabled state for the context (the component or window the action is shown for);
   * the default leaves it as it is.
   */
  public void update(Object context) {
  }

  public void updateEnabled(Object context) {
    update(context);
  }

  public void setContext(Object context) {
    this.context = context;
  }

  public void setText(String text) {
    putValue(SHORT_DESCRIPTION, text);
  }

  public String getShortDescription() {
    return (String)getValue(SHORT_DESCRIPTION);
  }

  public char getMnemonic() {
    Object value = getValue("Mnemonic");
    return value instanceof Character ? ((Character)value).charValue() : '\0';
  }

  public Icon getSmallIcon() {
    return (Icon)getValue(SMALL_ICON);
  }

  public String toString() {
    Object name = getValue(NAME);
    return name != null ? name.toString() : "";
  }
}
