package com.intellij.air.backend.mobile.ahp

import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.shared.session.core.models.SessionProjection
import com.intellij.openapi.diagnostic.ControlFlowException
import com.microsoft.agenthostprotocol.generated.ProjectInfo
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CompletableDeferred
import org.jetbrains.annotations.TestOnly

/**
 * Maps sessions onto the uuids AHP speaks, thread ids onto the sessions
 * they created, and owns what a draft owns.
 */
class AirAhpSessionCatalog(
  private val sessions: AirAhpHostSessions,
  private val uuids: AirAhpSessionUuidStore,
  /** The standalone goal state, read through [goalOf]. */
  val goals: AirAhpGoalState = AirAhpGoalState(),
  /** The file links resolved for the sessions' messages. */
  private val fileLinks: AirAhpResolvedFileLinks = AirAhpResolvedFileLinks(),
  /** The sessions clients follow. */
  private val followed: AirAhpFollowedSessions = AirAhpFollowedSessions.NONE,
) {
  /** Seam for race tests: runs before a created draft is registered to its owner. */
  @Volatile
  private var beforeDraftRegistered: () -> Unit = {}

  /** Seam for race tests: runs after a created draft is registered to its owner. */
  @Volatile
  private var afterDraftRegistered: () -> Unit = {}

  private val creating = ConcurrentHashMap<String, Creation>()
  private val createdSessionsByUuid = ConcurrentHashMap<String, SessionRef>()
  private val draftsByClient = ConcurrentHashMap<String, MutableSet<SessionRef>>()
  private val draftLock = Any()
  private val asyncTaskStarts = ConcurrentHashMap<String, String>()
  private val asyncTasks = ConcurrentHashMap<String, AsyncTaskTarget>()
  private val disposedTaskTerminals: MutableSet<String> = ConcurrentHashMap.newKeySet()
  private val opening = ConcurrentHashMap<SessionRef, CompletableDeferred<AirAhpListedOpen>>()
  private val sessionsByUuid = ConcurrentHashMap<String, SessionRef>()
  private val sessionReads = AirAhpItemReads<SessionRef>()
  private val workerChats = ConcurrentHashMap<String, ChatTarget>()
  private val rootChats = ConcurrentHashMap<String, SessionRef>()
  private val fallbackReported: ConcurrentHashMap.KeySetView<SessionRef, Boolean> = ConcurrentHashMap.newKeySet()

  @TestOnly
  fun onDraftRegistration(before: () -> Unit = {}, after: () -> Unit = {}) {
    beforeDraftRegistered = before
    afterDraftRegistered = after
  }

  fun uriOf(ref: SessionRef): String = "ahp-session:/${sessionUuidOf(ref)}"

  /** The wire address of a session's top-level chat. */
  fun chatUriOf(ref: SessionRef): String = "ahp-chat:/${sessions.mintChatUuid(ref)}"

  /**
   * The wire address of a session's subagent chat by agent key,
   * remembered so [resolveChat] can map it back.
   */
  fun subagentChatUriOf(
    ref: SessionRef,
    agentKey: String,
  ): String {
    val uuid = sessions.mintSubagentChatUuid(ref, agentKey)
    // Cached so resolveChat can map the uuid back without searching projections.
    workerChats[uuid] = ChatTarget(ref, agentKey)
    return "ahp-chat:/$uuid"
  }

  /**
   * The wire address of a session's subagent chat for a caller holding only
   * the session uri; see [resolveChat]. A malformed uri resolves to null
   * exactly like an unknown one.
   */
  fun subagentChatUriOf(
    sessionUri: String,
    agentKey: String,
  ): String? =
    AirAhpChannel.parse(sessionUri).let { it as? AirAhpChannel.Session }?.uuid?.let { resolve(it) }
      ?.let { subagentChatUriOf(it, agentKey) }

  /** Reads the tool output a session recorded. */
  fun outputReaderOf(ref: SessionRef): AirAhpOutputReader =
    AirAhpOutputReader { chains, request -> sessions.readOutput(ref, chains, request) }

  /** Names the terminals a session served, under its session uri. */
  fun terminalNamerOf(ref: SessionRef): (String) -> String = AirAhpTerminals.namerOf(uriOf(ref))

  /** The file links of a session's messages, keyed by its session uuid. */
  fun fileLinksOf(ref: SessionRef): AirAhpFileLinks = fileLinksOf(ref, sessionUuidOf(ref))

  /**
   * The file links of the session a published uri names. An unknown uri
   * resolves to none, like an unparsable one.
   */
  fun fileLinksOf(sessionUri: String): AirAhpFileLinks? =
    (AirAhpChannel.parse(sessionUri) as? AirAhpChannel.Session)?.uuid?.let {
      val ref = resolve(it) ?: return null
      fileLinksOf(ref, it)
    }

  private fun fileLinksOf(
    ref: SessionRef,
    uuid: String,
  ): AirAhpFileLinks =
    AirAhpFileLinks(
      sessionUuid = uuid,
      issueLinks = sessions.issueLinksOf(ref),
      targets = AirAhpSessionFileLinkTargets(ref, fileLinks, sessions),
    )

  /** Whether the resolved file links tie [uri] to one of [refs]. */
  fun messagesLink(
    uri: String,
    refs: Collection<SessionRef>,
  ): Boolean = fileLinks.links(uri, refs)

  /**
   * The tool output behind a published session uri, for a caller holding
   * only that uri. An unparsable or unknown uri reads nothing.
   */
  fun outputReaderOf(sessionUri: String): AirAhpOutputReader {
    val ref = (AirAhpChannel.parse(sessionUri) as? AirAhpChannel.Session)?.uuid?.let { resolve(it) }
    if (ref == null) {
      LOG.warn("AHP: no served session has $sessionUri, so its chats carry no tool output")
      return AirAhpOutputReader.NONE
    }
    return outputReaderOf(ref)
  }

  /**
   * The uuid of an async task of a session, remembered so
   * [resolveAsyncTask] can map it back.
   */
  fun asyncTaskUuidOf(
    ref: SessionRef,
    asyncTaskId: String,
  ): String {
    val uuid = sessions.mintAsyncTaskUuid(ref, asyncTaskId)
    // Cached so resolveAsyncTask can map the uuid back without searching projections.
    asyncTasks[uuid] = AsyncTaskTarget(ref, asyncTaskId)
    return uuid
  }

  /** The same for a caller holding only the session uri; null for an unparsable or unknown uri. */
  fun asyncTaskUuidOf(
    sessionUri: String,
    asyncTaskId: String,
  ): String? =
    (AirAhpChannel.parse(sessionUri) as? AirAhpChannel.Session)?.uuid?.let { resolve(it) }
      ?.let { asyncTaskUuidOf(it, asyncTaskId) }

  /** The async task a minted uuid names, unless its terminal was disposed. */
  fun resolveAsyncTask(uuid: String): AsyncTaskTarget? {
    // The in-memory set answers disposes made since start, even when recording them failed.
    if (uuid in disposedTaskTerminals) return null
    val target =
      resolveMinted(
        uuid,
        asyncTasks,
        AsyncTaskTarget::ref,
        AirAhpAsyncTasks::taskIds,
        sessions::mintAsyncTaskUuid,
        ::AsyncTaskTarget,
      ) ?: return null
    // The persisted record covers terminals disposed before a restart.
    return target.takeUnless { uuids.isTaskTerminalDisposed(uuid, it.ref) }
  }

  /**
   * A dispose commits in memory first; failing to record it only logs,
   * so the terminal is served again after a restart.
   */
  fun disposeTaskTerminal(
    uuid: String,
    ref: SessionRef,
  ) {
    // Committed in memory first, so resolveAsyncTask refuses the terminal at once whether or not
    // the record below succeeds.
    disposedTaskTerminals += uuid
    try {
      uuids.disposeTaskTerminal(uuid, ref)
    } catch (e: IOException) {
      LOG.warn(
        "AHP cannot record the dispose of the task terminal $uuid; it is served again after a restart",
        e,
      )
    }
  }

  /**
   * The terminal's stable start: the first real candidate offered for a
   * task wins, while the epoch placeholder only reads what was recorded.
   */
  fun asyncTaskStartOf(
    uuid: String,
    candidate: String,
  ): String =
    if (candidate == AirAhpWire.isoTimestamp(0L)) {
      // The epoch placeholder is never recorded, so it cannot win the race against a real start
      // that is offered later.
      asyncTaskStarts[uuid] ?: candidate
    } else {
      // The first real candidate sticks. With starts A then B offered for one uuid, both calls
      // return A.
      asyncTaskStarts.putIfAbsent(uuid, candidate) ?: candidate
    }

  /** Whether the session is published as a catalogue row. */
  fun lists(ref: SessionRef): Boolean {
    val served = sessions.exposureOf(ref) ?: return false
    return rowOf(sessions, served)?.projection?.published == true
  }

  /** Which of these sessions the desktop marks unread. */
  fun unreadOf(refs: Collection<SessionRef>): Set<SessionRef> = sessions.unreadOf(refs)

  /** Desktop unread, unless the row shows as working in the mobile catalogue. */
  fun shownUnread(
    row: AirAhpCatalogueRow,
    desktopUnread: Boolean,
  ): Boolean = desktopUnread && !row.isWorkingInMobileCatalogue()

  fun shownUnreadOf(rows: List<AirAhpCatalogueRow>): Set<SessionRef> {
    val desktopUnread = unreadOf(rows.map { it.ref })
    val unread = HashSet<SessionRef>()
    for (row in rows) {
      if (shownUnread(row, row.ref in desktopUnread)) unread.add(row.ref)
    }
    return unread
  }

  fun shownUnread(
    ref: SessionRef,
    projection: SessionProjection,
    desktopUnread: Boolean,
  ): Boolean {
    if (!desktopUnread) return false
    // A live session is judged by its whole projection, any other by its compact row.
    if (sessions.ownedByLiveRuntime(ref)) {
      return shownUnread(AirAhpCatalogueRow.Whole(ref, projection), true)
    }
    // A session without a compact row stays unread.
    return sessions.compactRow(ref)?.let { shownUnread(it, true) } ?: true
  }

  /** The title mobile presents for a session row, delegating to the host. */
  fun presentedTitleOf(
    ref: SessionRef,
    title: String,
  ): String = sessions.presentedTitleOf(ref, title)

  /** The frozen draft-plan fact behind the published planning field. */
  fun draftPlanOf(ref: SessionRef): Boolean? = sessions.draftPlanOf(ref)

  /** Standalone AHP goal state. */
  fun goalOf(ref: SessionRef): Boolean = goals.isOn(ref)

  /** The live change set of a session. */
  fun sessionChangesOf(ref: SessionRef): AirAhpSessionChanges? = sessions.sessionChangesOf(ref)

  /** The changes and cost summary a session row publishes. */
  fun summaryFactsOf(ref: SessionRef): AirAhpSummaryFacts =
    AirAhpSummaryFacts(
      changes = sessionChangesOf(ref)?.let(AirAhpSessionChangesets::summaryOf),
      cost = sessions.sessionCostOf(ref),
    )

  fun sendBlockerOf(
    ref: SessionRef,
    projection: SessionProjection,
  ): AirAhpSendBlocker = sessions.sendBlockerOf(ref, projection)

  /**
   * Materialises a listed session as a live runtime, at most once per
   * session: concurrent callers asking for one session join one open.
   * Null when the uuid already names a served session or no listed one.
   */
  suspend fun openListed(uuid: String): AirAhpListedOpen? {
    // Loops only so that a joiner whose shared open was interrupted can start over. Each pass
    // probes again, so a session that became served meanwhile returns null rather than being
    // opened twice.
    while (true) {
      if (resolve(uuid) != null) return null
      val listed = resolveListed(uuid) ?: return null
      // An archived session is refused with a message instead of being opened.
      if (listed.row.archived) return AirAhpListedOpen.Refused("Reopen this session first")
      val mine = CompletableDeferred<AirAhpListedOpen>()
      // Only the caller whose deferred is stored runs the open. Every other caller for the same
      // ref awaits that deferred, which keeps it to one open per session.
      val running = opening.putIfAbsent(listed.ref, mine)
      if (running != null) return try {
        running.await()
      } catch (t: Throwable) {
        // An interrupted joined open is probed again; any other failure propagates.
        if (failureUnlessCallerCancelled(t) is AirAhpFailure.Interrupted) continue else throw t
      }
      val o = try {
        sessions.openListed(listed)
      } catch (t: Throwable) {
        // Completing exceptionally hands the same failure to every joiner. The two-argument remove
        // clears only this caller's gate, so a later open can start fresh.
        mine.completeExceptionally(t)
        opening.remove(listed.ref, mine)
        throw t
      }
      try {
        mine.complete(o)
      } catch (t: Throwable) {
        mine.completeExceptionally(t)
        opening.remove(listed.ref, mine)
        throw t
      }
      // The gate is cleared only after completion, so a caller arriving now sees the session as
      // served and gets null.
      opening.remove(listed.ref, mine)
      return o
    }
  }

  /** Finds a listed session by its minted session or chat uuid. */
  fun resolveListed(uuid: String): AirAhpListedSession? =
    sessions.listed().firstOrNull {
      // Matches either the session uuid or its chat uuid, so a client holding either one can open
      // the session.
      sessions.mintUuid(it.ref) == uuid || sessions.mintChatUuid(it.ref) == uuid
    }

  fun forbiddenActions(
    ref: SessionRef,
    projection: SessionProjection,
  ): Set<String> = sessions.forbiddenActions(ref, projection)

  fun forbiddenActions(ref: SessionRef): Set<String> =
    if (sessions.exposureOf(ref) is AirAhpServedSession.Done) {
      // A done session is judged by its compact row's projection. Without a compact row it forbids
      // nothing.
      sessions.compactRow(ref)?.let { sessions.forbiddenActions(ref, it.projection) }.orEmpty()
    } else {
      sessions.forbiddenActions(ref, sessions.projection(ref))
    }

  /** Null for a session without a project; the name falls back to the project id. */
  fun projectOf(ref: SessionRef): ProjectInfo? {
    val id = sessions.projectIdOf(ref) ?: return null
    val name = sessions.projectNameOf(ref) ?: id
    return AirAhpSessionMapping.projectInfo(id, name)
  }

  /**
   * Uuid to session: a created session first, then a remembered one while
   * it is still exposed, then the served sessions and the persisted addresses.
   */
  fun resolve(uuid: String): SessionRef? {
    // Created sessions win over everything else, even before they show up among the served
    // sessions.
    createdSessionsByUuid[uuid]?.let { return it }
    val remembered = sessionsByUuid[uuid]
    // A remembered session whose exposure is gone falls through to a fresh search instead of being
    // returned stale.
    if (remembered != null && sessions.exposureOf(remembered) != null) return remembered
    val served = sessions.served().map { it.ref }
    val ref =
      run {
        served.firstOrNull { sessions.mintUuid(it) == uuid }
        // Otherwise ask the persisted addresses, once per distinct path key.
          ?: served
            .map { it.pathKey }
            .distinct()
            .firstNotNullOfOrNull { pathKey -> uuids.resolve(uuid, pathKey) }
      } ?: return null
    // Cached, so later lookups of this uuid skip the mint and persisted scans.
    sessionsByUuid[uuid] = ref
    return ref
  }

  /** The session whose top-level chat a changeset uri names. */
  fun rootChatOf(channel: AirAhpChannel.Changeset): SessionRef? = resolveChat(channel.chatUuid)?.takeIf { !it.isWorker }?.ref

  /** A chat uuid names the root chat (null agent) or one subagent's. */
  fun resolveChat(uuid: String): ChatTarget? {
    servedRootChatOf(uuid)?.let { return ChatTarget(it, null) }
    return resolveMinted(
      uuid,
      workerChats,
      ChatTarget::ref,
      AirAhpSubagentChats::agentKeys,
      sessions::mintSubagentChatUuid,
      ::ChatTarget,
    )
  }

  private fun servedRootChatOf(uuid: String): SessionRef? {
    val remembered = rootChats[uuid]
    // Same rule as in resolve: a cached root chat counts only while its session is still exposed.
    if (remembered != null && sessions.exposureOf(remembered) != null) return remembered
    val ref = sessions.served().firstNotNullOfOrNull { it.ref.takeIf { ref -> sessions.mintChatUuid(ref) == uuid } } ?: return null
    rootChats[uuid] = ref
    return ref
  }

  /**
   * Whether the session is in memory: it is followed, or it is active and
   * owned by a live runtime.
   */
  fun inMemory(
    session: AirAhpServedSession,
    followed: Set<SessionRef>,
  ): Boolean =
    session.ref in followed || (session is AirAhpServedSession.Active && sessions.ownedByLiveRuntime(session.ref))

  fun followedSessions(): Set<SessionRef> = followed.followedSessions()

  /**
   * Resolves a minted uuid: a cached target is served while its session is
   * still exposed; otherwise the in-memory sessions' keys are searched.
   */
  private inline fun <T> resolveMinted(
    uuid: String,
    cache: ConcurrentHashMap<String, T>,
    refOf: (T) -> SessionRef,
    keysOf: (SessionProjection) -> Iterable<String>,
    mint: (SessionRef, String) -> String,
    targetOf: (SessionRef, String) -> T,
  ): T? {
    cache[uuid]?.let { target ->
      val ref = refOf(target)
      // A cached target whose session is no longer exposed resolves to null without searching. A
      // failed read counts as not exposed.
      return target.takeIf { readOfSession(ref) { sessions.exposureOf(ref) } != null }
    }
    val followed = followedSessions()
    // Only in-memory sessions are searched, since their projections hold the keys to mint against.
    sessions.served().filter { inMemory(it, followed) }.forEach { session ->
      val ref = session.ref
      // A session whose projection cannot be read is skipped rather than failing the whole lookup.
      val projection = readOfSession(ref) { sessions.projection(ref) } ?: return@forEach
      val key = keysOf(projection).firstOrNull { mint(ref, it) == uuid }
      if (key != null) return targetOf(ref, key).also { cache[uuid] = it }
    }
    return null
  }

  private fun <T> readOfSession(
    ref: SessionRef,
    read: () -> T,
  ): T? =
    when (val result = sessionReads.read(ref, "the session ${ref.localSessionId.value} for a lookup, so its targets are gone", read)) {
      is AirAhpItemRead.Read -> result.value
      AirAhpItemRead.Failed -> null
    }

  /**
   * The uuid a session speaks: the one the persisted map already holds
   * for it, or else its host-minted uuid.
   */
  private fun sessionUuidOf(ref: SessionRef): String {
    // A persisted address for this session wins over the host-minted uuid.
    uuids
      .all(ref.pathKey)
      .entries
      .firstOrNull { (_, owner) -> owner == ref }
      ?.let { return it.key }
    // Logged at most once per session, and only for sessions this catalog created.
    if (ref in createdSessionsByUuid.values && fallbackReported.add(ref)) {
      LOG.info(
        "AHP session ${ref.localSessionId.value} has no readable device-chosen address; it is published under its host address",
      )
    }
    return sessions.mintUuid(ref)
  }

  /**
   * Creates a session for [uuid]. Creations of one uri run one at a time,
   * and a uri that already resolves is refused. A draft is registered to
   * its owner unless its creation was abandoned meanwhile.
   */
  suspend fun createSession(
    uuid: String,
    projectId: String,
    provider: String?,
    draftOwner: String? = null,
  ): SessionRef {
    val creation = Creation(draftOwner)
    // Waits for a running creation of the same uri to finish, then tries again.
    while (true) {
      // A running creation of the same uri parks this one until it finishes. The loop then
      // retries, because another waiter may claim the gate first.
      val existing = creating.putIfAbsent(uuid, creation) ?: break
      existing.finished.await()
    }
    val ref =
      try {
        // Checked inside the gate, so a second creation of a uri that the first one just
        // registered is refused with -32003.
        if (resolve(uuid) != null) throw alreadyExists(uuid)
        sessions.createThread(projectId, provider, draftOwner != null)
      } catch (t: Throwable) {
        creating.remove(uuid, creation)
        creation.finished.complete(Unit)
        throw t
      }
    try {
      if (draftOwner != null) {
        val abandoned =
          try {
            beforeDraftRegistered()
            // This lock is shared with abandonCreation and clientGone. Either the abandon lands
            // first and this step sees it and disposes the draft, or the registration lands first
            // and the abandon finds it in registered or draftsByClient and disposes it. The draft
            // is never left registered to a gone owner.
            synchronized(draftLock) {
              creation.abandoned
                .also {
                  if (!it) {
                    uuids.remember(uuid, ref)
                    createdSessionsByUuid[uuid] = ref
                    creation.registered = ref
                    draftsByClient.computeIfAbsent(draftOwner) { ConcurrentHashMap.newKeySet() }.add(ref)
                  }
                }
            }
          } catch (t: Throwable) {
            // A failure while registering still disposes the thread it created. A dispose failure
            // is attached as suppressed, so the original error is the one thrown.
            runCatching { sessions.disposeDraft(ref) }
              .exceptionOrNull()
              ?.let(t::addSuppressed)
            throw t
          }
        if (abandoned) {
          sessions.disposeDraft(ref)
          throw AirAhpRefusal(
            -32001,
            "the draft ahp-session:/$uuid was disposed while it was being created",
          )
        }
        // Runs outside the lock, after the draft is visible to its owner.
        afterDraftRegistered()
      } else {
        uuids.remember(uuid, ref)
        createdSessionsByUuid[uuid] = ref
      }
    } catch (t: Throwable) {
      // Releases the uri gate so waiting creations go on.
      creating.remove(uuid, creation)
      creation.finished.complete(Unit)
      throw t
    }
    // The gate is removed before finished completes, so woken waiters retrying putIfAbsent never
    // meet this stale entry.
    creating.remove(uuid, creation)
    creation.finished.complete(Unit)
    return ref
  }

  /**
   * Abandons an in-flight draft creation; a draft it already registered
   * is taken from its owner and disposed.
   */
  fun abandonCreation(uuid: String): Boolean {
    // A creation that has no draft owner cannot be abandoned, and neither can a uuid with nothing
    // in flight. Both give false.
    val creation = creating[uuid] ?: return false
    val owner = creation.draftOwner ?: return false
    val claimed =
      synchronized(draftLock) {
        // Setting the flag and taking the registered draft happen in one step under the lock. The
        // dispose then runs outside it.
        creation.abandoned = true
        creation.registered?.also { draftsByClient[owner]?.remove(it) }
      }
    claimed?.let { disposeDraft(it) }
    return true
  }

  private fun alreadyExists(uuid: String): AirAhpRefusal =
    AirAhpRefusal(
      -32003,
      "Session already exists: ahp-session:/$uuid",
    )

  private class Creation(
    val draftOwner: String?,
  ) {
    var abandoned = false
    val finished = CompletableDeferred<Unit>()
    var registered: SessionRef? = null
  }

  /** Opens a project on the host. */
  suspend fun openProject(projectId: String) {
    sessions.openProject(projectId)
  }

  /** A client left: its drafts are disposed. */
  fun clientLeft(clientKey: String) = disposeDrafts(clientGone(clientKey))

  /**
   * Marks the client's in-flight creations abandoned and takes its
   * registered drafts in one step.
   */
  fun clientGone(clientKey: String): Collection<SessionRef> {
    val drafts =
      synchronized(draftLock) {
        // Marking creations and taking the registered drafts under one lock means each of this
        // client's drafts is either in the returned set or sees abandoned and disposes itself.
        creating.values.forEach { if (it.draftOwner == clientKey) it.abandoned = true }
        draftsByClient.remove(clientKey)
      }
    return drafts.orEmpty()
  }

  fun disposeDrafts(drafts: Collection<SessionRef>) {
    drafts.forEach { ref ->
      try {
        disposeDraft(ref)
      } catch (t: Exception) {
        // Control-flow exceptions still propagate. Other failures are only logged, so the
        // remaining drafts are still disposed.
        if (t is ControlFlowException) throw t
        LOG.warn("[$ref] could not dispose the draft of a client that left", t)
      }
    }
  }

  /** Disposes a draft, forgetting its addresses once it is gone. */
  fun disposeDraft(ref: SessionRef): AirAhpDraftDisposal = sessions.disposeDraft(ref) { forget(ref) }

  private fun forget(ref: SessionRef) {
    draftsByClient.values.forEach { it.remove(ref) }
    val created = createdSessionsByUuid.filterValues { it == ref }
    // The two-argument remove forgets the persisted address only if the uuid still maps to this
    // session.
    created.keys.forEach { uuid ->
      if (createdSessionsByUuid.remove(uuid, ref)) uuids.forget(uuid, ref)
    }
    sessionsByUuid.values.removeIf { it == ref }
    goals.forget(ref)
  }
}
