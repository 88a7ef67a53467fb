/*
 * Singleton function that passes the project fingerprint, then the environment id, to
 * rememberCloudEnvironmentConfig.
 */
package com.intellij.air.acp.cloud

internal object RememberCloudEnvironmentConfig : (String, String) -> Unit {
  override fun invoke(
    projectFingerprint: String,
    environmentId: String,
  ) {
    rememberCloudEnvironmentConfig(projectFingerprint, environmentId)
  }
}
