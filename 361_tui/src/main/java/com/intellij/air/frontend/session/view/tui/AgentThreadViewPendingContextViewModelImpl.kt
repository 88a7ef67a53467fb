/*
 * Turns the pending context items and the current target into chip entries for the thread view,
 * and removes items when a chip is dismissed, the bar is cleared or a prompt is submitted. Both
 * flows start eagerly in the given scope, so they are seeded from the state's current values and
 * then follow changes. Each removal goes through the owners registry, and only the list it returns
 * is taken out of the state.
 */
package com.intellij.air.frontend.session.view.tui

import com.intellij.air.frontend.prompt.api.AgentPromptChipRemoveInput
import com.intellij.air.frontend.prompt.api.AgentPromptContextDelivery
import com.intellij.air.frontend.prompt.api.AgentPromptContextItem
import com.intellij.air.frontend.prompt.api.AgentPromptContextOwners
import com.intellij.air.frontend.prompt.api.AgentPromptContextRenderers
import com.intellij.air.frontend.prompt.api.AgentPromptContextTarget
import com.intellij.air.frontend.prompt.api.AgentPromptOwnedContextTarget
import com.intellij.air.frontend.prompt.api.ContextEntry
import com.intellij.air.frontend.prompt.api.ContextEntryOrigin
import com.intellij.air.thread.view.AgentThreadViewBundle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class AgentThreadViewPendingContextViewModelImpl(
  override val scope: CoroutineScope,
  private val state: AgentThreadViewPendingContextState,
  private val owners: () -> AgentPromptContextOwners = { AgentPromptContextOwners.getInstance() },
  private val renderers: () -> AgentPromptContextRenderers = { AgentPromptContextRenderers.getInstance() },
) : AgentThreadViewPendingContextViewModel {
  override val title: String = AgentThreadViewBundle.message("thread.view.pending.context.label")

  // The value is recomputed when either the items or the target changes. The initial value is
  // built directly from the current items and target, so readers get entries before the first
  // emission.
  val entries: StateFlow<List<ContextEntry>> = combine(state.items, state.targets) { items, target ->
    items.toEntries(target)
  }.stateIn(scope, SharingStarted.Eagerly, state.items.value.toEntries(state.currentTarget()))

  override val visible: StateFlow<Boolean> = entries
    .map { it.isNotEmpty() }
    .stateIn(scope, SharingStarted.Eagerly, entries.value.isNotEmpty())

  fun remove(entry: ContextEntry) {
    val item = entry.item
    val bridge = renderers().find(item.rendererId)
    // If a renderer handles the chip removal itself, the method stops here. Otherwise, including
    // when no renderer matches the id, the item is released for the current target.
    if (bridge?.removeChip(AgentPromptChipRemoveInput(state.project, item)) == true) return
    release(state.itemsForTarget(state.currentTarget(), listOf(item)))
  }

  override fun clear() {
    release(state.pendingItems())
  }

  override fun consumeAfterSubmit(delivery: AgentPromptContextDelivery) {
    state.removeItems(owners().reportItemsDelivered(state.currentTarget(), delivery))
  }

  private fun release(items: List<AgentPromptContextItem>) {
    // Requires the current target to be an AgentPromptOwnedContextTarget; the cast throws if it is
    // null or of another type.
    state.removeItems(owners().reportItemsLeavingComposer(state.currentTarget() as AgentPromptOwnedContextTarget, items))
  }

  // Without a target, the project path falls back to the state's own path, and the thread id and
  // address stay null.
  private fun List<AgentPromptContextItem>.toEntries(target: AgentPromptContextTarget?): List<ContextEntry> =
    state.itemsForTarget(target, this).map { item ->
      ContextEntry(
        item = item,
        projectPath = target?.projectPath ?: state.projectPath,
        threadId = target?.threadId,
        origin = if (state.isOwned(item)) ContextEntryOrigin.OWNED else ContextEntryOrigin.MANUAL,
        address = target?.address,
      )
    }
}
