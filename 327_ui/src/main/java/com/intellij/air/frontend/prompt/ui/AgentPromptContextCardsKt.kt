package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.core.navigation.AirOpenGesture
import com.intellij.air.frontend.prompt.api.AgentPromptContextChipsViewModel
import com.intellij.air.frontend.prompt.api.ContextEntry
import com.intellij.air.ui.DumbAwareDefaultActionGroup
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.intellij.openapi.project.DumbAwareAction

import java.awt.Component

import javax.swing.JPanel

import org.jetbrains.annotations.TestOnly

internal const val CONTEXT_ATTACHMENT_CARD_PROPERTY = "agentPromptContextAttachmentCard"

// Action place of the context chip popup.
private const val CONTEXT_CHIP_POPUP_PLACE = "Air.Prompt.ContextChip.Popup"

/**
 * Rebuilds chips in [entries] order from [resolveContextChipPresentations].
 */
internal fun JPanel.renderContextChips(
  entries: List<ContextEntry>,
  onOpen: (ContextEntry, AirOpenGesture) -> Unit,
  editing: AgentPromptContextChipsViewModel? = null,
  hover: AgentPromptChipHoverManager? = null,
) {
  // A rebuild replaces the chip components; end hovering on the old ones first.
  components.forEach { existing -> hover?.targetInvalidated(existing) }
  // Without this, each rebuild would append chips after the previous ones.
  removeAll()
  resolveContextChipPresentations(entries).forEach { context ->
    val chip = AgentPromptContextChip.attachment(context, editable = editing != null)
    // Each chip gets the full entry list as well as its own entry; editing is passed only when
    // chips are editable.
    add(ContextChipComponent(chip, context.entry, onOpen, editing, hover, entries))
  }
  // Swing does not lay out or repaint after child changes by itself, so both are requested once
  // after all chips are added.
  revalidate()
  repaint()
}

/**
 * Builds the context chip menu. [onOpen] always adds "Open"; [action], when not `null`, adds the
 * entry's chip-menu action under its own label; [onExpand] and [onRemove], when not
 * `null`, add "Expand" and "Remove".
 */
internal fun contextChipMenuGroup(
  onOpen: (AirOpenGesture?) -> Unit,
  onRemove: (() -> Unit)?,
  onExpand: (() -> Unit)? = null,
  action: AgentPromptChipMenuAction? = null,
): ActionGroup =
  DumbAwareDefaultActionGroup(
    *listOfNotNull(
      DumbAwareAction.create(AgentPromptBundle.message("popup.context.inline.open")) { event ->
        // The gesture is captured from the context component, if there is one.
        val gesture = event.getData(PlatformCoreDataKeys.CONTEXT_COMPONENT)?.let { focusOwner ->
          AirOpenGesture.capture(null, focusOwner)
        }
        // The gesture is null when the event has no context component; onOpen must accept that.
        onOpen(gesture)
      },
      action?.let { menuAction -> DumbAwareAction.create(menuAction.text) { menuAction.perform() } },
      onExpand?.let { expand ->
        DumbAwareAction.create(AgentPromptBundle.message("popup.context.inline.expand")) { expand() }
      },
      onRemove?.let { remove ->
        DumbAwareAction.create(AgentPromptBundle.message("popup.context.inline.remove")) { remove() }
      },
    ).toTypedArray(),
  )

/**
 * Exposes a chip's menu for tests; null when the component is not a context chip.
 */
@TestOnly
internal fun contextChipMenuGroupForTest(chip: Component): ActionGroup? =
  @Suppress("TestOnlyProblems")
  (chip as? ContextChipComponent)?.menuGroup

/**
 * Null when the component is not a context chip.
 */
internal fun contextChipMinimumWidth(chip: Component): Int? = (chip as? ContextChipComponent)?.minimumChipWidth()

internal const val CONTEXT_ATTACHMENT_HOVERED_PROPERTY = "agentPromptContextAttachmentHovered"
