/*
 * Opens the IDE settings dialog on the agent settings page, choosing that page with a predicate
 * that matches a searchable configurable by its id.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.SearchableConfigurable
import com.intellij.openapi.options.ShowSettingsUtil
import com.intellij.openapi.project.Project
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal fun showAgentSettingsDialog(project: Project?) {
  ShowSettingsUtil.getInstance().showSettingsDialog(project, { configurable ->
    isAgentSettingsConfigurable(configurable)
  }, null)
}

@ApiStatus.Internal
internal fun isAgentSettingsConfigurable(configurable: Configurable): Boolean {
  // Configurables that are not SearchableConfigurable never match, whatever their id.
  return configurable is SearchableConfigurable && configurable.id == "com.intellij.air.settings"
}
