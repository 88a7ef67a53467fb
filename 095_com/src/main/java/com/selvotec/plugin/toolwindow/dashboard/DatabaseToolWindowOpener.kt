/*
 * Opens the "Database" tool window and navigates to the data source that corresponds to a given
 * connection config. When that tool window is absent, a yes/no dialog offers to open the plugin
 * settings for the database plugin. Otherwise the lookup runs inside the activation callback. It
 * tries three matches in a fixed order, and if none succeeds it asks whether to create a data
 * source from the config.
 */
package com.selvotec.plugin.toolwindow.dashboard

import com.intellij.database.dataSource.DatabaseDriver
import com.intellij.database.psi.DbDataSource
import com.intellij.database.psi.DbPsiFacade
import com.intellij.ide.plugins.PluginManagerConfigurable
import com.intellij.openapi.diagnostic.ControlFlowException
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.extensions.PluginId
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.MessageUtil
import com.intellij.openapi.wm.ToolWindowManager
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.integrations.database.DataSourceFactory
import com.selvotec.plugin.integrations.database.DatabaseConnectionConfig

object DatabaseToolWindowOpener {

    fun openAndSelect(project: Project, connection: DatabaseConnectionConfig) {
        val toolWindow = ToolWindowManager.getInstance(project).getToolWindow("Database")
        if (toolWindow == null) {
            suggestDatabasePluginInstallation(project)
            return
        }

        // The lookup and navigation run only after the tool window has been activated, inside its
        // callback.
        toolWindow.activate {
            // Any failure while locating or opening the data source is logged
            try {
                val dataSource = findMatchingDataSource(project, connection)
                if (dataSource != null) {
                    dataSource.navigate(true)
                } else {
                    suggestToAdd(project, connection)
                }
            } catch (e: Throwable) {
                // Control-flow and cancellation exceptions are rethrown so that platform
                // cancellation still propagates; everything else is only logged as an error.
                if (e is ControlFlowException || e is java.util.concurrent.CancellationException) throw e
                Logger.getInstance(DatabaseToolWindowOpener::class.java).error(e)
            }
        }
    }

    /**
     * There are three stages, and each runs only when the previous one found nothing. First, a
     * source whose name equals the connection name, ignoring case. Second, when the driver id
     * resolves, the first source using the same driver class, even if it points to another
     * database. Third, a source whose name contains the database name. Example: for connection
     * "local" with database "shop" and no driver match, a source named "Shop DB" wins at stage
     * three.
     */
    private fun findMatchingDataSource(project: Project, connection: DatabaseConnectionConfig): DbDataSource? {
        val dataSources = DbPsiFacade.getInstance(project).dataSources
        return dataSources.firstOrNull { matchesByName(it, connection) }
            ?: DataSourceFactory.getDriverById(connection.driver)?.let { driver ->
                dataSources.firstOrNull { matchesByDriver(it, driver) }
            }
            ?: dataSources.firstOrNull { matchesByDatabaseName(it, connection) }
    }

    private fun matchesByName(source: DbDataSource, connection: DatabaseConnectionConfig): Boolean {
        return source.name.equals(connection.name, true)
    }

    private fun matchesByDriver(source: DbDataSource, driver: DatabaseDriver): Boolean {
        val connectionConfig = source.connectionConfig
        return connectionConfig?.driverClass == driver.driverClass
    }

    private fun matchesByDatabaseName(source: DbDataSource, connection: DatabaseConnectionConfig): Boolean {
        // A connection without a database name never matches at this stage.
        val database = connection.database ?: return false
        return source.name.contains(database, true)
    }

    private fun suggestToAdd(project: Project, connection: DatabaseConnectionConfig) {
        val title = LaravelBundle.get("toolwindow.dashboard.databaseNotFound.title")
        val message = LaravelBundle.get("toolwindow.dashboard.databaseNotFound.message", connection.name)
        val positiveButton = LaravelBundle.get("toolwindow.dashboard.databaseNotFound.add")
        // Declining leaves the data sources unchanged; accepting creates a data source from the
        // connection config and adds it.
        if (!MessageUtil.showYesNoDialog(title, message, project, positiveButton)) {
            return
        }
        val factory = DataSourceFactory(project)
        factory.createAndAddDataSource(connection)
    }

    private fun suggestDatabasePluginInstallation(project: Project) {
        val title = LaravelBundle.get("toolwindow.dashboard.noDatabasePlugin.title")
        val message = LaravelBundle.get("toolwindow.dashboard.noDatabasePlugin.message")
        val positiveButton = LaravelBundle.get("toolwindow.dashboard.noDatabasePlugin.install")
        if (!MessageUtil.showYesNoDialog(title, message, project, positiveButton)) {
            return
        }
        // The plugin settings open with the database plugin's id passed in, so the user can
        // install it from there.
        PluginManagerConfigurable.showPluginConfigurable(project, listOf(PluginId.getId("com.intellij.database")))
    }
}
