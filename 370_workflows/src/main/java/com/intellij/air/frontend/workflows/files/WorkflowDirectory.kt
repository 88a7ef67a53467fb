/*
 * Resolves, creates and reveals the workflows directory of a project. prepare checks that the
 * project directory exists and creates the workflows subdirectory beneath it, returning localized
 * failure messages instead of throwing on I/O problems. open maps a workspace's action directory
 * to a project directory, prepares it on the IO dispatcher, and then reveals it. If the directory
 * is under a project content root, it is selected in the Project view on the EDT. Otherwise it is
 * passed to the system file manager on IO. Failures that come back as AirResult are shown as a
 * workflows notification.
 */
package com.intellij.air.frontend.workflows.files

import com.intellij.air.frontend.workflows.group.WorkflowWorkspace
import com.intellij.air.frontend.workflows.notifyWorkflows
import com.intellij.air.shared.core.AirResult
import com.intellij.air.shared.workflows.AirWorkflowsBundle
import com.intellij.air.shared.workflows.files.WorkflowFiles
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.ide.actions.RevealFileAction
import com.intellij.ide.impl.ProjectViewSelectInTarget
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.readAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ProjectFileIndex
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.ide.productMode.IdeProductMode
import com.intellij.util.concurrency.ThreadingAssertions
import com.intellij.util.concurrency.annotations.RequiresBackgroundThread
import java.io.IOException
import java.nio.file.Files
import java.nio.file.Path
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.annotations.Nls

object WorkflowDirectory {
  @RequiresBackgroundThread
  fun prepare(projectDirectory: Path): AirResult<Path, @Nls String> {
    ThreadingAssertions.assertBackgroundThread()
    // A relative path throws IllegalArgumentException instead of returning a Failure, so callers
    // must resolve paths first.
    require(projectDirectory.isAbsolute) { "The project directory must be absolute: $projectDirectory" }
    if (!Files.isDirectory(projectDirectory)) {
      LOG.warn("The project directory does not exist: $projectDirectory")
      return AirResult.Failure(AirWorkflowsBundle.message("workflow.directory.project.missing", projectDirectory.toString()))
    }
    val directory = WorkflowFiles.getWorkflowsDirByProjectDir(projectDirectory)
    return try {
      // createDirectories also succeeds when the directory already exists, so repeated calls are
      // harmless. If a non-directory file sits at that path, it throws an IOException, which is
      // reported below.
      AirResult.Success(Files.createDirectories(directory))
    }
    catch (e: IOException) {
      LOG.warn("Cannot create the workflow directory: $directory", e)
      AirResult.Failure(AirWorkflowsBundle.message("workflow.directory.create.error", directory.toString()))
    }
  }

  /**
   * Returns silently when the project is already disposed or the workspace has no action
   * directory. The two callbacks are parameters so callers can replace how the directory is
   * revealed.
   */
  suspend fun open(
    project: Project,
    workspace: WorkflowWorkspace,
    revealInProjectView: (Project, VirtualFile) -> Unit = ::selectInProjectView,
    openInFileManager: ((Path) -> Unit)? = systemFileManager(),
  ) {
    if (project.isDisposed) return
    val backendPath = workspace.actionDirectory ?: return
    when (val result = show(project, backendPath, revealInProjectView, openInFileManager)) {
      is AirResult.Success -> Unit
      is AirResult.Failure -> notifyWorkflows(project, result.error)
    }
  }

  private suspend fun show(
    project: Project,
    backendPath: String,
    revealInProjectView: (Project, VirtualFile) -> Unit,
    openInFileManager: ((Path) -> Unit)?,
  ): AirResult<Unit, @Nls String> {
    // Resolution and creation run on IO because prepare asserts a background thread. A Failure
    // from projectDirectory is passed through unchanged.
    val directory = withContext(Dispatchers.IO) {
      when (val projectDirectory = WorkflowFileWriter.projectDirectory(project, backendPath)) {
        is AirResult.Success -> prepare(projectDirectory.value)
        is AirResult.Failure -> projectDirectory
      }
    }.let {
      // The return inside this lambda exits show itself, so a failed preparation skips the reveal
      // entirely.
      when (it) {
        is AirResult.Success -> it.value
        is AirResult.Failure -> return AirResult.Failure(it.error)
      }
    }
    val content = findInProjectContent(project, directory)
    if (content == null) {
      // Without a file manager (frontend product mode, or no directory-open support), a directory
      // outside the content roots cannot be shown at all.
      if (openInFileManager == null) {
        LOG.warn("The project content does not contain $directory, and no file manager is available")
        return openFailure()
      }
      return withContext(Dispatchers.IO) {
        // Disposal is checked again after each dispatcher switch because the project may close
        // while suspended. A disposed project counts as success, so no notification is shown.
        if (project.isDisposed) return@withContext AirResult.Success(Unit)
        callPlatform("Cannot open the workflow directory in the file manager") { openInFileManager(directory) }
      }
    }
    return withContext(Dispatchers.EDT) {
      if (project.isDisposed) return@withContext AirResult.Success(Unit)
      callPlatform("Cannot select the workflow directory in the Project view") { revealInProjectView(project, content) }
    }
  }

  private inline fun callPlatform(logMessage: String, call: () -> Unit): AirResult<Unit, @Nls String> {
    try {
      call()
    }
    catch (e: Exception) {
      // Cancellation and other control-flow exceptions propagate rather than being logged and
      // reported as an open failure.
      rethrowControlFlowException(e)
      LOG.warn(logMessage, e)
      return openFailure()
    }
    return AirResult.Success(Unit)
  }

  fun openFailure(): AirResult.Failure<@Nls String> = AirResult.Failure(AirWorkflowsBundle.message("workflow.directory.open.error"))

  // Returns the directory only when it lies under one of the project's content roots.
  private suspend fun findInProjectContent(project: Project, directory: Path): VirtualFile? {
    // Refreshing the VFS lets a directory that prepare just created be found. A missing file
    // yields null, which sends the caller to the file-manager path.
    val file = withContext(Dispatchers.IO) { LocalFileSystem.getInstance().refreshAndFindFileByNioFile(directory) } ?: return null
    return readAction {
      // The ProjectFileIndex lookup runs inside a read action, and disposal is checked there too.
      if (!project.isDisposed && ProjectFileIndex.getInstance(project).getContentRootForFile(file, false) != null) file else null
    }
  }

  private fun selectInProjectView(project: Project, directory: VirtualFile) {
    ProjectViewSelectInTarget.select(project, directory, null, null, directory, true)
  }

  /**
   * Returns null in frontend mode or when the platform cannot open directories, which makes show
   * fail for directories outside the content roots.
   */
  private fun systemFileManager(): ((Path) -> Unit)? =
    if (!IdeProductMode.isFrontend && RevealFileAction.isDirectoryOpenSupported()) {
      { path: Path -> RevealFileAction.openDirectory(path) }
    }
    else {
      null
    }
}
