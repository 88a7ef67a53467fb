/*
 * Builds the protocol snapshots that the AHP server serves (root, session, chat, command and task
 * terminals, turn and session changesets) and the paged session catalogue, all from the host's
 * sessions, catalogue and feeds. Almost every request resolves a uuid or channel through the
 * catalogue to a SessionRef, reads that session's projection from the feeds, and maps it through a
 * mapping helper into a Snapshot stamped with the caller's fromSeq. Snapshot builders read through
 * feeds.follow, while checks such as servesChat and reads such as turnsLoaded or taskTerminalView
 * use feeds.projection. The catalogue is served in two calls: catalogueOrder fixes the order of
 * refs, and listSessions cuts one page from that order. The only state this class holds is the
 * fixed list of resource readers and the per-task read ledger used by the task terminal methods.
 */
package com.intellij.air.backend.mobile.ahp

import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.ManagedSkillService
import com.intellij.air.shared.session.core.models.SessionProjection
import com.microsoft.agenthostprotocol.generated.AgentInfo
import com.microsoft.agenthostprotocol.generated.ConfigSchema
import com.microsoft.agenthostprotocol.generated.ListSessionsResult
import com.microsoft.agenthostprotocol.generated.RootConfigState
import com.microsoft.agenthostprotocol.generated.RootState
import com.microsoft.agenthostprotocol.generated.SessionState
import com.microsoft.agenthostprotocol.generated.SessionSummary
import com.microsoft.agenthostprotocol.generated.Snapshot
import com.microsoft.agenthostprotocol.generated.SnapshotState
import com.microsoft.agenthostprotocol.generated.StateActionChatTurnsLoaded
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

/**
 * What the AHP server serves out of the host's view: the root, sessions, chats, terminals and
 * changesets as protocol snapshots, plus the catalogue of sessions and its pages.
 */
internal class AirAhpHostState(
  private val sessions: AirAhpHostSessions,
  private val catalog: AirAhpSessionCatalog,
  private val feeds: AirAhpSessionFeeds,
  private val chatMapping: AirAhpChatMapping = AirAhpChatMapping(),
  private val agents: () -> List<AgentInfo> = { emptyList() },
  /** The projects published in the root `_meta`. */
  private val projects: () -> List<AirAhpProjectInfo> = { emptyList() },
  /** The seed of the new-session settings in the root configuration; null leaves them out. */
  private val newSession: () -> AirAhpNewSession? = { null },
  /** The mobile version matrix; null leaves it out of the root `_meta`. */
  private val mobileVersions: (() -> AirAhpServer.MobileVersions)? = null,
  /** The host's creation-error ledger, passed to each served session's state. */
  private val creationErrors: AirAhpCreationErrors = AirAhpCreationErrors(),
  /** The running shell commands, listed in the root state. */
  private val runningTerminals: AirAhpRunningTerminals = AirAhpRunningTerminals(),
  /** The managed skills, merged into each session's skills. */
  private val managedSkills: ManagedSkillService,
  private val sessionList: AirAhpSessionListSettings? = null,
) : AirAhpServedState {
  /** The resource routes, one reader per kind of source URI. */
  private val resourceReaders: List<AirAhpResourceReader> = listOf(
    AirAhpStoredAttachmentReader(sessions, catalog, feeds::projection),
    AirAhpHostFileReader(sessions, catalog, feeds::projection),
    AirAhpTurnContentReader(sessions, catalog, feeds::projection),
    AirAhpToolEditContentReader(catalog, feeds::projection),
    AirAhpSessionContentReader(sessions, catalog),
  )

  /** Reads of the sessions behind task terminals, keyed by the task uuid. */
  private val taskTerminalReads = AirAhpItemReads<String>()

  override fun rootSnapshot(fromSeq: Long): Snapshot = Snapshot(
    resource = "ahp-root://",
    state = SnapshotState.Root(rootState()),
    fromSeq = fromSeq,
  )

  override fun projectsOpening(): Boolean = sessions.projectsOpening()

  override fun rootState(): RootState {
    // The agents are read once, so the agents field and the config schema are built from the same
    // list even if the supplier would answer differently on a second call.
    val offered = agents()
    // Only served sessions of the Active kind are counted; other served sessions and sessions that
    // are merely listed add nothing.
    return RootState(
      agents = offered,
      activeSessions = sessions.served().count { it is AirAhpServedSession.Active }.toLong(),
      terminals = runningTerminals.all(),
      // The config schema offers only the agents offered in this snapshot.
      config = rootConfig(offered),
      _meta = ijMeta(mobileVersionMeta()) {
        // projectsMeta returns an object that itself holds a "projects" array, so the root _meta
        // carries projects nested as projects.projects.
        put("projects", projectsMeta(projects()))
      },
    )
  }

  /**
   * The root configuration: the new-session settings and the session list settings, or null when
   * neither is offered.
   */
  private fun rootConfig(offered: List<AgentInfo>): RootConfigState? {
    // Null when the host offers no new-session seed; the schema then has no new-session properties
    // or values.
    val newSessionPart = newSession()?.let { AirAhpRootConfig.of(it, offered) }
    val settings = sessionList
    val properties = buildMap {
      // Session list properties are put after the new-session ones, so if both define the same
      // key, the session list definition wins; values follow the same order.
      newSessionPart?.let { putAll(it.schema.properties) }
      if (settings != null) putAll(AirAhpSessionListConfig.properties())
    }
    val values = buildMap {
      newSessionPart?.let { putAll(it.values) }
      // Values are taken from the settings' current state each time the root state is built.
      if (settings != null) putAll(AirAhpSessionListConfig.valuesOf(settings.state.value))
    }
    // Whether to return a configuration depends on properties alone, so with no seed and no
    // session list settings the root has no config at all.
    if (properties.isEmpty()) return null
    return RootConfigState(
      schema = ConfigSchema(
        type = "object",
        properties = properties,
      ),
      values = values,
    )
  }

  /** The mobile version matrix for the root `_meta`, or an empty map when the host gave none. */
  override fun mobileVersionMeta(): Map<String, JsonElement> {
    // The supplier is invoked on each call, so the matrix reflects the host's values at the time
    // the root state is built.
    val versions = mobileVersions ?: return emptyMap()
    return mapOf("x-air-mobile-version" to mobileVersionsMeta(versions()))
  }

  /** Latest snapshot of a session, with the baseline it was built from. */
  override fun sessionSnapshot(uuid: String, fromSeq: Long): AirAhpServedState.Delivered? {
    // An unknown session uuid gives null rather than an empty snapshot.
    val ref = catalog.resolve(uuid) ?: return null
    val projection = feeds.follow(ref)
    val sessionUri = "ahp-session:/$uuid"
    val chatUri = catalog.chatUriOf(ref)
    // The baseline is computed once and used both for the session state in the snapshot and in the
    // Delivered result, so the two always agree. The unread flag asks unreadOf about a one-element
    // list and passes the answer to shownUnread along with the projection.
    val baseline = AirAhpSessionBaseline(
      unread = catalog.shownUnread(ref, projection, unread = ref in catalog.unreadOf(listOf(ref))),
      title = sessions.presentedTitleOf(ref, projection.thread.title),
      skills = AirAhpSkills.of(projection, managedSkills),
      changesets = AirAhpSessionChangesets.catalogueOf(sessionUri, catalog.sessionChangesOf(ref)),
      sendBlocker = catalog.sendBlockerOf(ref, projection),
      draftPlan = catalog.draftPlanOf(ref),
      goal = catalog.goalOf(ref),
    )
    // Besides the snapshot, the result returns the projection, URIs and baseline it was built
    // from.
    return AirAhpServedState.Delivered(
      snapshot = Snapshot(
        resource = sessionUri,
        state = SnapshotState.Session(sessionStateOf(ref, projection, chatUri, baseline)),
        fromSeq = fromSeq,
      ),
      projection = projection,
      sessionUri = sessionUri,
      chatResource = chatUri,
      baseline = baseline,
    )
  }

  private fun sessionStateOf(
    ref: SessionRef,
    projection: SessionProjection,
    chatUri: String,
    baseline: AirAhpSessionBaseline,
  ): SessionState {
    // One lookup function is shared by the chat list and the session state, so subagent chat URIs
    // match in both.
    val workerChatOf = workerChatsOf(ref)
    // The root chat always comes first, followed by the subagent chats in catalogue order.
    val chats = listOf(chatMapping.summary(projection, chatUri)) +
      AirAhpSubagentChats.catalogue(projection, chatUri, workerChatOf).map(chatMapping::summary)
    return AirAhpSessionMapping.sessionState(
      projection = projection,
      chats = chats,
      chatResource = chatUri,
      project = catalog.projectOf(ref),
      creationErrors = creationErrors,
      unread = baseline.unread,
      title = baseline.title,
      skills = baseline.skills,
      changesets = baseline.changesets,
      sendBlocker = baseline.sendBlocker,
      sessionToken = catalog.uriOf(ref).removePrefix("ahp-session:/"),
      draftPlan = baseline.draftPlan,
      goal = baseline.goal,
      workerChatOf = workerChatOf,
    )
  }

  // Unknown chats are not served. A root chat (no agent key) is served without reading the
  // projection. A subagent chat is served only while its worker still appears in the current
  // projection.
  override fun servesChat(uuid: String): Boolean {
    val resolved = catalog.resolveChat(uuid) ?: return false
    val agentKey = resolved.agentKey ?: return true
    val projection = feeds.projection(resolved.ref)
    return workerOf(resolved.ref, projection, agentKey) != null
  }

  /** The root chat, or a subagent chat of the session. */
  override fun chatSnapshot(uuid: String, fromSeq: Long, turns: Int?): AirAhpServedState.ChatSnapshot {
    val chatUri = "ahp-chat:/$uuid"
    val resolved = catalog.resolveChat(uuid) ?: return AirAhpServedState.ChatSnapshot.NotServed
    val ref = resolved.ref
    val projection = feeds.follow(ref)
    val workerChatOf = workerChatsOf(ref)
    // The requested turn count is passed to the window unchanged, including null.
    val window = AirAhpChatMapping.Window(turns)
    val mapping = chatMapping.forSession(catalog.outputReaderOf(ref), catalog.terminalNamerOf(ref), catalog.fileLinksOf(ref))
    // A null agent key means the root chat and maps the whole projection; any other key maps only
    // that subagent's worker chat.
    val result = when (val agentKey = resolved.agentKey) {
      null -> mapping.of(projection, chatUri, window, workerChatOf, asyncTasksOf(ref))
      else -> {
        val worker = workerOf(ref, projection, agentKey) ?: return AirAhpServedState.ChatSnapshot.NotServed  // the subagent chat is gone
        mapping.of(worker, window, workerChatOf, asyncTasksOf(ref))
      }
    }
    // subagentAgentKey stays null for the root chat. A turn too large to map gives TooLarge with
    // the mapper's reason instead of a snapshot.
    return when (result) {
      is AirAhpChatMapping.Result.Delivered -> AirAhpServedState.Delivered(
        snapshot = Snapshot(
          resource = chatUri,
          state = SnapshotState.Chat(result.state),
          fromSeq = fromSeq,
        ),
        projection = projection,
        sessionUri = catalog.uriOf(ref),
        chatResource = chatUri,
        subagentAgentKey = resolved.agentKey,
      )
      is AirAhpChatMapping.Result.TurnTooLarge -> AirAhpServedState.ChatSnapshot.TooLarge(result.reason)
    }
  }

  // False when the session is unknown or the command id cannot be located in the session's
  // projection.
  override fun hasTerminal(channel: AirAhpChannel.Terminal): Boolean {
    val ref = catalog.resolve(channel.sessionUuid) ?: return false
    val located = AirAhpTerminals.locate(feeds.follow(ref), channel.commandId)
    return located != null
  }

  /** The snapshot of a command's terminal, claimed by the chat that ran the command. */
  override fun terminalSnapshot(channel: AirAhpChannel.Terminal, fromSeq: Long): AirAhpServedState.TerminalDelivered? {
    val ref = catalog.resolve(channel.sessionUuid) ?: return null
    val located = AirAhpTerminals.locate(feeds.follow(ref), channel.commandId) ?: return null
    val sessionUri = catalog.uriOf(ref)
    // A command run by a subagent is claimed by that subagent's chat. If that chat has no URI, or
    // the command has no agent key, the root chat claims it.
    val claimantChat = when (val agentKey = located.agentKey) {
      null -> catalog.chatUriOf(ref)
      else -> catalog.subagentChatUriOf(ref, agentKey) ?: catalog.chatUriOf(ref)
    }
    val snapshot = AirAhpTerminals.snapshot(located, catalog.outputReaderOf(ref), sessionUri, claimantChat)
    return AirAhpServedState.TerminalDelivered(
      snapshot = Snapshot(
        resource = channel.uri,
        state = SnapshotState.Terminal(snapshot.state),
        fromSeq = fromSeq,
      ),
      session = sessionUri,
      source = AirAhpServedState.TerminalSource.Command(channel.commandId, snapshot.delivered),
    )
  }

  // Returns the list built at construction, so every call gets the same readers in the same order.
  override fun resourceReaders(): List<AirAhpResourceReader> = resourceReaders

  override fun changesetSnapshot(channel: AirAhpChannel.Changeset, fromSeq: Long): AirAhpServedState.ChangesetDelivered? {
    // The changeset channel is resolved to the session of its root chat. It gives null when that
    // fails or when the turn has no changeset source.
    val ref = catalog.rootChatOf(channel) ?: return null
    val projection = feeds.follow(ref)
    val source = AirAhpTurnChangesets.sourceOf(projection, channel.turnId) ?: return null
    // The project path is taken from the session ref's path key, not from the projection.
    val turn = AirAhpTurnChangesets.Turn(
      session = catalog.uriOf(ref),
      turnId = channel.turnId,
      projectPath = ref.pathKey.projectPath,
    )
    return AirAhpServedState.ChangesetDelivered(
      snapshot = Snapshot(
        resource = channel.uri,
        state = SnapshotState.Changeset(AirAhpTurnChangesets.stateOf(projection, source, turn)),
        fromSeq = fromSeq,
      ),
      turn = turn,
      source = source,
    )
  }

  /** The view of an async task's terminal, or null when the task or its session cannot be read. */
  override fun taskTerminalView(uuid: String): AirAhpTaskTerminals.View? {
    // Uses feeds.projection. taskTerminalSnapshot reads the same task through feeds.follow.
    val session = readTaskSession(uuid, feeds::projection) ?: return null
    return taskTerminalViewOf(session.target, session.projection)
  }

  override fun taskTerminalSnapshot(uuid: String, fromSeq: Long): AirAhpServedState.TerminalDelivered? {
    val session = readTaskSession(uuid, feeds::follow) ?: return null
    // A task whose view cannot be built gives null, just as an unreadable task does.
    val view = taskTerminalViewOf(session.target, session.projection) ?: return null
    val snapshot = AirAhpTaskTerminals.snapshot(view)
    return AirAhpServedState.TerminalDelivered(
      snapshot = Snapshot(
        resource = AirAhpAsyncTasks.terminalUriOf(uuid),
        state = SnapshotState.Terminal(snapshot.state),
        fromSeq = fromSeq,
      ),
      session = view.claim.session,
      source = AirAhpServedState.TerminalSource.Task(uuid, snapshot.held),
    )
  }

  // Pairs a task's target with its session projection, so a single read through taskTerminalReads
  // yields both.
  private class TaskSession(
    val target: AsyncTaskTarget,
    val projection: SessionProjection,
  )

  // Each read goes through taskTerminalReads under the task uuid, with a message describing what
  // could not be read. Both a Failed outcome and a Read whose value is null (the task uuid does
  // not resolve) give null.
  private fun readTaskSession(uuid: String, read: (SessionRef) -> SessionProjection): TaskSession? =
    when (
      val session = taskTerminalReads.read(
        uuid,
        "the session of the task terminal $uuid, so the terminal is gone",
      ) {
        catalog.resolveAsyncTask(uuid)?.let { target -> TaskSession(target, read(target.ref)) }
      }
    ) {
      is AirAhpItemRead.Read -> session.value
      AirAhpItemRead.Failed -> null
    }

  // The view is built with the task session's root chat URI, its subagent chat lookup and its
  // project path, so the terminal can be tied to the chat that started the task.
  private fun taskTerminalViewOf(target: AsyncTaskTarget, projection: SessionProjection): AirAhpTaskTerminals.View? =
    AirAhpTaskTerminals.viewOf(
      session = projection,
      uuid = target.asyncTaskId,
      sessionUri = catalog.uriOf(target.ref),
      chatUri = catalog.chatUriOf(target.ref),
      subagentChatOf = workerChatsOf(target.ref),
      projectPath = target.ref.pathKey.projectPath,
    )

  // Makes the same two checks as changesetSnapshot, so a true answer means that method would find
  // a source.
  override fun hasChangeset(channel: AirAhpChannel.Changeset): Boolean {
    val ref = catalog.rootChatOf(channel) ?: return false
    return AirAhpTurnChangesets.sourceOf(feeds.follow(ref), channel.turnId) != null
  }

  // Null when the session is unknown or the catalogue has no changes recorded for it.
  override fun sessionChangesetSnapshot(channel: AirAhpChannel.SessionChangeset, fromSeq: Long): AirAhpServedState.SessionChangesetDelivered? {
    val ref = catalog.resolve(channel.sessionUuid) ?: return null
    val changes = catalog.sessionChangesOf(ref) ?: return null
    return AirAhpServedState.SessionChangesetDelivered(
      snapshot = Snapshot(
        resource = channel.uri,
        state = SnapshotState.Changeset(AirAhpSessionChangesets.stateOf(channel.sessionUuid, changes)),
        fromSeq = fromSeq,
      ),
      session = catalog.uriOf(ref),
    )
  }

  /**
   * The catalogue's order, newest first: the published served sessions, then the listed rows that
   * are not served.
   */
  override fun catalogueOrder(): List<SessionRef> {
    // The listed rows are read once, before the served sessions are walked.
    val listedRows = sessions.listed()
    val entries = buildList {
      // Collects the served refs that made it into the order, so their listed rows are not added a
      // second time.
      val servedRefs = HashSet<SessionRef>()
      for (session in sessions.served()) {
        // A served session whose compact row cannot be read, or has no row, is skipped here. Like
        // an unpublished one it never enters servedRefs, so its listed row, if present, can still
        // place it.
        val projection = compactOrNull(session.ref) ?: continue
        // Unpublished sessions stay out of the catalogue.
        if (!projection.published) continue
        servedRefs += session.ref
        add(OrderedRef(session.ref, projection.thread.displayOrderAt))
      }
      // distinctBy keeps the first listed row for each ref, so a ref listed twice appears once.
      listedRows.filterNot { it.ref in servedRefs }.distinctBy { it.ref }.forEach {
        add(OrderedRef(it.ref, it.row.displayOrderAt))
      }
    }
    // Sorted newest first by order time, with ties broken by local session id ascending. For
    // example, A at 200, B at 100 and C at 200 with ids "a" and "c" sort as A, C, B.
    return entries
      .sortedWith(compareByDescending<OrderedRef> { it.orderAt }.thenBy { it.ref.localSessionId.value })
      .map(OrderedRef::ref)
  }

  /** A ref with the time it is ordered by. */
  private class OrderedRef(val ref: SessionRef, val orderAt: Long)

  /** The session's compact projection, or null when it cannot be read; the failure is logged. */
  private fun compactOrNull(ref: SessionRef): SessionProjection? =
    try {
      /**
       * Returns null when the session has no compact row. Any throwable from the read is logged
       * with its full stack trace and also gives null, so one bad session does not fail the whole
       * order.
       */
      sessions.compactRow(ref)?.projection
    }
    catch (failure: Throwable) {
      LOG.warn("AHP could not read the session ${ref.localSessionId.value} for the order of the catalogue: ${failure.stackTraceToString()}")
      null
    }

  /** The requested catalogue page: served sessions from their rows, the rest from the listed rows. */
  override fun listSessions(order: List<SessionRef>, from: Int, limit: Int?): AirAhpServedState.Listed {
    // A missing limit gives 25, and a limit above 100 is clamped to 100. For example, limit 250
    // gives 100 and limit 10 gives 10.
    val pageSize = limit?.coerceAtMost(MAX_PAGE) ?: DEFAULT_PAGE
    // A from index past the end of the order gives an empty page.
    val refs = order.drop(from).take(pageSize)
    // The cursor advances by the number of refs taken, even if some of them are dropped from the
    // page later. For example, with 60 refs, from 0 and no limit: end 25 and a cursor to 25. With
    // from 50: end 60 and no cursor.
    val end = from + refs.size
    val listedRows = sessions.listed().associateBy(AirAhpListedSession::ref)
    // Only refs the host exposes are read as served rows; see readPageRows.
    val served = readPageRows(refs)
    val servedByRef = served.associateBy(AirAhpCatalogueRow::ref)
    // The page's listed sessions are the refs without a served row that do have a listed row.
    val pageListed = refs.filter { it !in servedByRef }.mapNotNull(listedRows::get)
    // Refs that are neither served nor listed are dropped, so a page can be shorter than pageSize
    // while nextCursor still moves past them.
    val page = refs.filter { it in servedByRef || it in listedRows }
    // Unread state and presented titles are worked out only for served rows; listed rows get
    // neither.
    val unread = catalog.shownUnreadOf(served)
    val titles = served.associate { row -> row.ref to sessions.presentedTitleOf(row.ref, row.projection.thread.title) }
    // Summary facts are fetched for every ref kept on the page, served or listed.
    val facts = page.associateWith(catalog::summaryFactsOf)
    val items = page.map { ref ->
      val row = servedByRef[ref]
      // getValue cannot miss here: the page filter kept this ref only because it has a listed row.
      // Likewise, titles has an entry for every served row.
      if (row == null) {
        listedSummaryOf(listedRows.getValue(ref), facts.getValue(ref))
      }
      else {
        servedSummaryOf(row, ref in unread, titles.getValue(ref), facts.getValue(ref))
      }
    }
    // Along with the protocol result, the served rows, unread set, titles, listed rows and facts
    // are returned, so the caller sees exactly what this page was built from.
    return AirAhpServedState.Listed(
      ListSessionsResult(
        nextCursor = if (end < order.size) AirAhpCatalogueCursor.of(end) else null,
        items = items,
      ),
      served,
      unread,
      titles,
      pageListed,
      facts,
    )
  }

  /** The catalogue row's feed source — see [AirAhpCatalogueSource]. */
  private inner class FeedCatalogueSource : AirAhpCatalogueSource {
    /**
     * Lets the catalogue reads obtain projections from the feeds and compact rows and runtime
     * ownership from the host sessions.
     */
    override fun projection(ref: SessionRef): SessionProjection = feeds.projection(ref)
    override fun compactRow(ref: SessionRef): AirAhpCatalogueRow.Compact? = sessions.compactRow(ref)
    override fun ownedByLiveRuntime(ref: SessionRef): Boolean = sessions.ownedByLiveRuntime(ref)
  }

  /** The rows of the page's served sessions. */
  private fun readPageRows(refs: List<SessionRef>): List<AirAhpCatalogueRow> =
    catalogueReadsOf(FeedCatalogueSource(), refs.mapNotNull(sessions::exposureOf)).rows

  private fun listedSummaryOf(listed: AirAhpListedSession, facts: AirAhpSummaryFacts): SessionSummary =
    AirAhpSessionMapping.listedSummary(listed, catalog.uriOf(listed.ref), catalog.projectOf(listed.ref), facts)

  // The summary also carries the actions the catalogue forbids for this row's projection.
  private fun servedSummaryOf(row: AirAhpCatalogueRow, unread: Boolean, title: String, facts: AirAhpSummaryFacts): SessionSummary =
    AirAhpSessionMapping.sessionSummary(
      row,
      catalog.uriOf(row.ref),
      catalog.projectOf(row.ref),
      unread,
      title,
      catalog.forbiddenActions(row.ref, row.projection),
      facts,
    )

  /** Older turns of a chat; refuses when the chat, the cursor or a turn cannot be served. */
  override fun turnsLoaded(chatUuid: String, cursor: String?, held: AirAhpChatMapping.Held?): AirAhpServedState.TurnsLoaded {
    // Builds the URI from the uuid, so the refusal message names the chat even when it cannot be
    // resolved.
    val chatUri = "ahp-chat:/$chatUuid"
    // The same -32001 refusal is thrown for an unresolved chat and for a subagent key whose worker
    // is no longer in the projection.
    val notFound = AirAhpRefusal(code = -32001, message = "Session not found: $chatUri")
    val resolved = catalog.resolveChat(chatUuid) ?: throw notFound
    // Reads the projection without following, unlike chatSnapshot.
    val projection = feeds.projection(resolved.ref)
    val workerChatOf = workerChatsOf(resolved.ref)
    val mapping = chatMapping.forSession(catalog.outputReaderOf(resolved.ref), catalog.terminalNamerOf(resolved.ref), catalog.fileLinksOf(resolved.ref))
    val page = when (val agentKey = resolved.agentKey) {
      null -> mapping.olderTurns(projection, chatUri, cursor, workerChatOf, held, asyncTasksOf(resolved.ref))
      else -> workerOf(resolved.ref, projection, agentKey)?.let { chat ->
        mapping.olderTurns(chat, cursor, workerChatOf, held, asyncTasksOf(resolved.ref))
      } ?: throw notFound
    }
    // A loaded page becomes one StateActionChatTurnsLoaded action plus the above value from the
    // mapper. An unknown cursor is refused with -32602 and an oversized turn with -32603, carrying
    // the mapper's reason.
    return when (page) {
      is AirAhpChatMapping.Page.Loaded -> AirAhpServedState.TurnsLoaded(
        actions = listOf(StateActionChatTurnsLoaded(page.action)),
        above = page.above,
      )
      is AirAhpChatMapping.Page.UnknownCursor -> throw AirAhpRefusal(
        code = -32602,
        message = "fetchTurns: unrecognised cursor '${page.cursor}' for $chatUri",
      )
      is AirAhpChatMapping.Page.TurnTooLarge -> throw AirAhpRefusal(code = -32603, message = page.reason)
    }
  }

  /** Maps a subagent's key to its chat URI in the session. */
  private fun workerChatsOf(ref: SessionRef): (String) -> String? =
    { agentKey -> catalog.subagentChatUriOf(ref, agentKey) }

  // Uuid lookup is tied to this session ref; the label lookup is the catalogue's own and takes no
  // ref.
  private fun asyncTasksOf(ref: SessionRef): AirAhpAsyncTasks.Names =
    AirAhpAsyncTasks.Names(uuidOf = { catalog.asyncTaskUuidOf(ref, it) }, labelOf = catalog::asyncTaskLabelOf)

  /** The subagent chat with the given key, or null when there is none. */
  private fun workerOf(
    ref: SessionRef,
    projection: SessionProjection,
    agentKey: String,
  ): AirAhpSubagentChats.WorkerChat? =
    AirAhpSubagentChats.of(projection, catalog.chatUriOf(ref), workerChatsOf(ref)).firstOrNull { it.agentKey == agentKey }

  // Both versions are written as JSON primitives under the keys "recommended" and "required".
  private fun mobileVersionsMeta(versions: AirAhpServer.MobileVersions): JsonElement = buildJsonObject {
    put("recommended", JsonPrimitive(versions.recommended))
    put("required", JsonPrimitive(versions.required))
  }

  /** The projects for the root `_meta`; blank names and branches are left out. */
  private fun projectsMeta(projects: List<AirAhpProjectInfo>): JsonElement = buildJsonObject {
    // Projects keep the order of the supplied list.
    put("projects", JsonArray(projects.map { project ->
      buildJsonObject {
        put(PROJECT_ID_FIELD, JsonPrimitive(project.projectId))
        // Null or blank display names are left out; the same rule applies to branch.
        project.displayName?.takeIf { it.isNotBlank() }?.let { put(DISPLAY_NAME_FIELD, JsonPrimitive(it)) }
        put(KIND_FIELD, JsonPrimitive(project.kind.wire))
        put(SOURCE_ROLE_FIELD, JsonPrimitive(project.sourceRole.wire))
        // The parent project id is left out only when it is null; a blank id is still written.
        project.parentProjectId?.let { put(PARENT_PROJECT_ID_FIELD, JsonPrimitive(it)) }
        project.branch?.takeIf { it.isNotBlank() }?.let { put(BRANCH_FIELD, JsonPrimitive(it)) }
        put(AVAILABLE_FIELD, JsonPrimitive(project.available))
        put(CAPABILITIES_FIELD, JsonArray(project.capabilities.map { JsonPrimitive(it.wire) }))
        put(ICON_HINT_FIELD, JsonPrimitive(project.iconHint.wire))
        // The selected key is written only for selected projects and is never written as false.
        if (project.selected) {
          put(SELECTED_FIELD, JsonPrimitive(true))
        }
      }
    }))
  }

  // Page limits and the JSON keys used for each project entry in the root _meta.
  private companion object {
    /** The page size of `listSessions` when the request names none. */
    const val DEFAULT_PAGE = 25
    /** The largest page `listSessions` serves; larger requests are clamped to it. */
    const val MAX_PAGE = 100
    const val PROJECT_ID_FIELD: String = "projectId"
    const val DISPLAY_NAME_FIELD: String = "displayName"
    const val KIND_FIELD: String = "kind"
    const val SOURCE_ROLE_FIELD: String = "sourceRole"
    const val PARENT_PROJECT_ID_FIELD: String = "parentProjectId"
    const val BRANCH_FIELD: String = "branch"
    const val AVAILABLE_FIELD: String = "available"
    const val CAPABILITIES_FIELD: String = "capabilities"
    const val SELECTED_FIELD: String = "selected"
    const val ICON_HINT_FIELD: String = "iconHint"
  }
}
