/*
 * Shows one rendered MCP structured payload inside a BorderLayout panel and hides itself whenever
 * nothing is rendered. Callers drive it through update. A RenderKey built from the content, error
 * flag and tool call decides whether to skip, patch the current renderer in place, or dispose it
 * and build a new component through McpContentRenderers. A supplied prepared payload is reused
 * only when it matches. The renderedContent and renderedKey fields are set and cleared together,
 * and removeRenderedContent is the teardown path used by both update and dispose.
 */
package com.intellij.air.frontend.session.view.gui.ui.components

import com.intellij.air.frontend.session.view.gui.image.copy.CopyContent
import com.intellij.air.frontend.session.view.gui.mcp.render.McpContentRenderers
import com.intellij.air.frontend.session.view.gui.mcp.render.api.McpMediaReader
import com.intellij.air.frontend.session.view.gui.mcp.render.api.McpToolCallSection
import com.intellij.air.frontend.session.view.gui.mcp.render.common.McpPreparedContent
import com.intellij.air.frontend.session.view.gui.mcp.render.common.McpRenderedContent
import com.intellij.air.frontend.session.view.gui.mcp.render.common.StructuredContentRenderModel
import com.intellij.air.frontend.session.view.gui.mcp.render.components.editor.EmbeddedEditorSurface
import com.intellij.air.frontend.session.view.gui.model.TranscriptReadiness
import com.intellij.air.frontend.session.view.gui.ui.scroll.TranscriptLazyContent
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.util.Disposer
import com.intellij.util.concurrency.ThreadingAssertions
import com.intellij.util.ui.JBUI
import java.awt.BorderLayout

/**
 * The generic MCP structured payload rendered directly in the transcript.
 */
open class StructuredContentView(
  readiness: TranscriptReadiness = TranscriptReadiness.REVEALED,
) : OpaquePanel(BorderLayout()), Disposable {
  /**
   * Handed to each renderer that update creates, carrying the readiness given at construction.
   */
  private val lazyContent = TranscriptLazyContent(readiness)
  private var renderedContent: McpRenderedContent? = null
  private var renderedKey: RenderKey? = null

  /** Whether the rendered content wraps long lines. */
  var useSoftWraps: Boolean = true
    set(value) {
      if (field == value) return
      field = value
      // Pushes the setting into the live renderer; renderers created later copy it in update.
      renderedContent?.useSoftWraps = value
      revalidate()
      repaint()
    }

  init {
    // Stays hidden until update adds a rendered component.
    isVisible = false
  }

  /**
   * Updates the rendered content. Returns early when the content signature is the same and the
   * component is already rendered.
   */
  fun update(
    content: StructuredContentRenderModel?,
    isError: Boolean,
    render: Boolean,
    prepared: McpPreparedContent? = null,
    mediaReader: McpMediaReader = McpMediaReader.NONE,
    toolCall: McpToolCallSection? = null,
  ) {
    // A null content gives a null key, which is handled the same as render being false.
    val key = content?.let { RenderKey(it, isError, toolCall) }
    if (!render || key == null) {
      removeRenderedContent()
      return
    }
    // Same content, error flag and tool call as the current render, so there is nothing to do.
    if (key == renderedKey && renderedContent != null) return
    // The existing renderer may take the new content in place; only content and error flag are
    // passed, and the key is replaced only when it returns true.
    if (renderedContent?.update(key.content, key.isError) == true) {
      renderedKey = key
      revalidate()
      repaint()
      return
    }

    removeRenderedContent()
    // A prepared payload built for other content or another error state is ignored, and the
    // payload is prepared again.
    val preparedContent = prepared
      ?.takeIf { it.isFor(key.content, key.isError) }
      ?: McpPreparedContent.prepare(key.content, key.isError)
    // If no renderer is produced, update returns with the view already cleared and hidden.
    val rendered = McpContentRenderers.createComponent(
      preparedContent,
      this,
      EmbeddedEditorSurface.findFontSize(this),
      lazyContent,
      mediaReader,
      toolCall,
    ) ?: return

    rendered.useSoftWraps = useSoftWraps
    // The host panel adds a scaled empty top border of CONTENT_TOP_GAP above the renderer's
    // component.
    val responseHost = OpaquePanel(BorderLayout()).apply {
      border = JBUI.Borders.emptyTop(CONTENT_TOP_GAP)
      add(rendered.component, BorderLayout.CENTER)
    }
    renderedContent = rendered
    renderedKey = key
    add(responseHost, BorderLayout.CENTER)
    isVisible = true
    revalidate()
    repaint()
  }

  fun copyContent(): CopyContent? = renderedContent?.copyContent()

  /** Contextual actions of the rendered content. */
  fun contentActions(): List<AnAction> = renderedContent?.actions() ?: emptyList()

  fun hasSoftWrapSupport(): Boolean = renderedContent?.hasSoftWrapSupport() ?: false

  private fun removeRenderedContent() {
    removeAll()
    // Clearing the key along with the renderer makes the next update build from scratch.
    renderedContent?.let(Disposer::dispose)
    renderedContent = null
    renderedKey = null
    isVisible = false
  }

  override fun dispose() {
    // Must run on the event dispatch thread because it removes Swing children.
    ThreadingAssertions.assertEventDispatchThread()
    removeRenderedContent()
  }

  /**
   * Data-class equality of this key decides whether update can skip work entirely.
   */
  private data class RenderKey(
    val content: StructuredContentRenderModel,
    val isError: Boolean,
    val toolCall: McpToolCallSection?,
  )

  private companion object {
    const val CONTENT_TOP_GAP = 6
  }
}
