package com.intellij.air.acp.cloud

import com.agentclientprotocol.agent.AgentInfo
import com.agentclientprotocol.annotations.UnstableApi
import com.agentclientprotocol.client.ClientSession
import com.agentclientprotocol.model.ClientCapabilities
import com.agentclientprotocol.model.ElicitationCapabilities
import com.agentclientprotocol.model.ElicitationFormCapabilities
import com.agentclientprotocol.model.PlanCapabilities
import com.agentclientprotocol.model.SessionConfigOption
import com.agentclientprotocol.model.SessionConfigOptionCategory
import com.intellij.air.acp.ACP_REQUEST_TIMEOUT
import com.intellij.air.acp.ENVIRONMENT_CONFIG_CATEGORY
import com.intellij.air.acp.configOptionsOrEmpty
import com.intellij.air.acp.isAcpModelOption
import com.intellij.air.acp.isAcpReasoningOption
import com.intellij.air.acp.selectableOptions
import com.intellij.air.shared.session.SessionPromptPreference
import com.intellij.air.shared.session.SessionPromptPreferenceKind
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

/**
 * The only ACP protocol version Air's cloud-backed runtime is written against; any other
 * negotiated version is rejected by [verifyAgentInfo].
 */
const val AIR_CLOUD_PROTOCOL_VERSION = 1

/**
 * How long to wait for a `session/load` against a cloud session. Longer than
 * [ACP_REQUEST_TIMEOUT], since loading a cloud session can take far longer than an ordinary
 * ACP request.
 */
val AIR_CLOUD_SESSION_LOAD_TIMEOUT: Duration = 35.minutes

/** `_meta` key for the JCP token. */
const val JCP_TOKEN_META_KEY: String = "jcpToken"

/**
 * Only Load gets the long cloud session-load timeout. New and Resume use the ordinary request
 * timeout.
 */
fun cloudAttachTimeout(method: AirCloudAttachMethod): Duration =
  when (method) {
    AirCloudAttachMethod.New -> ACP_REQUEST_TIMEOUT
    AirCloudAttachMethod.Load -> AIR_CLOUD_SESSION_LOAD_TIMEOUT
    AirCloudAttachMethod.Resume -> ACP_REQUEST_TIMEOUT
  }

@OptIn(UnstableApi::class)
private fun ClientSession.resolveOption(preference: SessionPromptPreference): SessionConfigOption? {
  // With no config options, every preference kind resolves to null.
  val options = configOptionsOrEmpty()
  return when (preference.target.kind) {
    SessionPromptPreferenceKind.ConfigOption ->
      options.firstOrNull { it.id == preference.target.optionId }

    SessionPromptPreferenceKind.Model ->
      options.firstOrNull { it.isAcpModelOption() }

    // Matches either the THOUGHT_LEVEL category or an option recognized as a reasoning option,
    // whichever comes first.
    SessionPromptPreferenceKind.ReasoningEffort ->
      options.firstOrNull { it.category == SessionConfigOptionCategory.THOUGHT_LEVEL || it.isAcpReasoningOption() }

    // Prefers the first MODE option whose selectable values include the requested value. Options
    // that are not Select can match only through the fallback below.
    SessionPromptPreferenceKind.SessionMode ->
      options.firstOrNull { option ->
        option.category == SessionConfigOptionCategory.MODE &&
          (option as? SessionConfigOption.Select)?.selectableOptions()
            ?.any { it.value.value == preference.requestedValue } == true
      }
      // Otherwise fall back to the only mode option, if there is exactly one.
        ?: options.singleOrNull { it.category == SessionConfigOptionCategory.MODE }

    SessionPromptPreferenceKind.EnvironmentConfig ->
      options.firstOrNull { it.category == ENVIRONMENT_CONFIG_CATEGORY }
  }
}

/**
 * Verifies what the agent advertised during ACP `initialize` before any session work may start:
 * the negotiated protocol version and `loadSession` support. [onRejected] runs before throwing.
 */
fun verifyAgentInfo(agentInfo: AgentInfo, onRejected: () -> Unit = {}) {
  // Each failed check calls onRejected and then throws right away, so onRejected runs at most once
  // per call.
  if (agentInfo.protocolVersion != AIR_CLOUD_PROTOCOL_VERSION) {
    onRejected()
    throw AirCloudException(
      "Agent Spawner negotiated ACP protocol version ${agentInfo.protocolVersion}, " +
        "but Air's cloud runtime is written against $AIR_CLOUD_PROTOCOL_VERSION")
  }
  if (!agentInfo.capabilities.loadSession) {
    onRejected()
    throw AirCloudException(
      "Agent Spawner does not advertise loadSession — it cannot attach to an existing cloud session")
  }
}

/**
 * fs is null and terminal is false, so neither capability is offered to the agent.
 */
internal fun airCloudClientCapabilities(): ClientCapabilities =
  ClientCapabilities(
    fs = null,
    terminal = false,
    plan = PlanCapabilities(),
    elicitation = ElicitationCapabilities(form = ElicitationFormCapabilities()),
    // Air-specific client features advertised in `_meta`.
    meta = buildJsonObject {
      put("mermaid-rendering", true)
      put("subagent-transcript", true)
      putJsonObject("jetbrains") {
        putJsonObject("air") {
          // The version of the nested Air object. It is independent of AIR_CLOUD_PROTOCOL_VERSION,
          // even though both are 1.
          put("version", 1)
          put("capabilities", JsonArray(listOf(
            JsonPrimitive("sessionFailure"),
            JsonPrimitive("recommendedValue"),
            JsonPrimitive("nativeSubagentSessions"),
          )))
        }
      }
    },
  )
