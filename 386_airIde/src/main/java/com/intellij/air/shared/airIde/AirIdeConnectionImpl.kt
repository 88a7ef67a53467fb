package com.intellij.air.shared.airIde

import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.util.Suppressions
import java.util.concurrent.CancellationException
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import kotlin.time.Duration
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.future.await
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject
import org.jetbrains.annotations.TestOnly

/**
 * A client of one air-ide host, carried over an [AirIdeTransport].
 *
 * ### Shared channels
 *
 * [subscribe] is shared. The subscription of a channel lives as long as some subscriber holds
 * it, and the `unsubscribe` of the channel goes out when its last holder lets it go. A second
 * subscription to a channel attaches to the live subscription and gets its mirror without
 * another `subscribe` request. A subscriber gives its reference back when the job of its scope
 * ends, and a subscriber whose scope ends before its snapshot arrives fails with a
 * cancellation.
 *
 * Two different reducers of one channel, or two handlers of its host requests, get an
 * [IllegalStateException].
 *
 * ### Ends
 *
 * [close] is the end of the connection: every mirror ends with `closed`, and every pending call
 * of [request], [dispatch], [subscribe], and [openChannel] completes with `closed`.
 * The host requests of a channel run in the scope of the subscriber that handles them, and are
 * answered with `closed` when that job ends without an answer.
 *
 * ### One-shot channels
 *
 * [openChannel] sends a request whose response names a channel and carries its snapshot, and
 * holds that channel as a subscription with one reference until the scope of the opener ends.
 *
 * ### Threads
 *
 * The state is behind the connection lock, and the host messages arrive on the one pump thread
 * of the connection.
 *
 * ### The blocking layer
 *
 * The `*Blocking` calls of the connection park their caller thread, so they must never run on
 * the pump, which would wait for itself; the connection throws an [IllegalStateException] when
 * they do. Every `*Blocking` call is bounded by [blockingWait]: on the bound the call fails with
 * code -32603 and reason `timeout`, and an answer that comes after that is dropped with a
 * warning. [transport] is the transport to the library, [pumpThreadName] is the name of the pump
 * thread.
 */
internal class AirIdeConnectionImpl(
  private val transport: AirIdeTransport,
  private val pumpThreadName: String = "air-ide connection",
  private val blockingWait: Duration = AIR_IDE_BLOCKING_WAIT,
) : AirIdeConnection {

  private val requestIds = AtomicLong()

  private val clientSeqs = AtomicLong()

  private val responses = ConcurrentHashMap<Long, CompletableFuture<JsonObject>>()

  /**
   * Echoes are keyed by `clientSeq`, a counter separate from the request ids.
   */
  private val echoes = ConcurrentHashMap<Long, CompletableFuture<AirIdeEcho>>()

  private val lock = Any()

  /**
   * This maps a channel to its live subscription, including one still waiting for its snapshot.
   */
  private val subscriptions = HashMap<String, Subscription>()

  /**
   * This maps the id of a `subscribe` request to its subscription until the response comes.
   */
  private val opening = HashMap<Long, Subscription>()

  /**
   * This maps the id of an open request to its open until the response comes.
   */
  private val holding = HashMap<Long, HeldOpen>()

  /**
   * This is read outside the lock by the send paths and the pump, so it is volatile.
   */
  @Volatile
  private var closed = false

  /**
   * `start` writes this field, and `checkNotOnPump` and `close` read it from other threads.
   */
  @Volatile
  private var pump: Thread? = null

  override suspend fun request(method: String, params: JsonObject): JsonElement {
    val response = CompletableFuture<JsonObject>()
    startRequest(method, params, response)
    return resultOf(method, response.await())
  }

  override fun requestBlocking(method: String, params: JsonObject): JsonElement {
    checkNotOnPump("requestBlocking")
    val response = CompletableFuture<JsonObject>()
    val id = startRequest(method, params, response)
    try {
      return resultOf(method, awaitBounded(response, method, "the id $id"))
    }
    finally {
      // The registration ends with the call, answered or not.
      responses.remove(id, response)
    }
  }

  override fun notify(method: String, params: JsonObject) {
    val refusal = send(buildJsonObject {
      put("jsonrpc", "2.0")
      put("method", method)
      put("params", params)
    })
    if (refusal != null) throw rpcException(method, refusal["error"] as? JsonObject)
  }

  override suspend fun subscribe(
    scope: CoroutineScope,
    channel: String,
    reducer: AirIdeTableReducer,
    hostRequests: AirIdeHostRequestHandler?,
  ): AirIdeChannelMirror = mirror(share(scope, channel, reducer, hostRequests)) { it.await() }

  override fun subscribeBlocking(
    scope: CoroutineScope,
    channel: String,
    reducer: AirIdeTableReducer,
    hostRequests: AirIdeHostRequestHandler?,
  ): AirIdeChannelMirror {
    checkNotOnPump("subscribeBlocking")
    val shared = share(scope, channel, reducer, hostRequests)
    return mirror(shared) { awaitReady(it, "subscribe", shared.subscription.requestId) }
  }

  /**
   * Takes a reference to the subscription of [channel], creating the subscription and opening
   * it with a `subscribe` request on its first reference, without waiting for the snapshot, and
   * lets the reference go with the end of the job of [scope].
   */
  private fun share(
    scope: CoroutineScope,
    channel: String,
    reducer: AirIdeTableReducer,
    hostRequests: AirIdeHostRequestHandler?,
  ): Share {
    val job = scope.coroutineContext[Job] ?: error("The scope of a subscriber of $channel has no job")
    var refusal: AirIdeRpcException? = null
    // The subscription is created, registered and counted under one lock hold, so a second
    // subscriber of the channel always finds the first one's entry and attaches to it. It never
    // sends a second `subscribe`.
    val subscription = synchronized(lock) {
      if (closed) throw closedException("subscribe")
      val subscription = subscriptions[channel] ?: Subscription(channel, reducer).also {
        refusal = openLocked(it)
      }
      if (subscription.reducer != reducer) {
        error("The subscribers of $channel name two different reducers")
      }
      if (hostRequests != null) {
        // The check runs before the holder count changes, so a rejected handler takes no
        // reference.
        check(subscription.handler == null) { "The channel $channel has a handler of the host requests already" }
        subscription.handler = hostRequests
        subscription.handlerScope = scope
      }
      subscription.holders++
      subscription
    }
    // The refusal fails the readiness outside the lock, so completion handlers on it never run
    // with the lock held. This subscriber still counts as a holder, and its failed wait in
    // `mirror` lets it go again.
    refusal?.let { subscription.ready.completeExceptionally(it) }
    // This flag guards the reference: the end of the scope and a failed wait may both call
    // `release`, and only the first call counts.
    val share = AtomicBoolean()
    val shared = Share(subscription, share) {
      if (share.compareAndSet(false, true)) release(subscription, hostRequests, share)
    }
    // The handler is registered outside the lock because an already completed job runs it at once,
    // and `release` takes the lock itself.
    val onEnd = job.invokeOnCompletion { shared.release() }
    synchronized(lock) {
      // If the reference was already let go or the channel has ended, the handle is disposed here.
      // Otherwise it would stay in `onEnds`, where nothing disposes it.
      if (share.get() || subscription.ended) onEnd.dispose()
      else subscription.onEnds[share] = onEnd
    }
    return shared
  }

  /**
   * Waits for the snapshot of [share]'s channel and returns the mirror of it, [wait] decides
   * how the wait happens. A caller whose reference was let go before its snapshot came fails
   * with a cancellation, and a failed wait lets the reference go.
   */
  private inline fun mirror(share: Share, wait: (CompletableDeferred<AirIdeChannelMirrorImpl>) -> AirIdeChannelMirrorImpl): AirIdeChannelMirror {
    var subscribed = false
    try {
      val impl = wait(share.subscription.ready)
      // The scope of this subscriber ended while it waited. Its reference is gone, so it gets no
      // mirror, even though other holders may keep the channel live.
      if (share.released.get()) {
        throw CancellationException("The scope of a subscriber of ${share.subscription.channel} ended before its snapshot")
      }
      subscribed = true
      return impl
    }
    finally {
      // A second release is a no-op through the shared flag, so this is harmless when the end of
      // the scope already let the reference go.
      if (!subscribed) share.release()
    }
  }

  override suspend fun openChannel(
    scope: CoroutineScope,
    method: String,
    params: JsonObject,
    reducer: AirIdeTableReducer,
    hostRequests: AirIdeHostRequestHandler?,
  ): AirIdeChannelMirror {
    val open = startOpen(scope, method, params, reducer, hostRequests)
    var bound = false
    try {
      val mirror = open.ready.await()
      bound = true
      return mirror
    }
    finally {
      if (!bound) leave(open)
    }
  }

  override fun openChannelBlocking(
    scope: CoroutineScope,
    method: String,
    params: JsonObject,
    reducer: AirIdeTableReducer,
    hostRequests: AirIdeHostRequestHandler?,
  ): AirIdeChannelMirror {
    checkNotOnPump("openChannelBlocking")
    val open = startOpen(scope, method, params, reducer, hostRequests)
    var bound = false
    try {
      val mirror = awaitReady(open.ready, open.method, open.requestId)
      bound = true
      return mirror
    }
    finally {
      if (!bound) leave(open)
    }
  }

  /**
   * Sends the request [method] with [params], whose response names a channel and carries its
   * snapshot, and registers the open under the id of the request.
   */
  private fun startOpen(
    scope: CoroutineScope,
    method: String,
    params: JsonObject,
    reducer: AirIdeTableReducer,
    hostRequests: AirIdeHostRequestHandler?,
  ): HeldOpen {
    val job = scope.coroutineContext[Job] ?: error("The scope of an opener of $method has no job")
    val open = HeldOpen(method, reducer, hostRequests, scope, job)
    val refusal = synchronized(lock) {
      if (closed) CLOSED_RESPONSE
      else {
        // The id, the send and the `holding` entry share one lock hold. The pump takes the lock
        // before it looks up `holding`, so a fast response cannot miss the entry.
        val id = requestIds.incrementAndGet()
        open.requestId = id
        send(requestFrame(id, method, params)).also { if (it == null) holding[id] = open }
      }
    }
    if (refusal != null) throw rpcException(method, refusal["error"] as? JsonObject)
    return open
  }

  /**
   * Marks [open] as left by its opener, and lets its reference go if the subscription is
   * already there; otherwise the response of the open lets it go.
   */
  private fun leave(open: HeldOpen) {
    val subscription = synchronized(lock) {
      open.left = true
      open.subscription
    } ?: return
    releaseHeld(open, subscription)
  }

  /**
   * Lets go the reference to [subscription] that [open] holds, once per open, whoever of a
   * leaving opener and the end of the scope of the opener comes first.
   */
  private fun releaseHeld(open: HeldOpen, subscription: Subscription) {
    if (open.share.compareAndSet(false, true)) release(subscription, open.hostRequests, open.share)
  }

  override suspend fun dispatch(channel: String, action: JsonObject): AirIdeEcho {
    val echo = CompletableFuture<AirIdeEcho>()
    startDispatch(channel, action, echo)
    return echo.await()
  }

  override fun dispatchBlocking(channel: String, action: JsonObject): AirIdeEcho {
    checkNotOnPump("dispatchBlocking")
    val echo = CompletableFuture<AirIdeEcho>()
    val clientSeq = startDispatch(channel, action, echo)
    try {
      return awaitBounded(echo, "dispatchAction", "the clientSeq $clientSeq")
    }
    finally {
      echoes.remove(clientSeq, echo)
    }
  }

  override val isClosed: Boolean
    get() = closed

  override fun close() {
    try {
      // The transport disconnects and the pump is joined even when ending the connection fails.
      end()
    }
    finally {
      transport.disconnect()
      val pump = pump
      // A close on the pump itself cannot join the pump. Other callers wait at most 5000 ms.
      if (pump != null && pump != Thread.currentThread()) pump.join(5000)
    }
  }

  /**
   * Rejects the `*Blocking` calls of the connection on the thread the connection receives its
   * messages on, a wait of the pump for its own answers would never end.
   */
  private fun checkNotOnPump(method: String) {
    check(Thread.currentThread() != pump) {
      "$method on the pump thread of the air-ide connection would wait for the pump"
    }
  }

  /**
   * Awaits [future] with the bound [blockingWait], and on the bound completes it with a
   * -32603 `timeout` exception. [method] names the failed call and [request] names the pending
   * correlation id in the warning.
   */
  private fun <T> awaitBounded(future: CompletableFuture<T>, method: String, request: String): T {
    return try {
      try {
        future.get(blockingWait.inWholeNanoseconds, TimeUnit.NANOSECONDS)
      }
      catch (e: TimeoutException) {
        val timeout = AirIdeRpcException(method, -32603, "timeout",
                                         "no answer came within $blockingWait", null)
        // The warning comes on the call failing with its timeout, never on the late answer
        // that is dropped after it.
        if (future.completeExceptionally(timeout)) {
          LOG.warn("The blocking call $method with $request got no answer within $blockingWait, so it fails with timeout")
        }
        // Reports the call failing with its timeout, or the answer that arrived instead of it
        // on the race of the bound.
        future.get()
      }
    }
    catch (e: ExecutionException) {
      // The caller gets the `AirIdeRpcException` itself, not the `ExecutionException` of the
      // future.
      throw e.cause ?: e
    }
  }

  /**
   * Waits for the readiness of a subscription from the caller thread and bounds the wait by
   * [blockingWait]. The bound completes a future of its own, not the readiness.
   */
  private fun awaitReady(ready: CompletableDeferred<AirIdeChannelMirrorImpl>, method: String, requestId: Long): AirIdeChannelMirrorImpl {
    // The bound fails this private future, not `ready`, because `ready` is shared by every
    // subscriber of the channel. One blocking caller's timeout must not fail the others.
    val own = CompletableFuture<AirIdeChannelMirrorImpl>()
    val handle = ready.invokeOnCompletion { cause ->
      if (cause == null) own.complete(ready.getCompleted()) else own.completeExceptionally(cause)
    }
    return try {
      awaitBounded(own, method, "the id $requestId")
    }
    finally {
      // A caller that timed out removes its handler from the shared readiness, which may still be
      // pending.
      handle.dispose()
    }
  }

  @TestOnly
  internal fun blockingWaitForTest(): Duration = blockingWait

  /**
   * Sends a request frame carrying [method] and [params] over the transport and registers
   * [response] under a fresh correlation id. A refusal of the library, or a closed connection,
   * completes the registered response on the caller thread.
   */
  private fun startRequest(method: String, params: JsonObject, response: CompletableFuture<JsonObject>): Long {
    val id = requestIds.incrementAndGet()
    // The waiter is registered before `closed` is read. Either this call sees `closed` and
    // completes it, or `end` sees the entry and completes it, so no waiter is left pending.
    responses[id] = response
    val refusal = if (closed) CLOSED_RESPONSE else send(requestFrame(id, method, params))
    // `remove` hands the waiter to only one completer; if `end` took it first, this call completes
    // nothing.
    if (refusal != null) responses.remove(id)?.complete(refusal)
    return id
  }

  private fun startDispatch(channel: String, action: JsonObject, echo: CompletableFuture<AirIdeEcho>): Long {
    val clientSeq = clientSeqs.incrementAndGet()
    echoes[clientSeq] = echo
    val frame = buildJsonObject {
      put("jsonrpc", "2.0")
      put("method", "dispatchAction")
      putJsonObject("params") {
        put("channel", channel)
        put("clientSeq", clientSeq)
        put("action", action)
      }
    }
    val refusal = if (closed) CLOSED_RESPONSE else send(frame)
    if (refusal != null) {
      echoes.remove(clientSeq)?.completeExceptionally(rpcException("dispatchAction", refusal["error"] as? JsonObject))
    }
    return clientSeq
  }

  /**
   * Sends a frame over the transport and maps the status of the transport to an error frame of
   * the connection, or null when the library accepted the message.
   */
  private fun send(frame: JsonObject): JsonObject? {
    val status = transport.send(frame.toString().toByteArray())
    return when (status) {
      0 -> null
      3 -> CLOSED_RESPONSE
      5 -> errorFrame(JsonNull, -32603, "tooLarge",
                      "the message is over the 16 MiB of air_ide_send")
      6 -> errorFrame(JsonNull, -32603, "inboundFull",
                      "the inbound queue of the air-ide library is full")
      else -> errorFrame(JsonNull, -32603, "panic",
                         "air_ide_send refused the message with the status $status")
    }
  }

  /**
   * Sends the `subscribe` request of [subscription] and registers it as opening, a refusal of
   * the transport keeps the dead channel out of the table and is returned. A null result means
   * the request is on the wire and the snapshot is in flight.
   */
  private fun openLocked(subscription: Subscription): AirIdeRpcException? {
    val id = requestIds.incrementAndGet()
    subscription.requestId = id
    val params = buildJsonObject { put("channel", subscription.channel) }
    val refusal = send(requestFrame(id, "subscribe", params))
    if (refusal != null) {
      // The refused subscription is marked ended, though it never enters the table. Its
      // subscriber's handle is then disposed in `share`, not stored.
      subscription.end()
      return rpcException("subscribe", refusal["error"] as? JsonObject)
    }
    subscriptions[subscription.channel] = subscription
    opening[id] = subscription
    return null
  }

  /**
   * Sends the `unsubscribe` request of [channel] without waiting for it, a refusal of the host
   * goes into the debug log.
   */
  private fun unsubscribeLocked(channel: String) {
    val response = CompletableFuture<JsonObject>()
    response.thenAccept { frame ->
      val error = frame["error"]
      if (error != null) LOG.debug("The host refused the unsubscribe of $channel: $error")
    }
    startRequest("unsubscribe", buildJsonObject { put("channel", channel) }, response)
  }

  /**
   * Handles the end of one reference to [subscription], [share] being the reference itself.
   *
   * When the last reference is gone and the snapshot has arrived, removes the channel from the
   * table, sends its `unsubscribe` request and ends its mirror with `closed`.
   */
  private fun release(subscription: Subscription, hostRequests: AirIdeHostRequestHandler?, share: AtomicBoolean) {
    val mirror = synchronized(lock) {
      subscription.onEnds.remove(share)?.dispose()
      // The handler is cleared only when this reference installed it, compared by identity.
      if (hostRequests != null && subscription.handler === hostRequests) {
        subscription.handler = null
        subscription.handlerScope = null
      }
      subscription.holders--
      val snapshot = subscription.mirror
      // If holders remain, nothing ends. If the snapshot is still missing, `opened` finishes the
      // unsubscribe when it arrives. If the table holds another subscription, this one has already
      // ended and has nothing to unsubscribe.
      if (subscription.holders > 0 || snapshot == null || subscriptions[subscription.channel] !== subscription) {
        return
      }
      subscriptions.remove(subscription.channel)
      subscription.end()
      unsubscribeLocked(subscription.channel)
      snapshot
    }
    // The mirror ends outside the lock, so its listeners never run under the connection lock.
    mirror.end("closed")
  }

  /**
   * Reads the messages of the host on the pump until the end of the transport or of the
   * connection, and dispatches them line by line.
   */
  private fun readMessages() {
    try {
      while (!closed) {
        val bytes = transport.receive() ?: return // The transport has no more messages.
        // One receive may carry several messages, one per line.
        for (line in bytes.toString(Charsets.UTF_8).lineSequence()) {
          if (closed) break
          if (line.isNotBlank()) handleLine(line) // A broken message of the host does not kill the pump.
        }
      }
    }
    catch (e: Throwable) {
      rethrowControlFlowException(e)
      LOG.error("The pump of the air-ide connection failed, so the connection closes", e)
    }
    finally {
      // A pump that stops without `close` still ends the pending calls and the mirrors.
      if (!closed) LOG.warn("The air-ide connection ended without a close of the client")
      // The pending calls and the mirrors end with the pump.
      transport.disconnect()
      end()
    }
  }

  /**
   * Parses one message of the host and dispatches it, a broken message or a failure of its
   * handling is logged instead of killing the pump.
   */
  private fun handleLine(line: String) {
    val obj = try {
      Json.parseToJsonElement(line) as? JsonObject
    }
    catch (e: Exception) {
      rethrowControlFlowException(e)
      null
    }
    if (obj == null) {
      LOG.warn("Ignored a message of the host that is no JSON object: ${line.take(200)}")
      return
    }
    try {
      handle(obj)
    }
    catch (e: Exception) {
      rethrowControlFlowException(e)
      LOG.error("The client failed on a message of the host, and the pump goes on: ${line.take(200)}", e)
    }
  }

  private fun handle(obj: JsonObject) {
    val method = obj.stringOrNull("method")
    // An `id` of JSON null counts as no id, so such a message is handled as a notification.
    val id = obj["id"]?.takeIf { it != JsonNull }
    val params = obj["params"] as? JsonObject ?: EMPTY
    when {
      method == null -> response(obj)
      id != null -> hostRequest(id, method, params)
      else -> notification(method, params)
    }
  }

  /**
   * Completes the waiters of the response frame [obj].
   *
   * An answer to the `subscribe` request of a channel or to an open completes the readiness of
   * its subscription, and an answer to a pending request completes that request.
   */
  private fun response(obj: JsonObject) {
    // A response without a numeric id matches no request, so only its error is logged.
    val id = obj["id"].longOrNull() ?: run {
      LOG.warn("The host refused a message of the client: ${obj["error"]}")
      return
    }
    // Subscribe, open and plain requests draw their ids from the one `requestIds` counter, so an
    // id matches at most one of these tables.
    val (subscription, open) = synchronized(lock) { opening.remove(id) to holding.remove(id) }
    if (subscription != null) opened(subscription, obj)
    if (open != null) openedHeld(open, obj)
    val waiter = responses.remove(id)
    if (waiter == null && subscription == null && open == null) {
      LOG.warn("Ignored a response to the id $id, which no request of the client has")
    }
    // A waiter that is already completed belongs to a blocking call that failed on its bound.
    if (waiter != null && !waiter.complete(obj)) warnLate(waiter, "the response to the id $id")
  }

  private fun opened(subscription: Subscription, response: JsonObject) {
    val snapshot = (response["result"] as? JsonObject)?.get("snapshot") as? JsonObject
    if (snapshot == null) {
      synchronized(lock) {
        // The entry is removed only while it is still this subscription, because a newer
        // subscription of the channel may hold it.
        if (subscriptions[subscription.channel] === subscription) subscriptions.remove(subscription.channel)
        subscription.end()
      }
      subscription.ready.completeExceptionally(rpcException("subscribe", response["error"] as? JsonObject))
      return
    }
    val impl = AirIdeChannelMirrorImpl(subscription.channel, subscription.reducer, snapshot)
    val ended = synchronized(lock) {
      subscription.mirror = impl
      // Every holder let go before the snapshot came. `release` then skipped the `unsubscribe`
      // because the mirror was null, so it goes out here.
      if (subscriptions[subscription.channel] === subscription && subscription.holders == 0) {
        // The last subscriber let go before the snapshot came.
        subscriptions.remove(subscription.channel)
        subscription.end()
        unsubscribeLocked(subscription.channel)
        true
      }
      // A subscription that is no longer in the table has ended already.
      else subscriptions[subscription.channel] !== subscription
    }
    // The mirror ends before the readiness completes, so no waiter ever receives a live mirror of
    // an ended channel.
    if (ended) impl.end("closed")
    subscription.ready.complete(impl)
  }

  /**
   * Completes an open with its response: the channel named in the result becomes a
   * subscription with the one reference of the opener, which it lets go when the job of the
   * opener ends or the opener has left.
   */
  private fun openedHeld(open: HeldOpen, response: JsonObject) {
    val result = response["result"] as? JsonObject
    val channel = result?.stringOrNull("channel")
    val snapshot = result?.get("snapshot") as? JsonObject
    if (channel == null || snapshot == null) {
      val error = response["error"] as? JsonObject
      if (error == null) {
        LOG.warn("The result of ${open.method} names no channel or no snapshot: ${response["result"]}")
      }
      // The result named a channel without a snapshot, so the channel is unsubscribed; no one
      // holds it.
      if (channel != null) synchronized(lock) { if (!closed) unsubscribeLocked(channel) }
      open.ready.completeExceptionally(rpcException(open.method, error))
      return
    }
    val subscription = Subscription(channel, open.reducer)
    val impl = AirIdeChannelMirrorImpl(channel, open.reducer, snapshot)
    subscription.mirror = impl
    subscription.holders = 1
    if (open.hostRequests != null) {
      subscription.handler = open.hostRequests
      subscription.handlerScope = open.scope
    }
    val left = synchronized(lock) {
      // A close raced the opening, the channel has no future anymore.
      if (closed) {
        subscription.end()
        null
      }
      else {
        subscriptions[channel] = subscription
        open.subscription = subscription
        // `left` is read in the same lock hold that publishes `open.subscription`. Either `leave`
        // sees the subscription or this call sees `left`, and `releaseHeld` lets the reference go
        // once in either case.
        open.left
      }
    }
    if (left == null) {
      impl.end("closed")
      open.ready.completeExceptionally(closedException(open.method))
      return
    }
    // The reference ends with the job of the scope of the opener.
    val onEnd = open.job.invokeOnCompletion { releaseHeld(open, subscription) }
    synchronized(lock) {
      if (open.share.get() || subscription.ended) onEnd.dispose()
      else subscription.onEnds[open.share] = onEnd
    }
    if (left) releaseHeld(open, subscription)
    open.ready.complete(impl)
  }

  private fun notification(method: String, params: JsonObject) {
    val channel = params.stringOrNull("channel")
    when (method) {
      "action" -> envelope(channel, params)
      "x-air-ide/resync" -> (params["snapshot"] as? JsonObject)?.let { mirrorOf(channel)?.resync(it) }
      "x-air-ide/stale" -> mirrorOf(channel)?.markStale()
      "x-air-ide/log" -> hostLog(channel, params)
      "x-air-ide/subscriptionEnded" -> {
        // The host ended the channel whatever its holders. Their later releases find another entry
        // or none in the table, and send no `unsubscribe`.
        val ended = if (channel != null) synchronized(lock) { subscriptions.remove(channel)?.also { it.end() } } else null
        ended?.mirror?.end(params.stringOrNull("reason") ?: "closed")
      }
      else -> LOG.debug("Ignored the notification $method of the host")
    }
  }

  /**
   * Applies the action notification of the channel to its mirror and completes the echo of the
   * intent of this client when the `origin` carries its clientSeq. The echo is keyed on the
   * clientSeq of the whole connection.
   */
  private fun envelope(channel: String?, params: JsonObject) {
    val serverSeq = params["serverSeq"].longOrNull()
    val origin = params["origin"] as? JsonObject
    if (serverSeq == null) {
      LOG.warn("Dropped an action envelope of $channel without a serverSeq")
      return
    }
    // Applies the envelope before the echo, so a caller of `dispatch` sees its own action
    // already in the mirror when the `dispatch` resolves.
    mirrorOf(channel)?.applyEnvelope(params, serverSeq, origin != null)
    if (origin == null) return
    val clientSeq = origin["clientSeq"].longOrNull()
    val echo = if (clientSeq != null) echoes.remove(clientSeq) else null
    if (echo == null) {
      LOG.warn("Ignored the echo of the clientSeq $clientSeq of $channel, for which no intent waits")
      return
    }
    val result = (params["_meta"] as? JsonObject)?.get("x-air-ide")
      ?.let { it as? JsonObject }?.get("result")
    if (!echo.complete(AirIdeEcho(result, params.stringOrNull("rejectionReason")))) warnLate(echo, "the echo of the clientSeq $clientSeq of $channel")
  }

  /**
   * Logs an answer that came after its blocking call failed with timeout instead of
   * completing [waiter], and stays silent for any other completed waiter.
   */
  private fun warnLate(waiter: CompletableFuture<*>, answer: String) {
    // `exceptionNow` throws unless the future failed, so the state is checked first.
    if (waiter.state() != Future.State.FAILED) return
    val failure = waiter.exceptionNow() as? AirIdeRpcException ?: return
    if (failure.reason == "timeout") {
      LOG.warn("Dropped $answer of ${failure.method}, which came after its blocking call failed with timeout")
    }
  }

  /**
   * Runs the handler of the channel of the host request in the scope of the handler on the IO
   * dispatcher and sends exactly one `result` or `error` frame; when the job ends without an
   * answer, the request is answered with -32603 `closed`.
   */
  private fun hostRequest(id: JsonElement, method: String, params: JsonObject) {
    val channel = params.stringOrNull("channel")
    var handler: AirIdeHostRequestHandler? = null
    var requestScope: CoroutineScope? = null
    if (channel != null) {
      synchronized(lock) {
        val subscription = subscriptions[channel]
        if (subscription != null) {
          handler = subscription.handler
          requestScope = subscription.handlerScope
        }
      }
    }
    // The values are copied into locals, because vars written in the lambda of `synchronized` get
    // no smart cast.
    val call = handler
    val scope = requestScope
    if (call == null || scope == null) {
      LOG.warn("The host sent the request $method to $channel, which has no handler of the client")
      answerHostRequest(id, errorFrame(id, -32601, "unknownMethod", "$channel has no handler of $method"))
      return
    }
    // The handler and the end of its job race to answer the request, exactly one frame goes out.
    val answered = AtomicBoolean()
    // The flag lets through only the first frame, from either the handler or the end of its job.
    val answer: (JsonObject) -> Unit = { frame -> if (answered.compareAndSet(false, true)) answerHostRequest(id, frame) }
    // A job whose scope is already cancelled may never run its body. Its completion handler then
    // sends the `closed` answer.
    val job = scope.launch(Dispatchers.IO) {
      val frame = try {
        resultFrame(id, call.answer(method, params))
      }
      catch (e: AirIdeRpcException) {
        errorFrame(id, e.code, e.reason ?: "panic", e.errorMessage)
      }
      catch (e: Throwable) {
        // A control-flow exception is rethrown, not answered, and the completion handler answers
        // the request instead.
        rethrowControlFlowException(e)
        LOG.warn("The handler of $method of $channel failed", e)
        errorFrame(id, -32603, "panic", e.toString())
      }
      answer(frame)
    }
    // Answers with `closed` when the job ended before the handler answered.
    job.invokeOnCompletion {
      answer(errorFrame(id, -32603, "closed", "the subscriber of $channel ended"))
    }
  }

  /**
   * Writes [frame] to the host, and replaces a frame the library refused with an error frame of
   * the same id, otherwise the host keeps the matching request pending.
   */
  private fun answerHostRequest(id: JsonElement, frame: JsonObject) {
    val refusal = send(frame)
    // A closed transport takes no answer at all.
    if (refusal == null || refusal === CLOSED_RESPONSE) return
    // A failure of the second frame itself has nowhere left to go but the log.
    val second = errorFrame(id, -32603, "panic",
                            "the air-ide library refused the answer of the client")
    if (send(second) != null) LOG.error("The air-ide library refused each answer to the host request $id: ${refusal["error"]}")
  }

  private fun hostLog(channel: String?, params: JsonObject) {
    val dropped = params["dropped"].longOrNull() ?: 0L
    val text = "air-ide $channel ${params.stringOrNull("category")}: ${params.stringOrNull("message")}" +
               (if (dropped > 0L) " ($dropped earlier entries dropped)" else "")
    when (params.stringOrNull("level")) {
      "info" -> LOG.info(text)
      "warn" -> LOG.warn(text)
      "error" -> LOG.error(text)
      else -> LOG.debug(text)
    }
  }

  private fun mirrorOf(channel: String?): AirIdeChannelMirrorImpl? =
    channel?.let { synchronized(lock) { subscriptions[it]?.mirror } }

  /**
   * Ends the connection: marks it closed, removes the subscribed, opening and held entries,
   * ends their mirrors and completes their readiness with `closed`, and completes the pending
   * rpc calls with `closed`.
   */
  private fun end() {
    val (ended, held) = synchronized(lock) {
      // `end` runs from both `close` and the pump, and only the first call does anything.
      if (closed) return
      closed = true
      // A subscription waiting for its snapshot is in both `subscriptions` and `opening`, and the
      // set ends it once.
      val ended = (subscriptions.values + opening.values).toSet()
      val held = holding.values.toList()
      subscriptions.clear()
      opening.clear()
      holding.clear()
      ended.forEach { it.end() }
      ended to held
    }
    // Outside the lock, every step runs even when another one fails.
    val steps = buildList<() -> Unit> {
      for (subscription in ended) {
        add { subscription.mirror?.end("closed") }
        add { subscription.ready.completeExceptionally(closedException("subscribe")) }
      }
      for (open in held) add { open.ready.completeExceptionally(closedException(open.method)) }
      // Plain requests complete normally with the closed frame and turn it into an error when the
      // response is read. Echoes fail directly.
      for (id in responses.keys) add { responses.remove(id)?.complete(CLOSED_RESPONSE) }
      for (clientSeq in echoes.keys) add { echoes.remove(clientSeq)?.completeExceptionally(closedException("dispatchAction")) }
    }
    try {
      // `runSuppressing` runs every step and then rethrows their failures together.
      Suppressions.runSuppressing(*steps.toTypedArray())
    }
    catch (e: Throwable) {
      rethrowControlFlowException(e)
      LOG.error("A step of the end of the air-ide connection failed, and every other step ran", e)
    }
  }

  /** Starts the pump thread that reads the messages of the host. */
  fun start() {
    // The pump is a daemon thread, so it never keeps the JVM alive.
    pump = Thread.ofPlatform().daemon().name(pumpThreadName).start { readMessages() }
  }

  /**
   * A subscription of the connection shared among every reference to the same channel.
   *
   * The table maps the channel to the live subscription, a subscription stays there while it
   * has a holder and leaves it with the last one, or with the end of the channel. Every field
   * is read and written under the connection lock.
   */
  private class Subscription(val channel: String, val reducer: AirIdeTableReducer) {

    /** The number of live references to the subscription. */
    var holders = 0

    /** The handler of the host requests of the channel. */
    var handler: AirIdeHostRequestHandler? = null

    /** The scope of [handler], the host requests of the channel run in it. */
    var handlerScope: CoroutineScope? = null

    /** The mirror of the channel, null while its snapshot has not arrived. */
    var mirror: AirIdeChannelMirrorImpl? = null

    /** The completion of the snapshot, or its failure with the rpc error or closed. */
    val ready = CompletableDeferred<AirIdeChannelMirrorImpl>()

    /** The correlation id of its `subscribe` request, named when a blocking wait fails. */
    var requestId = 0L

    /** The handles of the scope ends of its references, disposed when it ends. */
    val onEnds = HashMap<AtomicBoolean, DisposableHandle>()

    /** Whether the channel has ended, readable even when the mirror never appeared. */
    var ended = false

    /** Marks the channel ended and disposes the remaining handles of its scope ends. */
    fun end() {
      ended = true
      onEnds.values.forEach(DisposableHandle::dispose)
      onEnds.clear()
    }
  }

  /**
   * One of the references that the callers hold to a shared [Subscription]; [release] lets it
   * go, and [released] tells whether it has been let go.
   */
  private class Share(val subscription: Subscription, val released: AtomicBoolean, val release: () -> Unit)

  /**
   * An `openChannel` reference that becomes a subscription with the response to its request.
   */
  private class HeldOpen(
    val method: String,
    val reducer: AirIdeTableReducer,
    val hostRequests: AirIdeHostRequestHandler?,
    val scope: CoroutineScope,
    val job: Job,
  ) {
    val ready = CompletableDeferred<AirIdeChannelMirrorImpl>()
    var requestId = 0L

    /** Taken once, whoever of the leaving of the opener and the scope end of the opener lets the reference go. */
    val share = AtomicBoolean()

    /** The subscription of the reference, null while the opening request has no result. */
    var subscription: Subscription? = null

    /** Whether the opener left. */
    var left = false
  }
}
