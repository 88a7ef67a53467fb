package com.intellij.air.acp.cloud

import com.intellij.openapi.diagnostic.Logger
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/**
 * Shared constants for the cloud-agent ACP runtime.
 */
object AirCloudRuntime {

  /**
   * Logs under the AirCloudRuntime category, so every class using this shared logger gets one
   * category and level setting.
   */
  val LOG: Logger = Logger.getInstance(AirCloudRuntime::class.java)

  /**
   * The `agent-spawner` role audience.
   */
  const val AGENT_SPAWNER_AUDIENCE: String = "jcp-agent-spawner"

  /**
   * How long to wait for the workspace to be published before giving up.
   */
  val WORKSPACE_PUBLICATION_TIMEOUT: Duration = 15.seconds
}
