/*
 * Holds the open floating panel's kind, popup, owning project and the component focus is returned
 * to.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.JBPopup

import javax.swing.JComponent

internal class FloatingFrameShownPanel(@JvmField val kind: FloatingFramePanelKind, @JvmField val popup: JBPopup, @JvmField val project: Project, @JvmField val focusTarget: JComponent)
