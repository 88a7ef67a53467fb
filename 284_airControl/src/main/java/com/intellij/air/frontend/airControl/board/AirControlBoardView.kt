package com.intellij.air.frontend.airControl.board

import com.intellij.openapi.Disposable
import com.intellij.openapi.application.UI
import com.intellij.openapi.util.Disposer
import com.intellij.ui.components.JBPanelWithEmptyText
import java.awt.BorderLayout
import java.net.URI
import javax.swing.JComponent
import javax.swing.JPanel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Realizes an [AirControlBoardViewModel] as the board tool window tab: the board's server address
 * as an embedded browser, or, when there is no board to open, an empty-text message.
 */
class AirControlBoardView(private val viewModel: AirControlBoardViewModel) : Disposable {

  val component: JPanel = JPanel(BorderLayout())

  /** What the tab body should get keyboard focus on: the browser, or the message. */
  val preferredFocusedComponent: JComponent
    get() = browser?.component ?: messagePanel

  /** The board's browser. Reused while the board's address stays the same. */
  private var browser: AirControlBoardBrowser? = null

  /** The message shown when there's no board to open. */
  private val messagePanel = JBPanelWithEmptyText()

  init {
    // Collecting on the UI dispatcher, since show() changes Swing components. A StateFlow hands
    // over its current value first, so the tab is filled right away.
    viewModel.scope.launch(Dispatchers.UI) {
      viewModel.content.collect { show(it) }
    }
  }

  private fun show(content: AirControlBoardContent) {
    when (content) {
      is AirControlBoardContent.Board -> showBody(browserFor(content.address).component)
      is AirControlBoardContent.Message -> {
        // No board to open: show a message instead of a browser. Only the text changes on later
        // updates — the same panel stays in place.
        messagePanel.emptyText.text = content.text
        // The panel goes in before the browser is disposed, so the disposed browser's component is
        // already out of the tab.
        showBody(messagePanel)
        closeBrowser()
      }
    }
  }

  /** The browser for [address], reusing the current one when the address hasn't changed. */
  private fun browserFor(address: URI): AirControlBoardBrowser {
    val current = browser
    if (current != null && current.address == address) return current
    // A different address — recreate.
    closeBrowser()
    return AirControlBoardBrowser(address).also {
      // Children of the view, so a view that gets disposed takes its browser with it.
      Disposer.register(this, it)
      browser = it
    }
  }

  /** Closes the current browser, if any. */
  private fun closeBrowser() {
    // Disposing also takes it out of this view's disposable tree, so it won't be disposed a second
    // time along with the view.
    browser?.let { Disposer.dispose(it) }
    browser = null
  }

  /** Replaces the content of [component] with [body]. */
  private fun showBody(body: JComponent) {
    // Repeated messages reuse the same panel, so this skips removing and re-adding it.
    if (body.parent === component) return // already showing this body
    component.removeAll()
    component.add(body, BorderLayout.CENTER)
    component.revalidate()
    component.repaint()
  }

  override fun dispose() {
    // The browser is a child, so it's already disposing; just drop our reference.
    browser = null
    component.removeAll()
  }
}
