/*
 * Keeps a draft flag that callers set through onComposerChanged and observers read only as a
 * StateFlow, while sending hands off to a submission service fetched from the factory on each
 * call.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.idle

import com.intellij.air.frontend.session.view.gui.ui.prompt.ThreadGuiPromptSubmissionService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

internal class ThreadGuiLargeIdleSessionDraftServiceImpl(
  private val submission: () -> ThreadGuiPromptSubmissionService,
) : ThreadGuiLargeIdleSessionDraftService {
  private val draft = MutableStateFlow(false)

  override val holdsDraft: StateFlow<Boolean> = draft.asStateFlow()

  /** Records whether the composer currently holds a draft. */
  fun onComposerChanged(holdsDraft: Boolean) {
    // StateFlow drops a value equal to the current one, so reporting the same state twice emits
    // nothing new to collectors.
    draft.value = holdsDraft
  }

  override fun sendDraftInNewSession() {
    submission().sendInNewSession()
  }
}
