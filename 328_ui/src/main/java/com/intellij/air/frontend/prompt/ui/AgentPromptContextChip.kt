/*
 * Measures and draws one context chip. It is either a rounded plate holding an optional icon,
 * clipped main text, optional grey secondary text and an optional close icon, or a link-styled
 * variant with no plate. Companion factories fix the look for attachments, tokens, session links
 * and an overflow counter. The host must call measurePlateWidth before paint, because paint draws
 * the clipped text saved by the last measurement. The host also sets hovered and uses isRemoveX
 * for clicks.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.AirSurfaceLift
import com.intellij.air.frontend.prompt.airSurfaceBehind
import com.intellij.icons.AllIcons
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import java.awt.Color
import java.awt.FontMetrics
import java.awt.Graphics2D
import java.awt.Rectangle
import java.awt.RenderingHints
import javax.swing.Icon
import javax.swing.JComponent

internal class AgentPromptContextChip private constructor(
  val presentation: ContextChipPresentation?,
  private val icon: Icon?,
  private val text: String,
  private val secondaryText: String? = null,
  private val mutedText: Boolean,
  private val removable: Boolean,
  private val linkStyle: Boolean = false,
) {
  /**
   * Set by the host. It switches the plate to its hovered shade and the close icon to its hovered
   * form.
   */
  var hovered: Boolean = false
  private var clippedText: String = text
  private var clippedSecondaryText: String? = secondaryText

  val accessibleName: String get() = listOfNotNull(presentation?.accessibleName ?: text, secondaryText).joinToString(", ")

  /**
   * The text gets whatever width remains after padding, icon, close button and secondary text, but
   * never less than MIN_TEXT_WIDTH. Example at scale 1 with an icon and no close or secondary
   * text: the fixed width is 5*2+16+4=30, so a 240 cap leaves 210 for the text, and the result is
   * min(240, 30 + clipped width).
   */
  fun measurePlateWidth(host: JComponent, maxPlateWidth: Int = maximumPlateWidth): Int {
    val metrics = host.getFontMetrics(chipFont())
    val fixedWidth = fixedPlateWidth()
    val maxTextWidth = maxOf(JBUI.scale(MIN_TEXT_WIDTH), maxPlateWidth - fixedWidth - secondaryTextWidth(metrics))
    clippedText = clipText(text, metrics, maxTextWidth)
    clippedSecondaryText = secondaryText
    return minOf(maxPlateWidth, fixedWidth + metrics.stringWidth(clippedText) + secondaryTextWidth(metrics))
  }

  fun paint(host: JComponent, graphics: Graphics2D, plate: Rectangle, selectionBackground: Color? = null) {
    graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
    if (!linkStyle) {
      // The card shade is composed over the selection color when one is given, otherwise over the
      // surface behind the host.
      graphics.color = (if (hovered) AirSurfaceLift.CARD_HOVERED else AirSurfaceLift.CARD)
        .over(selectionBackground ?: host.airSurfaceBehind())
      graphics.fillRoundRect(plate.x, plate.y, plate.width, plate.height, JBUI.scale(PLATE_ARC), JBUI.scale(PLATE_ARC))
    }
    // Link-styled chips have no plate and no padding, so their content starts at the left edge.
    var x = plate.x + JBUI.scale(contentPadding())
    icon?.let {
      it.paintIcon(host, graphics, x, plate.y + (plate.height - it.iconHeight) / 2)
      x += JBUI.scale(ICON_SIZE + ICON_GAP)
    }

    val font = chipFont()
    graphics.font = font
    graphics.color = when {
      linkStyle -> JBUI.CurrentTheme.Link.Foreground.ENABLED
      mutedText -> UIUtil.getContextHelpForeground()
      else -> UIUtil.getLabelForeground()
    }
    val metrics = graphics.getFontMetrics(font)
    // Centers the line vertically. For example, a plate height of 20, font height of 14 and ascent
    // of 11 put the baseline 14 below the plate top.
    graphics.drawString(clippedText, x, plate.y + (plate.height - metrics.height) / 2 + metrics.ascent)
    clippedSecondaryText?.let { secondary ->
      val secondaryX = x + metrics.stringWidth(clippedText) + JBUI.scale(SECONDARY_TEXT_GAP)
      graphics.color = UIUtil.getContextHelpForeground()
      graphics.drawString(secondary, secondaryX, plate.y + (plate.height - metrics.height) / 2 + metrics.ascent)
    }
    if (removable) {
      val closeIcon = if (hovered) AllIcons.Actions.CloseHovered else AllIcons.Actions.Close
      // The close icon sits HORIZONTAL_PADDING plus CLOSE_SIZE in from the right edge, inside the
      // width that fixedPlateWidth adds for removable chips.
      val closeX = plate.x + plate.width - JBUI.scale(HORIZONTAL_PADDING + CLOSE_SIZE)
      closeIcon.paintIcon(host, graphics, closeX, plate.y + (plate.height - closeIcon.iconHeight) / 2)
    }
  }

  /**
   * The hit zone is wider than the icon. At scale 1 it covers the rightmost 16+5+4=25 pixels, so
   * on a 100-wide plate any x from 75 counts.
   */
  fun isRemoveX(plateWidth: Int, relativeX: Int): Boolean {
    return removable && relativeX >= plateWidth - removeHitWidth
  }

  private fun fixedPlateWidth(): Int {
    var width = JBUI.scale(contentPadding() * 2)
    if (icon != null) width += JBUI.scale(ICON_SIZE + ICON_GAP)
    if (removable) width += JBUI.scale(CLOSE_SIZE + CLOSE_GAP)
    return width
  }

  private fun secondaryTextWidth(metrics: FontMetrics): Int {
    return secondaryText?.let { JBUI.scale(SECONDARY_TEXT_GAP) + metrics.stringWidth(it) } ?: 0
  }

  private fun contentPadding(): Int = if (linkStyle) 0 else HORIZONTAL_PADDING

  override fun toString(): String = accessibleName

  companion object {
    /**
     * Uses the entry's own chip icon when present, otherwise one resolved from its item.
     */
    fun attachment(presentation: ContextChipPresentation, removable: Boolean): AgentPromptContextChip {
      return AgentPromptContextChip(
        presentation = presentation,
        icon = presentation.entry.chipIcon ?: resolveContextChipIcon(presentation.entry.item),
        text = presentation.name,
        secondaryText = presentation.entry.secondaryText,
        mutedText = false,
        removable = removable,
      )
    }

    fun tokenCard(icon: Icon?, name: String, removable: Boolean = true): AgentPromptContextChip {
      return AgentPromptContextChip(presentation = null, icon = icon, text = name, mutedText = false, removable = removable)
    }

    fun tokenLink(icon: Icon?, name: String): AgentPromptContextChip {
      return AgentPromptContextChip(presentation = null, icon = icon, text = name, mutedText = false, removable = false, linkStyle = true)
    }

    fun sessionLink(icon: Icon, name: String): AgentPromptContextChip {
      return AgentPromptContextChip(presentation = null, icon = icon, text = name, mutedText = false, removable = false, linkStyle = true)
    }

    /**
     * A muted, non-removable chip whose text is the localized count of hidden entries.
     */
    fun overflow(hiddenCount: Int): AgentPromptContextChip {
      return AgentPromptContextChip(
        presentation = null,
        icon = null,
        text = AgentPromptBundle.message("popup.context.overflow", hiddenCount),
        mutedText = true,
        removable = false,
      )
    }

    val plateHeight: Int get() = JBUI.scale(PLATE_HEIGHT)
    val minimumPlateWidth: Int get() = JBUI.scale(MIN_PLATE_WIDTH)
    val maximumPlateWidth: Int get() = JBUI.scale(MAX_PLATE_WIDTH)
    val gap: Int get() = JBUI.scale(CHIP_GAP)
    val removeHitWidth: Int get() = JBUI.scale(CLOSE_SIZE + HORIZONTAL_PADDING + REMOVE_HIT_SLACK)
  }
}
