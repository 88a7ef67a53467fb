/*
 * An application-level service that keeps one record per thread-view surface in a lock-guarded,
 * insertion-ordered map. Project queries match records by the project's location hash and only
 * read the map. The batch rebind keeps requests for one agent and passes each to
 * openOrUpdateTargetSurface, returning those it reports as applied. Prompt dispatch searches the
 * map under the lock for a matching materialized top-level surface, then resolves the project and
 * calls openOrUpdate after releasing the lock.
 */
package com.intellij.air.backend.session.runtime.state

import com.intellij.air.backend.session.launch.AgentInitialPromptLaunchPlan
import com.intellij.air.backend.session.runtime.service.toLegacySourceProjectPath
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.core.parseAgentThreadIdentity
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.AgentThreadLaunchSpec
import com.intellij.air.shared.prompt.AgentInitialPromptDeliveryPlan
import com.intellij.air.shared.session.AgentThreadViewConcreteSurfaceRebindRequest
import com.intellij.air.shared.session.AgentThreadViewSelection
import com.intellij.air.shared.session.AgentThreadViewSurfaceAuthority
import com.intellij.air.shared.session.AgentThreadViewSurfaceKey
import com.intellij.air.shared.threads.model.isAgentThreadPendingThreadId
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import org.jetbrains.annotations.ApiStatus

@Service(Service.Level.APP)
@ApiStatus.Internal
class AgentThreadViewSurfaceService(
  surfaceContext: AgentThreadViewSurfaceContext,
) {
  /**
   * Called with a record's project location hash; a null result makes dispatch report failure.
   */
  private val projectResolver: (String) -> Project? = surfaceContext.projectResolver
  /**
   * Compared with an authority's backend epoch, together with the record incarnation, when a close
   * request is checked.
   */
  private val backendEpoch: String = surfaceContext.backendEpoch

  /**
   * Guards every read and write of surfaceRecords.
   */
  private val lock = Any()
  /**
   * Insertion order matters: each firstNotNullOfOrNull scan below returns the earliest-inserted
   * matching record.
   */
  private val surfaceRecords = LinkedHashMap<AgentThreadViewSurfaceKey, AgentThreadViewSurfaceService.SurfaceRecord>()
  suspend fun openOrUpdateConcreteSurfaceTargets(
    agent: AgentId,
    requestsByProjectPath: Map<String, List<AgentThreadViewConcreteSurfaceRebindRequest>>,
  ): List<AgentThreadViewConcreteSurfaceRebindRequest> {
    val updated = mutableListOf<AgentThreadViewConcreteSurfaceRebindRequest>()
    // The project-path grouping is dropped, and requests whose target belongs to another agent are
    // skipped without being reported.
    requestsByProjectPath.values.flatten().forEach { request ->
      if (request.target.agentId != agent) return@forEach
      if (openOrUpdateTargetSurface(request.surfaceKey, request.currentThreadIdentity, request.target)) {
        updated += request
      }
    }
    return updated
  }

  fun selectedTab(project: Project): AgentThreadViewSelection? {
    val locationHash = project.locationHash
    synchronized(lock) {
      // A record qualifies only if it is in this project, materialized and selected; the first
      // such record wins.
      return surfaceRecords.values.firstNotNullOfOrNull { record ->
        toOpenSurfaceState(record)
          .takeIf { state ->
            state.projectLocationHash == locationHash &&
            state.materialized &&
            state.selected
          }
          ?.let(::toTabSelection)
      }
    }
  }

  fun hasOpenThreadViewTabs(project: Project): Boolean {
    val locationHash = project.locationHash
    synchronized(lock) {
      // Reads record fields directly, so any materialized record in the project counts, selected
      // or not.
      return surfaceRecords.values.any { record ->
        record.projectLocationHash == locationHash && record.materialized
      }
    }
  }

  // Reuses an already materialized top-level surface showing the same thread, if any, to deliver the initial prompt.
  internal suspend fun dispatchToMaterializedTopLevelSurfaceIfPresent(
    projectPath: String,
    agentId: AgentId,
    launchTargetId: AgentLaunchTargetId,
    threadId: String,
    launchSpec: AgentThreadLaunchSpec,
    initialMessageDispatchPlan: AgentInitialPromptDeliveryPlan,
  ): Boolean {
    val normalizedProjectPath = normalizeAirPath(projectPath)
    // The search runs entirely under the lock, but openOrUpdate is called only after the lock is
    // released.
    val target = synchronized(lock) {
      surfaceRecords.values.firstNotNullOfOrNull { record ->
        val request = record.request ?: return@firstNotNullOfOrNull null
        if (!record.materialized) return@firstNotNullOfOrNull null
        val descriptor = effectiveSurface(toOpenSurfaceState(record)) ?: return@firstNotNullOfOrNull null
        // Only top-level surfaces qualify: no sub-agent, the same launch target, and a workspace
        // that maps to the normalized project path.
        if (descriptor.subAgentId != null ||
            descriptor.launchTargetId != launchTargetId ||
            toLegacySourceProjectPath(descriptor.workspaceId) != normalizedProjectPath
        ) {
          return@firstNotNullOfOrNull null
        }
        val parsedIdentity = parseAgentThreadIdentity(descriptor.threadIdentity) ?: return@firstNotNullOfOrNull null
        val descriptorAgentId = AgentId.fromOrNull(parsedIdentity.agentId) ?: return@firstNotNullOfOrNull null
        if (descriptorAgentId != agentId) return@firstNotNullOfOrNull null
        // A blank descriptor thread id falls back to the parsed identity; for example, an empty id
        // with an identity parsing to thread "t1" is compared as "t1". Pending ids never match.
        val descriptorThreadId = descriptor.threadId.takeIf(String::isNotBlank) ?: parsedIdentity.threadId
        if (isAgentThreadPendingThreadId(descriptorThreadId) || descriptorThreadId != threadId) {
          return@firstNotNullOfOrNull null
        }
        // The stored request is copied with the new launch spec and prompt plan; the record itself
        // is not changed here.
        MaterializedTopLevelSurfaceDispatchTarget(
          projectLocationHash = record.projectLocationHash,
          request = request.copy(
            launchSpec = launchSpec,
            initialPromptLaunchPlan = AgentInitialPromptLaunchPlan(deliveryPlan = initialMessageDispatchPlan),
          ),
        )
      }
    } ?: return false

    // Even when a record matched, a project that can no longer be resolved makes this return
    // false.
    val project = projectResolver(target.projectLocationHash) ?: return false
    openOrUpdate(project, target.request)
    return true
  }

  /**
   * Reads surfaceRecords without taking the lock, so callers must already hold it. Records without
   * a request are ignored.
   */
  private fun hasDuplicateTargetSurfaceLocked(
    excludeSurfaceKey: AgentThreadViewSurfaceKey,
    workspaceId: SessionWorkspaceId,
    targetThreadIdentity: String,
  ): Boolean {
    return surfaceRecords.any { (surfaceKey, record) ->
      surfaceKey != excludeSurfaceKey &&
      record.request?.let { other ->
        other.descriptor.sessionWorkspaceId == workspaceId &&
        other.descriptor.subAgentId == null &&
        other.descriptor.threadIdentity == targetThreadIdentity
      } == true
    }
  }

  /**
   * With an authority, the check is a full authority match. Without one, only a record in the same
   * project that is neither materialized nor bound to a frontend surface accepts the close.
   */
  private fun AgentThreadViewSurfaceService.SurfaceRecord.acceptsCloseFrom(
    project: Project,
    authority: AgentThreadViewSurfaceAuthority?,
  ): Boolean {
    if (authority != null) {
      return matchesAuthority(project, authority)
    }
    return projectLocationHash == project.locationHash && !materialized && frontendSurface == null
  }

  private fun AgentThreadViewSurfaceService.SurfaceRecord.matchesAuthority(
    project: Project,
    authority: AgentThreadViewSurfaceAuthority,
  ): Boolean {
    // All three must match, so a record from an earlier backend epoch or incarnation rejects the
    // close.
    return projectLocationHash == project.locationHash &&
           authority.backendEpoch == backendEpoch &&
           authority.incarnation == incarnation
  }

  companion object {
    @JvmStatic
    fun getInstance(): AgentThreadViewSurfaceService = service()
  }
}
