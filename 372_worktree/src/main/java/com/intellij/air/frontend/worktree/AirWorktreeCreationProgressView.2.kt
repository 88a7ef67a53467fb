/*
 * Shows a throttled progress view while a temporary worktree is being created, and swaps to a
 * failure card if the launch fails. Updates go through render, which stores the latest progress.
 * Both render and a Swing timer call renderLatest, which shows a new state only after a one-second
 * start delay and only once the previous state has been visible for 300 ms. launchFailed stops the
 * timer and replaces the progress card with a failure card. dispose clears active, stops the
 * timer, unbinds Escape and frees the spinner, after which every public call is ignored.
 */
package com.intellij.air.frontend.worktree

import com.intellij.air.frontend.prompt.airEditorSurface
import com.intellij.air.shared.prompt.AgentPromptLaunchError
import com.intellij.air.shared.worktree.AirWorktreeCreationPhase
import com.intellij.air.shared.worktree.AirWorktreeCreationProgress
import com.intellij.air.thread.view.AgentSessionViewComponents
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
import java.awt.event.ActionEvent
import java.awt.event.KeyEvent

import javax.swing.AbstractAction
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.JProgressBar
import javax.swing.KeyStroke
import javax.swing.SwingConstants
import javax.swing.Timer
import javax.swing.border.CompoundBorder

import org.jetbrains.annotations.TestOnly

/**
 * The prompt function wraps the inner content panel, and its result fills the outer component.
 * nanoTime can be injected so the throttling can be driven by a fake clock.
 */
internal class AirWorktreeCreationProgressView(
  prompt: (JComponent) -> JComponent,
  private val onCancel: () -> Unit,
  private val onBack: (AgentPromptLaunchError) -> Unit = {},
  private val onRunLocally: (AgentPromptLaunchError) -> Unit = {},
  private val nanoTime: () -> Long = System::nanoTime,
) {
  // Captured once at construction, so the preparation delay is measured from when the view was
  // built, not from the first render call.
  private val startedAt = nanoTime()

  // Starting shownAt at startedAt means the 300 ms check has already passed by the time the
  // one-second delay ends.
  private var shownAt = startedAt
  private var latestProgress = AirWorktreeCreationProgress(AirWorktreeCreationPhase.PREPARING_WORKSPACE)
  // Equal to latestProgress at first, so renderLatest changes nothing until a progress that
  // differs under == arrives.
  private var shownProgress = latestProgress
  // The timer repeats every 300 ms after a one-second first delay. A progress stored during a
  // throttle window is therefore still shown later, even if render is never called again.
  private val progressTimer = Timer(PHASE_INTERVAL_MS) {
    renderLatest()
  }.apply {
    initialDelay = PREPARATION_DELAY_MS
    start()
  }

  private val progressIcon = AsyncProcessIcon("Air temporary worktree creation")
  private val cancelButton = ActionLink().apply {
    text = AirWorktreeBundle.message("worktree.creation.progress.cancel")
    autoHideOnDisable = false
    foreground = UIUtil.getLabelForeground()
    accessibleContext.accessibleName = AirWorktreeBundle.message("worktree.creation.progress.cancel.accessible")
    addActionListener { cancel() }
  }
  // Starts with the preparing text so it matches the initial PREPARING_WORKSPACE progress, which
  // is never rendered explicitly.
  private val status = JBLabel(htmlText(AirWorktreeBundle.message("worktree.creation.progress.preparing"))).apply {
    foreground = UIUtil.getLabelForeground()
  }
  private val fileCount = htmlLabel("").apply { isVisible = false }
  private val progressBar = JProgressBar(0, 100).apply {
    isStringPainted = false
    isVisible = false
  }
  // Field initializers run in order, so this must stay below the fields it reads, or those
  // components would still be null.
  private val progressCard = createProgressCard()
  private var failureCard: JComponent? = null
  private val content = JPanel(VerticalLayout(JBUI.scale(20))).apply {
    isOpaque = false
    add(progressCard)
  }
  private var active = true

  // Escape is bound both when the panel itself is focused and when any child is focused, so it
  // reaches cancel from anywhere inside the view.
  val component: JComponent = JPanel(BorderLayout()).apply {
    isOpaque = true
    isFocusable = true
    background = airEditorSurface()
    accessibleContext.accessibleName = AirWorktreeBundle.message("worktree.creation.progress.accessible")
    getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), CANCEL_ACTION_KEY)
    getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), CANCEL_ACTION_KEY)
    actionMap.put(CANCEL_ACTION_KEY, object : AbstractAction() {
      override fun actionPerformed(event: ActionEvent) = cancel()
    })
    add(prompt(content), BorderLayout.CENTER)
  }

  val preferredFocusedComponent: JComponent
    get() = component

  // Ignored once the view is disposed or has failed. Otherwise it only records the value, and
  // renderLatest decides whether it shows now or on a later timer tick.
  fun render(progress: AirWorktreeCreationProgress) {
    if (!active || failureCard != null) {
      return
    }
    latestProgress = progress
    renderLatest()
  }

  private fun renderLatest() {
    if (!active || failureCard != null) {
      return
    }
    // Example: built at t0, render at t0+500 ms is stored but skipped. The tick at t0+1000 shows
    // it and sets shownAt, a render at t0+1100 is skipped, and the tick at t0+1300 shows it.
    val now = nanoTime()
    // Stay on the initial state during the preparation delay and keep each shown phase for at least one interval.
    if (now - startedAt < NANOS_PER_MILLISECOND * PREPARATION_DELAY_MS ||
      now - shownAt < NANOS_PER_MILLISECOND * PHASE_INTERVAL_MS ||
      latestProgress == shownProgress
    ) {
      return
    }

    val progress = latestProgress
    shownProgress = progress
    shownAt = now
    // The when is exhaustive, so a new phase needs a key here and a matching bundle entry.
    val phaseKey = when (progress.phase) {
      AirWorktreeCreationPhase.PREPARING_WORKSPACE -> "preparing"
      AirWorktreeCreationPhase.CHECKING_OUT -> "checkout"
      AirWorktreeCreationPhase.CAPTURING_CHANGES -> "capture"
      AirWorktreeCreationPhase.SAVING_FILES -> "saving"
      AirWorktreeCreationPhase.VERIFYING_SOURCE -> "verify.source"
      AirWorktreeCreationPhase.APPLYING_CHANGES -> "apply"
      AirWorktreeCreationPhase.COPYING_FILES -> "copying"
      AirWorktreeCreationPhase.VERIFYING_WORKSPACE -> "verify.workspace"
      AirWorktreeCreationPhase.STARTING_SESSION -> "starting"
    }
    val phase = AirWorktreeBundle.message("worktree.creation.progress.$phaseKey")
    status.text = htmlText(phase)

    // A null or zero totalFiles hides the bar and the file count. Example: with 30 of 120 files
    // and percent 25, the bar shows 25 and the message gets 30, 120, 25 and 90 remaining.
    val determinatePercent = progress.percent.takeIf { (progress.totalFiles ?: 0) > 0 }
    progressBar.isVisible = determinatePercent != null
    fileCount.isVisible = determinatePercent != null
    progressBar.value = determinatePercent ?: 0
    fileCount.text = determinatePercent?.let {
      // Cannot fail, because a non-null determinatePercent implies totalFiles was greater than
      // zero.
      val total = requireNotNull(progress.totalFiles)
      htmlText(AirWorktreeBundle.message(
        "worktree.creation.progress.files",
        progress.completedFiles,
        total,
        it,
        total - progress.completedFiles,
      ))
    }
    progressBar.accessibleContext.accessibleName = phase
    content.revalidate()
    content.repaint()
  }

  // Can run more than once, and each call replaces the earlier failure card. Once failureCard is
  // set, render, renderLatest and cancel all return early. The spinner is only hidden here and is
  // freed in dispose.
  fun launchFailed(error: AgentPromptLaunchError) {
    if (!active) {
      return
    }
    progressTimer.stop()
    // The progress card is removed only while still attached, since a second failure finds it
    // already gone.
    if (progressCard.parent === content) {
      content.remove(progressCard)
    }
    progressIcon.isVisible = false
    failureCard?.let(content::remove)
    failureCard = createFailureCard(error).also(content::add)
    content.revalidate()
    content.repaint()
  }

  // Safe to call repeatedly, because the active flag makes every call after the first return at
  // once.
  fun dispose() {
    if (!active) {
      return
    }
    active = false
    progressTimer.stop()
    component.getInputMap(JComponent.WHEN_FOCUSED).remove(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0))
    component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).remove(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0))
    component.actionMap.remove(CANCEL_ACTION_KEY)
    progressIcon.dispose()
  }

  @TestOnly
  internal fun cancelForTests() {
    cancelButton.doClick()
  }

  @TestOnly
  internal fun showsProgressCardForTests(): Boolean = progressCard.parent === content

  @TestOnly
  internal fun showsFailureForTests(): Boolean = failureCard?.parent === content

  // Disabling the link makes onCancel run at most once. A repeated Escape also lands here and is
  // stopped by the isEnabled check.
  private fun cancel() {
    if (!active || !cancelButton.isEnabled || failureCard != null) {
      return
    }
    cancelButton.isEnabled = false
    onCancel()
  }

  // Combines a header with the spinner and title, a details note, and the bordered card holding
  // status, cancel link, bar and file count.
  private fun createProgressCard(): JComponent {
    val title = JBLabel(AirWorktreeBundle.message("worktree.creation.progress.title")).apply {
      font = JBFont.label().asBold()
    }
    val details = htmlLabel(AirWorktreeBundle.message("worktree.creation.progress.details"))

    return JPanel(BorderLayout(0, JBUI.scale(14))).apply {
      isOpaque = false
      border = JBUI.Borders.empty(8, 0)
      add(JPanel(VerticalLayout(JBUI.scale(8))).apply {
        isOpaque = false
        add(AgentSessionViewComponents.getInstance().createStatusHeader(
          title = JPanel(HorizontalLayout(JBUI.scale(8), SwingConstants.CENTER)).apply {
            isOpaque = false
            add(progressIcon)
            add(title)
          },
        ))
        add(details)
        add(createProgressDetailsCard())
      }, BorderLayout.CENTER)
    }
  }

  // Row 0 puts the status, which takes the spare width, next to the cancel link. Rows 1 and 2 span
  // both columns for the bar and the file count.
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
        insets = JBUI.insetsLeft(16)
      })
      add(progressBar, GridBagConstraints().apply {
        gridx = 0
        gridy = 1
        gridwidth = 2
        weightx = 1.0
        fill = GridBagConstraints.HORIZONTAL
        anchor = GridBagConstraints.WEST
        insets = JBUI.insetsTop(12)
      })
      add(fileCount, GridBagConstraints().apply {
        gridx = 0
        gridy = 2
        gridwidth = 2
        weightx = 1.0
        fill = GridBagConstraints.HORIZONTAL
        anchor = GridBagConstraints.WEST
        insets = JBUI.insetsTop(8)
      })
    }

  // The back link is always present, and the run-locally link appears only when the error supports
  // a local fallback. Neither link disposes the view itself.
  private fun createFailureCard(error: AgentPromptLaunchError): JComponent {
    val title = JBLabel(AirWorktreeBundle.message("worktree.creation.failure.title")).apply {
      font = JBFont.label().asBold()
    }
    val details = AirWorktreeBundle.message(worktreeCreationFailureMessageKey(error))
    val actions = JPanel(HorizontalLayout(JBUI.scale(12), SwingConstants.CENTER)).apply {
      isOpaque = false
      add(ActionLink(AirWorktreeBundle.message("worktree.creation.failure.back")) {
        onBack(error)
      })
      if (error.supportsLocalFallback()) {
        add(ActionLink(AirWorktreeBundle.message("worktree.creation.failure.run.local")) {
          onRunLocally(error)
        })
      }
    }
    return JPanel(VerticalLayout(JBUI.scale(8))).apply {
      isOpaque = false
      border = JBUI.Borders.empty(8, 0)
      add(AgentSessionViewComponents.getInstance().createStatusHeader(
        AllIcons.General.Error,
        title,
        actions,
      ))
      add(htmlLabel(details))
    }
  }

  private fun htmlLabel(text: String): JBLabel =
    JBLabel(htmlText(text)).apply {
      foreground = UIUtil.getContextHelpForeground()
    }

  // Escaping keeps message text literal while the html wrapper lets the label wrap long lines.
  private fun htmlText(text: String): String =
    "<html>${StringUtil.escapeXmlEntities(text)}</html>"

  private companion object {
    /**
     * Shared by the input maps and the action map, so dispose removes exactly the binding that
     * component set up.
     */
    private const val CANCEL_ACTION_KEY = "air.worktree.creation.cancel"
    private const val PREPARATION_DELAY_MS = 1_000
    private const val PHASE_INTERVAL_MS = 300
    private const val NANOS_PER_MILLISECOND = 1_000_000L
  }
}
