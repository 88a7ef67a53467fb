/*
 * Holds the shared styling constants and factory helpers for the markup toolbar.
 * imageMarkupToolButton turns a tool into its toolbar entry. imageMarkupToolbar wraps a list of
 * actions in a horizontal, single-row toolbar bound to a target component. The plate and view
 * reuse the padding, arc and color values defined here.
 */
@file:JvmName("ImageMarkupViewKt")

package com.intellij.air.frontend.prompt.image.markup

import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.toolbarLayout.ToolbarLayoutStrategy
import com.intellij.ui.JBColor
import com.intellij.util.ui.JBUI

import javax.swing.JComponent

/**
 * Uses the theme's floating toolbar background when the theme defines it, and otherwise the given
 * light and dark fallback pair.
 */
internal val PLATE_COLOR = JBColor.namedColor(
  "Toolbar.Floating.background",
  JBColor(0xEDEDED, 0x454A4D),
)

private const val IMAGE_MARKUP_TOOLBAR_PLACE = "AirImageMarkupToolbar"
private const val BUTTON_SIZE = 32
internal const val PLATE_PADDING = 4
internal const val PLATE_ARC = 12
internal const val BAR_TOP_PADDING = 4
internal const val BAR_BOTTOM_PADDING = 10
private const val ROW_PADDING = 4

internal fun imageMarkupToolButton(
  viewModel: ImageMarkupViewModel,
  tool: ImageMarkupTool,
): AnAction {
  // The when covers every enum entry with no else branch, so adding a tool breaks compilation
  // until it is mapped here.
  return when (tool) {
    ImageMarkupTool.TEXT -> ImageMarkupRowGroup(ImageMarkupTextToolChoice(viewModel))
    ImageMarkupTool.PEN,
    ImageMarkupTool.ARROW,
    ImageMarkupTool.BOX,
    ImageMarkupTool.BLUR,
    ImageMarkupTool.CROP -> ImageMarkupToolAction(viewModel, tool)
  }
}

internal fun imageMarkupToolbar(actions: List<AnAction>, target: JComponent): ActionToolbar {
  val toolbar = ActionManager.getInstance()
    .createActionToolbar(IMAGE_MARKUP_TOOLBAR_PLACE, DefaultActionGroup(actions), true)
  // The target component provides the data context for the action events this toolbar creates.
  toolbar.targetComponent = target
  toolbar.layoutStrategy = ToolbarLayoutStrategy.NOWRAP_STRATEGY
  toolbar.minimumButtonSize = JBUI.size(BUTTON_SIZE)
  // With no space reserved for an overflow popup icon, no empty gap is left at the row's end.
  toolbar.setReservePlaceAutoPopupIcon(false)
  toolbar.component.isOpaque = false
  toolbar.component.border = JBUI.Borders.empty()
  return toolbar
}
