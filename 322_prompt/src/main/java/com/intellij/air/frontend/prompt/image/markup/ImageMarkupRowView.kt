/*
 * Wraps an image-markup toolbar, built from a row choice's swatches, in a popup that cannot be
 * moved or resized and cancels on an outside click. Callers show it either under a button or at
 * the best position for a data context, then close it by cancelling that popup.
 */
package com.intellij.air.frontend.prompt.image.markup

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.ui.popup.JBPopup
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.util.ui.JBUI
import java.awt.BorderLayout
import javax.swing.JComponent
import javax.swing.JPanel

/**
 * A toolbar row in a popup, anchored to a tool button, or placed by the [DataContext]
 * when there is no button.
 */
internal class ImageMarkupRowView(choice: ImageMarkupRowChoice) : JPanel(BorderLayout()) {
  private val popup: JBPopup
  /**
   * Anchor from the last show call, or null when the popup was placed by the data context.
   */
  var button: JComponent? = null
    private set

  init {
    isOpaque = false
    isFocusable = true
    border = JBUI.Borders.empty(4)
    // The row passes itself to the swatches so their actions can close this popup after a pick.
    add(imageMarkupToolbar(choice.swatches(this), this).component, BorderLayout.CENTER)
    // The panel is both the content and the preferred focus component, so focus lands on it when
    // the popup opens.
    popup = JBPopupFactory.getInstance().createComponentPopupBuilder(this, this)
      .setFocusable(true)
      .setRequestFocus(true)
      .setCancelOnClickOutside(true)
      .setMovable(false)
      .setResizable(false)
      .createPopup()
  }

  fun showUnderneathOf(button: JComponent?, dataContext: DataContext) {
    this.button = button
    if (button != null) popup.showUnderneathOf(button) else popup.showInBestPositionFor(dataContext)
  }

  fun close() {
    popup.cancel()
  }
}
