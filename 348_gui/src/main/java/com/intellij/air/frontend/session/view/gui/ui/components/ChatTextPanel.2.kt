/*
 * Renders chat markdown into an HTML pane through a generation-numbered pipeline and routes clicks
 * on its links. setText and rerender record a RenderRequest under a new generation. scheduleRender
 * then runs renderHtmlUpdate on a background job and cancels the previous job. Back on the EDT, a
 * result is queued only if it still belongs to the current job and request. queueRenderedText
 * applies the first result at once and merges later results into one delayed frame;
 * applyRenderedTextIfNewer drops stale generations before the pane is updated, resized and its
 * size-owning ancestor notified. Nothing is scheduled until startRendering has been called, and
 * the LinkListener dispatches each href by scheme, with a project-file lookup and then a browser
 * as the last resort.
 */
package com.intellij.air.frontend.session.view.gui.ui.components

import com.intellij.air.frontend.core.AirNavigationScope
import com.intellij.air.frontend.prompt.context.AgentPromptContextChipNavigation
import com.intellij.air.frontend.prompt.ui.agentPromptSessionLinkChipInfo
import com.intellij.air.frontend.prompt.ui.openAgentPromptSessionLink
import com.intellij.air.frontend.session.ui.AgentChangedFilesReportService
import com.intellij.air.frontend.session.view.gui.references.FileReferenceDataKeys
import com.intellij.air.frontend.session.view.gui.references.FileReferenceLinkDetector
import com.intellij.air.frontend.session.view.gui.references.FileReferenceLinkOpener
import com.intellij.air.frontend.session.view.gui.references.ImportedProjectPathMapping
import com.intellij.air.frontend.session.view.gui.ui.markdown.ChatLinkPlacementMode
import com.intellij.air.frontend.session.view.gui.ui.markdown.LinkOpenTarget
import com.intellij.air.frontend.session.view.gui.ui.markdown.forcedPlacementMode
import com.intellij.air.frontend.session.view.gui.ui.markdown.preferredLinkPlacement
import com.intellij.air.frontend.session.view.gui.ui.markdown.opensPagesInInternalBrowser
import com.intellij.air.frontend.session.view.gui.ui.markdown.openHyperlinkIn
import com.intellij.air.frontend.session.view.gui.ui.markdown.detectCommitHref
import com.intellij.air.frontend.session.view.gui.ui.markdown.navigateToMarkdownCommit
import com.intellij.air.frontend.session.view.gui.ui.markdown.navigateToMarkdownSymbol
import com.intellij.air.frontend.session.view.gui.ui.markdown.MarkdownHtmlPane
import com.intellij.air.frontend.session.view.gui.ui.presentation.currentChatFontOverrideOrNull
import com.intellij.air.frontend.session.view.gui.ui.util.ChatLinkAnchor
import com.intellij.air.frontend.session.view.gui.ui.util.SwingCoroutine
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.session.view.gui.ThreadGuiRef
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.air.shared.threads.model.AgentChangedFilesReportLink
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.ide.BrowserUtil
import com.intellij.ide.DataManager
import com.intellij.ide.impl.ProjectUtil
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.thisLogger
import com.intellij.openapi.project.Project
import com.intellij.ui.HyperlinkAdapter
import com.intellij.ui.awt.RelativePoint
import com.intellij.util.ui.launchOnShow

import java.awt.BorderLayout
import java.awt.Color
import java.awt.Dimension
import java.awt.Font
import java.net.URL
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import java.util.concurrent.ConcurrentHashMap

import javax.swing.SwingUtilities
import javax.swing.event.HyperlinkEvent
import javax.swing.text.BadLocationException
import javax.swing.text.StyledDocument

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first

import org.jetbrains.annotations.TestOnly

/**
 * Renders markdown into a [MarkdownHtmlPane].
 *
 * Renderers feed new markdown via [setText]. Renderings run off the EDT, and only
 * the latest generation is applied.
 */
abstract class ChatTextPanel : OpaquePanel(BorderLayout()) {
  protected val htmlPane: MarkdownHtmlPane = MarkdownHtmlPane()
  /**
   * Captured before init applies any override, so applyContentFont(null) can restore the pane's
   * own font.
   */
  private val defaultContentFont: Font = htmlPane.font

  /** Last markdown text applied to the document. */
  protected var currentText: String = ""
    private set

  /**
   * Stable prefix length reported by the last applied update; passed back to renderHtmlUpdate as
   * previousStableTextLength for the next render.
   */
  private var stableTextLength: Int = 0
  private val currentHtmlText: CurrentHtmlText = CurrentHtmlText()

  /**
   * Latest request not yet applied; cleared in applyRenderedTextIfNewer only when the applied
   * generation matches it, and kept across removeNotify so addNotify can resume it.
   */
  private var renderRequest: RenderRequest? = null
  private var requestedText: String = ""
  /**
   * Bumped by each setText and rerender, while renderedGeneration holds the last applied one;
   * awaitRendering suspends on the StateFlow until it catches up.
   */
  private var renderGeneration: Long = 0L
  private val renderedGeneration = MutableStateFlow(0L)
  private var renderJob: Job? = null
  /**
   * Cancelled render jobs that may still be running; each removes itself on completion, and
   * removeNotify clears the set.
   */
  private val supersededRenderJobs: MutableSet<Job> = ConcurrentHashMap.newKeySet()
  /**
   * Single pending frame job; while it exists, newer results only replace pendingRenderedText.
   */
  private var renderedTextFrameJob: Job? = null
  private var pendingRenderedText: RenderedText? = null
  private var renderingStarted = false
  private var maximumContentWidth: Int? = null
  /**
   * Offset of the first non-whitespace character in the document, or -1 when there is none;
   * getBaseline depends on it.
   */
  private var firstTextOffset = -1
  /**
   * Last size and owner notified, so propagateContentSizeIfChanged sends no duplicate
   * notifications.
   */
  private var lastNotifiedContentSize: Dimension? = null
  private var lastNotifiedContentSizeOwner: DynamicContentSizeOwner? = null

  init {
    add(htmlPane, BorderLayout.CENTER)
    htmlPane.addHyperlinkListener(LinkListener())
    applyContentFont(currentChatFontOverrideOrNull())
  }

  /** Starts rendering and flushes any text set before. */
  protected fun startRendering() {
    // Idempotent: later calls neither restart nor re-flush.
    if (renderingStarted) return
    renderingStarted = true
    scheduleRender()
  }

  override fun addNotify() {
    super.addNotify()
    // removeNotify cancels the job, so re-attaching reschedules only if the latest generation was
    // never applied and no job is running; scheduleRender returns at once if no request is left.
    if (renderingStarted && renderedGeneration.value < renderGeneration && renderJob?.isActive != true) {
      scheduleRender()
    }
  }

  override fun removeNotify() {
    // renderRequest is deliberately kept, so a later addNotify can render it again.
    supersededRenderJobs.clear()
    renderJob?.cancel()
    renderJob = null
    renderedTextFrameJob?.cancel()
    renderedTextFrameJob = null
    pendingRenderedText = null
    super.removeNotify()
  }

  /** Renders the given markdown source to HTML. Called off the EDT. */
  protected abstract fun renderHtml(text: String): String

  /**
   * Renders the next visible document state. The default implementation
   * replaces the whole document; streaming subclasses can override this to return
   * incremental HTML operations.
   */
  protected open fun renderHtmlUpdate(
    text: String,
    previousText: String,
    previousStableTextLength: Int,
  ): ChatHtmlUpdate = ChatHtmlUpdate.Replace(renderHtml(text))

  /** Applies a chat font override; null restores the pane's default font. */
  fun applyContentFont(font: Font?) {
    val contentFont = font ?: defaultContentFont
    if (htmlPane.font != contentFont) {
      htmlPane.font = contentFont
    }
  }

  /** Applies the message-area background. */
  fun applyContentBackground(color: Color) {
    if (htmlPane.background != color) htmlPane.background = color
  }

  /** Sets the markdown text to render. */
  fun setText(text: String) {
    // Compared with requestedText rather than currentText, so repeating a still-rendering text
    // does not start a new generation.
    if (text == requestedText) return
    requestedText = text
    // The request snapshots currentText and stableTextLength as the base that an incremental
    // update is computed against.
    renderGeneration++
    renderRequest = RenderRequest(renderGeneration, text, currentText, stableTextLength)
    // Before startRendering, only the request is stored; startRendering flushes the latest one.
    if (renderingStarted) {
      scheduleRender()
    }
  }

  /** Re-renders the requested text, unlike [setText] even when it is unchanged. */
  protected fun rerender() {
    if (!renderingStarted) return
    // A fresh generation makes any in-flight result for the same text stale, so only this render
    // is applied.
    renderGeneration++
    renderRequest = RenderRequest(renderGeneration, requestedText, currentText, stableTextLength)
    scheduleRender()
  }

  /** The HTML currently shown in the pane. */
  fun getText(): String = currentHtmlText.materialize()

  /** Plain rendered text of the document. */
  fun renderedPlainText(): String {
    val document = htmlPane.document
    return try {
      // Text content of the document model, so markup is absent; a BadLocationException yields an
      // empty string.
      document.getText(0, document.length)
    }
    catch (_: BadLocationException) {
      ""
    }
  }

  @TestOnly
  internal fun getHtmlMaterializationCountForTest(): Int = currentHtmlText.materializationCount

  /** Suspends until the latest scheduled render is applied. */
  suspend fun awaitRendering() {
    // Captured at call time; any later generation also satisfies the wait, and 0 means nothing was
    // ever requested, so it returns at once.
    val generation = renderGeneration
    if (generation > 0) {
      renderedGeneration.first { it >= generation }
    }
  }

  private fun scheduleRender() {
    val request = renderRequest ?: return
    val previousJob = renderJob
    // lateinit lets the coroutine body compare itself with renderJob by identity.
    lateinit var job: Job
    // Started lazily so renderJob and the completion handler are set before the body can run.
    job = SwingCoroutine.Utils.backgroundScope.launch(Dispatchers.Default, CoroutineStart.LAZY) {
      try {
        val update = renderHtmlUpdate(request.text, request.previousText, request.previousStableTextLength)
        val rendered = RenderedText(request.generation, request.text, request.previousText, update)
        // NonCancellable ensures the EDT check runs even if the job was cancelled after rendering.
        // For example, if a result for generation 3 arrives after setText raised the request to 4,
        // the generation check fails and the result is dropped.
        withContext(NonCancellable + Dispatchers.EDT) {
          if (renderJob === job && renderRequest?.generation == rendered.generation) {
            renderJob = null
            queueRenderedText(rendered)
          }
        }
      }
      catch (e: Throwable) {
        // Cancellation and other control-flow exceptions propagate; only real rendering failures
        // are logged and swallowed.
        rethrowControlFlowException(e)
        thisLogger().warn("Failed to render chat text", e)
      }
    }
    renderJob = job
    job.invokeOnCompletion { supersededRenderJobs.remove(job) }
    // Only a still-active predecessor is cancelled; it stays in supersededRenderJobs until it
    // completes, or is removed at once if it has already finished.
    previousJob?.takeIf { it.isActive }?.let { obsolete ->
      supersededRenderJobs += obsolete
      if (obsolete.isActive) obsolete.cancel() else supersededRenderJobs -= obsolete
    }
    job.start()
  }

  private fun queueRenderedText(rendered: RenderedText) {
    // Results at or below the applied generation are discarded.
    if (rendered.generation <= renderedGeneration.value) return
    // The first content is applied immediately, so an empty panel does not wait for a frame.
    if (currentText.isEmpty()) {
      applyRenderedTextIfNewer(rendered)
      return
    }
    // Only the newest result is kept; a missing pending result counts as generation 0.
    if (rendered.generation > (pendingRenderedText?.generation ?: 0L)) {
      pendingRenderedText = rendered
    }
    // Results arriving within one RENDER_FRAME_DELAY_MS window are merged. For example, results
    // for generations 5, 6 and 7 in the same window apply only 7.
    if (renderedTextFrameJob != null) return
    renderedTextFrameJob = SwingCoroutine.Utils.backgroundScope.launch {
      delay(RENDER_FRAME_DELAY_MS)
      withContext(Dispatchers.EDT) {
        renderedTextFrameJob = null
        val pending = pendingRenderedText ?: return@withContext
        pendingRenderedText = null
        applyRenderedTextIfNewer(pending)
      }
    }
  }

  private fun applyRenderedTextIfNewer(rendered: RenderedText) {
    if (rendered.generation <= renderedGeneration.value) return
    // An Append suffix is only valid on top of the text it was computed from. If currentText has
    // moved on, the latest generation is re-requested with currentText as the new base, and an
    // older one is simply dropped.
    if (rendered.update is ChatHtmlUpdate.Append && rendered.previousText != currentText) {
      if (rendered.generation == renderGeneration) {
        renderRequest = RenderRequest(rendered.generation, rendered.text, currentText, stableTextLength)
        scheduleRender()
      }
      return
    }
    applyRenderedText(rendered.text, rendered.update)
    // Leaves a newer request in place if one arrived while this result was pending.
    renderRequest?.takeIf { it.generation == rendered.generation }?.let { renderRequest = null }
    // Publishing the generation resumes any awaitRendering callers waiting for it.
    renderedGeneration.value = rendered.generation
  }

  /** Sets the foreground of this panel and of its HTML pane. */
  fun setContentForeground(color: Color?) {
    foreground = color
    htmlPane.foreground = color
  }

  /**
   * Caps this panel's preferred width (and its HTML pane's) at [maxWidth]. Applying the
   * width is deferred while the initial render is pending. No-op unless the width changes.
   */
  fun setMaximumContentWidth(maxWidth: Int) {
    // Non-positive widths and repeats of the current cap are ignored.
    if (maxWidth <= 0 || maximumContentWidth == maxWidth) return
    maximumContentWidth = maxWidth
    // While the first render is pending, the width is only stored; htmlDocumentChanged applies it
    // once content exists.
    if (currentText.isEmpty() && requestedText.isNotEmpty()) return
    applyMaximumContentWidth(maxWidth)
  }

  private fun applyMaximumContentWidth(maxWidth: Int) {
    // Clears earlier pinned sizes so they do not affect the new measurement.
    htmlPane.preferredSize = null
    preferredSize = null

    val width = htmlPane.preferredContentWidth(maxWidth)
    // Very long documents get a fixed bounded height instead of a measured one.
    if (htmlPane.document.length > 100000) {
      // The height is fixed at 100000 rather than measured for these documents.
      val size = Dimension(width, 100000)
      htmlPane.size = size
      htmlPane.preferredSize = size
      preferredSize = size
      revalidate()
      repaint()
      return
    }

    // Lay the pane out at the target width to measure its wrapped height, then pin both sizes.
    htmlPane.size = Dimension(width, 1)
    val contentSize = htmlPane.preferredSize
    htmlPane.preferredSize = Dimension(width, contentSize.height)
    preferredSize = Dimension(width, contentSize.height)
    revalidate()
    repaint()
  }

  fun subscribeToViewModel(textFlow: StateFlow<String>) {
    // Collection is tied to the component's shown state by launchOnShow, and each emission goes
    // through updateText.
    launchOnShow(javaClass.simpleName) {
      textFlow.collect { updateText(it) }
    }
  }

  protected open fun updateText(text: String) {
    // Skips emissions equal to the text already requested, so no generation is added for them.
    if (text == requestedText) return
    setText(text)
  }

  protected open fun applyRenderedText(text: String, update: ChatHtmlUpdate) {
    // The default path rebuilds the whole pane from the materialized HTML; subclasses may apply
    // edits in place and call recordShownText instead.
    recordShownText(text, update)
    replaceHtmlText(currentHtmlText.materialize())
  }

  /**
   * Records a render without rebuilding the HTML pane from the materialized transcript.
   * Streaming subclasses use this after applying an incremental HTML document operation.
   */
  protected fun recordShownText(text: String, update: ChatHtmlUpdate) {
    currentText = text
    // Stored for the next request's previousStableTextLength.
    stableTextLength = update.stableTextLength
    when (update) {
      is ChatHtmlUpdate.Replace -> currentHtmlText.replace(update.html, update.pendingHtml)
      is ChatHtmlUpdate.Append -> currentHtmlText.append(update.htmlSuffix, update.pendingHtml)
    }
  }

  override fun getBaseline(width: Int, height: Int): Int {
    // -1 means no baseline: no size, no visible text, or the first text offset is outside the
    // document.
    if (width <= 0 || height <= 0 || firstTextOffset < 0) return -1
    val document = htmlPane.document as? StyledDocument ?: return -1
    if (firstTextOffset >= document.length) return -1
    return try {
      val bounds = htmlPane.modelToView2D(firstTextOffset)?.bounds ?: return -1
      val font = document.getFont(document.getCharacterElement(firstTextOffset).attributes)
      val fontMetrics = htmlPane.getFontMetrics(font)
      // Centres the glyph row in the line box. For example, a box height of 20 and a font height
      // of 16 give an inset of 2, so the baseline is pane y plus row y plus 2 plus ascent.
      val rowInset = (bounds.height - fontMetrics.height).coerceAtLeast(0) / 2
      htmlPane.y + bounds.y + rowInset + fontMetrics.ascent
    }
    catch (_: BadLocationException) {
      -1
    }
  }

  protected fun replaceHtmlText(text: String) {
    // Setting text replaces the document, so firstTextOffset and sizes must be recomputed
    // afterwards.
    htmlPane.text = text
    htmlDocumentChanged()
  }

  protected fun htmlDocumentChanged() {
    // New content changes the wrapped height, so the width cap is re-applied to re-measure it.
    maximumContentWidth?.let(::applyMaximumContentWidth)
    val document = htmlPane.document
    firstTextOffset = try {
      val text = document.getText(0, document.length)
      // indexOfFirst gives -1 for empty or all-whitespace text, which disables the baseline.
      text.indexOfFirst { !it.isWhitespace() }
    }
    catch (_: BadLocationException) {
      -1
    }

    htmlPane.revalidate()
    // Deferred so the revalidation above takes effect before the preferred size is compared.
    SwingUtilities.invokeLater(::propagateContentSizeIfChanged)
    repaint()
  }

  private fun propagateContentSizeIfChanged() {
    // Nearest ancestor that implements DynamicContentSizeOwner, or null if there is none.
    val owner = generateSequence(parent) { it.parent }.filterIsInstance<DynamicContentSizeOwner>().firstOrNull()
    val size = preferredSize
    // A repeated size for the same owner is not propagated again.
    if (owner === lastNotifiedContentSizeOwner && size == lastNotifiedContentSize) return

    lastNotifiedContentSizeOwner = owner
    // A copy is stored, so later changes to the preferredSize object cannot alter the comparison.
    lastNotifiedContentSize = Dimension(size)
    revalidate()
    parent?.revalidate()
    owner?.contentSizeChanged()
  }

  private data class NavigationContext(
    val project: Project,
    val ref: ThreadGuiRef,
    val mapping: ImportedProjectPathMapping?,
  )

  private fun placement(project: Project, forcedMode: ChatLinkPlacementMode): LinkOpenTarget =
    preferredLinkPlacement(project, DataManager.getInstance().getDataContext(htmlPane), forcedMode)

  private fun chatProject(): Project? =
    ProjectUtil.getProjectForComponent(htmlPane)?.takeIf { !it.isDisposed }

  /**
   * The project and data-context lookups run on the EDT; null when there is no live project or no
   * thread reference.
   */
  private suspend fun navigationContext(): NavigationContext? = withContext(Dispatchers.EDT) {
    val project = chatProject() ?: return@withContext null
    val dataContext = DataManager.getInstance().getDataContext(htmlPane)
    val ref = FileReferenceDataKeys.threadGuiRef.getData(dataContext) ?: return@withContext null
    NavigationContext(project, ref, FileReferenceDataKeys.importedProjectPathMapping.getData(dataContext))
  }

  private fun sessionWorkspaceId(): SessionWorkspaceId? {
    return FileReferenceDataKeys.threadGuiRef.getData(DataManager.getInstance().getDataContext(htmlPane))?.sessionWorkspaceId
  }

  private suspend fun openProjectFile(href: String, forcedMode: ChatLinkPlacementMode): Boolean {
    // false means the href is not a file reference, which lets the caller fall back to the
    // browser. Once a reference is detected, the link counts as handled even without a context.
    val reference = FileReferenceLinkDetector.detectHref(href) ?: return false
    val navigationContext = navigationContext()
    if (navigationContext == null) {
      thisLogger().warn("No project to resolve markdown file reference against: $href")
      return true
    }
    // The anchor and placement depend on Swing state, so both are read on the EDT between the
    // suspend points.
    val anchor = withContext(Dispatchers.EDT) { currentAnchor() }
    return FileReferenceLinkOpener().open(
      navigationContext.project,
      navigationContext.ref,
      reference,
      navigationContext.mapping,
      withContext(Dispatchers.EDT) { placement(navigationContext.project, forcedMode) },
      anchor,
      AgentEntryPoint.SESSION_LINK
    )
  }

  /**
   * Opens an `idea://file` markdown file reference through [FileReferenceLinkOpener] on
   * [AirNavigationScope], without awaiting the file open in the hyperlink listener.
   */
  private fun openFileReference(project: Project, href: String, forcedMode: ChatLinkPlacementMode) {
    // Launched so the hyperlink listener returns without waiting for the file to open.
    project.service<AirNavigationScope>().launch {
      openProjectFile(href, forcedMode)
    }
  }

  private fun currentAnchor(): RelativePoint = ChatLinkAnchor.forComponent(htmlPane)

  private inner class LinkListener : HyperlinkAdapter() {
    override fun hyperlinkActivated(e: HyperlinkEvent) {
      // A non-blank description is preferred over the URL; with neither, the click is ignored.
      val href = e.description?.takeIf { it.isNotBlank() } ?: e.url?.toExternalForm() ?: return
      val project = chatProject()
      // Each recognised scheme returns after handling, even when no project exists, so it never
      // reaches the browser fallback below.
      if (href.startsWith("air-changes://diff/")) {
        val link = AgentChangedFilesReportLink.parse(href)
        if (project != null && link != null) {
          service<AgentChangedFilesReportService>().openDiff(project, link)
        }
        return
      }
      // Skill links are deliberately inert.
      if (href.startsWith("air-skill://")) return

      val sessionLinkInfo = agentPromptSessionLinkChipInfo(href)
      if (sessionLinkInfo != null) {
        openAgentPromptSessionLink(sessionLinkInfo, project)
        return
      }

      if (href.startsWith("idea://file/")) {
        if (project != null) openFileReference(project, href, e.forcedPlacementMode())
        return
      }

      val commitHash = detectCommitHref(href)
      if (commitHash != null) {
        if (project != null) navigateToMarkdownCommit(project, commitHash, currentAnchor())
        return
      }

      if (href.startsWith("idea://symbol/")) {
        val workspaceId = sessionWorkspaceId()
        if (project != null && workspaceId != null) {
          navigateToMarkdownSymbol(project, href, placement(project, e.forcedPlacementMode()), currentAnchor(), workspaceId)
        }
        return
      }

      if (href.startsWith("air-snippet://")) {
        // Re-resolves the project and returns when none is available.
        val project = chatProject() ?: return
        val encodedContent = href.removePrefix("air-snippet://")
        // The payload is percent-encoded in the href and is decoded as UTF-8 before opening.
        val content = URLDecoder.decode(encodedContent, StandardCharsets.UTF_8)
        AgentPromptContextChipNavigation.openSnippetContent(project, null, content)
        return
      }

      // Remaining links are resolved off the listener thread.
      val browserUrl = e.url
      val forcedMode = e.forcedPlacementMode()
      // Captured in the listener, so the later EDT hops in openProjectFile and browseExternalLink
      // run in the same modality.
      val modality = ModalityState.defaultModalityState()
      // Without a project, nothing is launched, so the link opens neither as a file nor in the
      // browser.
      project?.service<AirNavigationScope>()?.launch {
        withContext(modality.asContextElement()) {
          if (!openProjectFile(href, forcedMode)) {
            browseExternalLink(browserUrl, href, forcedMode)
          }
        }
      }
    }
  }

  private suspend fun browseExternalLink(
    url: URL?,
    href: String,
    forcedMode: ChatLinkPlacementMode,
  ) {
    // The URL's external form is preferred for logging and the IDE editor, and the raw href is
    // used when the URL is null.
    val target = url?.toExternalForm() ?: href
    withContext(Dispatchers.EDT) {
      val project = chatProject()
      val log = thisLogger()
      // The internal browser is tried first when enabled; any exception there falls back to the
      // external browser below.
      if (project != null && opensPagesInInternalBrowser()) {
        try {
          log.info("Opening markdown link in an IDE editor: $target")
          openHyperlinkIn(placement(project, forcedMode), project, target)
          return@withContext
        }
        catch (e: Exception) {
          log.warn("Failed to open markdown link in an IDE editor, falling back to the browser: $target", e)
        }
      }
      log.info("Opening markdown link in browser: $target")
      if (url != null) {
        BrowserUtil.browse(url)
      }
      else {
        BrowserUtil.browse(href)
      }
    }
  }

  /**
   * previousText and previousStableTextLength form the base that renderHtmlUpdate diffs against
   * for incremental updates.
   */
  private data class RenderRequest(
    val generation: Long,
    val text: String,
    val previousText: String,
    val previousStableTextLength: Int,
  )

  /**
   * Keeps previousText so applyRenderedTextIfNewer can tell whether an Append still fits
   * currentText.
   */
  private data class RenderedText(
    val generation: Long,
    val text: String,
    val previousText: String,
    val update: ChatHtmlUpdate,
  )

  private companion object {
    /**
     * Merge window for rendered results after the first; only the newest result in each window is
     * applied.
     */
    const val RENDER_FRAME_DELAY_MS = 16L
  }
}
