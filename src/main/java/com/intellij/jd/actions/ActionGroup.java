/*
 * Implements an action that holds an ordered list of child actions and does nothing when
 * performed. The list is created on the first add and set back to null when it empties, and every
 * change fires a LIST property change. Popup mode, a default-action index and visibility are
 * stored as action values under their key constants and read back with defaults. updateEnabled
 * either enables the group by whether it has children or passes the context down to each
 * ActionBase child.
 */
package com.intellij.jd.actions;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.Action;
import javax.swing.Icon;

public class ActionGroup extends ActionBase
{
  /**
   * Null until the first add, and reset to null when a removal empties it or clearActions runs, so
   * every reader checks for null first.
   */
  protected ArrayList actions;

  public static final String DEFAULT_ACTION = "DefaultAction";
  public static final String LIST = "List";
  public static final String POPUP = "Popup";
  public static final String VISIBLE = "Visible";

  public ActionGroup(){
    super();
  }
  public ActionGroup(String name){
    super(name);
  }
  public ActionGroup(String name, char mnemonic){
    super(name, mnemonic);
  }
  public ActionGroup(String name, char mnemonic, String description){
    super(name, mnemonic, description);
  }
  public ActionGroup(String name, char mnemonic, String description, Icon smallIcon){
    super(name, mnemonic, description, smallIcon);
  }
  public ActionGroup(String name, char mnemonic, String description, Icon smallIcon, boolean popupAction){
    super(name, mnemonic, description, smallIcon);
    // isPopup reads this Boolean back and treats a missing value as false.
    super.putValue(POPUP, new Boolean(popupAction));
  }

  public ActionGroup(String name, char mnemonic, boolean popupAction){
    super(name, mnemonic);
    super.putValue(POPUP, new Boolean(popupAction));
  }

  /**
   * The index follows ArrayList.add rules, so it must lie between 0 and the current size or the
   * list throws IndexOutOfBoundsException. An action already present by equals is ignored and no
   * event fires.
   */
  public void addAction(int index, Action action){
    if(actions == null){
      actions = new ArrayList();
    }
    if(actions.contains(action) == false){
      actions.add(index, action);
      // Old and new values are both null, so listeners must re-read the list themselves.
      firePropertyChange(LIST, null, null);
    }
  }

  public void addAction(Action action){
    if(actions == null){
      actions = new ArrayList();
    }
    if(actions.contains(action) == false){
      actions.add(action);
      firePropertyChange(LIST, null, null);
    }
  }

  /**
   * LIST fires whenever a list exists, even if the action was not in it.
   */
  public void removeAction(Action action){
    if(actions != null){
      actions.remove(action);
      if(actions.size() == 0){
        actions = null;
      }
      firePropertyChange(LIST, null, null);
    }
  }

  public void clearActions(){
    if(actions != null){
      actions.clear();
    }
    actions = null;
    // Fires even when the group was already empty.
    firePropertyChange(LIST, null, null);
  }

  /**
   * Returns a new array, so callers cannot change the list through it; an empty group returns the
   * shared EMPTY_ACTIONS.
   */
  public Action[] getActions(){
    if(actions != null && actions.size() != 0){
      Action[] temp = new Action[actions.size()];
      temp = (Action[]) actions.toArray(temp);
      return temp;
    }
    else{
      return EMPTY_ACTIONS;
    }
  }

  /**
   * A null list counts as empty, so for example index 0 on an empty group or index 2 on a
   * two-action group throws ArrayIndexOutOfBoundsException.
   */
  public Action getActionAt(int index){
    if(actions != null && index > -1 && index < actions.size()){
      return (Action) actions.get(index);
    }
    else{
      throw new ArrayIndexOutOfBoundsException();
    }
  }

  public int getActionCount(){
    return (actions == null ? 0 : actions.size());
  }

  public boolean isPopup(){
    Object obj = super.getValue(POPUP);
    if(obj instanceof Boolean){
      return ((Boolean) obj).booleanValue();
    }
    else{
      return false;
    }
  }

  public void setPopup(boolean popupAction){
    super.putValue(POPUP, new Boolean(popupAction));
  }

  /**
   * The index refers to positions in getActions order and is not checked against the action count.
   */
  public int getDefaultAction(){
    Object obj = super.getValue(DEFAULT_ACTION);
    if(obj instanceof Integer){
      return ((Integer) obj).intValue();
    }
    else{
      // -1 means there is no default action
      return -1;
    }
  }

  public void setDefaultAction(int defaultActionIndex){
    super.putValue(DEFAULT_ACTION, new Integer(defaultActionIndex));
  }

  public void setVisible(boolean visible){
    super.putValue(VISIBLE, visible ? Boolean.TRUE : Boolean.FALSE);
  }

  public boolean isVisible(){
    Object obj = super.getValue(VISIBLE);
    if(obj instanceof Boolean){
      return ((Boolean) obj).booleanValue();
    }
    else{
      // default -- when not set -- is visible
      return true;
    }
  }

  /**
   * A popup group is enabled only when it has at least one child. Otherwise its own enabled flag
   * is left alone and each ActionBase child refreshes itself with the same context, so nested
   * groups recurse through this method.
   */
  public void updateEnabled(Object context){
    if(isPopup()){
      setEnabled(actions != null && actions.size() > 0);
    }
    else{
      if(actions != null){
        Action action;
        for(int i = 0; i < actions.size(); i++){
          action = (Action) actions.get(i);
          if(action instanceof ActionBase){
            ((ActionBase) action).updateEnabled(context);
          }
        }
      }
    }
  }

  public final void actionPerformed(ActionEvent ae){
    // does nothing
  }
}
