/*
 * Declares an observable draft flag and a send-in-new-session action.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.idle

import kotlinx.coroutines.flow.StateFlow

internal interface ThreadGuiLargeIdleSessionDraftService {
  val holdsDraft: StateFlow<Boolean>

  fun sendDraftInNewSession()
}
