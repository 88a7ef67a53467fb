package com.intellij.air.frontend.genui.jcef

import com.intellij.air.frontend.genui.AgentSessionGenUiRenderer
import com.intellij.air.frontend.genui.AgentSessionGenUiRendererState
import com.intellij.openapi.application.EDT
import com.intellij.openapi.util.Disposer
import com.intellij.util.ui.update.UiNotifyConnector
import java.awt.BorderLayout
import javax.swing.JComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * A renderer that wraps [AgentSessionGenUiDocumentPresenter]: it adds a [header] built from the presenter's view
 * model and shows the document body in [component] while the view model asks for it.
 */
internal class AgentSessionGenUiRendererImpl(
  private val presenter: AgentSessionGenUiDocumentPresenter,
  override val component: JComponent,
  private val scope: CoroutineScope,
) : AgentSessionGenUiRenderer {

  /**
   * viewModel is a getter over presenter with no backing field, so using it here before its
   * declaration is fine.
   */
  override val header: JComponent = AgentSessionGenUiHeaderView(
    viewModel = viewModel,
    navigator = presenter,
    toolbarPlace = "AgentSessionGenUi.PaneToolbar",
    scope = scope,
  )

  init {
    // The presenter is disposed together with this renderer.
    Disposer.register(this, presenter)
    UiNotifyConnector.doWhenFirstShown(header, presenter::applyEditorPlacementOnFirstShow, parentDisposable = this)
    // Set at once so the first layout matches; the collector below replays the current value and
    // attaches the document.
    component.isVisible = viewModel.bodyVisibleInSessionView.value
    // Collected on the EDT so the Swing mutations in showBody run there.
    scope.launch(Dispatchers.EDT) { viewModel.bodyVisibleInSessionView.collect { showBody(it) } }
  }

  private val viewModel: AgentSessionGenUiViewModel
    get() = presenter.viewModel

  override val state: StateFlow<AgentSessionGenUiRendererState>
    get() = viewModel.rendererState

  override fun select(viewId: String?) {
    viewModel.select(viewId)
  }

  override fun requestFocus() {
    presenter.requestFocus()
  }

  override fun dispose() {
    // Stops the body collector; the header was given this same scope.
    scope.cancel()
  }

  /**
   * Adds the document to the component or removes it, and shows or hides the component; the parent is
   * revalidated when the visibility changes.
   */
  private fun showBody(visible: Boolean) {
    val document = presenter.documentComponent
    if (visible) {
      if (document.parent !== component) {
        component.add(document, BorderLayout.CENTER)
      }
    }
    else if (document.parent === component) {
      component.remove(document)
    }
    // Only a visibility flip changes the parent's layout, so the parent is revalidated just then.
    if (component.isVisible != visible) {
      component.isVisible = visible
      val parent = component.parent
      if (parent != null) {
        parent.revalidate()
        parent.repaint()
      }
    }
    component.revalidate()
    component.repaint()
  }
}
