/*
 * Resolves where a link clicked in the chat should open. A placement choice becomes a
 * ChatLinkPlacementMode, either forced or taken from the GUI settings. placementOf then records
 * the editor state: the main frame target and its current window, the data-context or current
 * window, whether they have tabs, and their splitter widths. That state goes to the overload that
 * takes a ChatLinkPlacementContext. Settings are read on every call.
 */
@file:JvmName("LinkOpenTargetKt")

package com.intellij.air.frontend.session.view.gui.ui.markdown.links

import com.intellij.air.frontend.core.navigation.AirPlacementChoice
import com.intellij.air.frontend.core.settings.AirThreadChatSettings
import com.intellij.air.frontend.core.settings.opensChatInToolWindow
import com.intellij.air.frontend.session.view.gui.ui.settings.AirThreadFileAndLinksOpenMode
import com.intellij.air.frontend.session.view.gui.ui.settings.AirThreadGuiSettings
import com.intellij.air.frontend.session.view.gui.ui.settings.AirThreadLinksOpenMode
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.components.service
import com.intellij.openapi.fileEditor.ex.FileEditorManagerEx
import com.intellij.openapi.fileEditor.impl.EditorWindow
import com.intellij.openapi.fileEditor.impl.EditorsSplitters
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.IdeFrame
import com.intellij.openapi.wm.WindowManager
import com.intellij.util.ui.UIUtil
import org.jetbrains.annotations.VisibleForTesting

/**
 * A non-null forcedMode wins; otherwise the mode follows the current links-and-files setting.
 */
internal fun preferredLinkPlacement(project: Project, dataContext: DataContext, forcedMode: ChatLinkPlacementMode?): LinkOpenTarget {
  val mode = forcedMode ?: preferredPlacementMode()
  return placementOf(mode, project, dataContext)
}

/**
 * Every choice except ProjectFrame goes through the mode path; ProjectFrame ignores the data
 * context and raises the project's frame.
 */
internal fun linkPlacement(project: Project, dataContext: DataContext, choice: AirPlacementChoice): LinkOpenTarget {
  return when (choice) {
    AirPlacementChoice.Preferred, AirPlacementChoice.MainWindow -> preferredLinkPlacement(project, dataContext, forcedMode = choice.forcedMode())
    AirPlacementChoice.Alternate -> preferredLinkPlacement(project, dataContext, forcedMode = choice.forcedMode())
    AirPlacementChoice.ProjectFrame -> LinkOpenTarget.inFrameOf(project)
  }
}

/**
 * Preferred and ProjectFrame yield null, so the caller falls back to the settings; Alternate
 * inverts the setting, e.g. NEW_TAB becomes SPLIT.
 */
internal fun AirPlacementChoice.forcedMode(): ChatLinkPlacementMode? =
  when (this) {
    AirPlacementChoice.Preferred, AirPlacementChoice.ProjectFrame -> null
    AirPlacementChoice.Alternate -> altClickPlacementMode()
    AirPlacementChoice.MainWindow -> ChatLinkPlacementMode.IDE_MAIN_FRAME
  }

private fun preferredPlacementMode(): ChatLinkPlacementMode =
  when (AirThreadGuiSettings.getInstance().linksAndFilesOpenMode) {
    AirThreadFileAndLinksOpenMode.NEW_TAB -> ChatLinkPlacementMode.CURRENT_FRAME
    AirThreadFileAndLinksOpenMode.SPLIT -> ChatLinkPlacementMode.SPLIT
    AirThreadFileAndLinksOpenMode.ADAPTIVE -> ChatLinkPlacementMode.ADAPTIVE
  }

/**
 * NEW_TAB and SPLIT trade places relative to preferredPlacementMode, and ADAPTIVE maps to
 * ADAPTIVE_ALTERNATIVE.
 */
internal fun altClickPlacementMode(): ChatLinkPlacementMode =
  when (AirThreadGuiSettings.getInstance().linksAndFilesOpenMode) {
    AirThreadFileAndLinksOpenMode.NEW_TAB -> ChatLinkPlacementMode.SPLIT
    AirThreadFileAndLinksOpenMode.SPLIT -> ChatLinkPlacementMode.CURRENT_FRAME
    AirThreadFileAndLinksOpenMode.ADAPTIVE -> ChatLinkPlacementMode.ADAPTIVE_ALTERNATIVE
  }

internal fun opensPagesInInternalBrowser(): Boolean =
  AirThreadGuiSettings.getInstance().linksOpenMode == AirThreadLinksOpenMode.INTERNAL_BROWSER

private fun placementOf(mode: ChatLinkPlacementMode, project: Project, dataContext: DataContext): LinkOpenTarget {
  val mainFrameTarget = mainFrameTarget(project, dataContext)
  val mainWindow = mainFrameTarget?.editorWindow()
  // Windows with no open tabs stay in mainWindow and targetWindow, but their WithTabs variants
  // become null.
  val mainWindowWithTabs = mainWindow?.takeIf { it.tabCount > 0 }
  val targetWindow = targetWindow(project, dataContext)
  val targetWindowWithTabs = targetWindow?.takeIf { it.tabCount > 0 }
  // Splitter widths are null when the matching window is absent; chatInMainWindow is true whenever
  // the chat layout does not open in a tool window.
  return placementOf(
    mode = mode,
    context = ChatLinkPlacementContext(
      mainFrameTarget = mainFrameTarget,
      mainWindow = mainWindow,
      mainWindowWithTabs = mainWindowWithTabs,
      targetWindow = targetWindow,
      targetWindowWithTabs = targetWindowWithTabs,
      mainWindowSplittersWidth = mainWindow?.ownerSplittersWidth,
      targetWindowSplittersWidth = targetWindow?.ownerSplittersWidth,
      chatInMainWindow = !service<AirThreadChatSettings>().chatLayoutMode.opensChatInToolWindow,
    ),
    forceMainFrameForDetachedChat = AirThreadGuiSettings.getInstance().openLinkInMainWindowForDetachedChat,
  )
}

/**
 * Prefers the window carried by the data context and falls back to the project's current window;
 * null when neither exists.
 */
private fun targetWindow(project: Project, dataContext: DataContext): EditorWindow? =
  dataContext.getData(EditorWindow.DATA_KEY) ?: FileEditorManagerEx.getInstanceEx(project).currentWindow

internal fun mainFrameTarget(project: Project, dataContext: DataContext): IdeFrame? =
  mainFrameTarget(WindowManager.getInstance().getIdeFrame(project), dataContext)

/**
 * Identity check: null when the data context's frame is the project frame itself, otherwise the
 * project frame.
 */
@VisibleForTesting
internal fun mainFrameTarget(projectFrame: IdeFrame?, dataContext: DataContext): IdeFrame? =
  projectFrame?.takeIf { dataContext.getData(IdeFrame.KEY) !== it }

/**
 * Takes the current window of the first EditorsSplitters found in the frame's component tree; null
 * when there is none.
 */
@Suppress("UnstableApiUsage")
private fun IdeFrame.editorWindow(): EditorWindow? {
  val splitter = UIUtil.findComponentOfType(component, EditorsSplitters::class.java)
  return splitter?.currentWindow
}

/**
 * Width in pixels of the owning splitters, read at call time; zero before layout.
 */
@Suppress("DEPRECATION", "UnstableApiUsage")
internal val EditorWindow.ownerSplittersWidth: Int
  get() = owner.size.width
