package com.intellij.air.frontend.launch

import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.openapi.application.EDT
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.util.concurrency.annotations.RequiresEdt
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.annotations.ApiStatus

/**
 * Tracks the provisioning state of the followed launch target and publishes it as
 * [AgentLaunchTargetProvisioningUiState] through [onStateChanged]. Durable run state lives in [runState].
 *
 * State-mutating calls are meant to run on the EDT. Background work runs on Dispatchers.Default and
 * its follow-up UI updates hop back to Dispatchers.EDT.
 */
@ApiStatus.Internal
class AgentLaunchTargetProvisioningTracker(
  private val scope: CoroutineScope,
  private val onStateChanged: (AgentLaunchTargetProvisioningUiState) -> Unit,
  private val ownsProvisioning: (AgentLaunchTargetId) -> Boolean,
  private val resolvePresentation: suspend (AgentLaunchTargetId) -> AgentLaunchTargetProvisioningPresentation?,
  private val provisionTarget: suspend (AgentLaunchTargetId, AgentLaunchTargetProvisioningProgressSink) -> AgentLaunchTargetProvisioningPresentation?,
  private val completeProvisioning: suspend (AgentLaunchTargetId) -> Boolean = { true },
  private val onProvisioned: (AgentLaunchTargetId) -> Unit = {},
  private val onRunStarted: (AgentLaunchTargetId) -> Unit = {},
  private val runState: AgentLaunchTargetProvisioningRunState = agentLaunchTargetProvisioningRunState(),
  invalidationEvents: Flow<AgentLaunchTargetId> = emptyFlow(),
) {
  constructor(
    project: Project,
    scope: CoroutineScope,
    onStateChanged: (AgentLaunchTargetProvisioningUiState) -> Unit,
    completeProvisioning: suspend (AgentLaunchTargetId) -> Boolean = { true },
    onProvisioned: (AgentLaunchTargetId) -> Unit = {},
  ) : this(
    scope = scope,
    onStateChanged = onStateChanged,
    ownsProvisioning = { isAgentLaunchTargetProvisioningOwned(project, it) },
    resolvePresentation = { targetId -> resolveAgentLaunchTargetProvisioningPresentation(project, targetId) },
    provisionTarget = { targetId, progress -> provisionAgentLaunchTarget(project, targetId, progress) },
    completeProvisioning = completeProvisioning,
    onProvisioned = onProvisioned,
    invalidationEvents = project.service<AgentLaunchTargetProvisioningInvalidationService>().events,
  )

  private var targetId: AgentLaunchTargetId? = null
  private var presentation: AgentLaunchTargetProvisioningPresentation? = null
  // Staleness token: every entry point that starts async work or changes the followed target bumps
  // it, and each async result is dropped unless the token still matches when it lands on the EDT.
  private var requestId: Int = 0
  private var observedRunId: Long? = null
  private var lastRunState: AgentLaunchTargetProvisioningUiState.Installing? = null
  private val followedTarget = MutableStateFlow<AgentLaunchTargetId?>(null)

  // Target-scoped presentation cache; a null value is a cached "no prompt" verdict.
  // Entries are dropped by invalidation events.
  private val resolvedByTarget = HashMap<AgentLaunchTargetId, AgentLaunchTargetProvisioningPresentation?>()

  init {
    scope.launch {
      invalidationEvents.collect { invalidated ->
        invalidate(invalidated)
      }
    }

    scope.launch {
      // collectLatest cancels the run collection of the previously followed target when the
      // followed target changes; a null target only stops collecting.
      followedTarget.collectLatest { followed ->
        if (followed == null) return@collectLatest
        runState.runOf(followed).collectLatest { run ->
          if (run != null) handleRun(followed, run)
        }
      }
    }
  }

  @RequiresEdt(generateAssertion = false)
  fun refresh(requestedTargetId: AgentLaunchTargetId?, refetchSameTarget: Boolean = true) {
    // When the caller opts out of refetching, a repeated request for the current target is ignored.
    if (!refetchSameTarget && requestedTargetId != null && targetId != null && requestedTargetId == targetId) return
    // Invalidates any in-flight resolve, completion or recheck started for the previous request.
    requestId += 1
    if (requestedTargetId == null || !ownsProvisioning(requestedTargetId)) {
      targetId = null
      presentation = null
      followedTarget.value = null
      onStateChanged(AgentLaunchTargetProvisioningUiState.Hidden)
      return
    }
    // Switching targets forgets run tracking, so a run of the new target is treated as new and its
    // first progress is always rendered.
    if (targetId != requestedTargetId) {
      observedRunId = null
      lastRunState = null
    }
    targetId = requestedTargetId
    followedTarget.value = requestedTargetId
    // A run for this target is in flight: keep showing its progress and skip re-resolving presentation.
    runState.runOf(requestedTargetId).value?.takeIf { it.isRunning }?.let { run ->
      renderRunning(run)
      return
    }
    // An explicit cache entry (even a null "no prompt" verdict) answers synchronously. Only a cold target
    // shows the resolving placeholder until the resolve lands.
    val cached = resolvedByTarget[requestedTargetId]
    // The value alone cannot tell a cached null "no prompt" verdict from a missing entry, so
    // presence is checked separately.
    val hasCached = resolvedByTarget.containsKey(requestedTargetId)
    if (hasCached) {
      presentation = cached
      onStateChanged(cached.toUiState(requestedTargetId))
    }
    else {
      onStateChanged(AgentLaunchTargetProvisioningUiState.Resolving(requestedTargetId))
    }
    val startedRequestId = requestId
    scope.launch(Dispatchers.Default) {
      val resolved = resolvePresentation(requestedTargetId)
      withContext(Dispatchers.EDT) {
        // Drops the result if another refresh, clear, run start or completion bumped requestId
        // meanwhile, or the followed target changed, so an older resolve never overwrites newer
        // state.
        if (startedRequestId != requestId || targetId != requestedTargetId) return@withContext
        resolvedByTarget[requestedTargetId] = resolved
        presentation = resolved
        // A cached verdict that is still accurate was already rendered.
        if (!hasCached || resolved != cached) {
          onStateChanged(resolved.toUiState(requestedTargetId))
        }
      }
    }
  }

  /**
   * Starts a provisioning run for the followed target through the [runState] carrier, or rechecks
   * the target when its registry was unavailable.
   */
  @RequiresEdt(generateAssertion = false)
  fun provision() {
    val provisionedTargetId = targetId ?: return
    val current = presentation ?: return
    // With the registry unavailable a full run is not started; provisioning is re-checked without
    // progress reporting.
    if (current.status == AgentLaunchTargetProvisioningStatus.REGISTRY_UNAVAILABLE) {
      recheckRegistry(provisionedTargetId, current)
      return
    }
    startRun(provisionedTargetId, current, isAutomatic = false)
  }

  /**
   * Requests cancellation of the run for the followed target.
   */
  @RequiresEdt(generateAssertion = false)
  fun cancel() {
    val provisionedTargetId = targetId ?: return
    runState.cancel(provisionedTargetId)
  }

  @RequiresEdt(generateAssertion = false)
  fun clear() {
    requestId += 1
    targetId = null
    presentation = null
    followedTarget.value = null
    onStateChanged(AgentLaunchTargetProvisioningUiState.Hidden)
  }

  /**
   * Drops the cached presentation for [invalidated] (or all targets when null) and re-resolves the
   * followed target when it is affected, unless its run is still in progress.
   */
  @RequiresEdt(generateAssertion = false)
  private fun invalidate(invalidated: AgentLaunchTargetId?) {
    if (invalidated == null) resolvedByTarget.clear() else resolvedByTarget.remove(invalidated)
    val followed = targetId ?: return
    if (invalidated == null || invalidated == followed) {
      val run = runState.runOf(followed).value
      // A running run is already rendered from the run flow; refreshing would only re-render it.
      if (run?.isRunning == true) return
      // refetchSameTarget defaults to true, so the repeated-target shortcut does not skip this
      // re-resolve.
      refresh(followed)
    }
  }

  /**
   * Reacts to run updates of the followed target: renders progress while running and, once a run this
   * tracker observed has finished, re-resolves, applies the remaining step or completes provisioning.
   */
  @RequiresEdt(generateAssertion = false)
  private fun handleRun(followed: AgentLaunchTargetId, run: AgentLaunchTargetProvisioningRun) {
    if (targetId != followed) return
    if (run.isRunning) { renderRunning(run); return }
    // A finished run this tracker did not observe running is ignored.
    if (observedRunId == null || observedRunId != run.id) return
    // Reset before applying the outcome so the next run of this target is treated as new and fires
    // onRunStarted again.
    observedRunId = null
    lastRunState = null
    if (run.outcome == AgentLaunchTargetProvisioningRunOutcome.CANCELLED) {
      // A cancelled run is not success: drop the target's cached presentation and re-resolve it.
      resolvedByTarget.remove(followed)
      refresh(followed)
      return
    }
    run.remaining?.let { remaining ->
      applyRemaining(followed, remaining)
      return
    }
    completeAfterRun(followed, run.displayName)
  }

  /**
   * Surfaces the install state while a run is active. Fires [onRunStarted] only for a run not observed
   * before, not on every progress re-emit.
   */
  @RequiresEdt(generateAssertion = false)
  private fun renderRunning(run: AgentLaunchTargetProvisioningRun) {
    // The same run re-emits on each progress update; only a changed run id counts as a new run.
    val isNewRun = observedRunId == null || observedRunId != run.id
    observedRunId = run.id
    val uiState = run.toUiState()
    // Skips re-publishing an identical installing state.
    if (uiState != lastRunState) {
      lastRunState = uiState
      onStateChanged(uiState)
    }
    if (isNewRun) onRunStarted(run.targetId)
  }

  /**
   * Asks [completeProvisioning] for a finished run without remaining steps; the result is applied only
   * while the request is still current.
   */
  @RequiresEdt(generateAssertion = false)
  private fun completeAfterRun(finishedTargetId: AgentLaunchTargetId, displayName: String) {
    // Bumped so a resolve already in flight cannot replace the completion result.
    requestId += 1
    val startedRequestId = requestId
    scope.launch(Dispatchers.Default) {
      val completed = completeProvisioning(finishedTargetId)
      withContext(Dispatchers.EDT) {
        if (startedRequestId != requestId || targetId != finishedTargetId) return@withContext
        if (completed) {
          applyRemaining(finishedTargetId, null)
        }
        else {
          applyRemaining(finishedTargetId, failedStep(displayName))
        }
      }
    }
  }

  /**
   * Publishes [remaining] as the current verdict to the target-scoped cache and the surface; a null
   * [remaining] means the target is provisioned.
   */
  @RequiresEdt(generateAssertion = false)
  private fun applyRemaining(finishedTargetId: AgentLaunchTargetId, remaining: AgentLaunchTargetProvisioningPresentation?) {
    resolvedByTarget[finishedTargetId] = remaining
    presentation = remaining
    onStateChanged(remaining.toUiState(finishedTargetId))
    // A non-null remaining step, including a failed one, never counts as provisioned.
    if (remaining == null) onProvisioned(finishedTargetId)
  }

  /**
   * An install-failed step: the current presentation with a failed status, or a minimal step for
   * [displayName] when none is shown.
   */
  private fun failedStep(displayName: String): AgentLaunchTargetProvisioningPresentation {
    val current = presentation
    // Keeps every other field of the shown step and changes only its status.
    return if (current != null) current.copy(status = AgentLaunchTargetProvisioningStatus.INSTALL_FAILED)
    else AgentLaunchTargetProvisioningPresentation(displayName, status = AgentLaunchTargetProvisioningStatus.INSTALL_FAILED)
  }

  /**
   * A null presentation hides the surface.
   */
  private fun AgentLaunchTargetProvisioningPresentation?.toUiState(targetId: AgentLaunchTargetId): AgentLaunchTargetProvisioningUiState {
    return if (this == null) {
      AgentLaunchTargetProvisioningUiState.Hidden
    }
    else {
      AgentLaunchTargetProvisioningUiState.Step(targetId, this)
    }
  }

  /**
   * Starts a run for [provisionedTargetId] through the [runState] carrier and renders it when it is
   * running. [isAutomatic] marks an automatically started run.
   */
  @RequiresEdt(generateAssertion = false)
  private fun startRun(provisionedTargetId: AgentLaunchTargetId, current: AgentLaunchTargetProvisioningPresentation, isAutomatic: Boolean) {
    // Bumped so a resolve still in flight does not replace the installing state with a stale step.
    requestId += 1
    runState.start(
      provisionedTargetId,
      current,
      isAutomatic,
    ) { progress -> provisionTarget(provisionedTargetId, progress) }
    // Render the run right away when the start left it running.
    runState.runOf(provisionedTargetId).value?.takeIf { it.isRunning }?.also(::renderRunning)
  }

  /**
   * Re-runs provisioning without progress reporting for a target whose registry was unavailable.
   * A failure falls back to [current]; completion is asked only when nothing remains.
   */
  @RequiresEdt(generateAssertion = false)
  private fun recheckRegistry(provisionedTargetId: AgentLaunchTargetId, current: AgentLaunchTargetProvisioningPresentation) {
    onStateChanged(AgentLaunchTargetProvisioningUiState.Resolving(provisionedTargetId))
    // Prefix increment: the token is the bumped value, matching requestId until the next bump.
    val requestToken = ++requestId
    scope.launch(Dispatchers.Default) {
      // A throw falls back to the current step; a cancellation propagates.
      val result = try {
        provisionTarget(provisionedTargetId, AgentLaunchTargetProvisioningProgressSink.NONE)
      }
      catch (cause: CancellationException) {
        throw cause
      }
      catch (e: Throwable) {
        current
      }
      // completeProvisioning is called only when the recheck left nothing remaining; a non-null
      // result skips it.
      val completed = result == null && completeProvisioning(provisionedTargetId)
      withContext(Dispatchers.EDT) {
        if (requestToken != requestId || targetId != provisionedTargetId) return@withContext
        when {
          result != null -> applyRemaining(provisionedTargetId, result)
          completed -> applyRemaining(provisionedTargetId, null)
          else -> applyRemaining(provisionedTargetId, failedStep(current.displayName))
        }
      }
    }
  }

  private fun AgentLaunchTargetProvisioningRun.toUiState(): AgentLaunchTargetProvisioningUiState.Installing {
    return AgentLaunchTargetProvisioningUiState.Installing(targetId, displayName, progress, initialStatus, isRepair)
  }
}
