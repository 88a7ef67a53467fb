/*
 * Shows the given database connections as checkboxes, lets the user tick the ones to add, and
 * passes the ticked ones to DataSourceFactory after OK is pressed. The connections list and the
 * selected map are shared state: checkbox listeners write into the map, and filteredConnections
 * reads both to enable OK and to choose what gets created. When Laravel Cloud settings are
 * initialized, a left-side action fetches database clusters and appends them through
 * addConnections, which rebuilds the form and recomputes the OK state. Callers use
 * showAndAddConnections, which creates data sources only if the dialog returns OK.
 */
package com.selvotec.plugin.integrations.database

import com.intellij.ui.components.JBCheckBox
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.JBScrollPane
import com.intellij.util.ui.JBUI
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.common.threading.runNetworkCallThenUi
import com.selvotec.plugin.common.ui.PositionAndWidthBasedDialog
import com.selvotec.plugin.extension.notifications.showNotificationWarning
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.extension.ui.container.createFormContainer
import com.selvotec.plugin.toolwindow.laravelCloud.api.LaravelCloudApiClient
import com.selvotec.plugin.toolwindow.laravelCloud.settings.LaravelCloudSettings
import com.selvotec.plugin.toolwindow.laravelCloud.ui.LaravelCloudCredentialsDialog
import com.lorlalin.plugin_pack.container.FormContainer
import com.lorlalin.plugin_pack.container.editors.ReadOnlyContainerEditor

import java.awt.BorderLayout
import java.awt.Color
import java.awt.Dimension
import java.awt.event.ActionEvent

import javax.swing.Action
import javax.swing.BorderFactory
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.JScrollPane
import javax.swing.AbstractAction

class AddFoundDatabaseConnectionDialog(
    private val settings: LaravelIdeaSettings,
    connections: List<DatabaseConnectionConfig>
) : PositionAndWidthBasedDialog(settings.project, "add_found_databases") {

    /**
     * A mutable copy lets cloud results be appended without changing the caller's list.
     */
    private val connections: MutableList<DatabaseConnectionConfig> = connections.toMutableList()
    /**
     * Every connection starts unticked, so OK starts disabled until a box is checked.
     */
    private val selected: MutableMap<DatabaseConnectionConfig, Boolean> =
        this.connections.associateWith { false }.toMutableMap()

    private val formContainer = createFormContainer {
        it.border = BorderFactory.createEmptyBorder()
    }

    private val scrollPane: JBScrollPane by lazy {
        JBScrollPane(formContainer.panel).apply {
            horizontalScrollBarPolicy = JScrollPane.HORIZONTAL_SCROLLBAR_NEVER
            preferredSize = Dimension(600, 300)
            border = BorderFactory.createEmptyBorder()
        }
    }

    /**
     * Built on first use, which happens when init() asks for the center panel, so the initial
     * connections get their checkboxes before the scroll pane is added.
     */
    private val panel: JPanel by lazy {
        JPanel(BorderLayout()).apply {
            add(JBLabel(LaravelBundle.get("dialog.addFoundDatabaseConnection.foundConnections")).apply {
                border = BorderFactory.createEmptyBorder(0, 10, 5, 0)
            }, BorderLayout.NORTH)

            connections.forEach { ConnectionEditor(it).registerFields(formContainer) }

            add(scrollPane, BorderLayout.CENTER)
        }
    }

    init {
        title = LaravelBundle.get("dialog.addFoundDatabaseConnection.title")
        setOKButtonText(LaravelBundle.get("dialog.addFoundDatabaseConnection.okText"))
        init()

        // Runs after init() so the OK action exists and is disabled while the map is still all
        // false.
        selectedListener()
    }

    override fun createCenterPanel(): JComponent = panel

    override fun createLeftSideActions(): Array<out Action> {
        val cloudSettings = LaravelCloudSettings.getInstance(settings.project)

        // Without initialized cloud settings, no cloud button is offered.
        if (!cloudSettings.isInitialized) {
            return arrayOf()
        }

        return arrayOf(object : AbstractAction(
            LaravelBundle.get("dialog.addFoundDatabaseConnection.addCloudDatabases")
        ) {
            override fun actionPerformed(e: ActionEvent) {
                val token = cloudSettings.getApiToken(settings.project)

                // With no stored token, the credentials dialog is shown first and its new token is
                // used for the fetch; the callback's second argument is ignored.
                if (token == null) {
                    LaravelCloudCredentialsDialog().showDialog(settings.project) { newToken, _ ->
                        addCloudDatabases(newToken)
                    }
                } else {
                    addCloudDatabases(token)
                }
            }

            private fun addCloudDatabases(token: String) {
                // The first block fetches the clusters and the second handles the result; an empty
                // result only shows a warning, so the list stays unchanged.
                runNetworkCallThenUi({
                    LaravelCloudApiClient(token).fetchDatabaseClusters()
                }) { newConnections ->
                    if (newConnections.isEmpty()) {
                        showNotificationWarning(
                            project = settings.project,
                            title = LaravelBundle.get("notification.laravelCloud.title"),
                            content = LaravelBundle.get("notification.laravelCloud.noDatabaseClusters")
                        )
                    } else {
                        addConnections(newConnections)
                    }
                }
            }
        })
    }

    private fun selectedListener() {
        // OK is enabled only while at least one connection is ticked.
        okAction.isEnabled = filteredConnections().isNotEmpty()
    }

    fun showAndAddConnections() {
        if (!showAndGet()) {
            return
        }

        // Each ticked connection is created in list order; the factory shows its own warning when
        // a driver or JDBC URL cannot be resolved, then continues with the next one.
        val factory = DataSourceFactory(settings.project)
        filteredConnections().forEach {
            factory.createAndAddDataSource(it)
        }
    }

    fun addConnections(newConnections: List<DatabaseConnectionConfig>) {
        // New entries are added unticked, so the OK state only depends on boxes already checked.
        connections.addAll(newConnections)
        newConnections.forEach {
            selected[it] = false
            ConnectionEditor(it).registerFields(formContainer)
        }

        formContainer.apply {
            // The form was already laid out, so its layout must be regenerated before the new
            // checkboxes appear.
            regenerateLayout()
            panel.revalidate()
            panel.repaint()
        }

        // Invalidate scroll pane to recalculate scrollbars
        scrollPane.revalidate()

        // Re-run the selection logic to update state
        selectedListener()
    }

    private fun filteredConnections(): List<DatabaseConnectionConfig> {
        // Keeps list order; a connection with no map entry counts as unticked.
        return this.connections.filter { selected[it] == true }
    }

    private inner class ConnectionEditor(
        private val connection: DatabaseConnectionConfig
    ) : ReadOnlyContainerEditor() {

        /**
         * The listener writes into the outer dialog's map and re-evaluates the OK button on every
         * click.
         */
        private val checkbox = JBCheckBox(formatConnectionDetails(connection), false).apply {
            addActionListener {
                selected[connection] = isSelected

                selectedListener()
            }
        }

        override fun registerFields(container: FormContainer) {
            container.addField(null, checkbox)
        }

        override fun getComponents(): List<JComponent> = listOf(checkbox)

        /**
         * Formats the connection details for display as an HTML label:
         * the connection name followed by the driver, host and database in a dimmed color.
         * <font> tags are used for the color since Swing's HTML renderer handles them reliably.
         */
        private fun formatConnectionDetails(config: DatabaseConnectionConfig): String {
            val parts = mutableListOf<String>()
            parts.add(config.driver)
            if (config.hostname != null) {
                // For example, hostname "db.local" with port "3306" gives "db.local:3306", and a
                // null port gives just "db.local".
                parts.add("${config.hostname}${config.port?.let { ":$it" } ?: ""}")
            }
            if (config.database != null) {
                parts.add(config.database)
            }

            // Get a theme-aware color.
            // Convert the Color object to a hex string for HTML.
            val disabledColor: Color = JBUI.CurrentTheme.Label.disabledForeground()
            // For example, a color of red 128, green 128, blue 128 becomes "#808080".
            val disabledColorHex =
                "#%02x%02x%02x".format(disabledColor.red, disabledColor.green, disabledColor.blue)
            // For example, name "main", driver "mysql.8", host "db.local:3306" and database "app"
            // render as "main" followed by the dimmed text "mysql.8 | db.local:3306 | app", kept
            // on one line by nowrap.
            return "<html><span style='white-space:nowrap;'>${config.name} <font color='$disabledColorHex'>${
                parts.joinToString(" | ")
            }</font></span></html>"
        }
    }
}
