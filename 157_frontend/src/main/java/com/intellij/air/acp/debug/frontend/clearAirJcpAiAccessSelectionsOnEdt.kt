/*
 * Runs clearAirJcpAiAccessSelections on the EDT and suspends the caller until that clearing has
 * finished.
 */
package com.intellij.air.acp.debug.frontend

import com.intellij.air.frontend.llm.impl.jcp.access.clearAirJcpAiAccessSelections
import com.intellij.openapi.application.EDT
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun clearAirJcpAiAccessSelectionsOnEdt() {
  withContext(Dispatchers.EDT) {
    clearAirJcpAiAccessSelections()
  }
}
