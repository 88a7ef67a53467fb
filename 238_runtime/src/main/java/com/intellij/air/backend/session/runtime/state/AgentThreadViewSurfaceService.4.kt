/*
 * Finishes Thread View surfaces after their start has been prepared, working on an app-wide map of
 * surface records guarded by `lock`. `completePreparingSurfaceForStart` works out the destination
 * first. If rebinding is allowed, it looks under the lock for another surface that already shows
 * the prepared session and tries to move the start there. Otherwise it rewrites its own record
 * through `updateSurfaceRequest`, but only while the stored request still matches what was
 * prepared. `updateWithoutPresentation` changes only the destination of an open surface whose
 * request is otherwise identical. `requirePreparedDescriptorMatches` enforces which descriptor
 * fields a preparing surface may never change.
 */
package com.intellij.air.backend.session.runtime.state

import com.intellij.air.shared.core.AgentSessionViewDestination
import com.intellij.air.shared.session.AgentThreadViewDeferredStartPhase
import com.intellij.air.shared.session.AgentThreadViewDeferredStartState
import com.intellij.air.shared.session.AgentThreadViewSurfaceDescriptor
import com.intellij.air.shared.session.AgentThreadViewSurfaceKey
import com.intellij.air.shared.session.AgentThreadViewSurfacePhase
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import java.util.LinkedHashMap
import org.jetbrains.annotations.ApiStatus

@Service(Service.Level.APP)
@ApiStatus.Internal
class AgentThreadViewSurfaceService {
  /**
   * Monitor for every read of `surfaceRecords` in this class; `findPreparedSessionRedirectLocked`
   * relies on the caller already holding it.
   */
  private val lock = Any()
  /**
   * Surface records keyed by surface key, kept in insertion order; each record holds a phase, an
   * optional request and the project location hash.
   */
  private val surfaceRecords = LinkedHashMap<AgentThreadViewSurfaceKey, SurfaceRecord>()

/**
 * Returns a completion naming the surface that received the start: the redirect target or
 * `surfaceKey` itself. Returns null when the own record no longer matches the prepared request or
 * cannot be updated.
 */
internal suspend fun completePreparingSurfaceForStart(
  project: Project,
  surfaceKey: AgentThreadViewSurfaceKey,
  prepared: AgentThreadViewOpenRequest,
  allowPreparingSurfaceRebind: Boolean,
): AgentThreadViewPreparingSurfaceCompletion? {
  // The destination currently stored for the surface takes precedence over the prepared one.
  val destination = synchronized(lock) { surfaceRecords[surfaceKey]?.request?.destination } ?: prepared.destination
  // The backend provider content config is merged in first, and then the destination resolved
  // above overrides the prepared one.
  val requestAfterStart = withBackendProviderContentConfig(prepared).copy(destination = destination)
  // This READY_TO_START state goes into both the material request and the redirect lookup, so both
  // paths mark the start the same way.
  val readyToStartState = AgentThreadViewDeferredStartState(
    AgentThreadViewDeferredStartPhase.READY_TO_START,
    "",
  )
  val materialRequest = requestAfterStart.copy(deferredStartState = readyToStartState)
  // The redirect lookup only reads the map, so a short synchronized block is enough. Any opening
  // happens afterwards, outside the lock.
  val redirect = if (allowPreparingSurfaceRebind) {
    synchronized(lock) {
      findPreparedSessionRedirectLocked(
        project = project,
        surfaceKey = surfaceKey,
        preparedDescriptor = requestAfterStart.descriptor,
        readyToStartState = readyToStartState,
      )
    }
  }
  else {
    null
  }
  if (redirect != null) {
    // The redirect's deferred start state is null when the target is itself still preparing or
    // awaiting a build, so such a target is not marked ready.
    val redirectedPreparedRequest = requestAfterStart.copy(deferredStartState = redirect.deferredStartState)
    val redirected = openResolvedSurfaceWithoutPresentation(
      project = project,
      surfaceKey = redirect.surfaceKey,
      request = redirectedPreparedRequest,
    )
    // A successful redirect counts as completed even if the preparing surface was already gone;
    // the failed removal is only logged.
    if (redirected) {
      if (!removePreparingSurfaceAfterRedirect(project, surfaceKey)) {
        LOG.info("Preparing Thread View surface ${surfaceKey.tabKey} was already closed before redirect completion")
      }
      LOG.info("Redirected preparing Thread View surface ${surfaceKey.tabKey} to materialized surface ${redirect.surfaceKey.tabKey}")
      return AgentThreadViewPreparingSurfaceCompletion(redirect.surfaceKey)
    }
    // The target changed before it could be opened, so control falls through to completing the
    // original surface with its own request.
    LOG.info("Materialized Thread View surface ${redirect.surfaceKey.tabKey} changed before preparing completion; completing ${surfaceKey.tabKey} instead")
  }
  // The lambda returns false to leave the record untouched; on success it writes the replacement
  // into the map itself.
  val updated = updateSurfaceRequest(project, surfaceKey) { record, currentRequest ->
    val preservedDeferredStartState =
      if (currentRequest.deferredStartState?.phase in AgentThreadViewDeferredStartPhase.TERMINAL_PHASES) {
        currentRequest.deferredStartState
      }
      else {
        materialRequest.deferredStartState
      }
    // The descriptors are compared without their deferred start state, by giving the current
    // descriptor the prepared one's state before the equality check.
    val currentDescriptorEquals =
      currentRequest.descriptor.copy(deferredStartState = requestAfterStart.descriptor.deferredStartState) ==
      requestAfterStart.descriptor
    val currentProjectPathEquals = currentRequest.projectPath == requestAfterStart.projectPath
    val currentGitBranchesOverrideEquals = currentRequest.gitBranchesOverride == requestAfterStart.gitBranchesOverride
    val currentProjectRootsOverrideEquals = currentRequest.projectRootsOverride == requestAfterStart.projectRootsOverride
    val currentPromptEquals = currentRequest.prompt == requestAfterStart.prompt
    val currentClientRequestIdEquals = currentRequest.clientRequestId == requestAfterStart.clientRequestId
    val currentSessionStateEquals = currentRequest.sessionState == requestAfterStart.sessionState
    val currentCompatibilityEquals = currentRequest.compatibility == requestAfterStart.compatibility
    val currentContentConfigEquals = currentRequest.contentConfig == requestAfterStart.contentConfig
    val currentDestinationEquals = currentRequest.destination == requestAfterStart.destination
    // A Preparing record needs every field to match. AwaitingBackendProviderBuild needs rebinding
    // allowed and a prepared pending-thread descriptor replacing a non-pending one, and its
    // descriptor is not compared. Any other phase is rejected.
    val sourceMatches = when (record.phase) {
      is AgentThreadViewSurfacePhase.Preparing -> {
        currentDescriptorEquals &&
        currentProjectPathEquals &&
        currentGitBranchesOverrideEquals &&
        currentProjectRootsOverrideEquals &&
        currentPromptEquals &&
        currentClientRequestIdEquals &&
        currentSessionStateEquals &&
        currentCompatibilityEquals &&
        currentContentConfigEquals &&
        currentDestinationEquals
      }
      is AgentThreadViewSurfacePhase.AwaitingBackendProviderBuild -> {
        val accepted = allowPreparingSurfaceRebind
        val pendingThread = representsPendingThread(requestAfterStart.descriptor) &&
                            !representsPendingThread(currentRequest.descriptor)
        if (accepted && pendingThread) {
          // Throws IllegalArgumentException if the launch target, interaction surface or sub-agent
          // differ. The workspace and identity checks are skipped because concrete rebinding is
          // allowed here.
          requirePreparedDescriptorMatches(
            currentDescriptor = currentRequest.descriptor,
            preparedDescriptor = requestAfterStart.descriptor,
            allowConcretePreparingSurfaceRebind = true,
          )
        }
        accepted && pendingThread &&
        currentProjectPathEquals &&
        currentGitBranchesOverrideEquals &&
        currentProjectRootsOverrideEquals &&
        currentPromptEquals &&
        currentClientRequestIdEquals &&
        currentSessionStateEquals &&
        currentCompatibilityEquals &&
        currentContentConfigEquals &&
        currentDestinationEquals
      }
      else -> {
        false
      }
    }
    if (!sourceMatches) {
      LOG.info("Thread View surface ${surfaceKey.tabKey} changed before preparing completion; keeping its current configuration")
      return@updateSurfaceRequest false
    }
    // Keeps the stored descriptor, carrying the READY_TO_START state, and takes every other field
    // from the prepared request. The top-level deferred state may be the preserved terminal one.
    val authoritativeRequest = requestAfterStart.copy(
      descriptor = currentRequest.descriptor.copy(deferredStartState = materialRequest.deferredStartState),
      deferredStartState = preservedDeferredStartState,
    )
    // Only used for logging; the replacement below is computed whether or not this is true.
    val shouldAttach = currentRequest != authoritativeRequest
    if (shouldAttach) {
      LOG.info(
        "Attaching prepared Thread View surface ${surfaceKey.tabKey} during source transition to " +
        currentRequest.descriptor.diagnosticDescription(),
      )
    }
    // Copying field by field onto the current request keeps any request fields not listed here as
    // they are stored.
    val replacement = currentRequest.copy(
      descriptor = authoritativeRequest.descriptor,
      projectPath = authoritativeRequest.projectPath,
      gitBranchesOverride = authoritativeRequest.gitBranchesOverride,
      projectRootsOverride = authoritativeRequest.projectRootsOverride,
      prompt = authoritativeRequest.prompt,
      clientRequestId = authoritativeRequest.clientRequestId,
      sessionState = authoritativeRequest.sessionState,
      compatibility = authoritativeRequest.compatibility,
      contentConfig = authoritativeRequest.contentConfig,
      destination = authoritativeRequest.destination,
      deferredStartState = authoritativeRequest.deferredStartState,
    )
    // The map is written only when something changed. A Preparing phase refreshes its runtime
    // request, while an awaiting phase just swaps in the request.
    if (replacement != currentRequest) {
      val phase = when (record.phase) {
        is AgentThreadViewSurfacePhase.Preparing -> record.phase.updateRuntimeRequest(replacement)
        is AgentThreadViewSurfacePhase.AwaitingBackendProviderBuild -> record.phase.copy(request = replacement)
        else -> return@updateSurfaceRequest false
      }
      surfaceRecords.put(surfaceKey, record.copy(
        request = replacement,
        phase = phase,
      ))
    }
    // True also when nothing needed changing, so the caller still reports completion for this
    // surface.
    true
  }
  return if (updated) AgentThreadViewPreparingSurfaceCompletion(surfaceKey) else null
}

/**
 * Returns true only when an Open surface's destination was actually changed to the prepared one.
 */
internal suspend fun updateWithoutPresentation(
  project: Project,
  surfaceKey: AgentThreadViewSurfaceKey,
  prepared: AgentThreadViewOpenRequest,
): Boolean {
  return updateSurfaceRequest(project, surfaceKey) { record, request ->
    if (record.phase !is AgentThreadViewSurfacePhase.Open) {
      return@updateSurfaceRequest false
    }
    // Every stored field must equal the prepared request except the destination, and the stored
    // destination must still be EXISTING_TAB. Any other difference means the surface changed in
    // the meantime.
    if (
      request.descriptor != prepared.descriptor ||
      request.projectPath != prepared.projectPath ||
      request.gitBranchesOverride != prepared.gitBranchesOverride ||
      request.projectRootsOverride != prepared.projectRootsOverride ||
      request.prompt != prepared.prompt ||
      request.clientRequestId != prepared.clientRequestId ||
      request.sessionState != prepared.sessionState ||
      request.compatibility != prepared.compatibility ||
      request.contentConfig != prepared.contentConfig ||
      request.deferredStartState != prepared.deferredStartState ||
      request.destination != AgentSessionViewDestination.EXISTING_TAB
    ) {
      LOG.info("Thread View surface ${surfaceKey.tabKey} changed before resolved request finalization; keeping its current configuration")
      return@updateSurfaceRequest false
    }
    // If the prepared destination is also EXISTING_TAB there is nothing to update, so false is
    // returned without a write.
    if (prepared.destination == AgentSessionViewDestination.EXISTING_TAB) {
      return@updateSurfaceRequest false
    }
    surfaceRecords.put(surfaceKey, record.copy(
      request = request.copy(destination = prepared.destination),
    ))
    true
  }
}

/**
 * Throws IllegalArgumentException on the first field that may not change, so callers abort rather
 * than rebind a surface inconsistently.
 */
private fun requirePreparedDescriptorMatches(
  currentDescriptor: AgentThreadViewSurfaceDescriptor,
  preparedDescriptor: AgentThreadViewSurfaceDescriptor,
  allowConcretePreparingSurfaceRebind: Boolean = false,
) {
  // A concrete current descriptor keeps its workspace and session identity unless concrete
  // rebinding is allowed. A pending-thread descriptor may take new ones.
  if (!allowConcretePreparingSurfaceRebind && !representsPendingThread(currentDescriptor)) {
    require(currentDescriptor.sessionWorkspaceId == preparedDescriptor.sessionWorkspaceId) {
      "A concrete preparing surface cannot change its workspace"
    }
    require(currentDescriptor.threadIdentity == preparedDescriptor.threadIdentity) {
      "A concrete preparing surface cannot change its session identity"
    }
  }
  // These three checks apply in every case, whatever the rebind flag or the pending state.
  require(currentDescriptor.launchTargetId == preparedDescriptor.launchTargetId) {
    "A preparing surface cannot change its launch target"
  }
  require(currentDescriptor.interactionSurface == preparedDescriptor.interactionSurface) {
    "A preparing surface cannot change its interaction surface"
  }
  require(currentDescriptor.subAgentId == preparedDescriptor.subAgentId) {
    "A preparing surface cannot change its sub-agent"
  }
}

// Must be called while holding [lock].
private fun findPreparedSessionRedirectLocked(
  project: Project,
  surfaceKey: AgentThreadViewSurfaceKey,
  preparedDescriptor: AgentThreadViewSurfaceDescriptor,
  readyToStartState: AgentThreadViewDeferredStartState,
): PreparingSurfaceRedirect? {
  // Returns null when the record is missing, has no request, belongs to another project location,
  // or is not in the Preparing phase.
  val record = surfaceRecords[surfaceKey] ?: return null
  val request = record.request ?: return null
  if (record.projectLocationHash != project.locationHash || record.phase !is AgentThreadViewSurfacePhase.Preparing) {
    return null
  }
  // Validation runs before any redirect is searched for, so a mismatched launch target,
  // interaction surface or sub-agent throws even when no redirect would be found.
  requirePreparedDescriptorMatches(
    currentDescriptor = request.descriptor,
    preparedDescriptor = preparedDescriptor,
    allowConcretePreparingSurfaceRebind = true,
  )
  // A match on the preparing surface's own key is not a redirect, so it yields null just like no
  // match.
  val redirectSurfaceKey = findSessionSurfaceKeyLocked(
    project = project,
    descriptor = preparedDescriptor,
  )?.takeIf { it != surfaceKey } ?: return null
  // When the target has no record, the phase is null, which takes the else branch and gets the
  // READY_TO_START state.
  val redirectRecord = surfaceRecords[redirectSurfaceKey]
  // A redirect target that is itself still being prepared gets no deferred start state.
  val redirectDeferredStartState = when (redirectRecord?.phase) {
    is AgentThreadViewSurfacePhase.AwaitingBackendProviderBuild,
    is AgentThreadViewSurfacePhase.Preparing,
      -> null
    else -> readyToStartState
  }
  return PreparingSurfaceRedirect(
    surfaceKey = redirectSurfaceKey,
    deferredStartState = redirectDeferredStartState,
  )
}
}
