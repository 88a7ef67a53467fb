/*
 * Converts a stream of AI states into chat-availability Booleans, emitting one isChatAvailable
 * result per upstream state, in upstream order.
 */
package com.intellij.llmInstaller.ds.ide

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class UpdatesChatAvailableFlow(private val upstream: Flow<DSAiUtils.AiState>, private val impl: DSWelcomeScreenCustomizerImpl) : Flow<Boolean> {
  override suspend fun collect(collector: FlowCollector<Boolean>) {
    // Upstream runs only while this flow is collected.
    upstream.collect { aiState ->
      val chatAvailable = impl.isChatAvailable(aiState)
      collector.emit(chatAvailable)
    }
  }
}
