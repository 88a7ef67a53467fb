/*
 * Shows the detail view for the selected process through a CardLayout with two cards: a hint card
 * when nothing is selected, and a detail card with a header and a console host.
 * selectCurrentCommand stores the command in current. It mounts that command's console from
 * ProcessService, or a "not running" placeholder when the service returns none. It then fills the
 * header and flips to the detail card. onStatusChanged and refreshHeader ignore ids other than the
 * current one, so callers can forward events for any process. The toolbar lambdas read current and
 * mountedConsole only when they run, so their enabled state and targets follow the selection at
 * that moment.
 */
package com.selvotec.plugin.toolwindow.processes.ui

import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.toolwindow.processes.model.ProcessCommand
import com.selvotec.plugin.toolwindow.processes.runner.ProcessService
import java.awt.BorderLayout
import java.awt.CardLayout
import javax.swing.Box
import javax.swing.BoxLayout
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.SwingConstants

/**
 * Right-hand panel of the Processes tool window.
 *
 * Owns the detail header and switches the console host between the
 * per-process consoles provided by ProcessService. The panel also exposes
 * the currently selected command id.
 */
class ProcessDetailPanel(private val processService: ProcessService) : JPanel() {
    /**
     * Switches between CARD_EMPTY and CARD_DETAIL; init adds both cards under those names.
     */
    private val cards = CardLayout()
    private val statusIconLabel = JBLabel()
    private val titleLabel = JBLabel().apply { font = ProcessesTheme.labelFont }
    private val statusLabel = JBLabel().apply { foreground = ProcessesTheme.mutedTextColor }
    /**
     * Holds exactly one child at a time, either the service's console or notRunPlaceholder, which
     * mountConsole swaps.
     */
    private val consoleHost = JPanel(BorderLayout())
    /**
     * Built once and reused each time no console exists, so remounting it creates no new
     * components.
     */
    private val notRunPlaceholder: JComponent =
        centeredHint(LaravelBundle.get("toolwindow.processes.detail.notRunning"))

    /**
     * The selected command, or null when nothing is selected; the toolbar lambdas read it each
     * time they are evaluated.
     */
    private var current: ProcessCommand? = null
    /**
     * The service console currently in consoleHost, or null while the placeholder is shown; the
     * Clear action is enabled only when this is not null.
     */
    private var mountedConsole: JComponent? = null

    init {
        layout = cards
        add(centeredHint(LaravelBundle.get("toolwindow.processes.detail.selectCommand")), CARD_EMPTY)
        add(createDetailCard(), CARD_DETAIL)
        // Stays on the hint card until selectCurrentCommand receives a non-null command.
        cards.show(this, CARD_EMPTY)
    }

    private fun createDetailCard(): JPanel {
        return JPanel(BorderLayout()).apply {
            add(createHeader(), BorderLayout.NORTH)
            add(consoleHost, BorderLayout.CENTER)
        }
    }

    private fun createHeader(): JPanel {
        val header = JPanel(BorderLayout()).apply {
            border = JBUI.Borders.compound(
                JBUI.Borders.customLine(ProcessesTheme.borderColor, 0, 0, 1, 0),
                JBUI.Borders.empty(4, 10),
            )
        }

        // Run is enabled only while the current command is not running; Stop only while it is.
        val leftActions = DefaultActionGroup().apply {
            add(
                ProcessToolbarAction(
                    text = LaravelBundle.get("common.run"),
                    description = LaravelBundle.get("toolwindow.processes.action.run.description"),
                    icon = AllIcons.Actions.Execute,
                    enabledPredicate = { current != null && !isCurrentRunning() },
                    action = { current?.let { processService.startProcess(it) } },
                ),
            )
            add(
                ProcessToolbarAction(
                    text = LaravelBundle.get("common.stop"),
                    description = LaravelBundle.get("toolwindow.processes.action.stop.description"),
                    icon = AllIcons.Actions.Suspend,
                    enabledPredicate = { isCurrentRunning() },
                    action = { current?.let { processService.stopProcess(it.id) } },
                ),
            )
        }

        val leftToolbar = ActionManager.getInstance()
            .createActionToolbar(TOOLBAR_PLACE, leftActions, true)
            .apply { targetComponent = this@ProcessDetailPanel }

        header.add(leftToolbar.component, BorderLayout.WEST)

        val center = JPanel().apply {
            isOpaque = false
            layout = BoxLayout(this, BoxLayout.X_AXIS)
            add(statusIconLabel)
            add(Box.createHorizontalStrut(JBUI.scale(7)))
            add(titleLabel)
            add(Box.createHorizontalStrut(JBUI.scale(8)))
            add(statusLabel)
        }
        header.add(center, BorderLayout.CENTER)

        val rightActions = DefaultActionGroup().apply {
            add(
                ProcessToolbarAction(
                    text = LaravelBundle.get("common.clear"),
                    description = LaravelBundle.get("toolwindow.processes.action.clear.description"),
                    icon = AllIcons.Actions.GC,
                    enabledPredicate = { mountedConsole != null },
                    action = { current?.let { processService.clearConsole(it.id) } },
                ),
            )
        }
        val rightToolbar = ActionManager.getInstance()
            .createActionToolbar(TOOLBAR_PLACE, rightActions, true)
            .apply { targetComponent = this@ProcessDetailPanel }
        header.add(rightToolbar.component, BorderLayout.EAST)

        return header
    }

    /** Swaps the mounted console and refreshes the header/buttons. */
    fun selectCurrentCommand(command: ProcessCommand?) {
        current = command
        // A null command only flips to the empty card; the previous console stays mounted in
        // consoleHost and the header keeps its last values.
        if (command == null) {
            cards.show(this, CARD_EMPTY)
            return
        }
        mountConsole(command.id)
        refreshHeader(command.id)
        cards.show(this, CARD_DETAIL)
    }

    fun onStatusChanged(id: String) {
        // Events for any process other than the selected one are ignored.
        if (current?.id != id) return
        // Re-mount so either the "not running" placeholder or the console is showing.
        mountConsole(id)
        refreshHeader(id)
    }

    fun refreshHeader(id: String) {
        // Doing nothing when there is no selection or the id does not match makes this public
        // method safe to call for any process id.
        val command = current ?: return
        if (command.id != id) return
        val status = processService.statusOf(id)
        statusIconLabel.icon = ProcessesTheme.statusIcon(status)
        titleLabel.text = command.displayLabel()
        statusLabel.text = if (command.parseQueueOutput) {
            val processed = processService.processedCount(id)
            val failed = processService.failedCount(id)
            // For example, processed 120 and failed 3 give a total of 123; the message gets the
            // status text, then the total, processed and failed counts, each formatted.
            val total = processed + failed
            LaravelBundle.get(
                "toolwindow.processes.detail.queueStats",
                ProcessesTheme.statusText(status),
                total.formatCount(),
                processed.formatCount(),
                failed.formatCount(),
            )
        } else {
            ProcessesTheme.statusText(status)
        }
    }

    fun currentId(): String? = current?.id

    private fun mountConsole(id: String) {
        val console = processService.getConsole(id)
        // Skips the rebuild when the same console object is already mounted. The componentCount
        // check makes the first call still add the placeholder: initially both the service result
        // and mountedConsole are null, so the identity test alone would skip it. A later call that
        // again gets null returns early.
        if (console === mountedConsole && consoleHost.componentCount > 0) return

        // The CENTER slot takes one component, and removeAll ensures the old console or
        // placeholder is detached before the new one is added.
        consoleHost.removeAll()
        val target = console ?: notRunPlaceholder
        consoleHost.add(target, BorderLayout.CENTER)
        // Stores null when the placeholder was mounted, so a later non-null console from the
        // service always triggers a swap.
        mountedConsole = console

        // Needed after changing the children of a container that may already be visible, so Swing
        // lays it out again and repaints it.
        consoleHost.revalidate()
        consoleHost.repaint()
    }

    private fun isCurrentRunning(): Boolean {
        // No selection counts as not running, which keeps Stop disabled.
        val command = current ?: return false
        return processService.isRunning(command.id)
    }

    private fun centeredHint(text: String): JComponent = JPanel(BorderLayout()).apply {
        background = UIUtil.getListBackground()
        add(JBLabel(text, SwingConstants.CENTER).apply {
            foreground = ProcessesTheme.mutedTextColor
        }, BorderLayout.CENTER)
    }

    /**
     * Uses the default locale's grouping separator, so 4500 becomes "4,500" in an English locale.
     */
    private fun Int.formatCount(): String = "%,d".format(this)

    companion object {
        // Both header toolbars are created with this same place string.
        private const val TOOLBAR_PLACE = "LaravelProcessesDetailToolbar"
        private const val CARD_EMPTY = "empty"
        private const val CARD_DETAIL = "detail"
    }
}
