/*
 * Shows the details of one Laravel Cloud environment: a header with its name, a manage link and
 * the last deploy time, above tabs for the main fields, the deployment log and the environment
 * variables. The panel listens to EnvironmentsViewModel. On construction it renders the current
 * selection and registers itself, and dispose unregisters it. Each selection runs showEnvironment,
 * which refreshes every widget and asks the model for that deployment's logs. Fetched logs arrive
 * through onDeploymentLogsFetched and are shown only if they still belong to the selected
 * environment.
 */
package com.selvotec.plugin.toolwindow.laravelCloud.ui

import com.intellij.openapi.Disposable
import com.intellij.openapi.ide.CopyPasteManager
import com.intellij.openapi.util.text.StringUtil
import com.intellij.ui.JBColor
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.JBScrollPane
import com.intellij.ui.components.JBTabbedPane
import com.intellij.ui.components.JBTextArea
import com.intellij.ui.table.JBTable
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.toolwindow.laravelCloud.model.Environment
import com.selvotec.plugin.toolwindow.laravelCloud.ui.model.EnvironmentsViewModel
import com.selvotec.plugin.toolwindow.laravelCloud.util.toRelativeTime
import com.lorlalin.plugin_pack.ui.LinkLabel
import java.awt.BorderLayout
import java.awt.Font
import java.awt.GridBagConstraints
import java.awt.GridBagLayout
import java.awt.datatransfer.StringSelection
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.Box
import javax.swing.BoxLayout
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.border.EmptyBorder
import javax.swing.border.MatteBorder
import javax.swing.table.DefaultTableModel

/**
 * The panel implements both model listener interfaces, so a single addListener call in init
 * receives selection changes and log results alike.
 */
class EnvironmentDetailPanel(private val model: EnvironmentsViewModel) :
    JPanel(BorderLayout()),
    EnvironmentsViewModel.OnEnvironmentSelected,
    EnvironmentsViewModel.OnDeploymentLogsFetched,
    Disposable {

    // Header
    private val headerPanel = JPanel(BorderLayout())
    private val nameLabel = JBLabel()
    private val manageLink = LinkLabel()
    private val lastDeployedLabel = JBLabel()

    // Warning banner
    private val warningBanner = JBLabel()

    // Tabbed pane
    private val tabbedPane = JBTabbedPane()

    // Deployment Log tab
    private val logTextArea = JBTextArea()

    // Env Vars tab
    private val envVarsTableModel = DefaultTableModel(
        arrayOf(
            LaravelBundle.get("toolwindow.laravelCloud.detail.envVars.key"),
            LaravelBundle.get("toolwindow.laravelCloud.detail.envVars.value")
        ), 0
    )

    /**
     * This is internal rather than private, unlike the other widgets, so it is reachable from the
     * same module.
     */
    internal val envVarsTable = JBTable(envVarsTableModel)

    // Main tab fields
    private val mainStatusLabel = JBLabel()
    private val mainDeploymentStatusLabel = JBLabel()
    /**
     * The failure-reason title is a field rather than a plain string so that showEnvironment can
     * hide it together with its value row.
     */
    private val mainDeploymentFailureReasonTitle = JBLabel(LaravelBundle.get("toolwindow.laravelCloud.detail.failureReason"))
    private val urlLabel = LinkLabel()
    private val mainDeploymentFailureReasonLabel = JBLabel()
    private val mainBranchLabel = JBLabel()
    private val mainLastDeployedLabel = JBLabel()
    private val mainPhpVersionLabel = JBLabel()

    /**
     * Holds the id of the last environment shown, so that showEnvironment can tell a switch to
     * another environment from a refresh of the same one.
     */
    private var lastEnvironmentId: String? = null

    init {
        buildHeader()
        buildTabs()

        add(headerPanel, BorderLayout.NORTH)
        add(tabbedPane, BorderLayout.CENTER)
        // The model may already have a selection before this panel exists, so it is rendered now
        // rather than waiting for the next selection event.
        model.selectedEnvironment?.let { showEnvironment(it) }
        model.addListener(this)
    }

    private fun buildHeader() {
        // Draws a one-pixel line along the bottom edge only, separating the header from the tabs.
        headerPanel.border = MatteBorder(0, 0, 1, 0, JBColor.border())

        val infoPanel = JPanel()
        infoPanel.layout = BoxLayout(infoPanel, BoxLayout.Y_AXIS)
        infoPanel.border = EmptyBorder(JBUI.insets(10, 12, 8, 12))

        // Environment name + deploy info
        val nameRow = JPanel(BorderLayout(8, 0))
        nameRow.isOpaque = false
        nameLabel.font = UIUtil.getLabelFont().deriveFont(Font.BOLD, 14f)
        nameRow.add(
            JPanel().apply {
                layout = BoxLayout(this, BoxLayout.X_AXIS)
                add(nameLabel)
                manageLink.border = JBUI.Borders.emptyLeft(8)
                add(manageLink)
            },
            BorderLayout.WEST
        )
        nameRow.add(
            lastDeployedLabel,
            BorderLayout.EAST
        )
        lastDeployedLabel.foreground = UIUtil.getLabelDisabledForeground()
        infoPanel.add(nameRow)

        infoPanel.add(Box.createVerticalStrut(4))

        // Warning banner
        warningBanner.isOpaque = true
        warningBanner.border = JBUI.Borders.empty(6, 12)
        // The banner starts hidden, so it takes no height in the header's SOUTH slot until made
        // visible.
        warningBanner.isVisible = false

        headerPanel.add(infoPanel, BorderLayout.CENTER)
        headerPanel.add(warningBanner, BorderLayout.SOUTH)
    }

    private fun buildTabs() {
        // Main tab
        tabbedPane.addTab(LaravelBundle.get("toolwindow.laravelCloud.detail.tab.main"), buildMainTab())

        // Deployment Log tab
        logTextArea.isEditable = false
        logTextArea.font = Font(Font.MONOSPACED, Font.PLAIN, 12)
        logTextArea.wrapStyleWord = false
        logTextArea.lineWrap = false
        val logScrollPane = JBScrollPane(logTextArea)
        logScrollPane.border = JBUI.Borders.empty()
        tabbedPane.addTab(LaravelBundle.get("toolwindow.laravelCloud.detail.tab.deploymentLog"), logScrollPane)

        envVarsTable.tableHeader.reorderingAllowed = false
        envVarsTable.emptyText.setText(LaravelBundle.get("toolwindow.laravelCloud.detail.noEnvironmentVariables"))
        envVarsTable.setFillsViewportHeight(true)
        // With no default editor for Any, cells cannot enter edit mode, so a double-click reaches
        // the copy handler instead of opening an editor.
        envVarsTable.setDefaultEditor(Any::class.java, null)
        val environmentValueCellRenderer = EnvironmentValueCellRenderer()
        // Only column 1, the value column, uses EnvironmentValueCellRenderer. The key column keeps
        // the table's default rendering.
        envVarsTable.columnModel.getColumn(1).cellRenderer = environmentValueCellRenderer
        envVarsTable.rowHeight = 28

        envVarsTable.addMouseListener(object : MouseAdapter() {
            override fun mouseClicked(e: MouseEvent) {
                if (e.clickCount != 2) return

                val row = envVarsTable.rowAtPoint(e.point)
                val column = envVarsTable.columnAtPoint(e.point)
                // Because the table fills the viewport height, a click below the last row is
                // possible and gives -1 here. Such clicks are ignored.
                if (row < 0 || column < 0) return

                val value = envVarsTable.getValueAt(row, column)
                // Only cells holding an EnvironmentValueCellRenderer.Value go on to be copied. Any
                // other cell content returns here.
                if (value !is EnvironmentValueCellRenderer.Value) return

                // A secure value whose showValue flag is set returns without copying. Every other
                // Value, including a secure one with showValue false, falls through to the
                // clipboard.
                if (value.isSecure && value.showValue) return

                // The clipboard receives the cell's toString() result, not any particular field of
                // Value.
                CopyPasteManager.getInstance().setContents(StringSelection(envVarsTable.getValueAt(row, column).toString()))
            }
        })

        tabbedPane.addTab(
            LaravelBundle.get("toolwindow.laravelCloud.detail.tab.environmentVariables"),
            JBScrollPane(envVarsTable)
        )
    }

    private fun buildMainTab(): JPanel {
        val panel = JPanel(GridBagLayout())
        panel.border = EmptyBorder(JBUI.insets(16))
        val fontSize = UIUtil.getLabelFont().size + 2f
        // Each key is either a bundle string, which gets a new JBLabel, or an existing JBLabel, as
        // with the failure-reason title. The list order is the row order.
        val pairs = listOf<Pair<Any, JComponent>>(
            LaravelBundle.get("toolwindow.laravelCloud.detail.domain") to urlLabel,
            LaravelBundle.get("toolwindow.laravelCloud.detail.status") to mainStatusLabel,
            LaravelBundle.get("toolwindow.laravelCloud.detail.deploymentStatus") to mainDeploymentStatusLabel,
            mainDeploymentFailureReasonTitle to mainDeploymentFailureReasonLabel,
            LaravelBundle.get("toolwindow.laravelCloud.detail.branch") to mainBranchLabel,
            LaravelBundle.get("toolwindow.laravelCloud.detail.lastDeployedAt") to mainLastDeployedLabel,
            LaravelBundle.get("toolwindow.laravelCloud.detail.phpMajorVersion") to mainPhpVersionLabel,
        )

        // Each constraint object is reused for every row, and only gridy changes per row. The
        // value column takes all extra width through weightx, while the key column stays at its
        // preferred width.
        val labelConstraints = GridBagConstraints().apply {
            gridx = 0
            anchor = GridBagConstraints.WEST
            insets = JBUI.insets(4, 0, 4, 12)
        }
        val valueConstraints = GridBagConstraints().apply {
            gridx = 1
            anchor = GridBagConstraints.WEST
            weightx = 1.0
            fill = GridBagConstraints.HORIZONTAL
            insets = JBUI.insets(4, 0)
        }
        // The glue spans both columns with weighty 1.0 below the last row. It absorbs the spare
        // height so the rows stay packed at the top.
        val glueConstraints = GridBagConstraints().apply {
            gridx = 0
            gridwidth = 2
            weighty = 1.0
            fill = GridBagConstraints.VERTICAL
        }

        // The list index becomes the grid row. With seven pairs, the rows are 0 to 6 and the glue
        // goes at row 7.
        pairs.forEachIndexed { row, (key, valueLabel) ->
            val keyLabel = key as? JBLabel ?: JBLabel(key.toString())
            keyLabel.foreground = UIUtil.getLabelDisabledForeground()
            keyLabel.font = keyLabel.font.deriveFont(fontSize)
            valueLabel.font = valueLabel.font.deriveFont(fontSize)

            labelConstraints.gridy = row
            valueConstraints.gridy = row
            panel.add(keyLabel, labelConstraints)
            panel.add(valueLabel, valueConstraints)
        }

        glueConstraints.gridy = pairs.size
        panel.add(Box.createGlue(), glueConstraints)
        return panel
    }

    private fun showEnvironment(environment: Environment) {
        // Only a switch to a different id resets the view to the Main tab and clears the old log.
        // Re-showing the same environment keeps the open tab and the current log text until new
        // logs arrive.
        val newEnvironment = lastEnvironmentId != environment.id
        if (newEnvironment) {
            tabbedPane.selectedIndex = 0
            logTextArea.text = ""
        }
        lastEnvironmentId = environment.id

        // Logs are requested on every call when the environment has a deployment id. Without one,
        // the log area stays as it is, which is empty after a switch.
        environment.deploymentId?.let {
            model.fetchDeploymentLogs(it)
        }

        nameLabel.text = environment.name
        nameLabel.toolTipText = LaravelBundle.get("ui.environmentDetailPanel.branch.tooltip", environment.name)

        val orgSlug = model.organizationSlug
        val appSlug = model.applicationSlug
        // The manage link needs both slugs to build its URL. If either is null the link is hidden
        // rather than pointing at a partial path.
        if (orgSlug != null && appSlug != null) {
            manageLink.setTextAndLink(
                LaravelBundle.get("toolwindow.laravelCloud.detail.manage"),
                "https://cloud.laravel.com/$orgSlug/$appSlug/${environment.slug}"
            )
            manageLink.isVisible = true
        } else {
            manageLink.isVisible = false
        }

        // Falls back to the "no information" text when lastDeployedAt is null. The same fallback
        // is repeated below for the Main tab.
        val lastDeployedAt = environment.lastDeployedAt?.toRelativeTime() ?: LaravelBundle.get("toolwindow.laravelCloud.noInformation")
        lastDeployedLabel.text = LaravelBundle.get("toolwindow.laravelCloud.detail.lastDeployed", lastDeployedAt)

        // Sync Main tab
        urlLabel.setTextAndLink(environment.vanityDomain, environment.vanityDomain)
        mainBranchLabel.text = environment.branchName
        mainStatusLabel.text = environment.status.displayName
        mainDeploymentStatusLabel.text = environment.deploymentStatus.displayName
        if (environment.lastDeploymentFailureReason != null) {
            // The reason is XML-escaped so that any markup characters show as text inside the HTML
            // label. The fixed 500px body width makes long reasons wrap instead of widening the
            // grid.
            mainDeploymentFailureReasonLabel.text = "<html><body style='width: 500px'>${StringUtil.escapeXmlEntities(environment.lastDeploymentFailureReason.orEmpty())}</body></html>"
            mainDeploymentFailureReasonLabel.isVisible = true
            mainDeploymentFailureReasonTitle.isVisible = true
        } else {
            mainDeploymentFailureReasonLabel.isVisible = false
            mainDeploymentFailureReasonTitle.isVisible = false
        }
        mainLastDeployedLabel.text = environment.lastDeployedAt?.toRelativeTime() ?: LaravelBundle.get("toolwindow.laravelCloud.noInformation")
        mainPhpVersionLabel.text = environment.phpMajorVersion

        // Sync Env Vars tab
        envVarsTableModel.rowCount = 0
        environment.environmentVariables.forEach { (key, value) ->
            envVarsTableModel.addRow(arrayOf(key, value))
        }

        // Revalidating is needed because the failure-reason rows and the manage link may have
        // changed visibility, which alters the layout.
        revalidate()
        repaint()
    }

    override fun onEnvironmentSelected(environment: Environment?) {
        // A null selection is ignored, so the panel keeps showing the last environment rather than
        // clearing.
        environment?.let { showEnvironment(environment) }
    }

    override fun dispose() {
        model.removeListener(this)
    }

    /**
     * Logs can come back after the user has selected another environment. Matching on the selected
     * environment's deploymentId drops such late results.
     */
    override fun onDeploymentLogsFetched(deploymentId: String, logs: List<String>) {
        val selectedEnv = model.selectedEnvironment
        if (selectedEnv?.deploymentId == deploymentId) {
            // Each log line has matches of specialConsoleSymbolsRegex removed, and the lines are
            // then joined with newlines.
            logTextArea.text = logs.joinToString("\n") { it.replace(specialConsoleSymbolsRegex, "") }
            // Moving the caret to the end of the document scrolls the log to its last lines.
            logTextArea.caretPosition = logTextArea.document.length
        }
    }

}
