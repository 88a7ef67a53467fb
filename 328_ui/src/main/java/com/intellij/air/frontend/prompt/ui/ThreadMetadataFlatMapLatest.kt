/*
 * Emits thread metadata from the latest catalog preferences source, or a single null when there is
 * no source state.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.session.preferences.ThreadGuiSessionMetadata
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.transformLatest

internal suspend fun FlowCollector<ThreadGuiSessionMetadata?>.emitThreadMetadata(
  sourceState: StateFlow<CatalogPreferencesSource?>?,
) {
  // transformLatest drops metadata work for a source value once a newer one arrives.
  val flow = sourceState?.transformLatest(DirectSourceMetadataTransform())
  // Without a state, collectors get one null and then completion.
  val metadataFlow = flow ?: flowOf(null)
  emitAll(metadataFlow)
}
