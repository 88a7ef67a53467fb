package com.intellij.air.backend.mobile.ahp

import com.intellij.air.shared.session.core.models.SessionApprovalStatus
import com.intellij.air.shared.session.core.models.SessionCommand
import com.intellij.air.shared.session.core.models.SessionContextCompaction
import com.intellij.air.shared.session.core.models.SessionElicitationRequest
import com.intellij.air.shared.session.core.models.SessionFileDiff
import com.intellij.air.shared.session.core.models.SessionMessage
import com.intellij.air.shared.session.core.models.SessionProjection
import com.intellij.air.shared.session.core.models.SessionSteeringRestart
import com.intellij.air.shared.session.core.models.SessionToolCall
import com.intellij.air.shared.session.core.models.SessionTranscriptEntry
import com.intellij.openapi.diagnostic.Logger
import com.microsoft.agenthostprotocol.generated.ActionType
import com.microsoft.agenthostprotocol.generated.ActiveTurn
import com.microsoft.agenthostprotocol.generated.BackgroundWork
import com.microsoft.agenthostprotocol.generated.BackgroundWorkShell
import com.microsoft.agenthostprotocol.generated.BackgroundWorkSubagent
import com.microsoft.agenthostprotocol.generated.BackgroundWorkUnknown
import com.microsoft.agenthostprotocol.generated.ChatActivityChangedAction
import com.microsoft.agenthostprotocol.generated.ChatBackgroundWorkRemovedAction
import com.microsoft.agenthostprotocol.generated.ChatBackgroundWorkSetAction
import com.microsoft.agenthostprotocol.generated.ChatDeltaAction
import com.microsoft.agenthostprotocol.generated.ChatErrorAction
import com.microsoft.agenthostprotocol.generated.ChatInputCompletedAction
import com.microsoft.agenthostprotocol.generated.ChatInputRequestedAction
import com.microsoft.agenthostprotocol.generated.ChatResponsePartAction
import com.microsoft.agenthostprotocol.generated.ChatToolCallCompleteAction
import com.microsoft.agenthostprotocol.generated.ChatToolCallConfirmedAction
import com.microsoft.agenthostprotocol.generated.ChatToolCallContentChangedAction
import com.microsoft.agenthostprotocol.generated.ChatToolCallReadyAction
import com.microsoft.agenthostprotocol.generated.ChatToolCallStartAction
import com.microsoft.agenthostprotocol.generated.ChatTruncatedAction
import com.microsoft.agenthostprotocol.generated.ChatTurnCancelledAction
import com.microsoft.agenthostprotocol.generated.ChatTurnCompleteAction
import com.microsoft.agenthostprotocol.generated.ChatTurnStartedAction
import com.microsoft.agenthostprotocol.generated.ChatTurnsLoadedAction
import com.microsoft.agenthostprotocol.generated.ErrorResponsePart
import com.microsoft.agenthostprotocol.generated.Message
import com.microsoft.agenthostprotocol.generated.PendingMessageKind
import com.microsoft.agenthostprotocol.generated.ResponsePart
import com.microsoft.agenthostprotocol.generated.ResponsePartMarkdown
import com.microsoft.agenthostprotocol.generated.StateAction
import com.microsoft.agenthostprotocol.generated.StateActionChatActivityChanged
import com.microsoft.agenthostprotocol.generated.StateActionChatBackgroundWorkRemoved
import com.microsoft.agenthostprotocol.generated.StateActionChatBackgroundWorkSet
import com.microsoft.agenthostprotocol.generated.StateActionChatDelta
import com.microsoft.agenthostprotocol.generated.StateActionChatError
import com.microsoft.agenthostprotocol.generated.StateActionChatInputCompleted
import com.microsoft.agenthostprotocol.generated.StateActionChatInputRequested
import com.microsoft.agenthostprotocol.generated.StateActionChatResponsePart
import com.microsoft.agenthostprotocol.generated.StateActionChatToolCallComplete
import com.microsoft.agenthostprotocol.generated.StateActionChatToolCallConfirmed
import com.microsoft.agenthostprotocol.generated.StateActionChatToolCallContentChanged
import com.microsoft.agenthostprotocol.generated.StateActionChatToolCallReady
import com.microsoft.agenthostprotocol.generated.StateActionChatToolCallStart
import com.microsoft.agenthostprotocol.generated.StateActionChatTruncated
import com.microsoft.agenthostprotocol.generated.StateActionChatTurnCancelled
import com.microsoft.agenthostprotocol.generated.StateActionChatTurnComplete
import com.microsoft.agenthostprotocol.generated.StateActionChatTurnStarted
import com.microsoft.agenthostprotocol.generated.StateActionChatTurnsLoaded
import com.microsoft.agenthostprotocol.generated.ToolCallCancellationReason
import com.microsoft.agenthostprotocol.generated.ToolCallConfirmationReason
import com.microsoft.agenthostprotocol.generated.ToolCallResult
import com.microsoft.agenthostprotocol.generated.Turn
import com.microsoft.agenthostprotocol.generated.TurnState

/**
 * Plans what one chat subscription says about a session change: compares a later delivered
 * projection with the last one delivered and yields the actions that, applied in order to that
 * subscription's own document, reach what a fresh snapshot would have carried — or a replacement
 * or stale verdict when actions cannot express the change.
 */
class AirAhpChatStream(
  outputReader: AirAhpOutputReader = AirAhpOutputReader.NONE,
  terminalUriOf: (String) -> String? = AirAhpTerminals.NO_TERMINAL,
  private val workerChatOf: (String) -> String? = AirAhpSubagentChats.NO_WORKER_CHAT,
  private val clock: () -> Long = { System.nanoTime() / 1_000_000 },
  private val kind: AirAhpChatKind = AirAhpChatKind.WORKER,
  private val asyncTasks: AirAhpAsyncTasks.Names = AirAhpAsyncTasks.Names.NONE,
  links: AirAhpFileLinks? = null,
  /** One frame's JSON ceiling, in bytes. */
  private val frameBudgetBytes: Int = 16_646_144,
) {
  private val mapping = AirAhpTranscriptMapping(outputReader, terminalUriOf, links)

  /** Entry ids held back, in arrival order, with the time each arrived. */
  private val unsent = LinkedHashMap<String, Long>()

  /** The form each held tool call first arrived in. */
  private val announced = HashMap<String, SessionTranscriptEntry>()

  /** The last projection delivered to this subscription; every comparison starts here. */
  private var baseline: SessionProjection? = null

  /** The turn whose settlement is still owed to the wire, null when none is open. */
  private var openTurnId: String? = null

  /**
   * A turn a device action settled, so the events that follow while it is still active, or that
   * touch nothing but it, can be passed over.
   */
  private var settledOnDevice: String? = null

  /** Device answers in flight, keyed by tool call id, so their echo is not repeated to the device. */
  private val answeredOnDevice = HashMap<String, DeviceAnswer>()

  /** Calls answered on the device whose card has changed since. */
  private val answeredOnStaleCard = HashSet<String>()

  /** The stale reason last reported, so a repeat can be told apart. */
  private var staleReason: String? = null

  /** The session activity this subscription last carried; only a change produces an action. */
  private var baselineActivity: String? = null

  /**
   * The pending messages this subscription's chat shows — seeded by rebase and advanced by the
   * changes it emitted and what it folds.
   */
  private var baselinePending: AirAhpPendingMessages.State = AirAhpPendingMessages.State.NONE

  /** The background work last delivered; null until a rebase. */
  private var baselineWork: List<BackgroundWork>? = null

  /** Whether any entries are being held back. */
  val holdsEntriesBack: Boolean
    get() = unsent.isNotEmpty()

  /**
   * Takes [delivered] and [backgroundWork] as what this subscription holds, with the open turn
   * remembered and everything in flight forgotten.
   */
  fun rebase(delivered: SessionProjection, backgroundWork: List<BackgroundWork> = emptyList()) {
    // The delivered projection supersedes everything in flight, so held entries, device answers
    // and the stale reason are all dropped.
    baselineWork = backgroundWork
    baseline = delivered
    baselineActivity = delivered.thread.summary
    baselinePending = when (kind) {
      AirAhpChatKind.ROOT -> AirAhpPendingMessages.of(delivered)
      // A worker chat carries no pending messages.
      AirAhpChatKind.WORKER -> AirAhpPendingMessages.State.NONE
    }
    openTurnId = activeTurnIdOf(delivered)
    settledOnDevice = null
    answeredOnDevice.clear()
    answeredOnStaleCard.clear()
    staleReason = null
    forgetHeld()
  }

  /** What has been held long enough to send. */
  fun releaseDue(): List<StateAction> {
    val delivered = baseline
    if (unsent.isEmpty() || delivered == null) return emptyList()
    // Only entries whose hold has expired, or that are no longer provisional, go out, in arrival
    // order.
    return released(delivered.transcript, includeAll = false, mapping.growingMessageIdOf(delivered))
  }

  /**
   * Whether [entry] is still provisional: a running command, or a tool call announcement that
   * is still in the form it first arrived in.
   */
  private fun holdsBack(entry: SessionTranscriptEntry): Boolean = when (entry) {
    is SessionCommand -> mapping.isProvisional(entry)
    is SessionToolCall -> mapping.isAnnouncement(entry) && (announced[entry.id] ?: entry) == entry
    else -> false
  }

  private fun released(transcript: List<SessionTranscriptEntry>, includeAll: Boolean, growing: String?): List<StateAction> {
    val actions = mutableListOf<StateAction>()
    val now = clock()
    // Arrival order, so entries held up behind a still-held one follow it rather than
    // overtaking it.
    val held = unsent.entries.iterator()
    while (held.hasNext()) {
      val (id, seen) = held.next()
      val index = transcript.indexOfFirst { it.id == id }
      val entry = transcript.getOrNull(index)
      // Release stops at the first entry that is still provisional and has waited less than
      // HOLD_MILLIS, and everything after it waits too, even if ready. Example: A arrived at 1000
      // and B at 1500. At 2600, A has waited 1600 ms, so neither goes. At 3000, A goes, and B
      // follows unless it is still provisional, having waited only 1500 ms.
      if (entry != null && !includeAll && holdsBack(entry) && now - seen < HOLD_MILLIS) break
      // The id is dropped before the null check, so an entry the log no longer holds is forgotten
      // rather than retried.
      held.remove()
      announced.remove(id)
      // Entries the log no longer holds are not sent.
      if (entry == null) continue
      // An entry with no turn loses its hold and is not sent.
      turnIdOf(transcript, index)?.let { turnId ->
        actions += newEntryActions(turnId, entry, growing, transcript)
      }
    }
    return actions
  }

  private fun forgetHeld() {
    unsent.clear()
    announced.clear()
  }

  /**
   * A device action settled [turnId]: if it is still the open turn, it is closed here and
   * remembered so the events that follow can be passed over.
   */
  fun settledByClient(turnId: String) {
    // A turn that is not the open one is ignored.
    if (openTurnId != turnId) return
    openTurnId = null
    settledOnDevice = turnId
  }

  /**
   * A confirmation leaving for this session is a device answer: its echo is remembered so the
   * body the log bounces back does not repeat the act to the device that made it.
   */
  fun answeredByClient(answer: ChatToolCallConfirmedAction) {
    val call = baseline?.transcript
      ?.mapNotNull { mapping.toolCallOf(it) }
      ?.find { it.id == answer.toolCallId }
    // approvalId is null when the baseline does not show the call.
    answeredOnDevice[answer.toolCallId] = DeviceAnswer(answer, call?.approval?.approvalId)
  }

  /**
   * The device's answer for [call], or none — and the answer forgotten — when it was given for
   * another approval than the one the call now shows.
   */
  private fun deviceAnswerFor(call: AirAhpTranscriptMapping.ToolCall): DeviceAnswer? {
    val answer = answeredOnDevice[call.id] ?: return null
    // An answer given for a different approval is forgotten.
    return if (call.approval?.approvalId == answer.approvalId) answer else {
      answeredOnDevice.remove(call.id)
      null
    }
  }

  /**
   * The action for a changed session activity, or null when it is unchanged since this
   * subscription's last event or nothing has been delivered yet.
   */
  fun activityChanged(current: SessionProjection): StateAction? {
    if (baseline == null) return null
    val now = current.thread.summary
    if (now == baselineActivity) return null
    baselineActivity = now
    return StateActionChatActivityChanged(ChatActivityChangedAction(ActionType.CHAT_ACTIVITY_CHANGED, now, null))
  }

  /** What changed in this chat's pending messages since its last event; only a root chat has them. */
  fun pendingChanged(current: SessionProjection): List<StateAction> {
    if (baseline == null || kind != AirAhpChatKind.ROOT) return emptyList()
    val now = AirAhpPendingMessages.of(current)
    val actions = AirAhpPendingMessages.changes(baselinePending, now)
    baselinePending = now
    return actions
  }

  /**
   * The actions that move this chat's background work from the list last delivered to
   * [current]; empty before a rebase or when nothing changed.
   */
  fun backgroundWorkChanged(current: List<BackgroundWork>): List<StateAction> {
    val held = baselineWork ?: return emptyList()
    if (held == current) return emptyList()
    baselineWork = current
    val ids = current.mapTo(HashSet(), ::workIdOf)
    val before = held.filter { workIdOf(it) in ids }
    // Kept work at the head of the list stays in place; everything from the first moved entry on
    // is removed and set again.
    val unchanged = before.indices.takeWhile { index -> current.getOrNull(index)?.let(::workIdOf) == workIdOf(before[index]) }.size
    val actions = mutableListOf<StateAction>()
    (held.filter { workIdOf(it) !in ids } + before.drop(unchanged)).forEach { actions += workRemoved(workIdOf(it)) }
    // before[index] is read only when index < unchanged, and unchanged never exceeds before's
    // size.
    current.indices.forEach { index -> if (index >= unchanged || before[index] != current[index]) actions += workSet(current[index]) }
    return actions
  }

  /**
   * Moves this subscription's pending baseline over a write it emitted itself, so the next
   * event's diff does not measure against a state that already moved.
   */
  fun pendingFoldedByClient(action: StateAction, current: SessionProjection) {
    if (baseline == null || kind != AirAhpChatKind.ROOT) return
    baselinePending = AirAhpPendingMessages.folded(baselinePending, action, current)
  }

  /**
   * A pending message turning into a transcript message, consumed against this subscription's
   * own baseline: the actions that remove it, and the queued message id a turn it starts names.
   */
  private fun consumptionOf(entry: SessionMessage): Consumption {
    if (kind != AirAhpChatKind.ROOT) return NOT_CONSUMED
    val startsTurn = entry.startsTurn
    val steering = baselinePending.steering
    if (steering is AirAhpPendingMessages.SteeringSlot.Held && steering.entry.holds(entry.id)) {
      baselinePending = baselinePending.copy(steering = AirAhpPendingMessages.SteeringSlot.Empty)
      val id = steering.entry.message.id
      if (startsTurn && steering.entry.item !is AirAhpPendingMessages.PendingItem.Steering) {
        // A queued message that went through the steering slot starts its own turn, so it is
        // moved back to the queue and consumed from there.
        return Consumption(
          listOf(
            AirAhpPendingMessages.removed(PendingMessageKind.STEERING, id),
            AirAhpPendingMessages.set(PendingMessageKind.QUEUED, steering.entry.message),
            AirAhpPendingMessages.removed(PendingMessageKind.QUEUED, id),
          ),
          id,
        )
      }
      return Consumption(listOf(AirAhpPendingMessages.removed(PendingMessageKind.STEERING, id)), null)
    }
    // A message found in neither slot leaves the pending state untouched.
    val queued = baselinePending.queued.find { it.holds(entry.id) } ?: return NOT_CONSUMED
    baselinePending = baselinePending.copy(queued = baselinePending.queued - queued)
    val id = queued.message.id
    if (startsTurn) return Consumption(listOf(AirAhpPendingMessages.removed(PendingMessageKind.QUEUED, id)), id)
    // A queued message that joined a running turn is consumed as steering.
    return Consumption(
      listOf(
        AirAhpPendingMessages.removed(PendingMessageKind.QUEUED, id),
        AirAhpPendingMessages.set(PendingMessageKind.STEERING, queued.message),
        AirAhpPendingMessages.removed(PendingMessageKind.STEERING, id),
      ), null
    )
  }

  /**
   * The actions that bring this subscription from its baseline to [current], or a replacement
   * or stale verdict when actions cannot express the change.
   */
  fun advance(current: SessionProjection, oldestHeld: String? = null): Outcome {
    // This is captured before stoppedTurnRemoval and consumptionOf move baselinePending, so a
    // replacement or stale verdict can restart from it.
    val pendingAtAdvance = baselinePending
    val stopped = stoppedTurnRemoval(current)
    return when (val outcome = advanceTranscript(current, oldestHeld, pendingAtAdvance)) {
      is Outcome.Actions -> if (stopped.isEmpty()) outcome else Outcome.Actions(stopped + outcome.actions)
      is Outcome.Replaced -> {
        // The pending state is measured again from where this event found it, so the
        // consumption of every message the replacement carries goes along with it.
        baselinePending = pendingAtAdvance
        val stoppedAgain = stoppedTurnRemoval(current)
        // The diff's own actions, with the consumptions they carried, are discarded on
        // replacement. So every message the replacement carries is consumed again from the
        // captured state.
        val consumed = current.transcript.filterIsInstance<SessionMessage>().flatMap { consumptionOf(it).actions }
        if (stoppedAgain.isEmpty() && consumed.isEmpty()) outcome
        else outcome.copy(actions = stoppedAgain + beforeTurnStart(outcome.actions, consumed))
      }
      is Outcome.Stale -> {
        // A refused read consumed nothing: the next event reconciles the same state.
        baselinePending = pendingAtAdvance
        outcome
      }
    }
  }

  /** [inserted] placed ahead of the first turn start in [actions], or ahead of all of them. */
  private fun beforeTurnStart(actions: List<StateAction>, inserted: List<StateAction>): List<StateAction> {
    // When there is no turn start, the inserted actions lead.
    val start = actions.indexOfFirst { it is StateActionChatTurnStarted }
    return if (start < 0) inserted + actions else actions.subList(0, start) + inserted + actions.subList(start, actions.size)
  }

  /** Removes held steering whose follow-up in [current] is due to restart. */
  private fun stoppedTurnRemoval(current: SessionProjection): List<StateAction> {
    val steering = baselinePending.steering
    if (steering !is AirAhpPendingMessages.SteeringSlot.Held) return emptyList()
    val restarting = steering.entry
    if (restarting.item !is AirAhpPendingMessages.PendingItem.Steering) return emptyList()
    // Only Due removes steering here, whereas stoppedFor also accepts Stopping.
    val stopping = current.followUpOutbox.items.any { item ->
      restarting.holds(item.id) && item.restart == SessionSteeringRestart.Due
    }
    if (!stopping) return emptyList()
    baselinePending = baselinePending.copy(steering = AirAhpPendingMessages.SteeringSlot.Empty)
    return listOf(AirAhpPendingMessages.removed(PendingMessageKind.STEERING, restarting.message.id))
  }

  /**
   * Whether [entry] is held steering whose follow-up in [previous] was stopping or due to
   * restart its turn.
   */
  private fun stoppedFor(entry: SessionMessage, previous: SessionProjection): Boolean {
    val steering = baselinePending.steering
    if (steering !is AirAhpPendingMessages.SteeringSlot.Held) return false
    val held = steering.entry
    if (!held.holds(entry.id)) return false
    if (held.item !is AirAhpPendingMessages.PendingItem.Steering) return false
    return previous.followUpOutbox.items.any { item ->
      held.holds(item.id) && (item.restart is SessionSteeringRestart.Stopping || item.restart == SessionSteeringRestart.Due)
    }
  }

  /**
   * [pendingAtAdvance] is the pending state this subscription showed when this event arrived,
   * which a replacement measures its queued message against.
   */
  private fun advanceTranscript(
    current: SessionProjection,
    oldestHeld: String?,
    pendingAtAdvance: AirAhpPendingMessages.State,
  ): Outcome {
    val previous = baseline ?: return stale("no snapshot has been delivered for this chat yet")
    val before = previous.transcript
    val after = current.transcript
    // Past this check, after is at least as long as before, so the index loop below stays in
    // bounds.
    if (after.size < before.size) {
      return replaceLiveTurn(
        current,
        pendingAtAdvance,
        "the transcript shrank from ${before.size} to ${after.size} entries",
        oldestHeld,
      )
    }
    // Entries are matched by position. Any id that differs within the delivered prefix means the
    // log was rewritten.
    for (index in before.indices) {
      if (before[index].id != after[index].id) {
        return replaceLiveTurn(current, pendingAtAdvance, "the transcript was re-keyed at index $index", oldestHeld)
      }
    }
    // A turn settled by a device action: while it is still active the event is passed over, and
    // once it ended the event is passed over only when it changed nothing outside that turn.
    val activeTurn = activeTurnIdOf(current)
    // settledOnDevice clears once another turn, or none, is active. On a passed-over event, only
    // the baseline moves; openTurnId and held entries stay as they were.
    settledOnDevice?.let { withheldTurn ->
      val moved = activeTurn != withheldTurn
      if (moved) settledOnDevice = null
      // Example: before [p1, r1] and after [p1, r1', r2], where r1' and r2 belong to the withheld
      // turn, is invisible. A new or changed entry in any other turn sends the event through the
      // normal diff.
      val invisible = !moved || after.indices.all { before.getOrNull(it) == after[it] || turnIdOf(after, it) == withheldTurn }
      if (invisible) {
        baseline = current
        staleReason = null
        return Outcome.Actions(emptyList())
      }
    }
    // Input into a chat that had no entries and still shows no prompt turn.
    val firstInput = before.isEmpty() &&
      after.none { it is SessionMessage && it.startsPromptTurn }
    // A turn became active while none is open. Either an empty chat got its first input and shows
    // no prompt turn, or the newest delivered turn resumed. Both are re-sent whole as a routine
    // replacement.
    if (openTurnId == null && activeTurn != null && (firstInput || activeTurn == mapping.newestTurnIdOf(before))) {
      return replaceLiveTurn(current, pendingAtAdvance, "the idle chat received input", oldestHeld, routineChange = true)
    }
    // The turn new entries may join: the open one, or the active one when none is open.
    var appendTo: String? = openTurnId ?: activeTurn
    val actions = mutableListOf<StateAction>()
    var startedThisEvent = false
    val growingBefore = mapping.growingMessageIdOf(previous)
    val growing = mapping.growingMessageIdOf(current)
    for (index in after.indices) {
      val entry = after[index]
      val old = before.getOrNull(index)
      // An entry that starts or stops growing reads differently even when it is unchanged.
      val boundary = (old?.id == growingBefore) != (entry.id == growing)
      // A held id is skipped even when it changed; release reads it from the transcript current at
      // that moment.
      if (old == entry && !boundary || entry.id in unsent) {
        // Unchanged or held back; only a file diff's co-proposed edits may still have moved.
        if (old == entry) {
          siblingEditsReady(index, entry, before, after, appendTo)?.let(actions::add)
        }
        continue
      }
      if (old == null && entry is SessionMessage && entry.startsTurn) {
        // A new prompt ends the open turn, after sending whatever it still held back.
        val stopped = stoppedFor(entry, previous)
        val taken = consumptionOf(entry)
        // Held steering that stopped the old turn is removed before that turn settles. Otherwise
        // the consumption follows the settlement.
        if (stopped) actions += taken.actions
        // A prompt whose id is already the open turn does not settle it.
        openTurnId?.takeUnless { it == entry.id }?.let { open ->
          actions += released(after, includeAll = true, growing)
          actions += terminate(open, after, current)
        }
        if (!stopped) actions += taken.actions
        actions += turnStarted(entry.id, AirAhpWire.isoTimestamp(entry.updatedAt), mapping.turnMessage(entry), taken.queuedMessageId)
        openTurnId = entry.id
        appendTo = entry.id
        // Only a prompt turn counts as opened here, so a non-prompt turn started in this event can
        // still be ended by endsEarly below.
        startedThisEvent = entry.startsPromptTurn
        continue
      }
      val turnId = turnIdOf(after, index)
      val inTurn = turnId != null && turnId == appendTo
      when {
        old == null -> {
          if (!inTurn) {
            // A new entry may only join appendTo. One belonging to any other turn needs a
            // replacement.
            return replaceLiveTurn(current, pendingAtAdvance, "a new entry arrived outside the turn parts may join", oldestHeld)
          }
          if (entry is SessionMessage) actions += consumptionOf(entry).actions
          // Once anything is held, later entries queue behind it to keep their order.
          if (unsent.isEmpty() && !holdsBack(entry)) {
            // inTurn guarantees turnId is non-null here.
            actions += newEntryActions(turnId!!, entry, growing, after)
          } else {
            // The hold time is taken from the clock at first arrival and is not reset by later
            // changes.
            unsent[entry.id] = clock()
            if (entry is SessionToolCall) announced[entry.id] = entry
          }
        }
        else -> {
          if (inTurn) {
            // Renames and re-send reasons are checked before the lifecycle, which has no action
            // for them.
            if (renamedBeyondActions(old, entry)) {
              return replaceLiveTurn(current, pendingAtAdvance, "tool call ${entry.id} was named again", oldestHeld, routineChange = true)
            }
            reSendReason(old, entry)?.let { reason ->
              return replaceLiveTurn(current, pendingAtAdvance, reason, oldestHeld, routineChange = true)
            }
            // The previous call is read against the previous transcript, so changes that come from
            // neighbouring entries show up.
            val ended = toolCallLifecycle(turnId!!, old, entry, after, before)
              ?: elicitationLifecycle(turnId, old, entry)
            // A non-null lifecycle, even an empty one, takes the entry out of the parts
            // comparison.
            if (ended != null) {
              actions += ended
              continue
            }
          }
          val oldParts = mapping.partsOf(old, asyncTasks, old.id == growingBefore, workerChatOf)
          val newParts = mapping.partsOf(entry, asyncTasks, entry.id == growing, workerChatOf)
          if (oldParts == newParts) continue
          when {
            oldParts.isEmpty() -> {
              if (!inTurn) return replaceLiveTurn(current, pendingAtAdvance, "entry ${entry.id} first published a part outside the open turn", oldestHeld)
              actions += newEntryActions(turnId!!, entry, growing, after)
            }
            else -> {
              // Only text appended to the same message can be sent as a delta.
              val appended = appendedText(
                old, entry,
                grewBefore = old.id == growingBefore,
                growing = entry.id == growing,
              ) ?: return replaceLiveTurn(
                current,
                pendingAtAdvance,
                "entry ${entry.id} changed by something no action expresses",
                oldestHeld,
                // A changed compaction is an expected replacement.
                routineChange = entry is SessionContextCompaction,
              )
              // A grown message outside the append turn cannot take a delta.
              if (!inTurn) {
                return replaceLiveTurn(current, pendingAtAdvance, "entry ${entry.id} grew inside a turn that has already settled", oldestHeld)
              }
              actions += delta(turnId!!, entry.id, appended)
            }
          }
        }
      }
    }
    // The open turn ends when nothing is active any more, unless this event opened it.
    val endsEarly = !startedThisEvent && activeTurn == null && openTurnId != null
    // Held entries go out before the turn they belong to is settled.
    actions += released(after, includeAll = endsEarly, growing)
    if (endsEarly) {
      actions += terminate(openTurnId!!, after, current)
    }
    baseline = current
    staleReason = null
    return Outcome.Actions(actions)
  }

  /**
   * Brings the subscription to [current] when actions cannot express the change: re-sends the
   * active turn whole, or falls back to replacing an ended open turn, withdrawing it, re-sending
   * the settled turns, or a stale verdict; and records the new baseline.
   */
  private fun replaceLiveTurn(
    current: SessionProjection,
    pendingAtAdvance: AirAhpPendingMessages.State,
    reason: String,
    oldestHeld: String?,
    routineChange: Boolean = false,
  ): Outcome {
    // Fallbacks are tried in order, each only when the one before returns null. The first three
    // record the new baseline; stale leaves it where it was.
    val turn = activeTurnOf(current)
      ?: return replaceEndedOpenTurn(current, reason, oldestHeld, routineChange)
        ?: withdrawOpenTurn(current, reason, oldestHeld)
        ?: replaceSettledTurns(current, reason, oldestHeld)
        ?: stale(reason)
    val unappliedAnswers = unappliedAnswersOf(current)
    val actions = mutableListOf<StateAction>()
    // A different open turn is settled before the active one is sent.
    openTurnId?.takeIf { it != turn.id }?.let { withheld ->
      actions += terminate(withheld, current.transcript, current)
    }
    // A re-sent window begins with a full truncation, which already removes any settled copy of
    // this turn.
    val terminatedWindow = windowResent(current, oldestHeld)
    actions += terminatedWindow
    // Without a re-sent window, a settled copy of this turn already delivered is truncated away
    // before the turn is started again.
    if (terminatedWindow.isEmpty()) withdrawSettledCopy(turn.id, oldestHeld)?.let(actions::add)
    actions += turnStarted(turn.id, turn.startedAt, turn.message, queuedMessageIdOf(turn.id, pendingAtAdvance))
    actions += liveTurnEntryActions(current, turn.id, unappliedAnswers)
    // The answers replayed above are still awaiting their echo.
    answeredOnDevice.putAll(unappliedAnswers)
    openTurnId = turn.id
    baseline = current
    staleReason = null
    forgetHeld()
    return Outcome.Replaced(actions, reason, routineChange)
  }

  /**
   * Truncates the delivered settled copy of [turnId] away, keeping the turn before it when that
   * turn is within the window starting at [oldestHeld].
   */
  private fun withdrawSettledCopy(turnId: String, oldestHeld: String?): StateAction? {
    val held = baseline ?: return null
    val settled = settledTurnsOf(held)
    val at = settled.indexOfFirst { it.id == turnId }
    if (at < 0) return null
    val windowStart = oldestHeld?.let { parent -> settled.indexOfFirst { AirAhpChatTail.cursorOf(it) == parent } } ?: 0
    // Example: settled [t1, t2, t3] with turn t3 and a window from t1 truncates after t2. With a
    // window starting at t3, or with t3 first, everything is truncated. A cursor matching no turn
    // gives windowStart -1, which keeps t2.
    return truncatedAfter((if (at > 0 && at > windowStart) settled[at - 1].id else null))
  }

  /** The id of the queued message that started [turnId], if [pending] still holds it. */
  private fun queuedMessageIdOf(turnId: String, pending: AirAhpPendingMessages.State): String? {
    val steering = pending.steering
    // Steering that holds a queue row still counts as queued when naming the turn it started.
    val waiting = if (steering is AirAhpPendingMessages.SteeringSlot.Held && steering.entry.item is AirAhpPendingMessages.PendingItem.QueueRow) pending.queued + steering.entry else pending.queued
    return waiting.find { it.holds(turnId) }?.message?.id
  }

  private fun liveTurnEntryActions(current: SessionProjection, turnId: String, answered: Map<String, DeviceAnswer>): List<StateAction> {
    val actions = mutableListOf<StateAction>()
    val growing = mapping.growingMessageIdOf(current)
    val transcript = current.transcript
    for (index in transcript.indices) {
      if (turnIdOf(transcript, index) == turnId) {
        actions += newEntryActions(turnId, transcript[index], growing, transcript)
        deviceAnswerOf(turnId, transcript[index], answered)?.let(actions::add)
      }
    }
    return actions
  }

  /** Device answers to approvals [current] still shows as requested, keyed by tool call id. */
  private fun unappliedAnswersOf(current: SessionProjection): Map<String, DeviceAnswer> {
    // A replacement re-sends the current cards, so marks for answers given on an older card are
    // dropped.
    answeredOnStaleCard.clear()
    return current.transcript.mapNotNull(mapping::toolCallOf)
      .filter { it.approval?.status == SessionApprovalStatus.Requested }
      .mapNotNull { call -> deviceAnswerFor(call)?.let { call.id to it } }
      .toMap()
  }

  private fun deviceAnswerOf(turnId: String, entry: SessionTranscriptEntry, unapplied: Map<String, DeviceAnswer>): StateAction? {
    val call = mapping.toolCallOf(entry) ?: return null
    val answer = unapplied[call.id] ?: return null
    // The echo is re-addressed to the turn being replayed.
    return StateActionChatToolCallConfirmed(answer.echo.copy(turnId = turnId))
  }

  /** Why a tool call's change needs the turn re-sent, or null when actions can express it. */
  private fun reSendReason(previous: SessionTranscriptEntry, current: SessionTranscriptEntry): String? {
    val now = mapping.toolCallOf(current) ?: return null
    // When the entry class changes, the entry is not checked for a re-send reason.
    val old = previous.takeIf { it::class == current::class }?.let(mapping::toolCallOf) ?: return null
    val waits = now.approval?.status == SessionApprovalStatus.Requested
    return when {
      // No action revises a confirmation title.
      waits && old.confirmationTitle != null && now.confirmationTitle == null ->
        "tool call ${now.id} lost its confirmation title"

      // The card the device answered is no longer the card the call shows.
      !waits && (now.id in answeredOnStaleCard || now.id in answeredOnDevice && answeredWithNewCard(old, now)) ->
        "the device answered an older card of tool call ${now.id}"

      else -> null
    }
  }

  /** Whether [old] was waiting for an answer and its card differs from [now]'s. */
  private fun answeredWithNewCard(old: AirAhpTranscriptMapping.ToolCall, now: AirAhpTranscriptMapping.ToolCall): Boolean =
    old.approval?.status == SessionApprovalStatus.Requested && cardChanged(old, now)

  private fun cardChanged(old: AirAhpTranscriptMapping.ToolCall, now: AirAhpTranscriptMapping.ToolCall): Boolean =
    old.labels.invocation != now.labels.invocation || old.toolInput != now.toolInput || old.intention != now.intention

  /**
   * Whether carrying [previous]'s call to [current] changes something no action can revise:
   * its names, its past tense once complete, or a description that a ready action cannot carry.
   */
  private fun renamedBeyondActions(previous: SessionTranscriptEntry, current: SessionTranscriptEntry): Boolean {
    if (previous::class != current::class) return false
    val before = mapping.toolCallOf(previous) ?: return false
    val now = mapping.toolCallOf(current) ?: return false
    if (before.labels.toolName != now.labels.toolName || before.labels.displayName != now.labels.displayName) return true
    if (before.complete && now.complete && before.labels.pastTense != now.labels.pastTense) return true
    if (readyCarriesChange(before, now) && now.approval?.status != SessionApprovalStatus.Requested) {
      // Example: an incomplete call with no option selected can take a new ready action. Once the
      // call is complete, or an option is selected on either side, the turn is re-sent.
      return before.complete || !holdsNoChoice(before) || !holdsNoChoice(now)
    }
    return false
  }

  /** Whether a ready action for [now] would describe the call differently than for [before]. */
  private fun readyCarriesChange(before: AirAhpTranscriptMapping.ToolCall, now: AirAhpTranscriptMapping.ToolCall): Boolean =
    before.labels.invocation != now.labels.invocation ||
      (before.arguments != now.arguments && before.toolInput != now.toolInput)

  /**
   * A ready action for an unchanged file diff still awaiting its approval whose edits, read
   * through the rest of the transcript, have changed.
   */
  private fun siblingEditsReady(index: Int, entry: SessionTranscriptEntry, before: List<SessionTranscriptEntry>, after: List<SessionTranscriptEntry>, appendTo: String?): StateAction? {
    val diff = entry as? SessionFileDiff ?: return null
    if (diff.approval?.status != SessionApprovalStatus.Requested) return null
    if (diff.id in answeredOnDevice) return null
    val turnId = turnIdOf(after, index)?.takeIf { it == appendTo } ?: return null
    val now = mapping.toolCallOf(diff, asyncTasks, after) ?: return null
    // The same diff is read through the previous and the current transcript, and only its edits
    // are compared.
    if (mapping.toolCallOf(diff, asyncTasks, before)?.edits == now.edits) return null
    return toolCallReady(turnId, now, null)
  }

  /** Whether the call was never asked, or approved, without an option selected. */
  private fun holdsNoChoice(call: AirAhpTranscriptMapping.ToolCall): Boolean {
    val answer = call.approval?.status
    return (answer == null || answer == SessionApprovalStatus.Approved) && call.approval?.selectedOptionId == null
  }

  /**
   * When the open turn is the latest settled turn of [current], re-sends it whole, ends it, and
   * re-sends the window.
   */
  private fun replaceEndedOpenTurn(current: SessionProjection, reason: String, oldestHeld: String?, routineChange: Boolean): Outcome? {
    val open = openTurnId ?: return null
    val after = current.transcript
    // This applies only when the open turn is the newest settled turn.
    val turn = settledTurnsOf(current).lastOrNull()?.takeIf { it.id == open } ?: return null
    val answered = unappliedAnswersOf(current)
    val actions = mutableListOf<StateAction>()
    // A settled turn must carry a start time; a missing one throws.
    actions += turnStarted(turn.id, checkNotNull(turn.startedAt), turn.message)
    actions += liveTurnEntryActions(current, turn.id, answered)
    answeredOnDevice.putAll(answered)
    actions += terminate(turn.id, after, current)
    actions += windowResent(current, oldestHeld)
    baseline = current
    staleReason = null
    forgetHeld()
    return Outcome.Replaced(actions, "$reason; re-sent the turn $open whole and ended it", routineChange)
  }

  /**
   * When the open turn's prompt is no longer in the log, drops the turn: re-sends the window,
   * or truncates after the latest settled turn when there is nothing to re-send.
   */
  private fun withdrawOpenTurn(current: SessionProjection, reason: String, oldestHeld: String?): Outcome? {
    val open = openTurnId ?: return null
    // The open turn's prompt still being in the log rules this path out.
    if (current.transcript.any { it is SessionMessage && it.id == open }) return null
    val repaired = windowResent(current, oldestHeld)
    // When there is no window to re-send, the chat is truncated after the newest settled turn, or
    // truncated in full when there is none.
    val trimmed = repaired.ifEmpty { listOf(truncatedAfter(settledTurnsOf(current).lastOrNull()?.id)) }
    openTurnId = null
    baseline = current
    staleReason = null
    forgetHeld()
    return Outcome.Replaced(
      trimmed,
      "$reason; dropped the turn $open, whose prompt left the log before its turn started",
    )
  }

  private fun truncatedAfter(turnId: String?): StateAction =
    StateActionChatTruncated(ChatTruncatedAction(ActionType.CHAT_TRUNCATED, turnId, null))

  /**
   * With no open turn and the same settled turns as the baseline, re-sends the window of
   * settled turns that changed.
   */
  private fun replaceSettledTurns(current: SessionProjection, reason: String, oldestHeld: String?): Outcome? {
    if (openTurnId != null) return null
    val held = baseline ?: return null
    val before = settledTurnsOf(held).map { it.id }
    val after = settledTurnsOf(current).map { it.id }
    // This applies only when no settled turn was added, removed or reordered.
    if (before != after) return null
    val actions = windowResent(current, oldestHeld)
    baseline = current
    staleReason = null
    // The baseline has moved even when nothing needed sending.
    if (actions.isEmpty()) return Outcome.Actions(emptyList())
    // The first action is the truncation; the rest are pages.
    val replaced = actions.size - 1
    return Outcome.Replaced(actions, "$reason; re-sent the window of $replaced page(s)")
  }

  /**
   * Re-sends the settled turns of [current] from [oldestHeld] on, when one the baseline already
   * held has changed: a full truncation followed by pages that fit the frame budget, newest first.
   */
  private fun windowResent(current: SessionProjection, oldestHeld: String?): List<StateAction> {
    val held = baseline ?: return emptyList()
    val past = settledTurnsOf(held).associateBy { it.id }
    val newTurns = settledTurnsOf(current)
    // A cursor that matches no settled turn yields no window.
    val from = if (oldestHeld != null) newTurns.indexOfFirst { AirAhpChatTail.cursorOf(it) == oldestHeld } else 0
    if (from < 0) return emptyList()
    val turns = newTurns.drop(from)
    // A re-send happens only when a turn both sides hold has changed; a turn that is new since the
    // baseline does not trigger one. This also keeps turns non-empty, so maxBy below cannot throw.
    if (turns.none { turn -> past[turn.id].let { it != null && it != turn } }) return emptyList()
    val outputs = mapping.logOutputsOf(current.transcript)
    // The envelope's size is measured with the longest cursor any page may carry.
    val widest = turns.map(AirAhpChatTail::cursorOf).maxBy { it.length }
    // The envelope is measured with no turns and taken off each page's budget.
    val overhead = AirAhpChatTail.serializedSize(AirAhpWire.JSON.encodeToJsonElement(ChatTurnsLoadedAction.serializer(), turnsLoaded(emptyList(), widest)))
    val actions = mutableListOf<StateAction>(truncatedAfter(null))
    var rest = turns
    while (rest.isNotEmpty()) {
      // A turn too large for any page is sent alone.
      val page = AirAhpChatTail.of(rest, frameBudgetBytes - overhead).turns.ifEmpty { listOf(rest.last()) }
      // rest loses as many turns from its end as the page holds, so pages run newest first. The
      // last page carries oldestHeld as its cursor, and the others carry the cursor of their
      // oldest turn.
      rest = rest.dropLast(page.size)
      actions += StateActionChatTurnsLoaded(
        withPreviews(
          turnsLoaded(page, nextCursor = if (rest.isEmpty()) oldestHeld else AirAhpChatTail.cursorOf(page.first())),
          outputs,
        ),
      )
    }
    return actions
  }

  private fun withPreviews(loaded: ChatTurnsLoadedAction, outputs: Map<String, AirAhpTranscriptMapping.ToolCall>): ChatTurnsLoadedAction {
    if (outputs.isEmpty()) return loaded
    val spendable = AirAhpChatMapping.outputBudget(frameBudgetBytes, 65_536, AirAhpChatTail.serializedSize(AirAhpWire.JSON.encodeToJsonElement(ChatTurnsLoadedAction.serializer(), loaded)))
    val mutable = loaded.turns.toMutableList()
    for (index in mutable.indices.reversed()) {
      mutable[index] = mutable[index].copy(responseParts = mapping.withOutputs(mutable[index].responseParts, outputs, spendable))
    }
    return loaded.copy(turns = mutable)
  }

  private fun turnsLoaded(turns: List<Turn>, nextCursor: String?): ChatTurnsLoadedAction =
    ChatTurnsLoadedAction(ActionType.CHAT_TURNS_LOADED, turns, nextCursor, null)

  /** Whether [turns], with their output previews stripped, are the baseline's settled turns. */
  fun settledAsInBaseline(turns: List<Turn>): Boolean {
    val held = baseline ?: return false
    val received = settledTurnsOf(held).associateBy { it.id }
    val outputs = mapping.logOutputsOf(held.transcript)
    return turns.all {
      // The turns passed in may carry output previews; those are stripped before comparing them
      // with the baseline.
      received[it.id] == it.copy(responseParts = mapping.withoutOutputs(it.responseParts, outputs))
    }
  }

  private fun settledTurnsOf(projection: SessionProjection): List<Turn> = mapping.of(
    projection.transcript,
    !latestChatTurnEnded(projection),
    AirAhpSessionStatus.turnEndOf(projection.thread.status),
    projection.workingGroups,
    projection.recoveredSessionFailureRevisions,
    asyncTasks,
    workerChatOf = workerChatOf,
  ).turns

  private fun newEntryActions(
    turnId: String,
    entry: SessionTranscriptEntry,
    growing: String?,
    transcript: List<SessionTranscriptEntry>,
  ): List<StateAction> = toolCallLifecycle(turnId, null, entry, transcript)
    ?: elicitationLifecycle(turnId, null, entry)
    ?: mapping.partsOf(entry, asyncTasks, entry.id == growing, workerChatOf).map { responsePart(turnId, it) }

  private fun stale(reason: String): Outcome {
    // repeated is true only when the same reason was the last one reported; any successful advance
    // clears it.
    val repeated = staleReason == reason
    staleReason = reason
    return Outcome.Stale(reason, repeated)
  }

  /**
   * Closes the open turn and returns the actions that settle [turnId]. [after] is the log that
   * settled the turn, and [current] is the projection that names how it ended.
   */
  private fun terminate(turnId: String, after: List<SessionTranscriptEntry>, current: SessionProjection): List<StateAction> {
    // The open turn is cleared whatever turnId is, before the settlement is computed.
    openTurnId = null
    return terminatorFor(turnId, after, current)
  }

  private fun turnStarted(turnId: String, startedAt: String, message: Message, queuedMessageId: String? = null): StateAction = StateActionChatTurnStarted(
    ChatTurnStartedAction(
      ActionType.CHAT_TURN_STARTED,
      turnId,
      startedAt,
      message,
      queuedMessageId,
    ),
  )

  /** The actions that settle [turnId] the way the log ended it. */
  private fun terminatorFor(turnId: String, after: List<SessionTranscriptEntry>, current: SessionProjection): List<StateAction> {
    val durationMs = mapping.durationOf(after, turnId)
    val settled = mapping.settledOf(
      after,
      turnId,
      AirAhpSessionStatus.turnEndOf(current.thread.status),
      current.workingGroups,
      current.recoveredSessionFailureRevisions,
    )
    return when (settled.state) {
      // A failed turn must have an error part; without one this throws.
      TurnState.ERROR -> listOf(chatError(turnId, durationMs, checkNotNull(settled.errorPart) { "a failed turn has an error part" }))
      // A cancelled turn's stop marker, if any, goes out as a part ahead of the cancellation.
      TurnState.CANCELLED -> listOfNotNull(settled.stopMarker?.let { responsePart(turnId, it) }, turnCancelled(turnId, durationMs))
      else -> listOf(turnComplete(turnId, durationMs))
    }
  }

  /**
   * The lifecycle actions that take a tool call from [previousEntry] to [current], or null when
   * [current] is no tool call or its change is left to the parts comparison.
   */
  private fun toolCallLifecycle(turnId: String, previousEntry: SessionTranscriptEntry?, current: SessionTranscriptEntry, transcript: List<SessionTranscriptEntry>, previousTranscript: List<SessionTranscriptEntry>? = null): List<StateAction>? {
    val call = mapping.toolCallOf(current, asyncTasks, transcript) ?: return null
    // The call as the previous entry showed it; null when this is the first reading.
    val before = previousEntry?.takeIf { it::class == current::class }
      ?.let { mapping.toolCallOf(it, asyncTasks, previousTranscript ?: transcript) }
    // A cancelled call has no lifecycle unless it was cancelled by a refusal.
    val refusedNow = call.approval?.status.let { it == SessionApprovalStatus.Rejected || it == SessionApprovalStatus.Expired }
    // A cancelled call that was not rejected or expired gets no lifecycle and is left to the parts
    // comparison.
    if (call.cancelled && !refusedNow) return null
    // An entry that changed class is left to the parts comparison.
    if (previousEntry != null && before == null) return null
    // A completed call whose meta or task terminal changed has no lifecycle action.
    if (before != null && before.complete && call.complete &&
      (before.meta != call.meta || before.taskTerminal != call.taskTerminal)
    ) return null
    val actions = mutableListOf<StateAction>()
    val labels = call.labels
    val neededAnswerBefore = before?.approval?.status == SessionApprovalStatus.Requested
    val answer = call.approval?.status
    val needsAnswerNow = answer == SessionApprovalStatus.Requested
    // Forgets a device answer given for another approval.
    deviceAnswerFor(call)
    // Both readings await an answer, but for different approval ids.
    val asksAgain = neededAnswerBefore && needsAnswerNow && before?.approval?.approvalId != call.approval?.approvalId
    if (before == null) {
      actions += StateActionChatToolCallStart(
        ChatToolCallStartAction(
          turnId = turnId,
          toolCallId = call.id,
          type = ActionType.CHAT_TOOL_CALL_START,
          toolName = labels.toolName,
          displayName = labels.displayName,
        ),
      )
      // A first reading always starts and readies the call; a confirmation reason goes with it
      // only when there is no approval.
      actions += toolCallReady(turnId, call, if (answer == null) mapping.confirmationReasonOf(null) else null)
    } else if (needsAnswerNow && (!neededAnswerBefore || asksAgain || toolCallReady(turnId, before, null) != toolCallReady(turnId, call, null))) {
      // A card the device already answered is not shown again; a changed one is remembered.
      if (call.id !in answeredOnDevice) {
        actions += toolCallReady(turnId, call, null)
      } else if (cardChanged(before, call)) {
        answeredOnStaleCard.add(call.id)
      }
    }
    // Answered elsewhere after the card changed: the device is shown the card that was answered.
    val cardBeforeAnswer = neededAnswerBefore && answer != null && !needsAnswerNow &&
      call.id !in answeredOnDevice && cardChanged(before!!, call)
    if (cardBeforeAnswer) actions += toolCallReady(turnId, call, null)
    // Asked and answered between two readings: the card is shown before its answer.
    val answeredUnseen = before != null && before.approval == null && !before.complete &&
      answer != null && !needsAnswerNow
    if (answeredUnseen) actions += toolCallReady(turnId, call, null)
    val describedAgain = before != null && !needsAnswerNow && !answeredUnseen && !cardBeforeAnswer &&
      readyCarriesChange(before, call)
    if (describedAgain) actions += toolCallReady(turnId, call, mapping.confirmationReasonOf(answer))
    // On a first reading, any answer counts as owed to the device. Later, only a call that was
    // waiting or was answered between readings does.
    val pendingOnDevice = if (before == null) answer != null else neededAnswerBefore || answeredUnseen
    // A first reading drops any remembered device answer for this call. Replaying a live turn
    // reads every call as new, which is why both replacement paths put the answers back
    // afterwards.
    if (before == null) answeredOnDevice.remove(call.id)
    // An answer the device gave itself is not confirmed to it again.
    val answeredWithEcho = answer != null && !needsAnswerNow && answeredOnDevice.remove(call.id) != null
    if (pendingOnDevice && answer != null && !needsAnswerNow && !answeredWithEcho) {
      // Approved maps to USER_ACTION; Expired maps to SKIPPED; any other refusal maps to DENIED.
      val approved = answer == SessionApprovalStatus.Approved
      actions += StateActionChatToolCallConfirmed(
        ChatToolCallConfirmedAction(
          type = ActionType.CHAT_TOOL_CALL_CONFIRMED,
          turnId = turnId,
          toolCallId = call.id,
          approved = approved,
          confirmed = if (approved) ToolCallConfirmationReason.USER_ACTION else null,
          reason = if (approved) null
          else if (answer == SessionApprovalStatus.Expired) ToolCallCancellationReason.SKIPPED
          else ToolCallCancellationReason.DENIED,
          selectedOptionId = call.approval?.selectedOptionId,
        ),
      )
    }
    // Running content goes only to a call that is not complete, waiting or refused.
    val runsOnDevice = !call.complete && !needsAnswerNow && !refusedNow
    val startedRunning = pendingOnDevice && answer == SessionApprovalStatus.Approved
    val changed = describedAgain || when {
      call.command != null -> before == null || startedRunning || before.taskTerminal != call.taskTerminal
      // On a first reading, text counts as changed from empty.
      call.text.isNotEmpty() -> call.text != (before?.text ?: "") || startedRunning
      else -> false
    }
    if (runsOnDevice && changed) {
      mapping.runningContentOf(call)?.let { content ->
        actions += StateActionChatToolCallContentChanged(
          ChatToolCallContentChangedAction(
            turnId = turnId,
            toolCallId = call.id,
            type = ActionType.CHAT_TOOL_CALL_CONTENT_CHANGED,
            content = content,
          ),
        )
      }
    }
    val refused = answer == SessionApprovalStatus.Rejected || answer == SessionApprovalStatus.Expired
    // Completion goes once, on the reading where the call first turns complete. Refused calls
    // never get it.
    if (call.complete && before?.complete != true && !refused) {
      val result = ToolCallResult(AirAhpToolOutcome.succeeded(call.status), labels.pastTenseMessage, mapping.completedContentOf(call, true))
      actions += StateActionChatToolCallComplete(
        ChatToolCallCompleteAction(turnId, call.id, call.meta, ActionType.CHAT_TOOL_CALL_COMPLETE, result),
      )
    }
    return actions
  }

  private fun toolCallReady(turnId: String, call: AirAhpTranscriptMapping.ToolCall, confirmed: ToolCallConfirmationReason?): StateAction =
    StateActionChatToolCallReady(
      ChatToolCallReadyAction(
        turnId = turnId,
        toolCallId = call.id,
        type = ActionType.CHAT_TOOL_CALL_READY,
        intention = call.intention,
        invocationMessage = call.labels.invocationMessage,
        toolInput = call.toolInput,
        confirmationTitle = call.confirmationTitle,
        edits = call.edits,
        confirmed = confirmed,
        options = AirAhpApprovalOptions.of(call.approval?.options.orEmpty()),
      ),
    )

  /** The text [current] appended to the same-role message [previous], or null when it did not only grow. */
  private fun appendedText(previous: SessionTranscriptEntry, current: SessionTranscriptEntry, grewBefore: Boolean, growing: Boolean): String? {
    if (previous !is SessionMessage || current !is SessionMessage) return null
    if (previous.role != current.role) return null
    val previousText = mapping.textOf(previous, grewBefore)
    val currentText = mapping.textOf(current, growing)
    if (!currentText.startsWith(previousText)) return null
    // Example: "Hel" to "Hello" yields "lo". Equal text or a rewrite yields null, which the caller
    // treats as a change no action expresses.
    return currentText.substring(previousText.length).takeIf { it.isNotEmpty() }
  }

  private fun turnIdOf(transcript: List<SessionTranscriptEntry>, index: Int): String? {
    val entry = transcript.getOrNull(index) ?: return null
    return mapping.turnIdOf(transcript, entry.id)
  }

  private fun activeTurnOf(projection: SessionProjection): ActiveTurn? =
    if (latestChatTurnEnded(projection)) null
    else mapping.of(
      projection.transcript,
      true,
      asyncTasks = asyncTasks,
      growingCommandEntryId = mapping.growingMessageIdOf(projection),
      workerChatOf = workerChatOf,
    ).activeTurn

  private fun activeTurnIdOf(projection: SessionProjection): String? =
    if (latestChatTurnEnded(projection)) null else mapping.newestTurnIdOf(projection.transcript)

  /**
   * The actions that take an elicitation from [previousEntry] to [current], or null when
   * [current] is no elicitation.
   */
  private fun elicitationLifecycle(turnId: String, previousEntry: SessionTranscriptEntry?, current: SessionTranscriptEntry): List<StateAction>? {
    if (current !is SessionElicitationRequest) return null
    val before = previousEntry as? SessionElicitationRequest
    // An unchanged elicitation yields an empty list, which still counts as handled.
    if (before != null && before == current) return emptyList()
    val actions = mutableListOf<StateAction>()
    val request = mapping.elicitationRequest(current)
    // The input request is sent again on every change while the elicitation is pending.
    if (before == null || current.isPending) {
      actions += StateActionChatInputRequested(ChatInputRequestedAction(ActionType.CHAT_INPUT_REQUESTED, request, null))
    }
    // Completion goes once, on the first reading that is no longer pending.
    if (!current.isPending && (before == null || before.isPending)) {
      // A settled elicitation must carry a response kind.
      val kind = checkNotNull(mapping.elicitationResponseOf(current))
      actions += StateActionChatInputCompleted(
        ChatInputCompletedAction(ActionType.CHAT_INPUT_COMPLETED, request.id, kind, request.answers, null),
      )
      // The answer's markdown follows the completion.
      mapping.partsOf(current, asyncTasks, workerChatOf = workerChatOf)
        .filterIsInstance<ResponsePartMarkdown>()
        .forEach { actions += responsePart(turnId, it) }
    }
    return actions
  }

  private fun responsePart(turnId: String, part: ResponsePart): StateAction =
    StateActionChatResponsePart(ChatResponsePartAction(ActionType.CHAT_RESPONSE_PART, turnId, part))

  private fun delta(turnId: String, partId: String, content: String): StateAction =
    StateActionChatDelta(ChatDeltaAction(ActionType.CHAT_DELTA, turnId, partId, content))

  private fun turnComplete(turnId: String, duration: Long): StateAction =
    StateActionChatTurnComplete(ChatTurnCompleteAction(ActionType.CHAT_TURN_COMPLETE, turnId, duration))

  private fun turnCancelled(turnId: String, duration: Long): StateAction =
    StateActionChatTurnCancelled(ChatTurnCancelledAction(ActionType.CHAT_TURN_CANCELLED, turnId, duration))

  private fun chatError(turnId: String, duration: Long, part: ErrorResponsePart): StateAction =
    StateActionChatError(ChatErrorAction(ActionType.CHAT_ERROR, turnId, duration, part))

  private fun workSet(work: BackgroundWork): StateAction =
    StateActionChatBackgroundWorkSet(ChatBackgroundWorkSetAction(ActionType.CHAT_BACKGROUND_WORK_SET, work, null))

  private fun workRemoved(id: String): StateAction =
    StateActionChatBackgroundWorkRemoved(ChatBackgroundWorkRemovedAction(ActionType.CHAT_BACKGROUND_WORK_REMOVED, id, null))

  // Work of an unknown kind throws.
  private fun workIdOf(work: BackgroundWork): String = when (work) {
    is BackgroundWorkShell -> work.value.id
    is BackgroundWorkSubagent -> work.value.id
    is BackgroundWorkUnknown -> error("this host publishes no background work of an unknown kind")
  }

  private class Consumption(val actions: List<StateAction>, val queuedMessageId: String?)

  sealed interface Outcome {
    data class Actions(val actions: List<StateAction>) : Outcome
    data class Replaced(val actions: List<StateAction>, val reason: String, val routine: Boolean = false) : Outcome
    data class Stale(val reason: String, val repeated: Boolean) : Outcome
  }

  private data class DeviceAnswer(val echo: ChatToolCallConfirmedAction, val approvalId: String?)

  companion object {
    private val NOT_CONSUMED = Consumption(emptyList(), null)

    private val LOG = Logger.getInstance(AirAhpChatStream::class.java)

    /** How long a provisional entry is held back before it is sent anyway. */
    const val HOLD_MILLIS = 2_000L
  }
}
