/*
 * Supplies the visual pieces of the Junie onboarding UI: shared translucent colors and insets for
 * offer cards, a header label that pairs the Junie icon with a bold, enlarged font, and a
 * transparent panel that shows that header when setup completes. Icon, font and gap sizes go
 * through JBUI or JBUIScale, so they follow the IDE scale factor.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.core.icons.AirSharedCoreIcons
import com.intellij.icons.AllIcons
import com.intellij.ui.ExperimentalUI
import com.intellij.ui.JBColor
import com.intellij.ui.components.JBLabel
import com.intellij.ui.scale.JBUIScale
import com.intellij.util.IconUtil
import com.intellij.util.ui.JBFont
import com.intellij.util.ui.JBInsets
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import java.awt.Color
import java.awt.Font
import java.awt.GridBagConstraints
import java.awt.GridBagLayout
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.SwingConstants

/**
 * Both the light and dark variants use alpha 20 of 255, so the card only lightly shades whatever
 * lies behind it.
 */
internal val OFFER_CARD_BACKGROUND: Color = JBColor(Color(0, 0, 0, 20), Color(255, 255, 255, 20))
/**
 * Light and dark variants use alpha 26 and 33, so the close button's disc stays a faint tint.
 */
internal val OFFER_CLOSE_DISC_TINT: Color = JBColor(Color(49, 53, 71, 26), Color(240, 241, 242, 33))
private const val OFFER_CARD_ARC = 12
/**
 * The insets are top 12, left 14, bottom 14, right 8, and they are scaled with the IDE scale.
 */
internal val OFFER_CARD_INSETS: JBInsets = JBUI.insets(12, 14, 14, 8)
private const val ONBOARDING_ICON_SIZE = 20
private const val ONBOARDING_HEADER_FONT_SIZE = 16f
private const val OFFER_WIDTH_FRACTION = 0.6

// Scales the Junie icon to the onboarding icon size when its width differs.
private fun onboardingJunieIcon(): Icon {
  val icon = AirSharedCoreIcons.Junie
  val target = JBUI.scale(ONBOARDING_ICON_SIZE)
  // The width check guards the division below against a zero-width icon. For example, at 200% the
  // target is 40, so a 16-wide icon is scaled by 2.5.
  if (icon.iconWidth > 0 && icon.iconWidth != target) {
    return IconUtil.scale(icon, null, target.toFloat() / icon.iconWidth)
  }
  return icon
}

/**
 * Tints [icon] with the current label foreground.
 */
internal fun onboardingTextColorIcon(icon: Icon): Icon =
  IconUtil.colorize(icon, JBColor.lazy { UIUtil.getLabelForeground() }, keepBrightness = false)

/** The close glyph, per the LAF: [AllIcons.Actions.Close] in the new UI, [AllIcons.Actions.CloseDarkGrey] otherwise. */
internal fun onboardingCloseMark(): Icon = if (ExperimentalUI.isNewUI()) AllIcons.Actions.Close else AllIcons.Actions.CloseDarkGrey

/**
 * The 16-point size is scaled too, so it becomes 32 at 200%.
 */
private fun onboardingHeaderFont(): Font = JBFont.label().asBold().deriveFont(JBUIScale.scale(ONBOARDING_HEADER_FONT_SIZE))

internal fun onboardingHeaderLabel(text: String): JBLabel =
  JBLabel(text, onboardingJunieIcon(), SwingConstants.LEADING).apply {
    font = onboardingHeaderFont()
    iconTextGap = JBUI.scale(8)
  }

fun createAgentJunieOnboardingSetupCompleteView(): JComponent =
  JPanel(GridBagLayout()).apply {
    isOpaque = false
    // Default constraints with no weights center the single header in the panel.
    add(onboardingHeaderLabel(AgentPromptBundle.message("onboarding.junie.setup.complete")), GridBagConstraints())
  }
