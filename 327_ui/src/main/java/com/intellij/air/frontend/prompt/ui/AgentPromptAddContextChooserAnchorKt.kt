/*
 * Chooses where the add-context chooser popup appears and shows it there. A non-empty action place
 * always means the current window; otherwise the project frame is used if it is showing and not
 * minimized, else the current window. Showing reports whether the popup actually became visible.
 */
@file:JvmName("AgentPromptAddContextChooserAnchorKt")

package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.api.AgentPromptInvocationData
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.JBPopup
import com.intellij.util.ui.UIUtil
import java.awt.Component
import java.awt.Frame

fun agentPromptAddContextChooserAnchor(
    invocationData: AgentPromptInvocationData,
    projectFrame: Component?,
): AgentPromptAddContextChooserAnchor =
    when {
        // Checked first, so an on-screen project frame is ignored whenever an action place is set.
        !invocationData.actionPlace.isNullOrEmpty() -> AgentPromptAddContextChooserAnchor.CurrentWindow
        projectFrame?.isOnScreen() == true -> AgentPromptAddContextChooserAnchor.ProjectFrame(projectFrame)
        else -> AgentPromptAddContextChooserAnchor.CurrentWindow
    }

fun showAgentPromptAddContextChooser(
    popup: JBPopup,
    anchor: AgentPromptAddContextChooserAnchor,
    project: Project,
): Boolean {
    when (anchor) {
        is AgentPromptAddContextChooserAnchor.ProjectFrame -> popup.showInCenterOf(anchor.frame)
        AgentPromptAddContextChooserAnchor.CurrentWindow -> popup.showCenteredInCurrentWindow(project)
    }

    // If showing failed to make the popup visible, it is cancelled and false is returned.
    if (popup.isVisible) return true

    popup.cancel()
    return false
}

/**
 * A Frame counts as off screen while its extended state has the ICONIFIED bit, even if UIUtil
 * calls it showing.
 */
private fun Component.isOnScreen(): Boolean =
    UIUtil.isShowing(this, false) && !(this is Frame && extendedState and Frame.ICONIFIED != 0)
