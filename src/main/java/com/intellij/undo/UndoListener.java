/*
 * A callback that UndoManagerImpl.addAction calls with one UndoEvent for each action it is given.
 */
package com.intellij.undo;

import java.util.EventListener;

public interface UndoListener extends EventListener {
  void actionPerformed(UndoEvent event);
}
