/*
 * Saves a session's prompt preference through the SessionPromptPreferenceCoordinator singleton and
 * returns its Boolean result.
 */
package com.intellij.air.backend.session.view.gui

import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.SessionPromptPreferenceCoordinator
import com.intellij.air.shared.session.view.gui.ThreadGuiPromptPreferenceUpdate

/**
 * The GUI update is converted with toSessionUpdate before the call, so the coordinator gets that
 * form and not the GUI type.
 */
internal suspend fun setPromptPreference(
  session: SessionRef,
  update: ThreadGuiPromptPreferenceUpdate,
): Boolean =
  SessionPromptPreferenceCoordinator.getInstance().setPreference(
    session = session,
    update = update.toSessionUpdate(),
  )
