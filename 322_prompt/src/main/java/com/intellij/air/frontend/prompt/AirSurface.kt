package com.intellij.air.frontend.prompt

import com.intellij.air.frontend.prompt.api.AirSurfaceBackground
import com.intellij.air.frontend.prompt.api.AirSurfaceLift
import com.intellij.ide.ui.LafManager
import com.intellij.openapi.diagnostic.fileLogger
import com.intellij.openapi.editor.colors.EditorColorsManager
import com.intellij.openapi.editor.colors.EditorColorsScheme
import com.intellij.ui.ColorUtil
import com.intellij.ui.Gray
import com.intellij.util.ui.UIUtil
import java.awt.Color
import java.util.concurrent.atomic.AtomicReference
import javax.swing.JComponent
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.VisibleForTesting

/**
 * The background behind [component]: the nearest ancestor, or ancestor border, that provides an
 * Air surface, searched up to the first opaque ancestor; otherwise the component's fill color.
 */
@ApiStatus.Internal
fun airSurfaceBehind(component: JComponent): Color {
  var parent = component.parent
  while (parent != null) {
    (parent as? AirSurfaceBackground)?.let { return it.airSurfaceBackground }
    (parent as? JComponent)?.border?.let { border -> (border as? AirSurfaceBackground)?.let { return it.airSurfaceBackground } }
    // The search stops here because an opaque ancestor fills its own area. That ancestor is still
    // checked above for a surface first.
    if (parent.isOpaque) break
    parent = parent.parent
  }
  return UIUtil.getBgFillColor(component)
}

/** The default background of [airUiThemeEditorScheme]. */
@ApiStatus.Internal
fun airEditorSurface(): Color = airUiThemeEditorScheme().defaultBackground

/** The editor color scheme of the current UI theme. */
@ApiStatus.Internal
fun airUiThemeEditorScheme(): EditorColorsScheme =
  uiThemeEditorScheme(LafManager.getInstance().currentUIThemeLookAndFeel?.editorSchemeId, EditorColorsManager.getInstance())

/**
 * Returns the scheme for the current UI theme, or the global scheme when the UI theme names a
 * scheme that is not installed; the missing scheme is logged once per id.
 */
@VisibleForTesting
fun uiThemeEditorScheme(themeSchemeId: String?, manager: EditorColorsManager): EditorColorsScheme {
  if (themeSchemeId != null && manager.getScheme(themeSchemeId) == null) {
    // Only the last id is remembered, so a single missing id logs once, but alternating between
    // two missing ids logs on every switch.
    if (lastMissingThemeSchemeId.getAndSet(themeSchemeId) != themeSchemeId) {
      LOG.warn("The UI theme refers to the missing color scheme '$themeSchemeId'. Air uses the global scheme.")
    }
    return manager.globalScheme
  }
  return manager.schemeForCurrentUITheme
}

/** Mixes [background] toward white when it is dark and toward black when it is light, by the lift's amount. */
@ApiStatus.Internal
fun AirSurfaceLift.over(background: Color): Color =
  if (ColorUtil.isDark(background)) ColorUtil.mix(background, Gray._255, overDark)
  else ColorUtil.mix(background, Gray._0, overLight)

/** A translucent white or black overlay, with the lift's amount as alpha, for painting over [background]. */
@ApiStatus.Internal
fun AirSurfaceLift.tintOver(background: Color): Color =
  if (ColorUtil.isDark(background)) ColorUtil.withAlpha(Gray._255, overDark)
  else ColorUtil.withAlpha(Gray._0, overLight)

private val lastMissingThemeSchemeId = AtomicReference<String?>()

private val LOG = fileLogger()
