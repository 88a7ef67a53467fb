/*
 * Defines a contract that commit actions find through KEY: an action first asks presentation for
 * its Command to set enabled, visible, description, icon and running state, then calls perform
 * with the same Command and its DataContext.
 */
package com.intellij.air.shared.worktree

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.DataKey
import javax.swing.Icon
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AirWorktreeCommitActionTarget {
  fun presentation(command: Command): Presentation
  fun perform(command: Command, context: DataContext)

  /**
   * Commands default to requiring a changes context; only the last five (VIEW_BRANCH through
   * GENERATE_MESSAGE) pass false.
   */
  enum class Command(val requiresChangesContext: Boolean = true) {
    INCLUDE_ONLY,
    NEW_LIST,
    MOVE_TO_LIST,
    RENAME_LIST,
    REMOVE_LIST,
    DEFAULT_LIST,
    ADD,
    UNDO_ADD,
    DELETE,
    REFRESH,
    ROLLBACK,
    REVIEW,
    VIEW_BRANCH(false),
    PUSH(false),
    OPTIONS(false),
    COMMIT_AND_PUSH(false),
    GENERATE_MESSAGE(false),
  }

  data class Presentation(
    val enabled: Boolean,
    val visible: Boolean = true,
    val description: String? = null,
    val icon: Icon? = null,
    val running: Boolean = false,
  )

  companion object {
    val KEY: DataKey<AirWorktreeCommitActionTarget> = DataKey.create("Air.Worktree.Commit.ActionTarget")
    val CHANGES_CONTEXT: DataKey<Boolean> = DataKey.create("Air.Worktree.Commit.ChangesContext")
  }
}
