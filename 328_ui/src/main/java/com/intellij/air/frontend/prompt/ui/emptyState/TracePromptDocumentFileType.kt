/*
 * Resolves the prompt document file type inside a startup span named by the step, and discards the
 * result.
 */
package com.intellij.air.frontend.prompt.ui.emptyState

import com.intellij.air.frontend.prompt.AirPromptDocuments
import com.intellij.air.shared.core.diagnostic.airStartupSpanSuspend

private suspend fun tracePromptDocumentFileType(step: String) {
  airStartupSpanSuspend("air.emptyState.prologue.$step") {
    AirPromptDocuments.promptDocumentFileType()
  }
}
