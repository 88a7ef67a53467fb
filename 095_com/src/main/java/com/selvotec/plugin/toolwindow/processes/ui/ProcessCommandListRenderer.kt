/*
 * Renders each ProcessCommand row of a Swing list by reusing one panel, with a status icon on the
 * left, the label and command text in the middle, and processed and failed counters on the right.
 * The component tree is built once in init. getListCellRendererComponent then only sets texts,
 * colors, icons and visibility from ProcessService for the row's command id, and it returns the
 * same instance each time. The counters show only for commands whose parseQueueOutput is set.
 */
package com.selvotec.plugin.toolwindow.processes.ui

import com.intellij.icons.AllIcons
import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.JBUI
import com.selvotec.plugin.toolwindow.logViewer.ui.RoundedSelectionPanel
import com.selvotec.plugin.toolwindow.processes.model.ProcessCommand
import com.selvotec.plugin.toolwindow.processes.runner.ProcessService
import java.awt.BorderLayout
import java.awt.Component
import javax.swing.Box
import javax.swing.BoxLayout
import javax.swing.JList
import javax.swing.JPanel
import javax.swing.ListCellRenderer

/**
 * Every row is painted with this one instance, so any property set for one row stays for the next
 * unless getListCellRendererComponent overwrites it.
 */
class ProcessCommandListRenderer(private val service: ProcessService) :
    RoundedSelectionPanel(BorderLayout(), JBUI.insetsBottom(2)),
    ListCellRenderer<ProcessCommand> {

    private val iconLabel = JBLabel()
    private val labelLabel = JBLabel()
    private val commandLabel = JBLabel()
    private val successCountLabel = JBLabel().apply { icon = AllIcons.RunConfigurations.TestPassed }
    private val failedCountLabel = JBLabel().apply { icon = AllIcons.Status.FailedInProgress }

    init {
        border = JBUI.Borders.empty(5, 10)
        isOpaque = false

        val iconPanel = JPanel(BorderLayout()).apply {
            isOpaque = false
            border = JBUI.Borders.emptyRight(8)
            add(iconLabel, BorderLayout.CENTER)
        }
        add(iconPanel, BorderLayout.WEST)

        val center = JPanel(BorderLayout()).apply { isOpaque = false }
        labelLabel.font = ProcessesTheme.labelFont
        commandLabel.font = ProcessesTheme.monoFont
        commandLabel.foreground = ProcessesTheme.mutedTextColor
        center.add(labelLabel, BorderLayout.WEST)
        center.add(commandLabel, BorderLayout.CENTER)
        add(center, BorderLayout.CENTER)

        val countsPanel = JPanel().apply {
            isOpaque = false
            layout = BoxLayout(this, BoxLayout.X_AXIS)
            border = JBUI.Borders.emptyLeft(8)
            add(successCountLabel)
            add(Box.createHorizontalStrut(JBUI.scale(6)))
            add(failedCountLabel)
        }
        add(countsPanel, BorderLayout.EAST)
    }

    override fun getListCellRendererComponent(
        list: JList<out ProcessCommand>,
        value: ProcessCommand?,
        index: Int,
        isSelected: Boolean,
        cellHasFocus: Boolean,
    ): Component {
        // Passes the row's selection state to the base panel before the labels are colored.
        setSelected(isSelected)
        isOpaque = false
        labelLabel.foreground = if (isSelected) list.selectionForeground else list.foreground
        // Selected rows use the list's selection foreground for the secondary texts so they stay
        // readable on the selection background; other rows use the muted color.
        val secondary = if (isSelected) list.selectionForeground else ProcessesTheme.mutedTextColor
        commandLabel.foreground = secondary
        successCountLabel.foreground = secondary
        failedCountLabel.foreground = secondary
        if (value != null) {
            iconLabel.icon = ProcessesTheme.statusIcon(service.statusOf(value.id))
            labelLabel.text = value.displayLabel()
            // The separator prefix sets the command apart from the label, for example "  ·  php
            // artisan queue:work".
            commandLabel.text = "  ·  ${value.command}"

            val processed = service.processedCount(value.id)
            val failed = service.failedCount(value.id)
            // The success counter is also shown while the process is running, even before anything was processed.
            successCountLabel.isVisible = value.parseQueueOutput &&
                (processed > 0 || service.isRunning(value.id))
            successCountLabel.text = processed.formatCount()
            // The failed counter is hidden at zero even while running, unlike the success counter.
            failedCountLabel.isVisible = value.parseQueueOutput && failed > 0
            failedCountLabel.text = failed.formatCount()
        } else {
            // A null value clears every field so data from the previously rendered row cannot show
            // through.
            iconLabel.icon = null
            labelLabel.text = ""
            commandLabel.text = ""
            successCountLabel.isVisible = false
            failedCountLabel.isVisible = false
        }
        return this
    }

    /**
     * Uses the default locale's grouping separator, so 12345 becomes "12,345" in an English
     * locale.
     */
    private fun Int.formatCount(): String = "%,d".format(this)
}
