/*
 * Supplies hover popups for Figma thumbnail chips. hoverOf offers a hover only when the chip
 * payload yields a thumbnail key and the service returns an image; showPopup shows that image in a
 * non-focusable popup and stores the popup on the hover; closeAfter, on each mouse event, keeps
 * the popup or schedules its close. The hover's popup field links these calls and is cleared when
 * its popup closes.
 */
package com.intellij.air.frontend.figma

import com.intellij.air.frontend.prompt.api.AgentPromptChipHoverClose
import com.intellij.air.frontend.prompt.api.AgentPromptChipHoverHandler
import com.intellij.air.frontend.prompt.api.AgentPromptChipHoverTarget
import com.intellij.air.shared.prompt.objOrNull
import com.intellij.openapi.ui.popup.JBPopup
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.ui.popup.JBPopupListener
import com.intellij.openapi.ui.popup.LightweightWindowEvent
import com.intellij.ui.ScreenUtil
import java.awt.Rectangle
import java.awt.event.MouseEvent

/**
 * Hover popup for Figma thumbnail chips: the thumbnail provided by [AirFigmaThumbnailService],
 * scaled to fit, plus an optional caption.
 */
class AirFigmaChipHoverHandler(
  private val thumbnails: AirFigmaThumbnailService,
) : AgentPromptChipHoverHandler<AirFigmaChipHover> {

  override val closeDelayMs: Int
    get() = CLOSE_DELAY_MS

  override fun hoverOf(target: AgentPromptChipHoverTarget): AirFigmaChipHover? {
    if (target.input.project.isDisposed) return null
    val item = target.input.item
    // A null key or a null thumbnail means no hover is offered for this chip.
    val key = figmaThumbnailKey(objOrNull(item.payload)) ?: return null
    val thumb = thumbnails.thumbnail(key) ?: return null
    return AirFigmaChipHover(target, thumb, figmaChipTooltip(item))
  }

  override fun showPopup(hover: AirFigmaChipHover): JBPopup? {
    val anchor = hover.target.resolveAnchor() ?: return null
    val popup = JBPopupFactory.getInstance()
      .createComponentPopupBuilder(hoverContent(hover), null)
      .setRequestFocus(false)
      .setFocusable(false)
      .setResizable(false)
      .setCancelOnClickOutside(true)
      .setCancelOnWindowDeactivation(true)
      // Moving the mouse out never cancels; closing is driven by closeAfter.
      .setCancelOnMouseOutCallback { false }
      .createPopup()
    hover.popup = popup
    popup.addListener(object : JBPopupListener {
      override fun onClosed(event: LightweightWindowEvent) {
        // The identity check stops a late close of an older popup from clearing a newer one
        // already stored on the same hover.
        if (hover.popup === popup) hover.popup = null
      }
    })
    val rect = anchor.boundsOnScreen
    // The height is read before showing so that hoverLocation can decide whether the popup fits
    // above the chip.
    val height = popup.content.preferredSize.height
    val screen = ScreenUtil.getScreenRectangle(anchor.component)
    popup.showInScreenCoordinates(anchor.component, hoverLocation(rect, height, screen))
    return popup
  }

  override fun closeAfter(hover: AirFigmaChipHover, event: MouseEvent): AgentPromptChipHoverClose? {
    // Keep the popup while the mouse is over the chip or the popup itself.
    val p = runCatching { event.locationOnScreen }.getOrNull()
    val anchorRect = hover.target.resolveAnchor()?.boundsOnScreen
    val popupRect = hover.popup?.content?.let { c ->
      runCatching { Rectangle(c.locationOnScreen, c.size) }.getOrNull()
    }
    return when {
      // Null keeps the popup open while the pointer is inside the chip or popup bounds; an unknown
      // pointer location or any point outside both closes it after 150 ms.
      p != null && ((anchorRect?.contains(p) == true) || (popupRect?.contains(p) == true)) -> null
      else -> AgentPromptChipHoverClose(CLOSE_DELAY_MS, false)
    }
  }

  private companion object {
    private const val CLOSE_DELAY_MS = 150
  }
}
