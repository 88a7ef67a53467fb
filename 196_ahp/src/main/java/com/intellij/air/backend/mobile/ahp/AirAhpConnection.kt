package com.intellij.air.backend.mobile.ahp

import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.models.SessionProjection
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.logger
import com.microsoft.agenthostprotocol.generated.ActionEnvelope
import com.microsoft.agenthostprotocol.generated.ActionOrigin
import com.microsoft.agenthostprotocol.generated.Implementation
import com.microsoft.agenthostprotocol.generated.InitializeResult
import com.microsoft.agenthostprotocol.generated.ListSessionsResult
import com.microsoft.agenthostprotocol.generated.ReconnectReplayResult
import com.microsoft.agenthostprotocol.generated.ReconnectResultType
import com.microsoft.agenthostprotocol.generated.ReconnectSnapshotResult
import com.microsoft.agenthostprotocol.generated.RootState
import com.microsoft.agenthostprotocol.generated.Snapshot
import com.microsoft.agenthostprotocol.generated.SnapshotState
import com.microsoft.agenthostprotocol.generated.StateAction
import com.microsoft.agenthostprotocol.generated.StateActionUnknown
import com.microsoft.agenthostprotocol.generated.SubscribeResult
import com.microsoft.agenthostprotocol.generated.UnsupportedProtocolVersionErrorData
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import org.jetbrains.annotations.TestOnly

/**
 * The Agent Host Protocol conversation one connection speaks.
 *
 * [handle] takes one frame and answers through its `emit` callback as it goes. A request in
 * [METHODS_ANSWERED_OUTSIDE_THE_ORDER] is answered directly, one that waits on the IDE in
 * [requestScope] when one is given; every other frame is handled under [emissionOrder].
 *
 * One connection is one identity carried across socket drops: [clientId] names it, and the
 * [replay] buffer plus the [sequence] it reports in `initialize` let a `reconnect` resume
 * with a replay of the client's journal or answer with snapshots it can rebuild from.
 */
class AirAhpConnection(
  /** The read-only source of every snapshot and the list. */
  private val state: AirAhpServedState,
  private val catalog: AirAhpSessionCatalog,
  /** The host sequence counter. */
  private val sequence: AirAhpServerSequence,
  private val replay: AirAhpReplayBuffer,
  private val emissionOrder: AirAhpEmissionOrder = AirAhpEmissionOrder(),
  private val router: AirAhpActionRouter? = null,
  /** The protocol versions this host negotiates. */
  private val supportedVersions: List<String> = listOf(AirAhpWire.PROTOCOL_VERSION),
  private val serverInfo: Implementation? = null,
  private val onSubscriptionsChanged: (Set<String>) -> Unit = {},
  private val onSnapshotDelivered: (sessionUri: String, chatUri: String, events: SessionProjection) -> Unit = { _, _, _ -> },
  private val onRootDelivered: (RootState) -> Unit = {},
  /** A page of the catalogue the client was shown. */
  private val onCatalogueDelivered: (List<Pair<SessionRef, SessionProjection?>>) -> Unit = {},
  /** The name the client introduced itself by. */
  private val onClientNamed: (String) -> Unit = {},
  /** Runs the requests that wait on the IDE. */
  private val requestScope: CoroutineScope? = null,
) {
  /** The client a reconnect must match, recorded by the first initialize. */
  @Volatile
  var clientId: String? = null
    // Volatile because handle may run on requestScope threads while other frames are being
    // handled.
    private set

  /** The channels this connection holds, by AHP resource. */
  val subscriptions: Set<String> get() = subscriptionSet

  /** The sessions this connection holds a stream for, the root subscription excluded. */
  val attachedSessions: Set<String>
    get() = subscriptionSet.filterTo(mutableSetOf()) { AirAhpChannel.parse(it) is AirAhpChannel.Session }

  // A concurrent set, since launched requests, ordered frames and legClosed may touch it at the
  // same time.
  private val subscriptionSet: MutableSet<String> = ConcurrentHashMap.newKeySet<String>()

  /** Lets one dispose run at a time. */
  private val disposeLock = Mutex()

  /** Handles one raw frame, answering through [emit]. */
  suspend fun handle(text: String, emit: suspend (AirAhpOutgoing) -> Unit) {
    // Only ping, createSession and disposeSession skip the emission order. With a requestScope the
    // two IDE-bound methods are launched and answered later, possibly after frames that arrived
    // behind them. Without one they are answered inline.
    when (val incoming = AirAhpIncoming.parse(text)) {
      is AirAhpIncoming.Request if incoming.method in METHODS_ANSWERED_OUTSIDE_THE_ORDER ->
        if (requestScope != null && incoming.method in METHODS_THAT_WAIT_ON_THE_IDE) {
          // Launched work is not awaited, so handle returns before this request has been answered.
          requestScope.launch { answerGuarded(incoming, emit) }
        }
        else {
          answerGuarded(incoming, emit)
        }
      else -> {
        // Every other frame is handled in order with the events this connection emits.
        emissionOrder.hold {
          when (incoming) {
            is AirAhpIncoming.Request -> answerGuarded(incoming, emit)
            is AirAhpIncoming.Notification -> handleNotification(incoming, emit)
            else -> {}
          }
        }
      }
    }
  }

  /** Answers a request, surfacing per-request mistakes as errors but never aborting the connection. */
  private suspend fun answerGuarded(request: AirAhpIncoming.Request, emit: suspend (AirAhpOutgoing) -> Unit) {
    try {
      handleRequest(request).forEach { emit(it) }
    }
    catch (t: Throwable) {
      // Control-flow exceptions such as cancellation are rethrown here rather than turned into an
      // error reply.
      rethrowControlFlowException(t)
      LOG.warn("AHP ${request.method} could not be served on this host", t)
      // If the failure reply itself cannot be sent, that error is swallowed so one request never
      // tears down the connection.
      runCatching {
        emit(AirAhpOutgoing.Failure(request.id, -32603,
                                    "${request.method} failed on this host: ${t.message ?: t::class.simpleName}"))
      }
    }
  }

  /** Collects every frame answered to [text]. */
  @TestOnly
  suspend fun handle(text: String): List<AirAhpOutgoing> {
    // With a requestScope, launched createSession or disposeSession answers land after this list
    // has been returned and are missed.
    val collected = ArrayList<AirAhpOutgoing>()
    handle(text) { collected.add(it) }
    return collected
  }

  /**
   * The leg went away. Its subscriptions are dropped, while the connection's identity and
   * its replay buffer wait for the client to come back under the same name.
   */
  fun legClosed() {
    // Nothing is reported when no subscription was held. clientId and the replay buffer are left
    // untouched so a reconnect can resume.
    if (subscriptionSet.isEmpty()) return
    subscriptionSet.clear()
    onSubscriptionsChanged(emptySet())
  }

  internal suspend fun handleRequest(request: AirAhpIncoming.Request): List<AirAhpOutgoing> {
    val id = request.id
    // initialize and reconnect establish the identity; everything else needs one first.
    if (clientId == null && request.method != "initialize" && request.method != "reconnect") {
      return listOf(AirAhpOutgoing.Failure(id, -32600,
                                           "initialize must be the first message on this connection, not ${request.method}"))
    }
    return when (request.method) {
      "initialize" -> initialize(id, request.params)
      "reconnect" -> reconnect(id, request.params)
      "subscribe" -> subscribe(id, request.params)
      "fetchTurns" -> fetchTurns(id, request.params)
      "listSessions" -> listSessions(id, request.params)
      "createSession" -> createSession(id, request.params)
      "disposeSession" -> disposeSession(id, request.params)
      "ping" -> listOf(AirAhpOutgoing.Result(id, JsonNull))
      else -> listOf(AirAhpOutgoing.Failure(id, -32601, "Unknown method: ${request.method}"))
    }
  }

  internal suspend fun handleNotification(notification: AirAhpIncoming.Notification,
                                          emit: suspend (AirAhpOutgoing) -> Unit) {
    when (notification.method) {
      "unsubscribe" -> unsubscribe(notification.params)
      "dispatchAction" -> dispatchAction(notification.params, emit)
    }
  }

  private fun initialize(id: Long, params: JsonObject): List<AirAhpOutgoing> {
    // clientId survives legClosed, so a second initialize is refused even after a drop.
    if (clientId != null) {
      return listOf(AirAhpOutgoing.Failure(id, -32600,
                                           "initialize runs once per connection; reconnect re-establishes a dropped one"))
    }
    if (channelUri(params) != "ahp-root://") {
      return listOf(invalidParams(id, "initialize must target ahp-root://"))
    }
    val offered = stringListOrNull(params, "protocolVersions")
                  ?: return listOf(invalidParams(id, "initialize requires protocolVersions"))
    val client = stringOrNull(params, "clientId")
                 ?: return listOf(invalidParams(id, "initialize requires clientId"))
    // The client's preference order wins. With offered [b, a] and supported [a, b], b is agreed.
    val agreed = offered.firstOrNull { it in supportedVersions }
                 ?: return listOf(AirAhpOutgoing.Failure(
      id, -32005, "No mutually supported AHP protocol version",
      encode(UnsupportedProtocolVersionErrorData.serializer(),
             UnsupportedProtocolVersionErrorData(supportedVersions))))
    // Identity is recorded only after every parameter has been validated, so a refused initialize
    // leaves the connection unnamed.
    clientId = client
    onClientNamed(client)
    replay.open(client)
    // Taken after the buffer is opened. It is both the reported serverSeq and the head every
    // snapshot is built at.
    val fromSeq = sequence.current
    // An absent list means the client holds nothing yet and only knows the host root;
    // an explicit empty list is honoured and answered with no snapshots at all.
    val requested = stringListOrNull(params, "initialSubscriptions") ?: listOf("ahp-root://")
    // Duplicates yield one snapshot. URIs this host cannot serve are dropped silently and never
    // subscribed.
    val snapshots = requested.distinct().mapNotNull { uri ->
      snapshotFor(uri, fromSeq)?.also { subscriptionSet.add(uri) }
    }
    // Only session channels reach the callback. Root and chat subscriptions are left out.
    publishSubscriptions()
    return listOf(AirAhpOutgoing.Result(id, encode(InitializeResult.serializer(),
                                                   InitializeResult(protocolVersion = agreed,
                                                                    serverSeq = fromSeq,
                                                                    serverInfo = serverInfo,
                                                                    snapshots = snapshots))))
  }

  // Reconnect may be the first message on a fresh connection, and it overwrites any clientId
  // already held.
  private fun reconnect(id: Long, params: JsonObject): List<AirAhpOutgoing> {
    if (channelUri(params) != "ahp-root://") {
      return listOf(invalidParams(id, "reconnect must target ahp-root://"))
    }
    val client = stringOrNull(params, "clientId")
                 ?: return listOf(invalidParams(id, "reconnect requires clientId"))
    val lastSeen = longOrNull(params, "lastSeenServerSeq")
                   ?: return listOf(invalidParams(id, "reconnect requires lastSeenServerSeq"))
    val requested = stringListOrNull(params, "subscriptions")
                    ?: return listOf(invalidParams(id, "reconnect requires subscriptions"))
    clientId = client
    onClientNamed(client)
    // A reconnect re-establishes the whole set, so nothing is carried over.
    subscriptionSet.clear()
    // canServe is used instead of snapshotFor so that deciding the outcome fires no delivery
    // callbacks.
    val outcome = replay.resolve(client, lastSeen, requested) { canServe(it) }
    val result = when (outcome) {
      is AirAhpReplayBuffer.Outcome.Replay -> {
        // Re-register only the channels this host can still serve.
        subscriptionSet.addAll(requested.filter { canServe(it) })
        encode(ReconnectReplayResult.serializer(),
               ReconnectReplayResult(type = ReconnectResultType.REPLAY, actions = outcome.actions,
                                     missing = outcome.missing))
      }
      is AirAhpReplayBuffer.Outcome.Snapshot -> {
        // Read after resolve, so the snapshots reflect the head at the moment of answering.
        val fromSeq = sequence.current
        val snapshots = requested.distinct().mapNotNull { uri ->
          snapshotFor(uri, fromSeq)?.also { subscriptionSet.add(uri) }
        }
        // Opened again, as initialize does, since the client now rebuilds from these snapshots
        // rather than its journal.
        replay.open(client)
        encode(ReconnectSnapshotResult.serializer(),
               ReconnectSnapshotResult(type = ReconnectResultType.SNAPSHOT, snapshots = snapshots))
      }
    }
    publishSubscriptions()
    return listOf(AirAhpOutgoing.Result(id, result))
  }

  private fun subscribe(id: Long, params: JsonObject): List<AirAhpOutgoing> {
    val uri = channelUri(params) ?: return listOf(invalidParams(id, "subscribe requires channel"))
    // Subscribing again to a held channel still returns a fresh snapshot. Adding it to the set
    // changes nothing.
    val snapshot = snapshotFor(uri, sequence.current)
    if (snapshot == null) {
      // A chat the catalogue no longer holds is answered like a missing session.
      return listOf(when (AirAhpChannel.parse(uri)) {
                      is AirAhpChannel.Session, is AirAhpChannel.Chat -> AirAhpOutgoing.Failure(
                        id, -32001, "Session not found: $uri")
                      else -> AirAhpOutgoing.Failure(id, -32008,
                                                     "Channel not served by this host: $uri")
                    })
    }
    subscriptionSet.add(uri)
    publishSubscriptions()
    return listOf(AirAhpOutgoing.Result(id, encode(SubscribeResult.serializer(), SubscribeResult(snapshot))))
  }

  private fun unsubscribe(params: JsonObject) {
    val uri = channelUri(params) ?: return
    // Unsubscribe is a notification and gets no reply. An unknown channel is ignored without a
    // callback.
    if (subscriptionSet.remove(uri)) publishSubscriptions()
  }

  private suspend fun dispatchAction(params: JsonObject, emit: suspend (AirAhpOutgoing) -> Unit) {
    // Any missing or malformed field drops the action with no reply at all.
    val channel = channelUri(params) ?: return
    val clientSeq = longOrNull(params, "clientSeq") ?: return
    val client = clientId ?: return
    val raw = params["action"] as? JsonObject ?: return
    // A variant this host does not know is still dispatched, wrapped as unknown.
    val action = runCatching { AirAhpWire.JSON.decodeFromJsonElement(StateAction.serializer(), raw) }.getOrNull()
                 ?: StateActionUnknown(raw)
    // Without a router every action is refused with NO_WRITER, yet it is still echoed back
    // carrying that reason.
    val outcome = router?.dispatch(channel, action)
                  ?: AirAhpActionRouter.Outcome.Refused(NO_WRITER)
    val rejection = (outcome as? AirAhpActionRouter.Outcome.Refused)?.reason
    // Every echoed action, refused or not, consumes a serverSeq.
    val envelope = ActionEnvelope(stateChannel = channel, action = action,
                                  serverSeq = sequence.allocate(),
                                  origin = ActionOrigin(client, clientSeq), rejectionReason = rejection)
    // A rejected action changes nothing, so it stays out of the journal.
    if (rejection == null) replay.record(client, envelope)
    emit(AirAhpOutgoing.Notify("action", encode(ActionEnvelope.serializer(), envelope)))
  }

  /** Opens a session into the catalogue. */
  private suspend fun createSession(id: Long, params: JsonObject): List<AirAhpOutgoing> {
    val uri = channelUri(params) ?: return listOf(invalidParams(id, "createSession requires channel"))
    val channel = AirAhpChannel.parse(uri)
    if (channel !is AirAhpChannel.Session) {
      return listOf(invalidParams(id, "createSession requires a session channel, not $uri"))
    }
    try {
      // Only the first working directory picks the project. If none is given, projectId is null.
      catalog.createSession(uuid = channel.uuid,
                            projectId = stringListOrNull(params, "workingDirectories")
                              ?.firstOrNull()
                              ?.let { AirAhpSessionMapping.projectIdOf(it) },
                            provider = stringOrNull(params, "provider"))
    }
    catch (refusal: AirAhpRefusal) {
      return listOf(AirAhpOutgoing.Failure(id, refusal.code, refusal.message))
    }
    return listOf(AirAhpOutgoing.Result(id, JsonNull))
  }

  /**
   * Archives a session by its channel, one dispose at a time; a session the catalogue
   * does not resolve is answered `Session not found`.
   */
  private suspend fun disposeSession(id: Long, params: JsonObject): List<AirAhpOutgoing> {
    val uri = channelUri(params) ?: return listOf(invalidParams(id, "disposeSession requires channel"))
    val uuid = (AirAhpChannel.parse(uri) as? AirAhpChannel.Session)?.uuid
               ?: return listOf(AirAhpOutgoing.Failure(id, -32001, "Session not found: $uri"))
    // Serialises resolve and archive, so a second dispose of the same session sees the first one's
    // effect.
    return disposeLock.withLock {
      val ref = catalog.resolve(uuid)
                ?: return@withLock listOf(AirAhpOutgoing.Failure(id, -32001, "Session not found: $uri"))
      try {
        (router ?: throw AirAhpRefusal(-32603, "this host disposes nothing")).archive(ref, uri)
      }
      catch (refusal: AirAhpRefusal) {
        return@withLock listOf(AirAhpOutgoing.Failure(id, refusal.code, refusal.message))
      }
      // Disposal runs outside the emission order, so the subscription change is held to stay
      // ordered with emitted events.
      emissionOrder.hold {
        // The archived session's subscription is dropped from this connection too.
        if (subscriptionSet.remove(uri)) publishSubscriptions()
      }
      listOf(AirAhpOutgoing.Result(id, JsonNull))
    }
  }

  private fun listSessions(id: Long, params: JsonObject): List<AirAhpOutgoing> {
    if (channelUri(params) != "ahp-root://") {
      return listOf(invalidParams(id, "listSessions must target ahp-root://"))
    }
    // toInt keeps the low 32 bits of the limit, so a limit of 4294967297 becomes 1.
    val page = state.listSessions(limit = longOrNull(params, "limit")?.toInt(), cursor = stringOrNull(params, "cursor"))
    onCatalogueDelivered(page.listed)
    return listOf(AirAhpOutgoing.Result(id, encode(ListSessionsResult.serializer(), page.result)))
  }

  private fun fetchTurns(id: Long, params: JsonObject): List<AirAhpOutgoing> {
    val uri = channelUri(params) ?: return listOf(invalidParams(id, "fetchTurns requires channel"))
    val channel = AirAhpChannel.parse(uri)
    // Only a chat channel the catalogue still holds is served. A session channel falls through to
    // -32008.
    if (channel is AirAhpChannel.Chat && state.chatSnapshot(channel.uuid, sequence.current) != null) {
      val actions = try {
        state.turnsLoadedActions(channel.uuid, cursor = stringOrNull(params, "cursor"))
      }
      catch (refusal: AirAhpRefusal) {
        return listOf(AirAhpOutgoing.Failure(id, refusal.code, refusal.message))
      }
      // Each loaded action gets its own serverSeq and is journalled, so a later replay includes
      // it.
      val loaded = actions.map { action ->
        // A loaded page carries no client origin.
        val envelope = ActionEnvelope(stateChannel = uri, action = action, serverSeq = sequence.allocate())
        clientId?.let { replay.record(it, envelope) }
        AirAhpOutgoing.Notify("action", encode(ActionEnvelope.serializer(), envelope))
      }
      // The notifications precede the result. Three loaded actions produce four frames, the empty
      // result last.
      return loaded + AirAhpOutgoing.Result(id, JsonObject(emptyMap()))
    }
    return listOf(AirAhpOutgoing.Failure(id, -32008, "Chat not served by this host: $uri"))
  }

  /** The channel's snapshot at the host's head, or null when this host serves no such channel. */
  private fun snapshotFor(uri: String, fromSeq: Long): Snapshot? = when (val channel = AirAhpChannel.parse(uri)) {
    // The root always has a snapshot, and every call reports it through onRootDelivered.
    AirAhpChannel.Root -> state.rootSnapshot(fromSeq).also { snapshot ->
      (snapshot.state as? SnapshotState.Root)?.let { onRootDelivered(it.value) }
    }
    is AirAhpChannel.Session -> state.sessionSnapshot(channel.uuid, fromSeq)?.also(::recordBaseline)?.snapshot
    is AirAhpChannel.Chat -> state.chatSnapshot(channel.uuid, fromSeq)?.also(::recordBaseline)?.snapshot
    is AirAhpChannel.Unserved -> null
  }

  /**
   * Whether the catalogue still holds what the channel names, so a reconnect does not
   * restore an audience for an archived session.
   */
  private fun canServe(uri: String): Boolean = when (val channel = AirAhpChannel.parse(uri)) {
    // Root is always servable. Unserved channels never are.
    AirAhpChannel.Root -> true
    is AirAhpChannel.Session -> state.sessionSnapshot(channel.uuid, sequence.current) != null
    is AirAhpChannel.Chat -> state.chatSnapshot(channel.uuid, sequence.current) != null
    is AirAhpChannel.Unserved -> false
  }

  /** What this connection will translate the session's live events against from now on. */
  private fun recordBaseline(delivered: AirAhpServedState.Delivered) {
    onSnapshotDelivered(delivered.sessionUri, delivered.chatUri, delivered.builtFrom)
  }

  private fun publishSubscriptions() {
    // Chat and root subscriptions are filtered out, though the callback is still invoked with the
    // session set.
    onSubscriptionsChanged(attachedSessions)
  }

  private fun invalidParams(id: Long, message: String) =
    AirAhpOutgoing.Failure(id, -32602, message)

  private fun <T> encode(serializer: SerializationStrategy<T>, value: T): JsonElement =
    AirAhpWire.JSON.encodeToJsonElement(serializer, value)

  private companion object {
    private val LOG = logger<AirAhpConnection>()

    /** The methods that may wait on the IDE, run in [requestScope] when there is one. */
    val METHODS_THAT_WAIT_ON_THE_IDE = setOf("createSession", "disposeSession")

    /** The requests answered directly rather than held by [emissionOrder]. */
    val METHODS_ANSWERED_OUTSIDE_THE_ORDER = METHODS_THAT_WAIT_ON_THE_IDE + "ping"

    /** The rejection reason when no router applies a dispatched action. */
    const val NO_WRITER = "this host applies no action dispatched by a client"
  }
}
