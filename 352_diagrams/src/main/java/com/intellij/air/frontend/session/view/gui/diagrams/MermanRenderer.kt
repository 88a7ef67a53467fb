/*
 * Turns Mermaid source into SVG through a native Merman renderer that each instance creates once
 * and releases in close. Each renderSvg call first rewrites the source colors when the options
 * carry a theme. It then converts the same options two ways: into native Mermaid options that
 * carry the theme palette, and into Merman options that carry font overrides plus success, warning
 * and error colors. Calls after close fail with IllegalStateException, and close may be called
 * more than once.
 */
package com.intellij.air.frontend.session.view.gui.diagrams

import com.intellij.air.frontend.mermaid.MermaidRenderOptions
import com.intellij.air.frontend.mermaid.MermaidRenderer
import com.intellij.air.frontend.mermaid.MermaidTheme
import com.intellij.air.frontend.mermaid.MermaidThemeAppearance
import com.intellij.air.frontend.mermaid.adaptMermaidSourceColors
import com.intellij.air.frontend.svg.SvgNormalizerOptions
import com.jetbrains.kmermaid.merman.MermanFontOptions
import com.jetbrains.kmermaid.merman.MermanRenderOptions
import com.jetbrains.kmermaid.merman.MermanThemeOverrides
import com.jetbrains.kmermaid.MermaidRenderOptions as NativeMermaidRenderOptions
import com.jetbrains.kmermaid.MermaidTheme as NativeMermaidTheme
import com.jetbrains.kmermaid.MermaidThemeAppearance as NativeMermaidThemeAppearance
import com.jetbrains.kmermaid.merman.MermanRenderer as NativeMermanRenderer

/** Renders Mermaid diagrams to SVG with Merman. */
internal class MermanRenderer(options: MermanFontOptions = MermanFontOptions.defaults()) : MermaidRenderer {
  /**
   * Native renderer owned by this instance; it is released only through close.
   */
  private val renderer = NativeMermanRenderer.create(options)
  private var closed = false

  constructor(options: SvgNormalizerOptions) : this(options.toMermanFontOptions())

  override fun renderSvg(source: String, options: MermaidRenderOptions): String {
    check(!closed) { "The Mermaid renderer is closed" }
    // Without a theme the source passes through unchanged, and the same theme later sets the
    // native palette.
    val adaptedSource = options.theme?.let { adaptMermaidSourceColors(source, it) } ?: source
    return renderer.renderSvg(adaptedSource, options.toNativeOptions(), options.theme.toMermanOptions())
  }

  override fun close() {
    // Returning early keeps a second close from releasing the native renderer twice.
    if (closed) return
    closed = true
    renderer.close()
  }

  private fun MermaidRenderOptions.toNativeOptions(): NativeMermaidRenderOptions {
    // With no theme the native defaults apply and none of the palette below is set.
    val themeOptions = theme ?: return NativeMermaidRenderOptions.defaults()
    val nativeTheme =
      NativeMermaidTheme
        .builder()
        .appearance(
          when (themeOptions.appearance) {
            MermaidThemeAppearance.LIGHT -> NativeMermaidThemeAppearance.LIGHT
            MermaidThemeAppearance.DARK -> NativeMermaidThemeAppearance.DARK
          },
        ).fontFamily(themeOptions.fontFamily)
        .fontSize(themeOptions.fontSize)
        .canvas(themeOptions.canvas)
        .surface(themeOptions.surface)
        .surfaceAlt(themeOptions.surfaceAlt)
        .surfaceMuted(themeOptions.surfaceMuted)
        .text(themeOptions.text)
        .border(themeOptions.border)
        .line(themeOptions.line)
        .edgeLabelBackground(themeOptions.edgeLabelBackground)
    // Optional colors are passed only when present, so absent ones keep whatever the native
    // builder already holds.
    themeOptions.clusterBackground?.let(nativeTheme::clusterBackground)
    themeOptions.clusterBorder?.let(nativeTheme::clusterBorder)
    themeOptions.noteBackground?.let(nativeTheme::noteBackground)
    themeOptions.noteBorder?.let(nativeTheme::noteBorder)
    themeOptions.actorBackground?.let(nativeTheme::actorBackground)
    themeOptions.actorBorder?.let(nativeTheme::actorBorder)
    themeOptions.activationBackground?.let(nativeTheme::activationBackground)
    themeOptions.activationBorder?.let(nativeTheme::activationBorder)
    return NativeMermaidRenderOptions
      .builder()
      .theme(nativeTheme.build())
      .build()
  }

  private fun MermaidTheme?.toMermanOptions(): MermanRenderOptions {
    val builder =
      MermanRenderOptions
        .builder()
        .fontOverrides(FONT_OVERRIDES)
    // Theme overrides are attached only when success, warning or error is set; a theme with only
    // warning set gets an override block holding just warning, while a null theme gets font
    // overrides alone.
    if (this == null || success == null && warning == null && error == null) return builder.build()
    val themeOverrides = MermanThemeOverrides.builder()
    success?.let(themeOverrides::success)
    warning?.let(themeOverrides::warning)
    error?.let(themeOverrides::error)
    return builder.themeOverrides(themeOverrides.build()).build()
  }
}
