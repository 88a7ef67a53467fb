/*
 * Singleton function that passes the project fingerprint, then the agent kind id, to
 * rememberCloudAgentOption.
 */
package com.intellij.air.acp.cloud

internal object RememberCloudAgentOption : (String, String) -> Unit {
  override fun invoke(
    projectFingerprint: String,
    agentKindId: String,
  ) {
    rememberCloudAgentOption(projectFingerprint, agentKindId)
  }
}
