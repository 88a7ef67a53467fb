/*
 * Shows a full-panel Swing view while a worktree is being created: the given prompt sits above a
 * progress card with a spinner, phase text, a cancel link and an optional bar with file counts.
 * render() refreshes that card from each progress snapshot. launchFailed() replaces the card with
 * a failure card offering back and, for some errors, run-locally links. The `active` flag and a
 * non-null `failureCard` gate every update. After a failure, render and cancel do nothing, and
 * after dispose() every public call returns early.
 */
package com.intellij.air.frontend.worktree

import com.intellij.air.frontend.prompt.airEditorSurface
import com.intellij.air.shared.prompt.AgentPromptLaunchError
import com.intellij.air.shared.worktree.AirWorktreeCreationPhase
import com.intellij.air.shared.worktree.AirWorktreeCreationProgress
import com.intellij.air.thread.view.AgentSessionStatusHeader
import com.intellij.icons.AllIcons
import com.intellij.openapi.util.text.StringUtil
import com.intellij.ui.RoundedLineBorder
import com.intellij.ui.components.ActionLink
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.panels.HorizontalLayout
import com.intellij.ui.components.panels.VerticalLayout
import com.intellij.util.ui.AsyncProcessIcon
import com.intellij.util.ui.JBFont
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import java.awt.BorderLayout
import java.awt.GridBagConstraints
import java.awt.GridBagLayout
import java.awt.Insets
import java.awt.event.ActionEvent
import java.awt.event.KeyEvent
import javax.swing.AbstractAction
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.JProgressBar
import javax.swing.KeyStroke
import javax.swing.border.CompoundBorder
import org.jetbrains.annotations.TestOnly

/**
 * The prompt component is only added to the layout above the progress card. The back and
 * run-locally callbacks default to no-ops and are reached only from the failure card's links.
 */
internal class AirWorktreeCreationProgressView(
  prompt: JComponent,
  private val onCancel: () -> Unit,
  private val onBack: () -> Unit = {},
  private val onRunLocally: () -> Unit = {},
) {
  // The spinner sits beside the progress title; launchFailed hides it and dispose stops it.
  private val progressIcon = AsyncProcessIcon("Air temporary worktree creation")
  private val cancelButton = ActionLink().apply {
    text = AirWorktreeBundle.message("worktree.creation.progress.cancel")
    // Keeps the link shown, though greyed out, after cancel() disables it, so the layout does not
    // shift.
    isAutoHideOnDisable = false
    foreground = UIUtil.getLabelForeground()
    accessibleContext.accessibleName = AirWorktreeBundle.message("worktree.creation.progress.cancel.accessible")
    addActionListener { cancel() }
  }
  // Holds the preparing text until the first render call replaces it.
  private val status = JBLabel(htmlText(AirWorktreeBundle.message("worktree.creation.progress.preparing"))).apply {
    foreground = UIUtil.getLabelForeground()
  }
  // The file count and the bar stay hidden until a snapshot carries a percent.
  private val fileCount = htmlLabel("").apply {
    isVisible = false
  }
  private val progressBar = JProgressBar(0, 100).apply {
    isStringPainted = false
    isVisible = false
  }
  private val progressCard = createProgressCard()
  private val content = JPanel(VerticalLayout(JBUI.scale(20))).apply {
    isOpaque = false
    border = JBUI.Borders.empty(24, 32)
    add(prompt)
    add(progressCard)
  }
  // Cleared only by dispose(); once false, render, launchFailed and cancel all return early.
  private var active = true
  // Non-null means the view is in its failure state; render and cancel then ignore calls.
  private var failureCard: JComponent? = null
  private val component = JPanel(GridBagLayout()).apply {
    isOpaque = true
    isFocusable = true
    background = airEditorSurface()
    accessibleContext.accessibleName = AirWorktreeBundle.message("worktree.creation.progress.accessible")
    // Escape is bound both for focus inside the panel and for focus on the panel itself, so either
    // case reaches cancel().
    getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), CANCEL_ACTION_KEY)
    inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), CANCEL_ACTION_KEY)
    actionMap.put(CANCEL_ACTION_KEY, object : AbstractAction() {
      override fun actionPerformed(event: ActionEvent) {
        cancel()
      }
    })
    // Weighty 1.0 with horizontal-only fill gives the cell the spare height while anchoring the
    // content at the top at full width.
    add(content, GridBagConstraints().apply {
      gridx = 0
      gridy = 0
      weightx = 1.0
      weighty = 1.0
      fill = GridBagConstraints.HORIZONTAL
      anchor = GridBagConstraints.NORTH
      insets = Insets(0, 0, 0, 0)
    })
  }

  // Focusing the panel itself makes the WHEN_FOCUSED Escape binding apply.
  val preferredFocusedComponent: JComponent get() = component

  fun getComponent(): JComponent = component

  // Maps the phase to a message key and shows the bar and file count only when a percent is
  // present.
  fun render(progress: AirWorktreeCreationProgress) {
    if (!active || failureCard != null) {
      return
    }
    val phaseText = AirWorktreeBundle.message(
      when (progress.phase) {
        AirWorktreeCreationPhase.PREPARING_WORKSPACE -> "worktree.creation.progress.preparing"
        AirWorktreeCreationPhase.CHECKING_OUT -> "worktree.creation.progress.checkout"
        AirWorktreeCreationPhase.CAPTURING_CHANGES -> "worktree.creation.progress.capture"
        AirWorktreeCreationPhase.SAVING_FILES -> "worktree.creation.progress.saving"
        AirWorktreeCreationPhase.VERIFYING_SOURCE -> "worktree.creation.progress.verify.source"
        AirWorktreeCreationPhase.APPLYING_CHANGES -> "worktree.creation.progress.apply"
        AirWorktreeCreationPhase.COPYING_FILES -> "worktree.creation.progress.copying"
        AirWorktreeCreationPhase.VERIFYING_WORKSPACE -> "worktree.creation.progress.verify.workspace"
        AirWorktreeCreationPhase.STARTING_SESSION -> "worktree.creation.progress.starting"
      },
    )
    status.text = htmlText(phaseText)
    // With a null percent the bar and count are hidden, and the bar value resets to 0.
    val percent = progress.percent
    progressBar.isVisible = percent != null
    fileCount.isVisible = percent != null
    progressBar.value = percent ?: 0
    // The total must be present whenever a percent is, or requireNotNull throws. For example, 30
    // of 120 files at 25 percent passes 30, 120, 25 and 90 remaining to the message.
    fileCount.text = percent?.let {
      val totalFiles = requireNotNull(progress.totalFiles)
      htmlText(
        AirWorktreeBundle.message(
          "worktree.creation.progress.files",
          progress.completedFiles,
          totalFiles,
          it,
          totalFiles - progress.completedFiles
        )
      )
    }
    // The bar's accessible name follows the current phase text.
    progressBar.accessibleContext.accessibleName = phaseText
    // Revalidation is needed because visibility of the bar and count may have just changed.
    content.revalidate()
    content.repaint()
  }

  // Can be called more than once; each call swaps in a new failure card for the current error.
  fun launchFailed(error: AgentPromptLaunchError) {
    if (!active) {
      return
    }
    // The parent check lets later failures skip removing a card that is already gone.
    if (progressCard.parent == content) {
      content.remove(progressCard)
    }
    progressIcon.isVisible = false
    failureCard?.let(content::remove)
    val failure = createFailureCard(error)
    failureCard = failure
    content.add(failure)
    content.revalidate()
    content.repaint()
  }

  // Idempotent; a second call finds `active` false and returns.
  fun dispose() {
    if (!active) {
      return
    }
    active = false
    // Removes the exact bindings installed at construction so Escape can no longer reach cancel().
    component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).remove(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0))
    component.inputMap.remove(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0))
    component.actionMap.remove(CANCEL_ACTION_KEY)
    progressIcon.dispose()
  }

  @TestOnly
  internal fun cancelForTests() {
    // Goes through the link's action listener, so the same guards as a real click apply.
    cancelButton.doClick()
  }

  @TestOnly
  internal fun showsProgressCardForTests(): Boolean = progressCard.parent == content

  @TestOnly
  internal fun showsFailureForTests(): Boolean = failureCard?.parent == content

  // Fires onCancel at most once, because nothing re-enables the link after it is disabled here;
  // failure and disposal also block it.
  private fun cancel() {
    if (!active || !cancelButton.isEnabled || failureCard != null) {
      return
    }
    cancelButton.isEnabled = false
    onCancel()
  }

  // Builds the title row with the spinner, the help text and the bordered details card.
  private fun createProgressCard(): JComponent {
    val title = JBLabel(AirWorktreeBundle.message("worktree.creation.progress.title")).apply {
      font = JBFont.label().asBold()
    }
    val details = htmlLabel(AirWorktreeBundle.message("worktree.creation.progress.details"))
    return JPanel(BorderLayout(0, JBUI.scale(14))).apply {
      isOpaque = false
      border = JBUI.Borders.empty(8, 0)
      add(
        JPanel(VerticalLayout(JBUI.scale(8))).apply {
          isOpaque = false
          add(AgentSessionStatusHeader(titleLabel = JPanel(HorizontalLayout(JBUI.scale(8), 0)).apply {
            isOpaque = false
            add(progressIcon)
            add(title)
          }))
          add(details)
          add(createProgressDetailsCard())
        },
        BorderLayout.CENTER,
      )
    }
  }

  // Places the status and cancel link in row 0, then stretches the bar (row 1) and the file count
  // (row 2) across both columns.
  private fun createProgressDetailsCard(): JComponent =
    JPanel(GridBagLayout()).apply {
      isOpaque = false
      border = CompoundBorder(
        RoundedLineBorder(UIUtil.getBoundsColor(), JBUI.scale(12), JBUI.scale(1)),
        JBUI.Borders.empty(14, 16),
      )
      add(status, GridBagConstraints().apply {
        gridx = 0
        gridy = 0
        weightx = 1.0
        fill = GridBagConstraints.HORIZONTAL
        anchor = GridBagConstraints.BASELINE_LEADING
      })
      add(cancelButton, GridBagConstraints().apply {
        gridx = 1
        gridy = 0
        anchor = GridBagConstraints.BASELINE_TRAILING
        // The left inset keeps the cancel link apart from long status text.
        insets = Insets(0, JBUI.scale(16), 0, 0)
      })
      add(progressBar, GridBagConstraints().apply {
        gridx = 0
        gridy = 1
        gridwidth = 2
        weightx = 1.0
        fill = GridBagConstraints.HORIZONTAL
        anchor = GridBagConstraints.WEST
        insets = Insets(JBUI.scale(12), 0, 0, 0)
      })
      add(fileCount, GridBagConstraints().apply {
        gridx = 0
        gridy = 2
        gridwidth = 2
        weightx = 1.0
        fill = GridBagConstraints.HORIZONTAL
        anchor = GridBagConstraints.WEST
        insets = Insets(JBUI.scale(8), 0, 0, 0)
      })
    }

  // The back link is always offered; run-locally depends on the error.
  private fun createFailureCard(error: AgentPromptLaunchError): JComponent {
    val title = JBLabel(AirWorktreeBundle.message("worktree.creation.failure.title")).apply {
      font = JBFont.label().asBold()
    }
    // Only the localized message for the error kind is shown, never the error's own payload.
    val details = AirWorktreeBundle.message(worktreeCreationFailureMessageKey(error))
    val actions = JPanel(HorizontalLayout(JBUI.scale(12), 0)).apply {
      isOpaque = false
      add(ActionLink(AirWorktreeBundle.message("worktree.creation.failure.back")) { onBack() })
      // supportsLocalFallback decides per error whether running without a worktree is offered.
      if (supportsLocalFallback(error)) {
        add(ActionLink(AirWorktreeBundle.message("worktree.creation.failure.run.local")) { onRunLocally() })
      }
    }
    return JPanel(VerticalLayout(JBUI.scale(8))).apply {
      isOpaque = false
      border = JBUI.Borders.empty(8, 0)
      add(AgentSessionStatusHeader(icon = AllIcons.General.Error, titleLabel = title, actionComponent = actions))
      add(htmlLabel(details))
    }
  }

  // Uses the muted help-text colour for secondary lines.
  private fun htmlLabel(text: String): JBLabel =
    JBLabel(htmlText(text)).apply {
      foreground = UIUtil.getContextHelpForeground()
    }

  // Escaping keeps markup in messages from being read as HTML, while the html wrapper lets the
  // label wrap long text.
  private fun htmlText(text: String): String = "<html>${StringUtil.escapeXmlEntities(text)}</html>"

  private companion object {
    /**
     * This key is shared by the input maps and the action map and removed from both in dispose().
     */
    const val CANCEL_ACTION_KEY = "air.worktree.creation.cancel"
  }
}
