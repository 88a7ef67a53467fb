package com.intellij.air.backend.airSession

import com.intellij.air.shared.airIde.AIR_IDE_SESSIONS_CHANNEL_REDUCER
import com.intellij.air.shared.airIde.AirIdeBindingState
import com.intellij.air.shared.airIde.AirIdeChannelBinding
import com.intellij.air.shared.airIde.AirIdeConnection
import com.intellij.air.shared.airIde.AirIdeConnectionManager
import com.intellij.air.shared.airIde.AirIdeConnectionSource
import com.intellij.air.shared.airIde.AirIdeConnectionSourceImpl
import com.intellij.air.shared.airIde.AirIdeMirrorState
import com.intellij.air.shared.airIde.AirIdeReopenPolicy
import com.intellij.air.shared.airIde.AirIdeRpcException
import com.intellij.air.shared.core.flatMapState
import com.intellij.air.shared.core.mapState
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.Disposable
import com.intellij.serviceContainer.NonInjectable
import java.nio.file.Path
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.time.Duration
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.jetbrains.annotations.ApiStatus

/**
 * Mirrors the sessions of air-session over the sessions channel of air-ide, and answers fresh
 * reads and stops of sessions.
 */
@ApiStatus.Internal
class AirSessionsStateImpl @NonInjectable internal constructor(
  private val scope: CoroutineScope,
  internal val location: AirSessionLocation,
  private val connections: AirIdeConnectionSource,
  private val freshTimeout: Duration = FRESH_TIMEOUT,
  private val stopTimeout: Duration = STOP_TIMEOUT,
  private val reopenPolicy: AirIdeReopenPolicy = REOPEN_POLICY,
) : AirSessionsState, Disposable {

  @Suppress("unused") // the service constructor used by IntelliJ
  constructor() : this(
    CoroutineScope(SupervisorJob() + Dispatchers.Default + CoroutineName("air-session sessions")),
    AirSessionLocationImpl,
    AirIdeConnectionSourceImpl(AirIdeConnectionManager.getInstance()),
  )

  private val phase: MutableStateFlow<Phase> = MutableStateFlow(Phase.NotStarted)
  private val started = AtomicBoolean()
  private val timeoutWarned = AtomicBoolean()

  // One rescan runs at a time, and one waits behind it; a later rescan replaces the waiting one.
  private val rescans = Any()
  private var running: Rescan? = null
  private var next: Rescan? = null

  /**
   * Until a mirror is bound the decode is INITIAL; with no channel, or after the binding ended, it
   * is UNKNOWN.
   */
  private val derivedDecode: StateFlow<AirSessionsDecode?> = phase.asStateFlow().flatMapState { current ->
    when (current) {
      is Phase.Channel -> current.binding.state.flatMapState { bindingState ->
        when (bindingState) {
          is AirIdeBindingState.Bound -> bindingState.mirror.decode
          is AirIdeBindingState.Ended -> UNKNOWN
          is AirIdeBindingState.Binding -> INITIAL
        }
      }
      Phase.NotStarted, Phase.NoChannel, Phase.Disposed -> UNKNOWN
    }
  }

  private val derivedListing: StateFlow<AirSessionListing?> = derivedDecode.mapState { it?.listing }

  override val listing: StateFlow<AirSessionListing?>
    get() {
      ensureStarted()
      return derivedListing
    }

  override suspend fun fresh(): AirSessionListing? {
    val phase = phase.value
    // The epoch is taken before the start, so a mirror first bound by this very call has a newer
    // epoch than the read and skips the rescan.
    val epoch = if (phase is Phase.Channel) phase.binding.openEpoch.value else 0L
    ensureStarted()
    // The answer is wrapped so that a null listing stays apart from the null of a timeout.
    val answer = withTimeoutOrNull(freshTimeout) { Answer(freshSince(epoch)) }
    // The timeout is warned of once per instance; later timeouts only answer null.
    if (answer == null && timeoutWarned.compareAndSet(false, true)) {
      LOG.warn("A fresh read of the sessions of air-session did not answer within $freshTimeout, so the read cannot tell")
    }
    return answer?.value
  }

  override suspend fun stop(id: String): AirSessionStopReply? {
    ensureStarted()
    val answer = withTimeoutOrNull(stopTimeout) { Answer(stopNow(id)) }
    if (answer == null) {
      LOG.warn("The stop of the air-session $id did not answer within $stopTimeout")
    }
    return answer?.value
  }

  override fun dispose() {
    // Disposed wakes every caller waiting in startedBinding with no binding. The scope is
    // cancelled before the queue is ended, so rescan, which checks the scope under the same lock,
    // queues nothing after endRescans has emptied it.
    phase.value = Phase.Disposed
    scope.cancel()
    endRescans()
  }

  private suspend fun freshSince(epoch: Long): AirSessionListing? {
    val binding = startedBinding() ?: return null
    // When the mirror ended during the read, the binding is asked again for the mirror that replaced it.
    while (true) {
      val bound = liveBound(binding) ?: return null
      // Only an ended mirror is worth another try; any other failed read answers null.
      return readSince(epoch, bound) ?: if (bound.mirror.state.value is AirIdeMirrorState.Ended) continue else return null
    }
  }

  private suspend fun readSince(epoch: Long, bound: AirIdeBindingState.Bound): AirSessionListing? {
    // A mirror bound after the read began needs no rescan.
    if (bound.epoch > epoch) return derivedListing.value
    val connection = connections.connection() ?: return null
    if (!rescan(connection, bound)) return null
    return derivedListing.value
  }

  private suspend fun stopNow(id: String): AirSessionStopReply? {
    val binding = startedBinding() ?: return null
    val bound = liveBound(binding) ?: return null
    // The stop is asked on the channel that the mirror decodes.
    val connection = connections.connection() ?: return null
    val params = buildJsonObject {
      put("channel", bound.channel)
      put("id", id)
      put("graceMs", AIR_SESSION_STOP_GRACE.inWholeMilliseconds)
    }
    val element = try {
      connection.request("x-air-ide/sessionStop", params)
    }
    catch (e: AirIdeRpcException) {
      LOG.warn("The stop of the air-session $id failed", e)
      return null
    }
    return airSessionStopReplyOf(element, id)
  }

  /** Waits until the phase has left [Phase.NotStarted] and returns its binding, if there is one. */
  private suspend fun startedBinding(): AirIdeChannelBinding? {
    return when (val current = phase.first { it is Phase.Channel || it is Phase.NoChannel || it is Phase.Disposed }) {
      is Phase.Channel -> current.binding
      else -> null
    }
  }

  /** The bound state of the binding whose mirror has not ended. */
  private suspend fun liveBound(binding: AirIdeChannelBinding): AirIdeBindingState.Bound? {
    var bound = binding.awaitBound() ?: return null
    while (bound.mirror.state.value is AirIdeMirrorState.Ended) {
      val ended = bound
      // Waits until the binding has moved past the ended mirror.
      binding.state.first { it != ended }
      bound = binding.awaitBound() ?: return null
    }
    return bound
  }

  /**
   * Runs a rescan of the bound channel, or queues one behind the rescan that is running, and waits
   * for its answer. A request with the epoch of the waiting rescan shares it; a newer request
   * replaces it, and the replaced one answers `false`.
   */
  private suspend fun rescan(connection: AirIdeConnection, bound: AirIdeBindingState.Bound): Boolean {
    // A request older than the running or waiting rescan answers `false`.
    var starts = false
    var replaced: Rescan? = null
    val mine = synchronized(rescans) {
      // Checked under the lock, so no rescan can slip in after endRescans.
      if (!scope.isActive) {
        null
      }
      else if (running == null) {
        Rescan(bound).also {
          running = it
          starts = true
        }
      }
      else if (bound.epoch < maxOf(running?.epoch ?: 0L, next?.epoch ?: 0L)) {
        null
      }
      else if (next?.epoch == bound.epoch) {
        next
      }
      else {
        Rescan(bound).also {
          replaced = next
          next = it
        }
      }
    } ?: return false
    // The replaced rescan is completed outside the lock, so its waiter never resumes while the
    // lock is held.
    replaced?.done?.complete(false)
    if (starts) {
      // The runner lives in the service scope, so a caller's timeout cancels only its own wait and
      // not the rescans that others wait on.
      scope.launch { runRescans(connection, mine) }
    }
    return mine.done.await()
  }

  /** Carries out the rescans of the queue one after the other. */
  private suspend fun runRescans(connection: AirIdeConnection, first: Rescan) {
    var current: Rescan? = first
    try {
      while (current != null) {
        val done = current.done
        // Only AirIdeRpcException is caught in sendRescan; any other failure or a cancellation
        // leaves the loop with current still set.
        val answer = sendRescan(connection, current.channel)
        done.complete(answer)
        // When nothing waits, running becomes null, so the next request starts a new runner.
        current = synchronized(rescans) {
          next.also {
            running = it
            next = null
          }
        }
      }
    }
    finally {
      // current is null only when the queue drained normally.
      if (current != null) {
        // The loop was left by a failure or a cancellation: every rescan still queued ends without an answer.
        endRescans()
      }
    }
  }

  /** Asks for one rescan of the channel, and answers whether it was answered within the timeout. */
  private suspend fun sendRescan(connection: AirIdeConnection, channel: String): Boolean {
    return try {
      val params = buildJsonObject { put("channel", channel) }
      // A null from the timeout means no answer, whatever rescanAnswered returns.
      val answered = withTimeoutOrNull(freshTimeout) { rescanAnswered(connection, params) } != null
      if (!answered) LOG.warn("A rescan of the sessions channel of air-ide did not answer within $freshTimeout")
      answered
    }
    catch (e: AirIdeRpcException) {
      // A channel that is gone is logged at `info`, anything else is a failure.
      if (e.reason == "unknownChannel") LOG.info("A rescan of the sessions channel of air-ide found no channel: ${e.message}")
      else LOG.warn("A rescan of the sessions channel of air-ide failed", e)
      false
    }
  }

  /** Ends the rescan that runs and every rescan that waits, without any of them having answered. */
  private fun endRescans() {
    val waiting = synchronized(rescans) {
      val all = listOfNotNull(running, next)
      running = null
      next = null
      all
    }
    for (rescan in waiting) {
      rescan.done.complete(false)
    }
  }

  private fun ensureStarted() {
    // Only the first caller starts; later callers share its phase.
    if (!started.compareAndSet(false, true)) return
    scope.launch {
      // Without a readable location of air-session no channel is opened.
      val directory = try {
        withContext(Dispatchers.IO) { locateDirectory(location) }
      }
      catch (e: Throwable) {
        // Cancellation and other control-flow exceptions must not be turned into a warning.
        rethrowControlFlowException(e)
        LOG.warn("The location of air-session is not readable, so the IDE reads no session of air-session", e)
        null
      }
      if (directory == null) {
        // compareAndSet keeps Disposed when dispose ran during the lookup.
        phase.compareAndSet(Phase.NotStarted, Phase.NoChannel)
        return@launch
      }
      val binding = AirIdeChannelBinding(
        scope = scope,
        connections = connections,
        opener = SessionsOpener(directory.path),
        reducer = AIR_IDE_SESSIONS_CHANNEL_REDUCER,
        reopenPolicy = reopenPolicy,
      )
      // A binding created after dispose is never started.
      if (!phase.compareAndSet(Phase.NotStarted, Phase.Channel(binding))) return@launch
      // A child of this launch, so it runs beside binding.start and logRefusal and ends with the
      // scope.
      launch { warnUnreadableInfos() }
      binding.start()
      logRefusal(binding)
    }
  }

  /** Logs every info that was read but could not be decoded, once. */
  internal suspend fun warnUnreadableInfos(): Nothing {
    // Keyed by id and created_at_ms, so repeated decodes of the same info warn once, while an info
    // created again warns anew.
    val warned = HashSet<Any>()
    derivedDecode.collect { decode ->
      if (decode == null) return@collect
      for (info in decode.unreadableInfos) {
        if (warned.add(info.id to (info.info as? JsonObject)?.get("created_at_ms"))) {
          LOG.warn("The info of the air-session ${info.id} exists, but it cannot be read")
          LOG.warn("The air-session info ${info.info} cannot be read", info.cause)
        }
      }
    }
  }

  private suspend fun logRefusal(binding: AirIdeChannelBinding) {
    val state = binding.state.first { it is AirIdeBindingState.Ended }
    // first only returns an Ended state; the check gives the smart cast.
    if (state is AirIdeBindingState.Ended && state.reason == "refused") {
      LOG.error("The host refused the sessions channel of air-ide", state.cause)
    }
  }

  // Tells a null answer apart from a timeout.
  private class Answer<T>(val value: T)

  private class Rescan(bound: AirIdeBindingState.Bound) {
    val epoch = bound.epoch
    val channel = bound.channel
    val done = CompletableDeferred<Boolean>()
  }

  internal class Directory(val path: Path?)

  private sealed interface Phase {
    /** No read was made yet: the channel stays closed until someone looks at the sessions. */
    data object NotStarted : Phase

    /** No location of air-session was found, so no channel is ever opened. */
    data object NoChannel : Phase

    class Channel(val binding: AirIdeChannelBinding) : Phase

    data object Disposed : Phase
  }
}
