package com.selvotec.plugin.integrations.database

import com.intellij.credentialStore.OneTimeString
import com.intellij.database.access.DatabaseCredentials
import com.intellij.database.actions.RefreshActionsLogic
import com.intellij.database.dataSource.DatabaseDriver
import com.intellij.database.dataSource.DatabaseDriverManager
import com.intellij.database.dataSource.LocalDataSource
import com.intellij.database.dataSource.LocalDataSourceManager
import com.intellij.database.model.RawDataSource
import com.intellij.database.model.properties.Level
import com.intellij.openapi.application.invokeLater
import com.intellij.openapi.project.Project
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.common.threading.runInBackground
import com.selvotec.plugin.extension.notifications.showNotificationWarning
import com.selvotec.plugin.extension.telemetry.LaravelIdeaTelemetry

class DataSourceFactory(private val project: Project) {
    companion object {
        /**
         * Maps a driver id to the JDBC subprotocol. Unknown ids give null, which makes
         * buildJdbcUrl return null.
         */
        fun subprotocolForDriverId(driverId: String): String? {
            return when (driverId) {
                "mysql.8" -> "mysql"
                "mariadb" -> "mariadb"
                "mariadb.10" -> "mariadb"
                "postgresql" -> "postgresql"
                "sqlserver.ms" -> "sqlserver"
                "oracle.19" -> "oracle:thin"
                "sqlite.xerial" -> "sqlite"
                "redis" -> "redis"
                else -> null
            }
        }

        /** Build a jdbc url based on the driver. */
        fun buildJdbcUrl(
            driverId: String,
            host: String? = "",
            port: String? = "",
            database: String? = ""
        ): String? {
            // Unsupported drivers stop here before any URL is built.
            val subprotocol = subprotocolForDriverId(driverId) ?: return null
            val host = host.orEmpty()
            val port = port.orEmpty()
            val database = database.orEmpty()

            return when (driverId) {
                "sqlite.xerial" -> {
                    // For SQLite, the database is expected to be a file path
                    "jdbc:$subprotocol:$database"
                }

                "sqlserver.ms" -> {
                    // For Microsoft SQL Server, use the semicolon parameter syntax for the database name
                    if (!database.isNullOrEmpty()) {
                        "jdbc:$subprotocol://$host:$port;databaseName=$database"
                    } else {
                        "jdbc:$subprotocol://$host:$port"
                    }
                }

                "oracle.19" -> {
                    // For Oracle, the database name is appended after a forward slash.
                    // Custom Oracle url: jdbc:oracle:thin:@myhost:1521/orclpdb1
                    if (!database.isNullOrEmpty()) {
                        "jdbc:$subprotocol:@$host:$port/$database"
                    } else {
                        "jdbc:$subprotocol:@$host:$port"
                    }
                }

                else -> {
                    // Default pattern for MySQL, MariaDB, PostgreSQL
                    "jdbc:$subprotocol://$host:$port/$database"
                }
            }
        }

        /**
         * Retrieves a DatabaseDriver instance by its driver name.
         * @param driverId The unique identifier for the driver (e.g., "mysql.8").
         * @return The DatabaseDriver instance, or null if not found.
         */
        fun getDriverById(driverId: String): DatabaseDriver? {
            return DatabaseDriverManager.getInstance().getDriver(driverId)
        }
    }

    /**
     * Creates a new LocalDataSource and adds it to the manager.
     * @param config The info to use for the connection.
     */
    fun createAndAddDataSource(config: DatabaseConnectionConfig) {

        // 1. Get the appropriate JDBC driver
        val driver = getDriverById(config.driver)
        // Returns before any data source is created. The user sees a warning instead.
        if (driver == null) {
            showError("Driver not found for ID: ${config.driver}")
            return
        }

        // 2. Construct the JDBC URL
        val jdbcUrl = buildJdbcUrl(config.driver, config.hostname, config.port, config.database)
        if (jdbcUrl == null) {
            showError("Could not create a JDBC URL for driver: ${config.driver}")
            return
        }

        // 3. Create the LocalDataSource instance
        val dataSource = LocalDataSource.fromDriver(driver, jdbcUrl, false).apply {
            name = config.name
            // A missing username is stored as an empty string.
            username = config.username ?: ""
            introspectionLevel = Level.L3
        }

        // 4. Set the password securely if provided
        if (!config.password.isNullOrEmpty()) {
            runInBackground(project, LaravelBundle.get("job.addNewDatasource")) {
                val credentialsManager = DatabaseCredentials.getInstance().credentialManager

                credentialsManager.setPassword(
                    dataSource,
                    OneTimeString(config.password),
                    dataSource.passwordStorage
                )

                invokeLater {
                    addDataSource(dataSource)
                }
            }
        } else {
            addDataSource(dataSource)
        }
    }

    /**
     * Errors from adding, refreshing or telemetry become a warning. Telemetry is counted only when
     * adding and refreshing did not throw.
     */
    private fun addDataSource(dataSource: LocalDataSource) {
        try {
            val manager: LocalDataSourceManager = LocalDataSourceManager.getInstance(project)

            manager.addDataSource(dataSource)
            this.databaseRefresh(dataSource)

            LaravelIdeaTelemetry.databaseAdded()
        } catch (ex: Exception) {
            // Falls back to a generic text when the exception has no message.
            showError(ex.message ?: LaravelBundle.get("notification.unknownError"))
        }
    }

    /**
     * Helper method to show an error message to the user.
     */
    private fun showError(message: String) {
        // Wrapped in invokeLater so this can be called from background threads as well as the UI
        // thread.
        invokeLater {
            showNotificationWarning(
                project = project,
                title = LaravelBundle.get("notification.database.addConnectionFailed.title"),
                content = message
            )
        }

    }

    private fun databaseRefresh(source: LocalDataSource) {
        RefreshActionsLogic.runDataSourceGeneralRefresh(project, source as RawDataSource)
    }

}
