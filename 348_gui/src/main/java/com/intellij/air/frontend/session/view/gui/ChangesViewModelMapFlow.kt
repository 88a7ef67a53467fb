package com.intellij.air.frontend.session.view.gui

import com.intellij.air.frontend.session.preferences.ThreadGuiSessionMetadata
import com.intellij.air.frontend.session.view.gui.viewmodels.AirAllChangesSessionIdentity

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Transforms an upstream [Flow] of [ThreadGuiSessionMetadata] emissions into a [Flow] of
 * [AirAllChangesSessionIdentity] using the following rules:
 *
 * - If [ThreadGuiSessionMetadata.agentId] is absent or unrecognised the identity is not resolved
 *   and `null` is emitted.
 * - An identity is resolved only when [ThreadGuiSessionMetadata.launchTargetId] is also
 *   recognised.
 */
class ChangesViewModelMapFlow(private val source: Flow<ThreadGuiSessionMetadata>) : Flow<AirAllChangesSessionIdentity?> {
  /**
   * Each collection subscribes to the source anew with its own collector. Every upstream emission
   * therefore yields exactly one downstream value, null included.
   */
  override suspend fun collect(collector: FlowCollector<AirAllChangesSessionIdentity?>) {
    source.collect(ChangesViewModelMapCollector(collector))
  }
}
