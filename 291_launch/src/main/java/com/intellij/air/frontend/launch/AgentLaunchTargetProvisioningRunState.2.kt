package com.intellij.air.frontend.launch

import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.openapi.application.EDT
import com.intellij.openapi.components.Service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.util.concurrency.annotations.RequiresEdt
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.annotations.ApiStatus

/**
 * Owns the in-process "installing" state for provisioning-capable AgentLaunch targets.
 *
 * This model only answers whether this IDE process is currently installing a target or how its last attempt ended.
 * It is kept in memory only; nothing here is persisted.
 */
@Service(Service.Level.APP)
@ApiStatus.Internal
class AgentLaunchTargetProvisioningRunState(private val scope: CoroutineScope) {
  /**
   * One flow per target, created once and never removed, so a flow handed out by runOf keeps
   * seeing later runs.
   */
  private val runs = ConcurrentHashMap<AgentLaunchTargetId, MutableStateFlow<AgentLaunchTargetProvisioningRun?>>()

  // The work that backs each target's active run, keyed by target. It is only touched from the EDT, so a plain map
  // is safe.
  private val activeWork = HashMap<AgentLaunchTargetId, Deferred<*>>()

  /**
   * Targets whose automatic attempt is spent. Like activeWork, only touched on the EDT.
   */
  private val spentAutoRepairs = HashSet<AgentLaunchTargetId>()

  // Strictly increasing, so a finished run can always tell whether it is still the current one (see the terminal fold in
  // [awaitTerminal]).
  private var lastRunId = 0L

  /** The lifecycle of [targetId], or `null` if this IDE process never started provisioning it. */
  fun runOf(targetId: AgentLaunchTargetId): StateFlow<AgentLaunchTargetProvisioningRun?> = flowOf(targetId).asStateFlow()

  /**
   * Whether an automatic un-answered screen should start provisioning [targetId] on its own.
   *
   * Automatic attempts are budgeted per target: a run that finishes with nothing remaining restores the budget, any
   * other ending spends it. The user can still retry by hand.
   */
  @RequiresEdt(generateAssertion = false)
  fun mayAutoRepair(targetId: AgentLaunchTargetId): Boolean =
    targetId !in spentAutoRepairs && flowOf(targetId).value?.isRunning != true

  /**
   * Starts a provisioning attempt for [targetId] unless one is already running.
   *
   * [provision] receives the progress sink and does the actual install work; this manager only runs it in a cancellable
   * child of its service scope, pumps the reported progress into the run state, and folds the finished work's
   * [Deferred.await] into a terminal state. A throwing or cancelled [provision] maps to an outcome rather than escaping.
   *
   * @param presentation The presentation the run is shown against and the base a failed run carries over display names
   *   from.
   * @param isAutomatic Whether the user did not ask for this. Spends the auto-repair budget.
   * @param provision The install itself, reporting through the sink it is given.
   * @return `true` when provisioning was started, `false` when a run was already in progress or the auto-repair budget
   *   was already spent.
   */
  @RequiresEdt(generateAssertion = false)
  fun start(
    targetId: AgentLaunchTargetId,
    presentation: AgentLaunchTargetProvisioningPresentation,
    isAutomatic: Boolean,
    provision: suspend (AgentLaunchTargetProvisioningProgressSink) -> AgentLaunchTargetProvisioningPresentation?,
  ): Boolean {
    val published = flowOf(targetId)
    if (published.value?.isRunning == true) return false
    // add returns false when the target is already present, so checking the budget and spending it
    // happen in one step; a manual start skips this check.
    if (isAutomatic && !spentAutoRepairs.add(targetId)) return false
    val runId = ++lastRunId
    // Published before the work is launched, so a second start call on the EDT already sees this
    // run.
    published.value = AgentLaunchTargetProvisioningRun(
      id = runId,
      targetId = targetId,
      displayName = presentation.displayName,
      kind = presentation.status,
      installsArtifact = presentation.isArtifactRepair,
      isAutomatic = isAutomatic,
    )
    // Deferred rather than Job: the worker hands back the presentation it reached.
    val work = scope.async(Dispatchers.Default) {
      runWork(targetId, presentation, published, runId, provision)
    }
    activeWork[targetId] = work
    // Publishes the terminal state once the work has ended.
    scope.launch { awaitTerminal(work, targetId, presentation, published, runId) }
    return true
  }

  /** Interrupts the install running for [targetId], if any. */
  @RequiresEdt(generateAssertion = false)
  fun cancel(targetId: AgentLaunchTargetId) {
    activeWork[targetId]?.cancel(
      CancellationException("Air provisioning of $targetId cancelled by the user")
    )
  }

  private suspend fun CoroutineScope.runWork(
    targetId: AgentLaunchTargetId,
    presentation: AgentLaunchTargetProvisioningPresentation,
    published: MutableStateFlow<AgentLaunchTargetProvisioningRun?>,
    runId: Long,
    provision: suspend (AgentLaunchTargetProvisioningProgressSink) -> AgentLaunchTargetProvisioningPresentation?,
  ): AgentLaunchTargetProvisioningPresentation? {
    val reported = MutableStateFlow<AgentLaunchTargetProvisioningProgress?>(null)
    // The pump is a child of the async block, so it is cancelled together with the work.
    val pump = launchProgressPump(reported, published, runId)
    try {
      // The sink only overwrites the latest value, so reports made between pump ticks are dropped.
      return provision(AgentLaunchTargetProvisioningProgressSink { reported.value = it })
    }
    catch (error: CancellationException) {
      // Cancellation is not a failed install; let it propagate.
      throw error
    }
    catch (throwable: Throwable) {
      // Deliberately broader than Exception: any other failure, Errors included, becomes a failed install presentation.
      LOG.warn("Air provisioning of $targetId failed", throwable)
      // The returned presentation is not null, so this ending also spends the auto-repair budget.
      return presentation.copy(status = AgentLaunchTargetProvisioningStatus.INSTALL_FAILED)
    }
    finally {
      // Cancelling the pump is required: it collects a StateFlow, which never completes, and as a
      // child of the async block it would otherwise keep the Deferred from ever completing.
      pump.cancel()
    }
  }

  /**
   * Waits for [work] to end, then publishes the run as no longer running.
   *
   * Every terminal path reaches the state through this one place.
   */
  private suspend fun awaitTerminal(
    work: Deferred<AgentLaunchTargetProvisioningPresentation?>,
    targetId: AgentLaunchTargetId,
    presentation: AgentLaunchTargetProvisioningPresentation,
    published: MutableStateFlow<AgentLaunchTargetProvisioningRun?>,
    runId: Long,
  ) {
    val (outcome, remaining) = try {
      // runWork turns every failure except cancellation into a presentation, so await either
      // returns or throws CancellationException.
      AgentLaunchTargetProvisioningRunOutcome.FINISHED to work.await()
    }
    catch (_: CancellationException) {
      // If this coroutine is itself being cancelled, rethrow instead of reporting the work as cancelled.
      currentCoroutineContext().ensureActive()
      // A cancelled run carries the original presentation as remaining, which is never null, so
      // cancelling always spends the auto-repair budget.
      AgentLaunchTargetProvisioningRunOutcome.CANCELLED to presentation
    }

    // activeWork and spentAutoRepairs are only touched on the EDT.
    withContext(Dispatchers.EDT) {
      // Removes only the entry this run put there, never a newer run's work.
      if (activeWork[targetId] === work) {
        activeWork.remove(targetId)
      }
      // Only a finished run with nothing remaining restores the auto-repair budget; any other ending spends it.
      if (outcome == AgentLaunchTargetProvisioningRunOutcome.FINISHED && remaining == null) {
        spentAutoRepairs.remove(targetId)
      }
      else {
        spentAutoRepairs.add(targetId)
      }
      // A newer run may already own this flow; its state is left untouched.
      published.update { current ->
        if (current?.id == runId) current.copy(progress = null, outcome = outcome, remaining = remaining) else current
      }
    }
  }

  /**
   * Copies reported progress into the run state.
   *
   * Only the newest reported progress is published, and each publish is followed by a delay of
   * [PROGRESS_PUBLISH_INTERVAL] to limit how often the run state changes.
   *
   * Completion needs nothing from this -- [awaitTerminal] replaces the progress with the outcome -- so the pump may simply
   * be cancelled rather than drained before the final state lands.
   */
  private fun CoroutineScope.launchProgressPump(
    reported: StateFlow<AgentLaunchTargetProvisioningProgress?>,
    published: MutableStateFlow<AgentLaunchTargetProvisioningRun?>,
    runId: Long,
  ): Job = launch {
    // Paired with the delay below, at most one progress per interval reaches the run state. For
    // example, 20 reports during one interval publish only the last.
    reported.filterNotNull().conflate().collect { progress ->
      published.update { current ->
        if (current?.id == runId && current.isRunning) current.copy(progress = progress) else current
      }
      delay(PROGRESS_PUBLISH_INTERVAL)
    }
  }

  private fun flowOf(targetId: AgentLaunchTargetId) = runs.computeIfAbsent(targetId) { MutableStateFlow(null) }

  private companion object {
    private val LOG = Logger.getInstance(AgentLaunchTargetProvisioningRunState::class.java)
  }
}
