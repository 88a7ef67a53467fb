package com.intellij.air.frontend.openui.jcef

import com.intellij.air.frontend.openui.AgentSessionOpenUiRenderer
import com.intellij.air.frontend.openui.AgentSessionOpenUiRendererState
import com.intellij.openapi.application.UI
import com.intellij.openapi.util.Disposer
import java.awt.BorderLayout
import javax.swing.JComponent
import javax.swing.JPanel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Component half of the Session View renderer: a container for the presenter's document plus a header strip.
 * Disposing the renderer disposes the presenter and cancels the presentation scope.
 */
internal class AgentSessionOpenUiRendererImpl(
  private val presenter: AgentSessionOpenUiDocumentPresenter,
  private val scope: CoroutineScope,
) : AgentSessionOpenUiRenderer {
  private val viewModel: AgentSessionOpenUiViewModel
    get() = presenter.viewModel

  /**
   * Starts empty; showBody adds the presenter's document once the body is visible.
   */
  override val component: JComponent = JPanel(BorderLayout())

  override val header: JComponent = AgentSessionOpenUiHeaderView(
    viewModel = viewModel,
    presenter = presenter,
    actionPlace = "AgentSessionOpenUi.PaneToolbar",
    parentScope = scope,
  )

  override val state: StateFlow<AgentSessionOpenUiRendererState>
    get() = viewModel.rendererState

  init {
    // The presenter is a child disposable, so disposing this renderer disposes it too.
    Disposer.register(this, presenter)
    // Settle the initial body visibility before the first paint.
    component.isVisible = viewModel.bodyVisibleInSessionView.value
    // Follow later body visibility changes on the UI dispatcher.
    scope.launch(Dispatchers.UI) {
      // A StateFlow emits its current value first, so this also attaches the document at start-up.
      viewModel.bodyVisibleInSessionView.collect { showBody(it) }
    }
  }

  override fun select(viewId: String?) {
    viewModel.select(viewId)
  }

  override fun requestFocus() {
    presenter.requestFocus()
  }

  override fun dispose() {
    // Stops the visibility collector and any work the header launched in this scope; the presenter
    // goes through the registration in init.
    scope.cancel()
  }

  private fun showBody(visible: Boolean) {
    val document = presenter.documentComponent
    if (visible) {
      // Reparent the document back from wherever it currently is.
      if (document.parent != component) component.add(document, BorderLayout.CENTER)
    }
    else if (document.parent === component) {
      // Detach before making the empty container non-visible.
      component.remove(document)
    }
    // Propagate a container height change to the parent only when visibility actually toggles.
    if (component.isVisible != visible) {
      component.isVisible = visible
      component.parent?.let {
        it.revalidate()
        it.repaint()
      }
    }
    // Runs on every call, so the container lays out again even when visibility did not toggle,
    // such as after re-adding the document.
    component.revalidate()
    component.repaint()
  }
}
