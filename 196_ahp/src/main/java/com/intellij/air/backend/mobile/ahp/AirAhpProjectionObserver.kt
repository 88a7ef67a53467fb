package com.intellij.air.backend.mobile.ahp

import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.ManagedSkillService
import com.intellij.air.shared.session.core.models.SessionProjection
import com.intellij.openapi.diagnostic.logger
import com.microsoft.agenthostprotocol.generated.ActionEnvelope
import com.microsoft.agenthostprotocol.generated.BackgroundWork
import com.microsoft.agenthostprotocol.generated.ChangesetState
import com.microsoft.agenthostprotocol.generated.ChatToolCallConfirmedAction
import com.microsoft.agenthostprotocol.generated.ProjectInfo
import com.microsoft.agenthostprotocol.generated.RootConfigChangedAction
import com.microsoft.agenthostprotocol.generated.RootState
import com.microsoft.agenthostprotocol.generated.SessionAddedParams
import com.microsoft.agenthostprotocol.generated.SessionRemovedParams
import com.microsoft.agenthostprotocol.generated.SessionSummaryChangedParams
import com.microsoft.agenthostprotocol.generated.SnapshotState
import com.microsoft.agenthostprotocol.generated.StateAction
import com.microsoft.agenthostprotocol.generated.StateActionChatTurnsLoaded
import com.microsoft.agenthostprotocol.generated.StateActionTerminalData
import com.microsoft.agenthostprotocol.generated.StateActionUnknown
import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * Turns session, catalogue and root changes into AHP action pushes, holding per channel the
 * baseline each stream is differenced against.
 */
internal class AirAhpProjectionObserver(
  private val sequence: AirAhpServerSequence,
  private val chatMapping: AirAhpChatMapping = AirAhpChatMapping(),
  private val creationErrors: AirAhpCreationErrors = AirAhpCreationErrors(),
  private val outputReaderOf: (sessionUri: String) -> AirAhpOutputReader = { AirAhpOutputReader.NONE },
  private val runningTerminals: AirAhpRunningTerminals = AirAhpRunningTerminals(),
  private val managedSkills: ManagedSkillService,
  private val asyncTaskUuidOf: (sessionUri: String, toolCallId: String) -> String? = { _, _ -> null },
  private val asyncTaskStartOf: (sessionUri: String, uuid: String) -> String? = { _, candidate -> candidate },
  private val taskTerminalViewOf: (uuid: String) -> AirAhpTaskTerminals.View? = { null },
  private val fileLinksOf: (sessionUri: String) -> AirAhpFileLinks? = { null },
  private val workerChatOf: (sessionUri: String, agentKey: String) -> String? = { _, _ -> null },
) {
  private val chatStreams = ConcurrentHashMap<String, AirAhpChatStream>()
  private val sessionStreams = ConcurrentHashMap<String, AirAhpSessionStream>()
  private val rootStream = AirAhpRootStream()
  private val workerStreams = ConcurrentHashMap<String, WorkerStream>()
  private val terminalStreams = ConcurrentHashMap<String, TerminalStream>()
  private val changesetStreams = ConcurrentHashMap<String, ChangesetStream>()
  private val sessionChangesetStreams = ConcurrentHashMap<String, SessionChangesetStream>()

  /** The root chat uri of each session. */
  private val rootChats = ConcurrentHashMap<String, String>()

  /** The last seq of the projection each session's streams were advanced against. */
  private val baselineSeqs = ConcurrentHashMap<String, Long>()

  /** Sessions already reported as older than their baseline, so the report is logged once. */
  private val olderThanBaseline = ConcurrentHashMap.newKeySet<String>()

  /** Chat channels with a held window, each with its cursor. */
  private val chatWindows = HashMap<String, String?>()

  private var extensions = emptySet<String>()

  /** Session channels holding a baseline. */
  private val heldSessions = HashSet<String>()

  /** Pages of turns offered ahead of delivery, replayed once their chat's window reaches them. */
  private val queuedTurnsLoaded = ArrayList<QueuedPage>()

  /** Memoised task uuids per session and async task id. */
  private val taskUuids = ConcurrentHashMap<Pair<String, String>, String>()

  /** Memoised worker chat uris per session and agent key. */
  private val workerUris = ConcurrentHashMap<Pair<String, String>, String>()

  fun rebaseChangeset(changesetUri: String, delivered: AirAhpServedState.ChangesetDelivered) {
    // A snapshot that is not a changeset leaves any stream held for the channel as it was.
    val state = (delivered.snapshot.state as? SnapshotState.Changeset)?.value ?: return
    changesetStreams[changesetUri] = ChangesetStream(
      delivered.turn,
      HeldChangeset(state, delivered.builtFrom),
    )
  }

  fun rebaseSessionChangeset(changesetUri: String, delivered: AirAhpServedState.SessionChangesetDelivered) {
    val state = (delivered.snapshot.state as? SnapshotState.Changeset)?.value ?: return
    sessionChangesetStreams[changesetUri] = SessionChangesetStream(delivered.sessionUri, state)
  }

  fun rebaseTerminal(terminalUri: String, delivered: AirAhpServedState.TerminalDelivered) {
    val source = when (val held = delivered.source) {
      is AirAhpServedState.TerminalSource.Command -> Source.Command(held.commandId, outputReaderOf(delivered.sessionUri), held.delivered)
      is AirAhpServedState.TerminalSource.Task -> Source.Task(held.uuid, held.held)
    }
    terminalStreams[terminalUri] = TerminalStream(delivered.sessionUri, source)
  }

  /** Whether any open terminal channel reads a task's output. */
  fun watchesTaskTerminals(): Boolean = terminalStreams.values.any { it.source is Source.Task }

  // The key's presence marks a held window. The held cursor itself may be null, so a plain lookup
  // could not tell the two apart.
  fun heldWindowOf(chatUri: String): AirAhpChatMapping.Held? =
    if (chatUri in chatWindows) AirAhpChatMapping.Held(chatWindows[chatUri]) else null

  fun extensionsDeclared(declared: Set<String>) {
    extensions = declared
  }

  /** Drops every channel's baseline, and the session streams no channel holds any more. */
  fun startedAfresh() {
    chatWindows.clear()
    terminalStreams.clear()
    changesetStreams.clear()
    sessionChangesetStreams.clear()
    heldSessions.clear()
    // With every channel cleared, no session is held any more, so every session's streams and
    // baseline are dropped too.
    forgetUnheldSessions()
  }

  /** Releases everything held for a channel, and the session streams no channel holds any more. */
  fun channelReleased(channel: String) {
    terminalStreams.remove(channel)
    changesetStreams.remove(channel)
    sessionChangesetStreams.remove(channel)
    chatWindows.remove(channel)
    // Queued pages of the channel go before its chat stream, so nothing can replay into a released
    // chat.
    queuedTurnsLoaded.removeIf { it.chatUri == channel }
    chatStreams.remove(channel)
    workerStreams.remove(channel)
    heldSessions.remove(channel)
    forgetUnheldSessions()
  }

  /** Releases every held channel that is not among [subscribed]. */
  fun channelsRetained(subscribed: Set<String>) {
    // The union is a new set built up front, so releasing channels inside the loop does not
    // disturb the iteration. Chat and worker streams are reached only through their chat windows.
    val opened = chatWindows.keys + terminalStreams.keys + changesetStreams.keys +
      sessionChangesetStreams.keys + heldSessions
    for (channel in opened - subscribed) channelReleased(channel)
  }

  /** Whether a baseline is held for the channel; root and unserved channels always count as held. */
  fun holdsBaselineOf(channel: String): Boolean = when (AirAhpChannel.parse(channel)) {
    is AirAhpChannel.Session -> channel in heldSessions
    is AirAhpChannel.Chat -> channel in chatWindows
    is AirAhpChannel.Terminal, is AirAhpChannel.TaskTerminal -> channel in terminalStreams
    is AirAhpChannel.Changeset -> channel in changesetStreams
    is AirAhpChannel.SessionChangeset -> channel in sessionChangesetStreams
    AirAhpChannel.Root -> true
    is AirAhpChannel.Unserved -> true
  }

  /** Whether any held channel belongs to the session. */
  private fun holdsChannelOf(sessionUri: String): Boolean =
    sessionUri in heldSessions ||
      rootChats[sessionUri]?.let { it in chatWindows } == true ||
      workerStreams.any { (uri, w) -> w.sessionUri == sessionUri && uri in chatWindows } ||
      terminalStreams.values.any { it.sessionUri == sessionUri } ||
      changesetStreams.values.any { it.turn.sessionUri == sessionUri } ||
      sessionChangesetStreams.values.any { it.sessionUri == sessionUri }

  /** Drops the streams of every session no channel holds. */
  private fun forgetUnheldSessions() {
    // The keys are filtered into a list first, so forgetStreams can remove from baselineSeqs while
    // this loops.
    for (sessionUri in baselineSeqs.keys.filterNot { holdsChannelOf(it) }) {
      forgetStreams(sessionUri)
    }
  }

  /** Records the window the device's chat channel now holds; pages queued for it are dropped. */
  fun chatWindowDelivered(chatUri: String, held: AirAhpChatMapping.Held) {
    chatWindows[chatUri] = held.cursor
    // Queued pages continued the previous cursor, so they cannot apply to the newly delivered
    // window.
    queuedTurnsLoaded.removeIf { it.chatUri == chatUri }
  }

  /** Moves the chat's cursor to the one carried by the last loaded page. */
  fun turnsLoaded(chatUri: String, actions: List<StateAction>) {
    val page = actions.filterIsInstance<StateActionChatTurnsLoaded>().lastOrNull()?.value ?: return
    chatWindows[chatUri] = page.turnsNextCursor
  }

  /**
   * Queues a page of turns for a held chat when it continues from the chat's cursor, or from the
   * cursor after the last page already queued for it.
   */
  fun offerTurnsLoaded(chatUri: String, above: String, actions: List<StateAction>): Boolean {
    if (chatUri !in chatWindows) return false
    val pending = queuedTurnsLoaded.lastOrNull { it.chatUri == chatUri }
    // Pages chain: with the window at cursor "c1", a page above "c1" whose last loaded page
    // carries cursor "c2" is queued, and the next page must then be above "c2". A page with no
    // loaded turns leaves the chain at its own above cursor.
    val at = if (pending == null) chatWindows[chatUri] else cursorAfter(pending)
    if (at != above) return false
    queuedTurnsLoaded += QueuedPage(chatUri, above, actions)
    return true
  }

  /** The pushes of the queued pages that still continue the held windows; the queue is emptied. */
  fun queuedTurnsLoaded(subscribed: (chatUri: String) -> Boolean): List<AirAhpPush> {
    val replay = ArrayList<AirAhpPush>()
    with(queuedTurnsLoaded.iterator()) {
      while (hasNext()) {
        val page = next()
        // Pages of unsubscribed or no longer held chats are dropped with the rest when the queue
        // is cleared below.
        if (!subscribed(page.chatUri) || page.chatUri !in chatWindows) continue
        // Each replayed page moves the cursor through turnsLoaded, so the next queued page of the
        // same chat matches only if it continues from there. Pages are therefore replayed in the
        // order offered.
        if (chatWindows[page.chatUri] == page.above && asInBaseline(page)) {
          for (action in page.actions) replay += actionPush(page.chatUri, action, null)
          turnsLoaded(page.chatUri, page.actions)
        }
      }
    }
    queuedTurnsLoaded.clear()
    return replay
  }

  /** Whether the page's turns are settled as the chat's stream holds them. */
  private fun asInBaseline(page: QueuedPage): Boolean =
    (chatStreams[page.chatUri] ?: workerStreams[page.chatUri]?.stream ?: return false)
      .settledAsInBaseline(page.actions.filterIsInstance<StateActionChatTurnsLoaded>().flatMap { it.value.turns })

  /** The cursor a queued page leaves its chat at. */
  private fun cursorAfter(page: QueuedPage): String? {
    val last = page.actions.filterIsInstance<StateActionChatTurnsLoaded>().lastOrNull()?.value ?: return page.above
    return last.turnsNextCursor
  }

  fun rebase(sessionUri: String, chatUri: String, delivered: SessionProjection, session: AirAhpSessionBaseline? = null) {
    // A session baseline is passed only when the session channel itself is delivered. A rebase for
    // the chat alone leaves the session channel unheld.
    if (session != null) heldSessions += sessionUri
    baselineSet(sessionUri, delivered)
    rootChats[sessionUri] = chatUri
    // An existing chat stream is reused and rebased rather than replaced.
    chatStreams.computeIfAbsent(chatUri) { newChatStream(sessionUri, AirAhpChatKind.ROOT) }
      .rebase(AirAhpSubagentChats.rootView(delivered), rootWorkOf(sessionUri, chatUri, delivered))
    sessionStreams.computeIfAbsent(sessionUri) {
      AirAhpSessionStream(
        creationErrors,
        managedSkills,
        sessionUri.removePrefix("ahp-session:/"),
        workerChatsOf(sessionUri),
      )
    }.rebase(delivered, chatUri, session)
  }

  fun rebaseWorker(
    sessionUri: String,
    chatUri: String,
    agentKey: String,
    delivered: SessionProjection,
  ) {
    // A subagent absent from the projection leaves both the worker stream and the baseline
    // untouched.
    val view = AirAhpSubagentChats.viewOf(delivered, agentKey) ?: return
    baselineSet(sessionUri, delivered)
    workerStreams.computeIfAbsent(chatUri) {
      WorkerStream(sessionUri, agentKey, newChatStream(sessionUri, AirAhpChatKind.WORKER))
    }.stream.rebase(view, workerWorkOf(sessionUri, chatUri, agentKey, delivered))
  }

  private fun newChatStream(sessionUri: String, kind: AirAhpChatKind): AirAhpChatStream =
    AirAhpChatStream(
      outputReader = outputReaderOf(sessionUri),
      terminalNamer = AirAhpTerminals.namerOf(sessionUri),
      workerChatOf = workerChatsOf(sessionUri),
      kind = kind,
      asyncTasks = asyncTasksOf(sessionUri),
      fileLinks = fileLinksOf(sessionUri),
    )

  private fun rootWorkOf(sessionUri: String, chatUri: String, projection: SessionProjection) =
    AirAhpAsyncTasks.backgroundWorkOfRootChat(projection, chatUri, workerChatsOf(sessionUri), asyncTasksOf(sessionUri))

  private fun workerWorkOf(sessionUri: String, chatUri: String, agentKey: String, projection: SessionProjection) =
    AirAhpAsyncTasks.backgroundWorkOfWorkerChat(AirAhpSubagentChats.runsOf(projection, agentKey), chatUri, asyncTasksOf(sessionUri))

  /** Task uuids of the session, memoised once resolved. */
  private fun asyncTasksOf(sessionUri: String): AirAhpAsyncTasks.Names =
    AirAhpAsyncTasks.Names(
      taskUuid = { asyncTaskId ->
        taskUuids[sessionUri to asyncTaskId]
          ?: asyncTaskUuidOf(sessionUri, asyncTaskId)?.also { taskUuids[sessionUri to asyncTaskId] = it }
      },
      subscriptionStartOf = asyncTaskStartOf,
    )

  /** Worker chat uris of the session, memoised once resolved. */
  private fun workerChatsOf(sessionUri: String): (String) -> String? =
    { agentKey ->
      workerUris[sessionUri to agentKey]
        ?: workerChatOf(sessionUri, agentKey)?.also { workerUris[sessionUri to agentKey] = it }
    }

  /** Seeds the root stream from a delivered catalogue page. */
  fun rebaseCatalogue(
    page: AirAhpServedState.Listed,
    uriOf: (SessionRef) -> String,
    forbiddenActions: (SessionRef, SessionProjection) -> Set<String> = { _, _ -> emptySet() },
  ) {
    rootStream.rebase(
      page.listed,
      uriOf,
      delivered = page.builtUnread::contains,
      titleFor = { ref, fetched -> page.builtTitles[ref] ?: fetched },
      rows = page.listedRows,
      forbiddenActions = forbiddenActions,
      seed = page.builtFacts,
    )
  }

  fun rebaseRoot(delivered: RootState) {
    rootStream.rebaseRoot(delivered)
  }

  fun rootConfigFoldedByClient(action: RootConfigChangedAction) {
    rootStream.rootConfigFoldedByClient(action)
  }

  /**
   * The root's actions since the held root state; changed projects are announced as an unknown
   * action only when the client declared the projects extension.
   */
  fun rootChanged(current: RootState): List<AirAhpPush> {
    val change = rootStream.advanceRoot(current)
    // The extra slot leaves room for the optional projects action appended below.
    val pushes = change.actions.mapTo(ArrayList(change.actions.size + 1)) { actionPush("ahp-root://", it, null) }
    change.projects?.takeIf { "x-air-ij/projectsChanged" in extensions }?.let { projects ->
      val carved = buildJsonObject {
        put("type", JsonPrimitive("x-air-ij/projectsChanged"))
        // The projects value must be a JSON object with a "projects" key; otherwise jsonObject or
        // getValue throws.
        put("projects", projects.jsonObject.getValue("projects"))
      }
      pushes += actionPush("ahp-root://", StateActionUnknown(carved), null)
    }
    return pushes
  }

  fun turnSettledByClient(chatUri: String, turnId: String) {
    chatStreams[chatUri]?.settledByClient(turnId)
  }

  fun answeredByClient(chatUri: String, answer: ChatToolCallConfirmedAction) {
    chatStreams[chatUri]?.answeredByClient(answer)
  }

  fun draftPlanFoldedByClient(sessionUri: String, draftPlan: Boolean) {
    sessionStreams[sessionUri]?.draftPlanFoldedByClient(draftPlan)
  }

  fun goalFoldedByClient(sessionUri: String, goal: Boolean) {
    sessionStreams[sessionUri]?.goalFoldedByClient(goal)
  }

  fun pendingFoldedByClient(chatUri: String, action: StateAction, current: SessionProjection) {
    chatStreams[chatUri]?.pendingFoldedByClient(action, AirAhpSubagentChats.rootView(current))
  }

  /** Drops everything held for the session, its terminal and changeset channels included. */
  fun forget(sessionUri: String) {
    heldSessions -= sessionUri
    // Terminal and changeset channels of the session are dropped even while subscribed.
    // forgetStreams then drops the rest regardless of what is held.
    terminalStreams.values.removeIf { it.sessionUri == sessionUri }
    changesetStreams.values.removeIf { it.turn.sessionUri == sessionUri }
    sessionChangesetStreams.values.removeIf { it.sessionUri == sessionUri }
    runningTerminals.forget(sessionUri)
    forgetStreams(sessionUri)
  }

  /** Drops the session's chat, session and worker streams, its baseline and its memoised names. */
  private fun forgetStreams(sessionUri: String) {
    // The root chat stream is reached through the session's root chat uri. Without a recorded root
    // chat, no chat stream is removed here.
    rootChats.remove(sessionUri)?.let { chatStreams.remove(it) }
    sessionStreams.remove(sessionUri)
    baselineSeqs.remove(sessionUri)
    olderThanBaseline.remove(sessionUri)
    workerStreams.values.removeIf { it.sessionUri == sessionUri }
    workerUris.keys.removeIf { (uri, _) -> uri == sessionUri }
    taskUuids.keys.removeIf { (uri, _) -> uri == sessionUri }
  }

  fun sessionChanged(
    sessionUri: String,
    chatUri: String,
    current: SessionProjection,
    unread: Boolean = false,
    title: String = current.thread.title,
    sessionChanges: AirAhpSessionChanges? = null,
    sendBlocker: AirAhpSendBlocker = AirAhpSendBlocker.None,
    draftPlan: Boolean? = null,
    goal: Boolean = false,
    onStale: (chatUri: String) -> Unit = {},
  ): List<AirAhpPush> {
    val pushes = ArrayList<AirAhpPush>()

    // What the streams hold now, restored if differencing throws.
    val delivered = HashMap<String, Source>()
    for ((terminalUri, stream) in terminalStreams) delivered[terminalUri] = stream.source
    val changesetsHeld = HashMap<String, HeldChangeset>()
    for ((changesetUri, stream) in changesetStreams) changesetsHeld[changesetUri] = stream.held
    val sessionChangesetsHeld = HashMap<String, SessionChangesetStream>(sessionChangesetStreams)
    try {
      // The early return skips baselineSet, so the baseline keeps its seq. The set add is true
      // only the first time, so the older-projection report is logged once until baselineSet
      // clears the flag.
      baselineSeqs[sessionUri]?.let { baseline ->
        // A projection older than the baseline is not differenced.
        if (current.lastSeq < baseline) {
          if (olderThanBaseline.add(sessionUri)) LOG.info("AHP: the projection of $sessionUri at seq ${current.lastSeq} is older than its baseline at seq $baseline; the host sends nothing for it until a projection that is not older")
          return pushes
        }
      }
      // The baseline moves to this projection before any stream is advanced.
      baselineSet(sessionUri, current)
      // Session-level actions are pushed before any chat, terminal or changeset action of the same
      // change, so they take lower seqs.
      sessionStreams[sessionUri]?.advance(current, chatUri, unread, title, AirAhpSessionChangesets.catalogueOf(sessionUri, sessionChanges), sendBlocker, draftPlan, goal)?.forEach { pushes += actionPush(sessionUri, it, null) }
      chatStreams[chatUri]?.let { stream ->
        chatChanged(chatUri, stream, AirAhpSubagentChats.rootView(current), rootWorkOf(sessionUri, chatUri, current), pushes, onStale)
      }
      // Worker chats are differenced against their own subagent's view.
      for ((workerUri, worker) in workerStreams) {
        if (worker.sessionUri != sessionUri) continue
        val view = AirAhpSubagentChats.viewOf(current, worker.agentKey) ?: continue
        chatChanged(
          workerUri,
          worker.stream,
          view,
          workerWorkOf(sessionUri, workerUri, worker.agentKey, current),
          pushes,
          onStale,
        )
      }

      terminalStreams.forEach { (terminalUri, terminal) ->
        if (terminal.sessionUri != sessionUri) return@forEach
        (terminal.source as? Source.Command)?.let { held ->
          // A command not located in the projection is left as it is.
          val located = AirAhpTerminals.locate(current, held.commandId) ?: return@forEach
          // Only the location is refreshed; the held delivery is kept, and terminalChanged
          // advances from it.
          terminal.source = held.copy(latest = located)
        }
        terminalChanged(terminalUri, terminal, pushes)
      }

      changesetStreams.forEach { (changesetUri, stream) ->
        if (stream.turn.sessionUri != sessionUri) return@forEach
        val source = AirAhpTurnChangesets.sourceOf(current, stream.turn.turnId) ?: return@forEach
        // Already held as built from this source: nothing to advance.
        if (source.builds(stream.held.source)) return@forEach
        val state = AirAhpTurnChangesets.stateOf(current, source, stream.turn)
        for (action in AirAhpTurnChangesets.actions(stream.held.state, state)) {
          pushes += actionPush(changesetUri, action, null)
        }
        stream.held = HeldChangeset(state, source)
      }

      sessionChangesetStreams.forEach { (changesetUri, stream) ->
        if (stream.sessionUri != sessionUri) return@forEach
        // Without session changes the channel is cleared and released.
        val source = sessionChanges
        if (source == null) {
          pushes += actionPush(changesetUri, AirAhpSessionChangesets.CLEARED, null)
          // ConcurrentHashMap iteration is weakly consistent, so removing the current entry while
          // iterating does not throw.
          sessionChangesetStreams.remove(changesetUri)
          return@forEach
        }
        val state = AirAhpSessionChangesets.stateOf(sessionUri.removePrefix("ahp-session:/"), source)
        for (action in AirAhpTurnChangesets.actions(stream.held, state)) {
          pushes += actionPush(changesetUri, action, null)
        }
        // The stream's state is immutable, so advancing means putting a new entry in its place.
        sessionChangesetStreams[changesetUri] = SessionChangesetStream(sessionUri, state)
      }

      runningTerminals.observed(sessionUri, chatUri, current, workerChatsOf(sessionUri))
      return pushes
    } catch (t: Throwable) {
      // If differencing throws, the write tokens of pushes already built are released first.
      // Otherwise a terminal whose token was never delivered would stay in flight and never
      // advance again.
      pushes.forEach { it.writeToken?.let(::terminalWritten) }
      // A command terminal keeps the location found in this round but gets back its held delivery.
      // The bytes of this round are then produced again on the next advance instead of being lost.
      for ((terminalUri, held) in delivered) terminalStreams[terminalUri]?.let { it.source = rolledBackTo(it.source, held) }
      for ((changesetUri, held) in changesetsHeld) changesetStreams[changesetUri]?.let { it.held = held }
      // Session changeset entries are replaced or removed during the loop rather than mutated, so
      // the whole map is put back from the copy. This also brings back channels the loop removed
      // as cleared.
      sessionChangesetStreams.clear()
      sessionChangesetStreams += sessionChangesetsHeld
      throw t
    }
  }

  /**
   * Runs [build] on a fresh list of pushes. If it throws, the write tokens of the built pushes
   * are released and the terminal and changeset streams are restored to what they held before.
   */
  private inline fun collecting(build: MutableList<AirAhpPush>.() -> kotlin.Unit): List<AirAhpPush> {
    // The same snapshot and rollback as in sessionChanged, for work that is not tied to one
    // session.
    val pushes = ArrayList<AirAhpPush>()
    val delivered = HashMap<String, Source>()
    for ((terminalUri, stream) in terminalStreams) delivered[terminalUri] = stream.source
    val changesetsHeld = HashMap<String, HeldChangeset>()
    for ((changesetUri, stream) in changesetStreams) changesetsHeld[changesetUri] = stream.held
    val sessionChangesetsHeld = HashMap<String, SessionChangesetStream>(sessionChangesetStreams)
    try {
      build(pushes)
    } catch (t: Throwable) {
      pushes.forEach { it.writeToken?.let(::terminalWritten) }
      for ((terminalUri, held) in delivered) terminalStreams[terminalUri]?.let { it.source = rolledBackTo(it.source, held) }
      for ((changesetUri, held) in changesetsHeld) changesetStreams[changesetUri]?.let { it.held = held }
      sessionChangesetStreams.clear()
      sessionChangesetStreams += sessionChangesetsHeld
      throw t
    }
    return pushes
  }

  /** One chat's pushes: activity first, then background work, then the turns, then the pending items. */
  private fun chatChanged(chatUri: String, chatStream: AirAhpChatStream, current: SessionProjection, work: List<BackgroundWork>, pushes: MutableList<AirAhpPush>, onStale: (chatUri: String) -> Unit) {
    chatStream.activityChanged(current)?.let { pushes += actionPush(chatUri, it, null) }
    chatStream.backgroundWorkChanged(work).forEach { pushes += actionPush(chatUri, it, null) }
    // The held window's cursor bounds what the stream may send. It is null both when no window is
    // held and when the held cursor is null.
    when (val outcome = chatStream.advance(current, chatWindows[chatUri])) {
      is AirAhpChatStream.Outcome.Actions -> outcome.actions.forEach { pushes += actionPush(chatUri, it, null) }
      is AirAhpChatStream.Outcome.Replaced -> {
        // Routine replacements are logged at debug level only.
        if (outcome.routine) {
          if (LOG.isDebugEnabled) LOG.debug("re-sent turns of $chatUri whole: ${outcome.reason}")
        } else LOG.warn("re-sent turns of $chatUri whole: ${outcome.reason}")
        outcome.actions.forEach { pushes += actionPush(chatUri, it, null) }
      }
      is AirAhpChatStream.Outcome.Stale -> {
        // The stale callback runs on every stale outcome, while the warning is logged only on the
        // first.
        onStale(chatUri)
        if (!outcome.repeated) LOG.warn("cannot express a change of $chatUri as an action stream: ${outcome.reason}. The device keeps a stale chat until it subscribes again.")
      }
    }
    chatStream.pendingChanged(current).forEach { pushes += actionPush(chatUri, it, null) }
  }

  fun catalogueChanged(
    served: List<AirAhpCatalogueRow>,
    uriOf: (SessionRef) -> String,
    projectOf: (SessionRef) -> ProjectInfo?,
    unreadable: List<SessionRef> = emptyList(),
    isUnread: (SessionRef) -> Boolean,
    titleOf: (SessionRef, String) -> String,
    listed: List<AirAhpListedSession> = emptyList(),
    forbiddenActions: (SessionRef, SessionProjection) -> Set<String> = { _, _ -> emptySet() },
    factsOf: (SessionRef) -> AirAhpSummaryFacts = { AirAhpSummaryFacts() },
  ): List<AirAhpPush> {
    return rootStream.advance(served, uriOf, projectOf, unreadable, isUnread, titleOf, listed, forbiddenActions, factsOf).map { event ->
      val params = when (event.paramsKind) {
        AirAhpRootStream.Event.Kind.ADDED -> AirAhpWire.JSON.encodeToJsonElement(
          SessionAddedParams.serializer(),
          event.params as SessionAddedParams,
        )
        AirAhpRootStream.Event.Kind.REMOVED -> {
          val removed = event.params as SessionRemovedParams
          // A removed session's running terminals are forgotten along with its catalogue row.
          runningTerminals.forget(removed.session)
          AirAhpWire.JSON.encodeToJsonElement(SessionRemovedParams.serializer(), removed)
        }
        AirAhpRootStream.Event.Kind.SUMMARY_CHANGED -> AirAhpWire.JSON.encodeToJsonElement(
          SessionSummaryChangedParams.serializer(),
          event.params as SessionSummaryChangedParams,
        )
      }
      // Whether a catalogue notification is replayable comes from the event, whereas action pushes
      // are always replayable.
      AirAhpPush("ahp-root://", AirAhpOutgoing.Notify(event.method, params), replayable = event.replayable)
    }
  }

  /** Advances every terminal channel and releases the entries chat streams held back that are now due. */
  fun flushTerminals(): List<AirAhpPush> = collecting {
    terminalStreams.forEach { (terminalUri, terminal) -> terminalChanged(terminalUri, terminal, this) }
    // Chat and worker releases run after the terminals, so their actions follow the terminal
    // actions in seq order.
    chatStreams.forEach { (chatUri, stream) -> stream.releaseDue().forEach { add(actionPush(chatUri, it, null)) } }
    workerStreams.forEach { (workerUri, worker) -> worker.stream.releaseDue().forEach { add(actionPush(workerUri, it, null)) } }
  }

  /** Whether any chat stream still holds entries back. */
  fun holdsEntriesBack(): Boolean =
    chatStreams.values.any { it.holdsEntriesBack } ||
      workerStreams.values.any { it.stream.holdsEntriesBack }

  /** Clears the in-flight write of the terminal holding [token]; false when no terminal holds it. */
  fun terminalWritten(token: Any): Boolean {
    // Tokens are fresh objects, so identity comparison matches exactly the push that carried one.
    val terminal = terminalStreams.values.firstOrNull { it.inFlight === token } ?: return false
    terminal.inFlight = null
    return true
  }

  /** The source to restore after a failure; a command keeps its latest location and gets back the held delivery. */
  private fun rolledBackTo(open: Source, held: Source): Source =
    if (open is Source.Command && held is Source.Command) open.copy(delivered = held.delivered) else held

  private fun terminalChanged(terminalUri: String, terminal: TerminalStream, pushes: MutableList<AirAhpPush>) {
    // Nothing is advanced while a write is in flight.
    if (terminal.inFlight != null) return
    val (actions, exited) = when (val source = terminal.source) {
      is Source.Command -> {
        // A command not yet located in any projection has nothing to read, so it stays as it is.
        val located = source.latest ?: return
        val (actions, delivered) = AirAhpTerminals.advance(located, source.reader, source.delivered)
        // The advanced delivery is stored before the pushes are returned. A later throw restores
        // it through the snapshot.
        terminal.source = source.copy(delivered = delivered)
        actions to delivered.exited
      }
      is Source.Task -> {
        // With no task view available, the terminal is left as it was.
        val pushed = taskTerminalViewOf(source.uuid) ?: return
        val (actions, held) = AirAhpTaskTerminals.advance(source.held, pushed)
        terminal.source = source.copy(held = held)
        actions to held.exited
      }
      Source.Exited -> return
    }
    // The last data action carries a write token; the terminal stays in flight until it is written.
    val held = actions.indexOfLast { it is StateActionTerminalData }
    actions.forEachIndexed { index, action ->
      var token: Any? = null
      if (index == held) token = Any().also { terminal.inFlight = it }
      pushes += actionPush(terminalUri, action, token)
    }
    // Exited is final: terminalChanged returns at once for it, so nothing more is pushed on this
    // channel. It is set after the pushes so the exit's own actions still go out.
    if (exited) terminal.source = Source.Exited
  }

  // Every push takes the next seq from the shared sequence, so the order in which pushes are built
  // is the order of their seqs.
  private fun actionPush(channel: String, action: StateAction, writeToken: Any? = null): AirAhpPush =
    ActionEnvelope(channel, action, seq = sequence.allocate()).let { envelope ->
      AirAhpPush(channel, AirAhpOutgoing.Notify("action", AirAhpWire.JSON.encodeToJsonElement(ActionEnvelope.serializer(), envelope)), replayable = true, envelope = envelope, writeToken = writeToken)
    }

  /** Records the projection's seq as the session's baseline. */
  private fun baselineSet(sessionUri: String, delivered: SessionProjection) {
    // Clearing the flag lets a later projection older than this new baseline be reported again.
    baselineSeqs[sessionUri] = delivered.lastSeq
    olderThanBaseline.remove(sessionUri)
  }

  private class WorkerStream(
    val sessionUri: String,
    val agentKey: String,
    val stream: AirAhpChatStream,
  )

  /** Where a terminal channel's bytes come from. */
  private sealed interface Source {
    data class Command(val commandId: String, val reader: AirAhpOutputReader, val delivered: AirAhpTerminals.Delivered, val latest: AirAhpTerminals.Located? = null) : Source

    data class Task(val uuid: String, val held: AirAhpTaskTerminals.Held) : Source

    data object Exited : Source
  }

  private class TerminalStream(val sessionUri: String, var source: Source) {
    /** The token of the pushed data action not yet reported written, or null. */
    var inFlight: Any? = null
  }

  private class ChangesetStream(val turn: AirAhpTurnChangesets.Turn, var held: HeldChangeset)

  private data class HeldChangeset(val state: ChangesetState, val source: AirAhpTurnChangesets.Source?)

  private class QueuedPage(val chatUri: String, val above: String, val actions: List<StateAction>)

  private class SessionChangesetStream(val sessionUri: String, val held: ChangesetState)

  private companion object {
    private val LOG = logger<AirAhpProjectionObserver>()
  }
}
