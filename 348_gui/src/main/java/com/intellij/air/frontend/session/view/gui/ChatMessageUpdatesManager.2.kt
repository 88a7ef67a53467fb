/*
 * Turns chat thread events into an ordered list of message row view models, published as a
 * StateFlow for the chat GUI. Single events are routed by type. Message events update or append
 * prompt, failure and agent rows; a reload rebuilds the list and reuses earlier rows by render row
 * id; removals drop entries; and a response-received event closes out the last turn. An agent row
 * collects many block events, so several event ids map to one row through an id index that every
 * path keeps in step with the list. The batch entry point groups runs of block events for the same
 * agent row into one update call.
 */
package com.intellij.air.frontend.session.view.gui

import com.intellij.air.frontend.session.view.gui.model.Attachment
import com.intellij.air.frontend.session.view.gui.model.ChatSessionContext
import com.intellij.air.frontend.session.view.gui.model.Skill
import com.intellij.air.frontend.session.view.gui.viewmodels.messages.AgentMessageViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.messages.ChatMessageViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.messages.FailureMessageViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.messages.PromptViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.AgentToolViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.ThinkingViewModel
import com.intellij.air.shared.session.view.gui.ThreadGuiChatAgent
import com.intellij.air.shared.session.view.gui.ThreadGuiChatEntryRemovedEvent
import com.intellij.air.shared.session.view.gui.ThreadGuiChatEvent
import com.intellij.air.shared.session.view.gui.ThreadGuiChatEventId
import com.intellij.air.shared.session.view.gui.ThreadGuiChatFailureEvent
import com.intellij.air.shared.session.view.gui.ThreadGuiChatMessageBlockEvent
import com.intellij.air.shared.session.view.gui.ThreadGuiChatMessageEvent
import com.intellij.air.shared.session.view.gui.ThreadGuiChatReloadEvent
import com.intellij.air.shared.session.view.gui.ThreadGuiChatResponseReceived
import com.intellij.air.shared.session.view.gui.ThreadGuiChatUserPromptEvent
import com.intellij.air.shared.session.view.gui.ThreadGuiStepStatus
import com.intellij.openapi.diagnostic.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import java.util.IdentityHashMap

/**
 * Owns the row list and the indexes that map event ids to rows. New agent rows get
 * viewModelsParentScope, and new rows of every kind get state from chatSessionContext.
 */
class ChatMessageUpdatesManager(
  private val viewModelsParentScope: CoroutineScope,
  private val chatSessionContext: ChatSessionContext,
  private val availableAgents: StateFlow<List<ThreadGuiChatAgent>>,
) {
  /**
   * Rows are updated in place, so collectors see a new list value only when rows are added,
   * removed or rebuilt.
   */
  private val _messageViewModels: MutableStateFlow<List<ChatMessageViewModel>> = MutableStateFlow(listOf())
  val messageViewModels: StateFlow<List<ChatMessageViewModel>> = _messageViewModels.asStateFlow()

  /**
   * Maps each event id to the row that shows it. An agent row appears once for every block id it
   * holds; prompt and failure rows appear once each.
   */
  private val messageViewModelByEventId: MutableMap<ThreadGuiChatEventId, ChatMessageViewModel> = mutableMapOf()
  /**
   * Rows marked as reverted, each with its event id. They are stripped from the list when the next
   * user prompt is appended.
   */
  private val revertedViewModelToEventId: MutableMap<ChatMessageViewModel, ThreadGuiChatEventId> = mutableMapOf()
  /**
   * Ids of failure events seen since the last reload. Reload and entry removal clear them.
   */
  private val failureMessageEventIds: MutableSet<ThreadGuiChatEventId> = mutableSetOf()

  /**
   * Dispatches one event. Response-received does not replace the list value; it mutates the
   * current rows.
   */
  fun updateViewModels(chatSessionEvent: ThreadGuiChatEvent) {
    when (chatSessionEvent) {
      is ThreadGuiChatMessageEvent -> {
        _messageViewModels.value = getUpdatedViewModels(messageViewModels.value, chatSessionEvent, chatSessionContext.threadId)
      }
      is ThreadGuiChatReloadEvent -> {
        // A reload replaces the list and every index at once. An old row survives only if its
        // render row id comes back.
        _messageViewModels.value = rebuildViewModelsFromEvents(messageViewModels.value, chatSessionEvent.events)
      }
      is ThreadGuiChatEntryRemovedEvent -> {
        removeEntry(chatSessionEvent.id)
      }
      is ThreadGuiChatResponseReceived -> markResponseReceived(messageViewModels.value, chatSessionEvent.unfinishedStepStatus)
      else -> {}
    }
  }

  /**
   * Removes one event's entry. An id that has no mapping is ignored.
   */
  private fun removeEntry(eventId: ThreadGuiChatEventId) {
    val viewModel = messageViewModelByEventId.remove(eventId) ?: return
    when (viewModel) {
      is AgentMessageViewModel -> {
        // An agent row holds several blocks, so it leaves the list only when removeMessageBlock
        // returns true. Its other block ids stay in the index.
        if (viewModel.removeMessageBlock(eventId)) {
          _messageViewModels.value = messageViewModels.value.filterNot { it === viewModel }
        }
      }
      else -> _messageViewModels.value = messageViewModels.value.filterNot { it === viewModel }
    }
    // This cleanup runs for every mapped id, whether or not the row left the list.
    revertedViewModelToEventId.remove(viewModel)
    failureMessageEventIds.remove(eventId)
  }

  /**
   * Applies a batch of events, coalescing consecutive agent blocks into a single
   * AgentMessageViewModel update.
   */
  fun updateViewModels(events: List<ThreadGuiChatEvent>) {
    // Holds the agent row whose blocks are being collected, together with pendingEvents.
    // flushPendingEvents resets both at the same time.
    var pendingTarget: AgentMessageViewModel? = null
    val pendingEvents = mutableListOf<ThreadGuiChatMessageBlockEvent>()

    fun flushPendingEvents() {
      pendingTarget?.updateMessageBlocks(pendingEvents)
      pendingEvents.clear()
      pendingTarget = null
    }

    // Example: the list ends with agent row A, and the events are B1, B2, P, B3. B1 and B2 are
    // collected for A. P flushes them as one update of A and appends a prompt row. B3 has no
    // mapping and the last row is a prompt, so it takes the single-event path, which creates a new
    // agent row.
    for (event in events) {
      // A non-block event must see earlier blocks applied first, so the collected blocks are
      // flushed before it.
      if (event !is ThreadGuiChatMessageBlockEvent) {
        flushPendingEvents()
        updateViewModels(event)
        continue
      }

      // Resolve the target AgentMessageViewModel for coalescing
      val target = messageViewModelByEventId[event.id] as? AgentMessageViewModel
        ?: messageViewModels.value.lastOrNull() as? AgentMessageViewModel

      // There is no agent row to extend. The single-event path creates and publishes one, and the
      // blocks that follow find it as the last row.
      if (target == null) {
        flushPendingEvents()
        updateViewModels(event)
        continue
      }

      // A different target ends the current run.
      if (pendingTarget !== target) {
        flushPendingEvents()
        pendingTarget = target
      }
      pendingEvents.add(event)
      // The id is indexed before the flush, so later events in this batch with the same id resolve
      // to the same row.
      messageViewModelByEventId[event.id] = target
    }

    flushPendingEvents()
  }

  /**
   * Replays a full event history. Earlier rows are keyed by renderRowId so that rows with the same
   * id are reused rather than recreated. Each reused row is taken out of the map, so it is placed
   * at most once.
   */
  private fun rebuildViewModelsFromEvents(previousViewModels: List<ChatMessageViewModel>, events: List<ThreadGuiChatEvent>): List<ChatMessageViewModel> {
    val reusableRows = previousViewModels.associateByTo(HashMap()) { it.renderRowId }
    // The replay rebuilds every index from scratch.
    messageViewModelByEventId.clear()
    revertedViewModelToEventId.clear()
    failureMessageEventIds.clear()

    var viewModels = mutableListOf<ChatMessageViewModel>()
    val pendingBlockEvents = mutableListOf<ThreadGuiChatMessageBlockEvent>()
    // Uses identity keys, so each agent row instance gets its own id list whatever equality the
    // row type defines.
    val reloadedBlockIds = IdentityHashMap<AgentMessageViewModel, MutableList<ThreadGuiChatEventId>>()

    // Applies buffered blocks to the last row if it is an agent row. Otherwise it uses a reused or
    // new agent row appended at the end, whose row id and turn id come from the prompt row
    // directly before it.
    fun flushBlockEvents() {
      if (pendingBlockEvents.isEmpty()) return
      val target = viewModels.lastOrNull() as? AgentMessageViewModel ?: run {
        val firstEvent = pendingBlockEvents.first()
        val renderRowId = agentRenderRowId(viewModels, firstEvent)
        val turnId = agentTurnId(viewModels)
        val reused = reusableRows[renderRowId] as? AgentMessageViewModel
        if (reused != null) {
          reusableRows.remove(renderRowId)
        }
        val model = reused ?: createAgentMessageViewModel(renderRowId, turnId, firstEvent)
        viewModels.add(model)
        model
      }
      target.updateMessageBlocks(pendingBlockEvents)
      val targetBlockIds = reloadedBlockIds.getOrPut(target) { mutableListOf() }
      for (it in pendingBlockEvents) {
        messageViewModelByEventId[it.id] = target
        targetBlockIds.add(it.id)
      }
      pendingBlockEvents.clear()
    }

    // Only message and response-received events are replayed. Reload and removal events inside the
    // history are skipped.
    for (event in events) {
      when (event) {
        is ThreadGuiChatMessageBlockEvent -> pendingBlockEvents.add(event)

        is ThreadGuiChatMessageEvent -> {
          flushBlockEvents()
          viewModels = getUpdatedMutableViewModels(viewModels, event, chatSessionContext.threadId, reusableRows)
        }

        is ThreadGuiChatResponseReceived -> {
          flushBlockEvents()
          markResponseReceived(viewModels, event.unfinishedStepStatus)
        }

        else -> {}
      }
    }
    // Blocks after the last non-block event still have to be applied.
    flushBlockEvents()
    // Bound each rebuilt AgentMessageViewModel to the block ids seen during this reload.
    for ((row, blockIds) in reloadedBlockIds) {
      // A reused agent row may carry blocks from its previous life. Here it is limited to the ids
      // replayed into it.
      row.retainMessageBlocks(blockIds)
    }
    return viewModels
  }

  /**
   * Applies one message event and returns the list to publish. The row is found by event id, or,
   * for a block event, by the last row when that is an agent row. If neither matches, a new row is
   * appended to a copy. Updating an existing row returns the same list instance, so the StateFlow
   * sees an equal value and does not emit; the row itself carries the change.
   */
  private fun getUpdatedViewModels(
    messageViewModels: List<ChatMessageViewModel>,
    event: ThreadGuiChatMessageEvent,
    threadId: String,
  ): List<ChatMessageViewModel> {
    val viewModelToBeUpdated =
      messageViewModelByEventId[event.id] ?:
      if (event is ThreadGuiChatMessageBlockEvent) {
        messageViewModels.lastOrNull() as? AgentMessageViewModel
      } else {
        null
      } ?:
      return when (event) {
        is ThreadGuiChatMessageBlockEvent ->
          createAgentMessageViewModel(messageViewModels, event).also { model ->
            model.updateMessageBlocks(event)
          }.let { addRemembering(messageViewModels, event.id, it) }

        is ThreadGuiChatUserPromptEvent -> {
          // A new prompt completes the turn of the agent row directly before it.
          val previousAgentMessages = messageViewModels.lastOrNull() as? AgentMessageViewModel
          previousAgentMessages?.markTurnCompleted()
          // Reverted rows are dropped before the prompt is appended.
          addRemembering(removeRevertedMessages(messageViewModels), event.id, createPromptViewModel(threadId, event))
        }

        is ThreadGuiChatFailureEvent -> {
          failureMessageEventIds.add(event.id)
          addRemembering(messageViewModels, event.id, FailureMessageViewModel(threadId, event.message, event.sessionFailure, chatSessionContext, event.id.value))
        }
      }

    // Only matching row and event types update anything. An agent row given a non-block event logs
    // a warning, and other mismatches are ignored.
    when (viewModelToBeUpdated) {
      is AgentMessageViewModel -> when (event) {
        is ThreadGuiChatMessageBlockEvent -> {
          viewModelToBeUpdated.updateMessageBlocks(event)
          // Indexes the block id when the row was found through the last-row fallback.
          messageViewModelByEventId[event.id] = viewModelToBeUpdated
        }
        else -> logUnexpectedUpdate(viewModelToBeUpdated, event)
      }

      is PromptViewModel -> when (event) {
        is ThreadGuiChatUserPromptEvent -> {
          viewModelToBeUpdated.updatePrompt(event)
          messageViewModelByEventId[event.id] = viewModelToBeUpdated
        }
        else -> {}
      }

      is FailureMessageViewModel -> when (event) {
        is ThreadGuiChatFailureEvent -> {
          viewModelToBeUpdated.updateMessage(event)
          messageViewModelByEventId[event.id] = viewModelToBeUpdated
          failureMessageEventIds.add(event.id)
        }
        else -> {}
      }
    }

    return messageViewModels
  }

  /**
   * Reload counterpart of getUpdatedViewModels. It appends in place to the list being built.
   * Before creating a prompt or failure row, it looks in reusableRows for one keyed by the event
   * id value.
   */
  private fun getUpdatedMutableViewModels(
    messageViewModels: MutableList<ChatMessageViewModel>,
    event: ThreadGuiChatMessageEvent,
    threadId: String,
    reusableRows: MutableMap<String, ChatMessageViewModel>,
  ): MutableList<ChatMessageViewModel> {
    // Block events are rejected here because the reload applies them through flushBlockEvents.
    require(event !is ThreadGuiChatMessageBlockEvent)
    val viewModelToBeUpdated =
      messageViewModelByEventId[event.id] ?:
      return when (event) {
        is ThreadGuiChatMessageBlockEvent -> throw IllegalStateException("Block events must be applied through the reload batch")

        is ThreadGuiChatUserPromptEvent -> {
          val previousAgentMessages = messageViewModels.lastOrNull() as? AgentMessageViewModel
          previousAgentMessages?.markTurnCompleted()
          // A prompt row's renderRowId is its event id value, so the same key finds it among the
          // earlier rows.
          val promptViewModel = (reusableRows[event.id.value] as? PromptViewModel)?.also {
            reusableRows.remove(event.id.value)
            it.updatePrompt(event)
          } ?: createPromptViewModel(threadId, event)
          // removeRevertedMessages returns a filtered read-only list, so it is copied back to a
          // mutable one. The caller then reassigns its variable to the result.
          addRememberingMutable(removeRevertedMessages(messageViewModels).toMutableList(), event.id, promptViewModel)
        }

        is ThreadGuiChatFailureEvent -> {
          failureMessageEventIds.add(event.id)
          val failureViewModel = (reusableRows[event.id.value] as? FailureMessageViewModel)?.also {
            reusableRows.remove(event.id.value)
            it.updateMessage(event)
          } ?: FailureMessageViewModel(threadId, event.message, event.sessionFailure, chatSessionContext, event.id.value)
          addRememberingMutable(messageViewModels, event.id, failureViewModel)
        }
      }

    // When a history holds the same id twice, the row already built for it is updated.
    when (viewModelToBeUpdated) {
      is AgentMessageViewModel -> logUnexpectedUpdate(viewModelToBeUpdated, event)

      is PromptViewModel -> when (event) {
        is ThreadGuiChatUserPromptEvent -> {
          viewModelToBeUpdated.updatePrompt(event)
          messageViewModelByEventId[event.id] = viewModelToBeUpdated
        }
        else -> {}
      }

      is FailureMessageViewModel -> when (event) {
        is ThreadGuiChatFailureEvent -> {
          viewModelToBeUpdated.updateMessage(event)
          messageViewModelByEventId[event.id] = viewModelToBeUpdated
          failureMessageEventIds.add(event.id)
        }
        else -> {}
      }
    }

    return messageViewModels
  }

  /**
   * Strips every reverted row, removes their event ids from the index and empties the reverted
   * map, so each revert is applied once.
   */
  private fun removeRevertedMessages(
    messageViewModels: List<ChatMessageViewModel>,
  ): List<ChatMessageViewModel> {
    val withoutReverted = messageViewModels.filterNot { revertedViewModelToEventId.containsKey(it) }
    for (removedEventId in revertedViewModelToEventId.values) {
      messageViewModelByEventId.remove(removedEventId)
    }
    revertedViewModelToEventId.clear()
    return withoutReverted
  }

  private fun addRemembering(
    messageViewModels: List<ChatMessageViewModel>,
    eventId: ThreadGuiChatEventId?,
    messageViewModel: ChatMessageViewModel,
  ): List<ChatMessageViewModel> {
    // Copying first leaves the published list untouched and gives the StateFlow a new value.
    return addRememberingMutable(messageViewModels.toMutableList(), eventId, messageViewModel)
  }

  private fun addRememberingMutable(
    messageViewModels: MutableList<ChatMessageViewModel>,
    eventId: ThreadGuiChatEventId?,
    messageViewModel: ChatMessageViewModel,
  ): MutableList<ChatMessageViewModel> {
    messageViewModels.add(messageViewModel)
    // A null id appends the row without indexing it.
    if (eventId != null) {
      messageViewModelByEventId[eventId] = messageViewModel
    }
    return messageViewModels
  }

  /**
   * Converts event attachments and skills into frontend model objects. The event id value becomes
   * the row id from which later agent rows derive their own ids.
   */
  private fun createPromptViewModel(threadId: String, event: ThreadGuiChatUserPromptEvent): PromptViewModel {
    return PromptViewModel(
      threadId = threadId,
      prompt = event.prompt,
      attachments = event.attachments.map {
        Attachment(
          it.name,
          it.hint,
          it.url,
          it.content,
          it.rendererId,
          it.body,
        )
      },
      skills = event.skills.map {
        Skill(
          reference = it.reference,
          name = it.name,
          source = it.source,
          description = it.description
        )
      },
      updatedAt = event.updatedAt,
      kind = event.kind,
      followUpDeliveryState = event.followUpDeliveryState,
      followUpUnconfirmedAttemptId = event.followUpUnconfirmedAttemptId,
      explicitContextItems = event.explicitContextItems,
      editText = event.editText,
      renderRowId = event.id.value,
      actionHandler = chatSessionContext.actionHandler,
    )
  }

  private fun createAgentMessageViewModel(
    messageViewModels: List<ChatMessageViewModel>,
    firstEvent: ThreadGuiChatMessageBlockEvent,
  ): AgentMessageViewModel {
    return createAgentMessageViewModel(
      renderRowId = agentRenderRowId(messageViewModels, firstEvent),
      turnId = agentTurnId(messageViewModels),
      firstEvent = firstEvent,
    )
  }

  private fun createAgentMessageViewModel(
    renderRowId: String,
    turnId: String?,
    firstEvent: ThreadGuiChatMessageBlockEvent,
  ): AgentMessageViewModel {
    // singleOrNull gives null when no agent, or more than one agent, has the block's agent id. The
    // row is then built without an agent.
    val currentAgent = availableAgents.value?.singleOrNull { it.id == firstEvent.agentId }
    return AgentMessageViewModel(
      viewModelsParentScope,
      chatSessionContext,
      currentAgent,
      renderRowId = renderRowId,
      turnId = turnId,
    )
  }

  /**
   * An agent row belongs to the prompt directly above it; with no prompt there, it has no turn id.
   */
  private fun agentTurnId(messageViewModels: List<ChatMessageViewModel>): String? {
    return (messageViewModels.lastOrNull() as? PromptViewModel)?.renderRowId
  }

  /**
   * Example: after a prompt whose id value is p1, the row id is agent-row:p1. With no prompt above
   * and a first block id value of b7, it is agent-row:orphan:b7. Ids derived this way let a reload
   * find and reuse the same row.
   */
  private fun agentRenderRowId(messageViewModels: List<ChatMessageViewModel>, firstEvent: ThreadGuiChatMessageBlockEvent): String {
    return messageViewModels.lastOrNull()
      ?.let { it as? PromptViewModel }
      ?.renderRowId
      ?.let { agentRowId(it) }
      ?: orphanAgentRowId(firstEvent.id)
  }

  private fun agentRowId(promptId: String): String {
    return "agent-row:$promptId"
  }

  private fun orphanAgentRowId(firstBlockId: ThreadGuiChatEventId): String {
    return "agent-row:orphan:${firstBlockId.value}"
  }

  private fun logUnexpectedUpdate(
    viewModel: ChatMessageViewModel,
    event: ThreadGuiChatMessageEvent
  ) {
    LOG.warn("Update of ${viewModel::class.simpleName} by ${event::class.simpleName} is not accounted for")
  }

  /**
   * Closes the current turn. The last prompt is marked responded and the last agent row is marked
   * completed. Its tools still in progress take unfinishedStepStatus, and its thinking blocks are
   * finished. The list itself is not changed.
   */
  private fun markResponseReceived(messageViewModels: List<ChatMessageViewModel>, unfinishedStepStatus: ThreadGuiStepStatus) {
    messageViewModels.findLast { it is PromptViewModel }?.let { (it as PromptViewModel).markAsResponded() }
    val lastAgentMessage = messageViewModels.findLast { it is AgentMessageViewModel } as AgentMessageViewModel?
    lastAgentMessage?.markTurnCompleted()
    lastAgentMessage?.blocks?.value?.forEach { block ->
      if (block is AgentToolViewModel && block.status.value == ThreadGuiStepStatus.IN_PROGRESS) {
        block.updateStatus(unfinishedStepStatus)
      }
      if (block is ThinkingViewModel) {
        block.finishThinking()
      }
    }
  }

  private companion object {
    private val LOG = Logger.getInstance(ChatMessageUpdatesManager::class.java)
  }
}
