/*
 * Implements the thread title updater by passing each new title straight to the content host.
 */
package com.intellij.air.frontend.session.view.gui

import com.intellij.air.thread.view.AgentThreadViewContentHost

private class AgentThreadViewTitleUpdater(
  private val host: AgentThreadViewContentHost,
) : ThreadGuiThreadTitleUpdater {
  override fun updateThreadTitle(threadTitle: String) {
    host.updateThreadTitle(threadTitle)
  }
}
