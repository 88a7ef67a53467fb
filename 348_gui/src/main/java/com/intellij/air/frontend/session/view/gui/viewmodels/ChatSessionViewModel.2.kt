/*
 * Keeps the GUI state of one chat thread and rebuilds it from full snapshots or from
 * sequence-checked incremental events. Chat events go to a sticky-plan processor and to a
 * message-updates manager, which produces the message view models. Subagents, async tasks, user
 * prompt history, subagent approvals and pending elicitations are tracked beside them. Every
 * change ends in one ChatSessionPublication holding metadata, transcript and a latched
 * completed-turn flag. The metadata, transcript and completed-turn flows are all mapped from that
 * publication.
 */
package com.intellij.air.frontend.session.view.gui.viewmodels

import com.intellij.air.frontend.session.preferences.ThreadGuiSessionMetadata
import com.intellij.air.frontend.session.preferences.toSessionMetadata
import com.intellij.air.frontend.session.view.gui.ChatMessageUpdatesManager
import com.intellij.air.frontend.session.view.gui.model.ChatSessionContext
import com.intellij.air.frontend.session.view.gui.model.StickyPlanProcessor
import com.intellij.air.frontend.session.view.gui.model.StickyPlanState
import com.intellij.air.frontend.session.view.gui.model.ThreadGuiActionHandler
import com.intellij.air.frontend.session.view.gui.viewmodels.messages.AgentMessageViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.messages.ChatMessageViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.ElicitationViewModel
import com.intellij.air.shared.core.mapState
import com.intellij.air.shared.session.view.gui.ThreadGuiAsyncTask
import com.intellij.air.shared.session.view.gui.ThreadGuiChatAgent
import com.intellij.air.shared.session.view.gui.ThreadGuiChatEvent
import com.intellij.air.shared.session.view.gui.ThreadGuiChatEventId
import com.intellij.air.shared.session.view.gui.ThreadGuiChatMessageBlockEvent
import com.intellij.air.shared.session.view.gui.ThreadGuiChatReloadEvent
import com.intellij.air.shared.session.view.gui.ThreadGuiChatUserPromptEvent
import com.intellij.air.shared.session.view.gui.ThreadGuiElicitationRequestBlock
import com.intellij.air.shared.session.view.gui.ThreadGuiEvent
import com.intellij.air.shared.session.view.gui.ThreadGuiMetadata
import com.intellij.air.shared.session.view.gui.ThreadGuiSnapshot
import com.intellij.air.shared.session.view.gui.ThreadGuiStatus
import com.intellij.air.shared.session.view.gui.ThreadGuiStepStatus
import com.intellij.air.shared.session.view.gui.ThreadGuiSubagent
import com.intellij.air.shared.session.view.gui.ThreadGuiSubagentApproval
import com.intellij.air.shared.session.view.gui.ThreadGuiSubagentDelta
import com.intellij.air.shared.session.view.gui.ThreadGuiSubagentElicitation
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import org.jetbrains.annotations.TestOnly

/**
 * The clock and deadline scheduler can be injected. The scheduler feeds the thread-actions
 * availability, whose callback republishes the transcript outside the snapshot and incremental
 * paths.
 */
class ChatSessionViewModel(
  cs: CoroutineScope,
  threadId: String,
  actionHandler: ThreadGuiActionHandler,
  project: Project = ProjectManager.getInstance().defaultProject,
  nowNanos: () -> Long = System::nanoTime,
  threadActionsScheduler: ThreadActionsDeadlineScheduler = CoroutineThreadActionsDeadlineScheduler(cs, nowNanos),
  onOpenSubagent: (String) -> Unit = {},
  onOpenAsyncTask: (String) -> Unit = {},
) {
  // The lambdas read metadata.value on every call, so they see the latest published metadata.
  // Because metadata is initialized further down, they must not be invoked before construction
  // reaches it.
  private val chatSessionContext = ChatSessionContext(
    cs = cs,
    threadId = threadId,
    actionHandler = actionHandler,
    project = project,
    threadTitle = { metadata.value.title },
    agentId = { metadata.value.agentId },
    agentLaunchTargetId = { metadata.value.launchTargetId },
    agentAuthIdentity = { metadata.value.agentAuthIdentity },
    onOpenSubagent = onOpenSubagent,
    onOpenAsyncTask = onOpenAsyncTask,
  )
  // Stays null until the first prepareMetadata call. After that it holds zero agents, or one agent
  // built from agentId.
  private val mutableAvailableAgents = MutableStateFlow<List<ThreadGuiChatAgent>?>(null)
  val availableAgents: StateFlow<List<ThreadGuiChatAgent>?> = mutableAvailableAgents
  private val mutableSubagents = MutableStateFlow<List<ThreadGuiSubagent>>(emptyList())
  val subagents: StateFlow<List<ThreadGuiSubagent>> = mutableSubagents
  private val mutableAsyncTasks = MutableStateFlow<List<ThreadGuiAsyncTask>>(emptyList())
  val asyncTasks: StateFlow<List<ThreadGuiAsyncTask>> = mutableAsyncTasks

  // Per-subagent transcript deltas, fanned out to subscribers.
  private val _subagentDeltas = MutableSharedFlow<ThreadGuiSubagentDelta>(replay = 0, extraBufferCapacity = 64)
  // With no replay, a delta emitted while nobody collects is not kept, so only current collectors
  // receive it.
  val subagentDeltas: SharedFlow<ThreadGuiSubagentDelta> = _subagentDeltas.asSharedFlow()

  private val viewModelUpdatesManager = ChatMessageUpdatesManager(cs, chatSessionContext, mutableAvailableAgents)
  // These two holders each keep at most one block, for the subagent approval and the subagent
  // elicitation. They are separate from the transcript's message view models.
  private val subagentApprovalMessage: AgentMessageViewModel = AgentMessageViewModel(cs, chatSessionContext)
  private val subagentElicitationMessage: AgentMessageViewModel = AgentMessageViewModel(cs, chatSessionContext)
  private val mutableSubagentApproval = MutableStateFlow<ActiveSubagentApproval?>(null)
  val subagentApproval: StateFlow<ActiveSubagentApproval?> = mutableSubagentApproval
  val messageViewModels: StateFlow<List<ChatMessageViewModel>> = viewModelUpdatesManager.messageViewModels
  // Until the first snapshot the publication shows Starting status, an empty transcript and no
  // completed turn.
  private val mutablePublication = MutableStateFlow(
    ChatSessionPublication(
      metadata = ThreadGuiSessionMetadata(threadId, threadId, ThreadGuiStatus.Starting, null),
      transcript = ChatTranscriptState(messages = emptyList(), threadActionsAnchor = null, subagentOpenableTurns = emptyMap()),
      hasCompletedTurn = false,
    )
  )
  val publication: StateFlow<ChatSessionPublication> = mutablePublication.asStateFlow()
  val transcriptState: StateFlow<ChatTranscriptState> = mapState(publication) { it.transcript }
  // The root elicitation comes from scanning the transcript; the subagent one comes from metadata.
  // publishPendingElicitation prefers the root one.
  private var rootPendingElicitation: ActiveElicitation? = null
  private var subagentPendingElicitation: ActiveElicitation? = null
  private val mutableActiveElicitation = MutableStateFlow<ActiveElicitation?>(null)
  val activeElicitation: StateFlow<ActiveElicitation?> = mutableActiveElicitation.asStateFlow()
  val pendingElicitation: StateFlow<ElicitationViewModel?> = mapState(activeElicitation) { it?.viewModel }
  // Counts full transcript scans (the elicitation search and the anchor search) and is read only
  // through the test accessor.
  private var transcriptHistoryScanCount = 0
  // When availability changes through the scheduler, the transcript is republished with a forced
  // anchor recomputation while metadata is kept.
  private val threadActionsAvailability = ThreadActionsAvailability(nowNanos, threadActionsScheduler) {
    publishTranscriptState(forceAnchorRefresh = true)
  }
  private val stickyPlanProcessor = StickyPlanProcessor()
  val stickyPlanState: StateFlow<StickyPlanState?> = stickyPlanProcessor.planState
  val planFilePath: StateFlow<String?> = stickyPlanProcessor.planFilePath
  // Insertion order sets the order of the history. Putting an existing id again replaces its text
  // but keeps its original position.
  private val userPromptsById = LinkedHashMap<ThreadGuiChatEventId, String>()
  private val mutableUserPromptHistory = MutableStateFlow<List<String>>(emptyList())
  val metadata: StateFlow<ThreadGuiSessionMetadata> = mapState(publication) { it.metadata }
  val userPromptHistory: StateFlow<List<String>> = mutableUserPromptHistory
  val hasCompletedTurn: StateFlow<Boolean> = mapState(publication) { it.hasCompletedTurn }
  // Hidden as null while a prompt turn is active.
  val latestTurnFileChangesReportId: StateFlow<String?> = mapState(metadata) { metadata ->
    if (metadata.promptTurnActive) return@mapState null
    metadata.latestTurnFileChangesReportId
  }

  @TestOnly
  internal val transcriptHistoryScanCountForTest: Int
    get() = transcriptHistoryScanCount

  // The snapshot replaces all state. The prompt map is cleared, and the events are wrapped in a
  // reload event so both processors rebuild from scratch. The pending elicitation and the anchor
  // are always recomputed.
  fun applySnapshot(snapshot: ThreadGuiSnapshot) {
    val nextMetadata = prepareMetadata(snapshot.metadata)
    mutableSubagents.value = snapshot.subagents
    mutableAsyncTasks.value = snapshot.asyncTasks
    userPromptsById.clear()
    updateUserPromptHistory(snapshot.chatEvents)
    val reloadEvent = ThreadGuiChatReloadEvent(snapshot.chatEvents)
    stickyPlanProcessor.process(reloadEvent)
    viewModelUpdatesManager.updateViewModels(reloadEvent)
    publishSessionState(nextMetadata, refreshPendingElicitation = true, forceAnchorRefresh = true)
  }

  // Applies the event only if its baseSeq equals the local lastSeq. Example with local 10: base 10
  // is applied; base 12/last 15 is a SequenceGap; base 8/last 10 is Stale because 10 <= 10. A
  // rejected event changes no state.
  fun applyIncremental(event: ThreadGuiEvent.Incremental): ThreadGuiIncrementalApplyResult {
    val currentSeq = metadata.value.lastSeq
    if (event.baseSeq != currentSeq) {
      if (event.metadata.lastSeq <= currentSeq) {
        return ThreadGuiIncrementalApplyResult.Stale
      }
      return ThreadGuiIncrementalApplyResult.SequenceGap(
        localSeq = currentSeq,
        eventBaseSeq = event.baseSeq,
        eventLastSeq = event.metadata.lastSeq,
      )
    }
    // Availability is sampled before and after prepareMetadata updates it. A change forces the
    // anchor to be recomputed.
    val availabilityAtBatchStart = threadActionsAvailability.isAvailable()
    val nextMetadata = prepareMetadata(event.metadata)
    val threadActionsAvailabilityChanged = availabilityAtBatchStart != threadActionsAvailability.isAvailable()
    // An empty list means no change, so an incremental event cannot clear the subagents.
    if (event.subagents.isNotEmpty()) {
      mutableSubagents.value = event.subagents
    }
    // A null list leaves the tasks unchanged, while an empty list clears them.
    event.asyncTasks?.let { mutableAsyncTasks.value = it }
    // Merge each subagent's transcript delta into the known subagents; a replacing delta discards the
    // prior transcript and starts over.
    if (event.subagentDeltas.isNotEmpty()) {
      // Existing subagents keep their order and new ids are appended. A second delta for the same
      // id in one batch builds on the first. Example: existing events [a,b] plus a non-replacing
      // delta [c] gives [a,b,c]. Every field except the transcript and async tasks comes from the
      // delta.
      val byId = LinkedHashMap<String?, ThreadGuiSubagent>(mutableSubagents.value.associateBy { it.id })
      for (delta in event.subagentDeltas) {
        val existing = byId[delta.id]
        val transcript = if (delta.replace || existing == null) delta.chatEvents else existing.chatEvents + delta.chatEvents
        byId[delta.id] = ThreadGuiSubagent(
          id = delta.id, parentId = delta.parentId, name = delta.name, description = delta.description, state = delta.state,
          listedInDock = delta.listedInDock, lastSeq = delta.lastSeq, chatEvents = transcript,
          asyncTasks = delta.asyncTasks ?: existing?.asyncTasks ?: emptyList(),
        )
      }
      mutableSubagents.value = byId.values.toList()
      // Also publish each delta on the fan-out flow.
      for (delta in event.subagentDeltas) _subagentDeltas.tryEmit(delta)
    }
    // A reload inside the batch resets the prompt map, so the history is rebuilt from the reloaded
    // events and the later events.
    if (event.chatEvents.any { it is ThreadGuiChatReloadEvent }) {
      userPromptsById.clear()
    }
    // Reload events are flattened so that their inner prompts are counted.
    updateUserPromptHistory(event.chatEvents.flatMap { if (it is ThreadGuiChatReloadEvent) it.events else listOf(it) })
    // Accumulate consecutive per-block chunks and hand them over as one batch.
    val pendingBlockEvents = mutableListOf<ThreadGuiChatMessageBlockEvent>()
    // A non-block event first flushes the buffered blocks, which keeps the original order.
    // Example: [B1,B2,X,B3] sends batch [B1,B2], then X, then [B3] at the final flush. The plan
    // processor still sees each event one at a time.
    for (chatEvent in event.chatEvents) {
      if (chatEvent !is ThreadGuiChatMessageBlockEvent) flushBlockEvents(pendingBlockEvents)
      stickyPlanProcessor.process(chatEvent)
      if (chatEvent is ThreadGuiChatMessageBlockEvent) {
        pendingBlockEvents.add(chatEvent)
      } else {
        viewModelUpdatesManager.updateViewModels(chatEvent)
      }
    }
    flushBlockEvents(pendingBlockEvents)
    // The transcript is rescanned for a root elicitation only after a reload or a new elicitation
    // request block. Otherwise the previous root value stays.
    val refreshPendingElicitation = event.chatEvents.any {
      it is ThreadGuiChatReloadEvent ||
        (it is ThreadGuiChatMessageBlockEvent && it.event is ThreadGuiElicitationRequestBlock)
    }
    publishSessionState(nextMetadata, refreshPendingElicitation, threadActionsAvailabilityChanged)
    return ThreadGuiIncrementalApplyResult.Applied
  }

  // put returns the old text, so a new id or changed text marks a change. The size check also
  // republishes after a clear. Example: 3 prompts cleared, then no prompt events: changed is
  // false, but sizes 3 and 0 differ, so an empty list is published.
  private fun updateUserPromptHistory(events: List<ThreadGuiChatEvent>) {
    var changed = false
    for (event in events.filterIsInstance<ThreadGuiChatUserPromptEvent>()) {
      val previous = userPromptsById.put(event.id, event.prompt)
      if (previous != event.prompt) {
        changed = true
      }
    }
    if (!changed && mutableUserPromptHistory.value.size == userPromptsById.size) {
      return
    }
    mutableUserPromptHistory.value = userPromptsById.values.toList()
  }

  // Updates the approval, elicitation, agent list and availability as side effects. The returned
  // metadata is not published; the caller must do that.
  private fun prepareMetadata(metadata: ThreadGuiMetadata): ThreadGuiSessionMetadata {
    updateSubagentApproval(metadata.subagentApproval)
    updateSubagentElicitation(metadata.subagentElicitation)
    val nextMetadata = metadata.toSessionMetadata()
    mutableAvailableAgents.value = listOfNotNull(metadata.agentId?.let { ThreadGuiChatAgent(id = it, title = it) })
    threadActionsAvailability.update(status = nextMetadata.status, lastSeq = nextMetadata.lastSeq)
    return nextMetadata
  }

  // Only the approval's event block is retained. If that does not leave exactly one block, the
  // previous approval value is kept unchanged.
  private fun updateSubagentApproval(approval: ThreadGuiSubagentApproval?) {
    if (approval == null) {
      subagentApprovalMessage.retainMessageBlocks(emptyList())
      mutableSubagentApproval.value = null
      return
    }
    subagentApprovalMessage.updateMessageBlocks(approval.event)
    subagentApprovalMessage.retainMessageBlocks(listOf(approval.event.id))
    val block = subagentApprovalMessage.blocksInEventOrder().singleOrNull() ?: return
    mutableSubagentApproval.value = ActiveSubagentApproval(
      subagentName = approval.subagentName,
      block = block,
    )
  }

  // The subagent elicitation counts as pending only if its single block is an ElicitationViewModel
  // that is unanswered and IN_PROGRESS; otherwise it is cleared.
  private fun updateSubagentElicitation(elicitation: ThreadGuiSubagentElicitation?) {
    if (elicitation == null) {
      subagentElicitationMessage.retainMessageBlocks(emptyList())
      subagentPendingElicitation = null
      publishPendingElicitation()
      return
    }
    subagentElicitationMessage.updateMessageBlocks(elicitation.event)
    subagentElicitationMessage.retainMessageBlocks(listOf(elicitation.event.id))
    val viewModel = subagentElicitationMessage
      .blocksInEventOrder()
      .singleOrNull() as? ElicitationViewModel
    val isUnanswered = viewModel != null
      && !viewModel.state.value.answered
      && viewModel.state.value.status == ThreadGuiStepStatus.IN_PROGRESS
    subagentPendingElicitation = if (isUnanswered) {
      ActiveElicitation(
        viewModel = viewModel,
        subagentId = elicitation.subagentName,
      )
    } else {
      null
    }
    publishPendingElicitation()
  }

  private fun publishPendingElicitation() {
    mutableActiveElicitation.value = rootPendingElicitation ?: subagentPendingElicitation
  }

  // The root elicitation scan walks the newest message first and its newest block first, taking
  // the first unanswered IN_PROGRESS elicitation. Openable turns map each completed agent message
  // that has a forkTurnId to that id.
  private fun buildTranscriptState(
    refreshPendingElicitation: Boolean = false,
    forceAnchorRefresh: Boolean = false,
  ): ChatTranscriptState {
    val messages = messageViewModels.value
    val previousTranscript = publication.value.transcript
    // This compares references, so a change is seen only when the manager publishes a new list
    // instance.
    val messagesChanged = messages !== previousTranscript.messages

    if (refreshPendingElicitation) {
      transcriptHistoryScanCount++
      rootPendingElicitation = messages
        .asReversed()
        .asSequence()
        .filterIsInstance<AgentMessageViewModel>()
        .flatMap { it.blocksInEventOrder().asReversed().asSequence() }
        .filterIsInstance<ElicitationViewModel>()
        .firstOrNull { !it.state.value.answered && it.state.value.status == ThreadGuiStepStatus.IN_PROGRESS }
        ?.let { viewModel ->
          ActiveElicitation(
            viewModel = viewModel,
            subagentId = null,
          )
        }
      publishPendingElicitation()
    }
    // The anchor is null while thread actions are unavailable. It is recomputed as the last
    // agent-output message when the messages change or a refresh is forced; otherwise the previous
    // anchor is reused.
    val threadActionsAnchor = when {
      !threadActionsAvailability.isAvailable() -> null
      messagesChanged || forceAnchorRefresh -> {
        transcriptHistoryScanCount++
        messages.lastOrNull(::isAgentOutput)
      }
      else -> previousTranscript.threadActionsAnchor
    }

    return ChatTranscriptState(
      messages = messages,
      threadActionsAnchor = threadActionsAnchor,
      subagentOpenableTurns = messages
        .filterIsInstance<AgentMessageViewModel>()
        .mapNotNull { message -> message.takeIf { it.turnCompleted }?.forkTurnId?.let { message to it } }
        .toMap(),
    )
  }

  private fun publishTranscriptState(
    refreshPendingElicitation: Boolean = false,
    forceAnchorRefresh: Boolean = false,
  ) {
    // copy keeps the current metadata and completed-turn flag and replaces only the transcript.
    mutablePublication.update {
      it.copy(transcript = buildTranscriptState(refreshPendingElicitation, forceAnchorRefresh))
    }
  }

  private fun publishSessionState(
    metadata: ThreadGuiSessionMetadata,
    refreshPendingElicitation: Boolean = false,
    forceAnchorRefresh: Boolean = false,
  ) {
    // The transcript is built before the new value is stored, so buildTranscriptState still
    // compares against the previous publication.
    mutablePublication.value = ChatSessionPublication(
      metadata = metadata,
      transcript = buildTranscriptState(refreshPendingElicitation, forceAnchorRefresh),
      hasCompletedTurn = latchCompletedTurn(metadata),
    )
  }

  // Once true, the flag never goes back to false, even after a snapshot. It stays false while a
  // prompt turn is active, and otherwise becomes true as soon as any message is agent output.
  private fun latchCompletedTurn(metadata: ThreadGuiSessionMetadata): Boolean {
    if (publication.value.hasCompletedTurn) {
      return true
    }
    if (metadata.promptTurnActive) {
      return false
    }
    return messageViewModels.value.any(::isAgentOutput)
  }

  // Reports `pendingBlockEvents` (consecutive per-block chunks) to the message view models as one batch.
  private fun flushBlockEvents(pendingBlockEvents: MutableList<ThreadGuiChatMessageBlockEvent>) {
    // The list is cleared after handing it over so the same buffer can collect the next run of
    // block events.
    if (pendingBlockEvents.isEmpty()) return
    viewModelUpdatesManager.updateViewModels(pendingBlockEvents)
    pendingBlockEvents.clear()
  }
}
