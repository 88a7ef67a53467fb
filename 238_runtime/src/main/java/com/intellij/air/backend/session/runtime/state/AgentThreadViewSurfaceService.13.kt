/*
 * An application-level service keeps one record per surface key in a map guarded by a single lock.
 * The shown method rebinds a surface to the agent thread reported by its terminal title. All
 * checks and the record update happen inside the lock. The lifecycle notification and prompt
 * delivery run after the lock is released, and only when the rebind was accepted. A random epoch
 * is created once per service instance, so observations that carry a different epoch are rejected.
 */
package com.intellij.air.backend.session.runtime.state

import com.intellij.air.backend.session.Agents
import com.intellij.air.backend.session.api.AgentSessionDiscoverySourceKind
import com.intellij.air.backend.session.api.AgentSessionRebindHintsSource
import com.intellij.air.backend.session.api.AgentThreadViewSurfaceLifecyclePhase
import com.intellij.air.backend.session.api.discoverySourceKind
import com.intellij.air.backend.session.api.sourceKey
import com.intellij.air.backend.session.runtime.service.toLegacySourceProjectPath
import com.intellij.air.shared.core.AgentSessionActivity
import com.intellij.air.shared.core.buildAgentThreadIdentity
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.core.parseAgentThreadIdentity
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.session.AgentThreadRebindPolicy
import com.intellij.air.shared.session.AgentThreadViewSelection
import com.intellij.air.shared.session.AgentThreadViewSurfaceKey
import com.intellij.air.shared.session.AgentThreadViewTerminalTitleThreadRebindRequest
import com.intellij.air.shared.threads.model.isAgentThreadPendingThreadId
import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import org.jetbrains.annotations.ApiStatus
import java.util.UUID

@Service(Service.Level.APP)
@ApiStatus.Internal
internal class AgentThreadViewSurfaceService {
  companion object {
    /**
     * Throws a RuntimeException that names the class, its classloader and the current client id
     * when the application returns no instance.
     */
    fun getInstance(): AgentThreadViewSurfaceService {
      val clazz = AgentThreadViewSurfaceService::class.java
      return ApplicationManager.getApplication().getService(clazz)
        ?: throw RuntimeException("Cannot find service ${clazz.name} (classloader=${clazz.classLoader}, client=${ClientId.currentOrNull})")
    }
  }

  private val lifecycleNotifier: AgentThreadViewSurfaceLifecycleNotifier = AgentThreadViewSurfaceLifecycleNotifier()
  /**
   * Guards surfaceRecords: the rebind reads and replaces a record only while holding this lock.
   */
  private val lock = Any()
  private val surfaceRecords = LinkedHashMap<AgentThreadViewSurfaceKey, SurfaceRecord>()
  /**
   * Fixed for the lifetime of this instance, so an observation is accepted only if its authority
   * carries exactly this value.
   */
  private val backendEpoch: String = UUID.randomUUID().toString()

  /**
   * Rebinds a surface to the thread reported by its terminal title. Returns whether the rebind was accepted;
   * on acceptance, a materialized surface is announced again and any pending prompt is delivered.
   */
  private suspend fun doTerminalTitleThreadObserved(
    project: Project,
    observation: AgentThreadViewTerminalTitleThreadRebindRequest,
  ): Boolean {
    // The target id is trimmed before locking, so "  abc " becomes "abc", while an empty or
    // whitespace-only id rejects at once.
    val targetThreadId = observation.targetThreadId.trim().takeIf { it.isNotEmpty() } ?: return false
    val agentId = AgentId.fromOrNull(observation.providerId) ?: return false
    val targetThreadIdentity = buildAgentThreadIdentity(agentId = agentId, threadId = targetThreadId)
    // Filled inside the lock and read after it, so the notification does not run while the lock is
    // held.
    var selectedForMaterialized: AgentThreadViewSelection? = null

    // Every guard returns false from the block and leaves the stored record untouched.
    val accepted = synchronized(lock) {
      val current = surfaceRecords[observation.surfaceKey] ?: return@synchronized false
      val currentRequest = current.request ?: return@synchronized false
      val currentDescriptor = currentRequest.descriptor
      // The epoch, incarnation, runtime generation and claim id must all match the current record.
      // With no runtime claim, the observation's claim id must be null.
      if (observation.authority.backendEpoch != backendEpoch) return@synchronized false
      if (observation.authority.incarnation != current.incarnation) return@synchronized false
      if (observation.runtimeGeneration != authoritativeRuntimeGeneration(current)) return@synchronized false
      if (observation.runtimeClaimId != current.runtimeClaim?.runtimeClaimId) return@synchronized false
      if (current.projectLocationHash != project.locationHash) return@synchronized false
      // Surfaces that show a sub-agent are never rebound.
      if (currentDescriptor.subAgentId != null) return@synchronized false
      // The observation must name the thread the surface currently shows, so a report about an
      // earlier thread is dropped.
      if (currentDescriptor.threadIdentity != observation.currentThreadIdentity) return@synchronized false
      if (currentDescriptor.sessionWorkspaceId.toLegacySourceProjectPath() != normalizeAirPath(observation.projectPath)) {
        return@synchronized false
      }

      val currentIdentity = currentDescriptor.threadIdentity.parseAgentThreadIdentity() ?: return@synchronized false
      if (currentIdentity.agentId != agentId) return@synchronized false
      // Rebinding to the identity already shown counts as a rejection, not as success.
      if (currentDescriptor.threadIdentity == targetThreadIdentity) return@synchronized false
      val pending = isAgentThreadPendingThreadId(currentDescriptor.threadId)
      // A concrete (non-pending) thread rebinds only if the frontend recorded a new-thread request
      // and the policy still treats it as active at the current time.
      if (!pending) {
        val frontend = current.frontendSurface ?: return@synchronized false
        val newRequestedAt = frontend.newThreadRebindRequestedAtMs ?: return@synchronized false
        if (!AgentThreadRebindPolicy.isConcreteNewThreadRebindAnchorActive(
            requestedAtMs = newRequestedAt,
            nowMs = System.currentTimeMillis(),
          )
        ) {
          return@synchronized false
        }
      } else {
        val launchTargetId = currentDescriptor.launchTargetId
        // For a pending thread, candidates are the rebind-hint sources for the same agent and
        // launch target. With one candidate, it is used. With two where exactly one is not
        // ACP_INVENTORY, that one is chosen. With two non-ACP sources, or none, the result is null
        // and the rebind is rejected.
        val registeredSources = Agents.threadSources()
          .filter { source ->
            source.agentId == agentId &&
            source.sourceKey.launchTargetId == launchTargetId
          }
          .filterIsInstance<AgentSessionRebindHintsSource>()
        // With several candidates, prefer the single one not discovered through the ACP inventory.
        val rebindSource = registeredSources.takeIf { it.size > 1 }
          ?.singleOrNull { source -> source.discoverySourceKind() != AgentSessionDiscoverySourceKind.ACP_INVENTORY }
          ?: registeredSources.singleOrNull()
        if (rebindSource?.canBindPendingOpenThreadViewTabs != true) {
          return@synchronized false
        }
      }

      // Rejects when another surface in the same workspace already shows the target thread.
      if (hasDuplicateTargetSurfaceLocked(
          excludeSurfaceKey = observation.surfaceKey,
          workspaceId = currentDescriptor.sessionWorkspaceId,
          targetThreadIdentity = targetThreadIdentity,
        )
      ) {
        return@synchronized false
      }

      // A null or blank new title keeps the old title. The sub-agent is cleared and activity is
      // reset to READY.
      val acceptedRequest = withBackendProviderContentConfig(
        request = currentRequest.copy(
          descriptor = currentDescriptor.copy(
            threadIdentity = targetThreadIdentity,
            subAgentId = null,
            threadId = targetThreadId,
            threadTitle = observation.targetThreadTitle?.takeIf { it.isNotBlank() } ?: currentDescriptor.threadTitle,
            activity = AgentSessionActivity.READY,
          ),
        ),
      )
      // A selection is built only for materialized surfaces, and only these are announced again.
      if (current.materialized) {
        selectedForMaterialized = AgentThreadViewSelection(
          sessionWorkspaceId = acceptedRequest.descriptor.sessionWorkspaceId,
          threadIdentity = acceptedRequest.descriptor.threadIdentity,
          threadId = acceptedRequest.descriptor.threadId,
          launchTargetId = acceptedRequest.descriptor.launchTargetId,
          subAgentId = acceptedRequest.descriptor.subAgentId,
          projectDirectory = acceptedRequest.descriptor.projectDirectory,
        )
      }
      // Only the request is replaced; the incarnation, claim and other record fields are kept.
      surfaceRecords[observation.surfaceKey] = current.copy(request = acceptedRequest)
      updateBackendSurfaceStateLocked(project.locationHash, observation.surfaceKey, acceptedRequest)
      true
    }
    if (!accepted) return false

    selectedForMaterialized?.let { selection ->
      lifecycleNotifier.notify(
        project = project,
        phase = AgentThreadViewSurfaceLifecyclePhase.MATERIALIZED,
        selection = selection,
        surfaceKey = observation.surfaceKey,
      )
    }
    // Runs for every accepted rebind, whether or not the surface is materialized.
    deliverPendingPrompt(project, observation.surfaceKey)
    return true
  }
}
