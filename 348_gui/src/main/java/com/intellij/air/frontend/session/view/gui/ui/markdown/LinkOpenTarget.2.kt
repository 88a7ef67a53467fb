/*
 * Decides where a chat link or file opens in the IDE, then opens it there. Click modifiers or the
 * settings pick a ChatLinkPlacementMode. placementOf gathers the main frame, the clicked editor
 * window, their tab counts and their widths into a ChatLinkPlacementContext and resolves the mode
 * to a LinkOpenTarget; the adaptive modes compare a width against 84 "o" characters in the editor
 * font. openFileIn and openHyperlinkIn then either leave the choice to the platform or call place,
 * which opens a tab or a horizontal split, sizes a fresh split and raises the main frame.
 * Navigation to a position and the switch of Markdown editors to a rendered or source layout run
 * later, once the tab and its editors exist.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown

import com.intellij.air.frontend.core.AirNavigationScope
import com.intellij.air.frontend.session.view.gui.ui.settings.AirThreadFileAndLinksOpenMode
import com.intellij.air.frontend.session.view.gui.ui.settings.AirThreadGuiSettings
import com.intellij.air.frontend.session.view.gui.ui.settings.AirThreadLinksOpenMode
import com.intellij.codeInsight.documentation.render.DocRenderItem
import com.intellij.codeInsight.documentation.render.DocRenderItemManager
import com.intellij.ide.IdeEventQueue
import com.intellij.ide.browsers.actions.WebPreviewFileType
import com.intellij.ide.impl.ProjectUtil
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.MouseShortcut
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.EDT
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.LogicalPosition
import com.intellij.openapi.editor.ScrollType
import com.intellij.openapi.editor.colors.EditorColorsManager
import com.intellij.openapi.editor.colors.EditorFontType
import com.intellij.openapi.editor.impl.FontInfo
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.OpenFileDescriptor
import com.intellij.openapi.fileEditor.TextEditorWithPreview
import com.intellij.openapi.fileEditor.ex.FileEditorManagerEx
import com.intellij.openapi.fileEditor.ex.FileEditorOpenRequest
import com.intellij.openapi.fileEditor.impl.EditorWindow
import com.intellij.openapi.fileEditor.impl.EditorsSplitters
import com.intellij.openapi.fileEditor.impl.HTMLEditorProvider
import com.intellij.openapi.fileEditor.impl.HTMLVirtualFile
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Splitter
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.wm.IdeFrame
import com.intellij.openapi.wm.WindowManager
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil

import java.awt.event.ComponentAdapter
import java.awt.event.ComponentEvent
import java.awt.event.MouseEvent
import java.lang.invoke.MethodHandles

import javax.swing.JComponent
import javax.swing.JSplitPane
import javax.swing.event.HyperlinkEvent

import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

import org.jetbrains.annotations.VisibleForTesting

/** Mouse shortcut that opens a link in the alternative placement. */
val ALT_CLICK: MouseShortcut = MouseShortcut(MouseEvent.BUTTON1, MouseEvent.ALT_DOWN_MASK, 1)

/** Mouse shortcut that opens a link in the IDE main frame. */
val CTRL_CLICK: MouseShortcut = MouseShortcut(MouseEvent.BUTTON1, MouseEvent.CTRL_DOWN_MASK, 1)

/**
 * Resolves where a link opens: in the [forcedMode] if given, otherwise in the mode chosen in the settings.
 */
fun preferredLinkPlacement(project: Project, dataContext: DataContext, forcedMode: ChatLinkPlacementMode?): LinkOpenTarget =
  placementOf(forcedMode ?: preferredPlacementMode(), project, dataContext)

/**
 * Reads the click modifiers from the true current AWT event, for link activations
 * whose own event carries no usable input event.
 */
fun clickForcedPlacementMode(): ChatLinkPlacementMode? =
  IdeEventQueue.getInstance()
    .trueCurrentEvent
    .let { it as? MouseEvent }
    ?.forcedPlacementMode()

/** A held keyboard modifier forces the target window for a link open. */
@VisibleForTesting
fun MouseEvent.forcedPlacementMode(): ChatLinkPlacementMode? =
  if (id != MouseEvent.MOUSE_PRESSED && id != MouseEvent.MOUSE_CLICKED && id != MouseEvent.MOUSE_RELEASED) {
    // Only press, click and release events count as clicks, so drags and moves force nothing. Alt
    // is checked before Ctrl, so Alt wins when both are held.
    null
  }
  else if (isAltDown) altClickPlacementMode()
  else if (isControlDown) ChatLinkPlacementMode.IDE_MAIN_FRAME
  else null

/** A click modifier forces the target window for a hyperlink open. */
fun HyperlinkEvent.forcedPlacementMode(): ChatLinkPlacementMode? =
  (inputEvent as? MouseEvent)?.forcedPlacementMode()

/**
 * True only for INTERNAL_BROWSER; any other links mode gives false.
 */
fun opensPagesInInternalBrowser(): Boolean =
  AirThreadGuiSettings.getInstance().linksOpenMode == AirThreadLinksOpenMode.INTERNAL_BROWSER

/**
 * Default placement from the settings; NEW_TAB means a tab in the frame where the click happened.
 */
private fun preferredPlacementMode(): ChatLinkPlacementMode {
  return when (AirThreadGuiSettings.getInstance().linksAndFilesOpenMode) {
    AirThreadFileAndLinksOpenMode.NEW_TAB -> ChatLinkPlacementMode.CURRENT_FRAME
    AirThreadFileAndLinksOpenMode.SPLIT -> ChatLinkPlacementMode.SPLIT
    AirThreadFileAndLinksOpenMode.ADAPTIVE -> ChatLinkPlacementMode.ADAPTIVE
  }
}

/**
 * Alt-click inverts the setting: NEW_TAB gives SPLIT, SPLIT gives a tab, and ADAPTIVE gives
 * ADAPTIVE_ALTERNATIVE, which flips whatever the adaptive rule picks.
 */
fun altClickPlacementMode(): ChatLinkPlacementMode {
  return when (AirThreadGuiSettings.getInstance().linksAndFilesOpenMode) {
    AirThreadFileAndLinksOpenMode.NEW_TAB -> ChatLinkPlacementMode.SPLIT
    AirThreadFileAndLinksOpenMode.SPLIT -> ChatLinkPlacementMode.CURRENT_FRAME
    AirThreadFileAndLinksOpenMode.ADAPTIVE -> ChatLinkPlacementMode.ADAPTIVE_ALTERNATIVE
  }
}

/**
 * Adaptive threshold measured in characters; the pixel threshold is the rendered width of the
 * sample string below.
 */
private const val ADAPTIVE_SPLIT_COLUMNS = 84
private val ADAPTIVE_SPLIT_SAMPLE = "o".repeat(ADAPTIVE_SPLIT_COLUMNS)

private fun placementOf(
  mode: ChatLinkPlacementMode,
  project: Project,
  dataContext: DataContext,
): LinkOpenTarget {
  // Non-null only when the project has a frame and the click came from a different frame, for
  // example a detached chat window.
  val mainFrame = mainFrameTarget(project, dataContext)
  val mainFrameWindow = mainFrame?.let(::editorWindow)
  val clickedWindow = targetWindow(project, dataContext)
  // A window counts as a split source only if it holds at least one tab; otherwise SPLIT later
  // falls back to a tab.
  val mainFrameSplit = mainFrameWindow?.takeIf { it.tabCount > 0 }
  val clickedSplit = clickedWindow?.takeIf { it.tabCount > 0 }
  val mainFrameWindowWidth = mainFrameWindow?.ownerSplittersWidth
  val clickedWindowWidth = clickedWindow?.ownerSplittersWidth
  return placementOf(
    mode = mode,
    context = ChatLinkPlacementContext(
      mainFrame = mainFrame,
      mainFrameWindow = mainFrameWindow,
      mainFrameSplit = mainFrameSplit,
      clickedWindow = clickedWindow,
      clickedSplit = clickedSplit,
      mainFrameWindowWidth = mainFrameWindowWidth,
      clickedWindowWidth = clickedWindowWidth,
    ),
    redirectToMainFrame = AirThreadGuiSettings.getInstance().openLinkInMainWindowForDetachedChat,
  )
}

/**
 * Pure resolution from a prepared context; adaptiveSplitWidthOverride replaces the font
 * measurement so results do not depend on the theme.
 */
@VisibleForTesting
fun placementOf(
  mode: ChatLinkPlacementMode,
  context: ChatLinkPlacementContext,
  redirectToMainFrame: Boolean,
  adaptiveSplitWidthOverride: Int? = null,
): LinkOpenTarget {
  // The main frame is used only when redirection is enabled and the click came from another frame;
  // null means open near the click.
  val redirected = context.mainFrame.takeIf { redirectToMainFrame }
  return when (mode) {
    ChatLinkPlacementMode.CURRENT_FRAME -> context.tabPlacement(redirected)
    ChatLinkPlacementMode.SPLIT -> context.splitPlacement(redirected) ?: context.tabPlacement(redirected)
    // IDE_MAIN_FRAME ignores the redirect setting; when the click is already in the main frame,
    // mainFrame is null and this falls back to the clicked window.
    ChatLinkPlacementMode.IDE_MAIN_FRAME -> context.tabPlacement(context.mainFrame)
    ChatLinkPlacementMode.ADAPTIVE -> context.adaptivePlacement(redirected, adaptiveSplitWidthOverride ?: adaptiveSplitWidth(), alternative = false)
    ChatLinkPlacementMode.ADAPTIVE_ALTERNATIVE -> context.adaptivePlacement(redirected, adaptiveSplitWidthOverride ?: adaptiveSplitWidth(), alternative = true)
  }
}

/**
 * With no frame: a tab in the clicked window, or LinkOpenTarget.currentFrame when there is no
 * window. With a frame: the main frame's window, which may be null, and that frame is raised.
 */
private fun ChatLinkPlacementContext.tabPlacement(frame: IdeFrame?): LinkOpenTarget =
  if (frame == null) clickedWindow?.let { LinkOpenTarget(it) } ?: LinkOpenTarget.currentFrame
  else LinkOpenTarget(mainFrameWindow, raisedFrame = frame)

private fun ChatLinkPlacementContext.splitPlacement(redirected: IdeFrame?): LinkOpenTarget? {
  // Null when the chosen window holds no tabs, which the callers turn into a tab placement.
  val window = if (redirected == null) clickedSplit else mainFrameSplit
  return window?.let { LinkOpenTarget(it, split = true, redirected) }
}

private fun ChatLinkPlacementContext.adaptivePlacement(
  redirected: IdeFrame?,
  adaptiveSplitWidth: Int,
  alternative: Boolean,
): LinkOpenTarget =
  adaptivePlacementMode(redirected, adaptiveSplitWidth)
    .let { if (alternative) alternativeTabPlacementMode(it) else it }
    .let {
      // adaptivePlacementMode yields only CURRENT_FRAME or SPLIT, and alternativeTabPlacementMode
      // swaps those two, so the error branch is reached by neither path here.
      when (it) {
        ChatLinkPlacementMode.CURRENT_FRAME -> tabPlacement(redirected)
        ChatLinkPlacementMode.SPLIT -> splitPlacement(redirected) ?: tabPlacement(redirected)
        ChatLinkPlacementMode.IDE_MAIN_FRAME,
        ChatLinkPlacementMode.ADAPTIVE,
        ChatLinkPlacementMode.ADAPTIVE_ALTERNATIVE,
          -> error("Adaptive placement resolved to $it")
      }
    }

/**
 * Uses the width of the window that will receive the link: the clicked one, or the main frame's
 * when redirected.
 */
@VisibleForTesting
fun ChatLinkPlacementContext.adaptivePlacementMode(redirected: IdeFrame?, adaptiveSplitWidth: Int): ChatLinkPlacementMode =
  adaptivePlacementMode(
    targetWindowWidth = if (redirected == null) clickedWindowWidth else mainFrameWindowWidth,
    adaptiveSplitWidth = adaptiveSplitWidth,
  )

/**
 * Strict comparison: with a threshold of 700, a width of 1200 gives SPLIT, while 700 or an unknown
 * (null) width gives a tab.
 */
@VisibleForTesting
fun adaptivePlacementMode(targetWindowWidth: Int?, adaptiveSplitWidth: Int): ChatLinkPlacementMode =
  if (targetWindowWidth != null && targetWindowWidth > adaptiveSplitWidth) ChatLinkPlacementMode.SPLIT
  else ChatLinkPlacementMode.CURRENT_FRAME

/**
 * Swaps the two concrete results of the adaptive rule; any other mode is an error.
 */
private fun alternativeTabPlacementMode(mode: ChatLinkPlacementMode): ChatLinkPlacementMode = when (mode) {
  ChatLinkPlacementMode.CURRENT_FRAME -> ChatLinkPlacementMode.SPLIT
  ChatLinkPlacementMode.SPLIT -> ChatLinkPlacementMode.CURRENT_FRAME
  ChatLinkPlacementMode.IDE_MAIN_FRAME,
  ChatLinkPlacementMode.ADAPTIVE,
  ChatLinkPlacementMode.ADAPTIVE_ALTERNATIVE,
    -> error("No tab alternative for $mode")
}

/**
 * Uses the current UI theme's plain editor font, so the threshold grows with font size; at 8 px
 * per "o" it is 672 px.
 */
private fun adaptiveSplitWidth(): Int {
  val font = EditorColorsManager.getInstance().schemeForCurrentUITheme.getFont(EditorFontType.PLAIN)
  val metrics = FontInfo.getFontMetrics(font, FontInfo.getFontRenderContext(null))
  return metrics.stringWidth(ADAPTIVE_SPLIT_SAMPLE)
}

// Prefers the editor window from the data context, otherwise the current editor window.
private fun targetWindow(project: Project, dataContext: DataContext): EditorWindow? =
  dataContext.getData(EditorWindow.DATA_KEY)
  ?: FileEditorManagerEx.getInstanceEx(project).currentWindow

/**
 * Null both when the project has no frame and when the data context already names that frame.
 */
fun mainFrameTarget(project: Project, dataContext: DataContext): IdeFrame? {
  val frame = WindowManager.getInstance().getIdeFrame(project) ?: return null
  return frame.takeIf { dataContext.getData(IdeFrame.KEY) != it }
}

/**
 * Opens an on-disk chat link, file preview, or a generated [VirtualFile]; with [position] it also navigates once its tab exists.
 */
fun openFileIn(placement: LinkOpenTarget, project: Project, file: VirtualFile, position: OpenFileDescriptor?, view: ChatTargetView? = null) {
  // An explicit view wins; otherwise the file kind's preferred view, which may be null and leaves
  // the layout as opened.
  val shownAs = view ?: chatFileKindOf(file.name).preferredView()
  // Local HTML shown as rendered is opened as a web page from its URL instead of as a text file.
  val isHtmlPreview = chatFileKindOf(file.name) == ChatFileKind.LOCAL_HTML && shownAs == ChatTargetView.RENDERED
  if (isHtmlPreview) {
    openHyperlinkIn(placement, project, file.url, file.name)
    return
  }
  // Platform default: the descriptor's navigation opens the file, and the current window is then
  // assumed to hold it.
  if (placement.isPlatformDefault) {
    val descriptor = position ?: OpenFileDescriptor(project, file)
    descriptor.navigateAndRevealRenderedDocumentation(project)
    showFileAs(project, FileEditorManagerEx.getInstanceEx(project).currentWindow, file, shownAs)
    return
  }
  // Null when no split could be made; then neither navigation nor layout change happens.
  val window = place(placement,  project, file) ?: return
  // Navigation is deferred so it runs after the newly placed tab is shown.
  position?.apply { navigateWhenTabIsOpen(project) }
  showFileAs(project, window, file, shownAs)
}

/**
 * Opens [url] as a web page: in the platform's default place, or in a split at [placement].
 */
fun openHyperlinkIn(placement: LinkOpenTarget, project: Project, url: String, title: String = url) {
  // The HTML editor provider picks the place itself.
  if (placement.isPlatformDefault) {
    HTMLEditorProvider.openEditor(project, title, HTMLEditorProvider.Request.url(url))
    return
  }

  // The URL is wrapped in an HTML virtual file so it can be placed like any file; forceSplit is
  // passed on to EditorWindow.split.
  place(placement, project, htmlEditorFile(project, url, title), forceSplit = true)
}

/**
 * Opens [file] where [target] says, and returns the window that holds it afterwards.
 */
private fun place(target: LinkOpenTarget, project: Project, file: VirtualFile, forceSplit: Boolean = false): EditorWindow? {
  val manager = FileEditorManagerEx.getInstanceEx(project)

  val window =
    if (target.split) {
      val source = target.window ?: return null
      // Tab counts before the split tell a fresh window (absent from the map, so 0) from an
      // existing one that split returned, which keeps its own proportion.
      val beforeSplit = source.owner.windows.associateWith { it.tabCount }
      // If split yields no window, nothing is opened here and the caller gets null.
      val splitWindow = source.split(JSplitPane.HORIZONTAL_SPLIT, forceSplit, file, true) ?: return null
      // Proportion is adjusted only when the source sits directly in a Splitter.
      source.component.parent
        .let { it as? Splitter }
        ?.adjustInitialLinkSplit(source.component, splitWindow.component, beforeSplit[splitWindow] ?: 0)
      splitWindow
    }
    else {
      // A null window lets the manager choose; the result falls back to the manager's current
      // window.
      manager.openFile(file, FileEditorOpenRequest(target.window, requestFocus = true))
      target.window ?: manager.currentWindow
    }
  // Raised after opening so focus lands on the frame that now holds the link.
  target.raisedFrame?.let { ProjectUtil.focusProjectWindow(project, true) }
  return window
}

/**
 * Gives a freshly created side-by-side link split its initial proportion,
 * waiting for the splitter to be sized if it has no width yet.
 */
@VisibleForTesting
fun Splitter.adjustInitialLinkSplit(source: JComponent, target: JComponent, targetTabCount: Int) =
  if (targetTabCount != 0 || isVertical || firstComponent != source || secondComponent != target) Unit
  else if (applyProportion(source, target)) Unit
  else addComponentListener(object : ComponentAdapter() {
    // The listener removes itself once a proportion was applied or the layout no longer matches;
    // until then each resize retries.
    override fun componentResized(e: ComponentEvent) {
      if (applyProportion(source, target)) removeComponentListener(this)
    }
  })

/** Navigates to this position later on the EDT, after the tab being opened has been shown. */
private fun OpenFileDescriptor.navigateWhenTabIsOpen(project: Project) =
  ApplicationManager.getApplication().invokeLater(
    { navigateAndRevealRenderedDocumentation(project) },
    project.disposed,
  )

/* Navigates, then expands rendered documentation covering the target line and
   moves the caret there once the editor is loaded. */
private fun OpenFileDescriptor.navigateAndRevealRenderedDocumentation(project: Project) {
  // A negative line means there is no target line, so nothing beyond plain navigation happens.
  navigate(true)
  if (line < 0) return
  val manager = FileEditorManager.getInstance(project)
  // Continues only if the selected text editor shows this very file; otherwise navigation landed
  // elsewhere.
  val openedEditor = manager.selectedTextEditor ?: return
  if (openedEditor.virtualFile != file) return
  manager.runWhenLoaded(openedEditor) {
    // A negative column is clamped to 0.
    val logicalPosition = LogicalPosition(line, column.coerceAtLeast(0))
    // The caret is moved and centred again only after a folded documentation block was expanded,
    // since expanding changes the layout around the line.
    if (openedEditor.revealRenderedDocumentation(line)) {
      openedEditor.caretModel.moveToLogicalPosition(logicalPosition)
      openedEditor.scrollingModel.scrollToCaret(ScrollType.CENTER)
    }
  }
}

private fun Editor.revealRenderedDocumentation(line: Int): Boolean {
  // A line outside the document gives false without touching any item.
  if (line !in 0..<document.lineCount) return false
  return revealRenderedDocumentation(
    DocRenderItemManager.getInstance().getItems(this).orEmpty(),
    document.getLineStartOffset(line),
    document.getLineEndOffset(line),
  )
}

@VisibleForTesting
fun revealRenderedDocumentation(items: Collection<DocRenderItem>, lineStartOffset: Int, lineEndOffset: Int): Boolean {
  // Toggles the first folded rendered item overlapping the line.
  val item = items.firstOrNull { item ->
    item.foldRegion != null &&
      lineStartOffset < item.highlighter.endOffset &&
      lineEndOffset > item.highlighter.startOffset
  } ?: return false
  // Only one item is toggled even if several overlap. The overlap test is strict: an item ending
  // exactly at the line start does not count.
  item.toggle()
  return true
}

/**
 * A null view leaves the editor as it opened.
 */
private fun showFileAs(project: Project, window: EditorWindow?, file: VirtualFile, view: ChatTargetView?) {
  val layout = when (view) {
    null -> return
    ChatTargetView.RENDERED -> TextEditorWithPreview.Layout.SHOW_PREVIEW
    ChatTargetView.SOURCE -> TextEditorWithPreview.Layout.SHOW_EDITOR
  }
  // Only Markdown files have split editors to switch; other kinds return here.
  if (chatFileKindOf(file.name) != ChatFileKind.MARKDOWN) return
  if (window == null) {
    Logger.getInstance(MethodHandles.lookup().lookupClass())
      .info("Chat link left ${file.name} as it opened: no editor window received it")
    return
  }
  // Both exits are logged and leave the file in whatever layout it opened with.
  val composite = window.getComposite(file) ?: run {
    Logger.getInstance(MethodHandles.lookup().lookupClass())
      .warn("Chat link left ${file.name} as it opened: the window it was placed in holds no tab for it")
    return
  }
  // Waits for the tab's editors, then switches its split editors to the requested layout on the EDT.
  project.service<AirNavigationScope>().launch {
    // Waits at most EDITOR_OPEN_WAIT; a null result means the wait timed out.
    val ready = withTimeoutOrNull(EDITOR_OPEN_WAIT) {
      composite.waitForAvailable()
    }
    if (ready == null) {
      Logger.getInstance(MethodHandles.lookup().lookupClass())
        .warn("Chat link left ${file.name} as it opened: its editor was still not available after $EDITOR_OPEN_WAIT")
      return@launch
    }
    withContext(Dispatchers.EDT) {
      // The tab may have been closed during the wait.
      if (composite.isDisposed) return@withContext
      composite.allEditors
        .mapNotNull { TextEditorWithPreview.getParentSplitEditor(it) }
        .forEach { it.showOnly(layout) }
    }
  }
}

// Switches this split editor to [layout], keeping its split orientation.
@VisibleForTesting
fun TextEditorWithPreview.showOnly(layout: TextEditorWithPreview.Layout) =
  setState(TextEditorWithPreview.MyFileEditorState(layout, null, null, isVerticalSplit))

/**
 * Upper bound on how long showFileAs waits for a tab's editors.
 */
private val EDITOR_OPEN_WAIT = 5.seconds

/**
 * Takes the first EditorsSplitters found in the frame's component tree and its current window;
 * null if none is found.
 */
private fun editorWindow(frame: IdeFrame): EditorWindow? =
  UIUtil.findComponentOfType(frame.component, EditorsSplitters::class.java)?.currentWindow

/**
 * Width of the whole splitters container, so the adaptive rule sees the full editor area rather
 * than one pane.
 */
private val EditorWindow.ownerSplittersWidth: Int
  get() = owner.size.width

/**
 * Wraps [url] into a virtual file that the HTML editor opens as a web preview.
 */
private fun htmlEditorFile(project: Project, url: String, title: String): VirtualFile {
  val request = HTMLEditorProvider.Request.url(url)
  return HTMLVirtualFile.createFile(project, title, request, WebPreviewFileType.INSTANCE, false)
}

/**
 * True when the proportion was set, or when the layout is not the expected horizontal
 * source-then-target pair so there is nothing to do; false only while the usable width is not
 * positive, which makes the caller wait for a resize.
 */
private fun Splitter.applyProportion(source: JComponent, target: JComponent): Boolean {
  if (isVertical || firstComponent != source || secondComponent != target) return true
  // Usable width excludes insets and the divider. The source side gets at least 20% or 280 scaled
  // pixels: at 1000 px 280/1000 = 0.28, at 2000 px 0.14 rises to 0.2, all clamped to the
  // splitter's limits.
  return insets.let { width - it.left - it.right - dividerWidth }
    .takeIf { it > 0 }?.let { width ->
      proportion = maxOf(0.2f, JBUI.scale(280).toFloat() / width).coerceIn(minimumProportion, maximumProportion)
    } != null
}
