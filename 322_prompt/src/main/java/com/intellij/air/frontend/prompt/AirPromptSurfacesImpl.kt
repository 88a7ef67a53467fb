/*
 * Implements the AirPromptSurfaces API by forwarding each call to the package-level Air surface
 * helpers, which the aliased import reaches for the lift mixing.
 */
package com.intellij.air.frontend.prompt

import com.intellij.air.frontend.prompt.api.AirPromptSurfaces
import com.intellij.air.frontend.prompt.api.AirSurfaceLift
import com.intellij.openapi.editor.colors.EditorColorsScheme
import java.awt.Color
import javax.swing.JComponent
import com.intellij.air.frontend.prompt.over as airSurfaceOver

/** Exposes the Air surface helpers through the [AirPromptSurfaces] API. */
internal class AirPromptSurfacesImpl : AirPromptSurfaces {
  /**
   * Mixes the background toward white when dark, toward black when light.
   */
  override fun over(lift: AirSurfaceLift, background: Color): Color = lift.airSurfaceOver(background)

  override fun behind(component: JComponent): Color = airSurfaceBehind(component)

  override fun editorSurface(): Color = airEditorSurface()

  /**
   * Falls back to the global scheme when the theme's scheme is missing.
   */
  override fun uiThemeEditorScheme(): EditorColorsScheme = airUiThemeEditorScheme()
}
