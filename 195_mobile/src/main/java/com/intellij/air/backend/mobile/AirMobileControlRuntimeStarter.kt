/*
 * Declares a starter that, given a parent scope, returns a running handle or null.
 */
package com.intellij.air.backend.mobile

import kotlinx.coroutines.CoroutineScope

public interface AirMobileControlRuntimeStarter {
  public fun startIfServing(parentScope: CoroutineScope): AirMobileControlRunning?
}
