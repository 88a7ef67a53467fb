package com.intellij.air.backend.mobile.ahp

import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.shared.session.core.models.SessionProjection
import com.microsoft.agenthostprotocol.generated.ListSessionsResult
import com.microsoft.agenthostprotocol.generated.RootState
import com.microsoft.agenthostprotocol.generated.Snapshot
import com.microsoft.agenthostprotocol.generated.StateAction
import kotlinx.serialization.json.JsonElement

/**
 * What the connection serves to a client: the root state, the catalogue, per-session and per-chat
 * snapshots, terminals, changesets and resource readers.
 *
 * Session uuids are the kernel's `SessionRef.value`.
 */
interface AirAhpServedState {
  /** The root snapshot at `fromSeq`. */
  fun rootSnapshot(fromSeq: Long): Snapshot

  /** The root state as of now. */
  fun rootState(): RootState

  /** The mobile version meta a local client stamps onto its initialize. */
  fun mobileVersionMeta(): Map<String, JsonElement>

  /**
   * The snapshot at `fromSeq` and the projection it was built from, or null when the server
   * doesn't serve the session.
   */
  fun sessionSnapshot(uuid: String, fromSeq: Long): Delivered?

  /**
   * The chat-scoped snapshot for [uuid] at [fromSeq], optionally bounded to the newest [turns]
   * turns; otherwise the full chat is served.
   */
  fun chatSnapshot(uuid: String, fromSeq: Long, turns: Int? = null): ChatSnapshot

  /** Whether [uuid] is a chat this connection serves. */
  fun servesChat(uuid: String): Boolean

  /** One delivery for a session-scoped terminal the server holds. */
  class TerminalDelivered(
    val snapshot: Snapshot,
    /** The uri of the session the terminal belongs to. */
    val sessionUri: String,
    /** Where the held buffer lives. */
    val source: TerminalSource,
  )

  /** Where a delivered terminal's buffer is held. */
  sealed interface TerminalSource {
    /** A command terminal held by [AirAhpTerminals]. */
    class Command(val commandId: String, val delivered: AirAhpTerminals.Delivered) : TerminalSource

    /** A task terminal held by [AirAhpTaskTerminals]. */
    class Task(val uuid: String, val held: AirAhpTaskTerminals.Held) : TerminalSource
  }

  /**
   * The directory task's terminals ([AirAhpTaskTerminals.View]), null for anything else.
   */
  fun taskTerminalView(uuid: String): AirAhpTaskTerminals.View?
    = null

  /**
   * The snapshot for a terminal the server holds for [uuid]'s directory task
   * ([AirAhpTaskTerminals]) at [fromSeq], or null when there is none.
   */
  fun taskTerminalSnapshot(uuid: String, fromSeq: Long): TerminalDelivered?
    = null

  /** A session-scoped terminal the server holds ([AirAhpTerminals]), null if it doesn't serve it. */
  fun terminalSnapshot(channel: AirAhpChannel.Terminal, fromSeq: Long): TerminalDelivered?
    = null

  /** Whether the server holds [channel] to subscribe for. */
  fun hasTerminal(channel: AirAhpChannel.Terminal): Boolean
    = false

  /** The `ahp://` resource readers this connection serves; empty by default. */
  fun resourceReaders(): List<AirAhpResourceReader>
    = emptyList()

  /** Whether a connection should discover this surface's resources. False by default. */
  fun projectsOpening(): Boolean
    = false

  /** The root's `sessions` in order. */
  fun catalogueOrder(): List<SessionRef>

  /** The catalogue page rows of [order] starting at [from], capped at [limit] when given. */
  fun listSessions(order: List<SessionRef>, from: Int, limit: Int?): Listed

  /** One catalogue page: the wire result and what it was built from. */
  class Listed(
    val result: ListSessionsResult,
    val listed: List<AirAhpCatalogueRow>,
    val builtUnread: Set<SessionRef> = emptySet(),
    val builtTitles: Map<SessionRef, String> = emptyMap(),
    val listedRows: List<AirAhpListedSession> = emptyList(),
    val builtFacts: Map<SessionRef, AirAhpSummaryFacts> = emptyMap(),
  )

  /** The built half of a turns-older load: the actions and the next anchor above them. */
  class TurnsLoaded(val actions: List<StateAction>, val above: String?)

  /**
   * The older-page half of a turns-older load for [chatUuid] above [cursor].
   * [held] is a chat's retained-turn halves, when the caller has them.
   */
  fun turnsLoaded(chatUuid: String, cursor: String?, held: AirAhpChatMapping.Held? = null): TurnsLoaded

  /** One delivery of a session or chat snapshot and what it was built from. */
  class Delivered(
    val snapshot: Snapshot,
    val builtFrom: SessionProjection,
    val sessionUri: String,
    val chatUri: String,
    /** The correlator's delivered key for this session. */
    val agentKey: String? = null,
    /** The re-baseline if this load discovered one, else null. */
    val builtSession: AirAhpSessionBaseline? = null,
  ) : ChatSnapshot

  /**
   * A chat load has three outcomes: Delivered (which implements this interface), NotServed and
   * TooLarge. Unlike sessionSnapshot, chatSnapshot never returns null, so "not served" is a value
   * of its own. A `when` over these three needs no else branch, and a new variant makes every such
   * `when` fail to compile until it is handled. Delivered carries both the session and the chat
   * uri, so one result type serves both the session-scoped and the chat-scoped loads. Oversize is
   * kept apart from NotServed so a caller can report the overflow reason instead of treating the
   * chat as unknown.
   */
  sealed interface ChatSnapshot {
    /**
     * A singleton that compares by equality, so callers can test it with `==` or `is`. It means
     * the connection does not serve the uuid at all, matching a false from servesChat for the same
     * uuid. It is not used for a chat that exists but cannot be sent.
     */
    data object NotServed : ChatSnapshot
    /** The chat state tree overflowed the wire cap even trimmed to the newest turns;
     *  reported with its reason rather than conflated with `NotServed`. */
    data class TooLarge(val reason: String) : ChatSnapshot
  }

  /** The held changeset snapshot for [channel]; null when nothing is held. */
  fun changesetSnapshot(channel: AirAhpChannel.Changeset, fromSeq: Long): ChangesetDelivered?
    = null

  /**
   * The whole-session changeset the server holds for [channel]'s session, null when there is none
   * to offer.
   */
  fun sessionChangesetSnapshot(channel: AirAhpChannel.SessionChangeset, fromSeq: Long): SessionChangesetDelivered?
    = null

  /** Whether this server serves [channel]. */
  fun hasChangeset(channel: AirAhpChannel.Changeset): Boolean
    = false

  /** One delivery for a changeset channel: the built snapshot, the turn, and the source it was built from. */
  class ChangesetDelivered(
    val snapshot: Snapshot,
    val turn: AirAhpTurnChangesets.Turn,
    val builtFrom: AirAhpTurnChangesets.Source? = null,
  )

  /** One delivery for a session changeset: the built snapshot and the session it serves. */
  class SessionChangesetDelivered(val snapshot: Snapshot, val sessionUri: String)

}
