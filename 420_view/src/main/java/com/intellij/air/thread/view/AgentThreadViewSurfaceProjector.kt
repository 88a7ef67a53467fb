/*
 * Mirrors backend surface states for one project and tells the frontend which surfaces to
 * reconcile or close. Full snapshots and numbered deltas arrive through the two apply overloads
 * and are accepted per backend epoch and project revision. A delta must carry exactly the next
 * revision; otherwise it is ignored or answered with RequiresResync. Every map is keyed by tab
 * key, and most methods synchronize on the instance. materializeSurface binds a tool window
 * destination on the EDT, then asks the target to open the surface, and releases the binding if no
 * file results.
 */
package com.intellij.air.thread.view

import com.intellij.air.shared.core.AgentSessionViewDestination
import com.intellij.air.shared.session.AgentThreadViewProjectSurfaceState
import com.intellij.air.shared.session.AgentThreadViewProjectSurfaceUpdate
import com.intellij.air.shared.session.AgentThreadViewSurfaceAuthority
import com.intellij.air.shared.session.AgentThreadViewSurfacePhase
import com.intellij.air.shared.session.AgentThreadViewSurfacePresentationCommand
import com.intellij.air.shared.session.AgentThreadViewSurfacePresentationIntent
import com.intellij.air.shared.session.AgentThreadViewSurfaceRemoved
import com.intellij.air.shared.session.AgentThreadViewSurfaceState
import com.intellij.air.shared.session.AgentThreadViewSurfaceUpserted
import com.intellij.air.shared.session.AgentThreadViewTerminalStartTicket
import com.intellij.openapi.application.EDT
import com.intellij.openapi.vfs.VirtualFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

/**
 * Per-project frontend materialization gate.
 *
 * `surfaceStatesByTabKey` caches only the latest runtime fact for a live surface.
 * Materialization separately records whether this IDE window has restored or
 * already opened the editor for one runtime incarnation.
 */
internal class AgentThreadViewSurfaceProjector {
  private val surfaceStatesByTabKey = linkedMapOf<String, AgentThreadViewSurfaceState>()
  /**
   * Keeps the last Ready ticket after the phase moves on, so startTicket can still answer; it is
   * dropped on a new incarnation, on removal and on an epoch change.
   */
  private val lastStartTicketsByTabKey = linkedMapOf<String, AgentThreadViewTerminalStartTicket>()
  /**
   * A tab with no entry here may still get a new editor; see canCreateEditor.
   */
  private val materializedSurfacesByTabKey = linkedMapOf<String, MaterializedSurface>()
  private val destinationState = AgentThreadViewSurfaceDestinationState()
  /**
   * Null until the first snapshot, so runtimeProjection returns null before then.
   */
  private var backendEpoch: String? = null
  /**
   * Starts at -1 so a first snapshot with revision 0 or higher is accepted.
   */
  private var projectRevision = -1L
  /**
   * Kept apart from projectRevision so that a command is consumed at most once per revision, even
   * when the update is replayed.
   */
  private var lastConsumedPresentationCommandRevision = -1L

  @Synchronized
  fun surfaceRestored(tabKey: String) {
    // putIfAbsent leaves an existing Projected entry in place.
    materializedSurfacesByTabKey.putIfAbsent(tabKey, MaterializedSurface.Restored)
    destinationState.restored(tabKey)
  }

  /**
   * Not synchronized itself; only the short state reads go through synchronized helpers, so the
   * suspending open runs without holding the lock.
   */
  suspend fun materializeSurface(
    state: AgentThreadViewSurfaceState,
    presentationCommand: AgentThreadViewSurfacePresentationCommand?,
    target: AgentThreadViewSurfaceMaterializationTarget,
  ): VirtualFile? {
    val tabKey = state.surfaceKey.tabKey
    var boundDestination: AgentSessionViewDestination.ToolWindow? = null
    var file: VirtualFile? = null
    try {
      val rejected = withContext(Dispatchers.EDT) {
        // No destination is consumed for an unknown tab or a stale incarnation; this is neither a
        // binding nor a rejection.
        val destination = consumeDestination(state)
                          ?: return@withContext false
        if (target.bindDestination(destination, tabKey)) {
          boundDestination = destination
          return@withContext false
        }
        true
      }
      // A refused destination is reported, but the surface is still opened below.
      if (rejected) {
        target.destinationRejected(state)
      }

      val spec = state.toOpenSpec()
      // Editor creation is allowed only if this window has not restored or projected the tab yet.
      file = target.open(spec, presentationCommand, canCreateEditor(tabKey))
      return file
    }
    finally {
      val destination = boundDestination
      // If open threw or returned null, the bound destination is handed back; NonCancellable lets
      // the release run even when the coroutine was cancelled.
      if (file == null && destination != null) {
        withContext(NonCancellable + Dispatchers.EDT) {
          target.releaseDestination(destination, tabKey)
        }
      }
    }
  }

  @Synchronized
  private fun consumeDestination(
    state: AgentThreadViewSurfaceState,
  ): AgentSessionViewDestination.ToolWindow? {
    val current = surfaceStatesByTabKey[state.surfaceKey.tabKey]
    // Also true when no state is stored, since null differs from the incarnation.
    if (current?.incarnation != state.incarnation) {
      return null
    }
    return destinationState.consume(state)
  }

  @Synchronized
  fun canCreateEditor(tabKey: String): Boolean =
    materializedSurfacesByTabKey.containsKey(tabKey).not()

  @Synchronized
  fun surfaceMaterialized(state: AgentThreadViewSurfaceState) {
    materializedSurfacesByTabKey[state.surfaceKey.tabKey] = MaterializedSurface.Projected(
      incarnation = state.incarnation,
      phase = state.phase,
    )
  }

  /**
   * A Ready phase yields its own ticket; in any other phase the last recorded ticket for the tab
   * is used, or null if none.
   */
  @Synchronized
  fun startTicket(tabKey: String): AgentThreadViewTerminalStartTicket? =
    (surfaceStatesByTabKey[tabKey]?.phase as? AgentThreadViewSurfacePhase.Ready)
      ?.startTicket
    ?: lastStartTicketsByTabKey[tabKey]

  @Synchronized
  fun surfaceState(tabKey: String): AgentThreadViewSurfaceState? =
    surfaceStatesByTabKey[tabKey]

  @Synchronized
  fun surfaceStates(): List<AgentThreadViewSurfaceState> =
    surfaceStatesByTabKey.values.toList()

  @Synchronized
  fun runtimeProjection(tabKey: String): AgentThreadViewSurfaceRuntimeProjection? {
    // Null before any snapshot has set an epoch, or for an unknown tab.
    val epoch = backendEpoch ?: return null
    val state = surfaceStatesByTabKey[tabKey] ?: return null
    return AgentThreadViewSurfaceRuntimeProjection(
      state = state,
      authority = AgentThreadViewSurfaceAuthority(
        backendEpoch = epoch,
        surfaceIncarnation = state.incarnation,
      ),
      projectRevision = projectRevision,
    )
  }

  @Synchronized
  fun apply(projectState: AgentThreadViewProjectSurfaceState): AgentThreadViewSurfaceProjectionResult =
    applySnapshot(projectState)

  @Synchronized
  fun apply(update: AgentThreadViewProjectSurfaceUpdate): AgentThreadViewSurfaceProjectionResult =
    when (update) {
      is AgentThreadViewSurfaceUpserted -> applyUpsert(update)
      is AgentThreadViewSurfaceRemoved -> applyRemove(update)
    }

  /**
   * Re-emits a command for an update seen earlier. It is ignored if the update has no command, has
   * another epoch, targets a different incarnation or a non-ATTACHED surface, or its revision was
   * already consumed. The returned state is the stored one, not the update's.
   */
  @Synchronized
  fun replayPresentationCommand(
    update: AgentThreadViewSurfaceUpserted,
  ): AgentThreadViewSurfaceProjectionResult {
    val command = update.presentationCommand
                  ?: return AgentThreadViewSurfaceProjectionResult.Ignored
    if (update.backendEpoch != backendEpoch) {
      return AgentThreadViewSurfaceProjectionResult.Ignored
    }
    val current = surfaceStatesByTabKey[update.state.surfaceKey.tabKey]
      ?.takeIf { state ->
        state.incarnation == update.state.incarnation &&
        state.presentationIntent == AgentThreadViewSurfacePresentationIntent.ATTACHED
      }
                  ?: return AgentThreadViewSurfaceProjectionResult.Ignored
    if (!consumePresentationCommand(update)) {
      return AgentThreadViewSurfaceProjectionResult.Ignored
    }
    return applied(
      changed = listOf(current),
      presentationCommandsByTabKey = mapOf(current.surfaceKey.tabKey to command),
    )
  }

  private fun applySnapshot(
    projectState: AgentThreadViewProjectSurfaceState,
  ): AgentThreadViewSurfaceProjectionResult {
    val epochChanged = backendEpoch != projectState.backendEpoch
    // A first snapshot also changes the epoch (from null), but only a switch between two known
    // epochs counts as a backend replacement.
    val backendReplaced = epochChanged && backendEpoch != null
    if (epochChanged) {
      backendEpoch = projectState.backendEpoch
      projectRevision = -1L
      lastConsumedPresentationCommandRevision = -1L
      surfaceStatesByTabKey.clear()
      lastStartTicketsByTabKey.clear()
      // Entries become Restored instead of being removed, so canCreateEditor stays false for tabs
      // this window already shows.
      materializedSurfacesByTabKey.replaceAll { _, _ -> MaterializedSurface.Restored }
      destinationState.backendReplaced()
    }

    // After an epoch change the revision is -1, so any non-negative snapshot revision passes.
    if (projectState.revision <= projectRevision) {
      return AgentThreadViewSurfaceProjectionResult.Ignored
    }
    projectRevision = projectState.revision

    val changed = mutableListOf<AgentThreadViewSurfaceState>()
    val incomingTabKeys = projectState.surfaces.mapTo(linkedSetOf()) { it.surfaceKey.tabKey }
    // The maps were just cleared on an epoch change, so nothing is reported as removed;
    // backendReplaced tells the caller instead.
    val removed = if (epochChanged) {
      emptyList()
    }
    else {
      surfaceStatesByTabKey
        .filterKeys { it !in incomingTabKeys }
        .values
        .toList()
    }
    removed.forEach {
      surfaceStatesByTabKey.remove(it.surfaceKey.tabKey)
      lastStartTicketsByTabKey.remove(it.surfaceKey.tabKey)
      materializedSurfacesByTabKey.remove(it.surfaceKey.tabKey)
      destinationState.removed(it.surfaceKey.tabKey)
    }
    // After an epoch change every previous state is null, so every incoming surface is reported as
    // changed.
    projectState.surfaces.forEach { state ->
      if (recordSurfaceState(state).requiresFrontendReconciliation(state)) {
        changed += state
      }
    }
    return applied(changed = changed, removed = removed, epochChanged = backendReplaced)
  }

  private fun applyUpsert(
    update: AgentThreadViewSurfaceUpserted,
  ): AgentThreadViewSurfaceProjectionResult {
    if (!canApplyDelta(update)) {
      return deltaRejection(update)
    }
    projectRevision = update.revision
    val state = update.state
    val tabKey = state.surfaceKey.tabKey
    val previous = recordSurfaceState(state)
    // The command is consumed only for ATTACHED surfaces, so a command on another intent does not
    // advance lastConsumedPresentationCommandRevision.
    val presentationCommandConsumed =
      state.presentationIntent == AgentThreadViewSurfacePresentationIntent.ATTACHED &&
      consumePresentationCommand(update)
    return applied(
      changed = if (presentationCommandConsumed || previous.requiresFrontendReconciliation(state)) {
        listOf(state)
      }
                else {
                  emptyList()
                },
      presentationCommandsByTabKey = if (presentationCommandConsumed) {
        // consumePresentationCommand returns true only for a non-null command, so this check
        // holds.
        mapOf(tabKey to checkNotNull(update.presentationCommand))
      }
                                     else {
                                       emptyMap()
                                     },
    )
  }

  private fun recordSurfaceState(
    state: AgentThreadViewSurfaceState,
  ): AgentThreadViewSurfaceState? {
    val tabKey = state.surfaceKey.tabKey
    val previous = surfaceStatesByTabKey.put(tabKey, state)
    // A new incarnation drops materialization and the old ticket, which lets it create its own
    // editor.
    if (previous != null && previous.incarnation != state.incarnation) {
      materializedSurfacesByTabKey.remove(tabKey)
      lastStartTicketsByTabKey.remove(tabKey)
    }
    (state.phase as? AgentThreadViewSurfacePhase.Ready)
      ?.let { phase -> lastStartTicketsByTabKey[tabKey] = phase.startTicket }
    // Null when the tab was unknown, which callers treat as a new surface.
    return previous
  }

  private fun applyRemove(
    update: AgentThreadViewSurfaceRemoved,
  ): AgentThreadViewSurfaceProjectionResult {
    if (!canApplyDelta(update)) {
      return deltaRejection(update)
    }
    projectRevision = update.revision
    val tabKey = update.surfaceKey.tabKey
    // A removal for another incarnation changes nothing, but the revision still advances and an
    // empty removal list is returned.
    val removed = surfaceStatesByTabKey[tabKey]
      ?.takeIf { it.incarnation == update.incarnation }
      ?.also {
        surfaceStatesByTabKey.remove(tabKey)
        lastStartTicketsByTabKey.remove(tabKey)
        materializedSurfacesByTabKey.remove(tabKey)
        destinationState.removed(tabKey)
      }
    return applied(removed = listOfNotNull(removed))
  }

  /**
   * Example: with projectRevision 5, only revision 6 of the same epoch is applied.
   */
  private fun canApplyDelta(update: AgentThreadViewProjectSurfaceUpdate): Boolean =
    backendEpoch == update.backendEpoch &&
    update.revision == projectRevision + 1

  private fun deltaRejection(
    update: AgentThreadViewProjectSurfaceUpdate,
  ): AgentThreadViewSurfaceProjectionResult =
    if (backendEpoch == update.backendEpoch && update.revision <= projectRevision) {
      AgentThreadViewSurfaceProjectionResult.Ignored
    }
    else {
      AgentThreadViewSurfaceProjectionResult.RequiresResync
    }

  private fun consumePresentationCommand(update: AgentThreadViewSurfaceUpserted): Boolean {
    if (
      update.presentationCommand == null ||
      update.backendEpoch != backendEpoch ||
      update.revision <= lastConsumedPresentationCommandRevision
    ) {
      return false
    }
    lastConsumedPresentationCommandRevision = update.revision
    return true
  }

  /**
   * Stamps the result with the current epoch and revision, so it must be called after those fields
   * are updated.
   */
  private fun applied(
    changed: List<AgentThreadViewSurfaceState> = emptyList(),
    removed: List<AgentThreadViewSurfaceState> = emptyList(),
    epochChanged: Boolean = false,
    presentationCommandsByTabKey: Map<String, AgentThreadViewSurfacePresentationCommand> = emptyMap(),
  ): AgentThreadViewSurfaceProjectionResult =
    AgentThreadViewSurfaceProjectionResult.Applied(
      AgentThreadViewSurfaceProjectionChange(
        changed = changed,
        removed = removed,
        backendEpoch = backendEpoch,
        projectRevision = projectRevision,
        backendReplaced = epochChanged,
        presentationCommandsByTabKey = presentationCommandsByTabKey,
      )
    )

  /**
   * A null receiver means the tab was not stored before. A phase change alone does not count when
   * it only confirms a Ready phase that this window already materialized.
   */
  private fun AgentThreadViewSurfaceState?.requiresFrontendReconciliation(
    current: AgentThreadViewSurfaceState,
  ): Boolean =
    this == null ||
    incarnation != current.incarnation ||
    destination != current.destination ||
    descriptor != current.descriptor ||
    presentationIntent != current.presentationIntent ||
    initialMessage != current.initialMessage ||
    promptDeliveryStatus != current.promptDeliveryStatus ||
    promptDeliveryFailure != current.promptDeliveryFailure ||
    (phase != current.phase && !acknowledgesAMaterializedReady(current))

  private fun AgentThreadViewSurfaceState.acknowledgesAMaterializedReady(
    current: AgentThreadViewSurfaceState,
  ): Boolean {
    // Example: previous Ready(T), current Active, materialized Projected(incarnation "a",
    // Ready(T)) and current incarnation "a" gives true, so no reconciliation is triggered.
    if (
      phase !is AgentThreadViewSurfacePhase.Ready ||
      current.phase !is AgentThreadViewSurfacePhase.Active
    ) {
      return false
    }

    val materialized = materializedSurfacesByTabKey[current.surfaceKey.tabKey]
      as? MaterializedSurface.Projected
                       ?: return false
    return materialized.incarnation == current.incarnation && materialized.phase == phase
  }

  private sealed interface MaterializedSurface {
    /**
     * Editor exists from a restored window session; its incarnation and phase are unknown.
     */
    data object Restored : MaterializedSurface

    /**
     * Editor opened here for this incarnation while the surface was in this phase.
     */
    data class Projected(
      val incarnation: String,
      val phase: AgentThreadViewSurfacePhase,
    ) : MaterializedSurface
  }
}
