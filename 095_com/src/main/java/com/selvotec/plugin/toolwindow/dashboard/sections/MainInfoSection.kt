/*
 * Builds a dashboard section listing the framework version, the app environment, an optional app
 * URL and the configured database connections. The constructor shows a waiting label in body.
 * populate hands getData to runSmartAndThenUi and, with the returned ApplicationData, turns each
 * item from getItems into a form row, then passes the finished panel to the callback. Each
 * database row carries a link that opens its connection in the database tab.
 */
package com.selvotec.plugin.toolwindow.dashboard.sections

import com.intellij.ui.components.ActionLink
import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.JBUI
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.common.threading.runSmartAndThenUi
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.extension.ui.container.createFormContainer
import com.selvotec.plugin.integrations.database.DatabaseConnectionConfig
import com.selvotec.plugin.integrations.database.providers.LaravelDatabaseConfigConnectionProvider
import com.selvotec.plugin.toolwindow.dashboard.DatabaseToolWindowOpener
import com.lorlalin.plugin_pack.nullize
import com.lorlalin.plugin_pack.ui.LinkLabel
import com.lorlalin.plugin_pack.ui.createHorizontalPanel
import javax.swing.JComponent
import javax.swing.JPanel

class MainInfoSection(private val settings: LaravelIdeaSettings) : DashboardSection() {
  /**
   * A null label makes the component fill a row by itself; a label with a null component is used
   * for headings such as the databases title.
   */
  private data class DashboardInfoItem(val label: String?, val valueComponent: JComponent?)

  private class ApplicationData(
    val environment: String,
    val url: String?,
    val connections: List<DatabaseConnectionConfig>
  )

  init {
    body.add(JBLabel(LaravelBundle.get("toolwindow.waitingForProjectInitialization")))
  }

  override fun populate(callback: (JPanel) -> Unit) = runSmartAndThenUi(settings, ::getData) { data ->
    val container = createFormContainer()

    for (item in getItems(data)) {
      val label = item.label
      val component = item.valueComponent

      // An item with neither a label nor a component adds nothing.
      if (label == null) {
        if (component != null) container.addComponent(component, true)
      }
      else {
        container.addField(JBLabel(label), component)
      }
    }

    callback(container.panel)
  }

  private fun getItems(data: ApplicationData): List<DashboardInfoItem> {
    val items = mutableListOf<DashboardInfoItem>()

    items.add(DashboardInfoItem(LaravelBundle.get("toolwindow.dashboard.mainInfo.laravelVersion"), JBLabel(settings.frameworkVersion.toString())))
    items.add(DashboardInfoItem(LaravelBundle.get("toolwindow.dashboard.mainInfo.environment"), JBLabel(data.environment)))

    // The URL row appears only when getData produced a non-null url.
    data.url?.let {
      items.add(DashboardInfoItem(LaravelBundle.get("toolwindow.dashboard.mainInfo.applicationUrl"), LinkLabel(url = it)))
    }

    // The heading and its rows are skipped entirely when no connections were found.
    if (data.connections.isNotEmpty()) {
      // Blank row separating the databases group from the fields above
      items.add(DashboardInfoItem(" ", null))
      items.add(DashboardInfoItem(LaravelBundle.get("toolwindow.dashboard.mainInfo.databases"), null))

      for (connection in data.connections) {
        items.add(DashboardInfoItem(null, buildDatabaseRow(connection)))
      }
    }

    return items
  }

  private fun getData(): ApplicationData {
    // A missing app.env config value falls back to a localized unknown-environment text.
    val env = settings.config.getConfigValue("app.env")?.value
      ?: LaravelBundle.get("toolwindow.dashboard.mainInfo.unknownEnvironment")

    val url = settings.config.getConfigValue("app.url")?.value?.nullize()
    val connections = LaravelDatabaseConfigConnectionProvider().getConnectionInfos(settings.project)

    return ApplicationData(env, url, connections)
  }

  private fun buildDatabaseRow(connection: DatabaseConnectionConfig): JPanel {
    // For driver "mysql" and database "shop" the tooltip reads "mysql - shop"; a null or blank
    // database leaves just "mysql".
    val details = buildString {
      append(connection.driver)

      if (!connection.database.isNullOrBlank()) {
        append(" - ")
        append(connection.database)
      }
    }

    return createHorizontalPanel(
      JBLabel(connection.name).apply {
        toolTipText = details
        border = JBUI.Borders.emptyRight(8)
      },
      ActionLink(LaravelBundle.get("toolwindow.dashboard.mainInfo.openInDatabaseTab")).apply {
        isFocusable = false
        margin = JBUI.insets(2, 8)
        // Each row's listener captures its own connection, so every link opens the matching entry.
        addActionListener { DatabaseToolWindowOpener.openAndSelect(settings.project, connection) }
      }
    )
  }
}
