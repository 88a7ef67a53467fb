/*
 * Builds the right-click menus for links shown in chat markdown. Each builder assembles an action
 * group for one kind of target, and createChatLinkPopupMenu turns any such group into a Swing
 * popup tied to the clicked component. File menus choose their open actions by target type and
 * file kind, then add an "open in" group, reveal actions when the target supports them, and an
 * optional registered group. Every builder ends its list with the copy-link action.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown

import com.intellij.air.frontend.session.ui.AGENT_THREADS_LINKED_FILE_PATH
import com.intellij.air.frontend.session.view.gui.ui.actions.DumbAwareDefaultActionGroup
import com.intellij.air.frontend.session.view.gui.ui.settings.AirDiffEntriesViewMode
import com.intellij.air.frontend.session.view.gui.ui.settings.AirLocalHtmlFileDefaultViewMode
import com.intellij.air.frontend.session.view.gui.ui.settings.AirMarkdownFileDefaultViewMode
import com.intellij.air.frontend.session.view.gui.ui.settings.AirThreadGuiSettings
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiInterfaceBundle
import com.intellij.icons.AllIcons
import com.intellij.ide.DataManager
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CustomizedDataContext
import com.intellij.openapi.actionSystem.Separator
import com.intellij.openapi.ide.CopyPasteManager
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.util.SystemInfoRt
import javax.swing.JComponent
import javax.swing.JPopupMenu

/**
 * Menu for a diff report: one diff action, a separator, then copy.
 */
internal fun chatReportDiffActionGroup(target: ChatReportDiffTarget): ActionGroup =
  DumbAwareDefaultActionGroup(listOf(
    object : DumbAwareAction(showDiffText(), null, AllIcons.Actions.Diff) {
      // Update runs on a background thread and reads only the event's project and
      // target.canShowDiff.
      override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

      override fun update(e: AnActionEvent) {
        // Disabled when the event carries no project or when the target reports that no diff can
        // be shown.
        e.presentation.isEnabled = e.project != null && target.canShowDiff
      }

      override fun actionPerformed(e: AnActionEvent) {
        // Does nothing if the project is gone by the time the action is invoked.
        target.showDiff(e.project ?: return)
      }
    },
    Separator(),
    copyChatLinkAction(target),
  ))

/**
 * The same function serves every group built here; only the data context given to the actions
 * differs.
 */
internal fun createChatLinkPopupMenu(
  component: JComponent,
  target: ChatLinkPopupTarget,
  group: ActionGroup,
): JPopupMenu {
  val popupMenu = ActionManager.getInstance().createActionPopupMenu("popup", group)
  val linkedFilePath = target.linkedFilePath
  // Without a linked path, the actions read their data from the component. With one, they get a
  // snapshot of the component's context plus AGENT_THREADS_LINKED_FILE_PATH, so the actions from
  // the linked-file group can read the path.
  if (linkedFilePath == null) {
    popupMenu.setTargetComponent(component)
  }
  else {
    popupMenu.setDataContext {
      CustomizedDataContext.withSnapshot(DataManager.getInstance().getDataContext(component)) { sink ->
        sink[AGENT_THREADS_LINKED_FILE_PATH] = linkedFilePath
      }
    }
  }
  return popupMenu.component
}

/**
 * Menu for hyperlinks: open in the IDE browser (mode null), open in the external browser, the
 * "open in" group including its best action, then copy.
 */
internal fun chatLinkActionGroup(target: ChatHyperlinkTarget): ActionGroup =
  DumbAwareDefaultActionGroup(listOf(
    OpenChatTargetAction(target, mode = null, text = ideBrowserText(), icon = AllIcons.Actions.Show),
    OpenChatTargetInExternalBrowserAction(target),
    Separator(),
    ChatOpenInGroup(includeBestAction = true),
    Separator(),
    copyChatLinkAction(target),
  ))

/**
 * Looked up by linkedFileActionGroup; if no action is registered under this id, or it is not an
 * ActionGroup, file menus simply omit it.
 */
internal const val LINKED_FILE_ACTIONS_GROUP_ID = "AgentThreads.LinkedFileActions"

internal fun chatFileActionGroup(target: ChatLinkTarget): ActionGroup {
  // Directories are diverted first, so they never receive open-file or default-view actions.
  if (target is ChatDirectoryTarget) return chatDirectoryActionGroup(target)

  val actions = ArrayList<AnAction>()
  actions.addAll(openChatFileActions(target))
  actions += Separator()
  // Unlike the hyperlink menu, this passes includeBestAction = false. For plain files the extra
  // default-view actions are an empty list.
  actions += ChatOpenInGroup(includeBestAction = false, additionalActions = defaultViewSelectionActions(target))
  actions += Separator()
  // Reveal and file-manager entries appear only for targets that implement ChatRevealableTarget.
  if (target is ChatRevealableTarget) {
    actions += RevealChatFileInProjectAction(target)
    actions += OpenChatTargetInFileManagerAction(target)
  }
  // The registered group sits directly before copy, with no separator between them.
  linkedFileActionGroup()?.let(actions::add)
  actions += copyChatLinkAction(target)
  return DumbAwareDefaultActionGroup(actions)
}

/**
 * Directory menu: reveal, file manager, copy, with no separators.
 */
internal fun chatDirectoryActionGroup(target: ChatDirectoryTarget): ActionGroup =
  DumbAwareDefaultActionGroup(listOf(
    RevealChatFileInProjectAction(target),
    OpenChatTargetInFileManagerAction(target),
    copyChatLinkAction(target),
  ))

internal fun chatCommitActionGroup(target: ChatCommitTarget): ActionGroup =
  DumbAwareDefaultActionGroup(listOf(
    ShowChatCommitInLogAction(target),
    Separator(),
    copyChatLinkAction(target),
  ))

/**
 * Branch order matters. A ChatDiffEntryTarget is matched before fileKind is checked, so a diff
 * entry for a markdown file gets "show diff" and "open file", not preview and source.
 */
private fun openChatFileActions(target: ChatLinkTarget): List<AnAction> {
  return when {
    target is ChatDiffEntryTarget ->
      listOf(
        ShowChatDiffEntryAction(target),
        OpenChatTargetAction(target, mode = ChatTargetView.SOURCE, text = openFileText(), icon = AllIcons.Actions.MenuOpen),
      )
    target.fileKind == ChatFileKind.MARKDOWN ->
      listOf(
        OpenChatTargetAction(
          target,
          ChatTargetView.RENDERED,
          ThreadGuiInterfaceBundle.message("thread.gui.links.open.preview"),
          AllIcons.Actions.PreviewDetails,
        ),
        OpenChatTargetAction(target, ChatTargetView.SOURCE, openSourceText(), AllIcons.Actions.MenuOpen),
      )
    // listOfNotNull drops the external-browser entry when the target is not a ChatBrowsableTarget,
    // leaving two actions instead of three.
    target.fileKind == ChatFileKind.LOCAL_HTML ->
      listOfNotNull(
        OpenChatTargetAction(target, ChatTargetView.RENDERED, ideBrowserText(), AllIcons.Actions.Show),
        OpenChatTargetAction(target, ChatTargetView.SOURCE, openSourceText(), AllIcons.Actions.MenuOpen),
        (target as? ChatBrowsableTarget)?.let(::OpenChatTargetInExternalBrowserAction),
      )
    else -> listOf(OpenChatTargetAction(target, mode = null, text = openFileText(), icon = AllIcons.Actions.MenuOpen))
  }
}

/**
 * Follows the same branch order as openChatFileActions. Each pair reads and writes one setting in
 * AirThreadGuiSettings and differs only in the mode it selects.
 */
private fun defaultViewSelectionActions(target: ChatLinkTarget): List<AnAction> {
  return when {
    target is ChatDiffEntryTarget ->
      listOf(
        DefaultViewSelectionAction(
          mode = AirDiffEntriesViewMode.DIFF_VIEWER,
          text = showDiffText(),
          getMode = AirThreadGuiSettings::diffEntriesViewMode,
          setMode = { settings, mode -> settings.diffEntriesViewMode = mode },
        ),
        DefaultViewSelectionAction(
          mode = AirDiffEntriesViewMode.SOURCE,
          text = openFileText(),
          getMode = AirThreadGuiSettings::diffEntriesViewMode,
          setMode = { settings, mode -> settings.diffEntriesViewMode = mode },
        ),
      )
    target.fileKind == ChatFileKind.MARKDOWN ->
      listOf(
        DefaultViewSelectionAction(
          mode = AirMarkdownFileDefaultViewMode.PREVIEW,
          text = ThreadGuiInterfaceBundle.message("thread.gui.links.open.preview"),
          getMode = AirThreadGuiSettings::markdownFileDefaultViewMode,
          setMode = { settings, mode -> settings.markdownFileDefaultViewMode = mode },
        ),
        DefaultViewSelectionAction(
          mode = AirMarkdownFileDefaultViewMode.SOURCE,
          text = openSourceText(),
          getMode = AirThreadGuiSettings::markdownFileDefaultViewMode,
          setMode = { settings, mode -> settings.markdownFileDefaultViewMode = mode },
        ),
      )
    target.fileKind == ChatFileKind.LOCAL_HTML ->
      listOf(
        DefaultViewSelectionAction(
          mode = AirLocalHtmlFileDefaultViewMode.RENDERED,
          text = ideBrowserText(),
          getMode = AirThreadGuiSettings::localHtmlFileDefaultViewMode,
          setMode = { settings, mode -> settings.localHtmlFileDefaultViewMode = mode },
        ),
        DefaultViewSelectionAction(
          mode = AirLocalHtmlFileDefaultViewMode.SOURCE,
          text = openSourceText(),
          getMode = AirThreadGuiSettings::localHtmlFileDefaultViewMode,
          setMode = { settings, mode -> settings.localHtmlFileDefaultViewMode = mode },
        ),
      )
    else -> emptyList()
  }
}

private fun openFileText(): String = ThreadGuiInterfaceBundle.message("thread.gui.links.open.file")

private fun openSourceText(): String = ThreadGuiInterfaceBundle.message("thread.gui.links.open.source")

/**
 * The message key is chosen on every call: one key on macOS, another on all other systems.
 */
internal fun openInFileManagerText(): String =
  ThreadGuiInterfaceBundle.message(
    if (SystemInfoRt.isMac) {
      "thread.gui.links.open.file.manager.mac"
    }
    else {
      "thread.gui.links.open.file.manager.other"
    },
  )

internal fun ideBrowserText(): String = ThreadGuiInterfaceBundle.message("thread.gui.links.open.mode.internal.browser")

internal fun adaptiveOpenModeText(): String = ThreadGuiInterfaceBundle.message("thread.gui.links.open.mode.adaptive")

internal fun showDiffText(): String = ThreadGuiInterfaceBundle.message("thread.gui.links.show.diff")

/**
 * Returns null when the registered action is missing or is not a group.
 */
private fun linkedFileActionGroup(): ActionGroup? =
  ActionManager.getInstance().getAction(LINKED_FILE_ACTIONS_GROUP_ID) as? ActionGroup

/**
 * Both the label and the copied text come from the target. textToCopy is read when the action
 * runs, not when the menu is built.
 */
private fun copyChatLinkAction(target: ChatLinkPopupTarget): AnAction =
  DumbAwareAction.create(target.copyActionText, AllIcons.Actions.Copy) {
    CopyPasteManager.copyTextToClipboard(target.textToCopy)
  }
