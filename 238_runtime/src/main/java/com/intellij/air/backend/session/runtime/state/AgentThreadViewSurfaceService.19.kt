/*
 * Keeps an application-wide, lock-guarded registry of thread view surface records and answers
 * whether any attached surface sits in a project directory or any surface is hosted in the session
 * tool window for a thread. collectRefreshSnapshot walks the open project states and sorts each
 * effective surface into pending, concrete, and concrete-awaiting-new-thread-rebind groups, keyed
 * by source and then workspace. It returns these groups as copied collections in one snapshot.
 * openOrUpdatePendingSurfaceTargets applies rebind requests for one agent through
 * openOrUpdateTargetSurface and counts the ones that succeed.
 */
package com.intellij.air.backend.session.runtime.state

import com.intellij.air.backend.session.api.AgentThreadSourceKey
import com.intellij.air.shared.core.AgentSessionViewDestination
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.core.parseAgentThreadIdentity
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.session.AgentThreadRebindPolicy
import com.intellij.air.shared.session.AgentThreadViewPendingSurfaceRebindRequest
import com.intellij.air.shared.session.AgentThreadViewSurfaceKey
import com.intellij.air.shared.session.AgentThreadViewSurfacePresentationIntent
import com.intellij.air.shared.threads.model.isAgentThreadPendingThreadId
import com.intellij.openapi.components.Service
import org.jetbrains.annotations.ApiStatus

@Service(Service.Level.APP)
@ApiStatus.Internal
class AgentThreadViewSurfaceService {
  /**
   * Guards surfaceRecords; both query methods read the map only while holding this monitor.
   */
  private val lock = Any()
  /**
   * Insertion-ordered, so any iteration over records follows the order in which surfaces were
   * first stored.
   */
  private val surfaceRecords = linkedMapOf<AgentThreadViewSurfaceKey, SurfaceRecord>()

  @ApiStatus.Internal
  fun hasAttachedSessionSurfaceInDirectory(projectDirectory: String): Boolean {
    // Normalized once so it can be compared with each record's path after the same normalization.
    val normalizedProjectDirectory = normalizeAirPath(projectDirectory)
    return synchronized(lock) {
      // The frontend surface's directory wins over the request descriptor's; a record with neither
      // yields null and never matches, and only ATTACHED intent counts.
      surfaceRecords.values.any { record ->
        val workspacePath = record.frontendSurface?.projectDirectory ?: record.request?.descriptor?.projectDirectory
        record.presentationIntent == AgentThreadViewSurfacePresentationIntent.ATTACHED &&
          workspacePath?.let(::normalizeAirPath) == normalizedProjectDirectory
      }
    }
  }

  @ApiStatus.Internal
  fun hasSessionToolWindowSurface(
    launchTargetId: AgentLaunchTargetId,
    threadId: String,
  ): Boolean = synchronized(lock) {
    // Records without a request never match; the thread argument may equal either the descriptor's
    // thread id or its agent session id.
    surfaceRecords.values.any { record ->
      val surface = record.request ?: return@any false
      // An explicit hosting flag wins; otherwise fall back to the requested destination.
      val hasConcreteToolWindowIdentity =
        record.hostedInSessionToolWindow ?: (surface.destination is AgentSessionViewDestination.ToolWindow)
      hasConcreteToolWindowIdentity &&
        surface.descriptor.launchTargetId == launchTargetId &&
        (surface.descriptor.threadId == threadId || surface.descriptor.agentSessionId == threadId)
    }
  }

  internal fun collectRefreshSnapshot(): AgentThreadViewOpenSurfacesRefreshSnapshot {
    val openProjects = collectRefreshOpenProjectStates()
    // Captured once so every rebind anchor in this pass is judged against the same instant.
    val nowMs = System.currentTimeMillis()
    val openWorkspaceIds = linkedSetOf<SessionWorkspaceId>()
    val projectDirectoriesByWorkspaceId = linkedMapOf<SessionWorkspaceId, LinkedHashSet<String>>()
    val pendingSurfacesBySource = linkedMapOf<AgentThreadSourceKey, LinkedHashMap<SessionWorkspaceId, MutableList<AgentThreadViewPendingSurfaceSnapshot>>>()
    val concreteSurfacesAwaitingNewThreadRebindBySource = linkedMapOf<AgentThreadSourceKey, LinkedHashMap<SessionWorkspaceId, MutableList<AgentThreadViewConcreteSurfaceSnapshot>>>()
    val concreteOpenSurfacesBySource = linkedMapOf<AgentThreadSourceKey, LinkedHashMap<SessionWorkspaceId, MutableList<AgentThreadViewConcreteOpenSurfaceSnapshot>>>()
    val concreteThreadIdentitiesByWorkspaceId = linkedMapOf<SessionWorkspaceId, LinkedHashSet<String>>()
    // Only the first selected concrete surface fills this; later selected ones are ignored.
    var selectedThreadViewThreadIdentity: Pair<AgentThreadSourceKey, String>? = null

    for (openProject in openProjects) {
      // Projects with no effective surface or a blank identity are skipped entirely and add no
      // workspace id or directory.
      val effectiveState = openProject.effectiveSurface() ?: continue
      val workspaceId = effectiveState.workspaceId
      val threadIdentity = effectiveState.threadIdentity.takeIf { it.isNotBlank() } ?: continue
      val surfaceKey = effectiveState.surfaceKey

      // Recorded before parsing, so a workspace counts as open even when its identity cannot be
      // parsed.
      openWorkspaceIds += workspaceId
      recordProjectDirectory(projectDirectoriesByWorkspaceId, workspaceId, openProject.effectiveProjectDirectory())
      val identity = parseAgentThreadIdentity(threadIdentity)
      // Null when the identity does not parse or its agent id does not resolve, which keeps the
      // surface out of every source-keyed group.
      val sourceKey = identity?.agentId
        ?.let { AgentId.fromOrNull(it) }
        ?.let { agentId -> AgentThreadSourceKey(agentId = agentId, launchTargetId = effectiveState.launchTargetId) }
      val identityThreadId = identity?.threadId
      // An unparseable identity gives false here, so such a surface is treated as concrete below.
      val isPending = identityThreadId?.isAgentThreadPendingThreadId() == true
      // A pending surface is grouped only when its source resolves and its project takes part in
      // the pending thread lifecycle; otherwise it lands in no group at all.
      if (isPending && sourceKey != null && openProject.participatesInPendingThreadLifecycle()) {
        pendingSurfacesBySource
          .getOrPut(sourceKey) { linkedMapOf() }
          .getOrPut(workspaceId) { mutableListOf() }
          .add(
            AgentThreadViewPendingSurfaceSnapshot(
              workspaceId = workspaceId,
              surfaceKey = surfaceKey,
              threadIdentity = threadIdentity,
              pendingCreatedAtMs = openProject.effectivePendingCreatedAtMs(),
              pendingFirstInputAtMs = openProject.effectivePendingFirstInputAtMs(),
              pendingLaunchMode = openProject.effectivePendingLaunchMode(),
            ),
          )
      }
      // Covers sub-agent surfaces and surfaces with unresolved sources too, unlike the
      // source-keyed group below.
      if (!isPending) {
        concreteThreadIdentitiesByWorkspaceId.getOrPut(workspaceId) { linkedSetOf() }.add(
          threadIdentity,
        )
      }
      // Only top-level concrete surfaces with a resolved source are grouped as open surfaces or
      // rebind candidates.
      if (sourceKey != null && !isPending && effectiveState.subAgentId == null) {
        concreteOpenSurfacesBySource
          .getOrPut(sourceKey) { linkedMapOf() }
          .getOrPut(workspaceId) { mutableListOf() }
          .add(
            AgentThreadViewConcreteOpenSurfaceSnapshot(
              workspaceId = workspaceId,
              surfaceKey = surfaceKey,
              threadIdentity = threadIdentity,
            ),
          )
        val rebindRequestedAtMs = openProject.effectiveNewThreadRebindRequestedAtMs()
        // A recorded rebind request counts only while the policy says its anchor is still active
        // at nowMs; older requests are dropped from the snapshot.
        if (rebindRequestedAtMs != null &&
          AgentThreadRebindPolicy.isConcreteNewThreadRebindAnchorActive(
            rebindRequestedAtMs = rebindRequestedAtMs,
            nowMs = nowMs,
          )
        ) {
          concreteSurfacesAwaitingNewThreadRebindBySource
            .getOrPut(sourceKey) { linkedMapOf() }
            .getOrPut(workspaceId) { mutableListOf() }
            .add(
              AgentThreadViewConcreteSurfaceSnapshot(
                workspaceId = workspaceId,
                surfaceKey = surfaceKey,
                threadIdentity = threadIdentity,
                rebindRequestedAtMs = rebindRequestedAtMs,
              ),
            )
        }
        // Uses the raw threadId rather than the full identity, so a selected surface with a blank
        // threadId never becomes the selection.
        if (openProject.selected &&
          selectedThreadViewThreadIdentity == null &&
          effectiveState.threadId.isNotBlank()
        ) {
          selectedThreadViewThreadIdentity = sourceKey to effectiveState.threadId
        }
      }
    }

    // The directory and identity sets are copied into fresh sets so the snapshot does not share
    // the working collections built above.
    return AgentThreadViewOpenSurfacesRefreshSnapshot(
      openWorkspaceIds = openWorkspaceIds,
      projectDirectoriesByWorkspaceId = projectDirectoriesByWorkspaceId.mapValues { LinkedHashSet(it.value) },
      selectedThreadViewThreadIdentity = selectedThreadViewThreadIdentity,
      pendingSurfacesBySource = pendingSurfacesBySource.toImmutableNestedListMap(),
      concreteSurfacesAwaitingNewThreadRebindBySource = concreteSurfacesAwaitingNewThreadRebindBySource.toImmutableNestedListMap(),
      concreteOpenSurfacesBySource = concreteOpenSurfacesBySource.toImmutableNestedListMap(),
      concreteThreadIdentitiesByWorkspaceId = concreteThreadIdentitiesByWorkspaceId.mapValues { LinkedHashSet(it.value) },
    )
  }

  /**
   * Builds a full refresh snapshot on every call and keeps only the pending surfaces for one
   * source.
   */
  internal fun collectPendingSurfacesByWorkspaceId(
    sourceKey: AgentThreadSourceKey,
  ): Map<SessionWorkspaceId, List<AgentThreadViewPendingSurfaceSnapshot>> {
    return collectRefreshSnapshot().pendingSurfacesByWorkspaceId(sourceKey)
  }

  /**
   * Opens or updates the pending surface targets of the given agent, with requests grouped by project path.
   * Returns how many of them were accepted.
   */
  suspend fun openOrUpdatePendingSurfaceTargets(
    agentId: AgentId,
    requestsByProjectPath: Map<String, List<AgentThreadViewPendingSurfaceRebindRequest>>,
  ): Int {
    // Counts only requests whose surface update reports success.
    var openOrUpdatedCount = 0
    // Project path keys serve only for grouping; requests for other agents are dropped, and the
    // rest are applied one after another in map and list order.
    requestsByProjectPath.values.asSequence()
      .flatten()
      .filter { request -> request.target.agentId == agentId }
      .forEach { request ->
        if (openOrUpdateTargetSurface(
            surfaceKey = request.surfaceKey,
            expectedThreadIdentity = request.pendingThreadIdentity,
            target = request.target,
          )
        ) {
          // A false result, such as a failed update, leaves the count unchanged.
          openOrUpdatedCount += 1
        }
      }
    return openOrUpdatedCount
  }

}
