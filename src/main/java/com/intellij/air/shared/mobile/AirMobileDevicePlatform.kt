/*
 * Maps a device's platform name onto a fixed set of known platforms, with UNKNOWN as the fallback.
 */
package com.intellij.air.shared.mobile

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
enum class AirMobileDevicePlatform {
  IOS,
  ANDROID,
  UNKNOWN;

  companion object {
    /**
     * Matching ignores case, so "iOS" gives IOS; null or any other string gives UNKNOWN.
     */
    fun of(platform: String?): AirMobileDevicePlatform =
      when (platform?.lowercase()) {
        "ios" -> IOS
        "android" -> ANDROID
        else -> UNKNOWN
      }
  }
}
