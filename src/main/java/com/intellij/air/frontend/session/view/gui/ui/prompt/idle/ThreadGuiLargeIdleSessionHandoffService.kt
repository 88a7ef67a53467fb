/*
 * Declares a suspending draft send returning a nullable Boolean, and session opening.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.idle

internal interface ThreadGuiLargeIdleSessionHandoffService {
  suspend fun sendInNewSession(draft: String): Boolean?

  fun openNewSession()
}
