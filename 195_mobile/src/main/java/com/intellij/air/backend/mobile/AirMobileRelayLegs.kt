package com.intellij.air.backend.mobile

import kotlinx.coroutines.Job

/**
 * The handler's window onto the legs it opened: the goodbyes and the whole-leg
 * teardown, without knowing which protocol each leg carries.
 */
internal interface AirMobileRelayLegs {
  /**
   * Both return jobs, so a caller can await the work finishing.
   */
  fun goodbyes(): List<Job>

  fun closeAll(reason: String): List<Job>
}
