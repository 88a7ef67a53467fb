/*
 * Builds the header row of a collaboration control block from a CollaborationControlModelState. It
 * shows the status prefix and action text, the object text and an optional delivery badge. The
 * object text appears either as plain header text or, when the state has a target, as a clickable
 * link, but never as both. The owner calls update with each new state and gets back the header
 * text for accessibility. Hover changes are passed on to the header text component.
 */
package com.intellij.air.frontend.session.view.gui.ui.blocks.collaboration

import com.intellij.air.frontend.core.navigation.AirOpenGesture
import com.intellij.air.frontend.session.view.gui.ui.components.OpaquePanel
import com.intellij.air.frontend.session.view.gui.ui.components.SelectableLabel
import com.intellij.air.frontend.session.view.gui.ui.components.tool.ToolHeaderHoverable
import com.intellij.air.frontend.session.view.gui.ui.components.tool.ToolHeaderText
import com.intellij.air.frontend.session.view.gui.ui.components.tool.installToolHeaderLayout
import com.intellij.air.frontend.session.view.gui.ui.components.tool.toolHeaderPresentation
import com.intellij.air.frontend.session.view.gui.ui.presentation.BlockHeaderFont
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiColors
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.CollaborationControlModelState
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.actionText
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.deliveryText
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.headerText
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.objectText
import com.intellij.ui.components.ActionLink
import com.intellij.ui.components.panels.ListLayout
import com.intellij.util.ui.JBUI
import java.awt.Component

internal class CollaborationControlHeaderView(onOpenTarget: (AirOpenGesture) -> Unit) : OpaquePanel(), ToolHeaderHoverable {
  private val headerText = ToolHeaderText()
  /**
   * On a click, the gesture is captured from the action event, whose source is cast to Component,
   * and handed to the owner's callback.
   */
  private val targetLink = ActionLink("") {
    onOpenTarget(AirOpenGesture.capture(it, it.source as Component))
  }.apply { BlockHeaderFont.follow(this) }
  private val badge = SelectableLabel().apply {
    isFocusable = false
    foreground = ThreadGuiColors.mutedForeground
  }
  private val objectPanel = OpaquePanel(ListLayout.horizontal(OBJECT_GAP)).apply {
    add(targetLink)
    add(badge)
  }

  init {
    alignmentX = LEFT_ALIGNMENT
    installToolHeaderLayout(objectPanel, headerText)
  }

  /**
   * Returns state.headerText(), which also becomes this panel's accessible name. The object text
   * goes to the link only when there is a target and the text is not blank. For example, with
   * hasTarget true and object text "x", the link shows "x" and the header's own object text is
   * empty. With hasTarget false, the header shows "x" and the link is hidden.
   */
  fun update(state: CollaborationControlModelState, forceShimmer: Boolean): String {
    val presentation = state.status.toolHeaderPresentation(forceShimmer)
    val objectText = state.objectText()
    val showsLink = state.hasTarget && objectText.isNotBlank()
    headerText.update(
      objectText.takeUnless { showsLink }.orEmpty(),
      presentation,
      listOfNotNull(presentation.statusPrefix, state.actionText()).joinToString(" "),
    )
    targetLink.text = objectText
    targetLink.isVisible = showsLink
    val badgeText = state.deliveryText()
    badge.text = badgeText.orEmpty()
    // The badge is hidden only when deliveryText() returns null. An empty string still leaves it
    // visible.
    badge.isVisible = badgeText != null
    // When the object text is shown as plain header text, the link is hidden. The panel then gets
    // a left inset of OBJECT_GAP so it stays spaced from that text.
    objectPanel.border = if (showsLink.not() && objectText.isNotBlank()) JBUI.Borders.emptyLeft(OBJECT_GAP) else JBUI.Borders.empty()
    return state.headerText().also {
      accessibleContext.accessibleName = it
      revalidate()
      repaint()
    }
  }

  override fun setHovered(value: Boolean) {
    headerText.setHovered(value)
  }

  private companion object {
    const val OBJECT_GAP = 4
  }
}
