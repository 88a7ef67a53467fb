/*
 * Compacts the current session by sending the compact command through a submission service, which
 * is fetched anew from the supplied factory on every call.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.idle

import com.intellij.air.frontend.session.view.gui.ui.prompt.ThreadGuiPromptSubmissionService

internal class ThreadGuiLargeIdleSessionCompactServiceImpl(
  private val submission: () -> ThreadGuiPromptSubmissionService,
) : ThreadGuiLargeIdleSessionCompactService {
  override fun compact() {
    submission().sendCommand(LARGE_SESSION_COMPACT_COMMAND)
  }
}
