/*
 * Keeps a process-wide catalog generation counter, starting at 0, that anyone can observe as a
 * StateFlow but only this module advances.
 */
package com.intellij.air.backend.session.launch

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
object AgentCatalogGenerationState {
  private val mutableGeneration = MutableStateFlow(0L)

  val generation: StateFlow<Long> = mutableGeneration.asStateFlow()

  internal fun advance() {
    // Because update retries on contention, concurrent advances each count, so two calls from 0
    // end at 2.
    mutableGeneration.update { generation -> generation + 1L }
  }
}
