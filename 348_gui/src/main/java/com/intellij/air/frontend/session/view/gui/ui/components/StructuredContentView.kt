/*
 * Hosts at most one rendered component for a structured content model and stays hidden while
 * nothing is shown. When the model and error flag are unchanged, update keeps the current
 * rendering. Otherwise it first lets the existing rendered content update in place, and only if
 * that fails disposes it and builds a new one through McpContentRenderers. The new component goes
 * inside a top-padded panel. The soft-wrap flag is pushed to whichever rendering is current.
 */
package com.intellij.air.frontend.session.view.gui.ui.components

import com.intellij.air.frontend.session.view.gui.mcp.render.McpContentRenderers
import com.intellij.air.frontend.session.view.gui.mcp.render.common.McpCopyContent
import com.intellij.air.frontend.session.view.gui.mcp.render.common.McpRenderedContent
import com.intellij.air.frontend.session.view.gui.mcp.render.common.StructuredContentRenderModel
import com.intellij.openapi.util.Disposer
import com.intellij.util.ui.JBUI
import java.awt.BorderLayout

internal open class StructuredContentView : OpaquePanel(BorderLayout()) {
  private var renderedContent: McpRenderedContent? = null
  private var renderedKey: RenderKey? = null

  var useSoftWraps: Boolean = true
    set(value) {
      if (field == value) {
        return
      }

      field = value
      renderedContent?.setUseSoftWraps(value)
      revalidate()
      repaint()
    }

  init {
    isVisible = false
  }

  fun update(
    content: StructuredContentRenderModel?,
    isError: Boolean,
    render: Boolean,
  ) {
    // A null model, or render = false, clears and hides the view.
    val nextKey = content?.let { RenderKey(it, isError) }
    if (!render || nextKey == null) {
      removeRenderedContent()
      return
    }

    if (nextKey == renderedKey && renderedContent != null) {
      return
    }

    // A true result means the rendering absorbed the new model in place. Null (nothing rendered)
    // or false falls through to a full rebuild.
    if (renderedContent?.update(nextKey.content, nextKey.isError) == true) {
      renderedKey = nextKey
      revalidate()
      repaint()
      return
    }

    removeRenderedContent()
    // If no renderer produces a component, the view stays empty and hidden with no key, so a later
    // call with the same model tries again.
    val rendered = McpContentRenderers.createComponent(nextKey.content, nextKey.isError) ?: return
    rendered.setUseSoftWraps(useSoftWraps)

    val renderedPanel = OpaquePanel(BorderLayout()).apply {
      border = JBUI.Borders.emptyTop(CONTENT_TOP_GAP)
      add(rendered.component, BorderLayout.CENTER)
    }
    renderedContent = rendered
    renderedKey = nextKey
    add(renderedPanel, BorderLayout.CENTER)
    isVisible = true
    revalidate()
    repaint()
  }

  fun copyContent(): McpCopyContent? {
    return renderedContent?.copyContent()
  }

  fun hasSoftWrapSupport(): Boolean {
    return renderedContent?.hasSoftWrapSupport() ?: false
  }

  internal fun releaseResources() {
    removeRenderedContent()
  }

  /**
   * Disposing here means a view that is re-added shows nothing until update is called again.
   */
  override fun removeNotify() {
    removeRenderedContent()
    super.removeNotify()
  }

  /**
   * Clearing the key as well as the content ensures the next update rebuilds instead of taking the
   * unchanged shortcut.
   */
  private fun removeRenderedContent() {
    removeAll()
    renderedContent?.let(Disposer::dispose)
    renderedContent = null
    renderedKey = null
    isVisible = false
  }

  private data class RenderKey(
    val content: StructuredContentRenderModel,
    val isError: Boolean,
  )

  private companion object {
    const val CONTENT_TOP_GAP = 6
  }
}
