package com.intellij.air.frontend.session.preferences

import com.intellij.air.shared.session.view.gui.ThreadGuiRef
import org.jetbrains.annotations.ApiStatus

/**
 * Sealed, so a `when` handles exactly two cases: a new session keyed by directory, or an active
 * session resolved through its ref.
 */
@ApiStatus.Internal
sealed interface AirSessionPreferencesProjectContext {
  /**
   * @param selectionId the id of the selection used for loading the effective session preferences, if any.
   * @param contextRevision an additional revision that can be passed to consumers.
   */
  data class NewSession(val projectDirectory: String, val selectionId: String? = null, val contextRevision: Long = 0) : AirSessionPreferencesProjectContext

  /** Preferences resolve through the active ref. */
  data class ActiveSession(val ref: ThreadGuiRef) : AirSessionPreferencesProjectContext
}
