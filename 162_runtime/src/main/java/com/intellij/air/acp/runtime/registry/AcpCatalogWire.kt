/*
 * Turns registry configuration, published governance state and collections of ids and installs
 * into kotlinx JSON objects and arrays, and provides two small helpers for reading such JSON back.
 * Governance is encoded by walking its sealed types with `when`, tagging each case with a "kind"
 * or "publication" string. The generic value encoder is handed a callback that encodes the payload
 * of the Ready case. Collections are sorted before encoding, so the output does not depend on the
 * input's iteration order.
 */
package com.intellij.air.acp.runtime.registry

import com.intellij.air.backend.llm.api.AirPublishedGovernance
import com.intellij.air.shared.llm.AirAcpRegistryPolicy
import com.intellij.air.shared.llm.AirAiGovernanceIdentity
import com.intellij.air.shared.llm.AirAiGovernanceValue
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal const val ACP_REGISTRY_DOWNLOAD: String = "x-air-ide/acpRegistryDownload"

internal const val ACP_CHECK_FILES: String = "x-air-ide/acpCheckFiles"

internal const val ACP_ENSURE_CONFIG_FILE: String = "x-air-ide/acpEnsureConfigFile"

/** [AcpRegistryConfiguration] as a JSON object: url, optional path, flags and optional region. */
internal fun AcpRegistryConfiguration.toWire(): JsonObject = buildJsonObject {
  put("url", url)
  // When path or region is null, the key is still written, with a JSON null value.
  put("path", path?.toString())
  put("nightly", nightly)
  put("regionBasedRegistry", regionBasedRegistry)
  put("region", region?.name)
}

internal fun AirPublishedGovernance.toWire(): JsonObject = buildJsonObject {
  put("publication", when (this@toWire) {
    is AirPublishedGovernance.Current -> "current"
    is AirPublishedGovernance.WorkspacePending -> "workspacePending"
    is AirPublishedGovernance.Stale -> "stale"
  })
  // Only the Stale case writes expectedIdentity; for the other publications the key is absent.
  if (this@toWire is AirPublishedGovernance.Stale) put("expectedIdentity", this@toWire.expectedIdentity.toWire())
  put("identity", this@toWire.snapshot.identity.toWire())
  // This policy lambda runs only for Ready. For example, Ready(Workspace(u)) becomes
  // {"kind":"ready","value":{"kind":"workspace","registryUrl":u}}.
  put("registry", this@toWire.snapshot.registry.toWire { policy -> when (policy) {
    AirAcpRegistryPolicy.BuiltIn -> buildJsonObject { put("kind", "builtIn") }
    AirAcpRegistryPolicy.UserManaged -> buildJsonObject { put("kind", "userManaged") }
    is AirAcpRegistryPolicy.Workspace -> buildJsonObject {
      put("kind", "workspace")
      put("registryUrl", policy.registryUrl)
    }
    is AirAcpRegistryPolicy.Inline -> buildJsonObject {
      put("kind", "inline")
      put("registryJson", policy.registryJson)
    }
  } })
  put("customAgentsAllowed", this@toWire.snapshot.customAgentsAllowed.toWire { JsonPrimitive(it) })
  // Unlike path and region above, a null organizationName leaves the key out entirely.
  this@toWire.snapshot.organizationName?.let { put("organizationName", it) }
}

private fun AirAiGovernanceIdentity.toWire(): JsonObject = buildJsonObject {
  when (this@toWire) {
    AirAiGovernanceIdentity.Unmanaged -> put("kind", "unmanaged")
    is AirAiGovernanceIdentity.Jcp -> {
      put("kind", "jcp")
      put("workspaceId", workspaceId)
    }
    is AirAiGovernanceIdentity.JcpWorkspaceRequired -> {
      put("kind", "jcpWorkspaceRequired")
      put("organizationId", organizationId)
    }
    is AirAiGovernanceIdentity.IdeServices -> {
      put("kind", "ideServices")
      put("url", workspaceId)
    }
  }
}

/**
 * Because the callback takes T & Any, it always receives a non-null value. Failure is written as
 * its kind alone.
 */
private fun <T> AirAiGovernanceValue<T>.toWire(value: (T & Any) -> JsonElement): JsonObject =
  buildJsonObject {
    when (this@toWire) {
      AirAiGovernanceValue.NotApplicable -> put("kind", "notApplicable")
      AirAiGovernanceValue.NotConfigured -> put("kind", "notConfigured")
      AirAiGovernanceValue.Loading -> put("kind", "loading")
      AirAiGovernanceValue.WorkspaceRequired -> put("kind", "workspaceRequired")
      is AirAiGovernanceValue.Ready -> {
        put("kind", "ready")
        put("value", value(this@toWire.value))
      }
      is AirAiGovernanceValue.Failure -> put("kind", "failure")
    }
  }

/**
 * Sorts in natural string order and keeps duplicates. An empty collection gives [].
 */
internal fun Collection<String>.toWireIds(): JsonArray =
  JsonArray(sorted().map(::JsonPrimitive))

/**
 * Sorting by fullId keeps the output order fixed. Because sortedBy is stable, installs with equal
 * ids keep their input order.
 */
internal fun Collection<AcpReportedInstall>.toWire(): JsonArray =
  JsonArray(sortedBy { it.agentId.fullId }.map { install ->
    buildJsonObject {
      put("id", install.agentId.fullId)
      put("explicit", install.explicit)
    }
  })

/**
 * Returns null when the key is missing or its value is an object, array, number, boolean or JSON
 * null. For example, {"a":5} gives null for "a", while {"a":"5"} gives "5".
 */
internal fun JsonObject.stringField(key: String): String? = (this[key] as? JsonPrimitive)?.takeIf { it.isString }?.content

@Suppress("RedundantElseInWhen")
internal fun JsonElement?.orNullIfJsonNull(): JsonElement? = when (this) {
  null, is JsonNull -> null
  else -> this
}
