/*
 * Runs table inspections against a table's data source and turns their results into a popup, quick
 * fixes and grid filters. One controller is kept per DataGrid under a user-data key, and the
 * companion object either finds it there or builds one from the table's data retriever and command
 * executor. Inspection runs and quick fixes are launched through DataLoader in a coroutine scope
 * that ends when the controller is disposed. A lazily built model holds execution state and
 * results, and a lazily built UI manager sends quick-fix, filter and stop actions back to the
 * controller.
 */
package com.intellij.scientific.py.tables.inspections

import com.intellij.database.datagrid.DataGrid
import com.intellij.openapi.Disposable
import com.intellij.openapi.ui.popup.JBPopup
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.Key
import com.intellij.platform.util.coroutines.childScope
import com.intellij.scientific.py.tables.inspections.api.Inspection
import com.intellij.scientific.py.tables.inspections.api.InspectionsExecutionState
import com.intellij.scientific.py.tables.inspections.api.quickFix.TableInspectionQuickFixProvider
import com.intellij.scientific.py.tables.inspections.fus.PyTablesInspectionsLogger
import com.intellij.scientific.py.tables.inspections.tree.nodes.InspectionLeafNode
import com.intellij.scientific.py.tables.inspections.utils.InspectionsCoroutineScopeService
import com.intellij.scientific.tables.api.DSTableCommandExecutor
import com.intellij.scientific.tables.api.DSTableDataRetrieverFromDataSource
import com.intellij.scientific.tables.api.command.InspectionsTableCommand
import com.intellij.scientific.tables.api.filters.FilterComparisonType
import com.intellij.scientific.tables.api.filters.FilterExpression
import com.intellij.scientific.tables.api.filters.FilterOperator
import com.intellij.scientific.tables.panel.DSTableImpl
import com.intellij.scientific.tables.panel.filtering.DSFilterController
import com.intellij.ui.popup.AbstractPopup
import com.intellij.util.cancelOnDispose
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Controller class that manages the inspection execution logic, quick fixes and filtering
 * of inspection results for a table.
 */
internal class InspectionsController(
    commandExecutor: DSTableCommandExecutor,
    private val grid: DataGrid,
    private val tableDataRetriever: DSTableDataRetrieverFromDataSource,
) : Disposable.Default {
    /**
     * Child of the project-level inspections scope, so cancelling it (see init) stops only this
     * controller's coroutines.
     */
    private val scope = InspectionsCoroutineScopeService.getInstance(grid.project).coroutineScope.childScope("InspectionsController")

    private val project = grid.project
    private val quickFixProvider = TableInspectionQuickFixProvider.getAvailableProvider()

    /**
     * Read once at construction; both the inspection commands and the UI manager use this value.
     */
    private val tableVariableName = tableDataRetriever.currentTableExpression
    /**
     * Holds the most recently launched inspection job so that stopInspectionsExecution can cancel
     * it.
     */
    private var executionJob: Job? = null

    init {
        // Registering under the key is what lets findInspectionsController return this instance,
        // so later calls on the same grid reuse it instead of building another controller.
        grid.putUserData(PY_TABLES_INSPECTIONS_CONTROLLER, this)
        // Disposing the grid disposes this controller, which in turn cancels the scope and
        // disposes the model and UI manager registered as its children.
        Disposer.register(grid, this)
        scope.coroutineContext.job.cancelOnDispose(this)
    }

    /**
     * Snapshot of the model's current state; it is not updated for the caller after it is read.
     */
    val executionState: InspectionsExecutionState
        get() = model.executionResultState.value.state

    val isReadyToRunExecution: Boolean get() = model.isReadyToRunExecution

    /**
     * The popup shows the state and results present at the moment of the call, which may still be
     * a running state.
     */
    fun createPopup(): JBPopup {
        return uiManager.createPopup(
            model.executionResultState.value.state,
            model.executionResultState.value.results,
        )
    }

    /**
     * Created on first access and registered as a child disposable, so it goes away together with
     * the controller.
     */
    private val model: InspectionModel by lazy {
        val newModel = InspectionModel(commandExecutor)
        Disposer.register(this, newModel)
        newModel
    }

    /**
     * Row count and table expression are fixed when the UI manager is first needed.
     */
    private val uiManager: InspectionUIManager by lazy {
        val newUI = InspectionUIManager(
            grid.project,
            tableDataRetriever.nRows,
            tableVariableName
        )

        val quickFixesEnabled = quickFixProvider != null
        // The quick-fix action and its button label are set only when a provider exists; otherwise
        // the UI gets no quick-fix callback.
        if (quickFixesEnabled) {
            newUI.setOnQuickFix(
                ::executeQuickFixes,
                quickFixProvider.getButtonLabel()
            )
        }
        newUI.setOnFilter(::applyFilters)
        newUI.setOnStop(::stopInspectionsExecution)
        Disposer.register(this, newUI)
        newUI
    }

    private fun executeInspections() {
        // Prevents a second concurrent run while the model reports one in progress.
        if (model.isRunning) return

        val commands = createInspectionCommands(tableVariableName)

        // The start timestamp is taken before launching and passed to DataLoader together with the
        // commands.
        var timeStart = System.currentTimeMillis()
        executionJob = scope.launch {
            DataLoader.runInspections(timeStart, this@InspectionsController, commands)
        }.also { it.cancelOnDispose(this) }
    }

    private fun executeQuickFixes(selectedNodes: List<InspectionLeafNode>) {
        // Does nothing for an empty selection or when there is no quick-fix provider.
        if (selectedNodes.isNotEmpty() && quickFixProvider != null) {
            scope.launch {
                // Logs the total problems found and how many nodes were selected, then runs the
                // fixes on the Default dispatcher.
                PyTablesInspectionsLogger.logFixClicked(tableDataRetriever, uiManager.getFoundProblemsCount(), selectedNodes.size)
                withContext(Dispatchers.Default) {
                    DataLoader.runQuickFixes(selectedNodes, this@InspectionsController)
                }
            }.cancelOnDispose(this)
        } else {
            return
        }
    }

    /**
     * For example, a NONE_COUNT node for column "age" plus an OUTLIERS node with details "1" and
     * "90" yield age IS_NONE, age < 1 and age > 90, which are combined with OR into one filter.
     */
    private fun applyFilters(selectedNodes: List<InspectionLeafNode>) {
        if (selectedNodes.isEmpty()) return
        val selectedFilters = mutableListOf<FilterExpression.SingleExpression>()

        // Based on selected detailed inspections, create the appropriate flat filters
        for (node in selectedNodes) {
            val inspectionResults = node.resultDetails

            when (inspectionResults.inspection) {
                Inspection.NONE_COUNT -> {
                    // Nodes that have no column name are skipped and add no filter.
                    val column = inspectionResults.columnName ?: continue
                    val filter = FilterExpression.SingleExpression(column, FilterComparisonType.IS_NONE, "")
                    selectedFilters.add(filter)
                }
                Inspection.DUPLICATE_ROWS -> {
                    // Empty column name: the duplicate check applies to whole rows, not to a
                    // single column.
                    val filter = FilterExpression.SingleExpression("", FilterComparisonType.ROWS_DUPLICATES, "")
                    selectedFilters.add(filter)
                }
                Inspection.OUTLIERS -> {
                    val column = inspectionResults.columnName ?: continue
                    // A missing bound becomes an empty string rather than dropping the filter.
                    val filterLeft = FilterExpression.SingleExpression(column, FilterComparisonType.LESS, inspectionResults.detailFirst ?: "")
                    selectedFilters.add(filterLeft)
                    val filterRight = FilterExpression.SingleExpression(column, FilterComparisonType.GREATER, inspectionResults.detailSecond ?: "")
                    selectedFilters.add(filterRight)
                }
                Inspection.CONSTANT_COLUMNS -> {
                    // Skipping CONSTANT_COLUMNS summary -- no flat filters to extract.
                }
                // Duplicate column names cannot be expressed as a row filter, so they add nothing.
                Inspection.DUPLICATE_COLUMN_NAMES -> continue
            }
        }

        // When nothing usable was selected, the grid's existing filters are left as they are.
        if (selectedFilters.isEmpty()) return

        // Combine all the flat filters with OR
        val extractedComplexFilters = FilterExpression.fromFlatExpression(selectedFilters, FilterOperator.OR) ?: return

        // Get filter controller for the current table and apply the filters
        val filterController = DSFilterController.getOrCreateFilterController(grid)
        filterController.applyFilters(extractedComplexFilters)
    }

    private fun stopInspectionsExecution() {
        // Cancels the running job, marks the model stopped, then updates the UI in a coroutine
        // with the issue count reached so far.
        executionJob?.cancel()
        executionJob = null
        model.setStopExecutionState()
        scope.launch {
            uiManager.setCompletedState(model.executionResultState.value.currentIssueCount)
        }
    }

    internal companion object {
        private fun createInspectionCommands(tableVariableName: String): List<InspectionsTableCommand> {
            // Builds one command for each Inspection entry, all targeting the same table
            // expression with null as the second argument.
            return Inspection.entries.map { InspectionsTableCommand(tableVariableName, null, it.inspectionName) }
        }

        private val PY_TABLES_INSPECTIONS_CONTROLLER = Key<InspectionsController>("PY_TABLES_INSPECTIONS_CONTROLLER")
        /**
         * Executes Table Inspections for the current document table
         */
        fun executeTableInspections(table: DSTableImpl) {
            val controller = findOrCreateInspectionsController(table)
            // Returns silently if the table has no data retriever or command executor.
            if (controller == null) return
            if (controller.isReadyToRunExecution) {
                controller.executeInspections()
            }
        }

        /**
         * Starts a run only when ready, but always builds a popup from the current state; returns
         * null if the popup is not an AbstractPopup.
         */
        fun executeTableInspectionsAndBuildPopup(table: DSTableImpl): AbstractPopup? {
            val controller = findOrCreateInspectionsController(table)
            if (controller == null) return null
            if (controller.isReadyToRunExecution) {
                controller.executeInspections()
            }
            val popup = controller.createPopup()
            return (popup as? AbstractPopup)
        }

        fun findInspectionsController(table: DSTableImpl): InspectionsController? {
            return table.grid.getUserData(PY_TABLES_INSPECTIONS_CONTROLLER)
        }

        private fun findOrCreateInspectionsController(table: DSTableImpl): InspectionsController? {
            findInspectionsController(table)?.let {
                return it
            }
            // A new controller attaches itself to the grid in init, so the next lookup finds it.
            val retriever = table.tableDataRetrieverFromDataSource ?: return null
            val commandExecutor = retriever.tableCommandExecutor ?: return null
            return InspectionsController(commandExecutor, table.grid, retriever)
        }
    }
}
