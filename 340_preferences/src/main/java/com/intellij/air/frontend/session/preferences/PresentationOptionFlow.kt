/*
 * Turns a flow of source states into a flow of recoverable JCP options, computed only while
 * collected.
 */
package com.intellij.air.frontend.session.preferences

import com.intellij.air.frontend.llm.api.AirAiSourceOption
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PresentationOptionFlow(
  private val upstream: Flow<AirAiSourceState>,
) : Flow<AirAiSourceOption?> {

  override suspend fun collect(collector: FlowCollector<AirAiSourceOption?>) {
    // Each collect starts a fresh upstream collection.
    upstream.collect(PresentationOptionCollector(collector))
  }
}
