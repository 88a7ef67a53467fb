/*
 * Reports the lifecycle of Agent Thread View surfaces to the backend API: materialized, host
 * changed, placement rejected, closed and selected. Each report builds a surface ref from a
 * virtual file's fields, or from a surface state, and looks up the surface authority in the
 * runtime projection for its tab key. That lookup only works if the projection service has already
 * been created. When the surface ref or authority is missing, most reports log and stop. Reports
 * started from non-suspending callers are launched in `cs` through `sendReport`, and `report` logs
 * backend rejections and failures but rethrows cancellation.
 */
package com.intellij.air.thread.view

import com.intellij.air.frontend.core.backendProjectBasePathOrNull
import com.intellij.air.shared.session.AgentThreadViewBackendApi
import com.intellij.air.shared.session.AgentThreadViewSurfaceAuthority
import com.intellij.air.shared.session.AgentThreadViewSurfaceHostChangedRequest
import com.intellij.air.shared.session.AgentThreadViewSurfaceKey
import com.intellij.air.shared.session.AgentThreadViewSurfaceMaterializedRequest
import com.intellij.air.shared.session.AgentThreadViewSurfaceRef
import com.intellij.air.shared.session.AgentThreadViewSurfaceSelectedRequest
import com.intellij.air.shared.session.AgentThreadViewSurfaceState
import com.intellij.air.shared.session.agentLaunchRouteOrNull
import com.intellij.openapi.components.Service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.platform.project.projectIdOrNull

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Service(Service.Level.PROJECT)
internal class AgentThreadViewFrontendLifecycleReporter(
  private val project: Project,
  private val cs: CoroutineScope,
) {
  /**
   * Sends a report only when both the surface ref and the authority are available. If the
   * authority is missing, it logs at info and returns, and nothing here retries, so a later call
   * is needed once the projection has an authority.
   */
  fun surfaceMaterialized(file: AgentThreadViewVirtualFile) {
    val surface = file.toSurfaceRef() ?: run {
      LOG.warn(
        "Skipping Agent Thread View surface materialized report: " +
          "surface ref unavailable, reason=${file.surfaceRefUnavailableReason()}, " +
          file.presentationLifecycleLogDescription(),
      )
      return
    }

    // Uses `getServiceIfCreated` so that reporting never instantiates the projection service. This
    // inlines `authorityOrNull` so the log can tell a missing service apart from a missing
    // projection or authority.
    val projectionService = project.getServiceIfCreated(AgentThreadViewSurfaceProjectionService::class.java)
    val authority = projectionService?.runtimeProjection(file.tabKey)?.authority ?: run {
      LOG.info(
        "Agent Thread View surface materialized report is waiting for authority: " +
          "projectionServiceCreated=${projectionService != null}, " +
          file.presentationLifecycleLogDescription(),
      )
      return
    }
    // Evaluated on the calling thread before the launch, so the request carries the hosting state
    // at call time, not at send time.
    val hostedInSessionToolWindow = file.hostedInSessionToolWindow()
    sendReport(
      operation = "materialized",
      description = "${file.presentationLifecycleLogDescription()}, authority=$authority, hostedInSessionToolWindow=$hostedInSessionToolWindow",
    ) { api ->
      api.surfaceMaterialized(
        AgentThreadViewSurfaceMaterializedRequest(
          surface = surface,
          authority = authority,
          hostedInSessionToolWindow = hostedInSessionToolWindow,
        ),
      )
    }
  }

  /**
   * Unlike `surfaceMaterialized`, the hosting flag comes from the caller rather than from asking
   * the session tool window service.
   */
  fun surfaceHostChanged(file: AgentThreadViewVirtualFile, hostedInSessionToolWindow: Boolean) {
    val surface = file.toSurfaceRef() ?: run {
      LOG.warn(
        "Skipping Agent Thread View surface host changed report: " +
          "surface ref unavailable, reason=${file.surfaceRefUnavailableReason()}, " +
          file.presentationLifecycleLogDescription(),
      )
      return
    }
    val authority = file.toAuthority() ?: run {
      LOG.info(
        "Agent Thread View surface host changed report is skipped without authority: " +
          "hostedInSessionToolWindow=$hostedInSessionToolWindow, " +
          file.presentationLifecycleLogDescription(),
      )
      return
    }
    sendReport(
      operation = "host changed",
      description = "${file.presentationLifecycleLogDescription()}, authority=$authority, hostedInSessionToolWindow=$hostedInSessionToolWindow",
    ) { api ->
      api.surfaceHostChanged(
        AgentThreadViewSurfaceHostChangedRequest(
          surface = surface,
          authority = authority,
          hostedInSessionToolWindow = hostedInSessionToolWindow,
        ),
      )
    }
  }

  /**
   * Suspends and runs `report` directly in the caller's coroutine instead of launching, so the
   * caller waits for the backend call. A rejection is dropped when the session tool window already
   * hosts the tab. Otherwise it is reported to the backend as a host change with
   * `hostedInSessionToolWindow = false`.
   */
  suspend fun surfacePlacementRejected(state: AgentThreadViewSurfaceState) {
    val tabKey = state.surfaceKey.tabKey
    if (agentSessionToolWindowServiceImplAsync(project).hostsTab(tabKey)) {
      return
    }
    // The surface ref here is built from the state's descriptor, which cannot come back null, so
    // only the authority can cause a skip.
    val description = "tabKey=$tabKey, destination=${state.destination}"
    val authority = authorityOrNull(tabKey) ?: run {
      LOG.warn("Skipping Agent Thread View surface placement rejected report without authority: $description")
      return
    }
    report(
      operation = "placement rejected",
      description = "$description, authority=$authority",
    ) { api ->
      api.surfaceHostChanged(
        AgentThreadViewSurfaceHostChangedRequest(
          surface = state.toSurfaceRef(),
          authority = authority,
          hostedInSessionToolWindow = false,
        ),
      )
    }
  }

  /**
   * Returns silently when no surface ref can be built. A null authority does not stop the report
   * and is sent as null.
   */
  fun surfaceClosed(file: AgentThreadViewVirtualFile, reason: String) {
    val surface = file.toSurfaceRef() ?: return
    val authority = file.toAuthority()
    sendReport(
      operation = "closed",
      description = "reason=$reason, ${file.presentationLifecycleLogDescription()}, authority=$authority",
    ) { api ->
      api.surfaceClosed(
        com.intellij.air.shared.session.AgentThreadViewSurfaceClosedRequest(
          surface = surface,
          authority = authority,
          reason = reason,
        ),
      )
    }
  }

  /**
   * Sends a request even for a null file, meaning no selection. Surface and authority are then
   * both null, because the pair is either complete or absent. The workspace id falls back to the
   * backend project base path when there is no authoritative surface.
   */
  fun surfaceSelected(file: AgentThreadViewVirtualFile?) {
    val authoritativeSurface = file?.toAuthoritativeSurfaceRef()
    cs.launch(CoroutineName("Report Agent Thread View surface selected")) {
      try {
        AgentThreadViewBackendApi.getInstance().surfaceSelected(
          AgentThreadViewSurfaceSelectedRequest(
            projectId = projectIdOrNull(project),
            workspaceId = authoritativeSurface?.first?.workspaceId?.value ?: backendProjectBasePathOrNull(project),
            surface = authoritativeSurface?.first,
            authority = authoritativeSurface?.second,
          ),
        )
      }
      catch (e: CancellationException) {
        throw e
      }
      catch (t: Throwable) {
        // Selection failures are logged at debug level only, while the other reports log at warn.
        LOG.debug("Failed to report Agent Thread View surface selected", t)
      }
    }
  }

  /**
   * Returns immediately. Each report runs in its own coroutine in `cs`, so nothing here orders
   * reports from separate calls relative to each other.
   */
  private fun sendReport(
    operation: String,
    description: String,
    call: suspend (AgentThreadViewBackendApi) -> Boolean,
  ) {
    cs.launch(CoroutineName("Report Agent Thread View surface $operation")) {
      report(operation, description, call)
    }
  }

  private suspend fun report(
    operation: String,
    description: String,
    call: suspend (AgentThreadViewBackendApi) -> Boolean,
  ) {
    try {
      // The call returns whether the backend accepted the report; `false` is only logged, not
      // retried.
      val accepted = call(AgentThreadViewBackendApi.getInstance())
      if (!accepted) {
        LOG.warn("Agent Thread View surface $operation report was rejected by backend: $description")
      }
    }
    catch (e: CancellationException) {
      // Rethrown so that cancellation of `cs` or of a suspending caller propagates instead of
      // being swallowed by the catch below.
      throw e
    }
    catch (t: Throwable) {
      LOG.warn("Failed to report Agent Thread View surface $operation: $description", t)
    }
  }

  /**
   * Returns null when any required field is blank, the session workspace id is null, or the launch
   * profile yields no route target. These checks must stay in step with
   * `surfaceRefUnavailableReason`, which lists the same fields for logging.
   */
  private fun AgentThreadViewVirtualFile.toSurfaceRef(): AgentThreadViewSurfaceRef? {
    val workspaceId = sessionWorkspaceId
    if (tabKey.isBlank() || workspaceId == null || projectDirectory.isBlank() || threadIdentity.isBlank() || threadId.isBlank()) {
      return null
    }
    val target = launchProfile?.agentLaunchRouteOrNull()?.targetId ?: return null
    return AgentThreadViewSurfaceRef(
      projectId = projectIdOrNull(project),
      surfaceKey = AgentThreadViewSurfaceKey(tabKey),
      sessionWorkspaceId = workspaceId,
      projectDirectory = projectDirectory,
      threadIdentity = threadIdentity,
      threadId = threadId,
      launchTargetId = target,
      subAgentId = subAgentId,
      pendingCreatedAtMs = pendingCreatedAtMs,
      pendingFirstInputAtMs = pendingFirstInputAtMs,
      pendingLaunchMode = pendingLaunchMode,
      newThreadRebindRequestedAtMs = newThreadRebindRequestedAtMs,
    )
  }

  /**
   * Copies the descriptor fields as they are, with no blank checks, unlike the file-based
   * overload.
   */
  private fun AgentThreadViewSurfaceState.toSurfaceRef(): AgentThreadViewSurfaceRef {
    return AgentThreadViewSurfaceRef(
      projectId = projectIdOrNull(project),
      surfaceKey = surfaceKey,
      sessionWorkspaceId = descriptor.sessionWorkspaceId,
      projectDirectory = descriptor.projectDirectory,
      threadIdentity = descriptor.threadIdentity,
      threadId = descriptor.threadId,
      launchTargetId = descriptor.launchTargetId,
      subAgentId = descriptor.subAgentId,
      pendingCreatedAtMs = descriptor.pendingCreatedAtMs,
      pendingFirstInputAtMs = descriptor.pendingFirstInputAtMs,
      pendingLaunchMode = descriptor.pendingLaunchMode,
      newThreadRebindRequestedAtMs = descriptor.newThreadRebindRequestedAtMs,
    )
  }

  /**
   * Both parts are needed; if either is missing, the whole result is null, so `surfaceSelected`
   * never sends a surface without its authority.
   */
  private fun AgentThreadViewVirtualFile.toAuthoritativeSurfaceRef(): Pair<AgentThreadViewSurfaceRef, AgentThreadViewSurfaceAuthority>? {
    val surface = toSurfaceRef() ?: return null
    val authority = toAuthority() ?: return null
    return surface to authority
  }

  private fun AgentThreadViewVirtualFile.toAuthority(): AgentThreadViewSurfaceAuthority? {
    return authorityOrNull(tabKey)
  }

  private fun authorityOrNull(tabKey: String): AgentThreadViewSurfaceAuthority? {
    return project.getServiceIfCreated(AgentThreadViewSurfaceProjectionService::class.java)
      ?.runtimeProjection(tabKey)
      ?.authority
  }

  /**
   * Uses the non-suspending accessor, whereas `surfacePlacementRejected` uses the async one from
   * its coroutine.
   */
  private fun AgentThreadViewVirtualFile.hostedInSessionToolWindow(): Boolean {
    return agentSessionToolWindowServiceImpl(project).hostsTab(tabKey)
  }

  /**
   * Recomputes each condition from `toSurfaceRef` so a skipped report names what was missing.
   */
  private fun AgentThreadViewVirtualFile.surfaceRefUnavailableReason(): String {
    val missing = buildList {
      if (tabKey.isBlank()) add("tabKey")
      if (sessionWorkspaceId == null) add("sessionWorkspaceId")
      if (projectDirectory.isBlank()) add("projectDirectory")
      if (threadIdentity.isBlank()) add("threadIdentity")
      if (threadId.isBlank()) add("threadId")
      if (launchProfile?.agentLaunchRouteOrNull()?.targetId == null) add("launchRouteTarget")
    }
    // For example, a blank `threadId` and no route target give "[threadId, launchRouteTarget]".
    return missing.joinToString(prefix = "[", postfix = "]").ifEmpty { "unknown" }
  }

  private companion object {
    val LOG: Logger = logger<AgentThreadViewFrontendLifecycleReporter>()
  }
}
