/*
 * Opens the settings dialog on the accounts page and asks that page to begin a sign-in, and
 * defines the editor type id that the provider reports.
 */
package com.intellij.air.frontend.agents

import com.intellij.air.frontend.llm.api.AirAiAccountsConfigurable
import com.intellij.openapi.application.EDT
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.ShowSettingsUtil
import com.intellij.openapi.options.ex.ConfigurableVisitor
import com.intellij.openapi.options.ex.ConfigurableWrapper
import com.intellij.openapi.project.Project
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

const val WELCOME_PAGE_EDITOR_TYPE_ID: String = "air-welcome-page"

private val LOG = logger<AgentsWelcomePageFileEditor>()

internal suspend fun startAgentsWelcomeSignIn(project: Project) {
  val id = "com.intellij.air.settings.ai.providers"
  // The settings dialog is Swing UI, so it is shown on the event dispatch thread.
  withContext(Dispatchers.EDT) {
    ShowSettingsUtil.getInstance().showSettingsDialog(
      project,
      { configurable -> ConfigurableVisitor.getId(configurable) == id },
    ) { configurable: Configurable ->
      val page = ConfigurableWrapper.cast(AirAiAccountsConfigurable::class.java, configurable)
      // The first lambda picks the page by its id, and this one receives that page; if it is not
      // the accounts configurable, an error is logged and no sign-in is requested.
      if (page == null) {
        LOG.error("The Air Accounts page does not accept a sign-in request: $configurable")
      }
      page?.requestSignIn()
    }
  }
}
