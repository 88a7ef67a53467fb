package com.intellij.air.frontend.session.view.gui

import com.intellij.openapi.wm.impl.status.InfoAndProgressPanel
import com.intellij.ui.BalloonImpl
import java.awt.AWTEvent
import java.awt.Component
import java.awt.Window
import java.awt.event.ComponentEvent
import java.awt.event.WindowEvent
import javax.swing.JComponent
import javax.swing.JLayeredPane
import javax.swing.SwingUtilities

// True if the given frame appears anywhere in this window's owner chain.
internal fun Window.isOwnedBy(frame: Window): Boolean {
    // The walk starts at the direct owner, so a window does not count as owned by itself. It stops
    // when owner is null.
    return generateSequence(owner) { it.owner }.any { it === frame }
}

// Window opened/closed or component shown/hidden.
internal fun AWTEvent.isWindowVisibilityChange(): Boolean {
    return id == WindowEvent.WINDOW_OPENED || id == WindowEvent.WINDOW_CLOSED ||
        id == ComponentEvent.COMPONENT_SHOWN || id == ComponentEvent.COMPONENT_HIDDEN
}

// Returns the balloon content if this component hosts a fake progress balloon.
internal fun JComponent.progressBalloonContent(): JComponent? {
    val balloon = getClientProperty("Balloon.property") as? BalloonImpl ?: return null
    val content = balloon.content
    // Only balloons marked with FAKE_BALLOON count; other balloons return null.
    if (content.getClientProperty(InfoAndProgressPanel.FAKE_BALLOON) == null) return null
    return content
}

// Compares bounds in the layered pane's coordinate space.
internal fun JComponent.intersects(component: Component, layeredPane: JLayeredPane): Boolean {
    // A component with no parent has no position to convert.
    val parent = component.parent ?: return false
    // component.bounds are relative to its parent, so they are converted first. This component's
    // own bounds are used as they are.
    val componentBounds = SwingUtilities.convertRectangle(parent, component.bounds, layeredPane)
    return bounds.intersects(componentBounds)
}

/**
 * Marker objects with no value; they are matched only by identity.
 */
internal val HIDDEN_BY_AIR = Any()
internal val WORKAROUND_ACTIVE = Any()
