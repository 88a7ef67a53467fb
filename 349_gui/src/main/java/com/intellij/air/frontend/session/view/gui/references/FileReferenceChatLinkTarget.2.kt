package com.intellij.air.frontend.session.view.gui.references

import com.intellij.air.frontend.core.navigation.AirOpenGesture
import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.air.frontend.session.view.gui.ui.markdown.links.ChatBrowsableTarget
import com.intellij.air.frontend.session.view.gui.ui.markdown.links.ChatFileKind
import com.intellij.air.frontend.session.view.gui.ui.markdown.links.ChatLinkAnchor
import com.intellij.air.frontend.session.view.gui.ui.markdown.links.ChatLinkTarget
import com.intellij.air.frontend.session.view.gui.ui.markdown.links.ChatRevealableTarget
import com.intellij.air.frontend.session.view.gui.ui.markdown.links.ChatSourceProjectTarget
import com.intellij.air.frontend.session.view.gui.ui.markdown.links.ChatTargetView
import com.intellij.air.frontend.session.view.gui.ui.markdown.links.chatFileKindOf
import com.intellij.air.frontend.session.view.gui.ui.markdown.links.launchInClickModality
import com.intellij.air.shared.session.view.gui.ThreadGuiFileReferenceRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiRef
import com.intellij.air.shared.session.view.gui.references.AirFileReference
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.ide.BrowserUtil
import com.intellij.ide.DataManager
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.project.Project
import com.intellij.platform.project.ProjectId
import com.intellij.platform.project.projectIdOrNull
import com.intellij.ui.awt.RelativePoint
import java.awt.Component
import javax.swing.text.Element

/**
 * Chat link target for a backend [file reference][AirFileReference] shown in [component]. Every
 * callback resolves the thread GUI ref out of the component's data context at the moment it runs,
 * so the target can be created without a live GUI ref.
 */
internal class FileReferenceChatLinkTarget(
  private val component: Component,
  private val reference: AirFileReference,
  /** The link element this target was derived from (null when unknown); popups are anchored above it. */
  private val linkElement: Element? = null,
  private val opener: FileReferenceLinkOpener = FileReferenceLinkOpener(),
  /** Whether the requested file is in the frontend project with the given id. */
  private val isInProject: suspend (ThreadGuiRef, ThreadGuiFileReferenceRequest, ProjectId) -> Boolean = isInProjectDefault(),
) : ChatLinkTarget, ChatBrowsableTarget, ChatRevealableTarget, ChatSourceProjectTarget {

  /**
   * Looked up once per target, not on every menu build.
   */
  private val copyActionText: String = ThreadGuiBundle.message("thread.gui.file.copy.path")

  /** The project in which reveal is available, set by [prepareReveal]. */
  @Volatile
  private var revealableIn: Project? = null

  override fun getCopyActionText(): String = copyActionText

  /** The link's [target][AirFileReference.target]. */
  override fun getTextToCopy(): String = reference.target

  /** The backend path worth previewing, or null for a directory reference. */
  override fun getLinkedFilePath(): String? = reference.path.takeIf { !reference.isDirectory }

  /** Classified by the file name only. */
  override fun getFileKind(): ChatFileKind = chatFileKindOf(reference.name)

  override fun openIn(gesture: AirOpenGesture, project: Project, view: ChatTargetView?) {
    // Only openIn forwards a gesture. The other actions pass null to launchInClickModality.
    resolve(project, gesture) { opener, context ->
      opener.open(project, context.ref, reference, context.mapping, gesture, context.anchor, source = view)
    }
  }

  override fun openInExternalBrowser(project: Project?) {
    // There is nothing to resolve against without a project, so the link does not open.
    if (project == null) return
    resolve(project) { opener, context ->
      opener.locate(project, context.ref, reference, context.mapping, context.anchor) { located ->
        BrowserUtil.browse(located.file)
      }
    }
  }

  override suspend fun prepareReveal(project: Project, dataContext: DataContext) {
    // Clear the result before any early return, so a failed or skipped preparation cannot leave
    // reveal enabled for a project checked earlier.
    revealableIn = null
    val ref = FileReferenceDataKeys.threadGuiRef.getData(dataContext) ?: return
    val targetProjectId = projectIdOrNull(project) ?: return
    val request = backendRequest(reference, FileReferenceDataKeys.importedProjectPathMapping.getData(dataContext))
    val inProject = try {
      isInProject(ref, request, targetProjectId)
    } catch (e: Throwable) {
      // Cancellation and other control-flow exceptions must still propagate. Any other failure is
      // logged and treated as "not in the project", which hides reveal instead of failing the
      // popup.
      rethrowControlFlowException(e)
      LOG.warn("Cannot find out whether the project contains ${reference.path}", e)
      false
    }
    // Written from a suspend function and read by canRevealInProject, possibly on another thread.
    // The field is @Volatile so that read sees the latest write.
    revealableIn = project.takeIf { inProject }
  }

  /**
   * True only for the exact project the last prepareReveal confirmed. A null result never matches,
   * so reveal stays off until preparation succeeds.
   */
  override fun canRevealInProject(project: Project): Boolean = revealableIn == project

  override fun revealInProject(project: Project) {
    resolve(project) { opener, context ->
      opener.revealInProject(project, context.ref, reference, context.mapping, context.anchor)
    }
  }

  override fun openInFileManager(project: Project) {
    resolve(project) { opener, context ->
      opener.openInFileManager(project, context.ref, reference, context.mapping, context.anchor)
    }
  }

  override fun openInSourceProject(project: Project) {
    resolve(project) { opener, context ->
      opener.openInSourceProject(project, context.ref, reference, context.mapping, context.anchor)
    }
  }

  /**
   * Resolves the thread GUI ref and the path mapping from the component's data context, anchors
   * above the link, then runs [action] with [opener] in the click modality of [gesture].
   */
  private fun resolve(
    project: Project,
    gesture: AirOpenGesture? = null,
    action: suspend (FileReferenceLinkOpener, ResolutionContext) -> Unit,
  ) {
    // The data context is read at click time. If the thread GUI ref is not available then, the
    // action is silently skipped.
    val dataContext = DataManager.getInstance().getDataContext(component)
    val ref = FileReferenceDataKeys.threadGuiRef.getData(dataContext) ?: return
    val context = ResolutionContext(
      ref,
      FileReferenceDataKeys.importedProjectPathMapping.getData(dataContext),
      ChatLinkAnchor.aboveLink(component, linkElement),
    )
    // The action is launched rather than awaited, so every public callback returns before the
    // opener finishes.
    launchInClickModality(project, gesture) { action(opener, context) }
  }

  private class ResolutionContext(
    val ref: ThreadGuiRef,
    val mapping: ImportedProjectPathMapping?,
    val anchor: RelativePoint,
  )
}
