/*
 * Suspends for the holder's getDelayFromRegistry delay, or returns at once when tab icons are
 * disabled.
 */
package com.jetbrains.thinclient.fileEditors

import kotlinx.coroutines.delay

@Suppress("KotlinConstantConditions")
internal suspend fun waitSpinnerDelay(holder: ThinClientTabIconHolder) {
    val disabled = ThinClientTabIconHolder.isDisabled()
    if (disabled) return
    delay(holder.getDelayFromRegistry())
}
