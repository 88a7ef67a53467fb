/*
 * Puts the loading spinner on the holder unless spinners are disabled globally.
 */
package com.jetbrains.thinclient.fileEditors

internal suspend fun ShowLoadingSpinner(holder: ThinClientTabIconHolder) {
  if (ThinClientTabIconHolder.IS_SPINNER_DISABLED) return

  holder.setLoadingSpinner()
}
