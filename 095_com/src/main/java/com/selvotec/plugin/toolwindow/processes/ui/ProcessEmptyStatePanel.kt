package com.selvotec.plugin.toolwindow.processes.ui

import com.intellij.icons.AllIcons
import com.intellij.ui.components.JBCheckBox
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.JBScrollPane
import com.intellij.util.ui.JBUI
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.toolwindow.processes.model.CommandType
import com.selvotec.plugin.toolwindow.processes.model.ProcessCommand
import java.awt.BorderLayout
import java.awt.Dimension
import java.awt.GridBagLayout
import java.awt.GridLayout
import javax.swing.Box
import javax.swing.BoxLayout
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.ScrollPaneConstants
import javax.swing.SwingConstants

/**
 * Empty state shown when there are no processes to display: a centered welcome block.
 *
 * Suggested commands render as checkboxes in two captioned columns — processes and queue workers
 * (commands that parse queue output). Presets select a whole group of suggestions with one click,
 * and only checked suggestions are added.
 *
 * The action column right of the suggestion columns holds "Add Selected" and the buttons that open
 * the add-command actions.
 */
internal class ProcessEmptyStatePanel(
    private val onAddSelected: (List<ProcessCommand>) -> Unit,
    private val addActions: AddCommandActions,
) : JPanel(BorderLayout()) {
    private val processColumn = column()
    private val queueColumn = column()
    /** Side-by-side suggestion columns, centered inside the content. */
    private val columnsPanel = JPanel(GridLayout(1, 2, JBUI.scale(12), 0)).apply {
        isOpaque = false
        alignmentX = CENTER_ALIGNMENT
        alignmentY = TOP_ALIGNMENT
        add(processColumn)
        add(queueColumn)
    }

    /** All live suggestion cells across both columns — the source of truth for selection state. */
    private val cards = mutableListOf<SuggestionRow>()

    private val presetButtons = JPanel().apply {
        layout = BoxLayout(this, BoxLayout.Y_AXIS)
        isOpaque = false
        alignmentX = LEFT_ALIGNMENT
    }
    /** Caption plus preset buttons; hidden when there are no presets. */
    private val presetsSection = JPanel().apply {
        layout = BoxLayout(this, BoxLayout.Y_AXIS)
        isOpaque = false
        alignmentY = TOP_ALIGNMENT
        alignmentX = LEFT_ALIGNMENT
        isVisible = false
        border = JBUI.Borders.emptyRight(16)
        add(caption(LaravelBundle.get("toolwindow.processes.emptyState.startWith")))
        add(Box.createVerticalStrut(JBUI.scale(8)))
        add(presetButtons)
        add(Box.createVerticalGlue()) // pin the block to the top
    }

    /** Adds the checked suggestions; its label and enabled state follow the selection count. */
    private val addSelectedButton = JButton(LaravelBundle.get("toolwindow.processes.emptyState.addSelected")).apply {
        alignmentX = LEFT_ALIGNMENT
        addActionListener { onAddSelected(checkedCommands()) }
    }
    /** The action column: full-width stacked buttons right of the suggestion columns. */
    private val buttonsPanel = JPanel().apply {
        layout = BoxLayout(this, BoxLayout.Y_AXIS)
        isOpaque = false
        alignmentY = TOP_ALIGNMENT
        add(stackButton(addSelectedButton))
        add(Box.createVerticalStrut(JBUI.scale(12)))
        add(stackButton(JButton(LaravelBundle.get("toolwindow.processes.action.addQueue"), AllIcons.General.Add).apply {
            addActionListener { addActions.queue() }
        }))
        add(Box.createVerticalStrut(JBUI.scale(6)))
        add(stackButton(JButton(LaravelBundle.get("toolwindow.processes.action.addArtisan"), AllIcons.General.Add).apply {
            addActionListener { addActions.artisan() }
        }))
        add(Box.createVerticalStrut(JBUI.scale(6)))
        add(stackButton(JButton(LaravelBundle.get("toolwindow.processes.action.addConsole"), AllIcons.General.Add).apply {
            addActionListener { addActions.console() }
        }))
        // Pin the block to the top.
        add(Box.createVerticalGlue())
    }

    /** Presets on the left, suggestion columns after them, action buttons last. */
    private val mainRow = JPanel().apply {
        layout = BoxLayout(this, BoxLayout.X_AXIS)
        isOpaque = false
        alignmentX = CENTER_ALIGNMENT
        add(presetsSection)
        add(columnsPanel)
        add(Box.createHorizontalStrut(JBUI.scale(16)))
        add(buttonsPanel)
    }

    init {
        // GridBagLayout with a single default-constrained child centers it at its preferred size,
        // both horizontally and vertically.
        val centering = JPanel(GridBagLayout()).apply {
            isOpaque = false
            add(createContent())
        }
        val scroll = JBScrollPane(centering).apply {
            border = JBUI.Borders.empty()
            isOpaque = false
            viewport.isOpaque = false
            horizontalScrollBarPolicy = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED
            verticalScrollBar.unitIncrement = JBUI.scale(16)
        }
        add(scroll, BorderLayout.CENTER)
    }

    private fun createContent(): JPanel = JPanel().apply {
        layout = BoxLayout(this, BoxLayout.Y_AXIS)
        isOpaque = false
        maximumSize = JBUI.size(CONTENT_WIDTH, Int.MAX_VALUE)

        add(
            JBLabel(LaravelBundle.get("toolwindow.processes.emptyState.title")).apply {
                // The title font is two scaled points larger than the label's current font size.
                font = ProcessesTheme.labelFont.deriveFont(font.size + JBUI.scale(2).toFloat())
                alignmentX = CENTER_ALIGNMENT
            }
        )
        add(Box.createVerticalStrut(JBUI.scale(6)))
        add(
            JBLabel(LaravelBundle.get("toolwindow.processes.emptyState.description"), SwingConstants.CENTER).apply {
                foreground = ProcessesTheme.mutedTextColor
                alignmentX = CENTER_ALIGNMENT
            }
        )
        add(Box.createVerticalStrut(JBUI.scale(20)))
        add(mainRow)
    }

    private fun stackButton(button: JButton): JButton = button.apply {
        alignmentX = LEFT_ALIGNMENT
        // An unbounded width lets BoxLayout stretch each button to the column width, while pinning
        // the height to the preferred height keeps the buttons from growing vertically.
        maximumSize = Dimension(Int.MAX_VALUE, preferredSize.height)
    }

    /** Small muted caption naming a column or the preset strip. */
    private fun caption(text: String): JBLabel = JBLabel(text).apply {
        font = ProcessesTheme.statsCaptionFont
        border = JBUI.Borders.emptyLeft(5)
        foreground = ProcessesTheme.mutedTextColor
        alignmentX = LEFT_ALIGNMENT
    }

    /** One vertically stacked suggestion column; cells keep their selection state in [cards]. */
    private fun column(): JPanel = JPanel().apply {
        layout = BoxLayout(this, BoxLayout.Y_AXIS)
        isOpaque = false
        alignmentX = LEFT_ALIGNMENT
    }

    /** Appends one captioned column — a single cell per line, nothing wraps sideways. */
    private fun fillColumn(column: JPanel, header: String, suggestions: List<ProcessCommand>, preselectFirst: Boolean) {
        // An empty group adds no caption at all, but GridLayout still reserves its half of the
        // width.
        if (suggestions.isEmpty()) return
        column.add(caption(header))
        column.add(Box.createVerticalStrut(JBUI.scale(6)))
        suggestions.forEachIndexed { i, suggestion ->
            if (i > 0) column.add(Box.createVerticalStrut(JBUI.scale(5)))
            column.add(createSuggestionCard(suggestion, preselect = preselectFirst && i == 0))
        }
        column.add(Box.createVerticalGlue()) // pin the cells to the column top
    }

    /**
     * Repopulates both suggestion columns (queue workers on the right) and the preset buttons.
     * Only the first queue worker comes pre-selected.
     */
    fun setSuggestions(suggestions: List<ProcessCommand>, presets: List<QuickAddPreset>) {
        // Cards must be cleared before refilling, because createSuggestionCard appends every new
        // checkbox to cards; stale rows would otherwise still count toward the selection.
        cards.clear()
        processColumn.removeAll()
        queueColumn.removeAll()
        // partition returns the matching items first, so commands that parse queue output become
        // queueWorkers and everything else goes to the process column.
        val (queueWorkers, processes) = suggestions.partition { it.parseQueueOutput }
        fillColumn(processColumn, LaravelBundle.get("toolwindow.processes.emptyState.processes"), processes, preselectFirst = false)
        fillColumn(queueColumn, LaravelBundle.get("toolwindow.processes.emptyState.queueWorkers"), queueWorkers, preselectFirst = true)

        presetButtons.removeAll()
        presets.forEachIndexed { i, preset ->
            if (i > 0) presetButtons.add(Box.createVerticalStrut(JBUI.scale(6)))
            presetButtons.add(stackButton(JButton(preset.label).apply {
                // The tooltip lists every member command, separated by a centered dot.
                toolTipText = preset.members.joinToString("  ·  ") { it.command }
                addActionListener { selectPreset(preset) }
            }))
        }
        // A hidden component takes no space in BoxLayout, so the suggestion columns shift left
        // when there are no presets.
        presetsSection.isVisible = presets.isNotEmpty()
        updateAddSelectedButton()
        // Children were removed and added on a possibly showing container, so layout and painting
        // must be redone explicitly.
        revalidate()
        repaint()
    }

    private fun createSuggestionCard(suggestion: ProcessCommand, preselect: Boolean): JComponent = JBCheckBox(suggestion.label).apply {
        isOpaque = false
        // The initial state is set before the item listener is attached, so building cards
        // triggers no per-card updates; setSuggestions refreshes the button once afterwards.
        isSelected = preselect
        toolTipText = suggestion.command
        border = JBUI.Borders.empty()
        alignmentX = LEFT_ALIGNMENT
        addItemListener { updateAddSelectedButton() }
        cards.add(SuggestionRow(suggestion, this))
    }

    /**
     * The result follows cards order, which puts the process column first and the queue workers
     * after it.
     */
    private fun checkedCommands(): List<ProcessCommand> = cards.filter { it.checkBox.isSelected }.map(SuggestionRow::command)

    /** Keeps the button in step with the selection count and leaves it ready for a keyboard accept. */
    private fun updateAddSelectedButton() {
        val count = cards.count { it.checkBox.isSelected }
        addSelectedButton.text =
            if (count > 0) LaravelBundle.get("toolwindow.processes.emptyState.addSelectedCount", count)
            else LaravelBundle.get("toolwindow.processes.emptyState.addSelected")
        // A disabled button fires no action, so the button never passes an empty list to
        // onAddSelected.
        addSelectedButton.isEnabled = count > 0
        // Make Add Selected own Enter.
        rootPane?.defaultButton = addSelectedButton
    }

    /** Checks exactly the preset's members — presets replace the selection. */
    private fun selectPreset(preset: QuickAddPreset) {
        /** Preset members match cards by command, type, and Progress offer. */
        fun key(command: ProcessCommand): Triple<String, CommandType, Boolean> =
            Triple(command.command, command.type, command.parseQueueOutput)

        val members = preset.members.map(::key).toSet()
        // Cards outside the preset are unchecked. Members match by value rather than identity, so
        // any duplicate cards sharing a key are all checked.
        cards.forEach { it.checkBox.isSelected = key(it.command) in members }
        // Setting isSelected only notifies listeners when the state actually changes, so this call
        // also covers a preset that leaves the selection untouched.
        updateAddSelectedButton()
    }

    /** One suggestion cell: its command plus the checkbox that gates adding it. */
    private class SuggestionRow(val command: ProcessCommand, val checkBox: JBCheckBox)

    companion object {
        private const val CONTENT_WIDTH = 620
    }
}
