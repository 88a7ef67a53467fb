/*
 * Clears the session preferences metadata cache in the caller's own coroutine context, then always
 * returns true.
 */
package com.intellij.air.acp.debug.frontend

import com.intellij.air.frontend.session.preferences.clearAirSessionPreferencesMetadataCache

suspend fun clearSessionPreferencesMetadataCacheAndReturnTrue(): Boolean {
  clearAirSessionPreferencesMetadataCache()
  return true
}
