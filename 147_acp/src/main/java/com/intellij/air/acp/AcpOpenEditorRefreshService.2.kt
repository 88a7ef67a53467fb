/*
 * Gathers files shown in editors of open, non-disposed, non-default projects on the UI dispatcher.
 * It keeps only those whose path lies under one of the given working directories and hands them to
 * the refresh queue. Nothing is queued when no file matches.
 */
package com.intellij.air.acp

import com.intellij.openapi.application.UI
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.newvfs.RefreshQueue
import java.nio.file.Path
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private const val OPEN_EDITOR_REFRESH_INTERVAL_MS = 1_000L

private const val MAX_PENDING_WORKING_DIRECTORIES = 64

/**
 * Refresh open editor files under [workingDirectories].
 */
private suspend fun refreshAcpOpenEditorFiles(workingDirectories: Set<Path>) {
  val openEditorFiles = collectAcpOpenEditorFiles(
    openProjects = { ProjectManager.getInstance().openProjects.toList() },
    workingDirectories = workingDirectories,
  )
  if (openEditorFiles.isEmpty()) return

  RefreshQueue.getInstance().refresh(false, openEditorFiles)
}

internal suspend fun collectAcpOpenEditorFiles(
  openProjects: () -> List<Project>,
  workingDirectories: Set<Path>?,
): List<VirtualFile> = withContext(Dispatchers.UI) {
  // A file shown in several editors or projects is kept only once by distinct, and a null
  // directory set keeps every file.
  openProjects()
    .asSequence()
    .filter { project -> !project.isDisposed && !project.isDefault }
    .flatMap { project -> FileEditorManager.getInstance(project).allEditors.asSequence() }
    .flatMap { fileEditor -> fileEditor.filesToRefresh.asSequence() }
    .filter { file -> isUnderAnyWorkingDirectory(file, workingDirectories) }
    .distinct()
    .toList()
}

// A null set means no restriction; files whose path cannot be resolved are skipped.
private fun isUnderAnyWorkingDirectory(file: VirtualFile, workingDirectories: Set<Path>?): Boolean {
  if (workingDirectories == null) return true

  // Files with no local path make toNioPath throw and are dropped. startsWith compares whole path
  // elements, so /work/abc is not under /work/ab.
  val filePath = runCatching { file.toNioPath().normalize() }.getOrNull() ?: return false
  return workingDirectories.any { workingDirectory ->
    runCatching { filePath.startsWith(workingDirectory) }.getOrDefault(false)
  }
}
