package com.intellij.air.shared.airIde

import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.isControlFlowException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import kotlin.time.Duration
import kotlin.time.TimeMark
import kotlin.time.TimeSource
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.jetbrains.annotations.ApiStatus

/**
 * Keeps a channel bound for as long as the [scope] lives: it opens the channel through the [opener], mirrors it, and binds again
 * when the mirror ends or a bind fails, as far as the [policy] allows.
 */
@ApiStatus.Internal
internal class AirIdeChannelBinding(
  private val scope: CoroutineScope,
  private val connections: AirIdeConnectionSource,
  private val opener: AirIdeChannelOpener,
  private val reducer: AirIdeTableReducer,
  private val policy: AirIdeReopenPolicy,
  private val hostRequests: AirIdeHostRequestHandler? = null,
  private val steps: AirIdeChannelBindSteps? = null,
) {

  private val mutableState = MutableStateFlow<AirIdeBindingState>(AirIdeBindingState.Binding)

  /** Where the binding stands; a bound state carries the mirror of the channel. */
  val state: StateFlow<AirIdeBindingState> = mutableState.asStateFlow()

  // The number of opens started so far; each bound state carries the one it was opened with
  private val epochs = MutableStateFlow(0L)

  val openEpoch: StateFlow<Long> = epochs.asStateFlow()

  // So that only the first [start] or [bindBlocking] runs the loop
  private val started = AtomicBoolean()

  // Every bind and subscription of the loop is a child of the binding so that ending the binding ends them all.
  // It is tied to the outer [scope] so that the binding ends with it as well.
  private val binds = SupervisorJob(scope.coroutineContext.job)

  // Counts the bound states published, so that an ask of [awaitBound] made before a publish can be told apart as stale.
  private val publishes = AtomicLong()

  // Asks of [awaitBound] to cut the wait before the next bind short. Conflated so that an ask never waits on the loop; a stale
  // ask is skipped when it is received.
  private val asks = Channel<Long>(Channel.CONFLATED)

  @Volatile
  private var scopeEnd: DisposableHandle? = null

  init {
    // If the scope has already completed, the handler runs at once, and the binding starts as
    // ended with nothing to dispose.
    scopeEnd = scope.coroutineContext.job.invokeOnCompletion { end(AirIdeBindingState.Ended("scopeEnded")) }
  }

  /**
   * Starts the loop and returns right away, so the caller does not wait for the host.
   */
  fun start() {
    if (!started.compareAndSet(false, true)) {
      return
    }
    launchLoop {
      bindAndRebind()
    }
  }

  /**
   * Binds the channel once on the calling thread and then hands the binding to the loop, as [start] would. Returns the state
   * after the first bind, or the current state when the binding has already started.
   */
  fun bindBlocking(): AirIdeBindingState {
    if (!started.compareAndSet(false, true)) {
      return state.value
    }
    try {
      return firstBindBlocking()
    }
    catch (failure: Throwable) {
      // A first bind that threw while the binding is still binding and no bind stands leaves the binding unstarted.
      when (state.value) {
        // Only a throw that left the binding binding and no bind job behind lets a later start or
        // bindBlocking run the loop.
        AirIdeBindingState.Binding -> if (binds.children.none()) started.set(false)
        is AirIdeBindingState.Bound, is AirIdeBindingState.Ended -> Unit
      }
      throw failure
    }
  }

  // Binds once on the calling thread and hands the rest to the loop.
  private fun firstBindBlocking(): AirIdeBindingState {
    val connection = try {
      connections.connectionBlocking()
    }
    catch (failure: Throwable) {
      failure.rethrowControlFlowException()
      end(AirIdeBindingState.Ended("loopFailed", failure))
      LOG.error("The blocking lookup of the connection of the air-ide binding of ${opener.method} failed", failure)
      return state.value
    }
    if (connection == null) {
      noConnection()
      return state.value
    }
    val loop = Loop()
    val tried = TimeSource.Monotonic.markNow()
    var outcome = bindOnceBlocking(connection)
    if (outcome is BindOutcome.UnknownChannel) {
      // As in the loop, a channel gone at its subscribe is opened again at once.
      if (!openAtOnce(loop, connection, outcome.error)) {
        return state.value
      }
      outcome = bindOnceBlocking(connection)
    }
    when (outcome) {
      is BindOutcome.Bound -> publish(outcome.bound)
      BindOutcome.Closed -> {
        endClosed()
        return state.value
      }
      is BindOutcome.Refused -> {
        refused(outcome.error)
        return state.value
      }
      is BindOutcome.UnknownChannel, is BindOutcome.Failed -> Unit
    }
    // Failed and UnknownChannel outcomes are left for the loop to wait and retry, keeping the time
    // of this try.
    val first = FirstBind(outcome, tried)
    // Read before the loop is launched, so the returned state is the one the first bind left.
    val settled = state.value
    return settled.also {
      launchLoop {
        rebindLoop(connection, loop, first)
      }
    }
  }

  /**
   * Waits until the binding is bound and returns that state, or null when it ends without one. While it waits, it cuts short the
   * wait of the loop before its next bind.
   */
  suspend fun awaitBound(): AirIdeBindingState.Bound? {
    // The count is taken before the state is read, so an ask made now is stale once a later
    // publish lands.
    val target = publishes.get()
    return when (val current = state.value) {
      is AirIdeBindingState.Bound -> current
      is AirIdeBindingState.Ended -> null
      AirIdeBindingState.Binding -> {
        // On a conflated channel this replaces any earlier ask and does not suspend.
        asks.trySend(target)
        when (val settled = state.first { it != AirIdeBindingState.Binding }) {
          is AirIdeBindingState.Bound -> settled
          is AirIdeBindingState.Ended, AirIdeBindingState.Binding -> null
        }
      }
    }
  }

  // Runs the loop in the scope and ends the binding when the loop completes.
  private fun launchLoop(loop: suspend () -> Unit) {
    scope.launch(CoroutineName("air-ide binding of ${opener.method}")) {
      run(loop)
    }.invokeOnCompletion { loopEnded() }
  }

  private suspend fun run(loop: suspend () -> Unit) {
    try {
      loop()
    }
    catch (failure: Throwable) {
      // The binding ends on whatever the loop throws, unless the loop itself was cancelled.
      currentCoroutineContext().ensureActive()
      // Reached only when the loop's own coroutine is still active; a cancellation of the loop is
      // rethrown by the line above without logging.
      end(AirIdeBindingState.Ended("loopFailed", failure))
      LOG.error("The loop of the air-ide binding of ${opener.method} failed", loggable(failure))
    }
  }

  // The binding ends with its loop; an end that came first stays.
  private fun loopEnded() {
    // Since end keeps the first end, a reason set earlier, such as noConnection or closed, is not
    // replaced by scopeEnded.
    end(AirIdeBindingState.Ended("scopeEnded"))
  }

  private suspend fun bindAndRebind() {
    val connection = connections.connection()
    if (connection == null) {
      noConnection()
      return
    }
    rebindLoop(connection, Loop(), null)
  }

  // Binds again and again as the policy allows; the first bind may come from [bindBlocking].
  private suspend fun rebindLoop(connection: AirIdeConnection, loop: Loop, first: FirstBind?) {
    var current = first
    while (true) {
      // A handed-over bind keeps the mark of its blocking try, so a cut-short wait counts from
      // that try.
      val tried = current?.tried ?: TimeSource.Monotonic.markNow()
      // True only for the outcome handed over from bindBlocking, which has already published its
      // bound state, so follow must not publish it again.
      val retries = current != null
      val outcome = current?.outcome ?: bindOnce(connection)
      current = null
      val failure = when (outcome) {
        is BindOutcome.Bound -> {
          // A bound channel starts a new streak of failures.
          loop.warned = false
          loop.erred = false
          loop.openedAtOnce = false
          val lived = follow(outcome.bound, retries)
          val resetAfter = policy.resetAfter
          // With resetAfter at one minute, a mirror that lived two minutes sets the tries back to
          // 0. A shorter one keeps counting toward the limit.
          if (resetAfter != null && lived > resetAfter) {
            // A channel that lived long enough resets the tries.
            loop.tries = 0
          }
          null
        }
        is BindOutcome.UnknownChannel -> {
          // A channel gone at its subscribe is opened again at once, but not twice in a row.
          if (loop.openedAtOnce) {
            outcome.error
          }
          else {
            if (!openAtOnce(loop, connection, outcome.error)) return
            continue
          }
        }
        is BindOutcome.Failed -> outcome.error
        BindOutcome.Closed -> {
          endClosed()
          return
        }
        is BindOutcome.Refused -> {
          refused(outcome.error)
          return
        }
      }
      // A closed connection ends the binding before a try is counted, so it never shows as giving
      // up.
      if (connection.isClosed) {
        endClosed()
        return
      }
      // A bound channel whose mirror ended also takes a try. After a reset it starts again at 1,
      // so the next wait is waitBefore(1).
      loop.tries += 1
      val wait = policy.waitBefore(loop.tries)
      if (wait == null) {
        giveUp(connection, loop.tries, failure)
        return
      }
      // Only a failure is logged, and loudly only at the first of a streak.
      if (failure != null) {
        // Cancellations and other failures keep separate streaks, so the first of each is logged
        // loudly even when they alternate.
        if (failure.isControlFlowException()) {
          logFailure(failure, wait, !loop.erred)
          loop.erred = true
        }
        else {
          logFailure(failure, wait, !loop.warned)
          loop.warned = true
        }
      }
      waitBeforeBind(wait, tried)
      // After a wait, a gone channel may be opened again at once.
      loop.openedAtOnce = false
    }
  }

  // Counts a try for opening the channel again at once after it was gone at its subscribe; false when the policy gives up.
  private fun openAtOnce(loop: Loop, connection: AirIdeConnection, failure: AirIdeRpcException): Boolean {
    loop.openedAtOnce = true
    // The immediate reopen takes a try of its own, so a channel that keeps going at its subscribe
    // still reaches the policy's limit.
    loop.tries += 1
    if (policy.waitBefore(loop.tries) == null) {
      giveUp(connection, loop.tries, failure)
      return false
    }
    LOG.info("The channel of ${opener.method} was gone at its subscribe, so the binding opens it again at once")
    return true
  }

  // The bind runs in a child of [binds], so that ending the binding cancels its subscription.
  private suspend fun bindOnce(connection: AirIdeConnection): BindOutcome {
    // A child of binds, so end cancels this bind together with its subscription.
    val bindJob = Job(binds)
    bindJob.invokeOnCompletion { LOG.debug("A bind of ${opener.method} ended") }
    val bindScope = CoroutineScope(scope.coroutineContext + bindJob)
    var bound = false
    try {
      // The "channel" entry is added last, so it replaces any "channel" the opener puts in its
      // params.
      val params = JsonObject(opener.params() + ("channel" to JsonPrimitive("ahp-root://")))
      // Every open takes a new epoch, even one that then fails. The value is read after the
      // update, so the third open carries 3.
      epochs.update { it + 1 }
      val epoch = epochs.value
      val result = try {
        connection.request(opener.method, params)
      }
      catch (failure: AirIdeRpcException) {
        return when {
          failure.reason == "closed" -> BindOutcome.Closed
          // Only the open can be refused for good. A subscribe failure that is neither closed nor
          // unknownChannel is retried.
          opener.isFinal(failure) -> BindOutcome.Refused(failure)
          else -> BindOutcome.Failed(failure)
        }
      }
      // A result without a channel counts as a failed bind, which the loop retries as the policy
      // allows.
      val channel = (result as? JsonObject)?.stringOrNull("channel")
                    ?: return BindOutcome.Failed(IllegalStateException("The result of ${opener.method} names no channel: $result"))
      val mirror = try {
        connection.subscribe(
          scope = bindScope,
          channelUri = channel,
          reducer = reducer,
          hostRequests = hostRequests,
        )
      }
      catch (failure: AirIdeRpcException) {
        return when {
          failure.reason == "closed" -> BindOutcome.Closed
          failure.reason == "unknownChannel" -> BindOutcome.UnknownChannel(failure)
          else -> BindOutcome.Failed(failure)
        }
      }
      return AirIdeBindingState.Bound(epoch, channel, mirror, bindScope).also {
        // The steps run before the bind counts as bound, so a failure in them ends the bind.
        steps?.beforeBound(it)
        // Set last, so a throw from the steps, and every early return above, ends this bind in the
        // finally block.
        bound = true
      }.let { BindOutcome.Bound(it) }
    }
    catch (failure: Throwable) {
      // A cancellation of the loop itself is rethrown; any other failure is a failed bind.
      currentCoroutineContext().ensureActive()
      return BindOutcome.Failed(failure)
    }
    finally {
      // A bind that did not get bound is ended here.
      if (!bound) {
        endBind(bindScope)
      }
    }
  }

  // The blocking form of [bindOnce], for the first bind of [bindBlocking].
  private fun bindOnceBlocking(connection: AirIdeConnection): BindOutcome {
    val bindJob = Job(binds)
    bindJob.invokeOnCompletion { LOG.debug("A bind of ${opener.method} ended") }
    val bindScope = CoroutineScope(scope.coroutineContext + bindJob)
    var bound = false
    try {
      val params = JsonObject(opener.paramsBlocking() + ("channel" to JsonPrimitive("ahp-root://")))
      epochs.update { it + 1 }
      val epoch = epochs.value
      val result = try {
        connection.requestBlocking(opener.method, params)
      }
      catch (failure: AirIdeRpcException) {
        return when {
          failure.reason == "closed" -> BindOutcome.Closed
          opener.isFinal(failure) -> BindOutcome.Refused(failure)
          else -> BindOutcome.Failed(failure)
        }
      }
      val channel = (result as? JsonObject)?.stringOrNull("channel")
                    ?: return BindOutcome.Failed(IllegalStateException("The result of ${opener.method} names no channel: $result"))
      val mirror = try {
        connection.subscribeBlocking(
          scope = bindScope,
          channelUri = channel,
          reducer = reducer,
          hostRequests = hostRequests,
        )
      }
      catch (failure: AirIdeRpcException) {
        return when {
          failure.reason == "closed" -> BindOutcome.Closed
          failure.reason == "unknownChannel" -> BindOutcome.UnknownChannel(failure)
          else -> BindOutcome.Failed(failure)
        }
      }
      return AirIdeBindingState.Bound(epoch, channel, mirror, bindScope).also {
        // The steps run before the bind counts as bound, so a failure in them ends the bind.
        steps?.beforeBoundBlocking(it)
        // Set last, so a throw from the steps, and every early return above, ends this bind in the
        // finally block.
        bound = true
      }.let { BindOutcome.Bound(it) }
    }
    catch (failure: Throwable) {
      // Control-flow exceptions escape to bindBlocking. Any other throw becomes a failed bind that
      // the loop retries.
      failure.rethrowControlFlowException()
      return BindOutcome.Failed(failure)
    }
    finally {
      if (!bound) {
        endBindBlocking(bindScope)
      }
    }
  }

  // Publishes the bound state unless it is published already, waits for the mirror to end and returns how long it lived.
  private suspend fun follow(bound: AirIdeBindingState.Bound, published: Boolean): Duration {
    try {
      val since = TimeSource.Monotonic.markNow()
      if (!published) {
        publish(bound)
      }
      // Suspends until the mirror reports its end. The finally block ends the bind even if this
      // wait is cancelled.
      val ended = bound.mirror.state.first { it is AirIdeMirrorState.Ended }
      val lived = since.elapsedNow()
      // The binding is binding again until the next bind.
      mutableState.value = AirIdeBindingState.Binding
      val reason = when (ended) {
        is AirIdeMirrorState.Ended -> ended.reason
        is AirIdeMirrorState.Read, AirIdeMirrorState.Stale -> "unknown"
      }
      LOG.info(
        "The mirror of ${bound.channel} ended ($reason) after $lived, so the binding of ${opener.method} binds again"
      )
      return lived
    }
    finally {
      // The bind ends however the wait ends.
      endBind(bound.scope)
    }
  }

  // Waits [wait] before the next bind. An ask of [awaitBound] cuts the wait short.
  private suspend fun waitBeforeBind(wait: Duration, tried: TimeMark) {
    val waiting = TimeSource.Monotonic.markNow()
    // The wait only ends early on an ask carrying the publish count current now. An ask made
    // before an earlier publish carries a smaller count, so the loop below keeps receiving past it
    // until the timeout.
    val target = publishes.get()
    val settled = withTimeoutOrNull(wait) {
      do {
        // Asks made before an earlier publish are stale and skipped.
      }
      while (asks.receive() != target)
    }
    if (settled == null) {
      return
    }
    // Once asked, the loop waits no longer than the first wait of the policy since the last try.
    val left = minOf(wait - waiting.elapsedNow(), policy.waits.first() - tried.elapsedNow())
    if (!left.isPositive()) {
      return
    }
    delay(left)
  }

  private fun publish(bound: AirIdeBindingState.Bound) {
    mutableState.value = bound
    publishes.incrementAndGet()
  }

  // Cancels the bind and waits for it to end, even when the caller is cancelled.
  private suspend fun endBind(bindScope: CoroutineScope) {
    withContext(NonCancellable) {
      bindScope.coroutineContext.job.cancelAndJoin()
    }
  }

  // Ends a bind of the blocking first bind, waiting on the calling thread for at most [END_BIND_WAIT].
  private fun endBindBlocking(bindScope: CoroutineScope) {
    // Waits a bounded time on the calling thread, so a bind that does not end quickly only leads
    // to a warning.
    if (!cancelAndJoinBlocking(bindScope.coroutineContext.job, END_BIND_WAIT)) {
      LOG.warn("A bind of ${opener.method} did not end in $END_BIND_WAIT, so its subscription can stay until then")
    }
  }

  private fun logFailure(failure: Throwable, wait: Duration, firstOfRun: Boolean) {
    val interrupted = failure.isControlFlowException()
    val message = (if (interrupted) {
      "A cancellation that is not the end of the air-ide binding of ${opener.method} interrupted a bind"
    }
    else {
      "The bind of the channel of ${opener.method} failed"
    }) + ", so the binding waits $wait and binds again"
    // Only the first failure of a streak is logged at warn, or at error for a cancellation. The
    // rest go to debug.
    if (!firstOfRun) {
      LOG.debug(message, loggable(failure))
    }
    else if (interrupted) {
      LOG.error(message, loggable(failure))
    }
    else {
      LOG.warn(message, failure)
    }
  }

  // A cancellation that is not the end of the binding is logged as a failure of its own.
  private fun loggable(failure: Throwable): Throwable {
    return if (failure.isControlFlowException()) {
      IllegalStateException("A cancellation that is not the end of the binding of ${opener.method}", failure)
    }
    else {
      failure
    }
  }

  private fun noConnection() {
    LOG.warn("The air-ide binding of ${opener.method} has no connection, so it opens no channel")
    end(AirIdeBindingState.Ended("noConnection"))
  }

  private fun refused(error: AirIdeRpcException) {
    LOG.warn("The host refused ${opener.method} for good, so its air-ide binding ends", error)
    end(AirIdeBindingState.Ended("refused", error))
  }

  private fun endClosed() {
    LOG.info("The connection closed, so the air-ide binding of ${opener.method} ends")
    end(AirIdeBindingState.Ended("closed"))
  }

  private fun giveUp(connection: AirIdeConnection, tries: Int, failure: Throwable?) {
    if (connection.isClosed) {
      endClosed()
      return
    }
    // The first bind is not a bind again, so it is not counted. When the policy gives up at try 4,
    // this reports 3.
    LOG.warn("The air-ide binding of ${opener.method} gives up after ${tries - 1} binds again", failure?.let { loggable(it) })
    end(AirIdeBindingState.Ended("gaveUp", failure))
  }

  // Ends the binding once; a later end keeps the first one.
  private fun end(ended: AirIdeBindingState.Ended) {
    // The first end wins; a later end leaves the state as it is.
    mutableState.update { current ->
      when (current) {
        is AirIdeBindingState.Ended -> current
        AirIdeBindingState.Binding, is AirIdeBindingState.Bound -> ended
      }
    }
    // Cancelling the parent of every bind job ends any subscription still running. Calling end
    // again does no harm.
    binds.cancel()
    scopeEnd?.dispose()
  }

  private class Loop {
    var tries = 0
    var openedAtOnce = false
    var warned = false
    var erred = false
  }

  private class FirstBind(val outcome: BindOutcome, val tried: TimeMark)

}
