/*
 * Support code for the file-backed identity registry: a shared logger and JSON settings,
 * conversion of entries into stored registrations, validation of entries, lenient readers for
 * JsonObject fields, and a builder for the exception used when the registry file cannot be read.
 */
@file:JvmName("SessionIdentityRegistryStorageKt")

package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.api.SessionIdentityEntry
import com.intellij.air.shared.core.identity.AgentSessionIdentity
import com.intellij.openapi.diagnostic.Logger
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import java.nio.file.Path

internal val LOG = Logger.getInstance(FileSessionIdentityRegistryStorage::class.java)

private const val SESSION_IDENTITY_REGISTRY_SCHEMA_VERSION = 1

private const val SESSION_IDENTITY_REGISTRY_FILE_NAME = "session-identities.json"

/**
 * Ignoring unknown keys lets records with extra fields still decode, and default values are left
 * out when encoding.
 */
internal val SESSION_IDENTITY_REGISTRY_JSON = Json {
  ignoreUnknownKeys = true
  encodeDefaults = false
  prettyPrint = true
}

/**
 * Aliases are sorted by namespace id, then session id, so one alias set is always written in one
 * order whatever the set's iteration order.
 */
internal fun SessionIdentityEntry.toStoredRegistration(): StoredSessionIdentityRegistration =
  StoredSessionIdentityRegistration(
    localSessionId = localIdentity.localSessionId.value,
    currentAgentIdentity = currentAgentIdentity?.toStoredAddress(),
    aliases = aliases
      .map(AgentSessionIdentity::toStoredAddress)
      .sortedWith(compareBy(StoredAgentSessionAddress::namespaceId, StoredAgentSessionAddress::sessionId)),
    updatedAt = updatedAt,
  )

private fun AgentSessionIdentity.toStoredAddress(): StoredAgentSessionAddress =
  StoredAgentSessionAddress(
    namespaceId = namespaceId.value,
    sessionId = sessionId.value,
  )

internal fun validateEntries(
  projectDirectory: String,
  entries: List<SessionIdentityEntry>,
) {
  require(entries.all { it.localIdentity.projectDirectory == projectDirectory }) {
    "Each registry entry must use the registry project directory"
  }
  // Duplicates show as fewer distinct local identities than entries, e.g. three entries with two
  // distinct identities fail.
  require(entries.map(SessionIdentityEntry::localIdentity).distinct().size == entries.size) {
    "The registry must contain one entry for each local identity"
  }
}

/**
 * Gives null when the key is missing, the value is an object or array, or the primitive is not an
 * int.
 */
internal fun JsonObject.intValue(key: String): Int? =
  (get(key) as? JsonPrimitive)?.intOrNull

internal fun JsonObject.stringValue(key: String): String? =
  (get(key) as? JsonPrimitive)?.contentOrNull

/**
 * Builds the exception without throwing it, placing the file path before the given reason.
 */
internal fun unreadableRegistry(
  file: Path,
  reason: String,
  cause: Throwable? = null,
): UnreadableSessionIdentityRegistryException =
  UnreadableSessionIdentityRegistryException(
    message = "Cannot read the session identity registry at $file. $reason",
    cause = cause,
  )
