/*
 * Provides a menu bound to an ActionGroup whose items are built only while it is open. When closed
 * it holds just a hidden zero-size placeholder. On selection populateMenu fills it from the
 * group's current actions, and on deselect or cancel it is emptied back to the placeholder, so
 * each opening rebuilds it. PropertyHandler copies the group's text, enabled state, mnemonic, icon
 * and list changes onto the menu. The static helpers accept a JMenu or any other container, so
 * popup menus can be filled the same way.
 */
package com.intellij.jd.actions;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public class ActionMenu extends JMenu implements ActionHolder
{
  /**
   * The only child while the menu is closed; it is hidden and reports zero size.
   */
  private JMenuItem placeholder = new PlaceholderItem(this, null, "Zero", 'Z');
  protected ActionGroup actionGroup;
  protected Object context;

  public ActionMenu(Object context, ActionGroup actionGroup){
    super();
    this.context = context;
    this.actionGroup = actionGroup;
    String str = this.actionGroup.getShortDescription();
    // A null or blank short description falls back to the group's toString.
    this.setText(str == null || "".equals(str) ? this.actionGroup.toString() : str);
    this.setMnemonic(this.actionGroup.getMnemonic());
    this.setEnabled(this.actionGroup.isEnabled());
    this.setVisible(this.actionGroup.isVisible());

    if(ActionMenuItem.isShowingIcons()){
      this.setIcon(this.actionGroup.getSmallIcon());
    }
    this.add(placeholder);

    this.addMenuListener(new MenuHandler());
    // The listener is added to the group and is not removed anywhere in this class.
    this.actionGroup.addPropertyChangeListener(new PropertyHandler());
    this.setBorderPainted(false);
  }

  /**
   * Non-popup subgroups are inlined recursively instead of becoming submenus. Popup subgroups and
   * plain actions each become one item built by ActionMenuItem.createMenuItem.
   */
  public static void populateMenu(Object context, Container container, ActionGroup actionGroup, boolean boldDefaultAction){
    actionGroup.updateEnabled(context);
    Action[] actions = actionGroup.getActions();
    int defaultAction = actionGroup.getDefaultAction();
    JMenuItem menuItem;
    ActionGroup group;
    boolean previousItemIsSubgroup = false;
    for(int i = 0; i < actions.length; i++){
      if(actions[i] instanceof ActionGroup && ((ActionGroup) actions[i]).isPopup() == false){
        group = (ActionGroup) actions[i];
        group.updateEnabled(context);
        if(group.getActionCount() > 0){
          // A separator goes only before a visible subgroup that is not first; for actions [A, G],
          // where G holds two items, the result is A, a separator, then G's two items.
          if(i > 0 && previousItemIsSubgroup == false && group.isVisible()){
            if(container instanceof JMenu){
              ((JMenu) container).addSeparator();
            }
            else if(container instanceof JPopupMenu){
              ((JPopupMenu) container).addSeparator();
            }
          }
          // Recursion keeps boldDefaultAction, and the subgroup's default index counts positions
          // within that subgroup.
          populateMenu(context, container, group, boldDefaultAction);
        }
      }
      else{
        // The check is on the group being filled, not on the item, so a hidden non-popup subgroup
        // is still walked but adds no items.
        if(actionGroup.isVisible()){
          menuItem = ActionMenuItem.createMenuItem(context, actions[i]);
          // i counts positions in this group's getActions, inlined subgroups included, so default
          // index 1 on [A, B] bolds B.
          if(boldDefaultAction && i == defaultAction){
            Font font = menuItem.getFont();
            if(font.isBold() == false){
              // Keeps the font name and size and makes it bold.
              menuItem.setFont(new Font(font.getName(), Font.BOLD, font.getSize()));
            }
            else if(font.isItalic() == false){
              menuItem.setFont(new Font(font.getName(), Font.BOLD, font.getSize()));
            }
          }
          container.add(menuItem);
        }
        previousItemIsSubgroup = false;
      }
    }
  }

  /**
   * A JMenu's items are read through getMenuComponents because Swing holds them in its popup menu,
   * not as direct children. Mnemonic 0 means no mnemonic.
   */
  public static void clearMnemonics(Container container){
    Component[] children;
    if(container instanceof JMenu){
      children = ((JMenu) container).getMenuComponents();
    }
    else{
      children = container.getComponents();
    }
    for(int i = 0; i < children.length; i++){
      if(children[i] instanceof JMenuItem){
        ((JMenuItem) children[i]).setMnemonic(0);
      }
    }
  }

  public static void clearIcons(Container container){
    Component[] children;
    if(container instanceof JMenu){
      children = ((JMenu) container).getMenuComponents();
    }
    else{
      children = container.getComponents();
    }
    for(int i = 0; i < children.length; i++){
      if(children[i] instanceof JMenuItem){
        ((JMenuItem) children[i]).setIcon(null);
      }
    }
  }

  /**
   * Stops at the first item with a real icon; ActionMenuItem.emptyIcon does not count.
   */
  public static boolean hasIcons(Container container){
    Component[] children;
    if(container instanceof JMenu){
      children = ((JMenu) container).getMenuComponents();
    }
    else{
      children = container.getComponents();
    }

    for(int i = 0; i < children.length; i++){
      if(children[i] instanceof JMenuItem){
        Icon icon = ((JMenuItem) children[i]).getIcon();
        // null check shouldn't be necessary
        // is for extra caution
        if(icon != null && icon != ActionMenuItem.emptyIcon){
          return true;
        }
      }
    }
    return false;
  }

  public ActionGroup getActionGroup(){
    return this.actionGroup;
  }

  public Action getAction(){
    return this.getActionGroup();
  }

  public Object getContext(){
    return this.context;
  }

  class PropertyHandler implements PropertyChangeListener
  {

    public void propertyChange(PropertyChangeEvent pce){
      String propName = pce.getPropertyName();
      String str;
      if(Action.SHORT_DESCRIPTION.equals(propName)){
        str = actionGroup.getShortDescription();
        ActionMenu.this.setText(str == null || "".equals(str) ? actionGroup.toString() : str);
      }
      else if("enabled".equals(propName)){
        ActionMenu.this.setEnabled(actionGroup.isEnabled());
      }
      else if("Mnemonic".equals(propName)){
        ActionMenu.this.setMnemonic(actionGroup.getMnemonic());
      }
      else if(Action.SMALL_ICON.equals(propName)){
        ActionMenu.this.setIcon(actionGroup.getSmallIcon());
      }
      else if(ActionGroup.LIST.equals(propName)){
        // A list change sets enabled from the child count, replacing any enabled state set
        // earlier.
        ActionMenu.this.setEnabled(actionGroup.getActionCount() > 0);
      }
    }
  }

  class MenuHandler implements MenuListener
  {

    public void menuCanceled(MenuEvent e){
      // Puts the menu back to its closed state so the next selection builds from scratch.
      ActionMenu.this.removeAll();
      ActionMenu.this.add(placeholder);
    }

    public void menuDeselected(MenuEvent e){
      ActionMenu.this.removeAll();
      ActionMenu.this.add(placeholder);
    }

    public void menuSelected(MenuEvent e){
      // No bold default here. If no item has a real icon, all icons, emptyIcon included, are
      // removed.
      populateMenu(context, ActionMenu.this, actionGroup, false);
      if(hasIcons(ActionMenu.this) == false){
        clearIcons(ActionMenu.this);
      }
    }
  }

  static class PlaceholderItem extends JMenuItem
  {
    private final ActionMenu owner;
    PlaceholderItem(ActionMenu owner, ActionMenu parent, String str, int mnemonic){
      super(str, mnemonic);
      this.owner = owner;
      setVisible(false);
    }
    public Dimension getPreferredSize(){
      // Zero size while hidden, so the placeholder takes no room in the closed menu.
      if(isVisible() == false){
        return new Dimension(0, 0);
      }
      else{
        return super.getPreferredSize();
      }
    }
  }
}
