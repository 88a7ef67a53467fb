/*
 * Publishes workspace states over RPC from a coroutine that the constructor launches in the given
 * scope on the default dispatcher. The coroutine collects publishedWorkspaceStates and sends each
 * state to the mediator, one at a time. The dependent services are passed in as lambdas, so they
 * are looked up only when publishing starts. A missing remote API is logged and skipped. Any other
 * failure is logged and rethrown, which ends the collection.
 */
package com.intellij.air.frontend.llm.impl.jcp.status

import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpConnectionService
import com.intellij.air.frontend.llm.impl.jcp.governance.AirCloudRunAvailabilityService
import com.intellij.air.frontend.llm.impl.jcp.transport.AirJcpGatewayService
import com.intellij.air.shared.core.isMissingRemoteApi
import com.intellij.air.shared.llm.AirJcpWorkspaceMediatorApi
import com.intellij.air.shared.llm.AirJcpWorkspaceState
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.logger
import fleet.rpc.client.durable
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

private val logger = logger<AirJcpWorkspacePublisherServiceImpl>()

class AirJcpWorkspacePublisherServiceImpl private constructor(
    cs: CoroutineScope,
    private val connectionService: () -> AirJcpConnectionService,
    private val cloudRunService: () -> AirCloudRunAvailabilityService,
    private val gatewayService: () -> AirJcpGatewayService,
) : AirJcpWorkspacePublisherService {

  // Each lambda fetches its platform service at call time, so these services need not exist when
  // this one is constructed.
  constructor(cs: CoroutineScope) : this(
    cs = cs,
    connectionService = { service<AirJcpConnectionService>() },
    cloudRunService = { service<AirCloudRunAvailabilityService>() },
    gatewayService = { service<AirJcpGatewayService>() },
  )

  init {
    cs.launch(Dispatchers.Default) {
      publishWorkspaces()
    }
  }

  private suspend fun publishWorkspaces() {
    // filterNotNull keeps combine from emitting until a gateway has been set.
    publishedWorkspaceStates(
      states = connectionService().selectedAiSourceState,
      cloudRuns = cloudRunService().verdict,
      gateways = gatewayService().state.filterNotNull(),
    ).collect(::publish)
  }

  private suspend fun publish(state: AirJcpWorkspaceState) {
    try {
      logger.info("publishJcpWorkspace(state=$state)")
      durable {
        AirJcpWorkspaceMediatorApi.getInstance().publishJcpWorkspace(state)
      }
    }
    catch (e: CancellationException) {
      // Rethrown so that cancelling the scope stops the collection instead of being logged as a
      // failure.
      throw e
    }
    catch (e: Exception) {
      // Swallowing this exception lets collection continue with the next state.
      if (isMissingRemoteApi(e)) {
        logger.warn("JCP workspace RPC command is unavailable", e)
      }
      else {
        logger.warn("JCP workspace RPC command failed", e)
        // The rethrow ends collect and the launched coroutine, so later states are not published.
        throw e
      }
    }
  }
}
