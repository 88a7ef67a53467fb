/*
 * Gives the markdown graphics layer its native implementations. Each create call returns a new
 * closable Mermaid renderer or SVG normalizer that the caller owns.
 */
package com.intellij.air.frontend.session.view.gui.diagrams

import com.intellij.air.frontend.mermaid.MermaidRenderer
import com.intellij.air.frontend.session.view.gui.ui.markdown.MarkdownGraphicsRenderers
import com.intellij.air.frontend.svg.SvgNormalizer
import org.jetbrains.annotations.ApiStatus

/**
 * Native Markdown renderers implemented in the frontend session GUI module.
 */
@ApiStatus.Internal
class NativeMarkdownGraphicsRenderers : MarkdownGraphicsRenderers {
    /**
     * Each call creates a separate native renderer.
     */
    override fun createMermaidRenderer(): MermaidRenderer = MermaidRsRenderer()

    /**
     * Uses the default normalizer options.
     */
    override fun createSvgNormalizer(): SvgNormalizer = USvgNormalizer()
}
