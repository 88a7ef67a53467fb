/*
 * Delegates to resolveCloudCredentialsForNewRun and returns its credentials unchanged.
 */
package com.intellij.air.acp.cloud

private suspend fun resolveNewRunCloudCredentials(): AirCloudCredentials =
  resolveCloudCredentialsForNewRun()
