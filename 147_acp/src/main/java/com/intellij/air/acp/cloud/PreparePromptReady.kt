/*
 * Runs the reconnect loop inside an ACP request timeout, so waiting for a live attached session is
 * bounded by the runtime's prompt reconnect timeout.
 */
package com.intellij.air.acp.cloud

import com.intellij.air.acp.withAcpRequestTimeout

internal class PreparePromptReady(
  private val runtime: AirCloudSessionRuntime,
  private val initialSession: AirCloudSessionRuntime.AttachedSession,
) {
  suspend operator fun invoke(): AirCloudSessionRuntime.AttachedSession =
    withAcpRequestTimeout(
      "cloud prompt connection",
      runtime.promptReconnectTimeout,
    ) {
      PreparePromptReconnect(
        runtime = runtime,
        initialSession = initialSession,
      ).invoke()
    }
}
