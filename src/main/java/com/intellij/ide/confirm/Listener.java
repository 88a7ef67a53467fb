/*
 * Public callback that is notified with a long seed value.
 */
package com.intellij.ide.confirm;

public interface Listener {

  void notify(long seed);

}
