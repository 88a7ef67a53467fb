package com.intellij.air.frontend.session.view.gui.ui.markdown

import com.intellij.air.frontend.session.view.gui.ui.settings.AirThreadFileAndLinksOpenMode
import com.intellij.air.frontend.session.view.gui.ui.settings.AirThreadLinksOpenMode
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiInterfaceBundle
import com.intellij.air.settings.AgentSettings
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.components.service
import com.intellij.openapi.project.DumbAware

/**
 * Submenu for choosing where agent-chat links open: in the external or the internal browser,
 * and -- for file links -- in a tab of the current window, in a split editor window, or in an
 * adaptively chosen window.
 *
 * [defaultViewActions] are appended below the open-mode choices.
 */
internal class ChatOpenInGroup(
  offersBrowserChoice: Boolean,
  defaultViewActions: List<AnAction> = emptyList(),
) : DefaultActionGroup(ThreadGuiInterfaceBundle.message("thread.gui.links.open.in"), emptyList()), DumbAware {
  init {
    isPopup = true
    // The browser entries come first and get their own separator, keeping them apart from the
    // file-open modes.
    if (offersBrowserChoice) {
      add(InternalBrowserSelectionAction(
        AirThreadLinksOpenMode.EXTERNAL_BROWSER,
        ThreadGuiInterfaceBundle.message("thread.gui.links.open.mode.external.browser"),
      ))
      add(InternalBrowserSelectionAction(
        AirThreadLinksOpenMode.INTERNAL_BROWSER,
        ideBrowserText(),
      ))
      addSeparator()
    }
    add(LinksOpenModeSelectionAction(
      AirThreadFileAndLinksOpenMode.NEW_TAB,
      ThreadGuiInterfaceBundle.message("thread.gui.links.open.mode.same.frame"),
    ))
    add(LinksOpenModeSelectionAction(
      AirThreadFileAndLinksOpenMode.SPLIT,
      ThreadGuiInterfaceBundle.message("thread.gui.links.open.mode.split"),
    ))
    add(LinksOpenModeSelectionAction(
      AirThreadFileAndLinksOpenMode.ADAPTIVE,
      adaptiveOpenModeText(),
    ))
    add(OpenChatLinksInMainWindowAction())
    // The separator is added only with default-view actions, so an empty list leaves no trailing
    // separator.
    if (defaultViewActions.isNotEmpty()) {
      addSeparator()
      defaultViewActions.forEach(::add)
    }
  }

  /**
   * update only reads a settings service, so it can run on the background thread.
   */
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) {
    // Hidden while chats open in the tool window.
    val settings = service<AgentSettings>()
    // Hidden and disabled while chats open in the tool window, since these choices then have no
    // effect on where links open.
    e.presentation.setEnabledAndVisible(!settings.openChatInToolWindow)
  }
}
