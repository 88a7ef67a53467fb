/*
 * Builds the palette for the current IDE theme by pairing the active UI look-and-feel, when there
 * is one, with colors read from the global editor color scheme.
 */
package com.intellij.air.backend.ideTheme

import com.intellij.air.backend.session.launch.IdeLookAndFeel
import com.intellij.air.backend.session.launch.IdeThemePalette
import com.intellij.air.backend.session.launch.IdeThemePaletteProvider
import com.intellij.ide.ui.LafManager
import com.intellij.ide.ui.laf.UIThemeLookAndFeelInfo
import com.intellij.openapi.editor.colors.EditorColorsManager

class CurrentIdeThemePaletteProvider : IdeThemePaletteProvider {
  override fun currentPalette(): IdeThemePalette {
    // Null when no UI theme look-and-feel is current; the palette then carries a null lookAndFeel.
    val lookAndFeel = LafManager.getInstance().currentUIThemeLookAndFeel?.let { currentLook ->
      IdeLookAndFeel(
        id = currentLook.id,
        name = currentLook.name,
        isDark = currentLook.isDark,
      )
    }
    return EditorColorsManager.getInstance().globalScheme.toIdeThemePalette(lookAndFeel = lookAndFeel)
  }
}
