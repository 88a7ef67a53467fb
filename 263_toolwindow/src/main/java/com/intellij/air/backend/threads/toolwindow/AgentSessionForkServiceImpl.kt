/*
 * Forks a local agent session into a new session in a destination project directory and returns
 * the copy as a thread. The source projection supplies the agent and launch target, which select
 * the runtime adapter. A fresh destination ref, a numbered title and a folder membership are
 * prepared before the adapter runs. The adapter runs while user-action leases are held. Folder
 * membership is undone when the fork throws or is rejected.
 */
package com.intellij.air.backend.threads.toolwindow

import com.intellij.air.backend.machine.AgentMachineLease
import com.intellij.air.backend.machine.AgentMachineLeaseService
import com.intellij.air.backend.machine.acquireUserActionLeases
import com.intellij.air.backend.session.api.AgentSessionForkService
import com.intellij.air.backend.session.api.AgentSessionRuntimeAdapters
import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.api.SessionLogPathKey
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.api.agentMachineOfDirectoryOrNull
import com.intellij.air.backend.session.api.allocateLocalSessionId
import com.intellij.air.backend.session.api.toSessionRef
import com.intellij.air.backend.session.log.StoredSessionEventStoreProvider
import com.intellij.air.backend.session.log.sessionId
import com.intellij.air.backend.session.log.sessionProjection
import com.intellij.air.backend.session.runtime.service.AgentSessionForkFolderService
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.session.SessionFolderId
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.diagnostic.Logger
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

/**
 * Forks a local agent session into a new destination session through the runtime adapter of its launch target.
 *
 * When the runtime adapter is unavailable or rejects the fork, no thread is returned.
 */
internal class AgentSessionForkServiceImpl(
    private val forkFolderService: suspend () -> AgentSessionForkFolderService = {
        (ApplicationManager.getApplication() as ComponentManagerEx).getServiceAsync(AgentSessionForkFolderService::class.java)
    },
) : AgentSessionForkService {
  // Returns null when the binding or adapter is missing or the adapter answers false, and rethrows
  // any exception from the fork itself.
  override suspend fun fork(
      source: LocalSessionIdentity,
      turnId: String?,
      destinationProjectDirectory: String,
  ): AgentThread? {
    val logger = Logger.getInstance(AgentSessionForkServiceImpl::class.java)

    // Re-read the source projection before deciding whether a runtime fork is available.
    val sourceRef = source.toSessionRef()
    val sourceProjection = sourceRef.sessionProjection.projection(sourceRef.sessionId, "toolwindow-fork-rich-projection")
    val runtimeBinding = sourceProjection.runtimeBinding
    // An agent id string that AgentId cannot parse becomes null, so it is refused the same way as
    // a missing one.
    val agentId = runtimeBinding?.agentId?.let(AgentId::fromOrNull)
    val launchTargetId = runtimeBinding?.launchTargetId
    if (agentId == null || launchTargetId == null) {
      logger.warn("Cannot fork $sourceRef: the runtime binding is incomplete")
      return null
    }

    // The source thread is a template: the result copies it and replaces only the
    // destination-specific fields.
    val sourceThread = sourceProjection.toOpenableThread(source, agentId, launchTargetId, null)
    logger.info(
      "Session fork started: source=$sourceRef, turn=$turnId, destinationDirectory=$destinationProjectDirectory",
    )
    val runtimeAdapter = AgentSessionRuntimeAdapters.resolvedOrNull(launchTargetId)
    if (runtimeAdapter == null) {
      logger.warn("Cannot fork $sourceRef: the runtime adapter is unavailable")
      return null
    }

    // The destination always gets a newly allocated local session id, so repeated forks never
    // reuse a ref.
    val destinationRef = SessionRef(
      pathKey = SessionLogPathKey.ofProjectDirectory(destinationProjectDirectory),
      localSessionId = allocateLocalSessionId().value,
    )
    // Computed before the fork so the adapter receives the final title.
    val forkedTitle = nextForkTitle(destinationRef, sourceThread.title)
    // Joining happens before the fork and may yield no folder, in which case cleanup has nothing
    // to leave.
    val folderId = forkFolderService().join(destinationRef.localIdentity, source)

    val created = try {
      // Hold user-action leases on the machines of both project directories while the runtime forks the session.
      val leaseService = AgentMachineLeaseService.getInstance()
      // Directories without an agent machine are dropped, so the list can hold zero, one or two
      // machines.
      val machines = listOf(source.projectDirectory, destinationProjectDirectory).mapNotNull { agentMachineOfDirectoryOrNull(it) }
      val leases = leaseService.acquireUserActionLeases(machines)
      try {
        runtimeAdapter.fork(sourceRef, destinationRef, forkedTitle, turnId)
      }
      finally {
        // Leases are released whether the adapter returns or throws, before the outer catch runs.
        leases.forEach(AgentMachineLease::release)
      }
    }
    catch (failure: Throwable) {
      // Forget the destination's folder membership of the abandoned fork.
      forgetFailedForkDestination(destinationRef.localIdentity, folderId, "a failed fork")
      // Cleanup runs first for every failure; control-flow exceptions such as cancellation are
      // then rethrown without the warning below.
      rethrowControlFlowException(failure)
      logger.warn("Session fork failed: source=$sourceRef, turn=$turnId, destination=$destinationRef", failure)
      throw failure
    }

    if (!created) {
      forgetFailedForkDestination(destinationRef.localIdentity, folderId, "a rejected fork")
      logger.warn("Cannot fork $sourceRef after turn $turnId into $destinationRef: the runtime adapter rejected the fork")
      return null
    }

    logger.info("Session fork completed: source=$sourceRef, destination=$destinationRef")
    // Waits for the destination log to be appended so the projection read next reflects the forked
    // session.
    destinationRef.sessionProjection.awaitAppended(destinationRef.sessionId)
    val destinationProjection = destinationRef.sessionProjection.projection(destinationRef.sessionId)
    val destinationIdentity = destinationRef.localIdentity
    // Fields not named here, such as agent and launch target, keep the source thread's values.
    return sourceThread.copy(
      id = destinationRef.localSessionId.value,
      title = forkedTitle,
      updatedAt = destinationProjection.thread.updatedAt,
      localIdentity = destinationIdentity,
      agentSessionId = destinationProjection.runtimeBinding?.agentSessionId,
    )
  }

  private suspend fun forgetFailedForkDestination(
      destination: LocalSessionIdentity,
      folderId: SessionFolderId?,
      reason: String,
  ) {
    // NonCancellable lets the folder leave finish even when the calling coroutine is being
    // cancelled.
    withContext(NonCancellable) {
      if (folderId != null) {
        forkFolderService().leave(destination, folderId, reason)
      }
    }
  }

  // Example: source title "(3) Notes" strips to "Notes"; if the destination already has "(2)
  // Notes", the loop yields "(3) Notes".
  private fun nextForkTitle(source: SessionRef, sourceTitle: String): String {
    // Keep the original source title stable when a user repeatedly forks an already-forked copy.
    val baseTitle = sourceTitle.replace(FORK_PREFIX, "").ifBlank { sourceTitle }
    // Existing titles are read from the path key of the given ref, which is the fork's destination.
    val existingTitles = StoredSessionEventStoreProvider.eventStore(source.pathKey).summaryTitles()
    // Numbering starts at 2, so the first fork of "Notes" is titled "(2) Notes".
    var sequence = 2
    while (existingTitles.contains("($sequence) $baseTitle")) {
      sequence += 1
    }
    return "($sequence) $baseTitle"
  }

  private companion object {
    /**
     * Anchored at the start, so only a leading "(digits)" plus whitespace is removed, never one in
     * the middle of a title.
     */
    val FORK_PREFIX: Regex = Regex("""^\(\d+\)\s+""")
  }

}
