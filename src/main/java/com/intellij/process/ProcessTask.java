/*
 * Base for runnable tasks that ProcessManager executes, each carrying its own key-value map in
 * which storing null removes the key.
 */
package com.intellij.process;

import java.util.HashMap;

public abstract class ProcessTask implements Runnable {
  private HashMap userData = new HashMap();

  public Object getUserData(Object key) {
    return userData.get(key);
  }

  public void putUserData(Object key, Object value) {
    if (value != null)
      userData.put(key, value);
    else
      userData.remove(key);
  }


  public abstract void run();
}
