/*
 * Shares one StateFlow of session UI views per owner, so all callers for an owner collect a single
 * upstream. views builds this flow on first request. createStream wraps the API's views flow, logs
 * failures instead of passing them on, and shares the flow in the service scope, starting from an
 * empty list.
 */
package com.intellij.air.frontend.openui.jcef

import com.intellij.air.shared.session.openui.AgentSessionOpenUiApi
import com.intellij.air.shared.session.openui.AgentSessionOpenUiOwner
import com.intellij.air.shared.session.openui.AgentSessionUiView
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.components.Service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn

@Service(Service.Level.APP)
internal class AgentSessionOpenUiOwnerViewsState(private val coroutineScope: CoroutineScope) {
  /**
   * Entries are never removed, and computeIfAbsent gives concurrent first callers for one owner
   * the same flow.
   */
  private val streams = ConcurrentHashMap<AgentSessionOpenUiOwner, StateFlow<List<AgentSessionUiView>>>()

  /**
   * One shared state per owner. The upstream is stopped [VIEWS_STOP_TIMEOUT_MS] after the last collector goes away.
   */
  fun views(owner: AgentSessionOpenUiOwner): StateFlow<List<AgentSessionUiView>> =
    streams.computeIfAbsent(owner) { createStream(owner) }

  private fun createStream(owner: AgentSessionOpenUiOwner): StateFlow<List<AgentSessionUiView>> =
    flow {
      // The API is looked up inside the builder, so each upstream restart looks it up again and
      // any failure reaches catch.
      val api = AgentSessionOpenUiApi.getInstance()
      emitAll(api.views(owner))
    }.catch { cause ->
      rethrowControlFlowException(cause)
      // After this the state keeps its last value, or the empty list if nothing was emitted.
      LOG.warn("the OpenUI views of ${owner.agentId}/${owner.threadId} are not available; its Session View " +
               "shows no document", cause)
    }.stateIn(coroutineScope,
              SharingStarted.WhileSubscribed(VIEWS_STOP_TIMEOUT_MS),
              emptyList())

  private companion object {
    val LOG: Logger = logger<AgentSessionOpenUiOwnerViewsState>()

    // A collector that returns within 5000 ms reuses the running upstream.
    const val VIEWS_STOP_TIMEOUT_MS: Long = 5000L
  }
}
