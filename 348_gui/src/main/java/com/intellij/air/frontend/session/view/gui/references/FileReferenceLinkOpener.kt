/*
 * Turns a file or directory reference clicked in a chat session into an open editor, a
 * project-view selection, a file-manager window or a warning balloon. Both public actions go
 * through locate. It first finds the project that hosts the session's workspace. It then asks the
 * backend for matching files, keeps only valid local ones, and on the EDT hands the single match,
 * or the one the user picks, to a callback. The protected open members wrap the service lookups
 * and the UI, and subclasses may override them.
 */
package com.intellij.air.frontend.session.view.gui.references

import com.intellij.air.frontend.prompt.context.AgentPromptContextChipNavigation
import com.intellij.air.frontend.session.state.legacy.toLegacyBackendPathString
import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.air.frontend.session.view.gui.ui.markdown.ChatTargetView
import com.intellij.air.frontend.session.view.gui.ui.markdown.LinkOpenTarget
import com.intellij.air.frontend.session.view.gui.ui.markdown.openFileIn
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.session.view.gui.ThreadGuiApi
import com.intellij.air.shared.session.view.gui.ThreadGuiFileReferenceCandidate
import com.intellij.air.shared.session.view.gui.ThreadGuiFileReferenceRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiRef
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.air.thread.view.AgentSessionLinkHostResolver
import com.intellij.ide.actions.RevealFileAction
import com.intellij.ide.vfs.virtualFile
import com.intellij.openapi.application.EDT
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.fileEditor.OpenFileDescriptor
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.MessageType
import com.intellij.openapi.ui.popup.Balloon
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.util.NlsContexts
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.ui.awt.RelativePoint

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Resolves a file or directory reference from a chat session and opens it in the session's host project.
 */
internal open class FileReferenceLinkOpener {
  /**
   * Directories are revealed in the project view and files open in an editor. The caller's
   * placement is used only when the host project is the given project; otherwise the file opens in
   * the host project's frame.
   */
  suspend fun open(
    project: Project,
    ref: ThreadGuiRef,
    reference: AirFileReference,
    mapping: ImportedProjectPathMapping?,
    placement: LinkOpenTarget,
    anchor: RelativePoint,
    entryPoint: AgentEntryPoint,
    onMissing: ((String) -> Unit)? = null,
    view: ChatTargetView? = null,
  ): Boolean {
    return locate(project, ref, reference, mapping, anchor, entryPoint, onMissing) { hostProject, target ->
      if (target.isDirectory) {
        revealDirectory(hostProject, target)
      }
      else {
        openFile(hostProject, reference, if (hostProject == project) placement else LinkOpenTarget.inFrameOf(hostProject), view, target)
      }
    }
  }

  suspend fun openInFileManager(
    project: Project,
    ref: ThreadGuiRef,
    reference: AirFileReference,
    mapping: ImportedProjectPathMapping?,
    anchor: RelativePoint,
    entryPoint: AgentEntryPoint,
  ): Boolean {
    // Passes no onMissing, so a reference that resolves to nothing always shows the not-found
    // balloon.
    return locate(project, ref, reference, mapping, anchor, entryPoint, null) { _, target -> openResolvedFileInFileManager(target) }
  }

  /**
   * Returns true in every path, even when no host project exists or nothing resolves; the outcome
   * reaches the user through a balloon, onMissing or onLocated instead. onLocated runs on the EDT,
   * either at once or later from the chooser popup.
   */
  suspend fun locate(
    project: Project,
    ref: ThreadGuiRef,
    reference: AirFileReference,
    mapping: ImportedProjectPathMapping?,
    anchor: RelativePoint,
    entryPoint: AgentEntryPoint,
    onMissing: ((String) -> Unit)? = null,
    onLocated: (hostProject: Project, target: VirtualFile) -> Unit,
  ): Boolean {
    val hostProject = resolveHostProject(project, ref.sessionWorkspaceId, entryPoint)
    // Without a host project no backend lookup is made at all; the balloon names the workspace
    // path instead of the file.
    if (hostProject == null) {
      LOG.info("Air chat file reference has no project to open in: ${reference.target}")
      withContext(Dispatchers.EDT) { showSessionProjectUnavailable(anchor, ref.sessionWorkspaceId) }
      return true
    }

    val request = reference.backendRequest(mapping)
    val initialCandidates = resolvedFiles(ref, request)
    val resolvedCandidates =
      if (initialCandidates.isNotEmpty()) {
        initialCandidates
      }
      else if (request.directory != true || reference.path.endsWith('/')) {
        emptyList()
      }
      else {
        // a directory lookup found nothing: retry without the directory hint
        resolvedFiles(ref, request.copy(directory = null))
      }

    // Balloons, popups, editors and the callbacks are all touched only after switching to the EDT,
    // once the suspending backend calls have finished.
    withContext(Dispatchers.EDT) {
      // Zero candidates report the miss, one acts directly, and two or more let the user choose;
      // the chooser then calls onLocated with the same host project.
      when (resolvedCandidates.size) {
        0 -> {
          LOG.info("Air chat file reference did not resolve: ${reference.target}")
          if (onMissing == null) {
            showMissing(anchor, reference.name)
          }
          else {
            onMissing(reference.target)
          }
        }
        1 -> {
          LOG.info("Acting on a resolved Air chat file reference: ${reference.target}")
          onLocated(hostProject, resolvedCandidates.single())
        }
        else -> {
          LOG.info("Choosing among ${resolvedCandidates.size} Air chat file-reference candidates: ${reference.target}")
          showChooser(resolvedCandidates, anchor) { target -> onLocated(hostProject, target) }
        }
      }
    }
    return true
  }

  protected open suspend fun resolveHostProject(project: Project, workspaceId: SessionWorkspaceId, entryPoint: AgentEntryPoint): Project? =
    AgentSessionLinkHostResolver.getInstance().resolve(project, workspaceId, entryPoint)

  /**
   * Candidates whose file id maps to no VirtualFile, or whose file is no longer valid, are
   * dropped, so the count in locate covers only files that can be opened.
   */
  private suspend fun resolvedFiles(ref: ThreadGuiRef, request: ThreadGuiFileReferenceRequest): List<VirtualFile> =
    resolveCandidates(ref, request).mapNotNull { it.fileId.virtualFile() }.filter { it.isValid }

  protected open suspend fun resolveCandidates(ref: ThreadGuiRef, request: ThreadGuiFileReferenceRequest): List<ThreadGuiFileReferenceCandidate> =
    ThreadGuiApi.getInstance().resolveFileReference(ref, request)

  protected open fun revealDirectory(project: Project, file: VirtualFile) {
    AgentPromptContextChipNavigation.revealFileInProjectView(project, file)
  }

  /**
   * Directories open in the system file manager themselves, while for files the file manager is
   * asked to show the file.
   */
  protected open fun openResolvedFileInFileManager(file: VirtualFile) {
    if (file.isDirectory) {
      RevealFileAction.openDirectory(file.toNioPath().toFile())
    }
    else {
      RevealFileAction.openFile(file.toNioPath())
    }
  }

  protected open fun openFile(project: Project, reference: AirFileReference, placement: LinkOpenTarget, view: ChatTargetView?, file: VirtualFile) {
    val line = reference.line?.let { it - 1 }
    val column = reference.column?.let { (it - 1).coerceAtLeast(0) } ?: 0
    val position = line?.let { OpenFileDescriptor(project, file, it, column) }
    openFileIn(placement, project, file, position, view)
  }

  /**
   * Only choosing an item triggers onLocated; closing the popup without a choice does nothing.
   */
  fun showChooser(candidates: List<VirtualFile>, anchor: RelativePoint, onLocated: (VirtualFile) -> Unit) {
    JBPopupFactory.getInstance()
      .createPopupChooserBuilder(candidates)
      .setTitle(ThreadGuiBundle.message("popup.title.navigate.to.file.or.directory"))
      .setItemChosenCallback { onLocated(it) }
      .createPopup()
      .show(anchor)
  }

  protected open fun showMissing(anchor: RelativePoint, name: String) {
    showBalloon(anchor, ThreadGuiBundle.message("popup.content.file.or.directory.not.found", name))
  }

  protected open fun showSessionProjectUnavailable(anchor: RelativePoint, workspaceId: SessionWorkspaceId) {
    showBalloon(anchor, ThreadGuiBundle.message("popup.content.session.project.unavailable", workspaceId.toLegacyBackendPathString()))
  }

  /**
   * Shows a warning balloon to the right of the anchor that fades out after 2500 ms.
   */
  private fun showBalloon(anchor: RelativePoint, @NlsContexts.PopupContent message: String) {
    JBPopupFactory.getInstance()
      .createHtmlTextBalloonBuilder(message, MessageType.WARNING, null)
      .setFadeoutTime(2500)
      .createBalloon()
      .show(anchor, Balloon.Position.atRight)
  }

  private companion object {
    val LOG = Logger.getInstance(FileReferenceLinkOpener::class.java)
  }
}
