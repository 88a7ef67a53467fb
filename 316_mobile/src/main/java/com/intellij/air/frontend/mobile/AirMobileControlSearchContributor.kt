package com.intellij.air.frontend.mobile

import com.intellij.air.shared.mobile.airMobileControlIsAvailable
import com.intellij.ide.ui.search.SearchableOptionContributor
import com.intellij.ide.ui.search.SearchableOptionProcessor
import com.intellij.platform.ide.productMode.IdeProductMode

/**
 * Settings search for Mobile Control. A surface where Mobile Control is not available registers nothing.
 */
internal class AirMobileControlSearchContributor(
  private val productMode: IdeProductMode = IdeProductMode.getInstance(),
  private val offersKeepAwake: Boolean = airMobileOffersKeepAwake(),
) : SearchableOptionContributor() {

  override fun processOptions(processor: SearchableOptionProcessor) {
    // Where Mobile Control is unavailable, nothing is registered, so search never leads to a
    // missing page.
    if (!airMobileControlIsAvailable(productMode)) return
    // Every option is registered under the page's id, with the page's name as its group.
    val page = AirMobileControlBundle.message("settings.mobileControl.name")
    // With Keep Awake offered this loop registers nine texts (four plus five), otherwise four.
    for (title in optionTexts()) {
      // Each text serves as both the option and its hit text, under the same page id the
      // open-settings action uses.
      processor.addOptions(title, null, title, "com.intellij.air.settings.mobileControl", page, true)
    }
  }

  /** Every searchable option text; the Keep Awake ones only where Keep Awake is offered. */
  internal fun optionTexts(): List<String> =
    (if (offersKeepAwake) OPTION_KEYS + KEEP_AWAKE_OPTION_KEYS else OPTION_KEYS).map(AirMobileControlBundle::message)

  private companion object {
    val OPTION_KEYS = listOf(
      "settings.mobileControl.reachability.allowRemoteConnections",
      "settings.mobileControl.status.details",
      "settings.mobileControl.trustedDevices.group",
      "settings.mobileControl.pairingBlocked.allow",
    )

    // The mode labels are included, so searching a mode name such as the external-power one finds
    // the page.
    val KEEP_AWAKE_OPTION_KEYS = listOf(
      "settings.mobileControl.keepAwake",
      "settings.mobileControl.keepAwake.off",
      "settings.mobileControl.keepAwake.always",
      "settings.mobileControl.keepAwake.onExternalPower",
      "settings.mobileControl.keepAwake.comment",
    )
  }
}
