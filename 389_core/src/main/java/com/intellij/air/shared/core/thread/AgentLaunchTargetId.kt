package com.intellij.air.shared.core.thread

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
fun terminalAgentLaunchTargetId(agentId: String): AgentLaunchTargetId =
  AgentLaunchTargetId.from("terminal.$agentId")

@ApiStatus.Internal
fun cloudAgentLaunchTargetId(runtimeName: String): AgentLaunchTargetId {
  require(runtimeName.isNotEmpty()) { "Cloud runtime name must not be empty" }
  return AgentLaunchTargetId.from("cloud.$runtimeName")
}

@ApiStatus.Internal
fun AgentLaunchTargetId.isCloudLaunchTarget(): Boolean = value.startsWith(CLOUD_AGENT_LAUNCH_TARGET_PREFIX)

@ApiStatus.Internal
fun acpAgentLaunchTargetId(acpAgentId: String): AgentLaunchTargetId {
  require(acpAgentId.isNotEmpty()) { "ACP agent id must not be empty" }
  // The id is hex-encoded so any text fits the prefix form, e.g. "ab" gives "acp.v1.6162".
  return AgentLaunchTargetId.from("$ACP_AGENT_LAUNCH_TARGET_PREFIX${encodeLowercaseHex(acpAgentId)}")
}

// ACP aliases (acp.<id>) that are not already in the v1 form are encoded into the v1 form;
// every other value is parsed as is.
@ApiStatus.Internal
fun canonicalAgentLaunchTargetIdOrNull(value: String): AgentLaunchTargetId? = when {
  // Order matters: "acp.v1." also starts with "acp.", so ids already in v1 form must pass here
  // untouched. Otherwise the whole alias, "acp." included, is encoded: "acp.x" becomes
  // "acp.v1.6163702e78".
  !value.startsWith(ACP_CATALOG_ID_PREFIX) -> AgentLaunchTargetId.fromOrNull(value)
  value.startsWith(ACP_AGENT_LAUNCH_TARGET_PREFIX) -> AgentLaunchTargetId.fromOrNull(value)
  else -> acpAgentLaunchTargetId(value)
}

// Decodes the ACP agent id from a v1 launch-target id.
// Only returns a value for the v1 shape with lowercase hex that decodes to valid UTF-8.
@ApiStatus.Internal
fun acpAgentIdFromLaunchTargetId(targetId: AgentLaunchTargetId): String? {
  val encoded = targetId.value.removePrefix(ACP_AGENT_LAUNCH_TARGET_PREFIX)
  // If the value is unchanged, the prefix was absent. An odd length cannot split into byte pairs.
  if (encoded == targetId.value || encoded.isEmpty() || encoded.length % 2 != 0) {
    return null
  }

  // Uppercase hex is rejected, so each id has a single encoding.
  if (encoded.any { it !in '0'..'9' && it !in 'a'..'f' }) {
    return null
  }

  val bytes = ByteArray(encoded.length / 2) { index ->
    encoded.substring(index * 2, index * 2 + 2).toInt(16).toByte()
  }
  // Invalid UTF-8 yields null instead of replacement characters.
  return runCatching { bytes.decodeToString(throwOnInvalidSequence = true) }.getOrNull()
}

/**
 * Also true for "acp." aliases, which are encoded first. False for v1 ids that fail to decode.
 */
@ApiStatus.Internal
fun AgentLaunchTargetId.isAcpLaunchTarget(): Boolean =
  canonicalAgentLaunchTargetIdOrNull(value)?.let(::acpAgentIdFromLaunchTargetId) != null

private const val ACP_AGENT_LAUNCH_TARGET_PREFIX = "acp.v1."
private const val ACP_CATALOG_ID_PREFIX = "acp."
private const val CLOUD_AGENT_LAUNCH_TARGET_PREFIX = "cloud."
