/*
 * Predicate that is true only for Attached or Failed, the states RestoreCloudRuntime waits for.
 */
package com.intellij.air.acp.cloud

internal object RestoreSettledCheck : suspend (AirCloudConnectionState) -> Boolean {
  override suspend fun invoke(state: AirCloudConnectionState): Boolean =
    state is AirCloudConnectionState.Attached || state is AirCloudConnectionState.Failed
}
