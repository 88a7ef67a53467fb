package com.intellij.air.shared.mobile

import org.jetbrains.annotations.ApiStatus

/**
 * What the status-bar entry is allowed to show.
 */
@ApiStatus.Internal
sealed interface AirMobileControlFlag {
  /** Whether remote control is on. */
  val isOn: Boolean

  /** Which page the entry opens. */
  val page: AirMobileControlPage

  /** Remote control is off or withheld: there is no page. */
  data object Disabled : AirMobileControlFlag {
    override val isOn: Boolean get() = false
    override val page: AirMobileControlPage get() = AirMobileControlPage.Absent
  }

  /**
   * Remote control is allowed but no JetBrains Account is signed in: the page is the sign-in notice.
   */
  data object WaitsForSignIn : AirMobileControlFlag {
    /**
     * isOn gates remote control itself, while page decides what the entry shows, so this flag is
     * off yet has a page.
     */
    override val isOn: Boolean get() = false
    override val page: AirMobileControlPage get() = AirMobileControlPage.SignInNotice
  }

  /** The full remote control is allowed. */
  data object Enabled : AirMobileControlFlag {
    override val isOn: Boolean get() = true
    override val page: AirMobileControlPage get() = AirMobileControlPage.Full
  }
}
