/*
 * Application-level service that forwards client settings reads and writes to the host's
 * AgentHostSettingsApi and republishes snapshots pushed by the host as a flow. snapshot and
 * seedLegacy return null when the host lacks the remote API; any other failure is rethrown. write
 * and writeSessionList let every exception propagate. Snapshots handed to hostSettingsPublished
 * reach collectors of broadcasts.
 */
package com.intellij.air.frontend.core.settings

import com.intellij.air.settings.AgentHostSettingsApi
import com.intellij.air.settings.AgentHostSettingsDto
import com.intellij.air.settings.AgentHostSettingsLegacyDto
import com.intellij.air.settings.AgentSessionListChoice
import com.intellij.air.settings.HostSettingsRevision
import com.intellij.air.shared.core.isMissingRemoteApi
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.diagnostic.logger
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

private val LOG = logger<AgentHostSettingsSourceImpl>()

@Service(Service.Level.APP)
internal class AgentHostSettingsSourceImpl : AgentHostSettingsSource {
  // There is no replay, so a collector that subscribes later misses earlier pushes. The one-slot
  // buffer with DROP_OLDEST keeps tryEmit from suspending or failing, and a slow collector gets
  // only the newest pending snapshot.
  private val published = MutableSharedFlow<AgentHostSettingsDto>(
    extraBufferCapacity = 1,
    onBufferOverflow = BufferOverflow.DROP_OLDEST,
  )

  override val broadcasts: Flow<AgentHostSettingsDto> = published.asSharedFlow()

  override suspend fun snapshot(): AgentHostSettingsDto? {
    // No host snapshot is requested in unit test mode.
    if (ApplicationManager.getApplication().isUnitTestMode) return null
    return try {
      AgentHostSettingsApi.getInstance().snapshot()
    }
    catch (t: Throwable) {
      // Control-flow exceptions such as cancellation are rethrown first, so the missing-API check
      // below never swallows them.
      rethrowControlFlowException(t)
      // Only a missing remote API becomes null; any other error still reaches the caller.
      if (!isMissingRemoteApi(t)) throw t
      LOG.debug("The host has no host settings API", t)
      null
    }
  }

  // Unlike snapshot, there is no missing-API fallback here, so API errors reach the caller.
  override suspend fun write(setting: AgentHostSetting, value: Boolean): HostSettingsRevision? {
    val api = AgentHostSettingsApi.getInstance()
    // The when is used as the return value, so it must cover every AgentHostSetting case; a new
    // setting will not compile until it is mapped to an API call here.
    return when (setting) {
      AgentHostSetting.AGENT_AUTO_UPDATE_ENABLED -> api.setAgentAutoUpdateEnabled(value)
      AgentHostSetting.PREVENT_SYSTEM_SLEEP_WHILE_WORKING -> api.setPreventSystemSleepWhileWorking(value)
      AgentHostSetting.OPEN_AGENT_EDITOR_IN_IDE -> api.setOpenAgentEditorInIde(value)
      AgentHostSetting.TERMINAL_IDE_SKILLS_ENABLED -> api.setTerminalIdeSkillsEnabled(value)
      AgentHostSetting.CHANGED_FILES_ENABLED -> api.setChangedFilesEnabled(value)
      AgentHostSetting.CHANGES_ATTRIBUTION_ENABLED -> api.setChangesAttributionEnabled(value)
      AgentHostSetting.COST_ENABLED -> api.setCostEnabled(value)
      AgentHostSetting.OPEN_SESSIONS_IN_AGENT_SESSIONS_WINDOW -> api.setOpenSessionsInAgentSessionsWindow(value)
      AgentHostSetting.CURRENT_PROJECT_ONLY -> api.setCurrentProjectOnly(value)
    }
  }

  override suspend fun writeSessionList(choice: AgentSessionListChoice): HostSettingsRevision? {
    return AgentHostSettingsApi.getInstance().setSessionListChoice(choice)
  }

  override suspend fun seedLegacy(legacy: AgentHostSettingsLegacyDto): HostSettingsRevision? {
    return try {
      AgentHostSettingsApi.getInstance().seedLegacy(legacy)
    }
    catch (t: Throwable) {
      rethrowControlFlowException(t)
      if (!isMissingRemoteApi(t)) throw t
      LOG.debug("The host has no host settings API", t)
      null
    }
  }

  internal fun hostSettingsPublished(value: AgentHostSettingsDto) {
    // The result of tryEmit is ignored. With DROP_OLDEST it always succeeds, and with no
    // collectors the value is simply dropped.
    published.tryEmit(value)
  }
}
