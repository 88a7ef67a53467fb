/*
 * Shows the Session View tab's popup menu and installs it on a component through a PopupHandler
 * mouse listener. Each request resolves the tab's session target, checks that the frontend's
 * discovered sessions contain it, and then shows the registered action group at the click point.
 * If any step fails, no menu is shown.
 */
package com.intellij.air.thread.view

import com.intellij.air.frontend.session.state.SessionDiscoveryState
import com.intellij.air.frontend.session.state.resolveEditorTabSessionTarget
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionPlaces
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.project.Project
import com.intellij.ui.PopupHandler
import java.awt.Component
import javax.swing.JComponent

private val LOG = Logger.getInstance(AgentThreadViewVirtualFile::class.java)

internal fun showAgentSessionViewPopupMenu(project: Project, file: AgentThreadViewVirtualFile, component: Component, x: Int, y: Int) {
    // No menu for a component that is not on screen.
    if (!component.isShowing) return
    // Context and target are resolved on every request, so the menu follows the file's current
    // session.
    val context = file.editorTabActionContext(project) ?: return
    val target = context.resolveEditorTabSessionTarget() ?: return
    // No menu when the frontend does not know the tab's session.
    if (SessionDiscoveryState.getInstance().sessions.value.getSession(target.sessionId) == null) {
        LOG.debug { "No session menu for the Session View tab ${file.tabKey}: the frontend does not know its session" }
        return
    }
    val actionManager = ActionManager.getInstance()
    // The as? cast makes an unregistered id, or an action that is not a group, end the call with
    // no menu.
    val group = actionManager.getAction("AgentThreads.SessionView.Popup") as? ActionGroup ?: return
    actionManager.createActionPopupMenu(ActionPlaces.EDITOR_POPUP, group).component.show(component, x, y)
}

/**
 * Shows the Session View popup menu for [file] when a popup is requested on [component].
 */
internal fun installAgentSessionViewPopupHandler(project: Project, file: AgentThreadViewVirtualFile, component: JComponent) {
    // invokePopup receives the event's component, and that component, not the installed one, is
    // where the menu appears.
    component.addMouseListener(object : PopupHandler() {
        override fun invokePopup(comp: Component, x: Int, y: Int) {
            showAgentSessionViewPopupMenu(project, file, comp, x, y)
        }
    })
}
