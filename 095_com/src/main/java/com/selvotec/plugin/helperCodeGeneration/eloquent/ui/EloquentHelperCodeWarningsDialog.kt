/*
 * Shows the report from Eloquent model generation. One section lists classes that may need to be
 * abstract, and each row has a link that makes that PHP class abstract inside a write command. A
 * second section shows the generation warnings as HTML in a scroll pane. The content panel is
 * built once, lazily, when init() asks for it. The heading label is also a single lazy instance,
 * so a row callback can hide the same label that was placed in the panel.
 * currentOpenedAbstractModels tracks how many rows are still shown, and a left-side button opens
 * the tables dialog for report.tables.
 */
package com.selvotec.plugin.helperCodeGeneration.eloquent.ui

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.ui.components.ActionLink
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.JBScrollPane
import com.intellij.util.ui.JBUI
import com.jetbrains.php.PhpIndex
import com.selvotec.plugin.common.helpers.getClassByFQNFiltered
import com.selvotec.plugin.common.helpers.makeClassAbstract
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.common.threading.runWriteCommand
import com.selvotec.plugin.extension.notifications.showNotificationError
import com.selvotec.plugin.extension.notifications.showNotificationInfo
import com.selvotec.plugin.helperCodeGeneration.eloquent.ModelsGenerationResult
import java.awt.BorderLayout
import java.awt.Dimension
import java.awt.event.ActionEvent
import javax.swing.Action
import javax.swing.GroupLayout
import javax.swing.JComponent
import javax.swing.JPanel

class EloquentHelperCodeWarningsDialog(
    val project: Project,
    val report: ModelsGenerationResult.Report
) : DialogWrapper(project, true) {

    private val panel by lazy { makeCenterPanel() }
    private val abstractModelsLabel by lazy { JBLabel(LaravelBundle.get("dialog.eloquentHelperCodeWarnings.abstractModelsNotice")) }

    private val showTablesAction = object : DialogWrapperAction(
        LaravelBundle.get("dialog.eloquentHelperCodeWarnings.showTables")
    ) {
        override fun doAction(e: ActionEvent?) {
            EloquentHelperCodeTablesDialog(project, report.tables).show()
        }
    }

    /**
     * Starts at the number of listed classes. It drops by one for each converted row until it
     * reaches 1.
     */
    private var currentOpenedAbstractModels = report.possibleAbstractModels.size

    init {
        init()
        title = LaravelBundle.get("dialog.eloquentHelperCodeWarnings.title")
        rootPane.minimumSize = Dimension(400, 300)
    }

    override fun createCenterPanel() = panel

    private fun makeCenterPanel(): JPanel {
        val panel = JPanel()
        val layout = GroupLayout(panel)
        panel.layout = layout

        val components = mutableListOf<JComponent>()
        if (report.possibleAbstractModels.isNotEmpty()) {
            components += abstractModelsLabel

            for (classFqn in report.possibleAbstractModels) {
                val actionPanel = createAbstractModelRow(classFqn)
                components += actionPanel
            }

            // gap after models list
            components.last().border = JBUI.Borders.emptyBottom(15)
        }

        if (report.warnings.isNotEmpty()) {
            components += JBLabel(LaravelBundle.get("dialog.eloquentHelperCodeWarnings.warnings"))

            // For example, warnings ["a", "b"] become "<html>a<br>b</html>", so the label shows
            // each warning on its own line.
            val warnings = "<html>" + report.warnings.joinToString("<br>") + "</html>"
            val warningsPanel = JBLabel(warnings)
            val panel = JPanel(BorderLayout())
            // Placing the label at NORTH keeps the text at the top of the scroll viewport instead
            // of stretching it to fill the space.
            panel.add(warningsPanel, BorderLayout.NORTH)
            val scrollPane = JBScrollPane(panel)
            scrollPane.preferredSize = Dimension(500, 400)

            components += scrollPane
        }

        val horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING)

        for (component in components) {
            horizontalGroup.addComponent(component)
        }

        layout.setHorizontalGroup(horizontalGroup)

        val verticalGroup = layout.createSequentialGroup()

        // A 5-pixel gap goes between neighbouring components and none goes before the first. Three
        // components therefore get two gaps.
        components.forEachIndexed { idx, component ->

            if (idx > 0) {
                verticalGroup.addGap(5)
            }

            verticalGroup.addComponent(component)
        }

        layout.setVerticalGroup(verticalGroup)

        return panel
    }

    private fun createAbstractModelRow(classFqn: String): JPanel {
        val rowPanel = JPanel()
        val rowLayout = GroupLayout(rowPanel)
        rowPanel.layout = rowLayout

        val classLabel = JBLabel(classFqn)
        val actionLabel = ActionLink(LaravelBundle.get("dialog.eloquentHelperCodeWarnings.makeClassAbstract"))
        actionLabel.addActionListener {
            // The lambda is passed as the success callback. When it runs, it notifies the user and
            // hides this row, and it either hides the heading or lowers the count.
            makeClassAbstract(classFqn) {
                project.showNotificationInfo(
                    LaravelBundle.get("notification.makeClassAbstract.done.title"),
                    LaravelBundle.get("notification.makeClassAbstract.done.content", classFqn),
                )

                rowPanel.isVisible = false

                // With two rows, the first conversion lowers the count from 2 to 1. The second
                // sees 1 and hides the heading, leaving the count at 1.
                if (currentOpenedAbstractModels <= 1) {
                    abstractModelsLabel.isVisible = false
                } else {
                    currentOpenedAbstractModels--
                }
            }
        }

        // Class name, a 10-pixel gap and the link sit on one line. The vertical group aligns their
        // text baselines.
        rowLayout.setHorizontalGroup(
            rowLayout.createSequentialGroup()
                .addComponent(classLabel)
                .addGap(10)
                .addComponent(actionLabel)
        )

        rowLayout.setVerticalGroup(
            rowLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(classLabel)
                .addComponent(actionLabel)
        )

        return rowPanel
    }

    private fun makeClassAbstract(classFqn: String, successCallback: () -> Unit) {
        val phpIndex = PhpIndex.getInstance(project)
        val phpClass = phpIndex.getClassByFQNFiltered(classFqn)

        // If the class cannot be found, an error notification is shown, the callback is never
        // called and the row stays visible.
        if (phpClass == null) {
            project.showNotificationError(
                LaravelBundle.get("notification.makeClassAbstract.classNotFound.title"),
                LaravelBundle.get("notification.makeClassAbstract.classNotFound.content", classFqn),
            )
            return
        }

        // If the class is already abstract, only an info notification appears. The row is not
        // hidden, so the link can be clicked again.
        if (phpClass.isAbstract) {
            project.showNotificationInfo(
                LaravelBundle.get("notification.makeClassAbstract.alreadyAbstract.title"),
                LaravelBundle.get("notification.makeClassAbstract.alreadyAbstract.content", classFqn),
            )
            return
        }

        // The PSI change runs inside a write command named by the job.makeClassAbstract text.
        project.runWriteCommand(LaravelBundle.get("job.makeClassAbstract")) {
            phpClass.makeClassAbstract(successCallback)
        }
    }

    override fun createActions() = arrayOf(okAction)
    /**
     * The tables button sits on the left, apart from OK on the right.
     */
    override fun createLeftSideActions() = arrayOf<Action>(showTablesAction)

    override fun getPreferredSize() = Dimension(600, 400)
    override fun getDimensionServiceKey() = "laravel-idea:helperCodeGeneration.warnings3"
}
