package com.intellij.air.frontend.session.view.gui

/** Receives updates of the thread title. */
public interface ThreadGuiThreadTitleUpdater {
  /**
   * Receives the full new title text of the thread.
   */
  public fun updateThreadTitle(threadTitle: String)
}
