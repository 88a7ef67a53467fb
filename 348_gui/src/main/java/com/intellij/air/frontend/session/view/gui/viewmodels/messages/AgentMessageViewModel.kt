package com.intellij.air.frontend.session.view.gui.viewmodels.messages

import com.intellij.air.frontend.session.view.gui.model.ChatSessionContext
import com.intellij.air.frontend.session.view.gui.viewmodels.ThreadGuiBlockViewModelFactory
import com.intellij.air.frontend.session.view.gui.viewmodels.markers.Revertable
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.AgentMessageBlockViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.MarkdownViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.SubagentViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.ThinkingViewModel
import com.intellij.air.shared.core.mapState
import com.intellij.air.shared.session.view.gui.ThreadGuiAgentMessagePhase
import com.intellij.air.shared.session.view.gui.ThreadGuiAgentThoughtBlock
import com.intellij.air.shared.session.view.gui.ThreadGuiChatAgent
import com.intellij.air.shared.session.view.gui.ThreadGuiChatEventId
import com.intellij.air.shared.session.view.gui.ThreadGuiChatMessageBlockEvent
import com.intellij.air.shared.session.view.gui.ThreadGuiMessageBlock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Mutable GUI state feeding the agent chat message UI.
 * Owns the block view models of one agent message and publishes them as observable state.
 */
class AgentMessageViewModel(
  private val coroutineScope: CoroutineScope,
  private val chatSessionContext: ChatSessionContext,
  val agent: ThreadGuiChatAgent? = null,
  override val renderRowId: String = "agent-row:unbound",
  val forkTurnId: String? = null,
): ChatMessageViewModel() {
  private val mutablePublication = MutableStateFlow(
    AgentMessagePublication(
      blocks = emptyList(),
      blocksInEventOrder = emptyList(),
      eventIds = emptySet(),
      turnCompleted = false,
    )
  )
  private val publication = mutablePublication.asStateFlow()

  /** Observable agent message blocks for the chat UI. */
  val blocks: StateFlow<List<AgentMessageBlockViewModel<*>>> = publication.mapState { it.blocks }
  /** Canonical event-ordered frontend view models; nested children remain parent-owned. */
  fun blocksInEventOrder(): List<AgentMessageBlockViewModel<*>> = publication.value.blocksInEventOrder
  fun containsEventId(id: String): Boolean = id in publication.value.eventIds
  val turnCompleted: Boolean
    get() = publication.value.turnCompleted
  fun markTurnCompleted() {
    if (publication.value.turnCompleted) return
    mutablePublication.value = publication.value.copy(turnCompleted = true)
  }

  private val blocksByEventId = linkedMapOf<ThreadGuiChatEventId, AgentMessageBlockViewModel<*>>()
  private val parentIdsByEventId = hashMapOf<ThreadGuiChatEventId, ThreadGuiChatEventId?>()
  /** Raw response text for this message; prefers blocks outside the working phase. */
  val responseMarkdown: String?
    get() = responseMessages()
      .map { it.text.value }
      .filter { it.isNotBlank() }
      .joinToString("\n\n")
      .ifEmpty { null }

  /**
   * Returns 0 when there is no markdown block.
   */
  val responseUpdatedAt: Long
    get() = responseMessages().lastOrNull()?.updatedAt?.value ?: 0L

  private fun responseMessages(): List<MarkdownViewModel> {
    val messageBlocks = publication.value.blocks.filterIsInstance<MarkdownViewModel>()
    // When every markdown block is in the working phase, all of them are used rather than none.
    return messageBlocks.filter { it.messagePhase.value != ThreadGuiAgentMessagePhase.Working }.ifEmpty { messageBlocks }
  }

  /**
   * Applies one backend block event to this agent section.
   *
   * An existing block view model is updated in place when it can take the event; otherwise it is
   * replaced by a new one. Returns whether the block structure changed, in which case the hierarchy
   * has been rebuilt.
   */
  fun updateMessageBlocks(event: ThreadGuiChatMessageBlockEvent): Boolean = updateMessageBlocks(listOf(event))

  /**
   * Each event is applied before the `||`, so a change earlier in the batch never short-circuits
   * later events, and the hierarchy is rebuilt at most once per batch.
   */
  fun updateMessageBlocks(events: List<ThreadGuiChatMessageBlockEvent>): Boolean =
    events.fold(false) { changed, event -> updateMessageBlock(event) || changed }.also { changed ->
      if (changed) rebuildHierarchy()
    }

  fun retainMessageBlocks(orderedEventIds: List<ThreadGuiChatEventId>) {
    val retained = orderedEventIds.mapNotNull { eventId -> blocksByEventId[eventId]?.let { eventId to it } }.toMap(linkedMapOf())
    // Rebuilding is skipped only when the same ids remain in the same order. Ids without a block
    // are dropped, and the retained order follows orderedEventIds.
    if (retained.keys.toList() == blocksByEventId.keys.toList()) return
    blocksByEventId.clear()
    blocksByEventId.putAll(retained)
    parentIdsByEventId.keys.retainAll(blocksByEventId.keys)
    rebuildHierarchy()
  }

  fun removeMessageBlock(eventId: ThreadGuiChatEventId): Boolean {
    // The result always reports whether the message is now empty, even when the id was not
    // present.
    if (blocksByEventId.remove(eventId) == null) return blocksByEventId.isEmpty()
    parentIdsByEventId.remove(eventId)
    rebuildHierarchy()
    return blocksByEventId.isEmpty()
  }

  private fun updateMessageBlock(event: ThreadGuiChatMessageBlockEvent): Boolean {
    val eventId = event.id
    val blockUpdateEvent = event.event
    val current = blocksByEventId[eventId]
    var changed = false
    if (current == null) {
      // Blank thought blocks are not shown, so they are not registered either.
      if ((blockUpdateEvent as? ThreadGuiAgentThoughtBlock)?.text?.isBlank() == true) return false
      // A new block ends the thinking block before it.
      (blocksByEventId.values.lastOrNull() as? ThinkingViewModel)?.finishThinking()
      val newBlock = ThreadGuiBlockViewModelFactory.createBlockViewModel(blockUpdateEvent, eventId, coroutineScope, chatSessionContext)
      newBlock.updateWorkingGroup(event.messagePhase, event.workingGroup)
      // New keys are appended, so canonical order is arrival order of first events.
      blocksByEventId[eventId] = newBlock
      changed = true
    } else if (ThreadGuiBlockViewModelFactory.canUpdate(current, blockUpdateEvent)) {
      current.updateFrom(blockUpdateEvent)
      current.updateWorkingGroup(event.messagePhase, event.workingGroup)
    } else {
      val newBlock = ThreadGuiBlockViewModelFactory.createBlockViewModel(blockUpdateEvent, eventId, coroutineScope, chatSessionContext)
      newBlock.updateWorkingGroup(event.messagePhase, event.workingGroup)
      // Reassigning an existing key keeps its place in the linked map, so the replacement stays in
      // event order.
      blocksByEventId[eventId] = newBlock
      changed = true
    }

    // Track the parent edge outside the view model; rebuildHierarchy decides which child identities
    // are hidden from top-level blocks and attached to an existing parent.
    if (parentIdsByEventId[eventId]?.value != event.parentToolCallId?.value) {
      parentIdsByEventId[eventId] = event.parentToolCallId
      changed = true
    }
    return changed
  }

  /**
   * Rebuilds the visible ownership tree without recreating block view models.
   *
   * Parent-owned events stay in [blocksByEventId] in canonical order. If a parent
   * is missing, a cycle exists, or the parent is not a subagent, the child remains visible as a
   * top-level block instead of disappearing from the transcript.
   */
  private fun rebuildHierarchy() {
    val childItems = hashMapOf<ThreadGuiChatEventId, MutableList<AgentMessageBlockViewModel<*>>>()
    val childEventIds = hashSetOf<ThreadGuiChatEventId>()
    blocksByEventId.forEach { (eventId, block) ->
      val parentId = parentIdsByEventId[eventId]
      // A child is attached only to a present SubagentViewModel parent and only without a cycle;
      // otherwise it stays top-level.
      if (parentId != null &&
        blocksByEventId[parentId] is SubagentViewModel &&
        !hasParentCycle(eventId, parentId)
      ) {
        childItems.getOrPut(parentId) { mutableListOf() }.add(block)
        childEventIds += eventId
      }
    }

    // Every subagent is updated, with an empty list when it has no children, so removed children
    // disappear from it.
    blocksByEventId.values.filterIsInstance<SubagentViewModel>().forEach { subagent ->
      subagent.updateChildBlocks(childItems[subagent.eventId].orEmpty())
    }

    val newTopLevelBlocks = blocksByEventId.filterKeys { it !in childEventIds }
    val newBlocks = newTopLevelBlocks.values.toList()
    // Child ids are included, so containsEventId also finds nested blocks.
    val newEventIds = blocksByEventId.keys.mapTo(hashSetOf()) { it.value }
    mutablePublication.value = AgentMessagePublication(
      blocks = newBlocks,
      blocksInEventOrder = blocksByEventId.values.toList(),
      eventIds = newEventIds,
      turnCompleted = publication.value.turnCompleted,
    )
  }

  private fun hasParentCycle(eventId: ThreadGuiChatEventId, parentId: ThreadGuiChatEventId): Boolean {
    var currentId: ThreadGuiChatEventId? = parentId
    val visited = hashSetOf<ThreadGuiChatEventId>()
    while (currentId != null) {
      // The visited set stops a loop that does not pass through eventId, such as B→C→B under child
      // A, which would otherwise never end. For A→B with B→A, the walk from B reaches A and
      // reports a cycle.
      if (currentId == eventId || !visited.add(currentId)) return true
      currentId = parentIdsByEventId[currentId]
    }
    return false
  }

  override fun updateReverted(isReverted: Boolean) {
    super.updateReverted(isReverted)
    // The event-ordered list is used so nested children are reverted too, not just top-level
    // blocks.
    publication.value.blocksInEventOrder.filterIsInstance<Revertable>().forEach { it.updateReverted(isReverted) }
  }

  internal fun AgentMessageBlockViewModel<*>.updateFrom(updateEvent: ThreadGuiMessageBlock) {
    updateTyped(this, updateEvent)
  }

  /**
   * Dispatches backend block updates without requiring polymorphic view models.
   *
   * Each view model carries its [AgentMessageBlockViewModel.updateEventClass]. Checking it before
   * mutation keeps the public API non-reified while still turning an impossible event transition into
   * an explicit GUI-state error instead of corrupting the wrong view model.
   */
  private fun <EventType : ThreadGuiMessageBlock> updateTyped(
    viewModel: AgentMessageBlockViewModel<EventType>,
    updateEvent: ThreadGuiMessageBlock,
  ) {
    // An event of the wrong class throws IllegalArgumentException before the view model is
    // touched.
    require(viewModel.updateEventClass.isInstance(updateEvent)) {
      "Unexpected update event ${updateEvent::class.simpleName} for ${viewModel::class.simpleName}"
    }
    @Suppress("UNCHECKED_CAST")
    viewModel.update(updateEvent as EventType)
  }
}
