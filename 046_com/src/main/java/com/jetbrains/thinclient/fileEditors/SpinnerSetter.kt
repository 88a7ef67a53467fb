/*
 * Shows the holder's loading spinner only while tab icons are enabled.
 */
package com.jetbrains.thinclient.fileEditors

internal suspend fun setSpinnerWhenEnabled(holder: ThinClientTabIconHolder) {
    if (ThinClientTabIconHolder.isEnabled()) {
        holder.setLoadingSpinner()
    }
}
