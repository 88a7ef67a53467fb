/*
 * Defines a feature usage statistics event group for mobile remote control, with typed enum and
 * integer fields and six events, and provides helpers that build each event's field values and log
 * them. Every helper returns without logging when ApplicationManager has no application. Optional
 * arguments become fields only when non-null, so an absent value is left out rather than recorded.
 * The same group object is handed to the collector that registers it with the platform.
 */
package com.intellij.air.shared.mobile

import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.openapi.application.ApplicationManager
import org.jetbrains.annotations.ApiStatus

/**
 * Feature usage statistics for Air Mobile Remote Control.
 */
@ApiStatus.Internal
object AirMobileRemoteControlFus {
  /**
   * Internal so that the collector returns exactly the group these events are registered on.
   */
  internal val group = EventLogGroup("ij.air.remote.control", version = 1)

  // --- Field definitions ---

  private val SETTING = EventFields.Enum<AirMobileSettingKind>("setting")
  private val REACHABILITY = EventFields.Enum<AirMobileReachabilityMode>("reachability")
  private val KEEP_AWAKE = EventFields.Enum<AirMobileKeepAwakeMode>("keep_awake")
  private val PERMISSION_POLICY = EventFields.Enum<AirMobilePermissionPolicy>("permission_policy")

  private val STATUS = EventFields.Enum<AirMobileConnectionStatusKind>("status")
  private val REASON = EventFields.Enum<AirMobileNotStartableReason>("reason")

  private val TRUST = EventFields.Enum<AirMobilePairingTrust>("trust")
  private val DEVICE_PLATFORM = EventFields.Enum<AirMobileDevicePlatform>("device_platform")
  private val APPROVAL_OUTCOME = EventFields.Enum<AirMobilePairingApprovalOutcome>("outcome")
  /**
   * The field is an Int while callers pass a Long, so logApprovalFinished clamps the value before
   * converting it.
   */
  private val DURATION_MS = EventFields.Int("duration_ms")
  // Reported approval durations are clamped to at most 2 minutes.
  private const val MAX_DURATION_MS = 120_000L

  private val REVOKE_TRIGGER = EventFields.Enum<AirMobileRevokeTrigger>("trigger")
  private val REVOKE_RESULT = EventFields.Enum<AirMobileRevokeResult>("result")
  private val DEVICE_COUNT = EventFields.Int("device_count")

  // --- Event IDs ---

  private val settingsChanged = group.registerVarargEvent("settings.changed",
                                                           SETTING, REACHABILITY, KEEP_AWAKE, PERMISSION_POLICY)

  /**
   * Vararg events take a list of field pairs, so helpers can leave out null optional fields;
   * events made with registerEvent take fixed positional arguments instead.
   */
  private val connectionStatusChanged = group.registerVarargEvent("connection.status_changed",
                                                                    STATUS, REASON)

  private val approvalRequested = group.registerEvent("pairing.approval_requested",
                                                       TRUST, DEVICE_PLATFORM)

  private val approvalFinished = group.registerVarargEvent("pairing.approval_finished",
                                                             APPROVAL_OUTCOME, TRUST, DEVICE_PLATFORM, DURATION_MS)

  private val devicePaired = group.registerEvent("device.paired",
                                                  TRUST, DEVICE_PLATFORM)

  private val deviceRevoked = group.registerVarargEvent("device.revoked",
                                                          REVOKE_TRIGGER, REVOKE_RESULT, DEVICE_COUNT)

  // --- Emit helpers ---

  internal fun logSettingsChanged(
    setting: AirMobileSettingKind,
    reachability: AirMobileReachabilityMode? = null,
    keepAwake: AirMobileKeepAwakeMode? = null,
    permissionPolicy: AirMobilePermissionPolicy? = null,
  ) {
    // With no application there is nothing to log to, so the call does nothing.
    if (ApplicationManager.getApplication() == null) return
    settingsChanged.log(buildList {
      add(SETTING.with(setting))
      reachability?.let { add(REACHABILITY.with(it)) }
      keepAwake?.let { add(KEEP_AWAKE.with(it)) }
      permissionPolicy?.let { add(PERMISSION_POLICY.with(it)) }
    })
  }

  internal fun logConnectionStatus(kind: AirMobileConnectionStatusKind, reason: AirMobileNotStartableReason?) {
    // Kinds for which isTransient() is true are dropped before any other check, so only
    // non-transient statuses reach the log.
    if (kind.isTransient()) return
    if (ApplicationManager.getApplication() == null) return
    connectionStatusChanged.log(buildList {
      add(STATUS.with(kind))
      reason?.let { add(REASON.with(it)) }
    })
  }

  fun logApprovalRequested(trust: AirMobilePairingTrust, devicePlatform: AirMobileDevicePlatform) {
    if (ApplicationManager.getApplication() == null) return
    approvalRequested.log(trust, devicePlatform)
  }

  fun logApprovalFinished(
    outcome: AirMobilePairingApprovalOutcome,
    trust: AirMobilePairingTrust,
    devicePlatform: AirMobileDevicePlatform,
    durationMs: Long,
  ) {
    if (ApplicationManager.getApplication() == null) return
    approvalFinished.log(buildList {
      add(APPROVAL_OUTCOME.with(outcome))
      add(TRUST.with(trust))
      add(DEVICE_PLATFORM.with(devicePlatform))
      // Worked values: -5 becomes 0, 300000 becomes 120000, and 4500 stays 4500. Clamping first
      // keeps the value inside Int range, so toInt cannot wrap around.
      add(DURATION_MS.with(durationMs.coerceIn(0L, MAX_DURATION_MS).toInt()))
    })
  }

  fun logDevicePaired(trust: AirMobilePairingTrust, devicePlatform: AirMobileDevicePlatform) {
    if (ApplicationManager.getApplication() == null) return
    devicePaired.log(trust, devicePlatform)
  }

  internal fun logDeviceRevoked(
    trigger: AirMobileRevokeTrigger,
    result: AirMobileRevokeResult,
    deviceCount: Int? = null,
  ) {
    if (ApplicationManager.getApplication() == null) return
    deviceRevoked.log(buildList {
      add(REVOKE_TRIGGER.with(trigger))
      add(REVOKE_RESULT.with(result))
      // When deviceCount is null, the event carries only the trigger and result fields.
      deviceCount?.let { add(DEVICE_COUNT.with(it)) }
    })
  }
}
