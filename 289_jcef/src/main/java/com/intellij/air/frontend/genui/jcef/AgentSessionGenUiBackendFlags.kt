package com.intellij.air.frontend.genui.jcef

import com.intellij.air.shared.core.genui.AgentSessionGenUiFlagSource
import com.intellij.air.shared.session.genui.AgentSessionGenUiFlags
import com.intellij.air.shared.session.genui.AgentSessionGenUiFlagsApi
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * The Agent UI flags as reported by the backend; [changes] emits whenever they change.
 * Each flag is null while the backend flags are not known.
 */
public class AgentSessionGenUiBackendFlags(coroutineScope: CoroutineScope) : AgentSessionGenUiFlagSource {
  private val values = MutableStateFlow<AgentSessionGenUiFlags?>(null)

  /**
   * Each distinct flags value becomes one Unit; StateFlow skips equal values, and a new collector
   * gets one emission for the current value.
   */
  override val changes: Flow<Unit> = values.map { }

  override fun swingRenderer(): Boolean? = values.value?.swingRenderer

  override fun defaultOn(): Boolean? = values.value?.defaultOn

  init {
    coroutineScope.launch {
      // Re-subscribe after a pause whenever the backend stream ends or fails.
      while (true) {
        try {
          // On failure the last flags stay; values is not reset to null.
          AgentSessionGenUiFlagsApi.getInstance().flags().collect { values.value = it }
        }
        catch (e: Throwable) {
          // Cancellation passes through so the loop stops with the scope instead of retrying.
          e.rethrowControlFlowException()
          logger<AgentSessionGenUiBackendFlags>().info("the Agent UI flags of the backend are not available; the frontend reads its own registry", e)
        }
        delay(RETRY_MS)
      }
    }
  }

  private companion object {
    const val RETRY_MS = 10 * 1000L
  }
}
