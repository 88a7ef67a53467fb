/*
 * Applies a prompt preference change to a backend session, returning false for read-only
 * projections or sessions the api cannot resolve, and otherwise converting the shared update into
 * a session update for the prompt dispatch service.
 */
package com.intellij.air.backend.session.view.gui

import com.intellij.air.backend.session.log.SessionPromptDispatch
import com.intellij.air.shared.session.view.gui.ThreadGuiPromptPreferenceUpdate
import com.intellij.air.shared.session.view.gui.ThreadGuiRef

/**
 * Setting a prompt preference for the backend session.
 */
internal class BackendThreadGuiApiSetPromptPreference(
  private val ref: ThreadGuiRef,
  private val api: BackendThreadGuiApi,
  private val update: ThreadGuiPromptPreferenceUpdate,
) {
  suspend operator fun invoke(): Boolean {
    if (ref.isReadOnlyProjection()) {
      return false
    }
    val session = api.sessionRefOrNull(ref) ?: return false
    // The Boolean result comes straight from the dispatch service's setPreference call.
    return SessionPromptDispatch.getInstance().setPreference(session, update.toSessionUpdate())
  }
}
