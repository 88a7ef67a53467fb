package com.intellij.air.frontend.session.view.gui.model

import com.intellij.air.shared.session.view.gui.ThreadGuiChatEntryRemovedEvent
import com.intellij.air.shared.session.view.gui.ThreadGuiChatEvent
import com.intellij.air.shared.session.view.gui.ThreadGuiChatEventId
import com.intellij.air.shared.session.view.gui.ThreadGuiChatMessageBlockEvent
import com.intellij.air.shared.session.view.gui.ThreadGuiChatPlanFilePathEvent
import com.intellij.air.shared.session.view.gui.ThreadGuiChatPlanUpdatedEvent
import com.intellij.air.shared.session.view.gui.ThreadGuiChatReloadEvent
import com.intellij.air.shared.session.view.gui.ThreadGuiResultBlock

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Incrementally processes [ThreadGuiChatEvent]s to maintain the sticky plan state.
 * Also tracks plan file paths.
 */
internal class StickyPlanProcessor {
  private val _planState = MutableStateFlow<StickyPlanState?>(null)
  val planState: StateFlow<StickyPlanState?> = _planState.asStateFlow()

  /** Path to the plan file for the current plan, or null if no plan file is known. */
  private val _planFilePath = MutableStateFlow<String?>(null)
  val planFilePath: StateFlow<String?> = _planFilePath.asStateFlow()

  private var currentPlanId: ThreadGuiChatEventId? = null

  fun process(event: ThreadGuiChatEvent) {
    when (event) {
      is ThreadGuiChatPlanUpdatedEvent -> {
        // A completion for any plan other than the current one is ignored, so it can neither clear
        // nor replace the shown plan.
        if (event.event.complete && event.id == currentPlanId) {
          // Only process completion for the current plan
          currentPlanId = null
          _planState.value = null
        }
        else if (!event.event.complete) {
          currentPlanId = event.id
          _planState.value = StickyPlanState(event.event.items, event.agentId)
        }
      }
      is ThreadGuiChatEntryRemovedEvent -> {
        // Removing the current plan entry also clears the file path, whereas completing the plan
        // at line 34 keeps it.
        if (event.id == currentPlanId) {
          currentPlanId = null
          _planState.value = null
          _planFilePath.value = null
        }
      }
      is ThreadGuiChatPlanFilePathEvent -> {
        // A blank path is stored as null, so observers see one "no plan file" value instead of an
        // empty string.
        _planFilePath.value = event.planFilePath.ifBlank { null }
      }
      is ThreadGuiChatReloadEvent -> {
        // Everything is reset before the replay, so the result depends only on the replayed
        // events, taken in order.
        currentPlanId = null
        _planState.value = null
        _planFilePath.value = null
        for (innerEvent in event.events) {
          process(innerEvent)
        }
      }
      is ThreadGuiChatMessageBlockEvent -> {
        // When a result block arrives, mark the plan's active items as canceled
        if (event.event is ThreadGuiResultBlock) {
          // With no plan this stays null; currentPlanId and the file path are left unchanged.
          _planState.value = _planState.value?.withCanceledActiveItems()
        }
      }
    }
  }
}
