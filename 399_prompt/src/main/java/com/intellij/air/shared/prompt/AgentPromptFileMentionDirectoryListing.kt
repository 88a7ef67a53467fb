/*
 * Turns one directory's immediate children into mention candidates, in natural name order and
 * capped at a limit. Each child is filtered, registered with the collector under its '/'-separated
 * path relative to the base directory, and kept only if the collector returns an item.
 */
package com.intellij.air.shared.prompt

import com.intellij.air.shared.core.airProcessCanHaveIndex
import com.intellij.openapi.fileTypes.FileTypeRegistry
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.text.NaturalComparator
import com.intellij.openapi.vfs.VfsUtilCore
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.util.text.nullize
import org.jetbrains.annotations.ApiStatus

/**
 * Lists a single directory's children for folder mention completion, sorted by name, each
 * carrying its path relative to the base directory.
 */
@ApiStatus.Internal
public object AgentPromptFileMentionDirectoryListing {
  public fun listItems(
    project: Project,
    baseDir: VirtualFile,
    directory: VirtualFile,
    collector: AgentPromptFileMentionCompletionCollector,
    limit: Int,
  ): List<AgentPromptFileMentionCandidate> {
    // Without a project index, fall back to excluding ignored files.
    val scope = if (airProcessCanHaveIndex()) GlobalSearchScope.projectScope(project) else null
    val entries = mutableListOf<AgentPromptFileMentionCandidate>()
    for (child in directory.children.sortedWith(compareBy(NaturalComparator.INSTANCE) { it.name })) {
      // Checked before each child, so a limit of zero or less yields an empty list.
      if (entries.size >= limit) break
      if (!child.isValid || !child.isOffered(scope)) continue
      // Children outside baseDir, or with an empty relative path, are skipped.
      val relativePath = VfsUtilCore.getRelativePath(child, baseDir, '/').nullize() ?: continue
      // The index is the count of accepted candidates so far, so skipped children leave no gaps.
      val item = collector.addListedCandidate(child.name, relativePath, child.isDirectory, entries.size) ?: continue
      entries += AgentPromptFileMentionCandidate(item, child)
    }
    return entries
  }
}

/**
 * The scope is null when no index can exist, so ignored file types are excluded instead.
 */
private fun VirtualFile.isOffered(scope: GlobalSearchScope?): Boolean =
  if (scope != null) scope.contains(this) else !FileTypeRegistry.getInstance().isFileIgnored(this)
