/*
 * Opens a non-modal dialog that hosts the showcase panel. The panel is registered on the dialog's
 * disposable, so it is disposed when the dialog is. When the base class has no stored size or
 * location, the dialog covers the screen rectangle of its window.
 */
package com.intellij.air.frontend.session.view.gui.showcase

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.util.Disposer
import com.intellij.ui.ScreenUtil
import com.intellij.util.ui.JBUI
import java.awt.Dimension
import java.awt.Point
import java.awt.Rectangle
import javax.swing.Action
import javax.swing.JComponent

internal class AirUiShowcaseDialog(private val project: Project) : DialogWrapper(project, false) {
  init {
    title = AirUiShowcaseBundle.message("showcase.dialog.title")
    isModal = false
    // Must run last so that the title and modality are set before createCenterPanel builds the
    // panel.
    init()
  }

  override fun createCenterPanel(): JComponent {
    val panel = AirUiShowcasePanel(project).also { Disposer.register(disposable, it) }
    // The minimum size is scaled, so it grows on high-DPI screens.
    return panel.component.also { it.minimumSize = Dimension(JBUI.scale(640), JBUI.scale(420)) }
  }

  override fun getInitialSize(): Dimension? {
    return super.getInitialSize() ?: screenArea()?.size
  }

  override fun getInitialLocation(): Point? {
    return super.getInitialLocation() ?: screenArea()?.location
  }

  override fun createActions(): Array<Action> = arrayOf(okAction)

  private fun screenArea(): Rectangle? {
    // Returns null when the window does not exist yet or its screen rectangle is empty, so the
    // base behaviour is kept.
    return window?.let { ScreenUtil.getScreenRectangle(it) }?.takeUnless { it.isEmpty }
  }
}
