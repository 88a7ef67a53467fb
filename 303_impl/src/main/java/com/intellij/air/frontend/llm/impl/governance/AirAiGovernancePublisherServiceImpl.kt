/*
 * Publishes AI governance state to the workspace mediator over RPC for as long as the given scope
 * lives. The init block launches a collector on the default dispatcher that calls
 * publishAiGovernance inside durable for each emitted state. A missing remote API is logged and
 * skipped, while any other failure is logged and rethrown, which ends collection.
 */
package com.intellij.air.frontend.llm.impl.governance

import com.intellij.air.frontend.llm.api.AirAiGovernanceService
import com.intellij.air.shared.core.isMissingRemoteApi
import com.intellij.air.shared.llm.AirJcpWorkspaceMediatorApi
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.logger
import fleet.rpc.client.durable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

private val logger = logger<AirAiGovernancePublisherServiceImpl>()

class AirAiGovernancePublisherServiceImpl private constructor(
  cs: CoroutineScope,
  governanceService: () -> AirAiGovernanceService,
) : AirAiGovernancePublisherService {

  // The service lookup runs inside the launched coroutine, not during construction.
  constructor(cs: CoroutineScope) : this(cs, { service<AirAiGovernanceService>() })

  init {
    // Forward every governance state change to the workspace mediator.
    cs.launch(Dispatchers.Default) {
      governanceService().state.collect { state ->
        try {
          durable {
            AirJcpWorkspaceMediatorApi.getInstance().publishAiGovernance(state)
          }
        } catch (e: CancellationException) {
          // Cancellation is rethrown so that scope shutdown stops the collector rather than being
          // logged as an RPC failure.
          throw e
        } catch (e: Exception) {
          if (!e.isMissingRemoteApi()) {
            logger.warn("AI governance RPC command failed", e)
            throw e
          }
          logger.warn("AI governance RPC command is unavailable", e)
        }
      }
    }
  }
}
