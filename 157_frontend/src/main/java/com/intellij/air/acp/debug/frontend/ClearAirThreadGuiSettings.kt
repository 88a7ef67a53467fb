package com.intellij.air.acp.debug.frontend

import com.intellij.openapi.application.EDT
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Wipes the persisted thread GUI settings, switching to the EDT for the call.
 */
internal suspend fun clearAirThreadGuiSettings() {
  withContext(Dispatchers.EDT) {
    // Fully qualified because the bare name would resolve to this same-named function and recurse.
    com.intellij.air.frontend.session.view.gui.ui.settings.clearAirThreadGuiSettings()
  }
}
