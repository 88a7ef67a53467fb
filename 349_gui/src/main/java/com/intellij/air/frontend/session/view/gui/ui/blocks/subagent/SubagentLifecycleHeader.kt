/*
 * Header row for a subagent block, holding an action label, a link with the subagent name that
 * runs the owner's callback and an optional model chip. All text changes go through update, which
 * builds the chip on the first call that carries a model and only shows or hides it after that.
 * Hover changes only the action label's color.
 */
package com.intellij.air.frontend.session.view.gui.ui.blocks.subagent

import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.air.frontend.session.view.gui.ui.components.OpaquePanel
import com.intellij.air.frontend.session.view.gui.ui.components.SelectableLabel
import com.intellij.air.frontend.session.view.gui.ui.components.shimmer.ShimmerTextArea
import com.intellij.air.frontend.session.view.gui.ui.components.tool.ToolHeaderHoverable
import com.intellij.air.frontend.session.view.gui.ui.presentation.BlockHeaderFont
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiColors
import com.intellij.air.shared.session.view.gui.ThreadGuiSubagentModel
import com.intellij.ui.components.ActionLink
import com.intellij.ui.components.panels.ListLayout

internal class SubagentLifecycleHeader(
  onLinkActivated: () -> Unit,
) : OpaquePanel(ListLayout.horizontal(ACTION_NAME_GAP)), ToolHeaderHoverable {
  private val action = SelectableLabel().apply { isFocusable = false }
  private val name = ActionLink("") { onLinkActivated() }.apply {
    BlockHeaderFont.follow(this)
  }
  /**
   * Stays null until an update brings a model; once created it is reused and never removed.
   */
  private var modelChip: ShimmerTextArea? = null

  init {
    add(action)
    add(name)
    // Starts in the muted, not hovered, color.
    setHovered(false)
  }

  fun update(actionText: String, nameText: String, model: ThreadGuiSubagentModel?) {
    action.text = actionText
    name.text = nameText
    // If no chip exists and the model is null, update stops here and adds no chip. For example,
    // update with a null model adds nothing; a later update with a model creates the chip and
    // shows its name; a later null model keeps the chip but clears and hides it.
    val chip = modelChip ?: model?.let { createModelChip() } ?: return
    chip.text = model?.name.orEmpty()
    chip.toolTipText = model?.let {
      ThreadGuiBundle.message("chat.subagent.lifecycle.model.tooltip", it.value)
    }
    chip.isVisible = model != null
  }

  /**
   * Saves itself in modelChip and is added to the panel, so it sits after the name and is built
   * only once.
   */
  private fun createModelChip(): ShimmerTextArea = ShimmerTextArea(appearsDisabled = true).apply {
    isFocusable = false
    foreground = ThreadGuiColors.mutedForeground
    modelChip = this
    this@SubagentLifecycleHeader.add(this)
  }

  override fun setHovered(value: Boolean) {
    action.foreground = if (value) ThreadGuiColors.hoverForeground else ThreadGuiColors.mutedForeground
  }

  private companion object {
    private const val ACTION_NAME_GAP = 4
  }
}
