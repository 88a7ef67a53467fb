/*
 * Renders a database-object reference in a text document as an inline view that may draw a leading
 * icon. Hovering drives a documentation hover manager instead of a tooltip.
 */
package com.intellij.air.database.completion

import com.intellij.air.thread.view.LeadingIconInlineView
import com.intellij.database.air.facade.DatabaseObjectReference
import java.awt.Shape
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.text.Element

internal class DatabaseObjectChipView(
  element: Element,
  private val reference: DatabaseObjectReference,
  icon: Icon,
  private val startsRun: Boolean,
) : LeadingIconInlineView(element, icon) {
  internal val paintsIcon: Boolean
    get() = hasLeadingIcon()

  override fun hasLeadingIcon(): Boolean {
    return startsChip()
  }

  /**
   * Passes the hover position to the component's hover manager, using this view's bounds.
   * Returning null means Swing gets no tooltip text for this view.
   */
  override fun getToolTipText(x: Float, y: Float, allocation: Shape): String? {
    (container as? JComponent)?.let { component ->
      DatabaseObjectDocumentationHoverManager.getInstance(component).updateHover(element, reference, allocation.bounds)
    }
    return null
  }

  private fun startsChip(): Boolean {
    // If a chip element starting at 40 is split into views at 40 and 55, only the view at 40 can
    // draw the icon, and only when it also starts a run.
    return startsRun && startOffset == element.startOffset
  }
}
