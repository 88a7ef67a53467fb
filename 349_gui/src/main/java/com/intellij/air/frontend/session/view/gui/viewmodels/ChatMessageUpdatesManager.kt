/*
 * Keeps the ordered chat rows of one session (prompts, agent replies and failures), publishes them
 * through a StateFlow, and indexes every prompt, failure and message-block event id to the row
 * that shows it. Single events go through updateViewModels(event). Batches go through
 * updateViewModels(events), which groups consecutive block events for the same agent row. A reload
 * event rebuilds the whole list with rebuildViewModelsFromEvents, reusing earlier rows whose
 * render row id matches. Rows that leave the list are only staged in droppedRows; they are
 * disposed when the caller later invokes disposeDroppedRows. Turn costs are pinned to the last
 * agent row of a prompt's turn and remembered per cost event id.
 */
package com.intellij.air.frontend.session.view.gui.viewmodels

import com.intellij.air.frontend.session.view.gui.model.ChatSessionContext
import com.intellij.air.frontend.session.view.gui.model.Skill
import com.intellij.air.frontend.session.view.gui.model.toAttachment
import com.intellij.air.frontend.session.view.gui.viewmodels.messages.AgentMessageViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.messages.ChatMessageViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.messages.FailureMessageViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.messages.PromptViewModel
import com.intellij.air.shared.core.identity.SessionTranscriptAddress
import com.intellij.air.shared.session.view.gui.ThreadGuiChatEntryRemovedEvent
import com.intellij.air.shared.session.view.gui.ThreadGuiChatEvent
import com.intellij.air.shared.session.view.gui.ThreadGuiChatEventId
import com.intellij.air.shared.session.view.gui.ThreadGuiChatFailureEvent
import com.intellij.air.shared.session.view.gui.ThreadGuiChatMessageBlockEvent
import com.intellij.air.shared.session.view.gui.ThreadGuiChatMessageEvent
import com.intellij.air.shared.session.view.gui.ThreadGuiChatReloadEvent
import com.intellij.air.shared.session.view.gui.ThreadGuiChatResponseReceived
import com.intellij.air.shared.session.view.gui.ThreadGuiChatTurnCostEvent
import com.intellij.air.shared.session.view.gui.ThreadGuiChatUserPromptEvent
import com.intellij.air.shared.session.view.gui.ThreadGuiStepStatus
import com.intellij.openapi.Disposable
import com.intellij.openapi.diagnostic.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import java.util.Collections
import java.util.IdentityHashMap

/**
 * Keeps the chat message rows of one chat session and maps chat event ids to the rows they belong to.
 *
 * Reload events rebuild the rows, reusing previous rows by their render row id, and publish one replace.
 */
internal class ChatMessageUpdatesManager(
    private val messagesParent: Disposable,
    private val viewModelsParentScope: CoroutineScope,
    private val chatSessionContext: ChatSessionContext,
) {

  /**
   * When a row is changed in place, the same list instance is assigned back, and StateFlow
   * compares by equality, so nothing is emitted. Such in-place changes must be observed on the
   * rows themselves.
   */
  private val _messageViewModels = MutableStateFlow<List<ChatMessageViewModel>>(emptyList())
  val messageViewModels: StateFlow<List<ChatMessageViewModel>> = _messageViewModels.asStateFlow()
  /**
   * Several block ids can point to the same agent row. The whole map is cleared and refilled on
   * every reload.
   */
  private val messageViewModelByEventId = mutableMapOf<ThreadGuiChatEventId, ChatMessageViewModel>()
  /**
   * Filled when a failure row is created or updated, emptied on reload, and an id is dropped when
   * its entry is removed.
   */
  private val failureMessageEventIds = mutableSetOf<ThreadGuiChatEventId>()
  /**
   * A null value records that no anchor row was found. Because removeEntry checks key membership,
   * a cost id with a null anchor is still treated as a cost entry.
   */
  private val turnCostMessages = HashMap<ThreadGuiChatEventId, AgentMessageViewModel?>()

  /**
   * Rows removed from [_messageViewModels] by a reload or an entry removal.
   *
   * They stay here until [disposeDroppedRows] disposes them and clears the list.
   */
  private val droppedRows = ArrayList<ChatMessageViewModel>()

  /** Number of agent turns marked as completed. */
  var completedTurnCount = 0
    /**
     * Only completeTurn increments it, and only when markTurnCompleted returns true. It is never
     * decremented, not even on reload or removal.
     */
    private set

  /**
   * Cost event ids are kept in turnCostMessages, not here, so they return null just like unknown
   * ids.
   */
  fun messageOf(eventId: ThreadGuiChatEventId): ChatMessageViewModel? = messageViewModelByEventId[eventId]

  /**
   * Disposes rows dropped by earlier updates, or does nothing if none are pending.
   */
  fun disposeDroppedRows() {
    if (droppedRows.isEmpty()) return
    // Dispose a copy, since the staging list is cleared right after.
    disposeDroppedModels(droppedRows.toList())
    droppedRows.clear()
  }

  /**
   * Applies one chat event to the message rows.
   */
  fun updateViewModels(chatSessionEvent: ThreadGuiChatEvent) {
    // A block event also matches the ThreadGuiChatMessageEvent branch, so this path applies blocks
    // one at a time. The list overload batches them instead.
    when (chatSessionEvent) {
      is ThreadGuiChatMessageEvent -> _messageViewModels.value = getUpdatedViewModels(_messageViewModels.value, chatSessionEvent, chatSessionContext.transcript)
      is ThreadGuiChatReloadEvent -> {
        val previousViewModels = _messageViewModels.value
        val viewModels = rebuildViewModelsFromEvents(previousViewModels, chatSessionEvent.events)
        _messageViewModels.value = viewModels
        // Rows are compared by identity, not by equality.
        val kept = Collections.newSetFromMap(java.util.IdentityHashMap<ChatMessageViewModel, Boolean>())
        kept.addAll(viewModels)
        // A previous row missing from the rebuilt list is staged here. For example, with previous
        // rows [P1, A1, F1], if the events recreate only P1 and A1, then F1 is staged.
        previousViewModels.filterNotTo(droppedRows) { it in kept }
      }

      is ThreadGuiChatEntryRemovedEvent -> removeEntry(chatSessionEvent.id)

      is ThreadGuiChatResponseReceived -> {
        // The step status is handed to the latest agent row so it can finish the blocks that are
        // still open.
        markResponseReceived(_messageViewModels.value, chatSessionEvent.unfinishedStepStatus)
      }

      is ThreadGuiChatTurnCostEvent -> updateTurnCost(_messageViewModels.value, chatSessionEvent)
    }
  }

  /**
   * If the turn has no agent row, nothing is shown, but the id is still recorded with a null
   * anchor.
   */
  private fun updateTurnCost(rows: List<ChatMessageViewModel>, event: ThreadGuiChatTurnCostEvent) {
    // Remember both found and missing anchors, so a repeated cost event keeps its first target.
    val message = when {
      event.id in turnCostMessages -> turnCostMessages[event.id]
      else -> agentMessageOfTurn(rows, event.promptId)
    }
    // A null anchor is stored as well, so a later event with the same id will not search again.
    message?.updateTurnCost(event.cost)
    turnCostMessages[event.id] = message
  }

  /** The last agent row between the given prompt and the next prompt. */
  private fun agentMessageOfTurn(rows: List<ChatMessageViewModel>, promptId: ThreadGuiChatEventId): AgentMessageViewModel? {
    // Resolving the prompt through the index means a removed or not-yet-created prompt yields
    // null.
    val prompt = messageViewModelByEventId[promptId] as? PromptViewModel ?: return null
    val promptIndex = rows.indexOfFirst { row -> row === prompt }
    if (promptIndex < 0) return null
    // Example: with rows [P1, A1, A2, P2, A3], prompt P1 gives [A1, A2], so A2 is returned; P2
    // gives A3. If the prompt is the last row, the sublist is empty and the result is null.
    return rows.subList(promptIndex + 1, rows.size)
      .takeWhile { row -> row !is PromptViewModel }
      .filterIsInstance<AgentMessageViewModel>()
      .lastOrNull()
  }

  /**
   * Removes one entry. An agent row only loses the removed block; if the row itself goes away,
   * it is taken out of the rows and staged in [droppedRows].
   */
  private fun removeEntry(eventId: ThreadGuiChatEventId) {
    // A turn cost entry only clears the cost shown on its agent row.
    if (eventId in turnCostMessages) {
      // remove returns the stored anchor, so an entry with a null anchor is simply forgotten.
      turnCostMessages.remove(eventId)?.updateTurnCost(null)
      return
    }
    // Unknown ids and ids that were already removed are ignored.
    val viewModel = messageViewModelByEventId.remove(eventId) ?: return
    // For an agent row, the Boolean from removeMessageBlock decides whether the whole row goes.
    // Prompt and failure rows always go.
    val rowRemoved = if (viewModel is AgentMessageViewModel) viewModel.removeMessageBlock(eventId) else true
    if (rowRemoved) {
      // A new filtered list is built, so the flow emits. Filtering is by identity.
      _messageViewModels.value = _messageViewModels.value.filterNot { row -> row === viewModel }
      // Disposal is deferred until disposeDroppedRows is called.
      droppedRows.add(viewModel)
      // A removed row no longer owns any turn cost.
      turnCostMessages.replaceAll { _, message -> if (message === viewModel) null else message }
    }
    // This does nothing when the id was not a failure.
    failureMessageEventIds.remove(eventId)
  }

  /** Applies events in order, batching consecutive block events of the same agent row. */
  fun updateViewModels(events: List<ThreadGuiChatEvent>) {
    // Example: events [b1, b2, prompt p, b3] where the last row is agent A. First b1 and b2 queue
    // for A. Then p flushes [b1, b2] into A and is applied alone. For b3 the last row is now a
    // prompt, so b3 goes the single path and starts a new agent row.
    var pendingTarget: AgentMessageViewModel? = null
    val pendingEvents = mutableListOf<ThreadGuiChatMessageBlockEvent>()

    fun flushPendingEvents() {
      val target = pendingTarget ?: return
      target.updateMessageBlocks(pendingEvents)
      pendingEvents.clear()
      pendingTarget = null
    }

    for (event in events) {
      if (event !is ThreadGuiChatMessageBlockEvent) {
        flushPendingEvents()
        updateViewModels(event)
        continue
      }
      // A known block id goes back to its own row. A new block falls back to the last row, but
      // only when that row is an agent row.
      val target = messageViewModelByEventId[event.id] as? AgentMessageViewModel
                   ?: _messageViewModels.value.lastOrNull() as? AgentMessageViewModel
      // Applied alone, the block creates a new agent row, which later blocks in the same batch
      // then find as the last row.
      if (target == null) {
        flushPendingEvents()
        updateViewModels(event)
        continue
      }
      // Switching targets flushes the earlier batch first, so the relative order of updates across
      // rows is kept.
      if (pendingTarget !== target) {
        flushPendingEvents()
        pendingTarget = target
      }
      pendingEvents += event
      // The id is indexed right away, so a later event in this batch with the same id resolves to
      // this row even before the flush.
      messageViewModelByEventId[event.id] = target
    }
    flushPendingEvents()
  }

  /**
   * Rebuilds the rows from a full list of events. Previous rows are reused by their render row id;
   * agent rows keep only the blocks that appear in the events.
   */
  private fun rebuildViewModelsFromEvents(previousViewModels: List<ChatMessageViewModel>, events: List<ThreadGuiChatEvent>): List<ChatMessageViewModel> {
    // If two previous rows share a render row id, the later one wins. Each reused entry is taken
    // out of the map, so a row is reused at most once.
    val reusableRows = previousViewModels.associateByTo(HashMap()) { row -> row.renderRowId }
    messageViewModelByEventId.clear()
    failureMessageEventIds.clear()
    turnCostMessages.clear()
    // Every cost is cleared first; the cost events in the reload list then apply them again.
    previousViewModels.filterIsInstance<AgentMessageViewModel>().forEach { row -> row.updateTurnCost(null) }
    var viewModels = mutableListOf<ChatMessageViewModel>()
    val pendingBlockEvents = mutableListOf<ThreadGuiChatMessageBlockEvent>()
    // Collects, per agent row, the block ids seen in this reload. The map is keyed by identity.
    val reloadedBlockIds = IdentityHashMap<AgentMessageViewModel, MutableList<ThreadGuiChatEventId>>()

    // Queued blocks go to the last row when it is an agent row. Otherwise they go to a reused or
    // new agent row whose render row id comes from the preceding prompt, or from the first block.
    fun flushBlockEvents() {
      if (pendingBlockEvents.isEmpty()) return
      val target = viewModels.lastOrNull() as? AgentMessageViewModel
                   ?: run {
                     val firstEvent = pendingBlockEvents.first()
                     val renderRowId = agentRenderRowId(viewModels, firstEvent)
                     val turnId = agentTurnId(viewModels)
                     val reused = reusableRows[renderRowId] as? AgentMessageViewModel
                     reused?.let { reusableRows.remove(renderRowId) }
                     (reused ?: createAgentMessageViewModel(renderRowId, turnId)).also(viewModels::add)
                   }
      // A reused row receives its blocks again here; blocks absent from the reload are removed
      // only at the end.
      target.updateMessageBlocks(pendingBlockEvents)
      val targetBlockIds = reloadedBlockIds.getOrPut(target) { mutableListOf() }
      pendingBlockEvents.forEach { event ->
        messageViewModelByEventId[event.id] = target
        targetBlockIds += event.id
      }
      pendingBlockEvents.clear()
    }

    // Removal and nested reload events in the list match no branch and are ignored.
    for (event in events) {
      // The block branch must come before the ThreadGuiChatMessageEvent branch, since a block
      // event matches both.
      when (event) {
        is ThreadGuiChatMessageBlockEvent -> pendingBlockEvents += event
        is ThreadGuiChatMessageEvent -> {
          flushBlockEvents()
          viewModels = getUpdatedMutableViewModels(viewModels, event, chatSessionContext.transcript, reusableRows)
        }
        is ThreadGuiChatResponseReceived -> {
          flushBlockEvents()
          markResponseReceived(viewModels, event.unfinishedStepStatus)
        }
        is ThreadGuiChatTurnCostEvent -> {
          flushBlockEvents()
          updateTurnCost(viewModels, event)
        }
      }
    }
    flushBlockEvents()
    // This pruning runs after every flush because one row can receive several batches. For
    // example, [b1, cost, b2] sends b1 and b2 to the same row in two flushes.
    reloadedBlockIds.forEach { (row, blockIds) -> row.retainMessageBlocks(blockIds) }
    return viewModels
  }

  /**
   * Adding a row returns a copied list. Updating a row in place returns the list it was given.
   */
  private fun getUpdatedViewModels(
    messageViewModels: List<ChatMessageViewModel>,
    event: ThreadGuiChatMessageEvent,
    transcript: SessionTranscriptAddress,
  ): List<ChatMessageViewModel> {
    // A block with an unknown id joins the trailing agent row, if there is one.
    val viewModelToBeUpdated = messageViewModelByEventId[event.id]
                               ?: (if (event is ThreadGuiChatMessageBlockEvent) messageViewModels.lastOrNull() as? AgentMessageViewModel else null)

    when (viewModelToBeUpdated) {
      null -> {
        // A new prompt first completes the agent row right before it, closing that turn.
        return when (event) {
          is ThreadGuiChatMessageBlockEvent -> {
            // A block without an agent row at the end starts a new agent row.
            val agentMessageViewModel = createAgentMessageViewModel(messageViewModels, event)
            agentMessageViewModel.updateMessageBlocks(event)
            addRemembering(messageViewModels, event.id, agentMessageViewModel)
          }
          is ThreadGuiChatUserPromptEvent -> {
            (messageViewModels.lastOrNull() as? AgentMessageViewModel)?.let(::completeTurn)
            val promptViewModel = createPromptViewModel(transcript, event)
            addRemembering(messageViewModels, event.id, promptViewModel)
          }
          is ThreadGuiChatFailureEvent -> {
            // The failure id is recorded before the row is created.
            failureMessageEventIds += event.id
            addRemembering(messageViewModels, event.id, createFailureViewModel(event))
          }
        }
      }
      is AgentMessageViewModel -> {
        if (event is ThreadGuiChatMessageBlockEvent) {
          viewModelToBeUpdated.updateMessageBlocks(event)
          // The block id is indexed to this row, so later updates of that block find it directly.
          messageViewModelByEventId[event.id] = viewModelToBeUpdated
        }
        else logUnexpectedUpdate(viewModelToBeUpdated, event)
      }
      is PromptViewModel -> updatePromptRow(viewModelToBeUpdated, event)
      is FailureMessageViewModel -> updateFailureRow(viewModelToBeUpdated, event)
    }

    return messageViewModels
  }

  /**
   * A prompt row ignores events of any other type, without logging.
   */
  private fun updatePromptRow(viewModel: PromptViewModel, event: ThreadGuiChatMessageEvent) {
    if (event !is ThreadGuiChatUserPromptEvent) return
    viewModel.updatePrompt(event)
    messageViewModelByEventId[event.id] = viewModel
  }

  /**
   * A failure row ignores other event types, without logging, and re-records its id.
   */
  private fun updateFailureRow(viewModel: FailureMessageViewModel, event: ThreadGuiChatMessageEvent) {
    if (event !is ThreadGuiChatFailureEvent) return
    viewModel.updateMessage(event)
    messageViewModelByEventId[event.id] = viewModel
    failureMessageEventIds += event.id
  }

  /** Mutable path used while rebuilding rows from a full list of events. */
  private fun getUpdatedMutableViewModels(
    messageViewModels: MutableList<ChatMessageViewModel>,
    event: ThreadGuiChatMessageEvent,
    transcript: SessionTranscriptAddress,
    reusableRows: MutableMap<String, ChatMessageViewModel>,
  ): MutableList<ChatMessageViewModel> {
    // This throws IllegalArgumentException for blocks, which must go through flushBlockEvents.
    require(event !is ThreadGuiChatMessageBlockEvent)
    val viewModelToBeUpdated = messageViewModelByEventId[event.id]

      // The index was cleared at the start of the reload, so a row is found here only when the
      // same id occurs twice in the reload list.
      when (viewModelToBeUpdated) {
        null -> {
          return when (event) {
            is ThreadGuiChatMessageBlockEvent -> error("Block events must be applied through the reload batch")
            is ThreadGuiChatUserPromptEvent -> {
              (messageViewModels.lastOrNull() as? AgentMessageViewModel)?.let(::completeTurn)
              // A prompt or failure row is reused only when its renderRowId equals this event id's
              // value.
              val renderRowId = event.id.value
              val reused = reusableRows[renderRowId] as? PromptViewModel
              reused?.let { reusableRows.remove(renderRowId) }
              // The reused row is refreshed with the event's data, so it shows the same content as
              // a newly created one.
              val promptViewModel = reused?.also { it.updatePrompt(event) }
                ?: createPromptViewModel(transcript, event)
              addRememberingMutable(messageViewModels, event.id, promptViewModel)
            }
            is ThreadGuiChatFailureEvent -> {
              failureMessageEventIds += event.id
              val renderRowId = event.id.value
              val reused = reusableRows[renderRowId] as? FailureMessageViewModel
              reused?.let { reusableRows.remove(renderRowId) }
              val failureViewModel = reused?.also { it.updateMessage(event) }
                ?: createFailureViewModel(event)
              addRememberingMutable(messageViewModels, event.id, failureViewModel)
            }
          }
        }
        is AgentMessageViewModel -> logUnexpectedUpdate(viewModelToBeUpdated, event)
        is PromptViewModel -> updatePromptRow(viewModelToBeUpdated, event)
        is FailureMessageViewModel -> updateFailureRow(viewModelToBeUpdated, event)
      }

    return messageViewModels
  }

  /**
   * Copying leaves the caller's list, possibly still the flow's current value, untouched.
   */
  private fun addRemembering(
    messageViewModels: List<ChatMessageViewModel>,
    eventId: ThreadGuiChatEventId?,
    messageViewModel: ChatMessageViewModel,
  ) = addRememberingMutable(messageViewModels.toMutableList(), eventId, messageViewModel)

  private fun addRememberingMutable(
    messageViewModels: MutableList<ChatMessageViewModel>,
    eventId: ThreadGuiChatEventId?,
    messageViewModel: ChatMessageViewModel,
  ): MutableList<ChatMessageViewModel> {
    messageViewModels.add(messageViewModel)
    // A null id adds the row without indexing it.
    eventId?.let { messageViewModelByEventId[it] = messageViewModel }
    return messageViewModels
  }

  private fun createFailureViewModel(event: ThreadGuiChatFailureEvent) = registered(
    FailureMessageViewModel(
      message = event.message,
      sessionFailure = event.sessionFailure,
      chatSessionContext = chatSessionContext,
      failureEventId = event.id,
    )
  )

  private fun createPromptViewModel(transcript: SessionTranscriptAddress, event: ThreadGuiChatUserPromptEvent) = registered(
    PromptViewModel(
      transcript = transcript,
      message = event.prompt,
      attachments = event.attachments.map { toAttachment(it, event.explicitContextItems) },
      skills = event.skills.map { reference ->
        Skill(
          reference = reference.reference,
          name = reference.name,
          source = reference.source,
          description = reference.description,
          path = reference.path,
        )
      },
      updatedAt = event.updatedAt,
      kind = event.kind,
      unconfirmedFollowUpDeliveryState = event.followUpDeliveryState,
      unconfirmedFollowUpAttemptId = event.followUpUnconfirmedAttemptId,
      explicitContextItems = event.explicitContextItems,
      failedEditText = event.editText,
      promptId = event.id,
      actionHandler = chatSessionContext.actionHandler,
      skillPresentations = chatSessionContext.skillPresentations,
      issueLinkProject = chatSessionContext.issueLinkProject,
    )
  )

  /**
   * Every row created here is passed to registerOrDispose together with messagesParent.
   */
  private fun <T : ChatMessageViewModel> registered(viewModel: T): T =
    viewModel.also { registerOrDispose(messagesParent, it) }

  private fun createAgentMessageViewModel(messageViewModels: List<ChatMessageViewModel>, firstEvent: ThreadGuiChatMessageBlockEvent): AgentMessageViewModel =
    createAgentMessageViewModel(agentRenderRowId(messageViewModels, firstEvent), agentTurnId(messageViewModels))

  private fun createAgentMessageViewModel(renderRowId: String, turnId: String?) = registered(
    AgentMessageViewModel(
      messageViewModelsScope = viewModelsParentScope,
      chatSessionContext = chatSessionContext,
      renderRowId = renderRowId,
      turnId = turnId,
    )
  )

  /**
   * The turn id is the render row id of the prompt just before the new row, or null when the last
   * row is not a prompt.
   */
  private fun agentTurnId(messageViewModels: List<ChatMessageViewModel>): String? =
    (messageViewModels.lastOrNull() as? PromptViewModel)?.renderRowId

  /**
   * Example: after a prompt with render row id "p7", this gives "agent-row:p7". With no prompt
   * before it, first block "b3" gives "agent-row:orphan:b3". Live updates and reloads share these
   * ids, which lets reloads reuse agent rows.
   */
  private fun agentRenderRowId(messageViewModels: List<ChatMessageViewModel>, firstEvent: ThreadGuiChatMessageBlockEvent): String =
    (messageViewModels.lastOrNull() as? PromptViewModel)?.renderRowId?.agentRowId() ?: orphanAgentRowId(firstEvent.id)

  /** Render row id of the agent row that follows the given prompt. */
  private fun String.agentRowId() = "agent-row:$this"

  /** Render row id of an agent row without a preceding prompt, derived from its first block. */
  private fun orphanAgentRowId(firstBlockId: ThreadGuiChatEventId) = "agent-row:orphan:${firstBlockId.value}"

  /** Marks the last prompt as responded, completes the latest agent turn and finishes its unfinished blocks. */
  private fun markResponseReceived(messageViewModels: List<ChatMessageViewModel>, unfinishedStepStatus: ThreadGuiStepStatus) {
    (messageViewModels.lastOrNull { it is PromptViewModel } as? PromptViewModel)?.markAsResponded()
    // The latest agent row is found even if a prompt comes after it. Likewise, the prompt marked
    // as responded is the last prompt anywhere in the list.
    val latestAgentMessage = messageViewModels.lastOrNull { it is AgentMessageViewModel } as? AgentMessageViewModel
    latestAgentMessage?.let(::completeTurn)
    // The turn is completed before its unfinished blocks are finished with the given status.
    latestAgentMessage?.finishUnfinishedBlocks(unfinishedStepStatus)
  }

  private fun completeTurn(viewModel: AgentMessageViewModel) {
    // Whether a repeated completion counts again depends only on the Boolean from
    // markTurnCompleted.
    if (viewModel.markTurnCompleted()) completedTurnCount++
  }

  private fun logUnexpectedUpdate(
    viewModel: ChatMessageViewModel,
    event: ThreadGuiChatMessageEvent,
  ) {
    // Reached only when an agent row gets a non-block event, on both the live path and the reload
    // path.
    LOG.warn("Update of ${viewModel::class.simpleName} by ${event::class.simpleName} is not accounted for")
  }

  private companion object {
    private val LOG = Logger.getInstance(ChatMessageUpdatesManager::class.java)
  }
}
