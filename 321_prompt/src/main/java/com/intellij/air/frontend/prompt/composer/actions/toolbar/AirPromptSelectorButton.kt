/*
 * Draws a toolbar selector button whose visible text is a row of child JLabels. There is one label
 * per segment in the presentation's SEGMENTS client property, or a single label holding the
 * presentation text when there are none. updateSegments rebuilds the labels, and
 * updateSegmentContents refreshes their shortened texts and icons; it runs again before every
 * preferred-size query. doLayout places the labels on the text baseline and paintChildren paints
 * them. layout hands the superclass an empty string, so the button paints no text of its own.
 * getText returns the same shortened texts joined with gap spaces; that string sizes the layout
 * and decides whether the tooltip must repeat the full text.
 */
package com.intellij.air.frontend.prompt.composer.actions.toolbar

import com.intellij.air.frontend.prompt.composer.AgentPopupRow
import com.intellij.air.frontend.prompt.composer.actions.AirPromptActionPresentationKeys
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptSelectorSegment
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptSelectorSegment.Tone.SEPARATOR
import com.intellij.air.frontend.prompt.composer.actions.popup.AirPromptActionGroupPopup
import com.intellij.air.frontend.prompt.composer.actions.popup.AirPromptSelectorPopupManager
import com.intellij.air.frontend.prompt.composer.actions.tooltip.AirPromptTooltipView
import com.intellij.air.frontend.prompt.composer.actions.tooltip.AirPromptTooltipViewModel
import com.intellij.air.frontend.prompt.composer.actions.tooltip.isEmpty
import com.intellij.ide.DataManager
import com.intellij.ide.HelpTooltip
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.ui.popup.JBPopup
import com.intellij.ui.scale.JBUIScale
import com.intellij.util.IconUtil
import com.intellij.util.ui.JBInsets
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.NamedColorUtil
import java.awt.Color
import java.awt.Dimension
import java.awt.FontMetrics
import java.awt.Graphics
import java.awt.Rectangle
import javax.swing.Icon
import javax.swing.JLabel
import javax.swing.SwingConstants
import kotlin.math.max
import kotlin.math.min
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly

/**
 * Toolbar selector button that renders its text as a row of segment labels.
 *
 * The toolbar publishes the selector for each action id through [AirPromptSelectorKeys.SELECTORS].
 */
@ApiStatus.Internal
internal class AirPromptSelectorButton(
  action: AirPromptSelectorAction,
  presentation: Presentation,
  place: String,
) : CompactAwareActionButtonWithText(action, presentation, place, ActionToolbar.DEFAULT_MINIMUM_BUTTON_SIZE) {
  /**
   * Child labels in the order of displayedSegments; paintChildren and doLayout handle only these,
   * and the list stays empty until updateSegments first runs.
   */
  private val segmentLabels = mutableListOf<JLabel>()

  init {
    isOpaque = false
    border = JBUI.Borders.empty()
    setHorizontalTextAlignment(SwingConstants.LEFT)
    // Runs after the button's own opacity, border and alignment are set, so the action's update
    // works on a fully configured component.
    action.updateCustomComponent(this, presentation)
  }

  internal fun refreshTooltip() {
    updateToolTipText()
  }

  override fun updateToolTipText() {
    val fullText = presentation.text.orEmpty()
    // A tooltip model put in the presentation wins; otherwise the model holds only the
    // presentation description.
    val supplied = presentation.getClientProperty(AirPromptActionPresentationKeys.TOOLTIP)
                   ?: AirPromptTooltipViewModel(description = presentation.description)
    // Did anything shorten the rendered text? Segments do their own truncation, so compare
    // against what they produce.
    val shortened =
      if (segments().isEmpty()) text != fullText
      else shortenedSegmentTexts() != segments().map { it.text }
    // Show the title only when it carries information the rendered text does not already show.
    val model = supplied.copy(
      title =
        if (shortened) fullText
        else supplied.title.takeIf { it != fullText },
    )
    // An empty model means no title was needed and the supplied model had no other content.
    if (model.isEmpty()) {
      // No content means no tooltip, not whatever the button happened to hold before.
      presentation.putClientProperty(CUSTOM_HELP_TOOLTIP, null)
      HelpTooltip.dispose(this)
      toolTipText = null
      return
    }
    // The view is replaced only when its model differs, so an unchanged tooltip keeps its existing
    // view object.
    if ((presentation.getClientProperty(CUSTOM_HELP_TOOLTIP) as? AirPromptTooltipView)?.model != model) {
      presentation.putClientProperty(CUSTOM_HELP_TOOLTIP, AirPromptTooltipView(model))
    }
    super.updateToolTipText()
  }

  override fun getText(): String {
    val segments = segments()
    if (segments.isNotEmpty()) {
      // A space goes before a segment wherever doLayout's labels get a 4px gap; with segments a, /
      // (SEPARATOR), b, c the result is "a/b c".
      return shortenedSegmentTexts().mapIndexed { index, value ->
        if (value.isEmpty() || !hasGroupGapBefore(segments, index)) value else " $value"
      }.joinToString("")
    }
    val colorlessText = super.getText()
    if (colorlessText.isEmpty()) return colorlessText
    val currentFont = font ?: return colorlessText
    val metrics = getFontMetrics(currentFont)
    // The icon takes its width plus the icon-text gap from the 200px budget.
    val iconWidth = icon?.iconWidth?.plus(if (icon == null) 0 else iconTextSpace()) ?: 0
    val maxTextWidth = JBUI.scale(200) - insets.left - margins.left - iconWidth - margins.right - insets.right
    if (metrics.stringWidth(colorlessText) <= maxTextWidth) return colorlessText
    val ellipsis = "\u2026"
    var charactersLength = colorlessText.length
    // Drops one character at a time until prefix plus ellipsis fits; if nothing fits, the result
    // is the ellipsis alone.
    while (charactersLength > 0 && metrics.stringWidth(colorlessText.take(charactersLength) + ellipsis) > maxTextWidth) {
      charactersLength--
    }
    return colorlessText.take(charactersLength) + ellipsis
  }

  override fun layout(
    metrics: FontMetrics,
    fullText: String,
    icon: Icon?,
    viewRect: Rectangle,
    iconRect: Rectangle,
    textRect: Rectangle,
  ): String {
    // The superclass still fills the icon and text rectangles, but the empty return means it
    // paints no text over the child labels.
    super.layout(metrics, fullText, icon, viewRect, iconRect, textRect)
    return ""
  }

  internal fun updateSegments() {
    // Old labels are discarded, so each call rebuilds the row from the current segments.
    removeAll()
    segmentLabels.clear()
    val segments = displayedSegments()
    segments.forEachIndexed { index, segment ->
      val label = object : JLabel(segment.text) {
        // Mouse events pass through to the button.
        override fun contains(x: Int, y: Int): Boolean = false
      }
      label.font = font
      // The left border mirrors the space getText inserts between two adjacent non-separator
      // segments.
      if (hasGroupGapBefore(segments, index)) {
        label.border = JBUI.Borders.emptyLeft(4)
      }
      // Only NORMAL segments follow the button's foreground; muted and separator segments use the
      // inactive text color.
      label.foreground = when (segment.tone) {
        AirPromptSelectorSegment.Tone.NORMAL -> foreground
        AirPromptSelectorSegment.Tone.MUTED,
        AirPromptSelectorSegment.Tone.SEPARATOR -> NamedColorUtil.getInactiveTextColor()
      }
      segmentLabels += label
      add(label)
    }
    updateSegmentContents()
    revalidate()
    repaint()
  }

  override fun getPreferredSize(): Dimension {
    // Label texts and icons are refreshed first, because the label widths summed below depend on
    // them.
    updateSegmentContents()
    val basePreferredSize = super.getPreferredSize()
    if (segmentLabels.isEmpty()) {
      return basePreferredSize
    }

    // The labels sit side by side, so the needed width is their widths added to the icon, insets
    // and margins; the result is never smaller than the superclass size.
    val occupiedWidth = insets.left + margins.left +
                        (icon?.iconWidth?.plus(if (icon == null) 0 else iconTextSpace()) ?: 0) +
                        segmentLabels.sumOf { it.preferredSize.width } +
                        margins.right + insets.right
    return Dimension(
      max(basePreferredSize.width, occupiedWidth),
      max(basePreferredSize.height, segmentLabels.maxOf { it.preferredSize.height }),
    )
  }

  override fun doLayout() {
    super.doLayout()
    val metrics = getFontMetrics(font)
    val viewRect = buttonRect
    JBInsets.removeFrom(viewRect, insets)
    JBInsets.removeFrom(viewRect, margins)
    val iconRect = Rectangle()
    val textRect = Rectangle()
    // The text passed here is getText's joined string, so textRect gets the same origin and height
    // that the labels share.
    super.layout(metrics, text, icon, viewRect, iconRect, textRect)

    var currentX = textRect.x
    // Labels are aligned on the baseline of the laid-out text; labels without a baseline are centered.
    val baseline = textRect.y + metrics.ascent
    for (label in segmentLabels) {
      val size = label.preferredSize
      val baselineOffset = label.getBaseline(size.width, size.height)
      // A label without a baseline is centered vertically; with a view height of 24 and a label
      // height of 16 it is placed 4px below viewRect.y.
      val currentY = if (baselineOffset < 0) viewRect.y + (viewRect.height - size.height) / 2 else baseline - baselineOffset
      label.setBounds(currentX, currentY, size.width, size.height)
      currentX += size.width
    }
  }

  override fun paintChildren(g: Graphics) {
    if (segmentLabels.isEmpty()) {
      super.paintChildren(g)
      return
    }
    // Each label paints through a graphics object clipped and translated to its own bounds, which
    // is disposed even if painting throws.
    for (label in segmentLabels) {
      val componentGraphics = g.create(label.x, label.y, label.width, label.height)
      try {
        label.paint(componentGraphics)
      }
      finally {
        componentGraphics.dispose()
      }
    }
  }

  override fun shallPaintDownArrow(): Boolean = false

  override fun getIcon(): Icon? =
    super.getIcon()?.let { resolvedIcon ->
      if (resolvedIcon.iconWidth != 0 && resolvedIcon.iconHeight != 0) {
        colorIcon(IconUtil.toSize(resolvedIcon, JBUI.scale(18), JBUI.scale(18)))
      }
      else {
        resolvedIcon
      }
    }

  override fun getDownArrowIcon(): Icon {
    val chevron = super.getDownArrowIcon()
    // Without a CHEVRON_COLOR client property the superclass chevron is returned unchanged.
    val chevronColor = presentation.getClientProperty(AirPromptSelectorKeys.CHEVRON_COLOR) as Color? ?: return chevron
    return IconUtil.colorize(chevron, chevronColor, false, false)
  }

  private fun colorIcon(icon: Icon): Icon {
    val chipColor = presentation.getClientProperty(AirPromptSelectorKeys.ICON_COLOR) as Color? ?: return icon
    return IconUtil.colorize(icon, chipColor, false, false)
  }

  private fun segments(): List<AirPromptSelectorSegment> =
    presentation.getClientProperty(AirPromptSelectorKeys.SEGMENTS) ?: emptyList()

  /**
   * Falls back to one NORMAL segment carrying the presentation text, so the label row is never
   * empty after updateSegments.
   */
  private fun displayedSegments(): List<AirPromptSelectorSegment> =
    segments().takeIf { it.isNotEmpty() }
    ?: listOf(AirPromptSelectorSegment(presentation.text.orEmpty(), AirPromptSelectorSegment.Tone.NORMAL))

  /**
   * Two neighbors form separate groups only when neither is a SEPARATOR; index 0 never gets a gap.
   */
  private fun hasGroupGapBefore(segments: List<AirPromptSelectorSegment>, index: Int): Boolean {
    if (index <= 0) return false
    val previous = segments[index - 1]
    val current = segments[index]
    return previous.tone != SEPARATOR && current.tone != SEPARATOR
  }

  private fun updateSegmentContents() {
    val segments = displayedSegments()
    // zip stops at the shorter list, so extra labels or texts are left as they are.
    segmentLabels.zip(shortenedSegmentTexts()).forEachIndexed { index, (label, segmentText) ->
      label.text = segmentText
      val icon = segments[index].icon?.takeIf { !isForcedCompact }?.let {
        // Icon size follows the label font in unscaled points minus 2, never below 1; a 26f font
        // at scale 2 gives 11.
        val fontSize = (label.font.size2D / JBUIScale.scale(1f) - 2).coerceAtLeast(1f)
        colorIcon(IconUtil.scaleByFont(it, label, fontSize))
      }
      label.icon = icon
    }
  }

  private fun shortenedSegmentTexts(): List<String> {
    if (segments().isEmpty()) {
      // Without segments the single label shows getText's width-truncated text.
      return listOf(text)
    }
    val segments = displayedSegments()
    // In forced compact mode every segment text is empty, so only the icons remain.
    if (isForcedCompact) {
      return segments.map { "" }
    }
    val texts = segments.map { it.text }.toMutableList()
    val maximumLength = presentation.getClientProperty(AirPromptToolbarKeys.MAX_TEXT_CHARS) as Int? ?: return texts
    // Characters are removed starting from the last segment. With texts "abcdef", "/" (SEPARATOR)
    // and "wxyz" and a limit of 8, the excess is 11 - 8 = 3. That gives "w…" and then "abcde…".
    var excessCharacters = texts.sumOf { it.length } - maximumLength
    for (index in texts.indices.reversed()) {
      if (excessCharacters <= 0 || segments[index].tone == SEPARATOR) {
        continue
      }

      val segmentText = texts[index]
      // Each shortened segment keeps at least its first character; segments of length 0 or 1 are
      // never shortened.
      val removalLength = min(excessCharacters, max(0, segmentText.length - 1))
      if (removalLength > 0) {
        texts[index] = segmentText.dropLast(removalLength) + "\u2026"
        excessCharacters -= removalLength
      }
    }
    return texts
  }

  /** The selector the toolbar published for this button's action, or null when it publishes none. */
  @TestOnly
  fun getPublishedSelectorForTest(): AirPromptSelectorPopupManager? =
    DataManager.getInstance().getDataContext(this).getData(AirPromptSelectorKeys.SELECTORS)
      ?.get((action as AirPromptSelectorAction).id)

  /** Fails, naming the action id, when the toolbar publishes no selector under that id. */
  @TestOnly
  fun getSelectorForTest(): AirPromptSelectorPopupManager =
    checkNotNull(getPublishedSelectorForTest()) {
      "the toolbar publishes no '${(action as AirPromptSelectorAction).id}' selector for this button: " +
      "it narrowed its selectors and has not updated since"
    }

  /** The number of rows currently offered by this button's published selector. */
  @TestOnly
  fun getOfferedRowCountForTest(): Int =
    getSelectorForTest().offeredRowCountForTest

  /**
   * Fails through getSelectorForTest when the toolbar publishes no selector for this action id.
   */
  @TestOnly
  fun rowsForTest(): List<AgentPopupRow> = getSelectorForTest().rowsForTest()

  @TestOnly
  fun createPopupForTest(): AirPromptActionGroupPopup? = getSelectorForTest().createPopupForTest()

  @TestOnly
  fun getActivePopupForTest(): AirPromptActionGroupPopup? = getSelectorForTest().activePopupForTest

  @TestOnly
  fun getActiveOwnPopupForTest(): JBPopup? = getSelectorForTest().activeOwnPopupForTest

  @TestOnly
  fun setBeforePopupShown(handler: () -> Unit) {
    getSelectorForTest().setBeforePopupShown(handler)
  }

  @TestOnly
  fun doClick() {
    // Performs a click exactly as a user activation would, so the action's normal click handling
    // runs.
    click()
  }

  @TestOnly
  fun getIconForTest(): Icon? = presentation.icon
}
