package com.intellij.air.shared.mobile

import org.jetbrains.annotations.ApiStatus

/**
 * The page the Remote Control entry opens.
 */
@ApiStatus.Internal
sealed interface AirMobileControlPage {
  /** No page. */
  data object Absent : AirMobileControlPage

  /**
   * Shown while no JetBrains Account is signed in.
   */
  data object SignInNotice : AirMobileControlPage

  /** The full remote control page. */
  data object Full : AirMobileControlPage
}
