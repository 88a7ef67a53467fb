/*
 * Finds the colour a component visually sits on. It walks up the ancestors, taking the first
 * AirSurfaceBackground found on an ancestor or its border, and otherwise uses the fill colour.
 */
package com.intellij.air.frontend.prompt

import com.intellij.openapi.editor.colors.EditorColorsManager
import com.intellij.util.ui.UIUtil
import org.jetbrains.annotations.ApiStatus
import java.awt.Color
import javax.swing.JComponent

@ApiStatus.Internal
fun airSurfaceBehind(component: JComponent): Color {
  var ancestor = component.parent
  while (ancestor != null) {
    (ancestor as? AirSurfaceBackground)?.airSurfaceBackground?.let { return it }
    (ancestor as? JComponent)?.border?.let { border ->
      (border as? AirSurfaceBackground)?.airSurfaceBackground?.let { return it }
    }

    // An opaque ancestor paints over anything behind it, so the search stops there.
    if (ancestor.isOpaque) {
      break
    }

    ancestor = ancestor.parent
  }

  return UIUtil.getBgFillColor(component)
}

@ApiStatus.Internal
fun airEditorSurface(): Color {
  return EditorColorsManager.getInstance().schemeForCurrentUITheme.defaultBackground
}
