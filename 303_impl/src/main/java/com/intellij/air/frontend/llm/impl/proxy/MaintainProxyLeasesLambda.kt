/*
 * Keeps one publishing coroutine per requested proxy lease in step with the mediator's lease flow,
 * beside two loops for proxy state and the JCP connection. Each emission is treated as the full
 * active set, and all lease jobs are cancelled and awaited once collection ends.
 */
package com.intellij.air.frontend.llm.impl.proxy

import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpConnectionService
import com.intellij.air.shared.llm.AirLlmProxyLeaseId
import com.intellij.air.shared.llm.AirLlmProxyLeaseRequest
import com.intellij.air.shared.llm.AirLlmProxyMediatorApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

private class MaintainProxyLeasesLambda(
  private val api: AirLlmProxyMediatorApi,
  private val service: AirLlmProxyStatePublisherServiceImpl,
) : suspend CoroutineScope.() -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    scope.launch { service.maintainProxyStateLoop(api) }
    scope.launch { service.maintainJcpLoop(api) }

    val jobs = LinkedHashMap<AirLlmProxyLeaseId, PublishedLease>()
    try {
      api.requestedProxyLeases().collect(FlowCollector { active ->
        val activeIds = active.mapTo(HashSet()) { it.leaseId }
        // Copies the stale keys into a list first, so removing entries from the map does not
        // disturb this iteration.
        jobs.keys.filterNot { it in activeIds }.forEach { leaseId ->
          jobs.remove(leaseId)?.job?.cancelAndJoin()
          logger.info("stopped frontend LLM proxy lease=$leaseId")
        }
        active.forEach { request ->
          val existing = jobs[request.leaseId]
          if (existing != null) {
            // a changed retry generation asks for a reconnect of the existing lease
            if (existing.request.retryGeneration != request.retryGeneration) {
              // Storing the new request means that after a change from generation 1 to 2, a
              // repeated generation 2 triggers no second retry.
              existing.request = request
              service.connectionService().retry()
            }
            return@forEach
          }
          jobs[request.leaseId] = PublishedLease(
            request = request,
            job = scope.launch {
              service.publishProxyResponse(request, api)
            },
          )
          logger.info("started frontend LLM proxy lease=${request.leaseId} agent=${request.agentId}")
        }
      })
    }
    finally {
      // Cancel every job before joining, so the jobs shut down together instead of one at a time.
      jobs.values.forEach { it.job.cancel() }
      jobs.values.map { it.job }.joinAll()
    }
  }
}
