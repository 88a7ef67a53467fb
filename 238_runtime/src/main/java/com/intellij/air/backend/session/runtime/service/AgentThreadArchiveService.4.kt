/*
 * An application-level service that archives and unarchives agent threads. Batch requests go
 * through archiveThreads: it normalizes the targets and sets up optimistic state. It then starts a
 * deduplicated action keyed on those targets, which runs runArchiveThreads and passes the outcome
 * to onComplete. For each thread, performThreadMutation picks the backend by call type. Projection
 * calls go to the replica service, and store calls go to the source's archive or unarchive
 * capability. Store archiving tries the runtime operation first and falls back to the source.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionArchiveOperation
import com.intellij.air.backend.session.api.AgentSessionCachedDiscoverySource
import com.intellij.air.backend.session.api.AgentSessionStoreArchiveSource
import com.intellij.air.backend.session.api.AgentSessionStoreUnarchiveSource
import com.intellij.air.backend.session.api.StructuredSessionReplicaService
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.components.Service
import com.intellij.platform.project.ProjectId
import kotlinx.coroutines.Job

@Service(Service.Level.APP)
class AgentThreadArchiveService(
  private val structuredSessionReplicaService: StructuredSessionReplicaService,
) {
  /**
   * Turns one mutation into a result: Unsupported when the store source lacks the needed
   * capability, Failed with the cause when the call throws, Failed with a null cause when it
   * returns false, and Succeeded otherwise.
   */
  private suspend fun performThreadMutation(
    call: ThreadArchiveMutationCall,
    kind: ThreadArchiveMutationKind,
    archiveOperation: AgentSessionArchiveOperation? = null,
  ): ThreadArchiveMutationResult {
    val succeeded = try {
      when (call) {
        is ProjectionArchiveMutationCall -> structuredSessionReplicaService.setArchived(call.identity, archived = kind == ThreadArchiveMutationKind.ARCHIVE)
        is StoreArchiveMutationCall -> {
          when (kind) {
            ThreadArchiveMutationKind.ARCHIVE -> {
              // This early return leaves the function directly, so a source without archive
              // support yields Unsupported rather than Failed.
              val source = call.source as? AgentSessionStoreArchiveSource ?: return ThreadArchiveMutationResult.Unsupported
              performStoreArchiveMutation(call, source, archiveOperation)
            }
            ThreadArchiveMutationKind.UNARCHIVE -> {
              val source = call.source as? AgentSessionStoreUnarchiveSource ?: return ThreadArchiveMutationResult.Unsupported
              // Unarchiving never uses archiveOperation, even when one is passed.
              source.unarchiveSession(call.projectDirectory, call.sourceSessionId.value)
            }
          }
        }
      }
    } catch (e: Throwable) {
      // Control-flow exceptions such as cancellation are rethrown so they propagate instead of
      // being recorded as a Failed result.
      rethrowControlFlowException(e)
      return ThreadArchiveMutationResult.Failed(call, e)
    }

    return if (succeeded) {
      ThreadArchiveMutationResult.Succeeded
    }
    else {
      ThreadArchiveMutationResult.Failed(call, null)
    }
  }

  /**
   * Tries the runtime archive operation first, if any, and falls back to archiving through the source.
   */
  private suspend fun performStoreArchiveMutation(
    call: StoreArchiveMutationCall,
    source: AgentSessionStoreArchiveSource,
    archiveOperation: AgentSessionArchiveOperation?,
  ): Boolean {
    // With no runtime operation, the source archive alone decides the outcome.
    return when {
      archiveOperation != null -> {
        val runtimeArchived = try {
          // A thrown exception is logged and treated like a false return, so both lead to the
          // source fallback.
          archiveOperation.archive()
        } catch (t: Throwable) {
          rethrowControlFlowException(t)
          LOG.info("Runtime archive failed, falling back to source archive: agent=${source.agentId}, sourceSessionId=${call.sourceSessionId.value}", t)
          false
        }
        when {
          runtimeArchived -> {
            (source as? AgentSessionCachedDiscoverySource)?.invalidateSessionDiscoveryCache()
            true
          }
          else -> {
            LOG.info("Runtime archive returned false, falling back to source archive: agent=${source.agentId}, sourceSessionId=${call.sourceSessionId.value}")
            // Whatever the fallback returns becomes the result for this call.
            source.archiveSession(call.projectDirectory, call.sourceSessionId.value)
          }
        }
      }

      else -> source.archiveSession(call.projectDirectory, call.sourceSessionId.value)
    }
  }

  /**
   * Returns null without invoking any callback when normalization leaves no targets; otherwise
   * returns the launched job, or whatever launchDropAction returns for a dropped duplicate.
   */
  fun archiveThreads(
    targets: List<ArchiveThreadTarget>,
    entryPoint: AgentEntryPoint?,
    preferredSingleArchivedLabel: String? = null,
    notificationProjectId: ProjectId? = null,
    onComplete: ((AgentThreadArchiveRequestResult) -> Unit)? = null,
    onDropped: (() -> Unit)? = null,
    condition: AgentThreadArchiveCondition? = null,
    notify: Boolean = true,
  ): Job? {
    return archiveThreads(
      targets = targets,
      entryPoint = entryPoint,
      preferredSingleArchivedLabel = preferredSingleArchivedLabel,
      notificationProjectId = notificationProjectId,
      onComplete = onComplete,
      onDropped = onDropped,
      condition = condition,
      notify = notify,
      knownIdentities = emptyMap(),
    )
  }

  private fun archiveThreads(
    targets: List<ArchiveThreadTarget>,
    entryPoint: AgentEntryPoint?,
    preferredSingleArchivedLabel: String?,
    notificationProjectId: ProjectId?,
    onComplete: ((AgentThreadArchiveRequestResult) -> Unit)?,
    onDropped: (() -> Unit)?,
    condition: AgentThreadArchiveCondition?,
    notify: Boolean,
    knownIdentities: Map<ArchiveThreadTarget, ArchiveMutationIdentity>,
  ): Job? {
    // An empty normalized list starts no action and builds no optimistic batch.
    val normalizedTargets = normalizeArchiveTargets(targets)
    if (normalizedTargets.isEmpty()) {
      return null
    }
    // Filled in right before the action starts, so that a dropped duplicate creates no optimistic state.
    var optimisticBatch: OptimisticArchiveBatch? = null
    // The key comes from the normalized targets, so a repeated request for the same targets is
    // dropped and gets onDropped instead of onComplete.
    return launchDropAction(
      key = buildArchiveThreadsActionKey(normalizedTargets),
      droppedMessage = "Dropped duplicate archive threads action for ${normalizedTargets.size} targets",
      onDropped = onDropped,
      beforeLaunch = {
        optimisticBatch = createOptimisticArchiveBatch(normalizedTargets, preferredSingleArchivedLabel)
      },
    ) {
      // optimisticBatch is read here, after beforeLaunch has assigned it.
      val result = runArchiveThreads(
        optimisticBatch = optimisticBatch,
        entryPoint = entryPoint,
        targets = normalizedTargets,
        condition = condition,
        knownIdentities = knownIdentities,
        notificationProjectId = notificationProjectId,
        notify = notify,
      )
      // onComplete runs only when the action itself runs to this point, after the archive has
      // finished.
      onComplete?.invoke(result)
    }
  }

  suspend fun archiveThreadsAndAwait(
    targets: List<ArchiveThreadTarget>,
    entryPoint: AgentEntryPoint,
    preferredSingleArchivedLabel: String? = null,
    notificationProjectId: ProjectId? = null,
  ): AgentThreadArchiveRequestResult {
    // A null result, meaning no targets remained after normalization, becomes a zero-count result
    // so callers always get a value.
    return archiveThreadsAndAwait(
      targets,
      entryPoint = entryPoint,
      preferredSingleArchivedLabel = preferredSingleArchivedLabel,
      notificationProjectId = notificationProjectId,
      knownIdentities = emptyMap(),
    ) ?: AgentThreadArchiveRequestResult(archivedCount = 0, failedCount = 0)
  }

  /**
   * Archives a single target, passing along its known local identity and legacy agent session id, if any.
   */
  internal suspend fun archiveThreadFromSurfaceAndAwait(
    target: ArchiveThreadTarget,
    localIdentity: LocalSessionIdentity?,
    entryPoint: AgentEntryPoint,
    preferredSingleArchivedLabel: String?,
    notificationProjectId: ProjectId?,
    legacyAgentSessionId: String? = null,
  ): AgentThreadArchiveRequestResult? {
    // If normalization discards the target, a zero-count result is returned without starting any
    // action.
    val normalizedTarget = normalizeArchiveTargets(listOf(target)).singleOrNull() ?: return AgentThreadArchiveRequestResult(archivedCount = 0, failedCount = 0)
    val targets = listOf(normalizedTarget)
    // With neither identity hint present, the target is archived without a known-identity entry.
    if (localIdentity == null && legacyAgentSessionId.isNullOrBlank()) {
      return archiveThreadsAndAwait(
        targets,
        entryPoint = entryPoint,
        preferredSingleArchivedLabel = preferredSingleArchivedLabel,
        notificationProjectId = notificationProjectId,
        knownIdentities = emptyMap(),
      )
    }

    return archiveThreadsAndAwait(
      targets,
      entryPoint = entryPoint,
      preferredSingleArchivedLabel = preferredSingleArchivedLabel,
      notificationProjectId = notificationProjectId,
      knownIdentities = mapOf(
        normalizedTarget to ArchiveMutationIdentity(
          localIdentity = localIdentity,
          legacyAgentSessionId = legacyAgentSessionId.takeIf { !it.isNullOrBlank() },
        ),
      ),
    )
  }

}
