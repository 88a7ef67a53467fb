package com.intellij.air.frontend.session.view.gui.references

import com.intellij.air.frontend.core.AirNavigationScope
import com.intellij.air.frontend.core.navigation.AirOpenGesture
import com.intellij.air.frontend.core.navigation.AirOpenTarget
import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.air.frontend.session.view.gui.ui.markdown.links.ChatTargetView
import com.intellij.air.frontend.session.view.gui.ui.markdown.links.viewChoice
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.session.view.gui.ThreadGuiFileReferenceRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiRef
import com.intellij.air.shared.session.view.gui.references.AirFileReference
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.air.shared.threads.SessionLinkSourceOpen
import com.intellij.air.shared.threads.SessionLinkTarget
import com.intellij.air.thread.view.AgentSessionSourceProjectService
import com.intellij.ide.vfs.virtualFile
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.application.contextModality
import com.intellij.openapi.application.readAction
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.guessProjectDir
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.ui.awt.RelativePoint
import com.intellij.ui.dsl.listCellRenderer.listCellRenderer
import com.intellij.util.IconUtil
import javax.swing.Icon
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Resolves a clicked markdown file reference and performs the chosen file action against the
 * backend candidates.
 */
class FileReferenceLinkOpener(
  private val resolver: FileReferenceTargetResolver = FileReferenceTargetResolverImpl(),
  private val effects: FileReferenceLinkEffects = FileReferenceLinkEffectsImpl(),
) {
  /**
   * Resolves [reference] and opens the resulting file through [gesture], forwarding the chosen
   * view placement. [onMissing] reports a missing target instead of the default "missing" balloon.
   */
  suspend fun open(
    project: Project,
    ref: ThreadGuiRef,
    reference: AirFileReference,
    mapping: ImportedProjectPathMapping?,
    gesture: AirOpenGesture,
    anchor: RelativePoint,
    onMissing: ((String) -> Unit)? = null,
    view: ChatTargetView? = null,
  ): Boolean {
    return locate(project, ref, reference, mapping, anchor, onMissing) { located ->
      val request = gesture.request(
        AirOpenTarget.File(located.file, reference.position()),
        view.viewChoice(),
      )
      effects.open(project, request)
    }
  }

  /**
   * Reveals [reference]'s resolved target in the OS file manager; the reveal itself runs on EDT.
   */
  suspend fun openInFileManager(
    project: Project,
    ref: ThreadGuiRef,
    reference: AirFileReference,
    mapping: ImportedProjectPathMapping?,
    anchor: RelativePoint,
  ): Boolean {
    return locate(project, ref, reference, mapping, anchor) { located ->
      withContext(Dispatchers.EDT) {
        effects.openInFileManager(located.file)
      }
    }
  }

  /**
   * Opens [reference]'s resolved target in the session's source project. The open runs on the
   * project's navigation scope under the captured modality; a refused project or a vanished target
   * is reported at [anchor].
   */
  suspend fun openInSourceProject(
    project: Project,
    ref: ThreadGuiRef,
    reference: AirFileReference,
    mapping: ImportedProjectPathMapping?,
    anchor: RelativePoint,
  ): Boolean {
    return locate(project, ref, reference, mapping, anchor) { located ->
      // Reference positions are 1-based; the target expects 0-based ones.
      val target = SessionLinkTarget.File(
        located.fileId,
        reference.line?.let { (it - 1).coerceAtLeast(0) },
        reference.column?.let { (it - 1).coerceAtLeast(0) },
      )
      // The modality is read here because the launch below runs outside this coroutine and would
      // otherwise lose it; with no modality in the context it falls back to non-modal.
      val modality = coroutineContext.contextModality() ?: ModalityState.nonModal()
      // The open and its result report run on the project's navigation scope, not in this
      // coroutine, so this lambda does not wait for the open to finish.
      project.service<AirNavigationScope>().launch {
        withContext(modality.asContextElement()) {
          val answer = openSourceTarget(project, ref.sessionWorkspaceId, target)
          // Balloons for a refused project or a vanished target are shown on EDT; a successful
          // open needs no feedback.
          withContext(Dispatchers.EDT) {
            when (answer) {
              SessionLinkSourceOpen.OPENED -> Unit
              SessionLinkSourceOpen.PROJECT_REFUSED ->
                effects.showSessionProjectUnavailable(anchor, ref.sessionWorkspaceId)
              SessionLinkSourceOpen.TARGET_GONE ->
                effects.showMissing(anchor, reference.name)
            }
          }
        }
      }
    }
  }

  /**
   * Resolves [reference] and hands the located candidate to [onLocated]: none → [onMissing] or the
   * missing balloon, one → [onLocated], several → a chooser popup. Always returns `true`.
   */
  suspend fun locate(
    project: Project,
    ref: ThreadGuiRef,
    reference: AirFileReference,
    mapping: ImportedProjectPathMapping?,
    anchor: RelativePoint,
    onMissing: ((String) -> Unit)? = null,
    onLocated: suspend (LocatedChatFile) -> Unit,
  ): Boolean {
    val request = backendRequest(reference, mapping)
    // An empty result here is what allows the directory-less retry below.
    val resolved = resolvedFiles(ref, request)
    val candidates = when {
      resolved.isNotEmpty() -> resolved
      // A directory hint on a path without a trailing `/` may be wrong, so retry without it.
      request.directory == true && !reference.path.endsWith('/') -> resolvedFiles(ref, request.copy(directory = null))
      else -> emptyList()
    }
    // Icons are needed only by the chooser, so they are computed only when there are several
    // candidates. IconUtil needs a read action, which runs here before the switch to EDT.
    val icons = if (candidates.size > 1) {
      readAction { candidates.associate { it.file to IconUtil.getIcon(it.file, 0, project) } }
    }
    else {
      emptyMap()
    }
    // Every outcome below runs on EDT, so onMissing and the missing balloon are called there.
    withContext(Dispatchers.EDT) {
      when (candidates.size) {
        0 -> {
          LOG.info("Air chat file reference did not resolve: ${reference.target}")
          // Report through the supplied callback when there is one, else show the balloon.
          if (onMissing == null) effects.showMissing(anchor, reference.name) else onMissing(reference.target)
        }
        1 -> {
          LOG.info("Acting on a resolved Air chat file reference: ${reference.target}")
          // The single-candidate action leaves EDT, so onLocated starts off the UI thread and
          // switches back itself where it must, as the file-manager path does.
          withContext(Dispatchers.Default) { onLocated(candidates.single()) }
        }
        else -> {
          LOG.info("Choosing among ${candidates.size} Air chat file-reference candidates: ${reference.target}")
          chooseCandidate(project, candidates, icons, anchor, reference, onLocated)
        }
      }
    }
    // The result is true even when nothing resolved, because the missing case has already been
    // reported to the user.
    return true
  }

  /**
   * Captures the current modality, shows the ambiguous-reference [showChooser], and hands the
   * chosen candidate to [onLocated] on the project's navigation scope under that modality.
   * Cancelling the chooser performs nothing.
   */
  private suspend fun chooseCandidate(
    project: Project,
    candidates: List<LocatedChatFile>,
    icons: Map<VirtualFile, Icon>,
    anchor: RelativePoint,
    reference: AirFileReference,
    onLocated: suspend (LocatedChatFile) -> Unit,
  ) = withContext(Dispatchers.EDT) {
    LOG.info("Choosing among ${candidates.size} Air chat file-reference candidates: ${reference.target}")
    // The modality is captured before the popup is shown, because the chosen callback runs later
    // from the popup and launches outside this coroutine.
    val modality = coroutineContext.contextModality() ?: ModalityState.nonModal()
    // The popup's item callback is not suspending, so the chosen candidate is handed to a
    // coroutine launched on the navigation scope.
    showChooser(project, candidates, icons, anchor) { chosen ->
      project.service<AirNavigationScope>().launch {
        withContext(modality.asContextElement()) { onLocated(chosen) }
      }
    }
  }

  /**
   * Opens [target] through the source-project service.
   */
  private suspend fun openSourceTarget(project: Project, workspaceId: SessionWorkspaceId, target: SessionLinkTarget): SessionLinkSourceOpen {
    return AgentSessionSourceProjectService.getInstance().open(project, workspaceId, target, AgentEntryPoint.SESSION_LINK)
  }

  /**
   * Backend candidates whose vfs id still resolves to a valid file; the others are dropped.
   */
  private suspend fun resolvedFiles(ref: ThreadGuiRef, request: ThreadGuiFileReferenceRequest): List<LocatedChatFile> =
    resolver.candidates(ref, request).mapNotNull { candidate ->
      candidate.fileId.virtualFile()?.takeIf { it.isValid }?.let { LocatedChatFile(it, candidate.fileId) }
    }

  private fun showChooser(project: Project, candidates: List<LocatedChatFile>, icons: Map<VirtualFile, Icon>, anchor: RelativePoint, onLocated: (LocatedChatFile) -> Unit) {
    val projectDir = project.guessProjectDir()
    JBPopupFactory.getInstance().createPopupChooserBuilder(candidates)
      .setTitle(ThreadGuiBundle.message("popup.title.navigate.to.file.or.directory"))
      .setRenderer(listCellRenderer {
        // A file with no precomputed icon is shown with text only.
        icons[value.file]?.let { icon(it) }
        text(chooserRowText(value.file, projectDir))
      })
      .setItemChosenCallback(onLocated)
      .createPopup().show(anchor)
  }

  private companion object {
    private val LOG = logger<FileReferenceLinkOpener>()
  }
}
