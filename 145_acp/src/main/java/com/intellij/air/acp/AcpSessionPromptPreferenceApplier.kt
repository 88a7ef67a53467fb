/*
 * Routes prompt preference writes for a session to the ACP protocol session that currently owns
 * it. One coroutine Mutex per SessionRef keeps single user changes, per-prompt batches, launch
 * preferences and the restore after a continued session from interleaving. Each write path admits
 * the current owner through the owner registry with a fresh operation id, then passes an
 * AcpReadyConnectionHandle built from the runtime and connection generation along with every
 * write. Batches keep the last value per target and order session-mode targets first, or last when
 * restoring. After launch and restore writes, the settled config options are appended to the
 * connection snapshot unless the connection was lost.
 */
package com.intellij.air.acp

import com.intellij.air.backend.session.api.SessionPromptPreferenceApplyOutcome
import com.intellij.air.backend.session.api.SessionPromptPreferenceApplyResult
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.sessionId
import com.intellij.air.shared.session.SessionPromptPreference
import com.intellij.air.shared.session.SessionPromptPreferenceKind
import com.intellij.air.shared.session.SessionPromptPreferenceTarget
import com.intellij.air.shared.session.channel.ChannelStore
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.logger
import java.util.concurrent.ConcurrentHashMap
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/** Serializes agent preference writes against the ACP runtime that is allowed to receive them. */
class AcpSessionPromptPreferenceApplier(
  private val owners: AcpSessionRuntimeOwnerRegistry,
  private val connections: ChannelStore,
  private val operationIds: AcpOperationIdSource,
) {
  /**
   * One write lock per session; kotlinx Mutex is not reentrant, so code already holding it must
   * call applyNow or applyEach directly and never a public entry that locks again.
   */
  private val preferenceWrites = ConcurrentHashMap<SessionRef, Mutex>()

  /** Forwards a user preference change to the current ACP protocol owner for the session. */
  suspend fun apply(
    ref: SessionRef,
    preference: SessionPromptPreference,
  ): SessionPromptPreferenceApplyResult = preferenceWritesOf(ref).withLock {
    applyNow(ref, preference)
  }

  private suspend fun applyNow(
    ref: SessionRef,
    preference: SessionPromptPreference,
  ): SessionPromptPreferenceApplyResult {
    // A null admission means no current protocol owner for the session, which is reported as
    // retryable rather than as a refusal.
    val admission = owners.admitCurrentProtocolSession(ref, operationIds.next())
                    ?: return SessionPromptPreferenceApplyResult.RetryableFailure
    val session = admission.session
    // The handle ties the write to this runtime and connection generation.
    val ownerService = AcpReadyConnectionHandle(admission.runtime, admission.snapshot.generation, owners)
    // The running-owner report is read only for the log line below; a null report logs
    // foregroundTurn=false.
    val report = connections.runningOwnerReport(ref)
    LOG.info(
      "[${ref.sessionId}] applyPromptPreference requested: " +
      "target=${preference.target}, value=${preference.requestedValue}, foregroundTurn=${report?.promptTurnOpen == true}"
    )
    // A disconnected session or a closed surface yields RetryableFailure without attempting the
    // write.
    if (!session.isConnected || connections.isSurfaceClosed(ref)) {
      return SessionPromptPreferenceApplyResult.RetryableFailure
    }
    return try {
      session.applyPromptPreference(preference, ownerService, admission.snapshot).also { result ->
        LOG.info("[${ref.sessionId}] applyPromptPreference completed: target=${preference.target}, result=$result")
      }
    }
    catch (error: Throwable) {
      // Control-flow exceptions such as cancellation propagate; any other failure is logged and
      // turned into RetryableFailure so callers get a result instead of an exception.
      rethrowControlFlowException(error)
      LOG.warn(
        "[${ref.sessionId}] applyPromptPreference failed: target=${preference.target}, value=${preference.requestedValue}",
        error,
      )
      SessionPromptPreferenceApplyResult.RetryableFailure
    }
  }

  /** Applies prompt-scoped preferences in order under the session preference write lock. */
  suspend fun applyForPrompt(
    runtime: AcpSessionRuntime,
    session: AcpProtocolSession,
    snapshot: AcpConnectionSnapshot,
    preferences: List<SessionPromptPreference>,
  ): List<SessionPromptPreferenceApplyOutcome> = preferenceWritesOf(runtime.ref).withLock {
    applyEach(runtime, session, snapshot, preferences)
  }

  /**
   * Applies the last preference per target, one after another in the order the application needs,
   * and collects the outcome of each one that was sent.
   */
  private suspend fun applyEach(
    runtime: AcpSessionRuntime,
    session: AcpProtocolSession,
    snapshot: AcpConnectionSnapshot,
    preferences: List<SessionPromptPreference>,
    application: AcpPromptPreferenceApplication = AcpPromptPreferenceApplication.User,
  ): List<SessionPromptPreferenceApplyOutcome> {
    val ownerService = AcpReadyConnectionHandle(runtime, snapshot.generation, owners)
    // associateBy keeps the last value per target in the position where the target first appeared:
    // [mode=a, model=x, mode=b] becomes {mode=b, model=x}.
    val requested = preferences.associateBy { preference -> preference.target }
    val outcomes = ArrayList<SessionPromptPreferenceApplyOutcome>(requested.size)
    // sortedBy on a Boolean puts false first and is stable. For User and Launch, session-mode
    // targets sort first ({mode=b, model=x} stays mode, model); for Restore they sort last (model,
    // mode). All other targets keep their map order.
    val ordered = when (application) {
      AcpPromptPreferenceApplication.User, AcpPromptPreferenceApplication.Launch ->
        requested.values.sortedBy { it.target.kind != SessionPromptPreferenceKind.SessionMode }
      AcpPromptPreferenceApplication.Restore ->
        requested.values.sortedBy { it.target.kind == SessionPromptPreferenceKind.SessionMode }
    }
    for (preference in ordered) {
      // Only launch application checks mode availability, and because a skipped mode gets no
      // outcome, applyForLaunch does not report it as unapplied either.
      if (application == AcpPromptPreferenceApplication.Launch &&
          preference.target.kind == SessionPromptPreferenceKind.SessionMode &&
          !session.acceptsSessionMode(preference.requestedValue)) {
        // A saved mode the agent does not offer is skipped and gets no outcome.
        LOG.info("[${runtime.threadId}] Saved ACP mode '${preference.requestedValue}' is unavailable; keeping the agent mode")
        continue
      }
      // applyPreference never throws except for control-flow exceptions, so one failed target does
      // not stop the rest of the batch.
      val result = applyPreference(runtime, session, snapshot, ownerService, preference, application)
      // Every target that was attempted gets an outcome, whatever the result, so callers can match
      // results to targets.
      outcomes.add(SessionPromptPreferenceApplyOutcome(preference.target, result))
      if (result !is SessionPromptPreferenceApplyResult.Applied) {
        LOG.info("[${runtime.threadId}] prompt preference was not applied: target=${preference.target}, result=$result")
      }
    }
    return outcomes
  }

  private suspend fun applyPreference(
    runtime: AcpSessionRuntime,
    session: AcpProtocolSession,
    snapshot: AcpConnectionSnapshot,
    ownerService: AcpReadyConnectionHandle,
    preference: SessionPromptPreference,
    application: AcpPromptPreferenceApplication,
  ): SessionPromptPreferenceApplyResult {
    return try {
      when (application) {
        AcpPromptPreferenceApplication.User, AcpPromptPreferenceApplication.Launch ->
          session.applyPromptPreference(preference, ownerService, snapshot)
        AcpPromptPreferenceApplication.Restore ->
          session.restorePromptPreference(preference, ownerService, snapshot)
      }
    }
    catch (error: Throwable) {
      rethrowControlFlowException(error)
      LOG.warn("[${runtime.threadId}] prompt preference application failed for ${preference.target}=${preference.requestedValue}", error)
      SessionPromptPreferenceApplyResult.RetryableFailure
    }
  }

  /**
   * Applies the recorded launch preferences, then records the settled config options,
   * and returns the preferences that were not applied.
   */
  suspend fun applyForLaunch(
    runtime: AcpSessionRuntime,
    ready: AcpConnectionResult.Ready,
  ): List<AcpUnappliedLaunchPreference> {
    // An empty list returns before the lock is taken, so no settled config options are recorded in
    // that case.
    val preferences = recordedLaunchPreferences(runtime.ref)
    if (LOG.isDebugEnabled) {
      LOG.debug("[${runtime.threadId}] applies the launch preferences ${preferences.map { "${it.target}=${it.requestedValue}" }}")
    }
    if (preferences.isEmpty()) return emptyList()
    // If the ready connection is no longer the admitted owner, no preference is written and the
    // outcome list is empty, which yields no unapplied preferences.
    val outcomes = preferenceWritesOf(runtime.ref).withLock {
      try {
        admitReadyConnection(runtime, ready)?.let { admission ->
          applyEach(runtime, ready.session, admission.snapshot, preferences,
                    AcpPromptPreferenceApplication.Launch)
        } ?: emptyList()
      }
      finally {
        // The settled config options are recorded even when the application above failed.
        withContext(NonCancellable) { recordSettledConfigOptions(runtime, ready, answersSettled = true) }
      }
    }
    if (LOG.isDebugEnabled) LOG.debug("[${runtime.threadId}] launch preference outcomes ${outcomes.map { "${it.target}: ${it.result}" }}")
    // Every outcome target came from this same list, so getValue below cannot miss.
    val requested = preferences.associateBy { it.target }
    val unapplied = ArrayList<AcpUnappliedLaunchPreference>()
    for (outcome in outcomes) {
      // Applied outcomes are skipped; each other result maps to one refusal, with RetryableFailure
      // reported as ConnectionFailed.
      val refusal = when (outcome.result) {
        is SessionPromptPreferenceApplyResult.Applied -> continue
        SessionPromptPreferenceApplyResult.Unsupported -> AcpLaunchPreferenceRefusal.Unsupported
        SessionPromptPreferenceApplyResult.Rejected -> AcpLaunchPreferenceRefusal.Rejected
        SessionPromptPreferenceApplyResult.RetryableFailure -> AcpLaunchPreferenceRefusal.ConnectionFailed
      }
      unapplied.add(AcpUnappliedLaunchPreference(requested.getValue(outcome.target), refusal))
    }
    return unapplied
  }

  /**
   * Publishes a continued session under the preference write lock and, when the result is ready,
   * restores the saved preferences onto it.
   */
  suspend fun publishContinuedSession(
    runtime: AcpSessionRuntime,
    publish: suspend () -> AcpConnectionResult,
  ): AcpConnectionResult {
    val lock = preferenceWritesOf(runtime.ref)
    // The lock is taken in NonCancellable so that cancellation cannot abort the wait for it; it is
    // acquired before the try, so unlock runs only once the lock is held.
    withContext(NonCancellable) { lock.lock() }
    try {
      // Publishing and restoring both run under the lock, so a concurrent apply cannot write
      // between them onto the new session.
      val published = publish()
      if (published is AcpConnectionResult.Ready) restoreSessionPreferences(runtime, published)
      return published
    }
    finally {
      lock.unlock()
    }
  }

  /** Restores the saved preferences onto a ready connection, then records the settled config options. */
  private suspend fun restoreSessionPreferences(runtime: AcpSessionRuntime, ready: AcpConnectionResult.Ready) {
    var answersSettled = false
    try {
      val admission = admitReadyConnection(runtime, ready)
      if (admission != null) {
        // Answers count as settled only when no outcome is RetryableFailure; if applyEach throws,
        // answersSettled stays false and the finally block waits for the connection before
        // recording.
        answersSettled = applyEach(
          runtime, ready.session, admission.snapshot, ready.snapshot.savedPromptPreferences,
          AcpPromptPreferenceApplication.Restore,
        ).none { it.result == SessionPromptPreferenceApplyResult.RetryableFailure }
      }
      else {
        // Nothing was written, so no answer is pending.
        answersSettled = true
      }
    }
    finally {
      withContext(NonCancellable) { recordSettledConfigOptions(runtime, ready, answersSettled) }
    }
  }

  /**
   * Records the connection's settled config options unless the connection was lost; without settled
   * answers it first waits briefly for the connection to settle.
   */
  private suspend fun recordSettledConfigOptions(
    runtime: AcpSessionRuntime,
    ready: AcpConnectionResult.Ready,
    answersSettled: Boolean,
  ) {
    // With settled answers only the current connection state is checked; otherwise
    // awaitLostConnection may wait up to CONNECTION_SETTLE_GRACE.
    val connectionLost = if (answersSettled) {
      !ready.session.isConnected
    } else awaitLostConnection(runtime, ready.session)
    if (connectionLost) {
      LOG.warn("[${runtime.threadId}] the settings restore lost its connection; the log keeps the previous config snapshot")
      return
    }
    try {
      // The append is bounded by LIVE_CONFIG_RECORD_TIMEOUT; a null result from withTimeoutOrNull,
      // which a timeout produces, is logged as not recorded in time.
      val recorded = withTimeoutOrNull(LIVE_CONFIG_RECORD_TIMEOUT) {
        ready.snapshot.appendSettledConfigOptions(ready.session)
      }
      if (recorded == null) {
        LOG.warn("[${runtime.threadId}] the settled config options were not logged in time")
      }
    }
    catch (error: Throwable) {
      // A failed append is logged and not rethrown, so it never masks the result of the launch or
      // publish that called it.
      rethrowControlFlowException(error)
      LOG.warn("[${runtime.threadId}] the settled config options were not logged", error)
    }
  }

  /** Tells whether the connection is lost, waiting a short grace period for its wire to close. */
  private suspend fun awaitLostConnection(runtime: AcpSessionRuntime, session: AcpProtocolSession): Boolean {
    if (!session.isConnected) return true
    LOG.info("[${runtime.threadId}] the settings restore got no agent answer; waiting for the connection to settle")
    // A timeout gives null here, which falls through to the isConnected check below.
    val wireClosed = withTimeoutOrNull(CONNECTION_SETTLE_GRACE) { session.awaitWireClosed() }
    // Re-check after the wait: a connection dropped within the grace period is lost too.
    return wireClosed == true || !session.isConnected
  }

  /** Admits only the exact protocol session and generation of the given ready connection. */
  private suspend fun admitReadyConnection(
    runtime: AcpSessionRuntime,
    ready: AcpConnectionResult.Ready,
  ): AcpPromptPreferenceAdmission? {
    val sessionRef = runtime.ref
    val admission = owners.admitCurrentProtocolSession(sessionRef, operationIds.next()) ?: return null
    // Identity checks require the very runtime and session objects of the ready result, and the
    // generation must match too; an owner that changed since the connection became ready yields
    // null.
    return admission.takeIf { current ->
      current.runtime === runtime &&
      current.session === ready.session &&
      current.snapshot.generation == ready.snapshot.generation
    }
  }

  /**
   * computeIfAbsent on a ConcurrentHashMap is atomic, so concurrent callers for the same ref get
   * the same Mutex.
   */
  private fun preferenceWritesOf(ref: SessionRef): Mutex =
    preferenceWrites.computeIfAbsent(ref) { Mutex() }

  /**
   * Checks that the live session can deliver Plan for this turn: a Plan session mode must already be
   * the turn's mode, and a Plan config option gets enabled.
   */
  suspend fun ensurePlanControl(
    runtime: AcpSessionRuntime,
    session: AcpProtocolSession,
    snapshot: AcpConnectionSnapshot,
    appliedSessionModeId: String?,
  ): AcpPlanControlVerdict {
    val ref = runtime.ref
    // This method takes no write lock; the ConfigOption branch writes through the session
    // directly, and exceptions from that write reach the caller.
    val ownerService = AcpReadyConnectionHandle(runtime, snapshot.generation, owners)
    return when (val control = session.resolveLivePlanControl(ownerService, snapshot)) {
      null -> {
        LOG.warn("[${ref.sessionId}] the live ACP session offers no Plan control")
        AcpPlanControlVerdict.Unavailable(AcpBundle.message("acp.prompt.plan.unavailable"))
      }
      is AcpLivePlanControl.SessionMode -> {
        // An explicitly applied mode id wins over the live current mode: applied "plan" with
        // planModes [plan] gives Ready, while a null applied id and a current mode "code" give
        // Unavailable.
        val currentModeId = appliedSessionModeId ?: control.currentModeId
        val planMode = control.planModes.firstOrNull { mode -> mode.id == currentModeId }
        if (planMode != null) {
          LOG.info("[${ref.sessionId}] the live ACP session delivers Plan as session mode '${planMode.id}'")
          return AcpPlanControlVerdict.Ready
        }
        LOG.warn(
          "[${ref.sessionId}] Plan refused: the live ACP session delivers Plan only as session mode '${control.planModes.first().id}', " +
          "and this turn runs as '${currentModeId ?: "the agent default"}'"
        )
        // The refusal message names the first listed plan mode as the one the turn would need.
        AcpPlanControlVerdict.Unavailable(AcpBundle.message("acp.prompt.plan.mode.required", control.planModes.first().displayName))
      }
      is AcpLivePlanControl.ConfigOption -> {
        // The Plan config option is enabled by writing its enabledValue as an ordinary
        // config-option preference.
        val preference = SessionPromptPreference(
          SessionPromptPreferenceTarget.configOption(control.config.optionId),
          control.config.enabledValue,
        )
        val result = session.applyPromptPreference(preference, ownerService, snapshot)
        // Any result other than Applied, including RetryableFailure, makes Plan unavailable for
        // this turn.
        if (result is SessionPromptPreferenceApplyResult.Applied) AcpPlanControlVerdict.Ready
        else AcpPlanControlVerdict.Unavailable(AcpBundle.message("acp.prompt.plan.unavailable"))
      }
    }
  }

  private companion object {
    private val LOG = logger<AcpSessionPromptPreferenceApplier>()
    /**
     * Upper bound for appending the settled config options after a launch or restore.
     */
    private val LIVE_CONFIG_RECORD_TIMEOUT = 5.seconds
    /**
     * How long a restore without settled answers waits for the wire to close before deciding
     * whether the connection is lost.
     */
    private val CONNECTION_SETTLE_GRACE = 500.milliseconds
  }
}
