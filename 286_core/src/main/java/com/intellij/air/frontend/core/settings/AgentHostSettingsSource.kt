/*
 * Contract for reading and changing host settings. Updates arrive as DTOs on broadcasts, and
 * snapshot fetches the current DTO on demand. A boolean write, a session list choice or a legacy
 * seed each returns the resulting HostSettingsRevision.
 */
package com.intellij.air.frontend.core.settings

import com.intellij.air.settings.AgentHostSettingsDto
import com.intellij.air.settings.AgentHostSettingsLegacyDto
import com.intellij.air.settings.AgentSessionListChoice
import com.intellij.air.settings.HostSettingsRevision
import kotlinx.coroutines.flow.Flow
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AgentHostSettingsSource {
  val broadcasts: Flow<AgentHostSettingsDto>
  suspend fun snapshot(): AgentHostSettingsDto
  suspend fun write(setting: AgentHostSetting, value: Boolean): HostSettingsRevision
  suspend fun writeSessionList(choice: AgentSessionListChoice): HostSettingsRevision
  suspend fun seedLegacy(legacy: AgentHostSettingsLegacyDto): HostSettingsRevision
}
