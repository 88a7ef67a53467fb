/*
 * Builds the mobile control settings page as one of three panels, picked from the feature's
 * current page state. Each built panel gets a fresh PageComponents holder and its own coroutine
 * scope, stored in statusScope. Collectors in that scope feed policy decisions, connection status,
 * trusted devices and blocked phones into the holder's components and observable properties, and
 * the panel's rows show or hide by those properties. Building a new panel or disposing the UI
 * cancels the previous scope first. The sign-in panel watches the feature flags and swaps in the
 * full panel when the page becomes Full.
 */
package com.intellij.air.frontend.mobile

import com.intellij.air.shared.core.isMissingRemoteApi
import com.intellij.air.shared.mobile.AirMobileBlockedPhone
import com.intellij.air.shared.mobile.AirMobileConnectionStatus
import com.intellij.air.shared.mobile.AirMobileConnectionStatusState
import com.intellij.air.shared.mobile.AirMobileControlFeature
import com.intellij.air.shared.mobile.AirMobileControlPage
import com.intellij.air.shared.mobile.AirMobileControlSettings
import com.intellij.air.shared.mobile.AirMobileKeepAwakeMode
import com.intellij.air.shared.mobile.AirMobilePairingApprovalApi
import com.intellij.air.shared.mobile.AirMobileReachabilityMode
import com.intellij.air.shared.mobile.AirMobileTrustedDevice
import com.intellij.air.shared.mobile.AirMobileTrustedDevices
import com.intellij.air.shared.mobile.AirRemoteControlPolicy
import com.intellij.air.shared.mobile.AirRemoteControlPolicyState
import com.intellij.air.shared.mobile.airMobileControlFlags
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.observable.properties.AtomicProperty
import com.intellij.openapi.observable.util.and
import com.intellij.openapi.observable.util.not
import com.intellij.openapi.observable.util.transform
import com.intellij.openapi.options.BoundSearchableConfigurable
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.MessageDialogBuilder
import com.intellij.openapi.util.text.HtmlBuilder
import com.intellij.openapi.util.text.HtmlChunk
import com.intellij.ui.JBAccountInfoService
import com.intellij.ui.components.JBCheckBox
import com.intellij.ui.components.JBLabel
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.Cell
import com.intellij.ui.dsl.builder.Panel
import com.intellij.ui.dsl.builder.RowsRange
import com.intellij.ui.dsl.builder.TopGap
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.dsl.builder.selected
import com.intellij.ui.dsl.gridLayout.UnscaledGaps
import com.intellij.ui.dsl.listCellRenderer.textListCellRenderer
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil

import fleet.rpc.client.durable

import java.awt.BorderLayout
import java.awt.Component
import java.awt.GridBagConstraints
import java.awt.GridBagLayout
import java.util.concurrent.CancellationException

import javax.swing.Box
import javax.swing.BoxLayout
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JPanel

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

import org.jetbrains.annotations.Nls

/**
 * The mobile control settings page: the switch that allows remote connections, the connection
 * status with a details dialog, the keep-awake mode where the host offers it, the paired devices
 * and the phones that are blocked from pairing.
 *
 * Without a signed-in account the page shows a sign-in notice instead and switches to the full
 * page as soon as the feature becomes available.
 */
class AirMobileControlConfigurable(
  private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
  private val offersKeepAwake: Boolean = airMobileOffersKeepAwake(),
) : BoundSearchableConfigurable(
  AirMobileControlBundle.message("settings.mobileControl.name"),
  "settings.air",
  ID,
) {
  /**
   * Holder of the components and observable properties that the collectors write to; it is
   * replaced on every panel build, so it always belongs to the newest panel.
   */
  private var page = PageComponents()
  /**
   * Scope of the currently shown panel, or null before the first build and after disposal;
   * allowPairingAgain does nothing while it is null, and offEdt falls back to a new scope.
   */
  private var statusScope: CoroutineScope? = null

  override fun createPanel(): DialogPanel {
    // Cancelling before building stops the old panel's collectors from writing into a holder that
    // is about to be replaced.
    statusScope?.cancel("panel recreated")
    statusScope = null
    return when (AirMobileControlFeature.page()) {
      AirMobileControlPage.Full -> fullPanel()
      AirMobileControlPage.SignInNotice -> signInPanel()
      AirMobileControlPage.Absent -> noticePanel(AirMobileControlBundle.message("settings.mobileControl.unavailableNotice"))
    }
  }

  /** No one is signed in: explain the gate, offer the sign-in, and swap the full page in once it becomes available. */
  private fun signInPanel(): DialogPanel {
    val scope = CoroutineScope(airMobileSettingsPageContext())
    statusScope = scope
    page = PageComponents()
    // This local property shadows the field, which is why signInNotice reaches the field through
    // the qualified this. It holds only SignInNotice or Absent, because Full swaps the whole
    // content instead.
    val page = AtomicProperty<AirMobileControlPage>(AirMobileControlPage.SignInNotice)
    val content = DialogPanel(BorderLayout())
    content.add(signInNotice(page), BorderLayout.CENTER)
    // Policy decisions are followed here too, so a forbidding policy shows its refusal notice in
    // place of the sign-in link.
    val decisions = AirRemoteControlPolicyState.getInstance().decision
    scope.launch {
      decisions.collect { showPolicy(it) }
    }
    scope.launch {
      // distinctUntilChanged drops repeated pages. For emissions SignInNotice, SignInNotice,
      // Absent, Full, the property is set for SignInNotice and Absent, and then the content is
      // swapped once.
      airMobileControlFlags().map { it.page }.distinctUntilChanged().collect { current ->
        if (current == AirMobileControlPage.Full) {
          // showFullPage calls fullPanel, which points statusScope at a new scope; the cancel on
          // the next line hits only this sign-in scope and ends this collector after the current
          // emission.
          showFullPage(content)
          scope.cancel("signed in") // the notice is replaced, nothing is listening anymore
        }
        else {
          page.set(current)
        }
      }
    }
    return content
  }

  /**
   * At most one of the three rows is visible. The refusal row shows while the policy forbids;
   * otherwise either the sign-in row or the unavailable row shows, chosen by the local page
   * property.
   */
  private fun signInNotice(page: AtomicProperty<AirMobileControlPage>): DialogPanel = panel {
    row {
      cell(this@AirMobileControlConfigurable.page.refusalNotice)
    }.visibleIf(this@AirMobileControlConfigurable.page.policyForbids)
    row {
      val notice = HtmlBuilder()
        .append(AirMobileControlBundle.message("settings.mobileControl.signInNotice"))
        .append(" ")
        .append(HtmlChunk.link("signIn", AirMobileControlBundle.message("settings.mobileControl.signIn")))
        .toString()
      // Clicking the link in this text starts the sign-in.
      text(notice) { startSignIn() }
    }.visibleIf(!this@AirMobileControlConfigurable.page.policyForbids and page.transform { it == AirMobileControlPage.SignInNotice })
    row {
      text(AirMobileControlBundle.message("settings.mobileControl.unavailableNotice"))
    }.visibleIf(!this@AirMobileControlConfigurable.page.policyForbids and page.transform { it == AirMobileControlPage.Absent })
  }

  private fun startSignIn() {
    // When no account service instance is returned, the click does nothing.
    JBAccountInfoService.getInstance()?.startLoginSession(JBAccountInfoService.LoginMode.AUTO)
  }

  private fun showFullPage(content: JPanel) {
    content.removeAll()
    content.add(fullPanel(), BorderLayout.CENTER)
    // After removeAll and add, revalidate lays out the new child and repaint clears the old notice
    // from the screen.
    content.revalidate()
    content.repaint()
  }

  private fun noticePanel(@Nls notice: String): DialogPanel = panel {
    row {
      text(notice)
    }
  }

  private fun fullPanel(): DialogPanel {
    val scope = CoroutineScope(airMobileSettingsPageContext())
    statusScope = scope
    // A fresh holder is needed because this method also runs from showFullPage, after the sign-in
    // panel has used the previous one.
    page = PageComponents()

    followStatus(scope)

    // While the policy forbids remote control, the refusal notice replaces the reachability options.
    val panel = panel {
      row {
        cell(page.refusalNotice)
      }.visibleIf(page.policyForbids)
      rowsRange {
        reachabilityRows(this)
        allowPairingAgainRows(this)
      }.visibleIf(!page.policyForbids)
      // The revoke failure row has no visibility condition, so it stays in the layout whatever the
      // policy is.
      row {
        cell(page.revokeFailure)
      }
    }
    followPairedDevices(scope)
    followBlockedPhones(scope)
    return panel
  }

  private fun reachabilityRows(panel: Panel) {
    val settings = service<AirMobileControlSettings>()
    // Switching on keeps the stored mode if it allows connections, otherwise it always allows them.
    lateinit var allowRemoteConnections: Cell<JBCheckBox>
    val opened = settings.reachability
    // Captured once when the rows are built. If the stored mode was DISABLED, checking the box
    // writes ALWAYS_ALLOW. If the stored mode already allowed connections, unchecking and then
    // checking again restores that mode. Either way the setting is written at once, not on Apply.
    val enabledMode = opened.takeIf { it.allowsConnections } ?: AirMobileReachabilityMode.ALWAYS_ALLOW
    panel.row {
      allowRemoteConnections = checkBox(AirMobileControlBundle.message("settings.mobileControl.reachability.allowRemoteConnections"))
        .selected(opened.allowsConnections)
        .onChanged { settings.reachability = if (it.isSelected) enabledMode else AirMobileReachabilityMode.DISABLED }
    }
    // The connection rows follow the checkbox state directly, so they hide as soon as the box is
    // cleared.
    connectionRows(panel).visibleIf(allowRemoteConnections.selected)
  }

  private fun followStatus(scope: CoroutineScope) {
    val decisions = AirRemoteControlPolicyState.getInstance().decision
    // Two collectors share the same decision flow: one drives the refusal notice and the other the
    // status details.
    scope.launch { decisions.collect { showPolicy(it) } }
    scope.launch { followStatusDetails(decisions, this@AirMobileControlConfigurable) }
  }

  private fun showPolicy(policy: AirRemoteControlPolicy) {
    when (policy) {
      is AirRemoteControlPolicy.Forbidden -> {
        // The texts are set before the flag flips, so the notice never appears with an old reason.
        // Pending counts as allowed below.
        page.refusalTitle.text = refusalTitle(policy.reason)
        page.refusalDetail.text = refusalDetail(policy.reason)
        page.policyForbids.set(true)
      }
      AirRemoteControlPolicy.Allowed, AirRemoteControlPolicy.Pending -> page.policyForbids.set(false)
    }
  }

  private fun allowPairingAgainRows(panel: Panel) {
    // Shown only while some phones are blocked from pairing.
    val phonesBlocked = page.blockedPhones.transform { it.isNotEmpty() }
    panel.row {
      link(AirMobileControlBundle.message("settings.mobileControl.pairingBlocked.allow")) { allowPairingAgain() }
    }.topGap(TopGap.SMALL).visibleIf(phonesBlocked)
    panel.row {
      cell(page.blockedPhonesComment).customize(UnscaledGaps.EMPTY)
    }.visibleIf(phonesBlocked)
  }

  private fun followBlockedPhones(scope: CoroutineScope) {
    scope.launch {
      try {
        durable {
          AirMobilePairingApprovalApi.getInstance().blockedPhones().collect { showBlockedPhones(it) }
        }
      }
      catch (e: CancellationException) {
        throw e
      }
      catch (t: Throwable) {
        // Every failure other than a missing remote API is rethrown. A missing API is logged at
        // debug level and leaves the blocked-phone rows in whatever state they had.
        if (!t.isMissingRemoteApi()) throw t
        LOG.debug("this IDE serves no pairing stops", t)
      }
    }
  }

  private fun showBlockedPhones(phones: List<AirMobileBlockedPhone>) {
    // The comment text is set before the list, so the rows become visible already carrying the
    // current labels. For example, two phones labelled A and B give the labels "A, B".
    page.blockedPhonesComment.text = AirMobileControlBundle.message(
      "settings.mobileControl.pairingBlocked.comment",
      phones.joinToString(", ") { it.deviceLabel },
    )
    page.blockedPhones.set(phones)
  }

  private fun allowPairingAgain() {
    val scope = statusScope ?: return // the page is no longer shown
    // The device ids are read at click time, so phones that are blocked after the click are not
    // included.
    val phones = page.blockedPhones.get().map { it.deviceId }
    // An atomic start and a non-cancellable context let the request finish even if the page closes.
    scope.launch(start = CoroutineStart.ATOMIC) { withContext(NonCancellable) { liftStops(phones) } }
  }

  private suspend fun liftStops(deviceIds: List<String>) {
    try {
      AirMobilePairingApprovalApi.getInstance().allowPairingAgain(deviceIds)
    }
    catch (e: Exception) {
      // Control-flow exceptions propagate; any other failure is only logged, and the page shows
      // nothing for it.
      rethrowControlFlowException(e)
      LOG.warn("the stops of the phones could not be lifted", e)
    }
  }

  internal fun detailsDialog(parent: Component): AirMobileConnectionDiagnosticsDialog {
    val diagnostics = AirMobileConnectionStatusState.getInstance()
    // The dialog receives the status and diagnostics values read once at this moment, not a live
    // view.
    val details = airMobileCurrentConnectionDetails(diagnostics.status.value, diagnostics.diagnostics.value)
    return AirMobileConnectionDiagnosticsDialog(parent, details) {
      // A reconnect is requested only while the connection is not registered.
      if (diagnostics.status.value !is AirMobileConnectionStatus.Registered) {
        diagnostics.requestReconnect()
      }
    }
  }

  /**
   * The rows shown while remote connections are allowed: the connection status, the keep-awake
   * mode and either the setup banner or the paired devices.
   */
  private fun connectionRows(panel: Panel): RowsRange = panel.indent {
    row {
      cell(page.statusLabel)
      // The dialog opens on the clicked component, or on the status label when there is none.
      button(AirMobileControlBundle.message("settings.mobileControl.status.details")) { event ->
        detailsDialog(event.source as? Component ?: page.statusLabel).show()
      }.visibleIf(page.connectionFailed)
    }
    // Whether this row exists is fixed at construction time, from the constructor flag.
    if (offersKeepAwake) {
      keepAwakeRow(this)
    }
    // The setup banner shows while no phone is paired.
    row {
      cell(airMobileSetupBanner())
    }.visibleIf(page.noPairedDevices)
    // This is the inverse of the banner's condition, so exactly one of the banner and the device
    // group is visible.
    pairedDevicesGroup(this).visibleIf(!page.noPairedDevices)
  }

  private fun pairedDevicesGroup(panel: Panel) = panel.group(AirMobileControlBundle.message("settings.mobileControl.trustedDevices.group"), indent = false) {
    row {
      cell(page.devicesPanel).align(AlignX.FILL)
    }
  }

  private fun followPairedDevices(scope: CoroutineScope) {
    // The list is rendered once right away, so the page has content before the first emission.
    // Each later emission re-reads registry.devices instead of using the emitted value.
    renderTrustedDevices()
    scope.launch { service<AirMobileTrustedDevices>().stateFlow.collect { renderTrustedDevices() } }
    // The refresh runs on ioDispatcher, away from the collector's context.
    scope.launch(ioDispatcher) { refreshPairedDevices() }
  }

  private fun keepAwakeRow(panel: Panel) {
    val settings = service<AirMobileControlSettings>()
    panel.row(AirMobileControlBundle.message("settings.mobileControl.keepAwake")) {
      // The combo box opens on the stored mode and writes each new selection straight to the
      // settings; a null item is ignored.
      comboBox(KEEP_AWAKE_MODES, textListCellRenderer("") { keepAwakeModeText(it) })
        .applyToComponent { selectedItem = settings.keepAwake }
        .onChanged { (it.item as AirMobileKeepAwakeMode?)?.let { mode -> settings.keepAwake = mode } }
    }.rowComment(AirMobileControlBundle.message("settings.mobileControl.keepAwake.comment"))
  }

  /**
   * Runs [action] on [ioDispatcher] in the scope of the shown page, or in a throwaway scope when
   * no page is shown.
   */
  private fun offEdt(action: () -> Unit) {
    // The fallback scope is not kept, so cancelling the page never reaches it.
    val scope = statusScope ?: CoroutineScope(SupervisorJob())
    // The atomic start lets the action begin even if the page scope is cancelled before it is
    // dispatched.
    scope.launch(ioDispatcher, start = CoroutineStart.ATOMIC) { offEdtAction(action, this@AirMobileControlConfigurable) }
  }

  /** Rebuilds the device plates from the trusted devices registry. */
  private fun renderTrustedDevices() {
    val devicesPanel = page.devicesPanel
    devicesPanel.removeAll()
    val registry = service<AirMobileTrustedDevices>()
    val devices = registry.devices.sortedWith(trustedDeviceOrder())
    // This flag drives both the setup banner and the device group.
    page.noPairedDevices.set(devices.isEmpty())
    devices.forEachIndexed { index, device ->
      if (index > 0) devicesPanel.add(Box.createVerticalStrut(JBUI.scale(8)))
      // The confirmation dialog is parented to the devices panel, and the revoke targets the
      // device captured for this plate.
      val row = deviceRow(device) { revokeAfterConfirmation(device, registry, devicesPanel) }
      devicesPanel.add(row)
    }
    devicesPanel.revalidate()
    devicesPanel.repaint()
  }

  private fun revokeAfterConfirmation(device: AirMobileTrustedDevice, registry: AirMobileTrustedDevices, parent: Component) {
    // The question is asked modally; revoking proceeds only on the OK answer and uses the device's
    // fingerprint.
    val confirmed = MessageDialogBuilder
      .okCancel(
        AirMobileControlBundle.message("settings.mobileControl.trustedDevices.revoke.confirm.title"),
        revokeConfirmationMessage(device),
      )
      .yesText(AirMobileControlBundle.message("settings.mobileControl.trustedDevices.revoke"))
      .asWarning()
      .ask(parent)
    if (!confirmed) return
    // Off the dispatch thread.
    offEdt { registry.revoke(device.fingerprint) }
  }

  /**
   * One trusted device as a plate: the platform icon, the device title with its last connection
   * below, and a revoke button.
   */
  private fun deviceRow(device: AirMobileTrustedDevice, onRevoke: () -> Unit): JComponent {
    val title = JBLabel(deviceTitle(device))
    // The last connection is shown below the title in the context-help color.
    val comment = JBLabel(AirMobileControlBundle.message("settings.mobileControl.trustedDevices.lastConnected", lastConnected(device)))
      .apply { foreground = UIUtil.getContextHelpForeground() }
    val info = JPanel().apply {
      layout = BoxLayout(this, BoxLayout.Y_AXIS)
      isOpaque = false
      add(title)
      add(Box.createVerticalStrut(JBUI.scale(2)))
      add(comment)
    }
    val revoke = JButton(AirMobileControlBundle.message("settings.mobileControl.trustedDevices.revoke")).apply {
      isOpaque = false
      addActionListener { onRevoke() }
    }
    val row = AirMobileDevicePlate().apply {
      name = DEVICE_ROW_NAME
      layout = GridBagLayout()
      border = JBUI.Borders.empty(10, 12)
      alignmentX = JComponent.LEFT_ALIGNMENT
    }
    // One constraints object is reused. GridBagLayout copies constraints on add, so each field
    // changed for an earlier component must be reset before the next add. The components are
    // placed left to right in row 0.
    val c = GridBagConstraints()
    c.gridy = 0
    c.anchor = GridBagConstraints.NORTHWEST
    // The icon sits at the top left, with 2 pixels above it and 10 pixels before the text.
    c.insets = JBUI.insets(2, 0, 0, 10)
    row.add(JBLabel(platformIcon(device.platform)), c)
    // Only the info column has weight, so it absorbs the extra width and the button stays at its
    // preferred size.
    c.weightx = 1.0
    c.fill = GridBagConstraints.HORIZONTAL
    c.anchor = GridBagConstraints.WEST
    c.insets = JBUI.emptyInsets()
    row.add(info, c)
    c.weightx = 0.0
    c.fill = GridBagConstraints.NONE
    c.anchor = GridBagConstraints.EAST
    // The revoke button is anchored east, with 12 pixels between it and the info column.
    c.insets = JBUI.insetsLeft(12)
    row.add(revoke, c)
    return row
  }

  override fun disposeUIResources() {
    // Cancelling here stops every collector of the shown panel before the base class disposes the
    // UI.
    statusScope?.cancel("settings page closed")
    statusScope = null
    super.disposeUIResources()
  }

  companion object {
    /**
     * Passed to the base class as this configurable's id.
     */
    const val ID: String = "com.intellij.air.settings.mobileControl"

    /**
     * Set as the name of every device plate.
     */
    const val DEVICE_ROW_NAME: String = "airMobilePairedDevice"

    private val LOG = Logger.getInstance(AirMobileControlConfigurable::class.java)
  }
}
