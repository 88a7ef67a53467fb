package com.intellij.air.frontend.launch

import com.intellij.air.shared.core.thread.AgentId
import com.intellij.openapi.components.Service
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.job
import org.jetbrains.annotations.ApiStatus

/**
 * In-memory registry of open composers and the readiness StateFlow of each one (`null` while no
 * agent is ready). Backs the [AgentComposerReadiness] tokens. No persistence.
 */
@Service(Service.Level.APP)
@ApiStatus.Internal
class AgentComposerReadinessState {
  private class OpenComposer(
    val composer: AgentComposerReadiness,
    val readyAgent: StateFlow<AgentId?>,
  )

  private val composers = MutableStateFlow<List<OpenComposer>>(emptyList())

  /** The currently-open composers whose ready agent is non-null, mapped to that agent. */
  @OptIn(ExperimentalCoroutinesApi::class)
  val readyComposers: Flow<Map<AgentComposerReadiness, AgentId>> =
    composers.flatMapLatest { open ->
      if (open.isEmpty()) flowOf(emptyMap())
      else combine(open.map { it.readyAgent }) { agents ->
        buildMap {
          // combine keeps input order, so index pairs each agent with its composer. Composers with
          // a null agent are left out.
          open.forEachIndexed { index, entry -> agents[index]?.let { put(entry.composer, it) } }
        }
      }
    }

  /** Registers an open composer for [readyAgent] and unregisters its token when [scope] completes. */
  fun register(readyAgent: StateFlow<AgentId?>, scope: CoroutineScope): AgentComposerReadiness {
    val entry = OpenComposer(AgentComposerReadiness(), readyAgent)
    // Atomic copy-on-write, so concurrent registers cannot lose entries.
    composers.update { it + entry }
    // OpenComposer has no equals, so the removal drops exactly this entry even when two composers
    // share one flow. If the scope has already completed, the handler runs at once and the entry
    // is removed right away.
    scope.coroutineContext.job.invokeOnCompletion { composers.update { open -> open - entry } }
    return entry.composer
  }
}
