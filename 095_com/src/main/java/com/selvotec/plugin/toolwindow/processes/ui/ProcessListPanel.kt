/*
 * Swing panel for an IntelliJ tool window that shows a list of process commands, a toolbar and
 * running/total counters. It never changes commands itself: every user intent goes to a callback
 * from its owner. The owner pushes data in through rebuildModel, selectCommandRow and
 * refreshStatuses. The rows come only from rebuildModel, so the list stays empty until the owner
 * calls it. The toolbar conditions read listModel, list selection and ProcessService, which the
 * same actions share with the right-click menu.
 */
package com.selvotec.plugin.toolwindow.processes.ui

import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonShortcuts
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.ui.PopupHandler
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.JBList
import com.intellij.ui.components.JBScrollPane
import com.intellij.util.ui.JBUI
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.toolwindow.processes.model.ProcessCommand
import com.selvotec.plugin.toolwindow.processes.runner.ProcessService
import com.lorlalin.plugin_pack.ui.PopupHelper
import icons.LaravelIcons
import java.awt.BorderLayout
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.Box
import javax.swing.BoxLayout
import javax.swing.DefaultListModel
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.ListSelectionModel

class ProcessListPanel(
    private val service: ProcessService,
    private val onSelect: (ProcessCommand?) -> Unit,
    private val onRunAll: () -> Unit,
    private val onStopAll: () -> Unit,
    private val addActions: AddCommandActions,
    private val suggestionsProvider: () -> List<ProcessCommand>,
    private val onAddSuggestion: (ProcessCommand) -> Unit,
    private val onRefresh: () -> Unit,
    private val onEdit: (ProcessCommand) -> Unit,
    private val onRemove: (ProcessCommand) -> Unit,
    private val onMove: (ProcessCommand, up: Boolean) -> Unit,
) : JPanel(BorderLayout()) {

    /**
     * Holds the rows in display order; the move and run-all conditions check indices and size
     * against this model.
     */
    private val listModel = DefaultListModel<ProcessCommand>()
    private val list = JBList(listModel)

    /**
     * The condition lambda is true only while at least one row exists.
     */
    private val runAllAction = ProcessToolbarAction(
        LaravelBundle.get("toolwindow.processes.action.runAll.text"),
        LaravelBundle.get("toolwindow.processes.action.runAll.description"),
        AllIcons.Actions.RunAll,
        { listModel.size() > 0 },
    ) { onRunAll() }

    /**
     * This condition reads live state from ProcessService rather than anything in listModel.
     */
    private val stopAllAction = ProcessToolbarAction(
        LaravelBundle.get("toolwindow.processes.action.stopAll.text"),
        LaravelBundle.get("toolwindow.processes.action.stopAll.description"),
        AllIcons.Actions.Suspend,
        { service.runningCount() > 0 },
    ) { onStopAll() }

    /**
     * Both counters start at "0" and are rewritten only by updateStats.
     */
    private val runningCountLabel = JBLabel("0").apply { font = ProcessesTheme.statsNumberFont }
    private val totalCountLabel = JBLabel("0").apply { font = ProcessesTheme.statsNumberFont }

    /**
     * createList also sets up selection forwarding and the right-click menu, so both are ready
     * once the constructor returns.
     */
    init {
        add(createHeader(), BorderLayout.NORTH)
        add(createList(), BorderLayout.CENTER)
    }

    /**
     * Reuses the shortcut sets of the platform actions with ids RunClass and
     * StopBackgroundProcesses for run-all and stop-all, bound on host. If either action id is not
     * found, the ?. chain skips only that binding.
     */
    fun registerToolbarShortcuts(host: JComponent) {
        val actionManager = ActionManager.getInstance()
        actionManager.getAction("RunClass")?.shortcutSet?.let { runAllAction.registerCustomShortcutSet(it, host) }
        actionManager.getAction("StopBackgroundProcesses")?.shortcutSet?.let { stopAllAction.registerCustomShortcutSet(it, host) }
    }

    private fun createHeader(): JPanel {
        val header = JPanel(BorderLayout())

        val group = DefaultActionGroup().apply {
            add(runAllAction)
            add(stopAllAction)
            addSeparator()
            add(addCommandAction())
            add(ProcessToolbarAction(
                LaravelBundle.get("common.refresh"),
                LaravelBundle.get("toolwindow.processes.action.refresh.description"),
                AllIcons.Actions.Refresh,
            ) { onRefresh() })
            addSeparator()
            add(moveUpAction())
            add(moveDownAction())
        }

        // targetComponent is set to this panel so the toolbar takes its data context from the
        // panel.
        val toolbar = ActionManager.getInstance()
            .createActionToolbar("toolbar", group, true)
            .apply { targetComponent = this@ProcessListPanel }
        header.add(toolbar.component, BorderLayout.NORTH)
        header.add(createStatsRow(), BorderLayout.CENTER)
        return header
    }

    /** "+" button opening a popup with the command types and suggested commands. */
    private fun addCommandAction() = object : AnAction(
        LaravelBundle.get("toolwindow.processes.action.addCommand.text"),
        LaravelBundle.get("toolwindow.processes.action.addCommand.description"),
        AllIcons.General.Add,
    ) {
        // The menu is rebuilt on each click, so suggestionsProvider is called every time. The
        // separator and suggestion entries appear only when it returns at least one command.
        override fun actionPerformed(e: AnActionEvent) {
            val menu = DefaultActionGroup().apply {
                add(ProcessToolbarAction(
                    LaravelBundle.get("toolwindow.processes.action.addQueue"),
                    LaravelBundle.get("toolwindow.processes.action.addQueue.description"),
                    AllIcons.General.Add,
                ) { addActions.queue() })
                add(ProcessToolbarAction(
                    LaravelBundle.get("toolwindow.processes.action.addArtisan"),
                    LaravelBundle.get("toolwindow.processes.action.addArtisan.description"),
                    AllIcons.General.Add,
                ) { addActions.artisan() })
                add(ProcessToolbarAction(
                    LaravelBundle.get("toolwindow.processes.action.addConsole"),
                    LaravelBundle.get("toolwindow.processes.action.addConsole.description"),
                    AllIcons.General.Add,
                ) { addActions.console() })

                val suggestions = suggestionsProvider()
                if (suggestions.isNotEmpty()) {
                    addSeparator()
                    // Each entry shows the label and command joined by a middle dot, with the raw
                    // command as its description.
                    suggestions.forEach { cmd ->
                        add(ProcessToolbarAction(
                            "${cmd.displayLabel()}  ·  ${cmd.command}",
                            cmd.command,
                            LaravelIcons.config,
                        ) { onAddSuggestion(cmd) })
                    }
                }
            }
            // No title and no row limit; number shortcuts and mnemonics are off and disabled
            // actions are still listed.
            val popup = JBPopupFactory.getInstance().createActionGroupPopup(
                null, menu, e.dataContext,
                false, true, false,
                null, -1, null,
            )
            // Places the popup at the point from pointUnderActionButton; when that is null it
            // falls back to the platform's best position for the event's context.
            val point = PopupHelper.pointUnderActionButton(e)
            if (point != null) {
                popup.show(point)
            } else {
                popup.showInBestPositionFor(e.dataContext)
            }
        }

        override fun getActionUpdateThread() = ActionUpdateThread.EDT
    }

    /**
     * True for any selected row but the first; with no selection selectedIndex is -1, so it is
     * false then too. Both toolbar and context menu call this and get separate instances.
     */
    private fun moveUpAction() = ProcessToolbarAction(
        LaravelBundle.get("toolwindow.processes.action.moveUp.text"),
        LaravelBundle.get("toolwindow.processes.action.moveUp.description"),
        AllIcons.Actions.MoveUp,
        { list.selectedIndex > 0 },
    ) { list.selectedValue?.let { onMove(it, true) } }

    /**
     * Example: with 3 rows last is 2, so rows 0 and 1 may move down and row 2 may not. An empty
     * list gives last -1, and 0 until -1 is empty; no selection gives idx -1, which is also
     * outside.
     */
    private fun moveDownAction() = ProcessToolbarAction(
        LaravelBundle.get("toolwindow.processes.action.moveDown.text"),
        LaravelBundle.get("toolwindow.processes.action.moveDown.description"),
        AllIcons.Actions.MoveDown,
        { val last = listModel.size() - 1; val idx = list.selectedIndex; idx in 0 until last },
    ) { list.selectedValue?.let { onMove(it, false) } }

    /**
     * Lays out the running number, its caption, a wider gap, then the total number and caption.
     * The trailing glue keeps them at the left edge.
     */
    private fun createStatsRow(): JPanel {
        val statsRow = JPanel().apply {
            layout = BoxLayout(this, BoxLayout.X_AXIS)
            border = JBUI.Borders.empty(4, 10, 7, 10)
        }
        statsRow.add(Box.createHorizontalStrut(JBUI.scale(5)))
        statsRow.add(runningCountLabel)
        statsRow.add(Box.createHorizontalStrut(JBUI.scale(4)))
        statsRow.add(caption(LaravelBundle.get("toolwindow.processes.stats.running")))
        statsRow.add(Box.createHorizontalStrut(JBUI.scale(16)))
        statsRow.add(totalCountLabel)
        statsRow.add(Box.createHorizontalStrut(JBUI.scale(4)))
        statsRow.add(caption(LaravelBundle.get("toolwindow.processes.stats.total")))
        statsRow.add(Box.createHorizontalGlue())
        return statsRow
    }

    private fun caption(text: String) = JBLabel(text).apply {
        font = ProcessesTheme.statsCaptionFont
        foreground = ProcessesTheme.mutedTextColor
    }

    private fun createList(): JBScrollPane {
        // Single selection keeps selectedValue unambiguous for edit, remove and move.
        list.selectionMode = ListSelectionModel.SINGLE_SELECTION
        list.cellRenderer = ProcessCommandListRenderer(service)
        list.emptyText.text = LaravelBundle.get("toolwindow.processes.noCommands")
        list.border = JBUI.Borders.empty(4)

        // Ignores events fired while the selection is still adjusting, so onSelect runs once per
        // settled change. It may receive null when no row is selected.
        list.addListSelectionListener { if (!it.valueIsAdjusting) onSelect(list.selectedValue) }

        installContextMenu()
        return JBScrollPane(list)
    }

    private fun installContextMenu() {
        // Delete is registered on the list, so it works only while the list has focus. It acts
        // only when a row is selected.
        val removeAction = ProcessToolbarAction(
            LaravelBundle.get("common.remove"),
            LaravelBundle.get("toolwindow.processes.action.remove.description"),
            AllIcons.General.Remove,
            { list.selectedValue != null },
        ) { list.selectedValue?.let(onRemove) }
        removeAction.registerCustomShortcutSet(CommonShortcuts.getDelete(), list)

        val menuGroup = DefaultActionGroup().apply {
            add(ProcessToolbarAction(
                LaravelBundle.get("common.edit"),
                LaravelBundle.get("toolwindow.processes.action.edit.description"),
                AllIcons.Actions.Edit,
                { list.selectedValue != null },
            ) { list.selectedValue?.let(onEdit) })
            add(removeAction)
            addSeparator()
            add(moveUpAction())
            add(moveDownAction())
        }

        // Preselect the row under the cursor, then show the menu.
        list.addMouseListener(object : MouseAdapter() {
            override fun mousePressed(e: MouseEvent) = handlePopup(e)
            override fun mouseReleased(e: MouseEvent) = handlePopup(e)
            // Checked on both press and release because platforms differ in which event is the
            // popup trigger. locationToIndex returns the nearest row even for a click below the
            // last one, so the cell-bounds check keeps a click on empty space from selecting the
            // last row.
            private fun handlePopup(e: MouseEvent) {
                if (!e.isPopupTrigger) return
                val index = list.locationToIndex(e.point)
                if (index >= 0 && list.getCellBounds(index, index)?.contains(e.point) == true) {
                    list.selectedIndex = index
                }
            }
        })
        // The platform handler shows menuGroup on the popup trigger; the edit, remove and move
        // entries then act on list.selectedValue.
        PopupHandler.installPopupMenu(list, menuGroup, "LaravelProcessesListPopup")
    }

    /**
     * Replaces all rows and keeps the same command selected by id, not by index. Example: if the
     * selected command moved from row 2 to row 1, restoreIndex is 1. If that id is gone, or
     * nothing was selected, the first row is selected; an empty list leaves no selection.
     */
    fun rebuildModel(commands: List<ProcessCommand>) {
        val previousId = list.selectedValue?.id
        listModel.clear()
        listModel.addAll(commands)
        val restoreIndex = commands.indexOfFirst { it.id == previousId }
        when {
            restoreIndex >= 0 -> list.selectedIndex = restoreIndex
            commands.isNotEmpty() -> list.selectedIndex = 0
        }
        updateStats()
    }

    /**
     * Selects the first row whose id equals the argument, which reaches onSelect through the
     * selection listener. An unknown id leaves the selection unchanged.
     */
    fun selectCommandRow(id: String) {
        (0 until listModel.size()).firstOrNull { listModel.getElementAt(it).id == id }
            ?.let { list.selectedIndex = it }
    }

    /**
     * Redraws every row through the renderer built with the service and updates the counters
     * without touching the model, so the selection stays as it is.
     */
    fun refreshStatuses() {
        list.repaint()
        updateStats()
    }

    /**
     * The running count comes from the service; the total is the number of rows shown.
     */
    private fun updateStats() {
        runningCountLabel.text = service.runningCount().toString()
        totalCountLabel.text = listModel.size().toString()
    }
}
