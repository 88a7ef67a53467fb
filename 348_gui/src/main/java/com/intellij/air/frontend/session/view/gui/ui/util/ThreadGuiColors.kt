/*
 * Supplies the colors and icon tint for the thread session panels. Each value is a getter, so it
 * is looked up again on every access rather than cached. Most colors read a named theme key and
 * use a light/dark JBColor when the theme lacks that key. The rest reuse platform theme colors.
 */
package com.intellij.air.frontend.session.view.gui.ui.util

import com.intellij.air.frontend.prompt.AirSurfaceLift
import com.intellij.air.frontend.prompt.airEditorSurface
import com.intellij.ui.JBColor
import com.intellij.util.IconUtil
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import java.awt.Color
import javax.swing.Icon

/** Theme-named colors for the ThreadGUI (AIR) session panels. */
object ThreadGuiColors {

  val editorBackground: Color
    get() = airEditorSurface()

  /**
   * Derived from editorBackground by applying the USER_BAND lift, so it follows any change to the
   * editor surface.
   */
  val userBandBackground: Color
    get() = AirSurfaceLift.USER_BAND.over(editorBackground)

  val userBubbleBackground: Color
    get() = JBUI.CurrentTheme.ToolWindow.stripeBackground()

  val scrollToBottomButtonBackground: Color
    get() = JBColor.namedColor("HelpBrowser.UserMessage.background", JBColor(0xE8E9EB, 0x3A3C3E))

  val scrollToBottomButtonBorder: Color
    get() = JBColor.namedColor("Component.borderColor", JBColor(0xC9CCD6, 0x434343))

  val codeSnippetBackground: Color
    get() = JBColor.namedColor(
      "AIAssistant.Chat.AssistantMessage.inlineCodeBackground",
      codeSnippetBackgroundFallback,
    )

  val promptDockBackground: Color
    get() = JBColor.namedColor("AIAssistant.Chat.StepCard.Default.background.color", JBColor(0xF7F8F9, 0x26282C))

  val promptDockBorder: Color
    get() = JBColor.namedColor("AIAssistant.Chat.StepCard.Default.border.color", JBColor(0xE9EAEE, 0x33353B))

  val promptDockSelectedTabBorder: Color
    get() = JBColor.namedColor("Component.borderColor", JBColor(0xC9CCD6, 0x434343))

  val secondaryForeground: Color
    get() = UIUtil.getContextHelpForeground()

  /**
   * Recolors the icon with secondaryForeground, so it follows that getter's current theme value.
   */
  fun secondaryIcon(icon: Icon): Icon = IconUtil.colorize(icon, secondaryForeground, keepBrightness = false)

  val mutedForeground: Color
    get() = JBUI.CurrentTheme.StatusBar.Widget.FOREGROUND

  val hoverForeground: Color
    get() = JBUI.CurrentTheme.StatusBar.Widget.HOVER_FOREGROUND

  /**
   * Fallback is translucent: black at alpha 0x12 in light themes and white at 0x10 in dark, so it
   * tints whatever lies beneath. It is declared after the getters but is read only when a getter
   * runs, after the object is initialized.
   */
  private val codeSnippetBackgroundFallback: JBColor = JBColor(
    Color(0, 0, 0, 0x12),
    Color(255, 255, 255, 0x10),
  )
}
