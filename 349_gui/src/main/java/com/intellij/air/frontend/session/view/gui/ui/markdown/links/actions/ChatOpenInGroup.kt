/*
 * Builds the popup submenu where the user picks how chat links and files open. It holds an
 * optional pair of browser choices, then three layout modes plus a main-window toggle, then any
 * view actions the caller passes in. The children are fixed once in the constructor, while the
 * group's visibility is recomputed on each update from the chat layout setting.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown.links.actions

import com.intellij.air.frontend.core.settings.AirThreadChatSettings
import com.intellij.air.frontend.core.settings.opensChatInToolWindow
import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.air.frontend.session.view.gui.ui.settings.AirThreadFileAndLinksOpenMode
import com.intellij.air.frontend.session.view.gui.ui.settings.AirThreadLinksOpenMode
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.components.service
import com.intellij.openapi.project.DumbAware

internal class ChatOpenInGroup(offersBrowserChoice: Boolean, defaultViewActions: List<AnAction> = emptyList()) : DefaultActionGroup(ThreadGuiBundle.message("thread.gui.links.open.in"), emptyList()),
    DumbAware {
    init {
        isPopup = true

        // The browser choices come first, and they and their separator are added only when the
        // caller offers them.
        if (offersBrowserChoice) {
            add(InternalBrowserSelectionAction(AirThreadLinksOpenMode.EXTERNAL_BROWSER, ThreadGuiBundle.message("thread.gui.links.open.mode.external.browser")))
            add(InternalBrowserSelectionAction(AirThreadLinksOpenMode.INTERNAL_BROWSER, ideBrowserText()))
            addSeparator()
        }

        add(LinksOpenModeSelectionAction(AirThreadFileAndLinksOpenMode.NEW_TAB, ThreadGuiBundle.message("thread.gui.links.open.mode.same.frame")))
        add(LinksOpenModeSelectionAction(AirThreadFileAndLinksOpenMode.SPLIT, ThreadGuiBundle.message("thread.gui.links.open.mode.split")))
        add(LinksOpenModeSelectionAction(AirThreadFileAndLinksOpenMode.ADAPTIVE, ThreadGuiBundle.message("thread.gui.links.open.mode.adaptive")))
        add(OpenChatLinksInMainWindowAction())

        // This separator is added only when view actions follow it, so the menu never ends with a
        // trailing separator.
        if (defaultViewActions.isNotEmpty()) {
            addSeparator()
            defaultViewActions.forEach(this::add)
        }
    }

    /**
     * BGT lets update read the settings service off the event dispatch thread.
     */
    override fun getActionUpdateThread() = ActionUpdateThread.BGT

    override fun update(e: AnActionEvent) {
        // Hidden while the chat layout mode opens chat in the tool window.
        val presentation = e.getPresentation()
        presentation.setEnabledAndVisible(!service<AirThreadChatSettings>().chatLayoutMode.opensChatInToolWindow)
    }
}
