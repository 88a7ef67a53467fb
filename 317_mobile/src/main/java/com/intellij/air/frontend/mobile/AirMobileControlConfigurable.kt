/*
 * Builds the mobile-control settings page with the Kotlin UI DSL: a reachability radio group bound
 * to the stored setting, a live status label, and a trusted-device list with revoke buttons.
 * `createPanel` starts a coroutine that copies each status from the shared status state into the
 * label, then fills the device list. `disposeUIResources` cancels that coroutine. `statusScope`
 * links the two calls: it is replaced on every rebuild and cleared on dispose. The device panel is
 * one long-lived instance, so `renderTrustedDevices` clears and refills it on each build and after
 * each revoke.
 */
package com.intellij.air.frontend.mobile

import com.intellij.air.shared.mobile.AirMobileConnectionStatusState
import com.intellij.air.shared.mobile.AirMobileControlSettings
import com.intellij.air.shared.mobile.AirMobileReachabilityMode
import com.intellij.air.shared.mobile.AirMobileTrustedDevice
import com.intellij.air.shared.mobile.AirMobileTrustedDevices
import com.intellij.icons.AllIcons
import com.intellij.ide.passwordSafe.PasswordSafe
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.components.service
import com.intellij.openapi.options.BoundSearchableConfigurable
import com.intellij.openapi.ui.DialogPanel
import com.intellij.ui.components.JBLabel
import com.intellij.ui.dsl.builder.panel
import java.time.Instant
import java.time.ZoneId
import javax.swing.Box
import javax.swing.BoxLayout
import javax.swing.JButton
import javax.swing.JPanel
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Settings pane for mobile control: reachability, connection status and trusted devices.
 */
@Suppress("UnstableApiUsage")
internal class AirMobileControlConfigurable : BoundSearchableConfigurable(
  /* displayName = */ AirMobileControlBundle.message("settings.mobileControl.name"),
  /* helpTopic   = */ "settings.air",
  /* _id         = */ ID,
) {
  companion object {
    /**
     * Passed to the superclass constructor as the page id.
     */
    const val ID: String = "com.intellij.air.settings.mobileControl"
  }

  /** Shows the latest connection status, updated live while the page is open. */
  private val statusLabel = JBLabel()
  /**
   * Owned by the current panel; null before the first `createPanel` and after dispose.
   */
  private var statusScope: CoroutineScope? = null

  /**
   * Holds the per-device rows (label + Revoke). Re-rendered after a revoke and when the page is
   * (re)built.
   */
  private val devicesPanel = JPanel().apply { layout = BoxLayout(this, BoxLayout.Y_AXIS) }

  override fun createPanel(): DialogPanel {
    // Rebind the live-status collector to a fresh scope per panel.
    statusScope?.cancel("panel recreated")
    // Each call gets its own `SupervisorJob`, so cancelling this scope stops only this panel's
    // collector.
    val scope = CoroutineScope(airMobileSettingsPageContext())
    statusScope = scope
    scope.launch {
      // The lambda runs in the EDT context from `airMobileSettingsPageContext`, so it can set
      // Swing properties directly; it ends only when the scope is cancelled.
      AirMobileConnectionStatusState.getInstance().status.collect { status ->
        statusLabel.text = status.presentation()
        // The icon is set to null for non-latched statuses, so a warning goes away once the status
        // moves on.
        statusLabel.icon = if (status.isLatched()) AllIcons.General.Warning else null
      }
    }

    val panel = panel {
      // The getter and setter given to `bind` tie the selected radio button to the stored
      // reachability mode, and each radio button holds the enum value it stands for.
      buttonsGroup(AirMobileControlBundle.message("settings.mobileControl.reachability.group")) {
        row { radioButton(AirMobileControlBundle.message("settings.mobileControl.reachability.disabled"), AirMobileReachabilityMode.DISABLED) }
        row { radioButton(AirMobileControlBundle.message("settings.mobileControl.reachability.allowUntilClose"), AirMobileReachabilityMode.ALLOW_UNTIL_CLOSE) }
        row { radioButton(AirMobileControlBundle.message("settings.mobileControl.reachability.alwaysAllow"), AirMobileReachabilityMode.ALWAYS_ALLOW) }
      }.bind({ service<AirMobileControlSettings>().reachability }, { mode -> service<AirMobileControlSettings>().reachability = mode })

      row(AirMobileControlBundle.message("settings.mobileControl.status.label")) { cell(statusLabel) }

      group(AirMobileControlBundle.message("settings.mobileControl.trustedDevices.group")) {
        row { cell(devicesPanel) }
        row {
          button(AirMobileControlBundle.message("settings.mobileControl.trustedDevices.revokeAll")) {
            // Revoking all devices takes effect at once, not on Apply, and the list is re-rendered
            // so it shows the empty message.
            service<AirMobileTrustedDevices>().revokeAll()
            renderTrustedDevices()
          }
        }
        // Lost-phone hint: revoking a device here removes it.
        row { comment(AirMobileControlBundle.message("settings.mobileControl.trustedDevices.lostPhone")) }
        // Warn when PasswordSafe keeps credentials in memory only.
        if (passwordSafeIsMemoryOnly()) {
          // The check runs once while the panel is built, so the hint stays or stays hidden until
          // the page is rebuilt.
          row { comment(AirMobileControlBundle.message("settings.mobileControl.trustedDevices.memoryOnlyPasswordSafe")) }
        }
      }
    }
    // The panel is filled after the DSL panel is built; the same `devicesPanel` is reused, so
    // earlier rows are cleared inside the call.
    renderTrustedDevices()
    return panel
  }

  /** Renders the device rows (label + per-row Revoke) from the trusted-devices service, newest first. */
  private fun renderTrustedDevices() {
    // Clearing first keeps repeated renders from stacking duplicate rows.
    devicesPanel.removeAll()
    val trusted = service<AirMobileTrustedDevices>()
    // The list is sorted newest first, so a device paired at 2000 ms comes before one paired at
    // 1000 ms.
    val devices = trusted.devices.sortedByDescending { it.pairedAtEpochMs }
    if (devices.isEmpty()) {
      devicesPanel.add(JBLabel(AirMobileControlBundle.message("settings.mobileControl.trustedDevices.empty")))
    }
    devices.forEach { device ->
      val row = JPanel().apply { layout = BoxLayout(this, BoxLayout.X_AXIS) }
      row.add(JBLabel(describe(device)))
      row.add(Box.createHorizontalStrut(8))
      row.add(JButton(AirMobileControlBundle.message("settings.mobileControl.trustedDevices.revoke")).apply {
        addActionListener {
          // The device is revoked by fingerprint and then the whole list is rebuilt, which drops
          // this row and its button.
          trusted.revoke(device.fingerprint)
          renderTrustedDevices()
        }
      })
      devicesPanel.add(row)
    }
    // The children changed after layout, so the panel must be revalidated and repainted to show
    // them.
    devicesPanel.revalidate()
    devicesPanel.repaint()
  }

  private fun passwordSafeIsMemoryOnly(): Boolean =
    ApplicationManager.getApplication()?.getService(PasswordSafe::class.java)?.isMemoryOnly ?: false

  private fun describe(device: AirMobileTrustedDevice): String {
    // A null, empty or blank name such as "  " falls back to `deviceIdLabel`.
    val name = device.deviceName?.takeIf { it.isNotBlank() } ?: device.deviceIdLabel
    // The date is shown in ISO form in the system zone, so 0 ms reads 1970-01-01 under UTC but
    // 1969-12-31 in zones west of UTC.
    val pairedOn = Instant.ofEpochMilli(device.pairedAtEpochMs).atZone(ZoneId.systemDefault()).toLocalDate().toString()
    return AirMobileControlBundle.message("settings.mobileControl.trustedDevices.row", name, pairedOn)
  }

  override fun disposeUIResources() {
    statusScope?.cancel("settings page closed")
    // Setting the scope to null makes a second dispose a no-op, and the next `createPanel` has
    // nothing left to cancel.
    statusScope = null
    super.disposeUIResources()
  }
}

/**
 * Coroutine context for the settings page: EDT dispatch with `ModalityState.any`, so updates run
 * even while a modal dialog is shown.
 */
internal fun airMobileSettingsPageContext(): CoroutineContext =
  SupervisorJob() + Dispatchers.EDT + ModalityState.any().asContextElement()
