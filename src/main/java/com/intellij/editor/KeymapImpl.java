package com.intellij.editor;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.KeyStroke;
import javax.swing.text.Keymap;

/**
 * A Swing Keymap that records bind order in strokeOrder alongside the bindings table. bindings and
 * strokeOrder must always hold the same keys.
 */
public class KeymapImpl implements Keymap {
  /**
   * Default action.
   */
  protected Action defaultAction;

  /**
   * Parent keymap, used to resolve bindings not found locally.
   */
  protected Keymap parentKeymap;

  /**
   * Keymap name.
   */
  protected String keymapName;


  /**
   * Map of known stroke->Action bindings.
   */
  protected Hashtable bindings = new Hashtable();

  /**
   * Keystrokes in the order they were bound.
   */
  protected Vector strokeOrder = new Vector();

  /**
   * Provides a string representation of the keymap.
   *
   * @return a brief description of the keymap
   */
  public String toString() {
    return "Keymap[" + keymapName + "]" + bindings;
  }

  /**
   * Returns the parent keymap that serves as a
   * fallback for this keymap when resolving
   * KeyStrokes during Action fetches.
   *
   * @return the keymap
   * @see Keymap#getAction
   */
  public Keymap getResolveParent() {
    return parentKeymap;
  }

  /**
   * Sets the parent that fetches fall back to. You should not
   * create cycles in the parents; fetching a key binding will
   * recurse indefinitely if there is a cycle in the parents.
   *
   * @param parent the parent keymap
   */
  public void setResolveParent(Keymap parent) {
    parentKeymap = parent;
  }


// --- Keymap interface methods ---------------------------------

  /**
   * Fetch the Action to execute for
   * a KeyStroke.
   *
   * @param key the keystroke used to index the Action
   * @return the action
   */
  public Action getAction(KeyStroke key) {
    // A local binding wins. Only a stroke missing here falls through to the parent, and so on up
    // the chain.
    Action a = (Action) bindings.get(key);
    if ((a == null) && (parentKeymap != null)) {
      a = parentKeymap.getAction(key);
    }
    return a;
  }

  /**
   * Fetch the keymap name.
   *
   * @return the name
   */
  public String getName() {
    return keymapName;
  }

  /**
   * Get the KeyStrokes
   * that will map to the given Action
   * in this Keymap.
   * This will fetch the local bindings
   * as well as those defined by the parent (i.e. resolve
   * parent).
   *
   * @param a the action
   * @return the list of keys bound to the action, or null for a null action
   * @see #getResolveParent
   */
  public KeyStroke[] getKeyStrokesForAction(Action a) {
    if (a == null) {
      return null;
    }
    KeyStroke[] keys = null;
    Vector v = null;
    // Local strokes match the action by identity, not equals, and come out in bind order.
    for (Enumeration e = strokeOrder.elements(); e.hasMoreElements(); ) {
      Object cmd = e.nextElement();
      if (bindings.get(cmd) == a) {
        if (v == null) {
          v = new Vector();
        }
        v.addElement(cmd);
      }
    }

    Keymap p = parentKeymap;
    if (p != null) {
      KeyStroke[] parentKeys = p.getKeyStrokesForAction(a);
      if (parentKeys != null) {
        int tableSize = 0;
        for (int counter = parentKeys.length - 1; counter >= 0; counter--) {
          // A parent stroke that is also bound locally, to any action, is shadowed. It is nulled
          // in the parent's array and dropped.
          if (isLocallyDefined(parentKeys[counter])) {
            parentKeys[counter] = null;
            tableSize++;
          }
        }

        // If some parent strokes survive, they are appended after the local ones in reverse parent
        // order. If every parent stroke is shadowed, none are added.
        if (tableSize > 0 && tableSize < parentKeys.length) {
          if (v == null) {
            v = new Vector();
          }
          for (int counter = parentKeys.length - 1; counter >= 0; counter--) {
            if (parentKeys[counter] != null) {
              v.addElement(parentKeys[counter]);
            }
          }
        }
        else if (tableSize == 0) {
          // If no parent stroke is shadowed, local strokes come first, followed by all parent
          // strokes in the parent's order.
          if (v == null) {
            // avoid allocation, return quickly
            return parentKeys;
          }
          int vSize = v.size();
          keys = new KeyStroke[vSize + parentKeys.length];
          v.copyInto(keys);
          System.arraycopy(parentKeys, 0, keys, vSize, parentKeys.length);
          v = null;
        }
      }
    }
    if (v != null) {
      keys = new KeyStroke[v.size()];
      v.copyInto(keys);
    }
    // Null, not an empty array, means no stroke maps to the action.
    return keys;
  }

  /**
   * See if a key is locally defined in the keymap.  This
   * can be a different answer than looking up
   * a binding as it may have a parent keymap it is delegating
   * to that has a definition.
   *
   * @param key the keystroke
   * @return true if the key is locally defined
   */
  public boolean isLocallyDefined(KeyStroke key) {
    return bindings.containsKey(key);
  }

  /**
   * Adds a binding to the local keymap.
   *
   * @param key    the keystroke, not null
   * @param action the action to associate to the keystroke, not null
   */
  public void addActionForKeyStroke(KeyStroke key, Action action) {
    bindings.put(key, action);
    // Rebinding a known stroke replaces its action but keeps its first position in the order.
    if (!strokeOrder.contains(key)) {
      strokeOrder.add(key);
    }
  }

  /**
   * Returns the bindable actions in this keymap.
   * This does not include the parent keymap.
   *
   * @return the list of actions
   */
  public Action[] getBoundActions() {
    // The array is sized from bindings but filled from strokeOrder, so the two must match exactly.
    Action[] actions = new Action[bindings.size()];
    int ii = 0;
    for (Enumeration e = strokeOrder.elements(); e.hasMoreElements(); ) {
      actions[ii++] = (Action) bindings.get(e.nextElement());
    }
    return actions;
  }

  /**
   * Returns the bindable keystrokes in this keymap.
   * This does not include the parent keymap.
   *
   * @return the list of keystrokes
   */
  public KeyStroke[] getBoundKeyStrokes() {
    KeyStroke[] strokes = new KeyStroke[bindings.size()];
    int ii = 0;
    for (Enumeration e = strokeOrder.elements(); e.hasMoreElements(); ) {
      strokes[ii++] = (KeyStroke) e.nextElement();
    }
    return strokes;
  }

  /**
   * Removes a binding from the local keymap.
   *
   * @param key the keystroke to remove from the map
   */
  public void removeKeyStrokeBinding(KeyStroke key) {
    bindings.remove(key);
    // Both collections are changed together to keep them the same size and keys.
    strokeOrder.remove(key);
  }

  /**
   * Remove all bindings in the the local keymap.  This leaves
   * the keymap defined, and does not change its connection
   * to its parent (if any), but removes all known bindings
   * to actions locally.
   */
  public void removeBindings() {
    bindings.clear();
    strokeOrder.clear();
  }

  /**
   * Set the default action to use if there is a KeyStroke
   * match and there is no specific binding.
   *
   * @param a the new default action
   */
  public void setDefaultAction(Action a) {
    defaultAction = a;
  }


  /**
   * Return the default action.  If there is a defaultAction
   * defined locally, it will be returned. Otherwise the default
   * action of the parent (if any) will be returned.
   *
   * @return the default action
   */
  public Action getDefaultAction() {
    // A local default wins; otherwise the parent chain is asked.
    return (defaultAction != null) ? defaultAction :
      ((parentKeymap == null) ? null : parentKeymap.getDefaultAction());
  }

  /**
   * Creates a new KeymapImpl.  The parent Keymap is the piece
   * that is used for resolving bindings not found
   * directly in the keymap.
   *
   * @param nm     the name for the keymap
   * @param parent the parent keymap
   */
  public KeymapImpl(String nm, Keymap parent) {
    keymapName = nm;
    parentKeymap = parent;
    bindings = new Hashtable();
  }

}
