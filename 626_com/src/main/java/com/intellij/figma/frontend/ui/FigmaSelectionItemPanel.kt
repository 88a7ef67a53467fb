/*
 * A card that shows a node's name above a thumbnail. It uses no layout manager and places both
 * children itself, so the name is trimmed with trailing dots and the thumbnail fills the card's
 * content width at a fixed scaled height. The card takes its width from its own bounds, else from
 * its parent, else from a default. Its maximum height equals its preferred height, so a vertical
 * container won't stretch it. Callers push images through updateThumbnail and adjust the outer
 * spacing through applyEdgeInsets.
 */
package com.intellij.figma.frontend.ui

import com.intellij.figma.model.shared.FigmaNodeRef
import com.intellij.ide.setToolTipText
import com.intellij.openapi.util.NlsSafe
import com.intellij.openapi.util.text.HtmlChunk
import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.JLabelUtil
import com.intellij.util.ui.SwingTextTrimmer
import com.intellij.util.ui.UIUtil
import java.awt.Dimension
import java.awt.image.BufferedImage
import javax.swing.JPanel

class FigmaSelectionItemPanel(
  private val nodeRef: FigmaNodeRef,
  onPreviewThumbnail: (String) -> Unit,
) : JPanel(null) {
  @NlsSafe
  private val nodeName = nodeRef.name
  private val nameLabel = JBLabel(nodeName).apply {
    font = UIUtil.getLabelFont()
    JLabelUtil.setTrimOverflow(this, true)
    putClientProperty(SwingTextTrimmer.KEY, SwingTextTrimmer.THREE_DOTS_AT_RIGHT)
    setToolTipText(this, HtmlChunk.text(nodeName))
  }
  /**
   * This child sets fixed preferred, minimum and maximum sizes, but under the null layout only the
   * bounds set in doLayout apply. A click passes the node id to the callback only while an image
   * is set.
   */
  private val thumbnailPanel = FigmaThumbnailPanel(fitMode = FigmaPreviewFitMode.FIT_NO_UPSCALE).apply {
    onImageClick = { onPreviewThumbnail(nodeRef.id) }
  }

  init {
    isOpaque = false
    alignmentX = LEFT_ALIGNMENT
    border = JBUI.Borders.empty(CARD_TOP_INSET, CARD_LEFT_INSET, CARD_BOTTOM_INSET, CARD_RIGHT_INSET)
    add(nameLabel)
    add(thumbnailPanel)
  }

  fun updateThumbnail(image: BufferedImage?) {
    thumbnailPanel.image = image
  }

  /**
   * The first card's top inset is 6 instead of 10, and the last card's bottom inset is 12 instead
   * of 10. A lone card passes true for both. The preferred height includes these insets.
   */
  fun applyEdgeInsets(isFirst: Boolean, isLast: Boolean) {
    val top = if (isFirst) CARD_OUTER_TOP_INSET else CARD_TOP_INSET
    val bottom = if (isLast) CARD_OUTER_BOTTOM_INSET else CARD_BOTTOM_INSET
    border = JBUI.Borders.empty(
      top,
      CARD_LEFT_INSET,
      bottom,
      CARD_RIGHT_INSET,
    )
  }

  val nodeId: String
    get() = nodeRef.id

  /**
   * The width is the given width minus the horizontal insets, clamped at 0. At scale 1, a width of
   * 240 gives 240 - 12 - 12 = 216, and the height is 120.
   */
  private fun thumbSize(forWidth: Int): Dimension {
    val insets = insets
    val contentW = (forWidth - insets.left - insets.right).coerceAtLeast(0)
    return Dimension(contentW, JBUI.scale(THUMBNAIL_HEIGHT))
  }

  override fun getPreferredSize(): Dimension {
    // The card never asks for more width than it already has. Before its first layout it follows
    // the parent's width, or the scaled 240 if neither has a width yet.
    val width = when {
      width > 0 -> width
      parent?.width?.let { it > 0 } == true -> parent!!.width
      else -> JBUI.scale(DEFAULT_CARD_WIDTH)
    }
    val insets = insets
    val ts = thumbSize(width)
    // At scale 1, with a 16px label on a middle card, the preferred height is 10 + 16 + 8 + 120 +
    // 10 = 164.
    val totalH = nameLabel.preferredSize.height + JBUI.scale(NAME_TO_THUMBNAIL_GAP) + ts.height
    return Dimension(insets.left + ts.width + insets.right, insets.top + totalH + insets.bottom)
  }

  /**
   * The width is left unbounded, and the height is pinned to the preferred height.
   */
  override fun getMaximumSize(): Dimension {
    return Dimension(Int.MAX_VALUE, preferredSize.height)
  }

  /**
   * This uses the actual width rather than the preferred one, so the label and thumbnail follow
   * the card when its container resizes it.
   */
  override fun doLayout() {
    val insets = insets
    val ts = thumbSize(width)
    val contentWidth = (width - insets.left - insets.right).coerceAtLeast(0)
    val nameHeight = nameLabel.preferredSize.height
    nameLabel.setBounds(insets.left, insets.top, contentWidth, nameHeight)
    val thumbY = insets.top + nameHeight + JBUI.scale(NAME_TO_THUMBNAIL_GAP)
    thumbnailPanel.setBounds(insets.left, thumbY, ts.width, ts.height)
  }

  companion object {
    private const val CARD_TOP_INSET = 10
    private const val CARD_LEFT_INSET = 12
    private const val CARD_BOTTOM_INSET = 10
    private const val CARD_RIGHT_INSET = 12
    private const val CARD_OUTER_TOP_INSET = 6
    private const val CARD_OUTER_BOTTOM_INSET = 12
    private const val DEFAULT_CARD_WIDTH = 240
    private const val NAME_TO_THUMBNAIL_GAP = 8
    private const val THUMBNAIL_HEIGHT = 120
  }
}
