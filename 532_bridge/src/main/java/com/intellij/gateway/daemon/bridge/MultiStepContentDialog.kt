/*
 * A non-modal dialog whose single center panel is swapped in place for each step, with no buttons
 * and no south panel. It notifies its owner when disposed and closes itself when the Gateway UI
 * resets.
 */
package com.intellij.gateway.daemon.bridge

import com.intellij.openapi.rd.createLifetime
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.util.Disposer
import com.intellij.util.ui.JBUI
import com.jetbrains.gateway.api.GatewayUI
import java.awt.BorderLayout
import java.awt.Component
import javax.swing.Action
import javax.swing.JComponent
import javax.swing.JPanel

internal class MultiStepContentDialog(parent: Component, onDisposed: () -> Unit) :
  DialogWrapper(null, parent, true, IdeModalityType.MODELESS) {

  private val contentPanel = JPanel(BorderLayout())

  init {
    // Registered before init, so the owner's reference is cleared however the dialog ends.
    Disposer.register(disposable) {
      onDisposed()
    }
    isModal = false
    init()

    rootPane.preferredSize = JBUI.size(800, 650)

    val gatewayUi = GatewayUI.getInstance()

    gatewayUi.onReset(disposable.createLifetime()) {
      close(CANCEL_EXIT_CODE)
    }
  }

  override fun createCenterPanel(): JComponent {
    return contentPanel
  }

  fun showContent(content: Component) {
    contentPanel.removeAll()
    contentPanel.add(content)
    contentPanel.revalidate()
    contentPanel.repaint()
    // Only the first call shows the window; later calls just replace the content of the dialog
    // that is already visible.
    if (window?.isShowing != true) {
      show()
    }
  }

  override fun createActions(): Array<Action> {
    return arrayOf()
  }

  override fun createSouthPanel(): JComponent? {
    return null
  }
}
