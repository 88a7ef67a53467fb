/*
 * Turns a structured content model into one Swing component plus a disposable that owns it. The
 * factory splits the model's parts into contexts. Each context is rendered by the first extension
 * that returns a component, and every Disposable found in the rendered trees is registered under
 * one parent disposable. Several results are stacked vertically. An updater is offered so later
 * content can replace the text in place when the shape allows.
 */
package com.intellij.air.frontend.session.view.gui.mcp.render

import com.intellij.air.frontend.session.view.gui.mcp.render.common.McpContentRenderContext
import com.intellij.air.frontend.session.view.gui.mcp.render.common.McpContentRenderContextFactory
import com.intellij.air.frontend.session.view.gui.mcp.render.common.McpRenderedContent
import com.intellij.air.frontend.session.view.gui.mcp.render.common.StructuredContentRenderModel
import com.intellij.air.frontend.session.view.gui.mcp.render.common.StructuredContentRenderPart
import com.intellij.air.frontend.session.view.gui.mcp.render.components.editor.McpEditorView
import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer
import com.intellij.util.ui.JBUI
import java.awt.Container
import javax.swing.BoxLayout
import javax.swing.JComponent
import javax.swing.JPanel

internal object McpContentRenderers {
  /**
   * Empty bottom border put on each part only when several parts are stacked.
   */
  private const val PART_GAP: Int = 6

  fun createComponent(content: StructuredContentRenderModel, isError: Boolean = false): McpRenderedContent? {
    val contexts = McpContentRenderContextFactory.create(content.parts, isError)
    return createContextsComponent(
      content = content,
      isError = isError,
      contexts = contexts,
    )
  }

  private fun createContextsComponent(
    content: StructuredContentRenderModel,
    isError: Boolean,
    contexts: List<McpContentRenderContext>,
  ): McpRenderedContent? {
    // Parent for every rendered Disposable; ownership passes to the caller through
    // McpRenderedContent, so it is disposed here on each path that returns nothing or throws.
    val disposable = Disposer.newDisposable("MCP rendered content")
    try {
      // Contexts that no renderer handles are dropped; registration happens as each component
      // renders, so a later failure still disposes earlier ones via the catch.
      val components = contexts.mapNotNull { render(it)?.also { component -> registerDisposableComponents(disposable, component) } }
      if (components.isEmpty()) {
        Disposer.dispose(disposable)
        return null
      }
      // One component is returned as is with its own border; three components become a vertical
      // panel, each left-aligned with its border replaced by a 6-unit bottom gap.
      val component = if (components.size == 1) {
        components.single()
      } else {
        JPanel().apply {
          isOpaque = false
          border = JBUI.Borders.empty()
          layout = BoxLayout(this, BoxLayout.Y_AXIS)
          components.forEach { part ->
            part.alignmentX = JComponent.LEFT_ALIGNMENT
            part.border = JBUI.Borders.emptyBottom(PART_GAP)
            add(part)
          }
        }
      }
      return McpRenderedContent(
        component = component,
        disposable = disposable,
        updater = createUpdater(content = content, isError = isError, components = components),
      )
    }
    catch (t: Throwable) {
      Disposer.dispose(disposable)
      throw t
    }
  }

  // In-place updates are only supported for a single text part shown in an editor view.
  private fun createUpdater(
    content: StructuredContentRenderModel,
    isError: Boolean,
    components: List<JComponent>,
  ): ((StructuredContentRenderModel, Boolean) -> Boolean)? {
    // Zero parts, several parts or a non-text part yield no updater.
    if (isError || content.parts.singleOrNull() !is StructuredContentRenderPart.Text) {
      return null
    }
    // The single rendered component must itself be the editor view, not a wrapper around it.
    val editor = components.singleOrNull() as? McpEditorView ?: return null
    // Returns true once the text is applied; false if the new content is an error or is no longer
    // exactly one text part.
    return { nextContent, nextIsError ->
      if (nextIsError) {
        false
      }
      else {
        val text = (nextContent.parts.singleOrNull() as? StructuredContentRenderPart.Text)?.value
        if (text != null) {
          editor.updateText(text)
          true
        }
        else {
          false
        }
      }
    }
  }

  private fun render(context: McpContentRenderContext): JComponent? {
    // Extensions are asked in list order and the first non-null result wins, so earlier extensions
    // shadow later ones.
    for (renderer in McpContentRenderer.EP_NAME.extensionList) {
      renderer.render(context)?.let { return it }
    }
    return null
  }

  /**
   * Depth-first walk of the component tree that registers each Disposable JComponent under the
   * parent.
   */
  private fun registerDisposableComponents(parent: Disposable, component: JComponent) {
    if (component is Disposable) {
      Disposer.register(parent, component)
    }
    component.components.forEach { child ->
      when (child) {
        is JComponent -> registerDisposableComponents(parent, child)
        is Container -> registerDisposableContainers(parent, child)
      }
    }
  }

  /**
   * Plain AWT containers are only walked, so Swing children nested under them are still reached.
   */
  private fun registerDisposableContainers(parent: Disposable, container: Container) {
    container.components.forEach { child ->
      when (child) {
        is JComponent -> registerDisposableComponents(parent, child)
        is Container -> registerDisposableContainers(parent, child)
      }
    }
  }
}
