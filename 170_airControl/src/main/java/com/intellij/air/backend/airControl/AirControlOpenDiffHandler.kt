/*
 * Handles an open_diff command. It normalizes the command's path and picks the first open,
 * undisposed project whose base directory matches that path, or asks the opener for one. It then
 * shows the diff against the command's base and logs a warning for each way the command can stop
 * early.
 */
package com.intellij.air.backend.airControl

import com.intellij.air.shared.core.normalizeAgentThreadProjectPath
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private val LOG = logger<AirControlOpenDiffHandler>()

/**
 * Shows the diff of a worktree against a base revision in the project open on that worktree,
 * opening such a project first when there is none.
 */
internal class AirControlOpenDiffHandler(
  private val openProjects: () -> List<Project> = { ProjectManager.getInstance().openProjects.toList() },
  private val projectOpener: WorktreeProjectOpener = WorktreeProjectOpenerImpl(),
  private val showDiff: suspend (Project, String, String) -> ShowDiffResult = ::showWorktreeDiff,
) {
  suspend fun run(command: AirControlCommand.OpenDiff) {
    val treePath = normalizeAgentThreadProjectPath(command.path)
    if (treePath == null) {
      LOG.warn("The open_diff path is not valid: ${command.path}")
      return
    }
    // The open-project scan runs on the IO dispatcher. The opener is asked only when no open
    // project matches, and if it also returns null the command ends after one warning.
    val project = withContext(Dispatchers.IO) {
      openProjects().firstOrNull { !it.isDisposed && sameDirectoryAs(it.basePath, treePath) }
    } ?: projectOpener.open(treePath).also {
      if (it == null) {
        LOG.warn("No project opened on the worktree $treePath, so this IDE skips open_diff")
      }
    } ?: return
    // Because ShowDiffResult is sealed, this when must cover every variant. Shown needs no further
    // work.
    when (val result = showDiff(project, treePath, command.base)) {
      ShowDiffResult.Shown -> {}
      is ShowDiffResult.Failed ->
        LOG.warn("Cannot show the diff of $treePath against ${command.base}: ${result.reason.text}")
    }
  }
}
