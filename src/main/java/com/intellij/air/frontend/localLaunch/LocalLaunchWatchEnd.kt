/*
 * Groups string constants; TIMEOUT is the only one defined here.
 */
package com.intellij.air.frontend.localLaunch

internal object LocalLaunchWatchEnd {
  const val TIMEOUT: String = "timeout"
}
