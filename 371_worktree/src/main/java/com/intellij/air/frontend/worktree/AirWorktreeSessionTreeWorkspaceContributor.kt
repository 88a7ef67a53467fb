/*
 * Feeds the agent session tree with worktree workspace data and icons, but only while worktree
 * availability reports enabled. projections turns the shared availability state into a stream:
 * disabled yields one empty projection, enabled switches to backend managed statuses mapped into
 * projections. presentation reads the same state's current value synchronously to decide whether
 * to style worktree rows.
 */
package com.intellij.air.frontend.worktree

import com.intellij.air.frontend.session.ui.AgentSessionTreeWorkspaceContributor
import com.intellij.air.frontend.session.ui.AgentSessionTreeWorkspaceIconContext
import com.intellij.air.frontend.session.ui.AgentSessionTreeWorkspaceIconRole
import com.intellij.air.frontend.session.ui.AgentSessionTreeWorkspaceKind
import com.intellij.air.frontend.session.ui.AgentSessionTreeWorkspacePresentation
import com.intellij.air.frontend.session.ui.AgentSessionTreeWorkspaceProjection
import com.intellij.air.shared.worktree.AirWorktreeAvailability
import com.intellij.air.shared.worktree.AirWorktreeBackendApi
import com.intellij.openapi.components.service
import javax.swing.Icon
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformLatest

@Suppress("UnstableApiUsage")
class AirWorktreeSessionTreeWorkspaceContributor(
  private val availability: StateFlow<AirWorktreeAvailability?> = service<AirWorktreeAvailabilityState>().availability,
) : AgentSessionTreeWorkspaceContributor {
  /**
   * Availability is first reduced to a boolean, with null counting as disabled, and deduplicated.
   * transformLatest then restarts the body only on a real on/off flip, cancelling any running
   * backend collection.
   */
  override suspend fun projections(): Flow<AgentSessionTreeWorkspaceProjection> = availability
    .map { it?.isEnabled ?: false }
    .distinctUntilChanged()
    .transformLatest { enabled ->
      if (!enabled) {
        // Emitting EMPTY clears projections previously shown while enabled; returning skips the
        // backend subscription entirely.
        emit(AgentSessionTreeWorkspaceProjection.EMPTY)
        return@transformLatest
      }

      // Collects backend statuses until availability flips. Equal consecutive projections are
      // dropped, so unchanged status lists cause no downstream update.
      emitAll(
        AirWorktreeBackendApi.getInstance().managedStatuses()
          .map { list -> managedWorktreeProjection(list) }
          .distinctUntilChanged()
          .onEach { projection ->
            LOG.debug(
              "AIR managed Session Tree workspace projection updated: relatedWorkspaces=${projection.relatedWorkspaceIds().size}"
            )
          },
      )
    }

  override fun presentation(
    context: AgentSessionTreeWorkspaceIconContext,
    baseIcon: Icon,
  ): AgentSessionTreeWorkspacePresentation? {
    // Returning null for disabled or null availability, or for non-worktree workspaces, leaves
    // other presentation untouched.
    if (availability.value?.isEnabled != true || context.workspaceKind != AgentSessionTreeWorkspaceKind.WORKTREE) {
      return null
    }
    // Project rows swap their icon for the worktree icon.
    if (context.role == AgentSessionTreeWorkspaceIconRole.PROJECT_ROW) {
      return AgentSessionTreeWorkspacePresentation(
        WORKTREE_PROJECT_ROW_ICON,
        AirWorktreeBundle.message("worktree.workspace.accessible.label"),
      )
    }
    // Other roles keep baseIcon and pass the worktree icon as an extra third argument.
    return AgentSessionTreeWorkspacePresentation(
      baseIcon,
      AirWorktreeBundle.message("worktree.workspace.accessible.label"),
      WORKTREE_PROJECT_ROW_ICON,
    )
  }
}
