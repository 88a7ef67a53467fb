package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.prompt.api.AgentWriterHostRuntime
import com.intellij.air.backend.prompt.api.writerHostRuntimes
import com.intellij.air.backend.session.launch.AgentPromptLaunchSupports
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.Logger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import java.util.IdentityHashMap
import java.util.LinkedHashSet
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

private val LOG: Logger = Logger.getInstance(AgentSessionLiveRuntimeSourcesImpl::class.java)

/**
 * How often the host-live-writer set is polled when no read is requested.
 */
internal val HOST_LIVE_WRITERS_INTERVAL = 10.seconds

/**
 * The writer hosts of every agent with prompt launch support, resolved fresh on each call.
 */
internal fun declaredWriterHosts(): List<AgentWriterHostRuntime> =
  AgentPromptLaunchSupports.agentsWithSupport()
    .mapNotNull { AgentPromptLaunchSupports.find(it) }
    .flatMap { it.writerHostRuntimes() }

/**
 * Polls the live writers of the provided writer hosts and emits their merged live-writer identities.
 *
 * A host whose writers cannot be read keeps its last known writers. Between reads the poll waits for a request or
 * for [interval], whichever comes first.
 */
internal fun pollHostLiveWriters(
  runtimes: () -> List<AgentWriterHostRuntime>,
  interval: Duration,
  requests: HostWritersReadRequests,
): Flow<HostWritersRead> =
  flow {
    val answers = IdentityHashMap<AgentWriterHostRuntime, Set<Any>>()
    while (true) {
      // The sequence is taken before any host is read, so the emitted read is tagged with the
      // request state from its start.
      val sequence = requests.startRead()
      val current = runtimes()
      // Drops answers from hosts no longer declared, so their writers stop being emitted.
      answers.keys.retainAll(current.toSet())
      for (runtime in current) {
        try {
          // A null result keeps the previous answer. A host that never answered contributes
          // nothing.
          runtime.liveWriters()?.let { answers[runtime] = it }
        }
        catch (e: Throwable) {
          // Control-flow exceptions such as cancellation must end the flow rather than be logged
          // as a failed read.
          rethrowControlFlowException(e)
          LOG.warn("Failed to read the live writers of ${runtime.host}", e)
        }
      }
      emit(HostWritersRead(sequence, answers.values.flatMapTo(LinkedHashSet()) { it }))
      requests.awaitRequest(interval)
    }
  }
