package com.intellij.air.frontend.prompt.api

import com.intellij.air.shared.core.extensions.SuspendingOverridableValue
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.components.service
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.launch
import org.jetbrains.annotations.TestOnly

/**
 * Integration entry points the prompt UI layer uses to keep items owned by [AgentPromptContextOwnerBridge]s
 * in sync with the composer.
 *
 * An owner bridge is looked up under its [AgentPromptContextOwnerBridge.contextSource].
 */
object AgentPromptContextOwners {
  /**
   * Launches, in [scope] on [Dispatchers.Default], the observation of [targets].
   *
   * For every distinct target, the items of all sources observed so far are first cleared through
   * [applyItemsBySource]; then, if the target is not null, the current items of every owner bridge
   * are observed for it and applied keyed by the owner's source.
   *
   * A new target cancels the observation of the previous one.
   */
  fun launchOwnedItemUpdates(
    scope: CoroutineScope,
    targets: Flow<AgentPromptContextTarget?>,
    applyItemsBySource: suspend (AgentPromptContextTarget?, Map<String, List<AgentPromptContextItem>>) -> Unit,
  ): Job = scope.launch(Dispatchers.Default) {
    // Grows across targets and never shrinks, so sources of owners seen for an earlier target are
    // still cleared with empty lists later.
    val observedSources = linkedSetOf<String>()
    // Re-emitting an equal target neither clears nor re-subscribes.
    targets.distinctUntilChanged().collectLatest { target ->
      // Resolve the owners once per target; the observation below uses exactly this set.
      val owners = ownersOverride.value().values
      observedSources += owners.map { it.contextSource }
      // Skips the call while no owner source has ever been seen.
      if (observedSources.isNotEmpty()) {
        // Clearing before observing drops items left by the previous target; a null target gets
        // this clearing too.
        applyItemsBySource(target, observedSources.associateWith { emptyList<AgentPromptContextItem>() })
      }
      if (target == null) return@collectLatest
      val ownedCurrentItems = owners
        .map { owner ->
          // A failing observation is logged and re-subscribed after a pause.
          flow { emitAll(owner.observeCurrentItems(target)) }
            .map { mapOf(owner.contextSource to it) }
            .retryWhen { exception, _ ->
              rethrowControlFlowException(exception)
              LOG.warn("Prompt context owner '${owner.contextSource}' failed to observe its items, and observes again", exception)
              delay(OWNER_RESUBSCRIBE_DELAY)
              // Always retries; only a control-flow exception rethrown above ends the observation.
              true
            }
        }
      // `merge` observes all the owners in parallel;
      // each emission carries only the items of the owner that emitted them
      ownedCurrentItems.merge().collect { itemsBySource -> applyItemsBySource(target, itemsBySource) }
    }
  }

  /**
   * The [items] whose source has no owner bridge.
   *
   * All of [items] are returned when [target] is null or no owners are registered.
   */
  fun unownedItems(target: AgentPromptContextTarget?, items: List<AgentPromptContextItem>): List<AgentPromptContextItem> {
    if (target == null) return items
    val owners = ownersOverride.value()
    if (owners.isEmpty()) return items
    return items.filterNot { it.source in owners }
  }

  /**
   * Notifies the owners of [items] that those items are leaving the composer as [exit].
   *
   * The notification is launched in the project's [AgentPromptContextOwnerScope], so the caller does not wait for it.
   *
   * Returns [items] without those that have an owner bridge.
   *
   * A failing handler is logged and does not stop the others.
   */
  fun reportItemsLeavingComposer(
    target: AgentPromptContextTarget?,
    items: List<AgentPromptContextItem>,
    exit: AgentPromptContextItemExit,
  ): List<AgentPromptContextItem> {
    if (target == null) return items
    val owners = ownersOverride.value()
    // Pairs each owner bridge with its items; sources without a bridge are dropped.
    val itemsByOwner = items.groupBy { it.source }.mapNotNull { (source, items) -> owners[source]?.let { it to items } }
    if (itemsByOwner.isEmpty()) return items

    target.project.service<AgentPromptContextOwnerScope>().scope.launch {
      // Handlers run one after another, in the order each source first appears in items.
      for ((owner, ownerItems) in itemsByOwner) {
        try {
          owner.itemsLeavingComposer(target, ownerItems, exit)
        }
        catch (e: Throwable) {
          // A control-flow exception propagates and ends the loop, so owners later in the list are
          // not notified.
          rethrowControlFlowException(e)
          LOG.warn("Prompt context owner '${owner.contextSource}' failed to handle ${ownerItems.size} item(s) leaving as $exit", e)
        }
      }
    }
    // Filtered by source against all owners, so the result matches unownedItems for the same
    // non-null target.
    return items.filterNot { it.source in owners }
  }

  internal val ownersOverride: SuspendingOverridableValue<Map<String, AgentPromptContextOwnerBridge>> =
    SuspendingOverridableValue { ownerSnapshotOrEmpty().bySource }

  @TestOnly
  suspend fun <T> withOwnersForTest(vararg owners: AgentPromptContextOwnerBridge, action: suspend () -> T): T =
    ownersOverride.withOverride(owners.associateBy { it.contextSource }, action)
}
