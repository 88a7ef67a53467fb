/*
 * Routes each backend thread-discovery event for a directory into per-directory state and forwards
 * the resulting session events through onEvent. The caller owns the maps, sets and counter refs,
 * and they persist across calls, so state built by Progress events is read again by the later
 * Completed event for the same directory. Progress loads rollout heads only for newly selected
 * threads. Completed emits a final pass, marks the targets terminal and clears the state, and any
 * failure goes to failDirectory.
 */
package com.intellij.air.backend.codex.threads

import com.intellij.air.backend.codex.threads.backend.CodexBackendThread
import com.intellij.air.backend.codex.threads.backend.CodexBackendThreadDiscoveryEvent
import com.intellij.air.backend.session.api.AgentSessionDescriptor
import com.intellij.air.backend.session.api.AgentSessionDiscoveryEvent
import com.intellij.air.backend.session.api.AgentSessionDiscoveryMode
import com.intellij.air.backend.session.api.AgentSessionDiscoveryTarget
import com.intellij.air.shared.core.identity.AgentSessionId
import com.intellij.diagnostic.rethrowControlFlowException
import java.nio.file.Path
import kotlin.jvm.internal.Ref

/**
 * The three Ref counters are mutable cells shared with the caller, so the batch, head and
 * nanosecond totals added here stay visible after the handler returns.
 */
private class DiscoverSessionsHandler(
  private val targetsByDirectory: LinkedHashMap<Path, List<AgentSessionDiscoveryTarget>>,
  private val threadsByDirectory: HashMap<Path, LinkedHashMap<String, CodexBackendThread>>,
  private val rolloutDiscoveryByDirectory: HashMap<Path, CodexRolloutDiscoveryState>,
  private val source: CodexSessionSource,
  private val rolloutHeadBatchCount: Ref.IntRef,
  private val rolloutHeadCount: Ref.IntRef,
  private val rolloutHeadLoadDurationNs: Ref.LongRef,
  private val descriptorsByDirectory: HashMap<Path, LinkedHashMap<AgentSessionId, AgentSessionDescriptor>>,
  private val mode: AgentSessionDiscoveryMode,
  private val terminalTargets: HashSet<AgentSessionDiscoveryTarget>,
  private val onEvent: suspend (AgentSessionDiscoveryEvent) -> Unit,
)
{
  suspend operator fun invoke(event: CodexBackendThreadDiscoveryEvent) {
    // A directory missing from targetsByDirectory throws IllegalStateException here, outside any
    // try block, so it propagates to the caller instead of reaching failDirectory.
    val eventTargets = targetsByDirectory[event.directory]
                       ?: error("Codex backend emitted a discovery event for an unknown directory: ${event.directory}")
    // Drops late events once every target of the directory is terminal. all is true for an empty
    // list, so a directory mapped to no targets ignores every event.
    if (eventTargets.all { it in terminalTargets }) {
      return
    }

    when (event) {
      is CodexBackendThreadDiscoveryEvent.Progress -> {
        try {
          val accumulatedThreads = threadsByDirectory.getOrPut(event.directory) { LinkedHashMap() }
          // Created once per directory, with the first non-null project among its targets, or null
          // when no target has one.
          val rolloutDiscovery = rolloutDiscoveryByDirectory.getOrPut(event.directory) {
            source.createRolloutDiscoveryState(event.directory, eventTargets.firstNotNullOfOrNull { it.project })
          }
          // Receives the ids already accumulated for the directory. Heads are loaded only when the
          // selection it returns is non-empty.
          val newThreads = rolloutDiscovery.selectNewThreads(event.threads, accumulatedThreads.keys)
          // An empty selection skips the head load, so no batch is counted. For example, two
          // batches of 3 and 5 parsed heads leave the batch count at 2 and the head count at 8.
          if (newThreads.isNotEmpty()) {
            val headLoad = source.loadRolloutDiscoveryHeads(newThreads)
            rolloutHeadBatchCount.element++
            rolloutHeadCount.element += headLoad.parsedHeadCount
            rolloutHeadLoadDurationNs.element += headLoad.durationNs
            rolloutDiscovery.record(headLoad.heads)
          }
          val emittedDescriptors = descriptorsByDirectory.getOrPut(event.directory) { LinkedHashMap() }
          // Already-emitted descriptors persist in descriptorsByDirectory between calls, and
          // completed=false marks this as an intermediate pass.
          source.emitBackendDiscoveryProgress(
            mode = mode,
            directory = event.directory,
            targets = eventTargets,
            incrementalThreads = event.threads,
            accumulatedThreads = accumulatedThreads,
            emittedDescriptors = emittedDescriptors,
            replacementRelationships = rolloutDiscovery.stableRelationships(),
            rolloutDiscovery = rolloutDiscovery,
            completed = false,
            onEvent = { progressEvent -> onEvent(progressEvent) },
          )
        }
        catch (error: Throwable) {
          // Control-flow exceptions such as cancellation are rethrown before logging, so only
          // other errors fail the directory.
          rethrowControlFlowException(error)
          LOG.warn("Failed to process Codex discovery progress for ${event.directory}", error)
          failDirectory(
            targetsByDirectory = targetsByDirectory,
            terminalTargets = terminalTargets,
            threadsByDirectory = threadsByDirectory,
            descriptorsByDirectory = descriptorsByDirectory,
            rolloutDiscoveryByDirectory = rolloutDiscoveryByDirectory,
            onEvent = onEvent,
            directory = event.directory,
            error = error,
          )
        }
      }

      is CodexBackendThreadDiscoveryEvent.Completed -> {
        try {
          val emittedDescriptors = descriptorsByDirectory.getOrPut(event.directory) { LinkedHashMap() }
          // This is a plain lookup, not getOrPut. If no Progress event came first,
          // rolloutDiscovery is null and the relationships fall back to empty.
          val rolloutDiscovery = rolloutDiscoveryByDirectory[event.directory]
          source.emitBackendDiscoveryProgress(
            mode = mode,
            directory = event.directory,
            targets = eventTargets,
            incrementalThreads = emptyList(),
            accumulatedThreads = threadsByDirectory.getOrPut(event.directory) { LinkedHashMap() },
            emittedDescriptors = emittedDescriptors,
            replacementRelationships = rolloutDiscovery?.stableRelationships().orEmpty(),
            rolloutDiscovery = rolloutDiscovery,
            completed = true,
            onEvent = { progressEvent -> onEvent(progressEvent) },
          )
          // Targets become terminal only after the final emission succeeds. If cleanup or the
          // Completed emission then throws, failDirectory receives them already in
          // terminalTargets.
          terminalTargets += eventTargets
          cleanupDirectory(
            threadsByDirectory = threadsByDirectory,
            descriptorsByDirectory = descriptorsByDirectory,
            rolloutDiscoveryByDirectory = rolloutDiscoveryByDirectory,
            directory = event.directory,
          )
          // One Completed event per target is sent last, after the directory's state has been
          // cleared.
          eventTargets.forEach { target ->
            emitEvent(onEvent, AgentSessionDiscoveryEvent.Completed(target))
          }
        }
        catch (error: Throwable) {
          rethrowControlFlowException(error)
          LOG.warn("Failed to complete Codex discovery for ${event.directory}", error)
          failDirectory(
            targetsByDirectory = targetsByDirectory,
            terminalTargets = terminalTargets,
            threadsByDirectory = threadsByDirectory,
            descriptorsByDirectory = descriptorsByDirectory,
            rolloutDiscoveryByDirectory = rolloutDiscoveryByDirectory,
            onEvent = onEvent,
            directory = event.directory,
            error = error,
          )
        }
      }

      is CodexBackendThreadDiscoveryEvent.Failed -> {
        // A failure reported by the backend goes straight to failDirectory with the backend's own
        // error, without being logged here.
        failDirectory(
          targetsByDirectory = targetsByDirectory,
          terminalTargets = terminalTargets,
          threadsByDirectory = threadsByDirectory,
          descriptorsByDirectory = descriptorsByDirectory,
          rolloutDiscoveryByDirectory = rolloutDiscoveryByDirectory,
          onEvent = onEvent,
          directory = event.directory,
          error = event.error,
        )
      }
    }
  }
}
