/*
 * Forwards session runtime lifecycle events (retain, release, close, durable state change) to each
 * registered runtime adapter extension. Each adapter call is wrapped so that a failing adapter is
 * logged and the remaining adapters still run. Owner lookup for a target is delegated to
 * resolveSingleTargetOwner. Archive preparation allows at most one adapter to return an operation,
 * and closes any prepared operation on conflict or failure. closeRuntimeAndAwait reports whether
 * every adapter confirmed that the runtime stopped.
 */
package com.intellij.air.backend.session.api

import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.extensions.ExtensionPointName
import java.util.concurrent.CancellationException
import kotlin.time.Duration
import org.jetbrains.annotations.ApiStatus

/**
 * Backend-side access to registered runtime adapters.
 */
@ApiStatus.Internal
object AgentSessionRuntimeAdapters {
  private val EP = ExtensionPointName<AgentSessionRuntimeAdapter>("com.intellij.air.agentSessionRuntimeAdapter")
  private val LOG = logger<AgentSessionRuntimeAdapters>()

  /**
   * Returns the single registered adapter that owns [targetId], or `null` if it can't be resolved.
   */
  fun resolvedOrNull(targetId: String): AgentSessionRuntimeAdapter? =
    resolveSingleTargetOwner(EP, targetId)

  fun drivesAgentSession(agentId: String, agentSessionId: String): Boolean {
    // Returns false when there is no application, before the extension list is touched.
    if (ApplicationManager.getApplication() == null) return false
    return EP.extensionList.any { it.drivesAgentSession(agentId, agentSessionId) }
  }

  fun runtimeRetained(ref: SessionRef) {
    for (adapter in EP.extensionList) {
      try {
        adapter.runtimeRetained(ref)
      }
      catch (t: Throwable) {
        LOG.warn("Runtime adapter ${adapter.javaClass.name} failed to retain $ref", t)
      }
    }
  }

  fun runtimeReleased(ref: SessionRef) {
    for (adapter in EP.extensionList) {
      try {
        adapter.runtimeReleased(ref)
      }
      catch (t: Throwable) {
        LOG.warn("Runtime adapter ${adapter.javaClass.name} failed to release $ref", t)
      }
    }
  }

  fun runtimeClosed(ref: SessionRef) {
    for (adapter in EP.extensionList) {
      try {
        adapter.runtimeClosed(ref)
      }
      catch (t: Throwable) {
        LOG.warn("Runtime adapter ${adapter.javaClass.name} failed to close $ref", t)
      }
    }
    // Runs after every adapter has seen the close and drops the MCP context kept for this ref; it
    // is skipped when the application or the service is absent.
    ApplicationManager.getApplication()?.getService(AgentSessionMcpContextService::class.java)?.remove(ref)
  }

  fun durableStateChanged(change: SessionRuntimeStateChange) {
    for (adapter in EP.extensionList) {
      try {
        adapter.durableStateChanged(change)
      }
      catch (t: Throwable) {
        LOG.warn("Runtime adapter ${adapter.javaClass.name} failed to apply ${change.kind} for ${change.ref}", t)
      }
    }
  }

  /**
   * Only one adapter may prepare an archive. If a second one does, or an adapter fails,
   * every prepared operation is closed and `null` is returned.
   */
  suspend fun prepareRuntimeArchive(ref: SessionRef, providerSessionId: String): AgentSessionArchiveOperation? {
    var prepared: AgentSessionArchiveOperation? = null
    var completed = false
    try {
      for (adapter in EP.extensionList) {
        val operation = try {
          // A null result means this adapter has nothing to archive for the ref, and the elvis
          // continue moves on to the next adapter.
          adapter.prepareRuntimeArchive(ref, providerSessionId)
        }
        catch (t: Throwable) {
          // Control-flow exceptions such as cancellation propagate instead of being logged as an
          // adapter failure.
          rethrowControlFlowException(t)
          LOG.warn("Runtime adapter ${adapter.javaClass.name} failed to prepare archive for $ref", t)
          // One failing adapter aborts the whole preparation, and the finally block closes any
          // operation that an earlier adapter already prepared.
          return null
        } ?: continue
        if (prepared != null) {
          LOG.warn("Multiple runtime adapters prepared archive for $ref")
          // For example, if adapters A and B both return operations, B's is closed here and A's is
          // closed in finally, because completed is still false.
          closePreparedArchive(operation, ref)
          return null
        }
        prepared = operation
      }
      // Set only after the loop finishes, so every early return or thrown exception leaves the
      // held operation to be closed in finally.
      completed = true
      return prepared
    }
    finally {
      if (!completed) {
        prepared?.let { closePreparedArchive(it, ref) }
      }
    }
  }

  private fun closePreparedArchive(operation: AgentSessionArchiveOperation, ref: SessionRef) {
    try {
      operation.close()
    }
    catch (t: Throwable) {
      rethrowControlFlowException(t)
      LOG.warn("Runtime archive operation failed to close for $ref", t)
    }
  }

  suspend fun closeRuntimeAndAwait(ref: SessionRef, timeout: Duration): Boolean {
    // Starts true, so the result is true when no adapters are registered.
    var allConfirmed = true
    for (adapter in EP.extensionList) {
      try {
        if (!adapter.closeRuntimeAndAwait(ref, timeout)) {
          LOG.warn("Runtime adapter ${adapter.javaClass.name} did not confirm that $ref stopped")
          allConfirmed = false
        }
      }
      catch (e: CancellationException) {
        throw e
      }
      catch (t: Throwable) {
        LOG.warn("Runtime adapter ${adapter.javaClass.name} failed to stop $ref", t)
        allConfirmed = false
      }
    }
    return allConfirmed
  }
}
