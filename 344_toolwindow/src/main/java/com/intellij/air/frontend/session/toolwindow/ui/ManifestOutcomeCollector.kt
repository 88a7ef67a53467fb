/*
 * Forwards manifest load outcomes, tagged with a fixed scope, to the editor state, except
 * Unavailable outcomes during in-place loads.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.threads.model.AgentSessionDiffScope

import kotlinx.coroutines.flow.FlowCollector

private class ManifestOutcomeCollector(
  private val inPlace: Boolean,
  private val state: AgentSessionDiffEditorState,
  private val scope: AgentSessionDiffScope,
) : FlowCollector<ManifestLoadOutcome> {
  override suspend fun emit(outcome: ManifestLoadOutcome) {
    // When inPlace is false, every outcome is published; when it is true, everything but
    // Unavailable is.
    if (!inPlace || outcome !is ManifestLoadOutcome.Unavailable) state.publishManifestOutcome(outcome, scope)
  }
}
