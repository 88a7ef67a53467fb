/*
 * Routes clicks on hyperlinks in chat markdown to a handler chosen by the href's form: change
 * reports, cloud files and images, skills, prompt session links, project files, commits, symbols,
 * attachment chips and snippets, with any other link tried as a file reference and then as a web
 * page. hyperlinkActivated reads the href, records the click and hands off to activate, which
 * checks each kind in a fixed order and stops at the first match. Session data such as the thread
 * reference, path mapping and session diff comes from the component's DataContext on each click.
 * Work that resolves files runs in launchInClickModality, after the click context is captured.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown.links

import com.intellij.air.frontend.core.navigation.AirFileOpenService
import com.intellij.air.frontend.core.navigation.AirOpenGesture
import com.intellij.air.frontend.core.navigation.AirOpenTarget
import com.intellij.air.frontend.prompt.api.AgentPromptContextNavigation
import com.intellij.air.frontend.prompt.ui.agentPromptSessionLinkChipInfo
import com.intellij.air.frontend.prompt.ui.openAgentPromptSessionLink
import com.intellij.air.frontend.session.ui.AgentChangedFilesReportService
import com.intellij.air.frontend.session.view.gui.references.CloudFileLink
import com.intellij.air.frontend.session.view.gui.references.detectAirSkillLink
import com.intellij.air.frontend.session.view.gui.references.detectCloudFileHref
import com.intellij.air.frontend.session.view.gui.references.FileReferenceDataKeys
import com.intellij.air.frontend.session.view.gui.references.FileReferenceLinkOpener
import com.intellij.air.frontend.session.view.gui.references.ImportedProjectPathMapping
import com.intellij.air.frontend.session.view.gui.services.CloudDiffAvailability
import com.intellij.air.frontend.session.view.gui.ui.embeds.TranscriptCloudImageService
import com.intellij.air.frontend.session.view.gui.ui.embeds.TranscriptEmbed
import com.intellij.air.frontend.session.view.gui.ui.markdown.promptAttachmentChip
import com.intellij.air.frontend.session.view.gui.ui.settings.AirThreadGuiSettings
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.session.view.gui.ThreadGuiRef
import com.intellij.air.shared.session.view.gui.references.AirFileReference
import com.intellij.air.shared.session.view.gui.references.FileReferenceLinkDetector
import com.intellij.air.shared.threads.model.AgentChangedFilesReportLink
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.ide.BrowserUtil
import com.intellij.ide.DataManager
import com.intellij.ide.impl.ProjectUtil
import com.intellij.openapi.application.EDT
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.ui.HyperlinkAdapter
import com.intellij.ui.awt.RelativePoint

import java.net.URL
import java.net.URLDecoder
import java.nio.charset.StandardCharsets

import javax.swing.JComponent
import javax.swing.event.HyperlinkEvent
import javax.swing.text.Element

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Holds only the chat component, which supplies the project, the DataContext and the popup anchor
 * for each click.
 */
internal class ChatTextLinkListener(private val component: JComponent) : HyperlinkAdapter() {
  override fun hyperlinkActivated(e: HyperlinkEvent) {
    // The description is preferred over the URL, so custom schemes that Swing cannot turn into a
    // URL still arrive; a click with neither is ignored, including the click report.
    val href = e.description?.takeIf { it.isNotBlank() } ?: e.url?.toExternalForm() ?: return
    // The click is reported for every non-empty href, before knowing whether any handler accepts
    // it.
    reportCloudRunOnboardingLinkClick()
    activate(href, e.url, AirOpenGesture.capture(e.inputEvent, component = component), e.sourceElement)
  }

  private fun reportCloudRunOnboardingLinkClick() {
    CloudRunOnboardingDataKeys.messageLinks.getData(DataManager.getInstance().getDataContext(component))?.linkClicked()
  }

  /**
   * Each branch returns after its handler, even when a missing project or failed parse makes it do
   * nothing, so an href accepted by an earlier check never reaches a later one or the browser.
   */
  fun activate(
    href: String,
    url: URL? = null,
    gesture: AirOpenGesture? = null,
    sourceElement: Element? = null,
  ) {
    // Callers that pass no gesture get one captured without an input event.
    val click = gesture ?: AirOpenGesture.capture(null, component = component)
    val project = chatProject()
    if (href.startsWith("air-changes://")) {
      AgentChangedFilesReportLink.parse(href)?.let { link ->
        project?.let { project ->
          service<AgentChangedFilesReportService>().openDiff(project, link)
        }
      }
      return
    }
    detectCloudFileHref(href)?.let { cloudFile ->
      val sessionDiff = FileReferenceDataKeys.sessionDiff.getData(DataManager.getInstance().getDataContext(component))
      val cloudDiffShowsFile = sessionDiff?.cloudDiffAvailability(cloudFile) is CloudDiffAvailability.Available
      // The session diff wins when it can show the file. Otherwise the image opener gets a try,
      // and only a link it does not take goes to the diff: Available opens the diff; not available
      // with an image embed opens the image; not available without an embed opens the path in the
      // diff.
      if (cloudDiffShowsFile || !openCloudImage(href, cloudFile, click, sourceElement)) {
        if (sessionDiff == null) LOG.info("Cloud file link has no session to open a diff in: ${cloudFile.path}")
        else sessionDiff.openCloudPath(cloudFile)
      }
      return
    }
    if (href.startsWith("air-skill://")) {
      // A skill href that yields no path, or a click with no project, is dropped.
      val path = detectAirSkillLink(href)?.path
      if (project != null && path != null) {
        openFileReference(project, AirFileReference.structured(path = path), click, sourceElement)
      }
      return
    }
    val sessionLink = agentPromptSessionLinkChipInfo(href)
    if (sessionLink != null) {
      openAgentPromptSessionLink(sessionLink, project)
      return
    }
    if (href.startsWith("idea://file/")) {
      if (project != null) openFileReference(project, href, click, sourceElement)
      return
    }
    // Commit navigation accepts a null workspace id, unlike symbol navigation below, which needs
    // one.
    val hash = detectCommitHref(href)
    if (hash != null) {
      if (project != null) navigateToMarkdownCommit(
        project,
        hash,
        anchor = ChatLinkAnchor.aboveLink(component, sourceElement),
        workspaceId = sessionWorkspaceId()
      )
      return
    }
    if (href.startsWith("idea://symbol/")) {
      val workspaceId = sessionWorkspaceId()
      if (project != null && workspaceId != null) {
        navigateToMarkdownSymbol(
          project, href, click,
          anchor = ChatLinkAnchor.aboveLink(component, sourceElement),
          workspaceId = workspaceId
        )
      }
      return
    }
    if (href.startsWith("air-attachment://")) {
      val chip = promptAttachmentChip(component, href)
      // The missing chip is only logged; the safe call then skips opening.
      if (chip == null) LOG.info("Attachment chip link names no attachment of its prompt: $href")
      chip?.open?.invoke(click)
      return
    }
    if (href.startsWith("air-snippet://")) {
      val project = chatProject() ?: return
      val snippetContent = URLDecoder.decode(
        href.removePrefix("air-snippet://"),
        StandardCharsets.UTF_8
      )
      AgentPromptContextNavigation.getInstance().openSnippetContent(project, null, snippetContent, click)
      return
    }
    // Any other link needs a project, even one that would end in the browser.
    project ?: return
    // Context and reference are computed before launching, while the click's element and data
    // context are at hand.
    val clickCtx = fileClickContext(project, click, sourceElement)
    val refFromHref = clickedFileReference(href, sourceElement)
    launchInClickModality(project, click) {
      // A reference that opens ends the click; no reference, or an open returning false, falls
      // through to the browser.
      if (refFromHref != null && openReference(refFromHref, clickCtx)) return@launchInClickModality
      browseExternalLink(url, href, click)
    }
  }

  // Returns true when the link was taken as a cloud image, even if it could not be opened.
  private fun openCloudImage(
    href: String,
    cloudFile: CloudFileLink,
    gesture: AirOpenGesture,
    sourceElement: Element?,
  ): Boolean {
    // An href that is not an embed, or is an embed without a cloud file, returns false so the
    // caller opens it in the diff.
    val embed = TranscriptEmbed.of(href, "") ?: return false
    if (embed.cloudFile == null) return false
    val project = chatProject()
    val ref = FileReferenceDataKeys.threadGuiRef.getData(DataManager.getInstance().getDataContext(component))
    if (project == null || ref == null) {
      LOG.info("Cloud image link has no session to download the image from: ${cloudFile.path}")
      // Returning true here keeps the caller from also trying the diff.
      return true
    }
    ChatCloudImageOpener(AirThreadGuiSettings.getInstance(), TranscriptCloudImageService.getInstance()).open(
      project,
      ref,
      gesture,
      href,
      cloudFile,
      anchor = ChatLinkAnchor.aboveLink(component, sourceElement),
    )
    return true
  }

  /**
   * A disposed project counts as no project, so every handler that needs one skips.
   */
  private fun chatProject(): Project? = ProjectUtil.getProjectForComponent(component)?.takeIf { !it.isDisposed }

  /**
   * Bundles what FileReferenceLinkOpener needs so it can be captured before the coroutine starts.
   */
  private class FileClickContext(val project: Project, val ref: ThreadGuiRef,
                                 val mapping: ImportedProjectPathMapping?, val gesture: AirOpenGesture,
                                 val anchor: RelativePoint)

  /**
   * Null without a thread reference; the path mapping may be null on its own.
   */
  private fun fileClickContext(project: Project, gesture: AirOpenGesture, linkElement: Element?): FileClickContext? {
    val ctx = DataManager.getInstance().getDataContext(component)
    val ref = FileReferenceDataKeys.threadGuiRef.getData(ctx) ?: return null
    return FileClickContext(
      project, ref, FileReferenceDataKeys.importedProjectPathMapping.getData(ctx), gesture,
      ChatLinkAnchor.aboveLink(component, linkElement)
    )
  }

  private fun sessionWorkspaceId(): SessionWorkspaceId? =
    FileReferenceDataKeys.threadGuiRef.getData(DataManager.getInstance().getDataContext(component))?.sessionWorkspaceId

  /**
   * An href the detector cannot read returns false, which sends the fallback path on to the
   * browser.
   */
  private suspend fun openProjectFile(href: String, ctx: FileClickContext?): Boolean {
    val ref = FileReferenceLinkDetector.detectHref(href) ?: return false
    return openReference(ref, ctx)
  }

  // A missing context still counts as handled, so the link is not passed on to the browser.
  private suspend fun openReference(ref: AirFileReference, ctx: FileClickContext?): Boolean {
    if (ctx == null) {
      LOG.warn("No project to resolve markdown file reference against: ${ref.target}")
      return true
    }
    // The opener's result tells the caller whether the reference was handled.
    return FileReferenceLinkOpener().open(
      ctx.project, ctx.ref, ref, ctx.mapping, gesture = ctx.gesture, anchor = ctx.anchor
    )
  }

  private fun openFileReference(project: Project, href: String, gesture: AirOpenGesture, linkElement: Element?) {
    val ctx = fileClickContext(project, gesture, linkElement)
    launchInClickModality(project, gesture) { openProjectFile(href, ctx) }
  }

  /**
   * Overload for references built by the caller, such as skill paths.
   */
  private fun openFileReference(project: Project, ref: AirFileReference, gesture: AirOpenGesture, linkElement: Element?) {
    val ctx = fileClickContext(project, gesture, linkElement)
    launchInClickModality(project, gesture) { openReference(ref, ctx) }
  }

  private suspend fun browseExternalLink(url: URL?, href: String, gesture: AirOpenGesture) {
    val link = url?.toExternalForm() ?: href
    // The project is looked up on the EDT and kept only when opensPagesInInternalBrowser() holds;
    // otherwise the system browser is used directly.
    withContext(Dispatchers.EDT) { chatProject()?.takeIf { opensPagesInInternalBrowser() } }?.let { project ->
      try {
        LOG.info("Opening markdown link in an IDE editor: $link")
        AirFileOpenService.getInstance(project).open(gesture.request(AirOpenTarget.Page(link)))
        // Returning here skips the browser; only an exception from the open falls through to it.
        return
      }
      catch (e: Exception) {
        // Control-flow exceptions such as cancellation are rethrown, not logged and retried in the
        // browser.
        rethrowControlFlowException(e)
        LOG.warn("Failed to open markdown link in an IDE editor, falling back to the browser: $link", e)
      }
    }
    LOG.info("Opening markdown link in browser: $link")
    // The parsed URL is used when present; otherwise the raw href is handed to the browser.
    if (url != null) BrowserUtil.browse(url) else BrowserUtil.browse(href)
  }

  private companion object {
    /**
     * Logs skipped and fallback cases, which do not show an error to the user.
     */
    val LOG: Logger = Logger.getInstance(ChatTextLinkListener::class.java)
  }
}
