package com.intellij.ide;

import java.awt.Component;
import java.util.HashMap;
import java.util.Vector;

/**
 * A message view tab that lists named items; listeners hear when an item is chosen or opened.
 */
public abstract class MessageItemsContent extends MessageViewContent {
  private final Vector items = new Vector();
  private final Vector listeners = new Vector();

  protected MessageItemsContent(Component component, String displayName) {
    super(component, displayName);
  }

  /**
   * The item with this name; a new one is added at the end when there is none.
   */
  public Item getItem(String name) {
    for (int i = 0; i < items.size(); i++) {
      Item item = (Item)items.get(i);
      if (item.getName().equals(name)) return item;
    }
    Item item = new Item(name);
    items.add(item);
    itemAdded(item);
    return item;
  }

  public void clear() {
    items.clear();
    itemsCleared();
  }

  public void addListener(MessageItemListener listener) {
    listeners.add(listener);
  }

  public void removeListener(MessageItemListener listener) {
    listeners.remove(listener);
  }

  protected abstract void itemAdded(Item item);

  protected abstract void itemsCleared();

  protected void fireNavigate(Item item) {
    MessageItemListener[] array = (MessageItemListener[])listeners.toArray(new MessageItemListener[listeners.size()]);
    for (int i = 0; i < array.length; i++) {
      array[i].navigate(new MessageItemEvent(this, item));
    }
  }

  protected void fireFocusEditor(Item item) {
    MessageItemListener[] array = (MessageItemListener[])listeners.toArray(new MessageItemListener[listeners.size()]);
    for (int i = 0; i < array.length; i++) {
      array[i].focusEditor(new MessageItemEvent(this, item));
    }
  }

  /**
   * One line of the list, with values that callers keep on it by key.
   */
  public static class Item {
    private final String name;
    private final HashMap userData = new HashMap();

    Item(String name) {
      this.name = name;
    }

    public String getName() {
      return name;
    }

    public Object getUserData(Object key) {
      return userData.get(key);
    }

    public void putUserData(Object key, Object value) {
      userData.put(key, value);
    }

    public String toString() {
      return name;
    }
  }
}
