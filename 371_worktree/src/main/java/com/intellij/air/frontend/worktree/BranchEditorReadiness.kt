/*
 * Ready when the snapshot belongs to another project, or has finished loading and initializing.
 */
package com.intellij.air.frontend.worktree

internal fun isBranchEditorReady(snapshot: AirWorktreePromptSettingsSnapshot, projectPath: String): Boolean {
  return snapshot.projectPath != projectPath || (!snapshot.loading && !snapshot.initializing)
}
