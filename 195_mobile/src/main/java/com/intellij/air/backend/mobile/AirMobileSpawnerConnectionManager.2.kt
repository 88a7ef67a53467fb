package com.intellij.air.backend.mobile

import com.intellij.air.backend.mobile.ahp.AirAhpFailure
import com.intellij.air.backend.mobile.ahp.failureUnlessCallerCancelled
import com.intellij.air.shared.mobile.AirMobileConnectionDiagnostics
import com.intellij.air.shared.mobile.AirMobileConnectionStatus
import com.intellij.air.shared.mobile.AirMobileConnectionStatusState
import com.intellij.air.shared.mobile.airMobileControlFlagGate
import com.intellij.air.shared.mobile.AirMobileControlSettings
import com.intellij.air.shared.mobile.AirMobileNotStartableReason
import com.intellij.openapi.diagnostic.logger
import io.ktor.http.Url
import java.net.SocketTimeoutException
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.JsonObject

/**
 * Keeps this IDE connected to the spawner over the control WebSocket.
 *
 * Once started, it waits until the start conditions hold (the flag on, something to
 * advertise, reachability allowed, and a JetBrains user present), then serves
 * connections one at a time: open the WebSocket with a freshly minted spawner token,
 * register with `hello`, keep the connection alive with heartbeats and `auth`
 * refreshes, re-register when the registration data changes, answer connect
 * requests, relay attention events, and on disconnect mint a fresh token and
 * reconnect — unless the close is terminal, in which case the outcome latches.
 */
class AirMobileSpawnerConnectionManager(
  private val scope: CoroutineScope,
  internal val settings: AirMobileControlSettings,
  private val tokens: AirMobileSpawnerTokenService,
  internal val dialer: AirMobileControlDialer,
  private val registration: AirMobileRegistrationDataSource,
  private val hostKeyLoads: Flow<*>,
  private val advertisedProtocols: () -> List<AirMobileProtocolSupport>,
  private val flagGate: Flow<Boolean> = airMobileControlFlagGate(),
  private val spawnerUrlOverride: () -> String = { "" },
  private val jcpUrls: AirMobileJcpUrlSource,
  private val jbaUserPresent: StateFlow<Boolean>,
  private val connectRequests: AirMobileConnectRequestHandler = AirMobileConnectRequestHandler.REFUSE,
  internal val statuses: AirMobileConnectionStatusState = AirMobileConnectionStatusState.instance,
  private val attention: AirMobileAttentionGate? = null,
  private val remintFollowUp: AirMobileRemintFollowUp,
) : AirMobileDebugAttentionService {

  val state: StateFlow<AirMobileConnectionStatus>
    get() = statuses.status

  /** The terminal outcome the session loop latched, if any. */
  @Volatile
  internal var latched: AirMobileConnectionStatus? = null

  /** Already answered one eviction by reconnecting (nothing was copied in), so
   * the next eviction latches instead of reconnecting again. */
  @Volatile
  internal var answeredEviction = false

  /** Signals that the registration data may have changed; the live connection
   * then re-sends `hello` if the reported fields differ. */
  internal val registrationChanges = Channel<Unit>(Channel.CONFLATED)

  /** Manually fired debug events, each with a one-shot outcome the caller awaits. */
  private val debugAttention = ConcurrentLinkedQueue<DebugAttention>()

  private val debugAttentionAdded = Channel<Unit>(Channel.CONFLATED)

  init {
    // A fire still pending when remote control stops would otherwise await forever.
    scope.coroutineContext.job.invokeOnCompletion { dropDebugAttention() }
  }

  fun start() {
    scope.launch { run() }
    // A host-key load may change the registration, so it re-registers like a project change.
    scope.launch { hostKeyLoads.collect { registrationChanges.trySend(Unit) } }
  }

  /**
   * The open project set changed. Signals re-registration of the live connection;
   * conflating, so a burst of changes re-registers once.
   */
  fun openProjectsChanged() {
    registrationChanges.trySend(Unit)
  }

  /**
   * Fires one debug attention event down the live registered control connection.
   * The outcome is [AirMobileDebugAttentionOutcome.SENT] once the frame was sent, or
   * [AirMobileDebugAttentionOutcome.DROPPED] when remote control stops first.
   */
  override fun submitDebugAttention(event: AirMobileAttentionPayload): Deferred<AirMobileDebugAttentionOutcome> {
    // A stopping scope can no longer serve sends, so the fire is answered at once.
    if (!scope.coroutineContext.job.isActive) {
      LOG.info("debug attention ${event.eventId} dropped: remote control is stopping")
      return CompletableDeferred(AirMobileDebugAttentionOutcome.DROPPED)
    }
    val attention = DebugAttention(event, CompletableDeferred())
    debugAttention.add(attention)
    debugAttentionAdded.trySend(Unit)
    // Closes the race with stop: a fire submitted after the completion hook already
    // drained the queue would otherwise wait forever.
    if (scope.coroutineContext.job.isCompleted) dropDebugAttention()
    return attention.outcome
  }

  // Completes every queued debug fire as dropped.
  private fun dropDebugAttention() {
    while (true) {
      val pending = debugAttention.poll() ?: return
      // complete returns false when the outcome was already settled, so only real drops are
      // logged.
      if (pending.outcome.complete(AirMobileDebugAttentionOutcome.DROPPED)) {
        LOG.info("debug attention ${pending.event.eventId} dropped: remote control stopped before the next registration")
      }
    }
  }

  /**
   * The connection loop: wait until the start conditions hold, then serve
   * reconnecting sessions. [collectLatest] cancels a session as soon as the
   * conditions change.
   */
  private suspend fun run() {
    settings.getOrCreateInstanceKey()
    // Keep-awake changes alone must not restart the session.
    val sessionSettings = settings.stateFlow
      .distinctUntilChanged { old, new -> old == new.copy(keepAwake = old.keepAwake) }
    // combine emits only after every source has emitted at least once. Until then no status is
    // published from here.
    val conditions = combine(flagGate, sessionSettings, jbaUserPresent, statuses.reconnectRequests) {
      flag: Boolean,
      settingsState: AirMobileControlSettings.State,
      signedIn: Boolean,
      reconnect: Int,
      ->
      SessionInputs(
        startCondition(flag, settingsState.reachability.allowsConnections, signedIn),
        reconnect,
      )
    }
    var lastReconnect: Int? = null
    try {
      conditions.collectLatest { inputs ->
        val condition = inputs.condition
        if (condition is AirMobileStartCondition.NotStartable) {
          publishNotStartable(condition.reason)
          return@collectLatest
        }
        // A reconnect request re-arms a latched outcome.
        if (inputs.reconnect != lastReconnect) latched = null
        lastReconnect = inputs.reconnect
        val held = latched
        if (held != null) statuses.publish(held) else runSessions(settings.getOrCreateInstanceKey())
      }
    } finally {
      // collectLatest has been cancelled by now, so the condition is read again without
      // cancellation. Stopping while not startable then leaves the reason visible instead of the
      // last session status.
      withContext(NonCancellable) {
        // first() subscribes again and evaluates startCondition afresh, including
        // advertisedProtocols().
        val condition = conditions.first().condition
        if (condition is AirMobileStartCondition.NotStartable) publishNotStartable(condition.reason)
      }
    }
  }

  /** Publishes [AirMobileConnectionStatus.NotStartable], clearing the last failure. */
  internal fun publishNotStartable(reason: AirMobileNotStartableReason) {
    // A not-startable state is not a failure, so the last failure is cleared first.
    statuses.updateDiagnostics { it.copy(failure = null) }
    statuses.publish(AirMobileConnectionStatus.NotStartable(reason))
  }

  /** Records a failure in the diagnostics, with the retry time when one is scheduled. */
  private fun publishFailure(detail: String, attempt: Int, retryIn: Duration?) {
    val now = System.currentTimeMillis()
    val failure = AirMobileConnectionDiagnostics.Failure(
      now,
      detail,
      attempt,
      retryIn?.let { now + it.inWholeMilliseconds },
    )
    statuses.updateDiagnostics { it.copy(failure = failure) }
  }

  /** Latches a terminal status, recording the failure that led to it without a retry time. */
  private fun latch(status: AirMobileConnectionStatus, detail: String, attempt: Int) {
    latched = status
    publishFailure(detail, attempt, null)
    statuses.publish(status)
  }

  /** The start conditions. [AirMobileNotStartableReason.NOTHING_TO_ADVERTISE] is
   * re-read rather than cached, so listing a protocol takes effect on the next check. */
  private fun startCondition(flagOn: Boolean, reachable: Boolean, jbaSignedIn: Boolean): AirMobileStartCondition = when {
    !flagOn -> AirMobileStartCondition.NotStartable(AirMobileNotStartableReason.FLAG_OFF)
    // Protocols are read only when one of the combined sources emits. A newly listed protocol
    // shows up on the next such emission.
    advertisedProtocols().isEmpty() -> AirMobileStartCondition.NotStartable(AirMobileNotStartableReason.NOTHING_TO_ADVERTISE)
    !reachable -> AirMobileStartCondition.NotStartable(AirMobileNotStartableReason.REACHABILITY_DISABLED)
    !jbaSignedIn -> AirMobileStartCondition.NotStartable(AirMobileNotStartableReason.NO_JETBRAINS_ACCOUNT)
    else -> AirMobileStartCondition.Startable
  }

  private data class SessionInputs(val condition: AirMobileStartCondition, val reconnect: Int)

  private class DebugAttention(
    val event: AirMobileAttentionPayload,
    val outcome: CompletableDeferred<AirMobileDebugAttentionOutcome>,
  )

  private enum class EvictionAnswer { REMINTED, RECONNECT, LATCH }

  /** Serves reconnecting sessions until the caller cancels this or a refusal
   * latches a terminal status. The `attempt` counter drives the backoff and resets
   * once a connection has become durable. */
  internal suspend fun runSessions(instanceKey: String) {
    var attempt = 0
    var consecutiveAuthFailures = 0
    var backoff = AirMobileReconnectBackoff()
    // Forces a re-mint on the next pass after the spawner asked for a fresh token.
    var forceMint = false
    var url: String? = null
    var failures = 0
    while (currentCoroutineContext().isActive) {
      statuses.publish(AirMobileConnectionStatus.Connecting)
      // The URL is resolved once per runSessions call and reused across reconnects. A change of
      // the override or the JCP URLs takes effect only when the session restarts.
      val target = url ?: controlUrl(jcpUrls, spawnerUrlOverride()).also { url = it }
      statuses.updateDiagnostics { it.copy(target = target) }
      val bearer = try {
        tokens.mint(forceMint)
      } catch (error: AirMobileSpawnerAuthRequiredException) {
        LOG.info("mobile control cannot mint a spawner token: ${error.message}")
        val status = AirMobileConnectionStatus.NotStartable(AirMobileNotStartableReason.NO_JETBRAINS_ACCOUNT)
        failures++
        latch(status, error.message ?: "JetBrains Account refused the spawner token", failures)
        return
      } catch (error: AirMobileSpawnerTokenMintException) {
        LOG.info("mobile control cannot mint a spawner token: ${error.message}")
        val detail = error.message ?: "the spawner token could not be minted"
        // Post-increment: this wait uses the current attempt number, and the next failure uses one
        // more.
        val wait = reconnectDelay(backoff, attempt++)
        failures++
        publishFailure(detail, failures, wait)
        statuses.publish(AirMobileConnectionStatus.Reconnecting(detail))
        delay(wait)
        continue
      }
      forceMint = false
      var registered = false
      var upgradeStatus: Int? = null
      var spawnerMessage: String? = null
      var attemptDetail: String? = null
      // A routine token refresh cycle is not a failure worth recording.
      var routineAuthCycle = false
      val close = try {
        serveOneConnection(target, bearer, instanceKey,
          onRegistered = { ack ->
            backoff = ack.reconnectBackoff
            registered = true
            failures = 0
            statuses.updateDiagnostics { it.copy(failure = null) }
          },
          onDurable = {
            attempt = 0
            answeredEviction = false
          },
        )
      } catch (error: Throwable) {
        val failure = failureUnlessCallerCancelled(error)
        LOG.info("mobile control connection attempt failed: ${failure.summary}")
        attemptDetail = failure.summary
        registered = false
        upgradeStatus = webSocketUpgradeStatus(failure.cause)
        spawnerMessage = webSocketUpgradeRefusal(failure.cause)?.let { refusalMessage(it.bodyText) }
        // A plain failed attempt yields a close with neither code nor reason.
        refusedUpgradeClose(failure.cause) ?: AirMobileControlClose(null, null)
      }
      val detail = attemptDetail ?: "closed (code ${close.code ?: "none"}, reason ${close.reason ?: "none"})"
      // HTTP 410 is decided before the close is classified, so it latches whatever that
      // classification would have been.
      if (upgradeStatus == HTTP_GONE) {
        LOG.warn("the spawner no longer serves this IDE (HTTP 410); not retrying")
        failures++
        latch(AirMobileConnectionStatus.IdeUpdateRequired, "HTTP 410: $detail", failures)
        return
      }
      when (classifyAirMobileControlClose(close)) {
        // answeredEviction is cleared once a connection becomes durable. An eviction after a
        // durable connection is answered again instead of latching.
        AirMobileControlRecovery.STOP_UNTIL_TOGGLED -> when (answerEviction()) {
          EvictionAnswer.REMINTED -> {
            remintFollowUp.run()
            return
          }
          EvictionAnswer.RECONNECT -> Unit
          EvictionAnswer.LATCH -> {
            failures++
            latch(AirMobileConnectionStatus.SupersededByAnotherInstance, detail, failures)
            return
          }
        }
        AirMobileControlRecovery.STOP_CLIENT_BUG -> {
          val reason = close.reason ?: "unknown"
          LOG.error("the spawner refused a frame this host sent ($reason); not retrying")
          failures++
          latch(AirMobileConnectionStatus.ProtocolError(reason), detail, failures)
          return
        }
        AirMobileControlRecovery.STOP_REGISTRATION_REFUSED -> {
          LOG.warn("the spawner refused to register this host (${close.reason ?: "unknown"}); not retrying")
          failures++
          latch(AirMobileConnectionStatus.RegistrationLimitReached, detail, failures)
          return
        }
        AirMobileControlRecovery.STOP_UNTIL_UPDATED -> {
          LOG.warn("the spawner refused the version of this IDE or its Air plugin (${close.reason ?: "unknown"}); not retrying")
          failures++
          latch(AirMobileConnectionStatus.IdeUpdateRequired, detail, failures)
          return
        }
        AirMobileControlRecovery.MINT_AND_RETRY -> {
          forceMint = true
          if (isRoutineAuthCycle(close)) {
            consecutiveAuthFailures = 0
            routineAuthCycle = true
          } else if (++consecutiveAuthFailures > MAX_CONSECUTIVE_AUTH_FAILURES) {
            // A rejection of a freshly minted token is a misconfiguration, not a transient.
            failures++
            latch(
              AirMobileConnectionStatus.AuthMisconfigured(
                close.reason ?: "the spawner rejected this host's credential twice in a row",
              ),
              detail,
              failures,
            )
            return
          }
        }
        AirMobileControlRecovery.RETRY -> {
          consecutiveAuthFailures = 0
          if (registered) LOG.info("the registered control connection closed (code ${close.code ?: "none"}, reason ${close.reason ?: "none"})")
        }
      }
      // The 404 check comes after the classification, so a branch above that returns takes
      // precedence over it.
      if (upgradeStatus == HTTP_NOT_FOUND) {
        val path = Url(target).encodedPath
        LOG.warn("the spawner does not serve $path (HTTP 404); not retrying")
        failures++
        latch(AirMobileConnectionStatus.UpgradeNotFound(spawnerMessage, path), "HTTP 404 $path: $detail", failures)
        return
      }
      val wait = reconnectDelay(backoff, attempt++)
      // A routine token cycle still waits the backoff and advances attempt, but leaves the
      // recorded failure untouched.
      if (!routineAuthCycle) {
        failures++
        publishFailure(detail, failures, wait)
      }
      statuses.publish(AirMobileConnectionStatus.Reconnecting(close.reason ?: "connection lost"))
      // Mint a fresh token and reconnect; the full handshake repeats.
      delay(wait)
    }
  }

  private fun answerEviction(): EvictionAnswer = if (answeredEviction) {
    EvictionAnswer.LATCH
  } else {
    answeredEviction = true
    // A non-null result means this IDE took a new key, and the follow-up takes over instead of
    // this loop.
    if (settings.remintIfCopiedIn() != null) {
      // The other holder of the key is a copy of this IDE, which now has a key of its own.
      EvictionAnswer.REMINTED
    } else {
      LOG.info("another instance took this IDE's spawner slot; reconnecting once, so that a copy of this IDE's key moves")
      EvictionAnswer.RECONNECT
    }
  }

  /** An upgrade refused with HTTP 401 or 403 is treated like a spawner close asking for a fresh token. */
  private fun refusedUpgradeClose(error: Throwable): AirMobileControlClose? {
    val status = webSocketUpgradeStatus(error)
    if (status != 401 && status != 403) return null
    // The 4401 close gives an HTTP 401/403 upgrade refusal the same recovery path as a spawner
    // close with that code.
    return AirMobileControlClose(4401, "upgrade refused: HTTP $status")
  }

  /** One control WebSocket: opens it, registers, runs the connection's work and
   * dispatches frames until the connection closes, then returns the close. */
  private suspend fun serveOneConnection(
    url: String,
    bearer: String,
    instanceKey: String,
    onRegistered: (AirMobileHelloAckPayload) -> Unit,
    onDurable: () -> Unit,
  ): AirMobileControlClose = coroutineScope {
    val channel = withinHandshake("websocket upgrade") { dialer.open(url, bearer) }
    try {
      val hello = registration.hello(instanceKey)
      channel.send(helloFrame(hello))
      val ack = withinHandshake("hello") { awaitHelloAck(channel) }
        ?: return@coroutineScope channel.closeInfo ?: AirMobileControlClose(null, null)
      // Runs before any connection work starts, so the backoff from the ack is already adopted
      // when this connection later closes.
      onRegistered(ack)
      statuses.publish(AirMobileConnectionStatus.Registered(ack.machineId, ack.ideInstanceId))
      LOG.info("registered with the spawner as machine ${ack.machineId}, instance ${ack.ideInstanceId}")
      attention?.let { gate ->
        launchConnectionWork(channel, "attention sends") { sendAttention(channel, gate) }
      }
      launchConnectionWork(channel, "cadence") { keepAlive(channel, ack, bearer) }
      launchConnectionWork(channel, "re-registration") { reRegister(channel, instanceKey, hello) }
      launchConnectionWork(channel, "debug attention sends") { sendDebugAttention(channel) }
      // The connection counts as durable once it outlives one heartbeat interval.
      launch {
        // An interval of zero or less becomes one second.
        delay(ack.heartbeatIntervalSeconds.coerceAtLeast(1).toDuration(DurationUnit.SECONDS))
        onDurable()
      }
      try {
        while (true) {
          val frame = channel.receive() ?: break
          dispatch(frame, channel)
        }
      } finally {
        // The attention, cadence, re-registration, debug and durability children never finish by
        // themselves. Without cancelling them here, coroutineScope would wait on them forever once
        // the receive loop stops, and the close would never be returned.
        coroutineContext.cancelChildren()
      }
      channel.closeInfo ?: AirMobileControlClose(null, null)
    } finally {
      // NonCancellable lets the bye go out even when the session is being cancelled, for example
      // by collectLatest. sendBye bounds its own wait with CONTROL_FAREWELL_TIMEOUT. This also
      // runs when the hello was never acknowledged.
      withContext(NonCancellable) { sendBye(channel) }
    }
  }

  /** Best-effort `bye`: waits a bounded time for the spawner's answering close and logs the outcome. */
  internal suspend fun sendBye(channel: AirMobileControlChannel) {
    val bye = frame("bye")
    val answer = try {
      withTimeoutOrNull(CONTROL_FAREWELL_TIMEOUT) {
        channel.send(bye)
        // Frames still in flight are skipped; the answer is the close that follows.
        while (channel.receive() != null) Unit
        channel.closeInfo ?: AirMobileControlClose(null, null)
      }
    } catch (error: Throwable) {
      val failure = failureUnlessCallerCancelled(error)
      LOG.info("the bye to the spawner was not sent: ${failure.summary}")
      return
    }
    when {
      answer == null -> LOG.info("the spawner did not answer the bye within $CONTROL_FAREWELL_TIMEOUT")
      answer == BYE_ANSWER -> LOG.info("the spawner answered the bye")
      else -> LOG.info("the connection closed (code ${answer.code ?: "none"}, reason ${answer.reason ?: "none"}) instead of answering the bye")
    }
  }

  /** Runs one of this connection's endpoints; a failure of any of them ends the connection. */
  private fun CoroutineScope.launchConnectionWork(
    channel: AirMobileControlChannel,
    work: String,
    body: suspend () -> Unit,
  ) {
    launch {
      try {
        body()
      } catch (error: Throwable) {
        val failure = failureUnlessCallerCancelled(error)
        // Cancellation of the caller is rethrown as is. Any other failure is rethrown too, which
        // fails the enclosing coroutineScope, cancels the sibling work and makes
        // serveOneConnection throw into the catch in runSessions.
        if (failure is AirAhpFailure.Interrupted) throw failure.cause
        LOG.info("mobile control $work failed; the connection ends: ${failure.summary}")
        throw error
      }
    }
  }

  /** The connection's own timer: a `heartbeat` every
   * [AirMobileHelloAckPayload.heartbeatIntervalSeconds] (at least one second), and an
   * `auth` refresh once the token enters its
   * [AirMobileHelloAckPayload.authRefreshBeforeSeconds] window. It never ends on its
   * own: the connection's receive loop owns the close. */
  internal suspend fun keepAlive(
    channel: AirMobileControlChannel,
    ack: AirMobileHelloAckPayload,
    token: String,
  ) {
    val cadence = ack.heartbeatIntervalSeconds.coerceAtLeast(1).toDuration(DurationUnit.SECONDS)
    // A null deadline means no refresh is scheduled for this token.
    var refreshAt = tokenRefreshDeadline(token, ack.authRefreshBeforeSeconds)
    while (true) {
      delay(cadence)
      channel.send(frame("heartbeat"))
      attention?.poll()
      if (refreshAt != null && System.currentTimeMillis() >= refreshAt) {
        // Half the cadence, so a 30-second heartbeat waits at most 15 seconds for a new token
        // before the next heartbeat is due.
        val refreshed = refreshedToken(bound = cadence / 2)
        if (refreshed != null) {
          channel.send(authFrame(AirMobileAuthPayload(refreshed)))
          // Re-armed only after the auth frame went out.
          refreshAt = tokenRefreshDeadline(refreshed, ack.authRefreshBeforeSeconds)
        } else {
          // No fresh token could be minted; stop checking rather than retrying every heartbeat.
          refreshAt = null
        }
      }
    }
  }

  /**
   * Mints a replacement token bounded to [bound], so a slow JetBrains Account cannot
   * hold up the heartbeat. Null means no fresh token was obtained.
   */
  private suspend fun refreshedToken(bound: Duration): String? {
    val refreshed = try {
      withTimeoutOrNull(bound) { tokens.mint(true) }
    } catch (error: AirMobileSpawnerAuthRequiredException) {
      LOG.info("mobile control cannot refresh its spawner token: ${error.message}")
      return null
    } catch (error: AirMobileSpawnerTokenMintException) {
      LOG.info("mobile control cannot refresh its spawner token: ${error.message}")
      return null
    }
    if (refreshed == null) {
      LOG.info("mobile control cannot refresh its spawner token: JetBrains Account did not answer within $bound")
    }
    return refreshed
  }

  /**
   * Re-sends `hello` whenever a registration change is signalled and the reported
   * fields ([ReRegistered]) actually differ from the last ones sent.
   */
  internal suspend fun reRegister(
    channel: AirMobileControlChannel,
    instanceKey: String,
    registered: AirMobileHelloPayload,
  ) {
    var reported = ReRegistered.of(registered)
    while (true) {
      // The channel is conflated and outlives connections. A signal left over from before this
      // connection is compared against the hello just sent, and is dropped when nothing changed.
      registrationChanges.receive()
      val hello = registration.hello(instanceKey)
      // Only the ReRegistered fields are compared. A change elsewhere in the hello does not
      // re-register.
      if (ReRegistered.of(hello) == reported) continue
      channel.send(helloFrame(hello))
      reported = ReRegistered.of(hello)
    }
  }

  /**
   * Relays the events the [gate][AirMobileAttentionGate] releases down the live
   * control connection, one `attention` or `attention_resolved` frame each. Only a
   * completed send commits an event ([AirMobileAttentionGate.delivered]); a failed
   * send ends this run and leaves the event in the gate.
   */
  internal suspend fun sendAttention(
    channel: AirMobileControlChannel,
    gate: AirMobileAttentionGate,
  ) {
    while (true) {
      val outgoing = gate.next()
      try {
        channel.send(attentionFrame(outgoing))
      } catch (error: Throwable) {
        val failure = failureUnlessCallerCancelled(error)
        if (failure is AirAhpFailure.Interrupted) throw failure.cause
        LOG.info("${outgoing.description} could not be sent; it waits for the next registration: ${failure.summary}")
        return
      }
      gate.delivered(outgoing)
      LOG.info("${outgoing.description} sent")
    }
  }

  private fun attentionFrame(outgoing: AirMobileAttentionOutgoing): String = when (outgoing) {
    is AirMobileAttentionOutgoing.Attention -> frame(
      "attention",
      encode(AirMobileAttentionPayload.serializer(), outgoing.payload),
    )
    is AirMobileAttentionOutgoing.Resolved -> frame(
      "attention_resolved",
      encode(AirMobileAttentionResolvedPayload.serializer(), outgoing.payload),
    )
  }

  /**
   * Drains the debug attention queue down the live connection. The peeked event is
   * removed only after the send lands; a failed send ends this run and the event
   * waits for the next registration.
   */
  internal suspend fun sendDebugAttention(channel: AirMobileControlChannel) {
    while (true) {
      // peek, not poll: a failed send leaves the event at the head for the next registration.
      val pending = debugAttention.peek()
      // Items are added before the signal is sent, so a signal arriving after an empty peek is not
      // lost. The conflated channel may wake this loop once with nothing to send.
      if (pending == null) { debugAttentionAdded.receive(); continue }
      try {
        channel.send(frame("attention", encode(AirMobileAttentionPayload.serializer(), pending.event)))
      } catch (error: Throwable) {
        val failure = failureUnlessCallerCancelled(error)
        if (failure is AirAhpFailure.Interrupted) throw failure.cause
        LOG.info("debug attention ${pending.event.eventId} could not be sent; it waits for the next registration: ${failure.summary}")
        return
      }
      debugAttention.remove(pending)
      LOG.info("debug attention ${pending.event.eventId} sent")
      pending.outcome.complete(AirMobileDebugAttentionOutcome.SENT)
    }
  }

  /** Runs one handshake step with the handshake timeout, surfacing a timeout as a
   * [SocketTimeoutException]. The result is wrapped so that a step answering null
   * is not mistaken for a timeout. */
  private suspend fun <T> withinHandshake(step: String, block: suspend () -> T): T {
    // runCatching carries the step's own failure through the timeout, so getOrThrow rethrows it
    // unchanged. Only a null from withTimeoutOrNull itself means the deadline passed, and only
    // that becomes a SocketTimeoutException.
    val answered = withTimeoutOrNull(CONTROL_HANDSHAKE_TIMEOUT) { runCatching { block() } }
      ?: throw SocketTimeoutException(
        "the spawner did not answer the $step within $CONTROL_HANDSHAKE_TIMEOUT",
      )
    return answered.getOrThrow()
  }

  /**
   * Reads frames until the `hello_ack` arrives and decodes its payload, or returns
   * null if the channel closes first or the payload is missing or undecodable.
   * Other frames arriving meanwhile are dispatched.
   */
  internal suspend fun awaitHelloAck(channel: AirMobileControlChannel): AirMobileHelloAckPayload? {
    while (currentCoroutineContext().isActive) {
      val raw = channel.receive() ?: return null
      val envelope = decodeEnvelope(raw) ?: continue
      if (envelope.type != "hello_ack") {
        // Frames that arrive before the ack, such as connection requests, are handled rather than
        // discarded.
        dispatch(raw, channel)
        continue
      }
      // An ack without payload is treated like one that cannot be decoded: no registration.
      val payload = envelope.payload ?: return null
      return try {
        AirMobileControlWire.JSON.decodeFromJsonElement(
          AirMobileHelloAckPayload.serializer(),
          payload,
        )
      } catch (_: Throwable) {
        LOG.warn("undecodable hello_ack payload; the connection cannot adopt the server's intervals")
        null
      }
    }
    return null
  }

  /** Handles one control frame from the spawner. Unknown types are logged and ignored. */
  private fun dispatch(raw: String, channel: AirMobileControlChannel) {
    val envelope = decodeEnvelope(raw) ?: return
    when (envelope.type) {
      "connection_request" -> {
        val payload = envelope.payload ?: return
        val request = try {
          AirMobileControlWire.JSON.decodeFromJsonElement(
            AirMobileConnectionRequestPayload.serializer(),
            payload,
          )
        } catch (_: Throwable) {
          LOG.warn("undecodable connection_request payload; no decision can be reported for it")
          return
        }
        answerConnectRequest(request, channel)
      }
      // Spawner-reported frame error: logged, the connection stays open.
      "error" -> {
        val payload = envelope.payload ?: return
        val error = try {
          AirMobileControlWire.JSON.decodeFromJsonElement(
            AirMobileControlErrorPayload.serializer(),
            payload,
          )
        } catch (_: Throwable) {
          null
        }
        LOG.warn("spawner control error ${error?.messageId ?: "?"} (${error?.code ?: "?"}): ${error?.message}")
      }
      // The ack for the first registration is consumed in awaitHelloAck.
      "hello_ack" -> LOG.debug("the spawner acked a re-registration")
      else -> LOG.debug("ignoring an unknown control message type '${envelope.type}'")
    }
  }

  /** Runs the decision off the read loop in the manager scope and sends it back.
   * A handler failure is reported as a rejection. */
  private fun answerConnectRequest(
    request: AirMobileConnectionRequestPayload,
    channel: AirMobileControlChannel,
  ) {
    // The launch is in the manager scope, not the connection's. A slow decision neither blocks the
    // read loop nor dies with the connection, which is why a send on a closed channel is expected
    // below.
    scope.launch {
      val decision = try {
        connectRequests.handle(request)
      } catch (error: Throwable) {
        val failure = failureUnlessCallerCancelled(error)
        LOG.warn("answering connect request ${request.requestId} failed: ${failure.stack}")
        AirMobileConnectionDecision.Rejected
      }
      val payload = encode(
        AirMobileConnectionDecisionPayload.serializer(),
        decision.payload(request.requestId),
      )
      runCatching { channel.send(frame("connection_decision", payload)) }
        .onFailure { LOG.info("connect request ${request.requestId} decided $decision, but the channel had closed") }
    }
  }

  private fun decodeEnvelope(raw: String): AirMobileControlEnvelope? =
    try {
      AirMobileControlWire.JSON.decodeFromString(AirMobileControlEnvelope.serializer(), raw)
    } catch (_: Throwable) {
      // Never log the raw frame: it may carry tokens.
      LOG.warn("undecodable control frame from the spawner")
      null
    }

  private fun helloFrame(payload: AirMobileHelloPayload): String =
    frame("hello", encode(AirMobileHelloPayload.serializer(), payload))

  private fun authFrame(payload: AirMobileAuthPayload): String =
    frame("auth", encode(AirMobileAuthPayload.serializer(), payload))

  // The cast holds only for payload types that encode as JSON objects.
  private fun <T> encode(serializer: KSerializer<T>, payload: T): JsonObject =
    AirMobileControlWire.JSON.encodeToJsonElement(serializer, payload) as JsonObject

  /** A control frame: the envelope of [type] and [payload], encoded as JSON. */
  private fun frame(type: String, payload: JsonObject? = null): String =
    AirMobileControlWire.JSON.encodeToString(
      AirMobileControlEnvelope.serializer(),
      AirMobileControlEnvelope(type = type, payload = payload),
    )

  /**
   * The registration fields whose change warrants a re-registration of the live
   * connection.
   */
  private data class ReRegistered(
    val projects: List<AirMobileControlProject>,
    val hostFingerprintId: String?,
    val ideInstanceConfigId: String?,
  ) {
    companion object {
      fun of(hello: AirMobileHelloPayload) = ReRegistered(
        hello.ide.projects,
        hello.machine.hostFingerprintId,
        hello.ide.ideInstanceConfigId,
      )
    }
  }

  private companion object {
    private val LOG = logger<AirMobileSpawnerConnectionManager>()

    /** Credential rejections tolerated in a row before the outcome latches. */
    private const val MAX_CONSECUTIVE_AUTH_FAILURES = 1

    private const val HTTP_NOT_FOUND = 404

    private const val HTTP_GONE = 410

    /** The close with which the spawner answers a `bye`. */
    private val BYE_ANSWER = AirMobileControlClose(1000, "bye")
  }
}
