/*
 * Shows one setup-wizard step at a time. A coroutine merges ten view-model flows into a single
 * StepRenderState, then on the EDT updates the progress ring and label and swaps in a newly built
 * card for the current step. Each card builder turns that snapshot into a UI DSL panel, choosing
 * rows by whether the step is done, skipped or in the middle of an action. Buttons only call
 * view-model handlers, so a card changes only when a flow emits and a new snapshot is built. The
 * cards share small Panel helpers for the title, the done notice and the Next button.
 */
package com.intellij.figma.frontend.ui.wizard

import com.intellij.figma.frontend.model.FigmaServerState
import com.intellij.figma.frontend.ui.figmaGifIllustration
import com.intellij.figma.frontend.ui.figmaQuickActionsModifierKey
import com.intellij.figma.frontend.ui.formatBannerArgument
import com.intellij.figma.frontend.ui.viewmodel.FigmaSetupWizardViewModel
import com.intellij.figma.shared.FigmaAiAssistantStatus
import com.intellij.figma.shared.FigmaBundle
import com.intellij.figma.shared.FigmaMcpScope
import com.intellij.figma.shared.FigmaMcpStatus
import com.intellij.icons.AllIcons
import com.intellij.ide.ui.laf.darcula.ui.DarculaButtonUI
import com.intellij.openapi.application.EDT
import com.intellij.ui.AnimatedIcon
import com.intellij.ui.JBColor
import com.intellij.ui.components.ActionLink
import com.intellij.ui.components.JBOptionButton
import com.intellij.ui.components.panels.Wrapper
import com.intellij.ui.dsl.builder.Panel
import com.intellij.ui.dsl.builder.Row
import com.intellij.ui.dsl.builder.panel
import com.intellij.util.ui.JBFont
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.NamedColorUtil
import com.intellij.util.ui.UIUtil
import java.awt.BorderLayout
import java.awt.Cursor
import java.awt.FlowLayout
import java.awt.event.ActionEvent
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.AbstractAction
import javax.swing.Action
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import org.jetbrains.annotations.Nls

/**
 * Hosts the setup-wizard step cards: a back link, a progress indicator and a
 * body that is rebuilt from view-model state whenever any of it changes.
 *
 * Each card is a UI DSL panel that renders from a [StepRenderState] snapshot
 * and handles clicks by calling view-model methods. No card holds its own state.
 */
internal class FigmaSetupWizardStepPanel(
    private val viewModel: FigmaSetupWizardViewModel,
    scope: CoroutineScope,
) : JPanel(BorderLayout()) {

    /**
     * The ring's total and filled counts and progressLabel's text are reset together on every
     * collected snapshot, including the empty one for non-step screens.
     */
    private val progressRing = FigmaProgressRing()
    private val progressLabel = JLabel()
    /**
     * Holds exactly one card; each snapshot replaces it through setContent, and a null snapshot
     * clears it.
     */
    private val body = Wrapper()

    init {
        // Transparent, like every card built below, so whatever sits behind this panel shows
        // through the padding and cards.
        isOpaque = false
        border = JBUI.Borders.empty(24)

        // Only forwards to onBack; which screen follows is decided by the view model and arrives
        // as a new screen emission.
        val back = ActionLink(FigmaBundle.message("figma.wizard.step.back")) {
            viewModel.onBack()
        }.apply {
            setIcon(ForegroundTintedIcon(AllIcons.Actions.Back), false)
            isRolloverEnabled = false
            isFocusPainted = false
            cursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)
        }

        // The back link stays dimmed until hovered.
        var backHovered = false
        // backHovered is captured by both this listener and the lazy color below. Each enter or
        // exit flips it and repaints, and the repaint makes the color lambda run again with the
        // new value.
        back.addMouseListener(object : MouseAdapter() {
            override fun mouseEntered(e: MouseEvent) { backHovered = true; back.repaint() }
            override fun mouseExited(e: MouseEvent) { backHovered = false; back.repaint() }
        })
        back.foreground = JBColor.lazy {
            if (backHovered) UIUtil.getLabelForeground() else NamedColorUtil.getInactiveTextColor()
        }

        // Back link pinned to the left edge, progress ring and label to the right; the card body
        // fills the centre.
        val header = JPanel(BorderLayout()).apply { isOpaque = false }
        header.add(back, BorderLayout.WEST)

        // Progress indicator: a custom-painted ring (see [FigmaProgressRing])
        // next to a small text label.
        val progress = JPanel(FlowLayout(FlowLayout.RIGHT, JBUI.scale(6), 0)).apply { isOpaque = false }
        progress.add(progressRing)
        progress.add(progressLabel)
        header.add(progress, BorderLayout.EAST)
        add(header, BorderLayout.NORTH)

        add(body, BorderLayout.CENTER)

        // The typed combine overloads in kotlinx.coroutines take at most five flows. So the ten
        // sources are grouped: four into WizardProgress, three into a Triple, and those two plus
        // three more flows go into a final five-way combine. The job lives in the supplied scope,
        // and nothing here cancels it.
        scope.launch {
            // Combine every observable that can change the rendered body into
            // one snapshot, so any change rebuilds the card body once.
            combine(
                viewModel.screen,
                viewModel.completedSteps,
                viewModel.skippedSteps,
                viewModel.aiAssistantStatus,
            ) { screen, completed, skipped, aiStatus ->
                WizardProgress(screen, completed, skipped, aiStatus)
            }.let { outer ->
                combine(outer,
                    combine(
                        viewModel.aiAssistantActionState,
                        viewModel.mcpConfigStatus,
                        viewModel.mcpClientActionState,
                    ) { aiAction, project, mcpAction -> Triple(aiAction, project, mcpAction) },
                    viewModel.openPluginWaiting,
                    viewModel.serverState,
                    viewModel.pendingApprovalIgnored,
                ) { s1, s2, waiting, serverState, ignored ->
                    val (screen, completed, skipped, aiStatus) = s1
                    // The snapshot is null unless the screen is a Step. That null is what makes
                    // the collector below zero the progress and clear the body.
                    val (aiAction, mcpStatus, mcpAction) = s2
                    (screen as? FigmaSetupWizardViewModel.Screen.Step)?.step?.let { st ->
                        StepRenderState(st, completed, skipped, aiStatus, aiAction, mcpStatus, mcpAction, waiting, serverState, ignored)
                    }
                }
            }.collectLatest { state ->
                withContext(Dispatchers.EDT) {
                    // Screens other than a step render an empty body.
                    progressRing.total = FigmaSetupWizardViewModel.WizardStep.entries.size
                    // filled counts the steps before the current one, while the label is
                    // one-based. With six WizardStep entries, ordinal 2 gives filled 2 and label
                    // arguments 3 and 6; a null snapshot gives filled 0 and 1 of 6.
                    progressRing.filled = state?.step?.ordinal ?: 0
                    progressLabel.text = FigmaBundle.message(
                        "figma.wizard.step.progress",
                        (state?.step?.ordinal ?: 0) + 1,
                        FigmaSetupWizardViewModel.WizardStep.entries.size,
                    )
                    // Cards are built inside the EDT block, so Swing components are created on the
                    // UI thread. collectLatest cancels an unfinished update when a newer snapshot
                    // arrives first.
                    body.setContent(state?.let { buildStepBody(it) })
                }
            }
        }
    }

    /**
     * The when has no else over WizardStep, so adding an enum entry fails to compile until it gets
     * a card builder.
     */
    private fun buildStepBody(state: StepRenderState): JComponent = when (state.step) {
        FigmaSetupWizardViewModel.WizardStep.AiAssistant -> buildAiAssistantCard(state)
        FigmaSetupWizardViewModel.WizardStep.InstallDesktop -> buildGetDesktopCard(state)
        FigmaSetupWizardViewModel.WizardStep.EnableDesktopMcp -> buildMcpFigmaCard(state)
        FigmaSetupWizardViewModel.WizardStep.ConfigureMcpClient -> buildMcpClientCard(state)
        FigmaSetupWizardViewModel.WizardStep.OpenPlugin -> buildOpenPluginCard(state)
        FigmaSetupWizardViewModel.WizardStep.Allow -> buildAllowCard(state)
    }

    /**
     * Done means the step is listed in completedSteps. Skipping is tracked in a separate set, so
     * the done row appears only when the step is also completed.
     */
    private fun isDone(state: StepRenderState) = state.step in state.completedSteps

    private fun isSkipped(state: StepRenderState) = state.step in state.skippedSteps

    /**
     * Bold label font enlarged by biggerOn(2f); resizableColumn lets the title take the row's
     * spare width.
     */
    private fun Panel.titleRow(title: @Nls String) {
        row {
            text(title).applyToComponent {
                font = JBFont.label().biggerOn(2f).asBold()
            }.resizableColumn()
        }
    }

    /**
     * Only reached when isDone is true. A completed step that is also in skippedSteps shows the
     * skipped message, with the same green checkmark.
     */
    private fun Panel.doneRow(state: StepRenderState) {
        row {
            icon(AllIcons.General.GreenCheckmark)
            label(
                FigmaBundle.message(
                    if (isSkipped(state)) "figma.wizard.step.skipped" else "figma.wizard.step.done",
                ),
            )
        }
    }

    /**
     * Renders a Next button when the active step is already done and not the
     * last step.
     */
    private fun Panel.maybeNextButton(state: StepRenderState) {
        val done = isDone(state)
        // The final declared enum entry never gets a Next button, so which step that is depends on
        // declaration order. Steps that are not done show nothing.
        val isLastStep = state.step == FigmaSetupWizardViewModel.WizardStep.entries.last()
        if (done && !isLastStep) {
            row {
                button(FigmaBundle.message("figma.wizard.step.next")) {
                    viewModel.onNext()
                }
            }
        }
    }

    /**
     * Precedence is done first, then the PendingRestart status, then the action state. So
     * PendingRestart hides the install, skip and hint rows even when the action state is Idle or
     * Failed.
     */
    private fun buildAiAssistantCard(state: StepRenderState): JComponent {
        val card = panel {
            titleRow(FigmaBundle.message("figma.wizard.assistant.title"))
            row { text(FigmaBundle.message("figma.wizard.assistant.body")).resizableColumn() }
            if (isDone(state)) {
                doneRow(state)
            } else if (state.aiAssistantStatus == FigmaAiAssistantStatus.PendingRestart) {
                // The assistant is waiting for an IDE restart.
                aiAssistantRestartRows()
            } else {
                // Failed reuses the Idle rows with one failure line on top, so a retry uses the
                // same install button.
                when (val a = state.aiAssistantActionState) {
                    FigmaSetupWizardViewModel.StepActionState.Idle,
                    FigmaSetupWizardViewModel.StepActionState.Failed,
                    -> {
                        if (a == FigmaSetupWizardViewModel.StepActionState.Failed) {
                            row { text(FigmaBundle.message("figma.wizard.assistant.failed")).resizableColumn() }
                        }
                        row {
                            // Disabled gets the enable label, and every other status gets the
                            // install label; both call onInstallAiAssistant.
                            val actionKey = if (state.aiAssistantStatus == FigmaAiAssistantStatus.Disabled) {
                                "figma.wizard.assistant.enable.action"
                            } else {
                                "figma.wizard.assistant.install.action"
                            }
                            button(FigmaBundle.message(actionKey)) {
                                viewModel.onInstallAiAssistant()
                            }.applyToComponent {
                                // DEFAULT_STYLE_KEY gives this button the primary default-button
                                // styling; the skip button next to it stays plain.
                                putClientProperty(DarculaButtonUI.DEFAULT_STYLE_KEY, true)
                            }
                            button(FigmaBundle.message("figma.wizard.assistant.skip.action")) {
                                viewModel.onSkipAiAssistant()
                            }
                        }
                        row {
                            // The handler acts only on a hyperlink whose description (its href) is
                            // "settings"; any other link in the hint does nothing.
                            text(FigmaBundle.message("figma.wizard.assistant.hint")) { e ->
                                if (e.description == "settings") viewModel.onOpenAiAssistantSettings()
                            }.resizableColumn()
                        }
                    }
                    FigmaSetupWizardViewModel.StepActionState.Running -> {
                        row {
                            icon(AnimatedIcon.Default.INSTANCE)
                            label(FigmaBundle.message("figma.wizard.assistant.installing"))
                        }
                    }
                    FigmaSetupWizardViewModel.StepActionState.RestartRequired -> {
                        // Same restart prompt as for the pending-restart status.
                        aiAssistantRestartRows()
                    }
                    is FigmaSetupWizardViewModel.StepActionState.Succeeded -> {
                        // Succeeded shows a done row even before the step reaches completedSteps.
                        // maybeNextButton still hides Next until it does.
                        row {
                            icon(AllIcons.General.GreenCheckmark)
                            label(FigmaBundle.message("figma.wizard.step.done"))
                        }
                    }
                }
            }
            maybeNextButton(state)
        }
        card.isOpaque = false
        return card
    }

    /**
     * Rows shown while the AI Assistant needs an IDE restart: a notice, a
     * restart-IDE button and a secondary skip button.
     */
    private fun Panel.aiAssistantRestartRows() {
        row {
            text(FigmaBundle.message("figma.wizard.assistant.restart.required")).resizableColumn()
        }
        row {
            // Both restart triggers, the PendingRestart status and the RestartRequired action
            // state, land here, so restart and skip call the same handlers either way.
            button(FigmaBundle.message("figma.wizard.assistant.restart.action")) {
                viewModel.onRestartIde()
            }.applyToComponent {
                putClientProperty(DarculaButtonUI.DEFAULT_STYLE_KEY, true)
            }
            button(FigmaBundle.message("figma.wizard.assistant.skip.action")) {
                viewModel.onSkipAiAssistant()
            }
        }
    }

    /**
     * The settings hint is shown for every action state of an unfinished step, including
     * RestartRequired, which adds no rows of its own.
     */
    private fun buildMcpClientCard(state: StepRenderState): JComponent {
        val card = panel {
            titleRow(FigmaBundle.message("figma.wizard.mcp.title"))
            row { text(FigmaBundle.message("figma.wizard.mcp.body")).resizableColumn() }
            if (isDone(state)) {
                doneRow(state)
            } else {
                row {
                    text(FigmaBundle.message("figma.wizard.mcp.hint")) { e ->
                        if (e.description == "settings") viewModel.onOpenMcpClientSettings()
                    }.resizableColumn()
                }
                when (val a = state.mcpClientActionState) {
                    FigmaSetupWizardViewModel.StepActionState.Idle,
                    FigmaSetupWizardViewModel.StepActionState.Failed,
                    -> {
                        if (a == FigmaSetupWizardViewModel.StepActionState.Failed) {
                            row { text(FigmaBundle.message("figma.wizard.mcp.failed")).resizableColumn() }
                        }
                        row {
                            val config = state.mcpConfigStatus
                            // A null mcpConfigStatus is not equal to Ok, so it gets the split
                            // button. When the project config is already Ok, the choices are to
                            // install globally or keep the project config, and keeping reuses
                            // onHaveMcpClient.
                            if (config?.project == FigmaMcpStatus.Ok) {
                                button(FigmaBundle.message("figma.wizard.mcp.install.globally.action")) {
                                    viewModel.onConfigureMcpClient(FigmaMcpScope.Global)
                                }.applyToComponent {
                                    putClientProperty(DarculaButtonUI.DEFAULT_STYLE_KEY, true)
                                }
                                button(FigmaBundle.message("figma.wizard.mcp.keep.project.action")) {
                                    viewModel.onHaveMcpClient()
                                }
                            } else {
                                // The split button's main click configures the Project scope, with
                                // Global in its dropdown; the second button reports the client as
                                // already set up.
                                cell(buildConfigureSplitButton())
                                button(FigmaBundle.message("figma.wizard.mcp.have.it.action")) {
                                    viewModel.onHaveMcpClient()
                                }
                            }
                        }
                    }
                    FigmaSetupWizardViewModel.StepActionState.Running -> {
                        row {
                            icon(AnimatedIcon.Default.INSTANCE)
                            label(FigmaBundle.message("figma.wizard.mcp.connecting"))
                        }
                    }
                    FigmaSetupWizardViewModel.StepActionState.RestartRequired -> {
                        // Nothing is shown for this state here.
                    }
                    is FigmaSetupWizardViewModel.StepActionState.Succeeded -> {
                        row {
                            icon(AllIcons.General.GreenCheckmark)
                            // secondsLeft is read from the Succeeded state, so every countdown
                            // value is a new snapshot and rebuilds the whole card.
                            label(FigmaBundle.message("figma.wizard.mcp.success.countdown", a.secondsLeft))
                        }
                    }
                }
            }
            maybeNextButton(state)
        }
        card.isOpaque = false
        return card
    }

    // Project scope is the primary action; Global is the dropdown alternative.
    private fun buildConfigureSplitButton(): JBOptionButton {
        val projectAction: Action = object : AbstractAction(
            FigmaBundle.message("figma.wizard.mcp.configure.project.action"),
        ) {
            override fun actionPerformed(e: ActionEvent) {
                viewModel.onConfigureMcpClient(FigmaMcpScope.Project)
            }
        }
        val globalAction: Action = object : AbstractAction(
            FigmaBundle.message("figma.wizard.mcp.configure.global.action"),
        ) {
            override fun actionPerformed(e: ActionEvent) {
                viewModel.onConfigureMcpClient(FigmaMcpScope.Global)
            }
        }
        // JBOptionButton takes the main action plus an array of dropdown options; Global is the
        // only option offered.
        return JBOptionButton(projectAction, arrayOf(globalAction)).apply {
            putClientProperty(DarculaButtonUI.DEFAULT_STYLE_KEY, true)
        }
    }

    private fun buildGetDesktopCard(state: StepRenderState): JComponent {
        val card = panel {
            titleRow(FigmaBundle.message("figma.wizard.get.title"))
            row { text(FigmaBundle.message("figma.wizard.get.body")).resizableColumn() }
            if (isDone(state)) {
                doneRow(state)
            } else {
                // onDownloadDesktop is handed to createDownloadCard as a callback. No snapshot
                // field records the download, and the primary button here calls onHaveDesktopApp.
                row { cell(createDownloadCard(viewModel::onDownloadDesktop)) }
                row {
                    button(FigmaBundle.message("figma.wizard.get.have.app.action")) {
                        viewModel.onHaveDesktopApp()
                    }.applyToComponent {
                        putClientProperty(DarculaButtonUI.DEFAULT_STYLE_KEY, true)
                    }
                }
            }
            maybeNextButton(state)
        }
        card.isOpaque = false
        return card
    }

    /**
     * Unlike the other cards, this one has no body row. The instructions take the value of
     * figmaQuickActionsModifierKey() as their argument, and both they and the GIF disappear once
     * the step is done.
     */
    private fun buildMcpFigmaCard(state: StepRenderState): JComponent {
        val card = panel {
            titleRow(FigmaBundle.message("figma.wizard.enable.title"))
            if (isDone(state)) {
                doneRow(state)
            } else {
                row {
                    text(
                        FigmaBundle.message("figma.wizard.enable.instructions", figmaQuickActionsModifierKey()),
                    ).resizableColumn()
                }
                row {
                    cell(figmaGifIllustration("images/figma-enable-mcp-server.gif"))
                }
                row {
                    button(FigmaBundle.message("figma.wizard.enable.action")) {
                        // The user confirms the Figma-side switch by hand; the view model receives
                        // only this click.
                        viewModel.onMcpEnabledInFigma()
                    }.applyToComponent {
                        putClientProperty(DarculaButtonUI.DEFAULT_STYLE_KEY, true)
                    }
                }
            }
            maybeNextButton(state)
        }
        card.isOpaque = false
        return card
    }

    /**
     * When the step is not done and the server state is Idle or Failed, a connect button calls
     * onConnect. Any other server state shows a spinner while openPluginWaiting is true, or else
     * the open-plugin button.
     */
    private fun buildOpenPluginCard(state: StepRenderState): JComponent {
        val card = panel {
            titleRow(FigmaBundle.message("figma.wizard.open.title"))
            row { text(FigmaBundle.message("figma.wizard.open.body")).resizableColumn() }
            // The same isDone test appears twice, so the illustration sits between the body text
            // and the status or action rows.
            if (!isDone(state)) {
                row {
                    cell(figmaGifIllustration("images/figma-open-connect-plugin.gif"))
                }
            }
            if (isDone(state)) {
                doneRow(state)
            } else if (state.serverState !is FigmaServerState.Idle && state.serverState !is FigmaServerState.Failed) {
                if (state.openPluginWaiting) {
                    row {
                        icon(AnimatedIcon.Default.INSTANCE)
                        label(FigmaBundle.message("figma.wizard.open.waiting"))
                    }
                } else {
                    row {
                        button(FigmaBundle.message("figma.wizard.open.action")) {
                            viewModel.onOpenConnectPlugin()
                        }.applyToComponent {
                            putClientProperty(DarculaButtonUI.DEFAULT_STYLE_KEY, true)
                        }
                    }
                }
            } else {
                row {
                    button(FigmaBundle.message("figma.wizard.open.connect.action")) {
                        viewModel.onConnect()
                    }.applyToComponent {
                        putClientProperty(DarculaButtonUI.DEFAULT_STYLE_KEY, true)
                    }
                }
            }
            maybeNextButton(state)
        }
        card.isOpaque = false
        return card
    }

    /**
     * This card never calls maybeNextButton. A pending approval that is not ignored shows the
     * banner text plus Allow and Ignore buttons. An ignored one shows only the ignored notice, and
     * any other case leaves just the title and body.
     */
    private fun buildAllowCard(state: StepRenderState): JComponent {
        val card = panel {
            titleRow(FigmaBundle.message("figma.wizard.allow.title"))
            row { text(FigmaBundle.message("figma.wizard.allow.body")).resizableColumn() }
            // Null for every server state other than PendingApproval; clientInfo and fileName are
            // read only from that state.
            val pending = state.serverState as? FigmaServerState.PendingApproval
            if (pending != null && !state.pendingApprovalIgnored) {
                row {
                    text(
                        FigmaBundle.message(
                            "figma.approval.banner.message",
                            formatBannerArgument(pending.clientInfo, pending.fileName),
                        ),
                    ).resizableColumn()
                }
            } else if (state.pendingApprovalIgnored) {
                // Shown whenever pendingApprovalIgnored is true, whether or not the server state
                // is still PendingApproval.
                row {
                    text(FigmaBundle.message("figma.wizard.allow.ignored")).resizableColumn()
                }
            }
            // Repeats the banner condition so the Allow and Ignore buttons get their own row below
            // the message.
            if (pending != null && !state.pendingApprovalIgnored) {
                row {
                    button(FigmaBundle.message("figma.approval.banner.allow")) {
                        viewModel.onAllowConnection()
                    }.applyToComponent {
                        putClientProperty(DarculaButtonUI.DEFAULT_STYLE_KEY, true)
                    }
                    // Ignoring only calls the view model. The card switches to the ignored notice
                    // when pendingApprovalIgnored emits true.
                    button(FigmaBundle.message("figma.approval.banner.ignore")) {
                        viewModel.onIgnoreConnection()
                    }
                }
            }
        }
        card.isOpaque = false
        return card
    }

}
