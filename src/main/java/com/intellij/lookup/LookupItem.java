package com.intellij.lookup;

import com.intellij.util.EqualityUtil;
import com.intellij.util.NameHolder;

import java.util.HashMap;

/**
 * An item of a lookup. Provides various predefined keys for component
 * data.
 *
 */
public class LookupItem
{
  /**
   * Key for marking an item as highlighted.
   */
  public static final Object HIGHLIGHTED = new NameHolder("highlighted");

  /**
   * Key for the type of the item.
   */
  public static final Object TYPE = new NameHolder("type");

  /**
   * May be null. equals and hashCode both accept a null object.
   */
  private Object object;
  private String lookupString;
  private int caretShift;
  /**
   * Stays null until the first putUserData call, so items without user data carry no map.
   */
  private HashMap userData = null;

  /**
   * Creates a lookup item backed by the specified object. When the item
   * is selected in the completion popup, the caret is moved by the
   * specified amount after insertion of the lookup string.
   *
   * @param object       the object backing the lookup item.
   * @param lookupString the string for insertion into the document if
   *                     this lookup item is selected by the user.
   * @param caretShift   the distance to move the caret after
   *                     completion of the lookup string.
   */
  public LookupItem(Object object, String lookupString, int caretShift)
  {
    this.object = object;
    this.lookupString = lookupString;
    this.caretShift = caretShift;
  }

  /**
   * Creates a lookup item backed by the specified object.
   *
   * @param object       the object backing the lookup item.
   * @param lookupString the string for insertion into the document if
   *                     this lookup item is selected by the user.
   * @see #LookupItem(Object, String, int)
   */
  public LookupItem(Object object, String lookupString)
  {
    // A caret shift of 0 leaves the caret right after the inserted lookup string.
    this(object, lookupString, 0);
  }

  /**
   * Items are equal only when the backing object, lookup string, caret shift and user data all
   * match.
   */
  public boolean equals(Object o)
  {
    if (!(o instanceof LookupItem))
      return false;
    LookupItem other = (LookupItem) o;
    return EqualityUtil.areEqual(object, other.object) &&
           EqualityUtil.areEqual(lookupString, other.lookupString) &&
           caretShift == other.caretShift &&
           EqualityUtil.areEqual(userData, other.userData);
  }

  /**
   * Hashes on the backing object only. This agrees with equals, because items that equals accepts
   * have equal objects. A null object hashes to 0.
   */
  public int hashCode()
  {
    return object != null ? object.hashCode() : 0;
  }

  /**
   * Returns the object associated with this lookup item.
   *
   * @return the object
   */
  public Object getObject()
  {
    return object;
  }

  /**
   * Returns the string used to match the incomplete user input against
   * the input. This is also the string that will be inserted into the
   * document if the item is chosen.
   *
   * @return the lookup string.
   */
  public String getLookupString()
  {
    return lookupString;
  }

  /**
   * Changes the lookup string.
   *
   * @param lookupString the new lookup string.
   */
  public void setLookupString(String lookupString)
  {
    this.lookupString = lookupString;
  }

  /**
   * Returns the amount by which the caret is moved to the right (or to
   * the left, if negative) after the completion.
   *
   * @return the distance to move the caret, in characters.
   */
  public int getCaretShift()
  {
    return caretShift;
  }

  /**
   * Changes the caret offset after completion.
   *
   * @param caretShift the new distance to move the caret, in
   *                   characters.
   */
  public void setCaretShift(int caretShift)
  {
    this.caretShift = caretShift;
  }

  /**
   * Returns the value associated with the specified key.
   *
   * @param key the key for the value.
   * @return the value, or null if not found.
   */
  public Object getUserData(Object key)
  {
    // Returns null both for a missing key and when nothing was ever stored.
    return userData != null ? userData.get(key) : null;
  }

  /**
   * Stores the value associated with the specified key. The store of
   * values is lazily created.
   *
   * @param key   the key to associate the value with.
   * @param value the value to store.
   */
  public void putUserData(Object key, Object value)
  {
    // LookupPopup stores its EMPTY_ITEM marker here. Storing a null value still creates the map.
    if (userData == null) userData = new HashMap(5);
    userData.put(key, value);
  }
}
