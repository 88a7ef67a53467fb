package com.intellij.air.acp.debug.frontend

import com.intellij.air.frontend.llm.api.AirAiSourceService
import com.intellij.openapi.application.EDT
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Wipes every saved AI source held by [AirAiSourceService], switching to the EDT for the call.
 */
internal suspend fun clearSavedAiSourcesOnEdt() {
  withContext(Dispatchers.EDT) {
    // The lookup happens inside the EDT block, so fetching and clearing run on the same thread.
    val service = AirAiSourceService.getInstance()
    service.clearSavedSources()
  }
}
