package com.intellij.air.frontend.mobile

import com.intellij.air.frontend.mobile.icons.AirFrontendMobileIcons
import com.intellij.air.shared.core.currentAgentSleepPlatform
import com.intellij.air.shared.mobile.AirMobileConnectionDiagnostics
import com.intellij.air.shared.mobile.AirMobileConnectionStatus
import com.intellij.air.shared.mobile.AirMobileControlFeature
import com.intellij.air.shared.mobile.AirMobileControlPage
import com.intellij.air.shared.mobile.AirMobileDevicePlatform
import com.intellij.air.shared.mobile.AirMobileKeepAwakeMode
import com.intellij.air.shared.mobile.AirMobileTrustedDevice
import com.intellij.air.shared.mobile.AirRemoteControlPolicy
import com.intellij.air.shared.mobile.AirRemoteControlRefusal
import com.intellij.air.shared.mobile.airMobileControlIsAvailable
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.util.text.HtmlBuilder
import com.intellij.openapi.util.text.HtmlChunk
import com.intellij.platform.ide.productMode.IdeProductMode
import com.intellij.util.text.DateFormatUtil
import com.intellij.util.ui.EmptyIcon
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import java.util.concurrent.TimeUnit
import javax.swing.Icon
import kotlin.coroutines.CoroutineContext

/**
 * The three modes in a fixed order, from never holding the computer awake to holding it awake
 * always.
 */
private val KEEP_AWAKE_MODES = listOf(
  AirMobileKeepAwakeMode.OFF,
  AirMobileKeepAwakeMode.ON_EXTERNAL_POWER,
  AirMobileKeepAwakeMode.ALWAYS,
)

/**
 * The preference page placement for [productMode]: [AirMobileControlPage.Absent] where Mobile Control is not
 * available, otherwise the feature's own page.
 */
internal fun airMobileControlListedPage(productMode: IdeProductMode): AirMobileControlPage =
  if (airMobileControlIsAvailable(productMode)) AirMobileControlFeature.page() else AirMobileControlPage.Absent

/** Keep Awake is offered only where the platform can actually hold the computer awake. */
internal fun airMobileOffersKeepAwake(): Boolean = currentAgentSleepPlatform().hasNativeSleepInhibitor

/** The context the settings page runs under: a supervisor job on the EDT, in any modality. */
internal fun airMobileSettingsPageContext(): CoroutineContext =
  SupervisorJob() + Dispatchers.EDT + ModalityState.any().asContextElement()

/**
 * A null, empty or whitespace-only device name falls back to the device id label, so the title is
 * never blank.
 */
private fun deviceTitle(device: AirMobileTrustedDevice): String =
  device.deviceName.takeUnless { it.isNullOrBlank() } ?: device.deviceIdLabel

/**
 * The confirmation dialog's message, as HTML: [HtmlBuilder] escapes the device title as a text chunk, so it
 * can never arrive as markup.
 */
private fun revokeConfirmationMessage(device: AirMobileTrustedDevice): String =
  HtmlBuilder().append(
    HtmlChunk.text(
      AirMobileControlBundle.message("settings.mobileControl.trustedDevices.revoke.confirm.message", deviceTitle(device)))
  ).wrapWithHtmlBody().toString()

/**
 * The last-connection time, falling back to the pairing time: a relative phrase within the last day,
 * otherwise the date.
 */
private fun lastConnected(device: AirMobileTrustedDevice): String {
  val connectedAt = device.lastSeenEpochMs
  // A last-seen time of zero or less counts as never connected, so the pairing time is shown
  // instead.
  val lastSeen = connectedAt.takeIf { it > 0L } ?: device.pairedAtEpochMs
  val now = System.currentTimeMillis()
  // The cutoff is 24 hours: seen 3 hours ago gives a relative phrase, 25 hours ago gives a date. A
  // time ahead of the clock gives a negative gap and still takes the relative branch.
  return if (now - lastSeen < TimeUnit.DAYS.toMillis(1)) {
    DateFormatUtil.formatBetweenDates(lastSeen, now)
  }
  else {
    DateFormatUtil.formatDate(lastSeen)
  }
}

/** Everything the service-status card shows, derived from one registration publication. */
private data class PageStatus(val label: String, val dot: Icon, val showsDetails: Boolean)

private fun pageStatus(
  published: AirMobileConnectionStatus,
  diagnostics: AirMobileConnectionDiagnostics,
  decision: AirRemoteControlPolicy,
): PageStatus {
  if (decision != AirRemoteControlPolicy.Allowed) {
    // A pending or forbidding policy outranks whatever the connection status says.
    return PageStatus(AirMobileControlBundle.message("settings.mobileControl.status.policyPending"),
                      NOT_CONNECTED_DOT, showsDetails = false)
  }
  /**
   * Details show only for a status other than Registered that also has a diagnostics failure. Once
   * registered, an old failure is hidden.
   */
  return PageStatus(label = published.presentation(), dot = published.statusIcon(),
                    showsDetails = published !is AirMobileConnectionStatus.Registered && diagnostics.failure != null)
}

/** What the card says when policy refuses connections. */
private fun refusalTitle(reason: AirRemoteControlRefusal): String = when (reason) {
  AirRemoteControlRefusal.POLICY -> AirMobileControlBundle.message("settings.mobileControl.policy.forbidden")
  AirRemoteControlRefusal.ACCESS_REFUSED -> AirMobileControlBundle.message("settings.mobileControl.policy.accessRefused")
  AirRemoteControlRefusal.WORKSPACE_REQUIRED -> AirMobileControlBundle.message("settings.mobileControl.policy.workspaceRequired")
}

private fun refusalDetail(reason: AirRemoteControlRefusal): String = when (reason) {
  AirRemoteControlRefusal.POLICY -> AirMobileControlBundle.message("settings.mobileControl.policy.forbidden.comment")
  AirRemoteControlRefusal.ACCESS_REFUSED -> AirMobileControlBundle.message("settings.mobileControl.policy.accessRefused.comment")
  AirRemoteControlRefusal.WORKSPACE_REQUIRED -> AirMobileControlBundle.message("settings.mobileControl.policy.workspaceRequired.comment")
}

private fun keepAwakeModeText(mode: AirMobileKeepAwakeMode): String = when (mode) {
  AirMobileKeepAwakeMode.OFF -> AirMobileControlBundle.message("settings.mobileControl.keepAwake.off")
  AirMobileKeepAwakeMode.ON_EXTERNAL_POWER -> AirMobileControlBundle.message("settings.mobileControl.keepAwake.onExternalPower")
  AirMobileKeepAwakeMode.ALWAYS -> AirMobileControlBundle.message("settings.mobileControl.keepAwake.always")
}

/**
 * An unrecognized platform gets an empty 16-pixel icon rather than no icon.
 */
private fun platformIcon(platform: String): Icon =
  when (AirMobileDevicePlatform.of(platform)) {
    AirMobileDevicePlatform.IOS -> AirFrontendMobileIcons.IPhoneDevice
    AirMobileDevicePlatform.ANDROID -> AirFrontendMobileIcons.AndroidDevice
    AirMobileDevicePlatform.UNKNOWN -> EmptyIcon.ICON_16
  }
