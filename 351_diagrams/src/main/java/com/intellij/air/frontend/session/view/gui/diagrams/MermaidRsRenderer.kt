/*
 * Adapts the frontend Mermaid renderer interface to the native mermaid-rs renderer. Each render
 * converts the frontend options into two native objects, theme options and layout options, passes
 * them with the source to one native renderer, and returns its SVG string. That native renderer is
 * created with this object and released by close. After close, any render call fails with
 * IllegalStateException.
 */
package com.intellij.air.frontend.session.view.gui.diagrams

import com.intellij.air.frontend.mermaid.MermaidRenderOptions
import com.intellij.air.frontend.mermaid.MermaidRenderer
import com.intellij.air.frontend.mermaid.MermaidTheme
import com.intellij.air.frontend.mermaid.MermaidThemeAppearance
import com.jetbrains.kmermaid.mermaidrs.MermaidRsRenderOptions
import com.jetbrains.kmermaid.MermaidRenderOptions as KotlinMermaidRenderOptions
import com.jetbrains.kmermaid.MermaidTheme as KotlinMermaidTheme
import com.jetbrains.kmermaid.MermaidThemeAppearance as KotlinMermaidThemeAppearance
import com.jetbrains.kmermaid.mermaidrs.MermaidRsRenderer as KotlinMermaidRsRenderer

internal class MermaidRsRenderer : MermaidRenderer {
    private val renderer = KotlinMermaidRsRenderer.create()

    /**
     * Set only by close; it makes renderSvg refuse work and a second close do nothing.
     */
    private var closed = false

    override fun renderSvg(source: String, options: MermaidRenderOptions): String {
        // Fails before touching the native renderer once it has been released.
        check(!closed) { "The Mermaid renderer is closed" }
        return renderer.renderSvg(source, options.toNativeOptions(), options.toNativeLayoutOptions())
    }

    override fun close() {
        // Returning early means the native renderer is closed at most once.
        if (closed) return
        closed = true
        renderer.close()
    }

    private fun MermaidRenderOptions.toNativeOptions(): KotlinMermaidRenderOptions {
        // With no theme, native defaults are used and none of the theme fields below are read.
        val theme: MermaidTheme = theme ?: return KotlinMermaidRenderOptions.defaults()
        return KotlinMermaidRenderOptions.builder()
            .theme(
                KotlinMermaidTheme.builder()
                    .appearance(
                        when (theme.appearance) {
                            // The when has no else branch, so a new appearance constant will not
                            // compile until it is mapped here.
                            MermaidThemeAppearance.LIGHT -> KotlinMermaidThemeAppearance.LIGHT
                            MermaidThemeAppearance.DARK -> KotlinMermaidThemeAppearance.DARK
                        },
                    )
                    .fontFamily(theme.fontFamily)
                    .fontSize(theme.fontSize)
                    .canvas(theme.canvas)
                    .surface(theme.surface)
                    .surfaceAlt(theme.surfaceAlt)
                    .surfaceMuted(theme.surfaceMuted)
                    .text(theme.text)
                    .border(theme.border)
                    .line(theme.line)
                    .edgeLabelBackground(theme.edgeLabelBackground)
                    .build(),
            )
            .build()
    }

    private fun MermaidRenderOptions.toNativeLayoutOptions(): MermaidRsRenderOptions =
        MermaidRsRenderOptions.builder()
            .apply {
                // Only non-null values reach the builder, so an unset value keeps the native
                // default rather than overriding it.
                preferredAspectRatio?.let(::preferredAspectRatio)
                nodeSpacing?.let(::nodeSpacing)
                rankSpacing?.let(::rankSpacing)
            }
            .build()
}
