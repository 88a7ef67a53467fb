package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.airSurfaceBehind
import com.intellij.air.frontend.prompt.api.AirSurfaceLift
import com.intellij.air.frontend.prompt.over
import com.intellij.icons.AllIcons
import com.intellij.ui.components.Badge
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil

import java.awt.Color
import java.awt.Font
import java.awt.FontMetrics
import java.awt.Graphics2D
import java.awt.Rectangle
import java.awt.RenderingHints
import java.awt.geom.Area
import java.awt.geom.RoundRectangle2D

import javax.swing.Icon
import javax.swing.JComponent

import kotlin.math.max
import kotlin.math.min

private const val PLATE_HEIGHT = 20
private const val PLATE_ARC = 8
private const val CHIP_GAP = 4
private const val HORIZONTAL_PADDING = 5
private const val ICON_SIZE = 16
private const val ICON_GAP = 4
private const val SECONDARY_TEXT_GAP = 6
private const val BADGE_GAP = 4
private const val CLOSE_SIZE = 16
private const val CLOSE_GAP = 3
private const val ACTION_SIZE = 16
private const val ACTION_PADDING = 4
private const val ACTION_DIVIDER_WIDTH = 1
private const val ACTION_DIVIDER_INSET = 3
private const val REMOVE_HIT_SLACK = 4
private const val MIN_TEXT_WIDTH = 24
private const val MAX_PLATE_WIDTH = 240

/**
 * The small label font used for chip names on card plates.
 */
internal fun chipFont(): Font = UIUtil.getLabelFont(UIUtil.FontSize.SMALL)

/**
 * Truncates [text] to fit [maximumWidth], keeping the ellipsis even when
 * nothing of the text fits.
 */
private fun clipText(
  text: String,
  metrics: FontMetrics,
  maximumWidth: Int,
): String {
  // Text that fits whole is returned unchanged, with no ellipsis.
  if (metrics.stringWidth(text) <= maximumWidth) return text
  val ellipsis = "…"
  var low = 0
  var high = text.length
  while (low < high) {
    // Rounding the midpoint up lets `low = middle` always make progress, so the search ends.
    // Afterwards `low` is the longest prefix that still fits with the ellipsis; 0 yields the bare
    // ellipsis.
    val middle = (low + high + 1) / 2
    if (metrics.stringWidth(text.take(middle) + ellipsis) <= maximumWidth) {
      low = middle
    }
    else {
      high = middle - 1
    }
  }
  return text.take(low) + ellipsis
}

/**
 * A prompt chip: either a card plate (ribbon attachments and token cards)
 * or a chrome-less link inside text. Link-style chips draw their name with
 * the caller's text font; card chips use [chipFont].
 */
internal class AgentPromptContextChip private constructor(
  /** Rich ribbon semantics; `null` for token chips. */
  val presentation: ContextChipPresentation?,
  private val icon: Icon?,
  private val text: String,
  private val secondaryText: String? = null,
  private val badge: Badge? = null,
  private val removable: Boolean,
  /** Optional glyph painted in a leading click segment of the plate. */
  private val actionIcon: Icon? = null,
  /** Rendered chrome-less inside text. */
  private val linkStyle: Boolean = false,
) {
  /** Current hover state, set by the owning surface. */
  var hover: AgentPromptChipHover = AgentPromptChipHover.NONE

  /** Width of the leading action segment; 0 without an action icon. */
  val actionSegmentWidth: Int
    get() = if (actionIcon == null) 0 else JBUI.scale(ACTION_SIZE + 2 * ACTION_PADDING)

  /**
   * Until measurePlateWidth runs, paint draws the full, unclipped name.
   */
  private var clippedText = text
  private var clippedSecondaryText: String? = secondaryText

  /**
   * The presentation's name wins over the raw text. Absent parts are dropped, not joined as
   * blanks.
   */
  val accessibleName: String
    get() = listOfNotNull(presentation?.accessibleName ?: text, secondaryText, badge?.text).joinToString(", ")

  /**
   * Clips the name to fit [maxPlateWidth] and returns the resulting plate width.
   */
  fun measurePlateWidth(
    host: JComponent,
    maxPlateWidth: Int = JBUI.scale(MAX_PLATE_WIDTH),
    textFont: Font = chipFont(),
  ): Int {
    val metrics = host.getFontMetrics(nameFont(textFont))
    val fixed = fixedPlateWidth()
    val suffixWidth = secondaryTextWidth(metrics) + badgeWidth()
    // The name budget never drops below MIN_TEXT_WIDTH, even when the suffix and fixed parts use
    // up the whole plate.
    val availableText = max(JBUI.scale(MIN_TEXT_WIDTH), maxPlateWidth - fixed - suffixWidth)
    clippedText = clipText(text, metrics, availableText)
    // Only the name is clipped. Secondary text and badge always keep their full width.
    clippedSecondaryText = secondaryText
    // The result is capped at maxPlateWidth even if the floored name budget pushes the content
    // past it.
    return min(maxPlateWidth, fixed + metrics.stringWidth(clippedText) + suffixWidth)
  }

  /** Minimum plate that can still identify the chip. */
  fun minimumPlateWidth(
    host: JComponent,
    textFont: Font = chipFont(),
  ): Int {
    val metrics = host.getFontMetrics(nameFont(textFont))
    // Only the name is shrunk. Secondary text and badge stay at full width.
    val name = clipText(text, metrics, JBUI.scale(MIN_TEXT_WIDTH))
    return fixedPlateWidth() + metrics.stringWidth(name) + secondaryTextWidth(metrics) + badgeWidth()
  }

  /**
   * Paints the chip into [plate]. [selectionBackground], if set, is the
   * surface the plate stands on when painted inside a selected editor line.
   */
  fun paint(
    host: JComponent,
    graphics: Graphics2D,
    plate: Rectangle,
    selectionBackground: Color? = null,
    textFont: Font = chipFont(),
  ) {
    // This hint stays set on the caller's graphics after paint returns.
    graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)

    // Link-style chips paint no plate and no action segment.
    if (!linkStyle) {
      paintPlate(host, graphics, plate, hover == AgentPromptChipHover.PLATE, selectionBackground)
      // The hover fill composes over the same background as the plate, so both lifts stay
      // consistent.
      actionIcon?.let { glyph ->
        val hoveredFill = AirSurfaceLift.CARD_HOVERED.over(selectionBackground ?: airSurfaceBehind(host))
        paintActionSegment(host, graphics, plate, glyph, hoveredFill)
      }
    }
    // Link chips have zero padding, and their factories pass no action icon, so their text starts
    // at plate.x.
    var textX = plate.x + actionSegmentWidth + JBUI.scale(contentPadding())

    icon?.let {
      it.paintIcon(host, graphics, textX, plate.y + (plate.height - it.iconHeight) / 2)
      textX += JBUI.scale(ICON_SIZE + ICON_GAP)
    }
    val font = nameFont(textFont)
    graphics.font = font
    graphics.color = if (linkStyle) JBUI.CurrentTheme.Link.Foreground.ENABLED else UIUtil.getLabelForeground()
    val metrics = graphics.getFontMetrics(font)
    val baseline = plate.y + nameBaseline(metrics, plate.height)
    graphics.drawString(clippedText, textX, baseline)
    clippedSecondaryText?.let { secondary ->
      val secondaryX = textX + metrics.stringWidth(clippedText) + JBUI.scale(SECONDARY_TEXT_GAP)
      graphics.color = UIUtil.getContextHelpForeground()
      graphics.drawString(secondary, secondaryX, baseline)
    }
    badge?.let {
      val badgeX = textX + metrics.stringWidth(clippedText) + secondaryTextWidth(metrics) + JBUI.scale(BADGE_GAP)
      it.paintIcon(host, graphics, badgeX, plate.y + (plate.height - it.iconHeight) / 2)
    }
    if (removable) {
      // The close glyph turns to its hovered form while the plate is hovered.
      val close = if (hover == AgentPromptChipHover.PLATE) AllIcons.Actions.CloseHovered else AllIcons.Actions.Close
      // Inset from the right edge by the close size plus the content padding.
      close.paintIcon(
        host,
        graphics,
        plate.x + plate.width - JBUI.scale(CLOSE_SIZE + HORIZONTAL_PADDING),
        plate.y + (plate.height - close.iconHeight) / 2,
      )
    }
  }

  /**
   * Paints the action glyph with a divider after the segment. While the
   * segment is hovered, it is filled with [hoveredFill], clipped to the
   * plate's rounded shape so it never bleeds past the corners.
   */
  private fun paintActionSegment(
    host: JComponent,
    graphics: Graphics2D,
    plate: Rectangle,
    glyph: Icon,
    hoveredFill: java.awt.Color,
  ) {
    val width = actionSegmentWidth
    if (hover == AgentPromptChipHover.ACTION) {
      // Intersecting the rounded plate with the segment rectangle rounds only the left corners.
      // The segment's right edge stays straight against the divider.
      val shape = Area(RoundRectangle2D.Float(
        plate.x.toFloat(), plate.y.toFloat(), plate.width.toFloat(), plate.height.toFloat(), JBUI.scale(PLATE_ARC).toFloat(), JBUI.scale(PLATE_ARC).toFloat()))
      shape.intersect(Area(Rectangle(plate.x, plate.y, width, plate.height)))
      graphics.color = hoveredFill
      graphics.fill(shape)
    }
    glyph.paintIcon(host, graphics, plate.x + JBUI.scale(ACTION_PADDING), plate.y + (plate.height - glyph.iconHeight) / 2)
    val dividerInset = JBUI.scale(ACTION_DIVIDER_INSET)
    // The divider is one CARD_HOVERED lift over the hover fill, so it stays visible while the
    // segment is hovered.
    graphics.color = AirSurfaceLift.CARD_HOVERED.over(hoveredFill)
    // The divider sits just right of the segment and is inset at top and bottom. Unscaled, a
    // 20-high plate gives a 14-high line.
    graphics.fillRect(plate.x + width, plate.y + dividerInset, JBUI.scale(ACTION_DIVIDER_WIDTH), plate.height - 2 * dividerInset)
  }

  /** The plate top in a text line, framed from the line's own metrics. */
  fun plateTopInLine(
    host: JComponent,
    lineTop: Int,
    lineHeight: Int,
    lineAscent: Int,
    plateHeight: Int,
    textFont: Font,
  ): Int {
    // Link: the name's baseline sits on the line's baseline.
    if (linkStyle) {
      val metrics = host.getFontMetrics(nameFont(textFont))
      // This puts the drawn baseline on the line's baseline. For example, lineTop 100, lineAscent
      // 14 and a name baseline of 12 give a plate top of 102.
      return lineTop + lineAscent - nameBaseline(metrics, plateHeight)
    }
    // Card: vertically centred in the line.
    return lineTop + (lineHeight - plateHeight) / 2
  }

  private fun nameFont(textFont: Font): Font = if (linkStyle) textFont else chipFont()

  /**
   * This centres the font height in the plate. For example, plate 20, font height 16 and ascent 12
   * give a baseline of 14.
   */
  private fun nameBaseline(metrics: FontMetrics, plateHeight: Int): Int =
    (plateHeight - metrics.height) / 2 + metrics.ascent

  /** Whether [relativeX] hits the remove area of a plate [plateWidth] wide. */
  fun isRemoveX(plateWidth: Int, relativeX: Int): Boolean =
    removable && relativeX >= plateWidth - removeHitWidth

  /** A click-segment hit (false when the chip has no such segment). */
  fun isActionX(relativeX: Int): Boolean = relativeX in 0 until actionSegmentWidth

  private fun fixedPlateWidth(): Int {
    // Unscaled example: an action (24), padding (10), an icon (20) and close (19) give 73 before
    // text.
    var width = actionSegmentWidth + JBUI.scale(contentPadding() * 2)
    if (icon != null) width += JBUI.scale(ICON_SIZE + ICON_GAP)
    if (removable) width += JBUI.scale(CLOSE_SIZE + CLOSE_GAP)
    return width
  }

  private fun badgeWidth(): Int = badge?.let { JBUI.scale(BADGE_GAP) + it.iconWidth } ?: 0

  private fun secondaryTextWidth(metrics: FontMetrics): Int =
    secondaryText?.let { JBUI.scale(SECONDARY_TEXT_GAP) + metrics.stringWidth(it) } ?: 0

  private fun contentPadding(): Int = if (linkStyle) 0 else HORIZONTAL_PADDING

  override fun toString(): String = accessibleName

  companion object {
    /**
     * These are scaled on every read, so they follow the current UI scale.
     */
    val plateHeight: Int get() = JBUI.scale(PLATE_HEIGHT)
    val maximumPlateWidth: Int get() = JBUI.scale(MAX_PLATE_WIDTH)
    val gap: Int get() = JBUI.scale(CHIP_GAP)
    /**
     * This is wider than the painted close glyph. The glyph starts CLOSE_SIZE + HORIZONTAL_PADDING
     * from the right edge, and the hit zone reaches REMOVE_HIT_SLACK further left (unscaled: 16 +
     * 5 + 4 = 25).
     */
    val removeHitWidth: Int get() = JBUI.scale(CLOSE_SIZE + HORIZONTAL_PADDING + REMOVE_HIT_SLACK)

    /** Attachment chip from a resolved presentation. */
    fun attachment(
      presentation: ContextChipPresentation,
      removable: Boolean,
      actionIcon: Icon? = null,
    ): AgentPromptContextChip =
      AgentPromptContextChip(
        presentation = presentation,
        icon = resolveContextChipIcon(presentation.entry),
        text = presentation.name,
        secondaryText = presentation.entry.secondaryText,
        badge = presentation.entry.chipBadge,
        removable = removable,
        actionIcon = actionIcon,
        linkStyle = false,
      )

    /** Token chip painted on a card plate. */
    fun tokenCard(
      icon: Icon?,
      name: String,
      removable: Boolean = true,
      secondaryText: String? = null,
      badge: Badge? = null,
      actionIcon: Icon? = null,
    ): AgentPromptContextChip =
      AgentPromptContextChip(null, icon, name, secondaryText, badge, removable, actionIcon, linkStyle = false)

    /** In-text token, rendered chrome-less. */
    fun tokenLink(icon: Icon?, name: String): AgentPromptContextChip =
      AgentPromptContextChip(null, icon, name, removable = false, linkStyle = true)

    /** Session mention in text, rendered link-style. */
    fun sessionLink(icon: Icon, name: String): AgentPromptContextChip =
      AgentPromptContextChip(null, icon, name, removable = false, linkStyle = true)

    /**
     * The plate fill for cards and tokens. The lift composes over
     * [selectionBackground] when the plate lives inside a selected editor
     * line, otherwise over the surface behind [host].
     */
    fun paintPlate(
      host: JComponent,
      graphics: Graphics2D,
      plate: Rectangle,
      hovered: Boolean,
      selectionBackground: Color? = null,
    ) {
      val arc = JBUI.scale(PLATE_ARC)
      val behind = selectionBackground ?: airSurfaceBehind(host)
      graphics.color = (if (hovered) AirSurfaceLift.CARD_HOVERED else AirSurfaceLift.CARD).over(behind)
      graphics.fillRoundRect(plate.x, plate.y, plate.width, plate.height, arc, arc)
    }
  }
}
