package com.intellij.figma.frontend.ui

import com.intellij.figma.frontend.FigmaRegistry
import com.intellij.figma.frontend.icons.FigmaCoreIcons
import com.intellij.figma.frontend.ui.viewmodel.FigmaAiAvailability
import com.intellij.figma.shared.FigmaBundle
import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.impl.ActionButton
import java.awt.BorderLayout
import java.awt.Component
import java.awt.image.BufferedImage
import javax.swing.JPanel
import kotlinx.coroutines.flow.StateFlow

/**
 * Shared row scaffolding for Figma design item panels.
 *
 * Builds the [FigmaItemRow] and manages the two action buttons that live in the right panel:
 * - **Add to context** ([addToContextButton]) — disabled when AI is unavailable.
 * - **Open in Figma** (optional) — shown only when a handler is given and the registry flag is enabled.
 *
 * Subclasses must override [nodeId] so the thumbnail click can pass it to the preview handler.
 */
abstract class FigmaDesignItemPanel(showChevron: Boolean) : JPanel(BorderLayout()) {
  protected val row: FigmaItemRow = FigmaItemRow(showChevron)

  /** Button instance kept for live [ActionButton.update] calls on AI availability changes. */
  private var addToContextButton: ActionButton? = null

  init {
    isOpaque = false
    alignmentX = Component.LEFT_ALIGNMENT
  }

  abstract val nodeId: String?

  fun updateThumbnail(image: BufferedImage?) = row.updateThumbnail(image)

  /** Wires the thumbnail click to [onPreview] with the current [nodeId], if any. */
  protected fun setupThumbnailPreview(onPreview: (nodeId: String) -> Unit) {
    // nodeId is read when the thumbnail is clicked, not when this is set up. A null nodeId makes
    // the click do nothing.
    row.thumbnailPanel.onImageClick = {
      nodeId?.let { onPreview(it) }
    }
  }

  /**
   * Mounts the "Add to context" button (always) and the "Open in Figma" button
   * (only when [onOpenInFigma] is non-null and the registry flag is enabled),
   * then installs the hover-only visibility contract.
   */
  protected fun setupActionButtons(
    aiAvailability: StateFlow<FigmaAiAvailability>,
    onAddToContext: () -> Unit,
    onOpenInFigma: (() -> Unit)?,
  ) {
    val buttonSize = ActionToolbar.DEFAULT_MINIMUM_BUTTON_SIZE

    val addToContextAction = object : AnAction(
      FigmaBundle.message("figma.action.add.to.context"),
      null,
      FigmaCoreIcons.AddToContext,
    ) {
      // update runs on the EDT and only reads the current StateFlow value. It never collects the
      // flow, so changes show only after refreshAiAvailability.
      override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT

      override fun update(e: AnActionEvent) {
        val available = aiAvailability.value.isAvailable
        e.presentation.isEnabled = available
        // The description explains why the button is disabled. It is cleared to null while AI is
        // available.
        e.presentation.description =
          if (available) null else FigmaBundle.message("figma.action.add.to.context.disabled.body")
      }

      override fun actionPerformed(e: AnActionEvent) = onAddToContext()
    }
    // The button gets a cloned presentation, so setting its enabled state and description leaves
    // the action's template presentation unchanged.
    val btn = ActionButton(addToContextAction, addToContextAction.templatePresentation.clone(), "toolbar", buttonSize)
    // Kept so refreshAiAvailability can re-run update. A second call to setupActionButtons adds
    // more buttons, and only the newest one is refreshed.
    addToContextButton = btn
    row.actionsPanel.add(btn)

    if (onOpenInFigma != null && FigmaRegistry.isOpenInFigmaButtonEnabled()) {
      val openInFigmaAction = object : AnAction(
        FigmaBundle.message("figma.action.open.in.figma"),
        null,
        AllIcons.Ide.External_link_arrow,
      ) {
        override fun actionPerformed(e: AnActionEvent) = onOpenInFigma()
      }
      row.actionsPanel.add(
        ActionButton(openInFigmaAction, openInFigmaAction.templatePresentation.clone(), "toolbar", buttonSize)
      )
    }

    // Installed after every button is added, so both buttons follow the hover visibility rule.
    row.installHoverActions()
  }

  /** Re-evaluates the "Add to context" enabled state. Call on every AI availability change. */
  fun refreshAiAvailability() {
    // Does nothing until setupActionButtons has run.
    addToContextButton?.update()
  }

}
