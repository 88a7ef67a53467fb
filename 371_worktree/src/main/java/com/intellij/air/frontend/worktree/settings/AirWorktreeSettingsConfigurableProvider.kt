/*
 * Offers the worktree settings page only while the application's worktree availability service
 * reports enabled. createConfigurable checks again, so it returns null if availability has since
 * turned off.
 */
package com.intellij.air.frontend.worktree.settings

import com.intellij.air.frontend.worktree.AirWorktreeAvailabilityState
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.service
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.ConfigurableProvider

internal class AirWorktreeSettingsConfigurableProvider : ConfigurableProvider() {
  override fun canCreateConfigurable(): Boolean =
    ApplicationManager.getApplication()
      .service<AirWorktreeAvailabilityState>()
      .isEnabled

  override fun createConfigurable(): Configurable? =
    if (canCreateConfigurable()) AirWorktreeSettingsConfigurable() else null
}
