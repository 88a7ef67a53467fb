/*
 * Maps each source state to its first recoverable JCP option and forwards the result downstream,
 * one emission per upstream value.
 */
package com.intellij.air.frontend.session.preferences

import com.intellij.air.frontend.llm.api.AirAiSource
import com.intellij.air.frontend.llm.api.AirAiSourceOption
import kotlinx.coroutines.flow.FlowCollector

internal class PresentationOptionCollector(
  private val downstream: FlowCollector<AirAiSourceOption?>,
) : FlowCollector<AirAiSourceState> {

  override suspend fun emit(value: AirAiSourceState) {
    // Emits the first JCP option that offers a recovery action, or null.
    val option = value.presentationOrNull
      ?.takeIf { it.source == AirAiSource.Jcp }
      ?.options
      ?.firstOrNull { it.source == AirAiSource.Jcp && it.recoveryAction != null }
    // Null is emitted as well, so downstream also learns when no option qualifies.
    downstream.emit(option)
  }
}
