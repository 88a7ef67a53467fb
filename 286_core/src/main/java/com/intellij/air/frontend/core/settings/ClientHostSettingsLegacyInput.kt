/*
 * Supplies legacy host settings as a migration seed and clears them afterwards. read combines the
 * legacy host groups with the session list from AirSessionsSettings, returning null when neither
 * holds data; clear marks every HostSettingsGroup migration complete.
 */
package com.intellij.air.frontend.core.settings

import com.intellij.air.settings.AgentHostSettingsLegacyDto
import com.intellij.air.settings.AgentSettings
import com.intellij.air.settings.HostSettingsGroup
import com.intellij.air.settings.awaitLegacySettingsMigration
import com.intellij.openapi.components.serviceAsync

internal object ClientHostSettingsLegacyInput : AgentHostSettingsLegacyInput {
  override suspend fun read(): AgentHostSettingsLegacyDto? {
    val settings = serviceAsync<AgentSettings>()
    val legacy = settings.legacyHostSettings
    val sessions = serviceAsync<AirSessionsSettings>()
    // Session migration must finish before the legacy session list is merged into the seed.
    awaitLegacySettingsMigration("The host settings seed") { sessions.awaitMigrated() }
    val seed = sessions.withLegacySessionList(legacy.toSeed())
    // The seed is only offered when some legacy group or the session list still holds data.
    return seed.takeIf { HostSettingsGroup.entries.any { legacy.holds(it) } || seed.holdsSessionList }
  }

  override suspend fun clear() {
    val settings = serviceAsync<AgentSettings>()
    HostSettingsGroup.entries.forEach { settings.completeHostSettingsMigration(it) }
  }
}
