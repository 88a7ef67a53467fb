/*
 * Links a file or directory reference shown in chat to its link actions: open, copy path, open in
 * the external browser, reveal in the project view and open in the file manager. Most actions go
 * through resolve. It reads the thread ref and the path mapping from the component's DataContext,
 * then runs the work on the project's AirNavigationScope with a new FileReferenceLinkOpener.
 * canRevealInProject instead reads the DataContext it is given and blocks on a backend query.
 * fileReferenceChatLinkTarget returns the directory subclass when the reference is a directory.
 */
package com.intellij.air.frontend.session.view.gui.references

import com.intellij.air.frontend.core.AirNavigationScope
import com.intellij.air.frontend.prompt.context.AgentPromptContextChipNavigation
import com.intellij.air.frontend.session.view.gui.ui.markdown.ChatBrowsableTarget
import com.intellij.air.frontend.session.view.gui.ui.markdown.ChatFileKind
import com.intellij.air.frontend.session.view.gui.ui.markdown.ChatLinkTarget
import com.intellij.air.frontend.session.view.gui.ui.markdown.ChatRevealableTarget
import com.intellij.air.frontend.session.view.gui.ui.markdown.ChatTargetView
import com.intellij.air.frontend.session.view.gui.ui.markdown.chatFileKindOf
import com.intellij.air.frontend.session.view.gui.ui.markdown.LinkOpenTarget
import com.intellij.air.frontend.session.view.gui.ui.util.ChatLinkAnchor
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiInterfaceBundle
import com.intellij.air.shared.session.view.gui.ThreadGuiApi
import com.intellij.air.shared.session.view.gui.ThreadGuiRef
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.ide.DataManager
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.components.service
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.intellij.platform.project.projectIdOrNull
import com.intellij.ui.awt.RelativePoint

import java.awt.Component

/**
 * A reference rendered as a regular chat link.
 */
open class FileReferenceChatLinkTarget internal constructor(
  private val component: Component,
  private val reference: AirFileReference,
) : ChatLinkTarget, ChatBrowsableTarget, ChatRevealableTarget {

  /**
   * Captures the [ResolutionContext] from the component's DataContext and runs [action]
   * with a new [FileReferenceLinkOpener] in the navigation scope.
   */
  private fun resolve(
    project: Project,
    action: suspend FileReferenceLinkOpener.(ResolutionContext) -> Unit,
  ) {
    // The DataContext is read on the calling thread before the launch, so the coroutine works on
    // values captured at click time.
    val dataContext = DataManager.getInstance().getDataContext(component)
    // If the component's context has no thread ref, the action does nothing and no coroutine is
    // launched.
    val ref = FileReferenceDataKeys.threadGuiRef.getData(dataContext) ?: return
    // The mapping may be null, and the action still runs without it; the anchor is taken from the
    // component for the opener calls.
    val context = ResolutionContext(
      ref = ref,
      mapping = FileReferenceDataKeys.importedProjectPathMapping.getData(dataContext),
      anchor = ChatLinkAnchor.forComponent(component),
    )
    // The work runs asynchronously, so resolve and every action built on it return before the
    // navigation finishes.
    project.service<AirNavigationScope>().launch {
      action(FileReferenceLinkOpener(), context)
    }
  }

  /**
   * The entry point is recorded as SESSION_LINK, and view is passed on unchanged, even when it is
   * null.
   */
  override fun openIn(placement: LinkOpenTarget, project: Project, view: ChatTargetView?) =
    resolve(project) { context ->
      open(project, context.ref, reference, context.mapping, placement, context.anchor,
           entryPoint = AgentEntryPoint.SESSION_LINK, view = view)
    }

  /**
   * The label is looked up once, when the target is constructed.
   */
  override val copyActionText: String = ThreadGuiInterfaceBundle.message("thread.gui.file.copy.path")

  /**
   * Copies reference.target rather than reference.path, which linkedFilePath uses.
   */
  override val textToCopy: String
    get() = reference.target

  override fun openInExternalBrowser(project: Project?) {
    // Without a project there is nothing to resolve against, so the call is ignored.
    if (project == null) return
    resolve(project) { context ->
      openInExternalBrowser(project, context.ref, reference, context.mapping, context.anchor)
    }
  }

  /**
   * Unlike the other actions, this reads the supplied dataContext instead of the component's, and
   * it answers synchronously.
   */
  override fun canRevealInProject(project: Project, dataContext: DataContext): Boolean {
    val ref = FileReferenceDataKeys.threadGuiRef.getData(dataContext) ?: return false
    // A project without an id cannot be checked, so reveal is reported as unavailable.
    val resolveProjectId = project.projectIdOrNull() ?: return false
    val importedProjectPathMapping = FileReferenceDataKeys.importedProjectPathMapping.getData(dataContext)
    // Asks the backend whether the reference lies inside the given project.
    return runBlockingCancellable {
      // The calling thread blocks until the backend answers; the mapping is applied through
      // backendRequest before the query.
      ThreadGuiApi.getInstance().isFileReferenceInProject(ref, reference.backendRequest(importedProjectPathMapping), resolveProjectId)
    }
  }

  /**
   * The same SESSION_LINK entry point is used, and the project view reveal is passed in as the
   * callback that locate uses.
   */
  override fun revealInProject(project: Project) =
    resolve(project) { context ->
      locate(
        project, context.ref, reference, context.mapping, context.anchor,
        entryPoint = AgentEntryPoint.SESSION_LINK,
        revealFile = AgentPromptContextChipNavigation::revealFileInProjectView,
      )
    }

  override fun openInFileManager(project: Project) =
    resolve(project) { context ->
      openInFileManager(project, context.ref, reference, context.mapping, context.anchor)
    }

  override val linkedFilePath: String?
    // Only a file has a linked path; a directory yields null.
    get() = reference.path.takeIf { !reference.isDirectory }

  /**
   * The kind is derived only from reference.name, not from the path or isDirectory.
   */
  override val fileKind: ChatFileKind
    get() = chatFileKindOf(reference.name)

  /** Snapshot of the resolution state, captured from the action DataContext. */
  private class ResolutionContext(
    val ref: ThreadGuiRef,
    val mapping: ImportedProjectPathMapping?,
    val anchor: RelativePoint,
  )
}

/**
 * Builds the chat-link target for a reference. A directory resolves to a
 * [DirectoryReferenceChatLinkTarget].
 */
fun fileReferenceChatLinkTarget(component: Component, reference: AirFileReference): FileReferenceChatLinkTarget =
  if (reference.isDirectory) DirectoryReferenceChatLinkTarget(component, reference)
  else FileReferenceChatLinkTarget(component, reference)
