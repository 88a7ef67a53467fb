/*
 * Lists the names of every table in a DatabaseTables as a sorted, read-only, one-column grid
 * inside a scroll pane, with only an OK button. The init block calls DialogWrapper.init(), which
 * asks createCenterPanel for its content, and that in turn builds the table model from
 * tables.allTables.
 */
package com.selvotec.plugin.helperCodeGeneration.eloquent.ui

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.ui.components.JBScrollPane
import com.intellij.ui.table.JBTable
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.eloquent.database.models.DatabaseTables
import java.awt.Dimension
import javax.swing.Action
import javax.swing.GroupLayout
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.table.DefaultTableModel

class EloquentHelperCodeTablesDialog(
    project: Project,
    private val tables: DatabaseTables
) : DialogWrapper(project, false) {

    init {
        // init() builds the dialog content through createCenterPanel, so the table rows are filled
        // from the constructor's tables at this point.
        init()
        title = LaravelBundle.get("dialog.eloquentHelperCodeTables.title")
        rootPane.minimumSize = Dimension(400, 300)
    }

    override fun createCenterPanel(): JComponent {
        val panel = JPanel()
        val layout = GroupLayout(panel)
        panel.layout = layout

        val scrollPane = JBScrollPane(createTableComponent())

        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(scrollPane)
        )

        layout.setVerticalGroup(
            layout.createSequentialGroup()
                .addComponent(scrollPane)
        )

        return panel
    }

    private fun createTableComponent(): JBTable {
        // sortedBy below returns a new sorted list, so the order inside allTables is left
        // unchanged.
        val tables = tables.allTables

        // read-only list of table names
        val model = object : DefaultTableModel() {
            // Returns false for every cell, so double-clicking a name never opens an editor.
            override fun isCellEditable(row: Int, column: Int) = false
        }

        model.addColumn(LaravelBundle.get("dialog.eloquentHelperCodeTables.tableName"))

        // For example, names "users" and "posts" give row 0 "posts" and row 1 "users".
        for (table in tables.sortedBy { it.name }) {
            model.addRow(arrayOf(table.name.toString()))
        }

        val table = JBTable(model)
        table.showGrid = true
        // The column title stays in the model, but with no header component no header row is drawn
        // above the names.
        table.tableHeader = null

        return table
    }

    override fun createActions(): Array<Action> {
        return arrayOf(okAction)
    }

    override fun getPreferredSize() = Dimension(500, 400)
    /**
     * DialogWrapper stores the dialog's size and position under this key between openings.
     */
    override fun getDimensionServiceKey() = "laravel-idea:helperCodeGeneration.tables"
}
