/*
 * Lists the Mobile Control settings page only for product modes where airMobileControlListedPage
 * yields a real page. The product mode defaults to the running IDE's own, but a caller can pass
 * another one.
 */
package com.intellij.air.frontend.mobile

import com.intellij.air.shared.mobile.AirMobileControlPage
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.ConfigurableProvider
import com.intellij.platform.ide.productMode.IdeProductMode

/**
 * Lists the Mobile Control page wherever [airMobileControlListedPage] places it.
 */
internal class AirMobileControlConfigurableProvider(
  private val productMode: IdeProductMode = IdeProductMode.getInstance(),
) : ConfigurableProvider() {

  /**
   * Any placement other than Absent counts as listed, which is the same test the open-settings
   * action uses for its visibility.
   */
  override fun canCreateConfigurable(): Boolean = airMobileControlListedPage(productMode) != AirMobileControlPage.Absent

  /**
   * Builds a fresh page each call, with no product-mode check of its own.
   */
  override fun createConfigurable(): Configurable = AirMobileControlConfigurable()
}
