/*
 * Offers project file paths as an inline manual context source. Quick items are recent files
 * limited to valid local non-directory files, deduplicated by path and capped at 15. Sub-items
 * list the children of the roots chosen by parentScopeId when the filter is blank, and otherwise
 * search under those roots. Both paths turn files into items through quickItem with the guessed
 * project directory.
 */
package com.intellij.air.frontend.prompt.ui.context

import com.intellij.air.frontend.prompt.api.AgentPromptManualContextQuickItem
import com.intellij.air.frontend.prompt.api.AgentPromptManualContextSourceBridge
import com.intellij.air.frontend.prompt.api.AgentPromptManualContextSourceKind
import com.intellij.air.frontend.prompt.ui.AgentPromptBundle
import com.intellij.icons.AllIcons
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectUtil
import com.intellij.openapi.roots.ProjectFileIndex
import com.intellij.openapi.vfs.VirtualFile
import javax.swing.Icon

/**
 * Manual context source over project file paths. Quick items come from recent files; a
 * non-blank filter searches under the listed roots for matching paths.
 */
internal class AgentPromptProjectPathsManualContextSource : AgentPromptManualContextSourceBridge {
  override val sourceId: String
    get() = "manual.project.paths"
  override val order: Int
    get() = 10
  override val kind: AgentPromptManualContextSourceKind
    get() = AgentPromptManualContextSourceKind.INLINE
  override val displayName: String
    get() = AgentPromptBundle.message("manual.context.paths.display.name")
  override val displayIcon: Icon
    get() = AllIcons.Actions.ShowAsTree

  override fun quickItems(project: Project): List<AgentPromptManualContextQuickItem> {
    // guessProjectDir may return null, and the value is handed to quickItem unchanged.
    val projectDir = ProjectUtil.guessProjectDir(project)
    // Filtering runs before distinctBy and take, so directories or invalid entries never use up
    // any of the 15 slots, and a duplicate path keeps its first occurrence.
    return recentFiles(project)
      .filter { file -> file.isValid && !file.isDirectory && file.isInLocalFileSystem }
      .distinctBy(VirtualFile::getPath)
      .take(15)
      .map { file -> quickItem(file, project, projectDir) }
      .toList()
  }

  override fun subItems(project: Project, filter: String, parentScopeId: String?): List<AgentPromptManualContextQuickItem> {
    val index = ProjectFileIndex.getInstance(project)
    val projectDir = ProjectUtil.guessProjectDir(project)
    val roots = listedRoots(projectDir, parentScopeId)
    val files = when {
      // isBlank also treats a whitespace-only filter such as "  " as empty, so it lists children
      // rather than searching.
      filter.isBlank() -> childrenOf(roots, index)
      else -> matchesUnder(roots, index, filter)
    }
    return files.map { file -> quickItem(file, project, projectDir) }
  }

}
