/*
 * Maps context sources to owner bridges, streams each owner's view of its items for a target, and
 * hands items moving in or out of the composer to the owners of their sources. Every lookup reads
 * the current source-to-bridge map from ownersOverride, and ownersFor narrows that map for draft
 * targets. The report methods split items in two: items with an owner are reported asynchronously
 * on a project-level scope, and the rest go back to the caller. ownerUpdates is a cold flow that
 * resets the owner, reads a stable snapshot and retries on failure or on a changed generation; it
 * never completes on its own.
 */
package com.intellij.air.frontend.prompt.owners

import com.intellij.air.frontend.prompt.api.AgentPromptContextDelivery
import com.intellij.air.frontend.prompt.api.AgentPromptContextItem
import com.intellij.air.frontend.prompt.api.AgentPromptContextOwnerBridge
import com.intellij.air.frontend.prompt.api.AgentPromptContextOwners
import com.intellij.air.frontend.prompt.api.AgentPromptContextReadiness
import com.intellij.air.frontend.prompt.api.AgentPromptContextTarget
import com.intellij.air.frontend.prompt.api.AgentPromptDraftContextTarget
import com.intellij.air.frontend.prompt.api.AgentPromptOwnedContextState
import com.intellij.air.frontend.prompt.api.AgentPromptOwnedContextTarget
import com.intellij.air.frontend.prompt.api.AgentPromptOwnedItemsSubscription
import com.intellij.air.shared.core.extensions.SuspendingOverridableValue
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

import java.awt.image.BufferedImage

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

import org.jetbrains.annotations.TestOnly
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class AgentPromptContextOwnersImpl(
  internal val initialSnapshotTimeout: Duration = 30.seconds,
) : AgentPromptContextOwners {
  /**
   * Computed lazily from the owner snapshot unless a test override is active. value() is read on
   * every lookup, so reports and ownersFor see the map as it is at call time.
   */
  internal val ownersOverride: SuspendingOverridableValue<Map<String, AgentPromptContextOwnerBridge>> =
    SuspendingOverridableValue { ownerSnapshotOrEmpty().bySource }

  override fun <T : AgentPromptOwnedContextTarget> launchOwnedItemUpdates(
    scope: CoroutineScope,
    targets: Flow<T>,
    requestedSources: Set<String>,
    retries: Flow<Long>,
    applyItemsBySource: suspend (T, Map<String, List<AgentPromptContextItem>>) -> Unit,
  ): AgentPromptOwnedItemsSubscription {
    // Starts with null and the full requested source set. It is handed to the update job, and only
    // a read-only view leaves this method.
    val readiness = MutableStateFlow(AgentPromptContextReadiness(null, requestedSources))
    // The job is a child of the caller's scope, so cancelling that scope stops the updates. The
    // returned subscription holds the same job.
    val updatesJob = scope.launch(Dispatchers.Default) {
      // Delegates to the overload that also takes the readiness flow. That overload runs inside
      // the launched job on Dispatchers.Default.
      launchOwnedItemUpdates(
        targets = targets,
        retries = retries,
        requestedSources = requestedSources,
        readiness = readiness,
        applyItemsBySource = applyItemsBySource,
      )
    }
    return AgentPromptOwnedItemsSubscriptionImpl(updatesJob, readiness.asStateFlow())
  }

  /**
   * Emits for one owner and target: first an active reset, then either an active Ready state or,
   * on failure, an inactive null state. Once it settles, or once an optional source has no items,
   * it suspends until cancelled.
   */
  internal fun ownerUpdates(
    owner: AgentPromptContextOwnerBridge,
    target: AgentPromptOwnedContextTarget,
    required: Boolean,
  ): Flow<OwnerUpdate> = flow {
    while (true) {
      // Used only to tag the outcome logs.
      val isWarmUp = target.sourceScope() == AgentPromptContextSourceScope.GLOBAL
      // Captured before the read so that a generation change during the read can be detected
      // afterwards.
      val generation = target.sourceGeneration()
      suspend fun yieldUpdate(update: OwnerUpdate) {
        // Checks for cancellation before each emit, so nothing is emitted after the collector has
        // been cancelled.
        currentCoroutineContext().ensureActive()
        emit(update)
      }

      val reset = owner.resetState(target)
      logProjectedPromptContextOwnerState(
        phase = "update-reset",
        owner = owner,
        target = target,
        updateId = reset.id,
        generation = generation,
        state = reset,
      )
      // The reset goes out before any items, so a consumer drops the old state before the new
      // snapshot arrives.
      yieldUpdate(OwnerUpdate(active = true, state = reset))

      // `resetState` assigns the update identity embedded by the next projected owner state.
      val snapshot = when (val result = owner.itemsWithStableStructure(target)) {
        is AgentPromptContextItemsReadResult.Items -> result.items
        // A required owner with no items counts as Failed: it emits inactive, waits five seconds
        // and restarts from a fresh reset. An optional owner logs NoItems and suspends with the
        // reset as its last emission.
        AgentPromptContextItemsReadResult.NoItems -> {
          val outcome = if (required) StableOwnerUpdateOutcome.Failed(generation) else StableOwnerUpdateOutcome.NoItems
          logStablePromptContextOwnerUpdateOutcome(
            outcome = outcome,
            owner = owner,
            target = target,
            reset = reset,
            isWarmUp = isWarmUp,
          )
          if (required) {
            yieldUpdate(OwnerUpdate(active = false, state = null))
            delay(5.seconds)
            continue
          }
          awaitCancellation()
        }
        // A failed mutation retries after five seconds whether or not the owner is required.
        AgentPromptContextItemsReadResult.MutationFailed -> {
          val outcome = StableOwnerUpdateOutcome.Failed(generation)
          logStablePromptContextOwnerUpdateOutcome(
            outcome = outcome,
            owner = owner,
            target = target,
            reset = reset,
            isWarmUp = isWarmUp,
          )
          yieldUpdate(OwnerUpdate(active = false, state = null))
          delay(5.seconds)
          continue
        }
      }

      // The snapshot is discarded if the generation moved during the read. For example, capturing
      // 3 and then seeing 4 logs Stale(3, 4). The loop restarts at once, with no delay and no
      // inactive emission.
      if (generation != target.sourceGeneration()) {
        val outcome = StableOwnerUpdateOutcome.Stale(generation, target.sourceGeneration())
        logStablePromptContextOwnerUpdateOutcome(
          outcome = outcome,
          owner = owner,
          target = target,
          reset = reset,
          items = snapshot.size,
          isWarmUp = isWarmUp,
        )
        continue
      }

      // Reuses the reset's id, so the Ready state pairs with the reset that came before it.
      val state = AgentPromptContextOwnerState.Ready(reset.id, snapshot.toList())
      logProjectedPromptContextOwnerState(
        phase = "update-stable",
        owner = owner,
        target = target,
        updateId = state.id,
        generation = generation,
        state = state,
      )
      yieldUpdate(OwnerUpdate(active = true, state = state))
      val outcome = StableOwnerUpdateOutcome.Settled(generation)
      logStablePromptContextOwnerUpdateOutcome(
        outcome = outcome,
        owner = owner,
        target = target,
        reset = reset,
        items = snapshot.size,
        isWarmUp = isWarmUp,
      )
      // After settling, the flow waits here until cancelled, so the loop body never runs again
      // after success.
      awaitCancellation()
    }
  }

  /**
   * Returns only the items whose source has no owner for this target.
   */
  override fun reportItemsLeavingComposer(
    target: AgentPromptOwnedContextTarget?,
    items: List<AgentPromptContextItem>,
  ): List<AgentPromptContextItem> = reportToOwners(target, items, "leaving") { owner, ownerTarget, ownerItems ->
    owner.reportItemsLeavingComposer(ownerTarget, ownerItems)
  }

  /**
   * Owners are picked from the staged items, but the returned list is filtered from the delivered
   * items. Each picked owner gets the whole delivery once. For example, staged items from sources
   * A and B, with an owner only for A, mean A's owner is called once and A's delivered items are
   * removed from the result.
   */
  override fun reportItemsDelivered(target: AgentPromptContextTarget?, delivery: AgentPromptContextDelivery): List<AgentPromptContextItem> {
    if (target == null) return delivery.deliveredItems
    val ownersBySource = ownersFor(target as AgentPromptOwnedContextTarget)
    launchReports(target, itemsByOwner(ownersBySource, delivery.stagedItems), "delivered") { owner, _, _ ->
      owner.reportItemsDelivered(target, delivery)
    }
    return delivery.deliveredItems.filterNot { item -> item.source in ownersBySource }
  }

  override fun reportItemsReturningToComposer(
    target: AgentPromptOwnedContextTarget?,
    items: List<AgentPromptContextItem>,
  ): List<AgentPromptContextItem> = reportToOwners(target, items, "returning") { owner, ownerTarget, ownerItems ->
    owner.reportItemsReturningToComposer(ownerTarget, ownerItems)
  }

  /**
   * A null target leaves the items untouched and reports nothing. Owned items are removed from the
   * result even if their owner's report later fails.
   */
  private fun reportToOwners(
    target: AgentPromptOwnedContextTarget?,
    items: List<AgentPromptContextItem>,
    movement: String,
    report: suspend (AgentPromptContextOwnerBridge, AgentPromptOwnedContextTarget, List<AgentPromptContextItem>) -> Unit,
  ): List<AgentPromptContextItem> {
    if (target == null) return items
    val ownersBySource = ownersFor(target)
    launchReports(target, itemsByOwner(ownersBySource, items), movement, report)
    return items.filterNot { item -> item.source in ownersBySource }
  }

  // Groups the items by source and pairs each group with the owner of that source; sources without an owner are dropped.
  private fun itemsByOwner(
    owners: Map<String, AgentPromptContextOwnerBridge>,
    items: List<AgentPromptContextItem>,
  ): List<Pair<AgentPromptContextOwnerBridge, List<AgentPromptContextItem>>> =
    items.groupBy { item -> item.source }
      .mapNotNull { (source, sourceItems) -> owners[source]?.let { bridge -> bridge to sourceItems } }

  /**
   * Skips launching when there is nothing to report.
   */
  private fun launchReports(
    target: AgentPromptOwnedContextTarget,
    itemsByOwner: List<Pair<AgentPromptContextOwnerBridge, List<AgentPromptContextItem>>>,
    movement: String,
    report: suspend (AgentPromptContextOwnerBridge, AgentPromptOwnedContextTarget, List<AgentPromptContextItem>) -> Unit,
  ) {
    if (itemsByOwner.isEmpty()) return
    // Runs on the project's owner scope, so reports outlive the caller. Owners are reported one
    // after another in a single coroutine.
    target.ownerProject().service<AgentPromptContextOwnerScope>().scope.launch {
      itemsByOwner.forEach { (owner, items) ->
        try {
          report(owner, target, items)
        }
        catch (e: Throwable) {
          // Cancellation and other control-flow exceptions end the remaining reports. Any other
          // failure is logged, and the next owner is still reported.
          rethrowControlFlowException(e)
          LOG.warn("Prompt context owner '${owner.contextSource}' did not acknowledge $movement items", e)
        }
      }
    }
  }

  /**
   * True only when the item's source has an owner whose takesMarkedImages is true.
   */
  override fun takesMarkedImage(item: AgentPromptContextItem): Boolean =
    item.markedImageOwner() != null

  /**
   * The call returns at once. The owner gets the image later on the project's owner scope, and its
   * failures are only logged.
   */
  override fun reportImageMarkedUp(project: Project, item: AgentPromptContextItem, image: BufferedImage) {
    val owner = item.markedImageOwner()
    if (owner == null) {
      LOG.warn("No prompt context owner takes a marked picture of an item of the source '${item.source}'")
      return
    }
    project.service<AgentPromptContextOwnerScope>().scope.launch {
      try {
        owner.imageMarkedUp(project, item, image)
      }
      catch (e: Throwable) {
        rethrowControlFlowException(e)
        LOG.warn("Prompt context owner '${owner.contextSource}' failed to take a marked picture", e)
      }
    }
  }

  /**
   * A source with no owner yields null, as does an owner that does not take marked images.
   */
  private fun AgentPromptContextItem.markedImageOwner(): AgentPromptContextOwnerBridge? =
    ownersOverride.value()[source].takeIf { owner -> owner?.takesMarkedImages == true }

  /**
   * Draft targets keep only owners with supportsDrafts. Every other target keeps all owners.
   */
  fun ownersFor(target: AgentPromptOwnedContextTarget): Map<String, AgentPromptContextOwnerBridge> =
    ownersOverride.value().filterValues { owner ->
      target !is AgentPromptDraftContextTarget || owner.supportsDrafts
    }

  override fun createOwnedContextState(): AgentPromptOwnedContextState =
    AgentPromptOwnedContextStateImpl()

  /**
   * Runs [action] with [owners], keyed by their context source, in place of the registered prompt context owners.
   */
  @TestOnly
  suspend fun <T> withOwnersForTest(owners: Array<AgentPromptContextOwnerBridge>, action: suspend () -> T): T =
    ownersOverride.withOverride(owners.associateBy { owner -> owner.contextSource }, action)
}
