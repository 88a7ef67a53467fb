/*
 * Builds the client description an ACP agent receives at initialize. acpClientInfo checks whether
 * the user sits at the same machine as the agent. It passes that, with the application-agent flag,
 * to acpClientCapabilities, which fixes the standard protocol capabilities and takes its meta
 * object from acpClientExtensionMeta. The file also forms unique transport process ids.
 */
package com.intellij.air.acp.pool

import com.agentclientprotocol.client.ClientInfo
import com.agentclientprotocol.model.ClientCapabilities
import com.agentclientprotocol.model.ElicitationCapabilities
import com.agentclientprotocol.model.ElicitationFormCapabilities
import com.agentclientprotocol.model.ElicitationUrlCapabilities
import com.agentclientprotocol.model.FileSystemCapability
import com.agentclientprotocol.model.PlanCapabilities
import com.intellij.air.acp.airAcpImplementation
import com.intellij.air.acp.api.AcpInitializeMetaContributor
import com.intellij.air.acp.putAirExtensionCapabilities
import com.intellij.air.shared.core.airUserIsAtThisMachine
import com.intellij.openapi.application.ApplicationManager
import com.intellij.platform.eel.EelDescriptor
import com.intellij.platform.eel.provider.LocalEelDescriptor
import com.intellij.platform.ide.impl.wsl.WslEelDescriptor

import java.util.UUID

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.VisibleForTesting

private fun registeredInitializeMetaContributors(): List<AcpInitializeMetaContributor> {
  val extensionPoint = AcpInitializeMetaContributor.EP_NAME
  return if (ApplicationManager.getApplication().extensionArea.hasExtensionPoint(extensionPoint.name)) {
    extensionPoint.extensionList
  } else {
    emptyList()
  }
}

/**
 * Appends a random UUID, so ids differ even for the same agent and pid. Agent id "a" with pid 42
 * gives "a#42-" plus the UUID, and a null pid gives "a#unknown-" plus the UUID.
 */
@ApiStatus.Internal
fun acpTransportProcessId(
  agentId: String,
  pid: Long?,
): String = "$agentId#${pid ?: "unknown"}-${UUID.randomUUID()}"

internal fun acpClientInfo(
  agentEnvironment: EelDescriptor,
  applicationAgent: Boolean = false,
): ClientInfo =
  ClientInfo(
    capabilities = acpClientCapabilities(isUserColocatedWithAgent(agentEnvironment), applicationAgent),
    implementation = airAcpImplementation(),
  )

@VisibleForTesting
internal fun isUserColocatedWithAgent(agentEnvironment: EelDescriptor): Boolean {
  if (!airUserIsAtThisMachine()) {
    return false
  }

  return agentEnvironment == LocalEelDescriptor || agentEnvironment is WslEelDescriptor
}

/**
 * Advertises no text file reading or writing and no terminal. It offers plan support and both form
 * and URL elicitation with default settings.
 */
@ApiStatus.Internal
fun acpClientCapabilities(
  userColocated: Boolean = true,
  applicationAgent: Boolean = false,
): ClientCapabilities =
  ClientCapabilities(
    fs = FileSystemCapability(readTextFile = false, writeTextFile = false),
    terminal = false,
    plan = PlanCapabilities(),
    elicitation = ElicitationCapabilities(
      form = ElicitationFormCapabilities(),
      url = ElicitationUrlCapabilities(),
    ),
    meta = acpClientExtensionMeta(userColocated, applicationAgent),
  )

@ApiStatus.Internal
fun acpClientExtensionMeta(
  userColocated: Boolean,
  applicationAgent: Boolean = false,
): JsonObject =
  buildJsonObject {
    // Each entry below is a boolean flag except permission, whose nested object carries version 1
    // and a single feature name.
    put("user-colocated", userColocated)
    put("terminal_output_delta", true)
    put("terminal-auth", true)
    put("mermaid-rendering", true)
    put("media-rendering", true)
    put("parameterizedModelPicker", true)
    put("subagent-transcript", true)
    put("permission", buildJsonObject {
      put("version", 1)
      put("features", JsonArray(listOf(JsonPrimitive("request_presentation"))))
    })
    // The list keeps a fixed order. An application agent adds serviceSessions and workspaces right
    // after nativeSubagentSessions, giving 15 names instead of 13.
    putAirExtensionCapabilities(
      buildList {
        add("sessionFailure")
        add("recommendedValue")
        add("nativeSubagentSessions")
        if (applicationAgent) {
          add("serviceSessions")
          add("workspaces")
        }
        add("asyncTasks")
        add("backgroundSubagents")
        add("agentFileChangeReport")
        add("planFile")
        add("diffPatch")
        add("rawInputRendering")
        add("planContentDelta")
        add("modelProviderGroups")
        add("loadReplayEnd")
        add("sessionIndex")
      }
    )
  }
