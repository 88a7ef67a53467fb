/*
 * Shows a list of message block routes as a vertical stack of panels and reuses components between
 * renders by route key. render first collects every key reachable through the routes and the
 * details nested in Working routes, then drops cache entries for other keys. It then resolves each
 * route to a cached or new component and reorders the children to match, repainting only when
 * something moved.
 */
package com.intellij.air.frontend.session.view.gui.ui.messages

import com.intellij.air.frontend.session.view.gui.ui.blocks.workflow.WorkflowView
import com.intellij.air.frontend.session.view.gui.ui.blocks.workflow.WorkingGroupView
import com.intellij.air.frontend.session.view.gui.ui.components.OpaquePanel
import com.intellij.air.frontend.session.view.gui.ui.factories.MessageBlockPanelFactory
import com.intellij.ui.components.panels.VerticalLayout
import java.awt.Dimension
import javax.swing.JComponent

internal class MessageBlocksView : OpaquePanel(VerticalLayout(10)) {

  private val componentCache = mutableMapOf<MessageBlockRouteKey, JComponent>()

  /**
   * Minimum height is pinned to the preferred height, so the stack is never squeezed vertically
   * below its content.
   */
  override fun getMinimumSize(): Dimension? =
    super.getMinimumSize().also { it.height = preferredSize.height }

  fun render(routes: List<MessageBlockRoute>) {
    val usedKeys = mutableSetOf<MessageBlockRouteKey>()
    routes.forEach { routeKeys(it, usedKeys) }
    componentCache.keys.retainAll(usedKeys)

    val desired = routes.map { resolve(it) }

    if (syncComponents(desired)) repaint()
  }

  private fun resolve(route: MessageBlockRoute): JComponent {
    val cached = componentCache[route.key]

    // If the cached component's type no longer fits the route kind under the same key, a new view
    // is built and replaces it.
    val component: JComponent = when (route) {
      is MessageBlockRoute.Single ->
        cached ?: MessageBlockPanelFactory.create(route.block)

      is MessageBlockRoute.Workflow ->
        (cached as? WorkflowView) ?: WorkflowView(route.viewModel)

      is MessageBlockRoute.Working ->
        (cached as? WorkingGroupView) ?: WorkingGroupView(route.viewModel)
    }

    componentCache[route.key] = component
    if (route is MessageBlockRoute.Working && component is WorkingGroupView) {
      // Nested details go through the same cache, which is why routeKeys also walks details;
      // otherwise their entries would be pruned and rebuilt on every render.
      component.updateDetails { route.details.map { resolve(it) } }
    }

    return component
  }

  private fun routeKeys(route: MessageBlockRoute, out: MutableSet<MessageBlockRouteKey>) {
    out.add(route.key)
    if (route is MessageBlockRoute.Working) {
      route.details.forEach { routeKeys(it, out) }
    }
  }

  // Reorders children to match the desired list, dropping extras; returns whether anything moved.
  private fun syncComponents(desired: List<JComponent>): Boolean {
    var changed = false

    desired.forEachIndexed { index, component ->
      if (index < componentCount && getComponent(index) === component) return@forEachIndexed

      // For example, children [A, B] with desired [B, A]: B is detached and reinserted at 0,
      // giving [B, A], and index 1 then matches.
      if (component.parent === this) {
        remove(component)
      }

      add(component, index)
      changed = true
    }

    while (componentCount > desired.size) {
      remove(componentCount - 1)
      changed = true
    }

    return changed
  }
}
