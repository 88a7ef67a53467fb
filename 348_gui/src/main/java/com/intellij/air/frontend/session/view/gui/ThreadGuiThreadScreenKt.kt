/*
 * Small helpers for the thread screen. They read a registry flag, choose how wide a review diff
 * is, and decide whether the generation strip shows. They also narrow a results-branch diff to one
 * file, build the chained-session waiting banner text and convert a thread reference into a fork
 * reference.
 */
package com.intellij.air.frontend.session.view.gui

import com.intellij.air.frontend.session.ui.AgentSessionTreeWorkspaceProjection
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.session.view.gui.ThreadGuiRef
import com.intellij.air.shared.session.view.gui.ThreadGuiResultsBranchDiff
import com.intellij.air.shared.threads.model.AgentSessionDiffScope
import com.intellij.air.shared.threads.model.formatChainedSessionLabelTitle
import com.intellij.air.thread.view.AgentSessionForkRef
import com.intellij.openapi.util.registry.Registry

public const val AIR_SESSION_SCREEN_NAME: String = "air-session-screen"

public const val AIR_ALL_CHANGES_COMPOSER_REGISTRY_KEY: String = "air.chat.composer.all.changes.enabled"

/**
 * Reads the registry flag, with false as the default value.
 */
public fun isAirAllChangesComposerEnabled(): Boolean =
  Registry.`is`(AIR_ALL_CHANGES_COMPOSER_REGISTRY_KEY, false)

internal fun agentSessionReviewDiffScope(
  workspaceId: SessionWorkspaceId,
  projection: AgentSessionTreeWorkspaceProjection,
): AgentSessionDiffScope {
  // A workspace listed among the projection's related workspace ids reviews all worktree changes;
  // any other workspace reviews only the last turn.
  val isRootProjection = workspaceId in projection.relatedWorkspaceIds()
  return if (isRootProjection) AgentSessionDiffScope.WorktreeChanges else AgentSessionDiffScope.LastTurn
}

/**
 * The generation started/stopped strip shows while an approval or elicitation request is pending,
 * and otherwise only while authentication is not visible.
 */
internal fun showGenerationControls(authenticationVisible: Boolean, approvalVisible: Boolean, elicitationVisible: Boolean): Boolean {
  val interactionRequestVisible = approvalVisible || elicitationVisible
  // Example: authentication visible with no request gives false; authentication visible plus a
  // pending elicitation gives true.
  return interactionRequestVisible || !authenticationVisible
}

/**
 * Keeps only the file changes whose before or after path matches [filePath]. Returns the diff
 * unchanged when [filePath] is null; when no file matches, the result has no files.
 */
internal fun ThreadGuiResultsBranchDiff.filterToFile(filePath: String?): ThreadGuiResultsBranchDiff {
  if (filePath == null) return this
  // The target is normalized once here, while each file path is normalized inside
  // resultsBranchPathsEqual.
  val normalizedPath = normalizedResultsBranchPath(filePath)
  // A file is kept when either its before path or its after path matches, so a renamed file is
  // found by its old or new name.
  return copy(
    files = files.filter { file ->
      file.beforePath?.let { resultsBranchPathsEqual(it, normalizedPath) } == true ||
        file.afterPath?.let { resultsBranchPathsEqual(it, normalizedPath) } == true
    },
  )
}

private fun resultsBranchPathsEqual(left: String, normalizedRight: String): Boolean {
  val normalizedLeft = normalizedResultsBranchPath(left)
  // Case is ignored if either side looks like a Windows path, meaning a drive letter and colon or
  // a leading double slash. For example, C:\a.txt equals c:/A.TXT.
  val ignoreCase = normalizedLeft.isWindowsResultsBranchPath() || normalizedRight.isWindowsResultsBranchPath()
  return normalizedLeft.equals(normalizedRight, ignoreCase = ignoreCase)
}

/**
 * Only turns backslashes into forward slashes; it does not trim or resolve dot segments.
 */
private fun normalizedResultsBranchPath(path: String): String = path.replace('\\', '/')

private fun String.isWindowsResultsBranchPath(): Boolean =
  (length >= 2 && this[0].isLetter() && this[1] == ':') || startsWith("//")

internal fun chainedSessionWaitingBannerText(predecessorTitles: List<String>, compact: Boolean = true): String {
  val titles = predecessorTitles.map { title -> if (compact) formatChainedSessionLabelTitle(title) else title }
  // Only exactly one title selects the singular key, so an empty list uses the plural key.
  val key = if (titles.size == 1) "thread.gui.chained.session.waiting.one" else "thread.gui.chained.session.waiting.many"
  // With no titles the argument is empty. With two titles A and B it becomes “A”, “B”, using
  // joinToString's default comma separator.
  val argument = if (titles.size <= 1) titles.singleOrNull().orEmpty() else titles.joinToString { "“$it”" }
  return ThreadGuiBundle.message(key, argument)
}

public fun ThreadGuiRef.toAgentSessionForkRef(): AgentSessionForkRef =
  AgentSessionForkRef(sessionWorkspaceId, projectDirectory, threadId)
