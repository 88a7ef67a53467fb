/*
 * Starts an application-level coroutine that forwards each session-state event from the remote API
 * to the SessionDiscoveryState aggregator.
 */
package com.intellij.air.frontend.session.state.rpc

import com.intellij.air.frontend.session.state.SessionDiscoveryState
import com.intellij.air.shared.session.state.AgentSessionStateApi
import com.intellij.openapi.components.Service
import fleet.rpc.client.durable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Service(Service.Level.APP)
class AgentSessionStateRpcFrontendService(scope: CoroutineScope) {
  init {
    scope.launch {
      // The aggregator is fetched once, before collection starts, so every event goes to the same
      // instance.
      val aggregator = SessionDiscoveryState.getInstance()
      collectSessionStateEventsWithApiRetry {
        durable {
          AgentSessionStateApi.getInstance().events().collect { event ->
            aggregator.publishSessionStateEvent(event)
          }
        }
      }
    }
  }
}
