/*
 * Forks an agent thread from an outline item: it resolves the provider, project and fork source,
 * registers a fork destination, asks the source to fork while a launch wait is open, then plans
 * and opens the resulting fork. Failures before a fork exists retire the destination. Once a fork
 * exists, it is abandoned unless the open callback takes it over. The result is whatever
 * openPlannedFork returns, or false on any earlier exit.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionLaunchWait
import com.intellij.air.backend.session.api.AgentThreadOutlineForkRequest
import com.intellij.air.backend.session.api.AgentThreadOutlineForkResult
import com.intellij.air.backend.session.api.DefaultAgentSessionNamespaceResolver
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.session.AgentThreadViewOutlineItemRequest
import com.intellij.air.shared.session.SessionFolderId
import com.intellij.diagnostic.rethrowControlFlowException
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

/**
 * Returns false rather than throwing at each early exit: an unknown provider id, no project, no
 * fork source, an unregistered destination, no fork result, a mismatched destination or a failed
 * plan.
 */
private suspend fun AgentThreadViewOutlineApiImpl.forkFromOutlineItemCoroutine(
  request: AgentThreadViewOutlineItemRequest,
): Boolean {
  val outlineThread = request.thread
  val providerId = AgentId.fromOrNull(outlineThread.providerId) ?: return false
  val project = findProject(outlineThread.projectId, outlineThread.sessionWorkspaceId) ?: return false
  val providerProjectDirectory = providerProjectDirectory(outlineThread, project)
  val source = forkSource(providerId, request, providerProjectDirectory) ?: return false
  // A destination that fails to register means there is no fork to make
  val destination = try {
    registerForkDestination(source, providerProjectDirectory)
  }
  catch (cause: Throwable) {
    // Control-flow exceptions such as cancellation still propagate, while any other registration
    // error becomes null.
    cause.rethrowControlFlowException()
    null
  } ?: return false
  val forkRequest = AgentThreadOutlineForkRequest(
    destination,
    outlineThread.sessionWorkspaceId,
    providerProjectDirectory,
    outlineThread.threadId,
    request.itemId,
    outlineThread.subAgentId,
    outlineThread.tabKey,
  )
  var forkResult: AgentThreadOutlineForkResult? = null
  var launchWait: AutoCloseable? = null
  var folderId: SessionFolderId? = null
  try {
    launchWait = launchWaits()?.open(
      AgentSessionLaunchWait(DefaultAgentSessionNamespaceResolver.resolve(providerId), destination)
    )
    val sourceSession = forkSourceIdentity(providerId, outlineThread, providerProjectDirectory)
    // A declined agent-UI inheritance ends the launch with no fork
    if (inheritForkAgentUi(destination, sourceSession)) {
      // The folder is joined only when a source session identity is known, and folderId is later
      // passed to retireForkDestination or abandonUnopenedFork.
      folderId = sourceSession?.let { forkFolderService().join(destination, it) }
      forkResult = try {
        source.forkThreadFromOutlineItem(project, forkRequest)
      }
      catch (cause: Throwable) {
        cause.rethrowControlFlowException()
        null
      }
    }
  }
  catch (cause: Throwable) {
    // The launch failed, so the registered destination is retired before rethrowing
    launchWait?.close()
    retireForkDestination(destination, folderId, "its provider made no fork")
    throw cause
  }
  // A null result covers both a declined inheritance and a failed forkThreadFromOutlineItem, and
  // both cases close the wait and retire the destination.
  if (forkResult == null) {
    launchWait?.close()
    retireForkDestination(destination, folderId, "its provider made no fork")
  }
  val fork = forkResult ?: return false
  // Stays true unless the open takes the fork over; an unopened fork is abandoned below
  var forkOpenOwned = true
  try {
    // A mismatched destination returns false, and the finally then abandons the fork because
    // ownership was never taken.
    if (fork.destination != destination) {
      LOG.warn(
        "The fork ${fork.session.sessionId} names the destination ${fork.destination}, not " +
          "$destination, so it is closed"
      )
      return false
    }
    val plannedOpen = try {
      try {
        planAirLaunchedForkOpen(
          project,
          request,
          providerId,
          source,
          fork,
          destination,
          providerProjectDirectory,
        )
      }
      catch (cause: Throwable) {
        cause.rethrowControlFlowException()
        LOG.warn("Failed to plan the open of the fork ${fork.session.sessionId} of the destination $destination", cause)
        null
      }
    }
    finally {
      // The wait closes as soon as planning ends, whether or not it succeeded, so it is closed
      // before the open starts.
      launchWait?.close()
    }
    return plannedOpen?.let { open ->
      // The open itself is shielded from cancellation
      withContext(NonCancellable) {
        // The callback clears forkOpenOwned, so the finally skips abandonUnopenedFork once
        // openPlannedFork owns the fork.
        openPlannedFork(project, open, fork) { forkOpenOwned = false }
      }
    } ?: false
  }
  finally {
    launchWait?.close()
    if (forkOpenOwned) {
      abandonUnopenedFork(fork, destination, folderId)
    }
  }
}
