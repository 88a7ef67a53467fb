/*
 * Suspending predicate that is true for every connection state except Connecting, Failed included.
 */
package com.intellij.air.acp.cloud

internal object NotConnectingCheck : suspend (AirCloudConnectionState) -> Boolean {
  override suspend fun invoke(state: AirCloudConnectionState): Boolean = state !is AirCloudConnectionState.Connecting
}
