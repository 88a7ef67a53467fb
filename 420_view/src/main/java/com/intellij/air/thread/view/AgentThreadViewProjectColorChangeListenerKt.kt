/*
 * Asks each editor manager showing an agent thread view tab in an agent sessions window to refresh
 * that tab, optionally only for matching project paths. It returns the number of refreshes made.
 * The project list, window check and update action are parameters with defaults, so callers can
 * replace them.
 */
@file:JvmName("AgentThreadViewProjectColorChangeListenerKt")

package com.intellij.air.thread.view

import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.openapi.fileEditor.ex.FileEditorManagerEx
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager

internal fun refreshOpenAgentThreadViewTabColors(
  projects: Array<Project> = ProjectManager.getInstance().openProjects,
  sourceProjectPaths: Set<String>? = null,
  isAgentSessionsWindow: (Project) -> Boolean = { it.isAgentSessionsWindow() },
  updateFilePresentation: (FileEditorManagerEx, AgentThreadViewVirtualFile) -> Unit = { manager, file ->
    manager.updateFilePresentation(file)
  },
): Int {
  var updatedPresentations = 0
  // Both sides are normalized so that differently written forms of one path still match. A null
  // set means no filter, while an empty set skips every file.
  val normalizedSourceProjectPaths = sourceProjectPaths?.mapTo(LinkedHashSet()) { path -> normalizeAirPath(path) }
  val openTabsSnapshot = collectOpenAgentThreadViewTabsSnapshot(projects)
  openTabsSnapshot.files().forEach forEachFile@{ file ->
    if (
      normalizedSourceProjectPaths != null &&
      normalizeAirPath(file.projectPath) !in normalizedSourceProjectPaths
    ) {
      return@forEachFile
    }
    openTabsSnapshot.managersFor(file).forEach forEachManager@{ manager ->
      if (!isAgentSessionsWindow(manager.project)) return@forEachManager
      updateFilePresentation(manager, file)
      // The count is per manager, so a file open in two windows adds two.
      updatedPresentations += 1
    }
  }
  return updatedPresentations
}
