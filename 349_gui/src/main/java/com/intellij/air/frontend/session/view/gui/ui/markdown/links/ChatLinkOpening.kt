package com.intellij.air.frontend.session.view.gui.ui.markdown.links

import com.intellij.air.frontend.core.AirNavigationScope
import com.intellij.air.frontend.core.navigation.AirFilePosition
import com.intellij.air.frontend.core.navigation.AirOpenGesture
import com.intellij.codeInsight.documentation.render.DocRenderItem
import com.intellij.codeInsight.documentation.render.DocRenderItemManager
import com.intellij.ide.IdeBundle
import com.intellij.ide.browsers.actions.WebPreviewFileType
import com.intellij.ide.impl.ProjectUtil
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.application.readAction
import com.intellij.openapi.components.service
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.diagnostic.fileLogger
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.ScrollType
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.TextEditor
import com.intellij.openapi.fileEditor.TextEditorWithPreview
import com.intellij.openapi.fileEditor.ex.FileEditorManagerEx
import com.intellij.openapi.fileEditor.impl.EditorWindow
import com.intellij.openapi.fileEditor.impl.FileEditorOpenOptions
import com.intellij.openapi.fileEditor.impl.HTMLEditorProvider
import com.intellij.openapi.fileEditor.impl.HTMLVirtualFile
import com.intellij.openapi.fileEditor.impl.getOrLoadDocumentUnderProgress
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Splitter
import com.intellij.openapi.util.text.StringUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.backend.navigation.NavigationRequest
import com.intellij.platform.ide.navigation.NavigationOptions
import com.intellij.platform.ide.navigation.NavigationService
import com.intellij.platform.ide.navigation.RequestedEditor
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.intellij.util.ui.JBUI
import java.awt.event.ComponentAdapter
import java.awt.event.ComponentEvent
import java.lang.ref.Reference
import javax.swing.JComponent
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import org.jetbrains.annotations.VisibleForTesting

private val EDITOR_OPEN_WAIT = 5.seconds
private const val NO_OFFSET = -1
private const val PAGE_TAB_TITLE_MAX_LENGTH = 30

internal fun launchInClickModality(project: Project, gesture: AirOpenGesture?, block: suspend () -> Unit) {
  // The task runs in the modality of the click's origin when it is known. This lets a link clicked
  // inside a dialog open while that dialog is shown.
  val modality = gesture?.origin?.modality ?: ModalityState.defaultModalityState()
  project.service<AirNavigationScope>().launch {
    withContext(modality.asContextElement()) { block() }
  }
}

/**
 * Opens [file] for a chat link: at [position] when the link points inside the file, in the [view]
 * the link asks for. Without a [view] the file is shown as [shownView] decides.
 */
internal suspend fun openFileAt(placement: LinkOpenTarget, project: Project, file: VirtualFile, position: AirFilePosition?, view: ChatTargetView? = null, requestFocus: Boolean = true) {
  val shownAs = shownView(view, position, file)
  if (opensInIdeBrowser(file, shownAs)) {
    // A rendered local HTML file is opened as a page from the file's own URL, not in a text
    // editor.
    openHyperlinkIn(placement, project, file.url, file.name, requestFocus)
    return
  }
  val navigationService = project.serviceAsync<NavigationService>()
  val options = NavigationOptions.defaultOptions().requestFocus(requestFocus)
  if (placement.isPlatformDefault) {
    when (navigateTo(navigationService, project, file, position, options)) {
      PlatformNavigation.NAVIGATED -> {
        withContext(Dispatchers.EDT) {
          if (position != null) {
            // The platform opened the file in the selected editor: finish there when it shows this file.
            val textEditor = FileEditorManager.getInstance(project).selectedTextEditor
            if (textEditor != null && textEditor.virtualFile == file) {
              finishNavigation(project, textEditor, position)
            }
          }
          // The layout is applied in whichever window is current after the platform navigation.
          showFileAs(project, FileEditorManagerEx.getInstanceEx(project).currentWindow, file, shownAs)
        }
        return
      }
      // A superseded navigation is not retried by placing the file, so the newer navigation is not
      // overridden.
      PlatformNavigation.SUPERSEDED -> {
        fileLogger().info("Chat link leaves ${file.name} unopened: a newer navigation replaced it, or it was cancelled")
        return
      }
      PlatformNavigation.NO_REQUEST -> {
        // No navigation request for the file: fall back to placing it directly.
        fileLogger().info("Chat link opens ${file.name} without the platform navigation: it has no navigation request for the file")
      }
    }
  }
  val window = place(placement, project, file, requestFocus = requestFocus) ?: return
  withContext(Dispatchers.EDT) { showFileAs(project, window, file, shownAs) }
  // With the platform default placement, the navigation already reported no request, so asking it
  // again would not move the caret.
  if (position == null || placement.isPlatformDefault) return
  // The caret is moved by the platform navigation, aimed at the tab's text editor when it is available.
  val editor = textEditorOfTab(window, file)
  // The file is already placed: this navigation only positions it and stays out of the back history.
  val move = options.requestedEditor(editor?.let { RequestedEditor.Specific(it) } ?: RequestedEditor.Unspecified).recordAsBackHistory(false)
  // The caret is finished only after the positioning navigation has actually happened.
  if (navigateTo(navigationService, project, file, position, move) != PlatformNavigation.NAVIGATED) return
  if (editor == null) return
  // The editor may have been closed while this coroutine was suspended.
  withContext(Dispatchers.EDT) { if (!editor.isDisposed) finishNavigation(project, editor, position) }
}

/**
 * The view the file is shown in: the one the link asks for, else its source when the link points
 * inside it, else the view its kind prefers.
 */
@VisibleForTesting
internal fun shownView(view: ChatTargetView?, position: AirFilePosition?, file: VirtualFile): ChatTargetView? =
  view ?: if (position != null) ChatTargetView.SOURCE else chatFileKindOf(file.name).preferredView()

/**
 * Returns whether the file is a local HTML file the link asks to see rendered.
 */
private fun opensInIdeBrowser(file: VirtualFile, shownAs: ChatTargetView?): Boolean =
  chatFileKindOf(file.name) == ChatFileKind.LOCAL_HTML && shownAs == ChatTargetView.RENDERED
/**
 * Asks the platform to navigate to the file and reports what it did. A file without a navigation
 * request is reported as [PlatformNavigation.NO_REQUEST].
 */
private suspend fun navigateTo(navigationService: NavigationService, project: Project, file: VirtualFile, position: AirFilePosition?, options: NavigationOptions): PlatformNavigation {
  // Stays null when the platform never ran the request builder, for example because a newer
  // navigation took over first. So NO_REQUEST is reported only when the builder ran and found no
  // request.
  var requested: Boolean? = null
  val navigated = navigationService.navigateRequests(options) {
    val requests = readAction {
      if (!file.isValid) emptyList()
      else {
        // Falls back to NO_OFFSET when there is no position or the file has no document, so the
        // request targets the file without an offset.
        val offset = position?.let { p -> FileDocumentManager.getInstance().getDocument(file)?.let { p.offsetIn(it) } } ?: NO_OFFSET
        listOfNotNull(NavigationRequest.sourceNavigationRequest(project, file, offset))
      }
    }
    requested = requests.isNotEmpty()
    requests
  }
  return when {
    // A successful navigation wins, whatever the builder reported.
    navigated -> PlatformNavigation.NAVIGATED
    requested == false -> PlatformNavigation.NO_REQUEST
    else -> PlatformNavigation.SUPERSEDED
  }
}

/**
 * The absolute offset an [AirFilePosition] denotes in this [Document], clamped to the document's text.
 */
@VisibleForTesting
internal fun AirFilePosition.offsetIn(document: Document): Int = when (this) {
  is AirFilePosition.Offset -> offset.coerceIn(0, document.textLength)
  is AirFilePosition.LineColumn -> lineOffset(document, line, column)
  is AirFilePosition.LineRange -> lineOffset(document, startLine, 0)
}

private fun lineOffset(document: Document, line: Int, column: Int): Int {
  // An empty document has no line to clamp to, so getLineStartOffset would get line -1.
  if (document.lineCount == 0) return 0
  val clampedLine = line.coerceIn(0, document.lineCount - 1)
  val start = document.getLineStartOffset(clampedLine)
  // The column is clamped to the line's length. For example, a line spanning offsets 40 to 52 with
  // column 100 gives offset 52.
  return start + column.coerceIn(0, document.getLineEndOffset(clampedLine) - start)
}

/**
 * The text editor of the tab [file] holds in [window] once it is available, or null when there is
 * no such tab, no text editor in it, or it is still not available after [EDITOR_OPEN_WAIT].
 */
private suspend fun textEditorOfTab(window: EditorWindow, file: VirtualFile): Editor? {
  val tab = withContext(Dispatchers.EDT) { window.getComposite(file) } ?: return null
  // withTimeoutOrNull yields null only when the wait timed out.
  if (withTimeoutOrNull(EDITOR_OPEN_WAIT) { tab.waitForAvailable() } == null) {
    fileLogger().warn("Chat link moves the caret in ${file.name} where the platform puts it: its editor was still not available after $EDITOR_OPEN_WAIT")
    return null
  }
  return withContext(Dispatchers.EDT) {
    // The tab may have been closed during the wait.
    if (tab.isDisposed) return@withContext null
    // The selected editor first, then any other: the caret belongs to a text editor.
    (listOfNotNull(tab.selectedEditor) + tab.allEditors).firstNotNullOfOrNull { (it as? TextEditor)?.editor }
  }
}

/**
 * Selects the lines a line-range link names and, once the editor is loaded, opens rendered
 * documentation on the caret's line.
 */
private fun finishNavigation(project: Project, editor: Editor, position: AirFilePosition) {
  // Only a range covering more than one line is selected. A single-line range leaves just the
  // caret.
  if (position is AirFilePosition.LineRange && position.endLine > position.startLine && editor.document.lineCount > 0) {
    val document = editor.document
    // The end line is clamped like the start, so a range running past the end of the document
    // selects up to its last line.
    editor.selectionModel.setSelection(lineOffset(document, position.startLine, 0), document.getLineEndOffset(position.endLine.coerceIn(0, document.lineCount - 1)))
  }
  FileEditorManager.getInstance(project).runWhenLoaded(editor) {
    // The caret offset is read before the toggle, so the caret can be put back on the same text
    // after the documentation opens.
    val offset = editor.caretModel.offset
    // Rendered documentation hiding the caret's line is opened, and the caret brought back into view.
    if (revealRenderedDocumentation(editor, editor.document.getLineNumber(offset))) {
      editor.caretModel.moveToOffset(offset)
      editor.scrollingModel.scrollToCaret(ScrollType.CENTER)
    }
  }
}

/**
 * Opens a web address in an IDE tab titled [title], by default its location.
 */
suspend fun openHyperlinkIn(placement: LinkOpenTarget, project: Project, url: String, title: String = pageTabTitle(url), requestFocus: Boolean = true) {
  val file = chatPageFile(project, url, title)
  // A page link always forces the split, even where the window would otherwise decline it.
  place(placement, project, file, forceSplit = true, requestFocus = requestFocus)
}

/**
 * Opens the file where [placement] puts it, raises the project window when asked, and returns the
 * window that holds the file's tab.
 */
private suspend fun place(placement: LinkOpenTarget, project: Project, file: VirtualFile, forceSplit: Boolean = false, requestFocus: Boolean = true): EditorWindow? {
  val fileEditorManager = project.serviceAsync<FileEditorManager>() as FileEditorManagerEx
  val window = if (!placement.split) {
    withContext(Dispatchers.EDT) {
      // The file is opened in the target window. Without a usable one, it opens where the platform puts it.
      val target = placement.window?.takeUnless { it.isDisposed }
      if (target != null) fileEditorManager.openFile(file, target, FileEditorOpenOptions(requestFocus = requestFocus))
      target
    } ?: openWherePlatformPuts(fileEditorManager, file, requestFocus)
  } else {
    // A window that cannot be split leaves the file where the platform puts it.
    splitFor(placement, project, file, forceSplit, requestFocus) ?: openWherePlatformPuts(fileEditorManager, file, requestFocus)
  }
  // The project window is raised only when focus was requested.
  if (placement.raisedFrame != null && requestFocus) withContext(Dispatchers.EDT) { ProjectUtil.focusProjectWindow(project, placement.raisesInactiveApp) }
  return window
}

/**
 * Opens [file] where the platform puts it and returns the window holding it.
 */
private suspend fun openWherePlatformPuts(fileEditorManager: FileEditorManagerEx, file: VirtualFile, requestFocus: Boolean): EditorWindow? {
  fileEditorManager.openFile(file, FileEditorOpenOptions(requestFocus = requestFocus))
  return withContext(Dispatchers.EDT) { windowHolding(fileEditorManager, file) }
}

/** The focused window when it shows the file, any window that shows it otherwise, failing that the focused one. */
private fun windowHolding(fileEditorManager: FileEditorManagerEx, file: VirtualFile): EditorWindow? {
  fileEditorManager.currentWindow?.takeIf { it.getComposite(file) != null }?.let { return it }
  // When no window shows the file, the focused window is returned even though it lacks the tab.
  // showFileAs then logs that and leaves the file as it opened.
  return fileEditorManager.windows.firstOrNull { it.getComposite(file) != null } ?: fileEditorManager.currentWindow
}

private suspend fun splitFor(placement: LinkOpenTarget, project: Project, file: VirtualFile, forceSplit: Boolean, requestFocus: Boolean): EditorWindow? {
  val sourceWindow = placement.window ?: return null
  // The document is loaded before the split and kept reachable until the split is done.
  val document = preloadForEditor(project, file)
  try {
    return withContext(Dispatchers.EDT) {
      // An empty source window counts as unusable, just like a disposed one.
      if (sourceWindow.isDisposed || sourceWindow.tabCount == 0) {
        fileLogger().info("Chat link opens ${file.name} where the platform puts it: the window it was to split closed or emptied before the file loaded")
        return@withContext null
      }
      // Tab counts are taken before the split. If the split returns an existing window, it still
      // shows its old count and keeps its width. A newly created window is missing from the map
      // and counts as 0.
      val tabCountsBefore = sourceWindow.owner.windows.associateWith { window -> window.tabCount }
      val targetWindow = sourceWindow.split(1, forceSplit, file, requestFocus)
      if (targetWindow == null) {
        fileLogger().info("Chat link opens ${file.name} where the platform puts it: its window could not be split")
        return@withContext null
      }
      // A window the split newly created gets its initial width.
      val splitter = sourceWindow.component.parent as? Splitter
      // The splitter is only found when the source window's parent is a Splitter. Otherwise the
      // split keeps the platform's proportion.
      splitter?.adjustInitialLinkSplit(sourceWindow.component, targetWindow.component, tabCountsBefore[targetWindow] ?: 0)
      targetWindow
    }
  }
  finally {
    // Holds the preloaded document strongly reachable until the split has finished, so it cannot
    // be collected before the new tab takes it up.
    Reference.reachabilityFence(document)
  }
}

/**
 * Loads the document of [file] before its tab exists, or returns null for an invalid file or a directory.
 */
private suspend fun preloadForEditor(project: Project, file: VirtualFile): Document? {
  if (!file.isValid || file.isDirectory) return null
  // Resolves the file type under a read action before the document is loaded.
  readAction { file.fileType }
  val fileDocumentManager = serviceAsync<FileDocumentManager>()
  // A document that is already cached is returned without showing a progress indicator.
  fileDocumentManager.getCachedDocument(file)?.let { return it }
  // The platform's own title for loading a file.
  return withBackgroundProgress(project, IdeBundle.message("progress.title.preparing.file", file.name)) {
    fileDocumentManager.getOrLoadDocumentUnderProgress(file)
  }
}

/**
 * Sizes a side-by-side split opened for a link, once the splitter has a width.
 */
@VisibleForTesting
internal fun Splitter.adjustInitialLinkSplit(source: JComponent, target: JComponent, targetTabCount: Int) {
  // Only a window the split newly created is sized; an existing one keeps its shape.
  if (targetTabCount != 0 || isVertical || firstComponent !== source || secondComponent !== target) return
  if (applyProportion(source, target)) return
  // Not laid out yet: retry when the splitter gets its size.
  val listener = object : ComponentAdapter() {
    override fun componentResized(event: ComponentEvent) {
      // The listener keeps firing until the proportion is applied or the pair is gone.
      if (applyProportion(source, target)) removeComponentListener(this)
    }
  }
  addComponentListener(listener)
}

private fun Splitter.applyProportion(source: JComponent, target: JComponent): Boolean {
  // The splitter no longer holds this pair: nothing is left to adjust.
  if (isVertical || firstComponent !== source || secondComponent !== target) return true
  val insets = insets
  // The usable width excludes the insets and the divider. Zero or less means the splitter has not
  // been laid out yet.
  val width = width - insets.left - insets.right - dividerWidth
  if (width <= 0) return false
  // 280 scaled pixels for the leading pane, at least a fifth of the width, within the splitter's limits.
  proportion = (JBUI.scale(280).toFloat() / width).coerceAtLeast(0.2f).coerceIn(minimumProportion, maximumProportion)
  return true
}

/** Opens the rendered documentation hiding [line], and returns whether there was any. */
private fun revealRenderedDocumentation(editor: Editor, line: Int): Boolean {
  val document = editor.document
  // A line outside the document has no rendered documentation to open.
  if (line !in 0 until document.lineCount) return false
  // An editor with no documentation items reveals nothing.
  val items = DocRenderItemManager.getInstance().getItems(editor) ?: emptyList()
  return revealRenderedDocumentation(items, document.getLineStartOffset(line), document.getLineEndOffset(line))
}

/** Toggles the first folded documentation item overlapping the given line range, and returns whether there was one. */
@VisibleForTesting
internal fun revealRenderedDocumentation(items: Collection<DocRenderItem>, lineStartOffset: Int, lineEndOffset: Int): Boolean {
  val item = items.firstOrNull {
    // Half-open ranges overlap when each starts before the other ends. Only items that have a fold
    // region can be toggled open.
    it.foldRegion != null && lineStartOffset < it.highlighter.endOffset && lineEndOffset > it.highlighter.startOffset
  } ?: return false
  item.toggle()
  return true
}

/** Shows the tab of [file] in [window] in the layout [view] asks for. */
private fun showFileAs(project: Project, window: EditorWindow?, file: VirtualFile, view: ChatTargetView?) {
  val layout = when (view) {
    ChatTargetView.RENDERED -> TextEditorWithPreview.Layout.SHOW_PREVIEW
    ChatTargetView.SOURCE -> TextEditorWithPreview.Layout.SHOW_EDITOR
    // Without a view, the editor keeps whatever layout it opened with.
    null -> return
  }
  // Only a markdown file is switched to its source.
  if (view == ChatTargetView.SOURCE && chatFileKindOf(file.name) != ChatFileKind.MARKDOWN) return
  applyLayout(project, window, file, layout)
}

private fun applyLayout(project: Project, window: EditorWindow?, file: VirtualFile, layout: TextEditorWithPreview.Layout) {
  if (window == null) {
    fileLogger().info("Chat link left ${file.name} as it opened: no editor window received it")
    return
  }
  val tab = window.getComposite(file)
  if (tab == null) {
    fileLogger().warn("Chat link left ${file.name} as it opened: the window it was placed in holds no tab for it")
    return
  }
  // Waiting for the editor suspends, so it runs in its own coroutine and does not hold up the
  // caller on the EDT.
  project.service<AirNavigationScope>().launch {
    val available = withTimeoutOrNull(EDITOR_OPEN_WAIT) { tab.waitForAvailable() }
    if (available == null) {
      fileLogger().warn("Chat link left ${file.name} as it opened: its editor was still not available after $EDITOR_OPEN_WAIT")
      return@launch
    }
    withContext(Dispatchers.EDT) {
      if (tab.isDisposed) return@withContext
      for (editor in tab.allEditors) {
        // Editors without a preview have no layout, so they are left unchanged.
        if (editor is TextEditorWithPreview) editor.showOnly(layout)
      }
    }
  }
}

/**
 * Switches this editor to [layout], keeping its split orientation.
 */
@VisibleForTesting
internal fun TextEditorWithPreview.showOnly(layout: TextEditorWithPreview.Layout) {
  setState(TextEditorWithPreview.MyFileEditorState(layout, null, null, isVerticalSplit))
}

/**
 * The title a page tab gets without a title of its own: the address without its scheme, trimmed
 * in the middle.
 */
@VisibleForTesting
internal fun pageTabTitle(url: String): String = StringUtil.trimMiddle(url.substringAfter("://"), PAGE_TAB_TITLE_MAX_LENGTH)

/**
 * A web page shown in an IDE tab titled [title]; the file keeps its [url].
 */
@VisibleForTesting
fun chatPageFile(project: Project, url: String, title: String): VirtualFile =
  HTMLVirtualFile.createFile(project, title, HTMLEditorProvider.Request.url(url), WebPreviewFileType.INSTANCE, false).also {
    // The address is kept on the file because the tab title may differ from it.
    it.putUserData(CHAT_PAGE_URL, url)
  }
