/*
 * Chooses the open thread-view tab to focus for a project path. Among open files whose normalized
 * projectPath matches, it prefers the one most recently seen in history, and otherwise takes the
 * first in open order. It returns null for a blank path or when nothing matches.
 */
@file:JvmName("AgentThreadViewFocusServiceKt")

package com.intellij.air.thread.view

import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.openapi.vfs.VirtualFile

internal fun recentOrFirstAgentThreadViewFile(
  projectPath: String,
  historyFiles: List<VirtualFile>,
  openFiles: Array<VirtualFile>,
): AgentThreadViewVirtualFile? {
  val normalizedProjectPath = projectPath.normalizeAirPath().takeIf(String::isNotBlank) ?: return null
  val openMatchingFiles = openFiles.asSequence()
    .filterIsInstance<AgentThreadViewVirtualFile>()
    .filter { file ->
      file.projectPath.normalizeAirPath() == normalizedProjectPath
    }
    .toList()
    .takeIf(List<AgentThreadViewVirtualFile>::isNotEmpty)
    ?: return null
  // Keying by tabKey lets a history entry find the open instance for the same tab; with duplicate
  // keys, associateBy keeps the last file.
  val openFileByTabKey = openMatchingFiles.associateBy(AgentThreadViewVirtualFile::tabKey)

  // History is ordered oldest first, so walk it backwards to find the most recently used open tab.
  historyFiles.asReversed().forEach { historyFile ->
    val threadViewFile = historyFile as? AgentThreadViewVirtualFile ?: return@forEach
    if (threadViewFile.projectPath.normalizeAirPath() == normalizedProjectPath) {
      // The open instance is returned, not the history instance.
      openFileByTabKey[threadViewFile.tabKey]?.let { return it }
    }
  }

  // Reached when no history entry matches an open tab, for example when the tabs have no history
  // yet.
  return openMatchingFiles.first()
}
