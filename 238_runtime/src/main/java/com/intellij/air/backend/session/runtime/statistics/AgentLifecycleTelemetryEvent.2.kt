/*
 * Maps lifecycle operations to telemetry event ids and cleans up the failure reason and turn
 * cancellation source before a finish event is reported. Each operation has a fixed set of allowed
 * failure reasons. normalizeLifecycleFailureReason drops the reason on success and turns a missing
 * or disallowed reason into OTHER. normalizeTurnCancellationSource keeps a source only for a
 * cancelled turn. The two id functions give each start-capable operation a matching "started" and
 * "finished" id.
 */
package com.intellij.air.backend.session.runtime.statistics

import com.intellij.air.shared.core.statistics.AgentTelemetryResult

/**
 * OTHER is in every set, so the fallback in normalizeLifecycleFailureReason is always allowed for
 * the operation it is reported with.
 */
private val registryFailureReasons = setOf(
  AgentLifecycleFailureReason.NETWORK,
  AgentLifecycleFailureReason.INVALID_PAYLOAD,
  AgentLifecycleFailureReason.SAVE_FAILED,
  AgentLifecycleFailureReason.OTHER,
)

private val installFailureReasons = setOf(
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

private val uninstallFailureReasons = setOf(
  AgentLifecycleFailureReason.UNINSTALL_FAILED,
  AgentLifecycleFailureReason.UNINSTALL_NOT_INSTALLED,
  AgentLifecycleFailureReason.OTHER,
)

/**
 * CANCELLED is allowed for install, launch, auth, connection, config and turn, but not for
 * registry refresh or uninstall, where a CANCELLED reason is reported as OTHER.
 */
private val launchFailureReasons = setOf(
  AgentLifecycleFailureReason.PROCESS_START_FAILED,
  AgentLifecycleFailureReason.CONNECT_FAILED,
  AgentLifecycleFailureReason.INITIALIZE_FAILED,
  AgentLifecycleFailureReason.SESSION_NEW_FAILED,
  AgentLifecycleFailureReason.SESSION_LOAD_FAILED,
  AgentLifecycleFailureReason.NO_UPDATE,
  AgentLifecycleFailureReason.DISCONNECTED,
  AgentLifecycleFailureReason.CANCELLED,
  AgentLifecycleFailureReason.OTHER,
)

private val authFailureReasons = setOf(
  AgentLifecycleFailureReason.AUTH_FAILED,
  AgentLifecycleFailureReason.CANCELLED,
  AgentLifecycleFailureReason.OTHER,
)

private val connectionFailureReasons = setOf(
  AgentLifecycleFailureReason.CONNECT_FAILED,
  AgentLifecycleFailureReason.DISCONNECTED,
  AgentLifecycleFailureReason.CANCELLED,
  AgentLifecycleFailureReason.OTHER,
)

private val configFailureReasons = setOf(
  AgentLifecycleFailureReason.CONFIG_APPLY_FAILED,
  AgentLifecycleFailureReason.CANCELLED,
  AgentLifecycleFailureReason.OTHER,
)

private val turnFailureReasons = setOf(
  AgentLifecycleFailureReason.REJECTED,
  AgentLifecycleFailureReason.RUNTIME_ERROR,
  AgentLifecycleFailureReason.DISCONNECTED,
  AgentLifecycleFailureReason.CANCELLED,
  AgentLifecycleFailureReason.INACTIVITY,
  AgentLifecycleFailureReason.OTHER,
)

/**
 * The when has no else branch, so every start-capable operation needs its own id here and in
 * finishEventId.
 */
internal fun startEventId(operation: AgentStartCapableOperation): String = when (operation) {
  AgentStartCapableOperation.REGISTRY_REFRESH -> "registry.refresh.started"
  AgentStartCapableOperation.INSTALL -> "agent.install.started"
  AgentStartCapableOperation.LAUNCH -> "agent.launch.started"
  AgentStartCapableOperation.TURN -> "agent.turn.started"
}

internal fun finishEventId(operation: AgentStartCapableOperation): String = when (operation) {
  AgentStartCapableOperation.REGISTRY_REFRESH -> "registry.refresh.finished"
  AgentStartCapableOperation.INSTALL -> "agent.install.finished"
  AgentStartCapableOperation.LAUNCH -> "agent.launch.finished"
  AgentStartCapableOperation.TURN -> "agent.turn.finished"
}

internal fun normalizeLifecycleFailureReason(
  operation: AgentLifecycleOperation,
  result: AgentTelemetryResult,
  failureReason: AgentLifecycleFailureReason?,
): AgentLifecycleFailureReason? {
  // On any result other than SUCCESS a reason is always returned. For example, LAUNCH with reason
  // AUTH_FAILED is not in launchFailureReasons, so OTHER is reported, and a null reason also
  // becomes OTHER.
  if (result == AgentTelemetryResult.SUCCESS) return null
  val allowed = operation.allowedFailureReasons()
  return failureReason?.takeIf { it in allowed } ?: AgentLifecycleFailureReason.OTHER
}

internal fun normalizeTurnCancellationSource(
  operation: AgentLifecycleOperation,
  result: AgentTelemetryResult,
  source: AgentTurnCancellationSource?,
): AgentTurnCancellationSource? {
  // Every other pair of operation and result yields null, even when a source was passed; a
  // cancelled turn without a source reports OTHER.
  if (operation != AgentLifecycleOperation.TURN || result != AgentTelemetryResult.CANCELLED) return null
  return source ?: AgentTurnCancellationSource.OTHER
}

/**
 * Covers every lifecycle operation, including UNINSTALL, AUTH, CONNECTION and CONFIG, which have
 * no ids in startEventId.
 */
private fun AgentLifecycleOperation.allowedFailureReasons(): Set<AgentLifecycleFailureReason> = when (this) {
  AgentLifecycleOperation.REGISTRY_REFRESH -> registryFailureReasons
  AgentLifecycleOperation.INSTALL -> installFailureReasons
  AgentLifecycleOperation.UNINSTALL -> uninstallFailureReasons
  AgentLifecycleOperation.LAUNCH -> launchFailureReasons
  AgentLifecycleOperation.AUTH -> authFailureReasons
  AgentLifecycleOperation.CONNECTION -> connectionFailureReasons
  AgentLifecycleOperation.CONFIG -> configFailureReasons
  AgentLifecycleOperation.TURN -> turnFailureReasons
}
