/*
 * Normalizes lifecycle telemetry fields before they are reported: start-capable operations map to
 * paired started and finished event ids, and failure reasons and turn cancellation sources are
 * coerced into the values each operation accepts. normalizeLifecycleFailureReason looks up the
 * operation's allowed set through allowedFailureReasons and replaces any missing or disallowed
 * reason with OTHER. Every helper is a pure function over the fixed sets below, so call order does
 * not matter.
 */
package com.intellij.air.backend.session.runtime.statistics

import com.intellij.air.shared.core.statistics.AgentTelemetryResult

/**
 * Each set lists the only failure reasons accepted for one operation; a reason absent from the
 * operation's set is reported as OTHER, so adding a reason here changes what gets recorded.
 */
private val registryFailureReasons: Set<AgentLifecycleFailureReason> = setOf(
  AgentLifecycleFailureReason.NETWORK,
  AgentLifecycleFailureReason.INVALID_PAYLOAD,
  AgentLifecycleFailureReason.SAVE_FAILED,
  AgentLifecycleFailureReason.OTHER,
)

/**
 * A reason may belong to several sets, as SAVE_FAILED does for both registry refresh and install.
 */
private val installFailureReasons: Set<AgentLifecycleFailureReason> = setOf(
  AgentLifecycleFailureReason.PLAN_FAILED,
  AgentLifecycleFailureReason.RUNTIME_DOWNLOAD_FAILED,
  AgentLifecycleFailureReason.BINARY_DOWNLOAD_FAILED,
  AgentLifecycleFailureReason.PACKAGE_INSTALL_FAILED,
  AgentLifecycleFailureReason.NOT_EXECUTABLE,
  AgentLifecycleFailureReason.SAVE_FAILED,
  AgentLifecycleFailureReason.CONSENT_NOT_GRANTED,
  AgentLifecycleFailureReason.CANCELLED,
  AgentLifecycleFailureReason.OTHER,
)

private val uninstallFailureReasons: Set<AgentLifecycleFailureReason> = setOf(
  AgentLifecycleFailureReason.UNINSTALL_FAILED,
  AgentLifecycleFailureReason.UNINSTALL_NOT_INSTALLED,
  AgentLifecycleFailureReason.OTHER,
)

private val launchFailureReasons: Set<AgentLifecycleFailureReason> = setOf(
  AgentLifecycleFailureReason.PROCESS_START_FAILED,
  AgentLifecycleFailureReason.CONNECT_FAILED,
  AgentLifecycleFailureReason.INITIALIZE_FAILED,
  AgentLifecycleFailureReason.PROTOCOL_VERSION_MISMATCH,
  AgentLifecycleFailureReason.AUTH_FAILED,
  AgentLifecycleFailureReason.SESSION_NEW_FAILED,
  AgentLifecycleFailureReason.SESSION_LOAD_FAILED,
  AgentLifecycleFailureReason.NO_UPDATE,
  AgentLifecycleFailureReason.DISCONNECTED,
  AgentLifecycleFailureReason.CANCELLED,
  AgentLifecycleFailureReason.OTHER,
)

private val authFailureReasons: Set<AgentLifecycleFailureReason> = setOf(
  AgentLifecycleFailureReason.AUTH_FAILED,
  AgentLifecycleFailureReason.CANCELLED,
  AgentLifecycleFailureReason.OTHER,
)

private val connectionFailureReasons: Set<AgentLifecycleFailureReason> = setOf(
  AgentLifecycleFailureReason.PROTOCOL_VERSION_MISMATCH,
  AgentLifecycleFailureReason.CONNECT_FAILED,
  AgentLifecycleFailureReason.DISCONNECTED,
  AgentLifecycleFailureReason.CANCELLED,
  AgentLifecycleFailureReason.OTHER,
)

private val configFailureReasons: Set<AgentLifecycleFailureReason> = setOf(
  AgentLifecycleFailureReason.CONFIG_APPLY_FAILED,
  AgentLifecycleFailureReason.CANCELLED,
  AgentLifecycleFailureReason.OTHER,
)

private val turnFailureReasons: Set<AgentLifecycleFailureReason> = setOf(
  AgentLifecycleFailureReason.REJECTED,
  AgentLifecycleFailureReason.RUNTIME_ERROR,
  AgentLifecycleFailureReason.DISCONNECTED,
  AgentLifecycleFailureReason.CANCELLED,
  AgentLifecycleFailureReason.INACTIVITY,
  AgentLifecycleFailureReason.OTHER,
)

/**
 * Registry refresh ids use a "registry." prefix, while the other three operations use "agent.";
 * the when has no else branch, so every operation value must be mapped here.
 */
internal fun startEventId(operation: AgentStartCapableOperation): String = when (operation) {
  AgentStartCapableOperation.REGISTRY_REFRESH -> "registry.refresh.started"
  AgentStartCapableOperation.INSTALL -> "agent.install.started"
  AgentStartCapableOperation.LAUNCH -> "agent.launch.started"
  AgentStartCapableOperation.TURN -> "agent.turn.started"
}

/**
 * Mirrors startEventId, and each case must stay paired with its started id so a start and its
 * finish share the same prefix.
 */
internal fun finishEventId(operation: AgentStartCapableOperation): String = when (operation) {
  AgentStartCapableOperation.REGISTRY_REFRESH -> "registry.refresh.finished"
  AgentStartCapableOperation.INSTALL -> "agent.install.finished"
  AgentStartCapableOperation.LAUNCH -> "agent.launch.finished"
  AgentStartCapableOperation.TURN -> "agent.turn.finished"
}

/**
 * For example, INSTALL with result FAILED and reason AUTH_FAILED yields OTHER, because AUTH_FAILED
 * is not in installFailureReasons; a non-success result with a null reason also yields OTHER.
 */
internal fun normalizeLifecycleFailureReason(
  operation: AgentLifecycleOperation,
  result: AgentTelemetryResult,
  failureReason: AgentLifecycleFailureReason?,
): AgentLifecycleFailureReason? {
  // A success result drops any reason passed in, so successful events never carry a failure
  // reason.
  if (result == AgentTelemetryResult.SUCCESS) {
    return null
  }
  val allowedReasons = allowedFailureReasons(operation)
  return failureReason?.takeIf { it in allowedReasons }
         ?: AgentLifecycleFailureReason.OTHER
}

/**
 * Only a cancelled turn keeps a source; for example, TURN with CANCELLED and a null source yields
 * OTHER, while LAUNCH with CANCELLED yields null.
 */
internal fun normalizeTurnCancellationSource(
  operation: AgentLifecycleOperation,
  result: AgentTelemetryResult,
  source: AgentTurnCancellationSource?,
): AgentTurnCancellationSource? {
  if (operation != AgentLifecycleOperation.TURN) {
    return null
  }
  if (result != AgentTelemetryResult.CANCELLED) {
    return null
  }
  return source ?: AgentTurnCancellationSource.OTHER
}

/**
 * The when has no else branch, so a new operation must be given a set here before this compiles.
 */
private fun allowedFailureReasons(
  operation: AgentLifecycleOperation,
): Set<AgentLifecycleFailureReason> {
  return when (operation) {
    AgentLifecycleOperation.REGISTRY_REFRESH -> registryFailureReasons
    AgentLifecycleOperation.INSTALL -> installFailureReasons
    AgentLifecycleOperation.UNINSTALL -> uninstallFailureReasons
    AgentLifecycleOperation.LAUNCH -> launchFailureReasons
    AgentLifecycleOperation.AUTH -> authFailureReasons
    AgentLifecycleOperation.CONNECTION -> connectionFailureReasons
    AgentLifecycleOperation.CONFIG -> configFailureReasons
    AgentLifecycleOperation.TURN -> turnFailureReasons
  }
}
