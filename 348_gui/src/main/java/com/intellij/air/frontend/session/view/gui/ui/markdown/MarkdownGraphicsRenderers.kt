/*
 * Defines an application service that creates a Mermaid renderer and an SVG normalizer, looked up
 * through the application's service registry.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown

import com.intellij.air.frontend.mermaid.MermaidRenderer
import com.intellij.air.frontend.svg.SvgNormalizer
import com.intellij.openapi.application.ApplicationManager
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface MarkdownGraphicsRenderers {
  fun createMermaidRenderer(): MermaidRenderer

  fun createSvgNormalizer(): SvgNormalizer

  companion object {
    /**
     * Null when no application exists or no implementation of this service is registered.
     */
    val instanceOrNull: MarkdownGraphicsRenderers?
      get() = ApplicationManager.getApplication()?.getService(MarkdownGraphicsRenderers::class.java)
  }
}
