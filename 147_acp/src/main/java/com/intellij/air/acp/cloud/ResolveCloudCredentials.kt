/*
 * Singleton suspending function that delegates to resolveCloudCredentials on each call.
 */
package com.intellij.air.acp.cloud

internal object ResolveCloudCredentials : suspend () -> AirCloudCredentials {
  override suspend fun invoke(): AirCloudCredentials = resolveCloudCredentials()
}
