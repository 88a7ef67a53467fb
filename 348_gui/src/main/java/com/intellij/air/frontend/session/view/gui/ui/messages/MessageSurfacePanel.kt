/*
 * Rounded background panel whose airSurfaceBackground reads the current background on each access,
 * so it follows later background changes.
 */
package com.intellij.air.frontend.session.view.gui.ui.messages

import com.intellij.air.frontend.prompt.AirSurfaceBackground
import com.intellij.ui.components.panels.BackgroundRoundedPanel
import java.awt.Color
import java.awt.LayoutManager

class MessageSurfacePanel(arcSize: Int, layout: LayoutManager) :
  BackgroundRoundedPanel(arcSize, layout), AirSurfaceBackground {

  override val airSurfaceBackground: Color
    get() = background
}
