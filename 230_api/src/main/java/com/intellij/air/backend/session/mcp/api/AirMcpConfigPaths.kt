/*
 * Builds the fixed paths of the MCP config and state files, which sit in a .jetbrains/mcp
 * directory under the agent home directory.
 */
package com.intellij.air.backend.session.mcp.api

import com.intellij.air.shared.core.airAgentHomeDirectory

import java.nio.file.Path

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
object AirMcpConfigPaths {
  const val CONFIG_FILE_NAME: String = "mcp.json"
  const val STATE_FILE_NAME: String = "state.json"

  /**
   * The path is recomputed on each call, so it follows whatever airAgentHomeDirectory returns at
   * that moment, and nothing here creates the directory.
   */
  fun directory(): Path {
    return airAgentHomeDirectory()
      .resolve(".jetbrains")
      .resolve("mcp")
  }

  fun configFile(): Path = directory().resolve(CONFIG_FILE_NAME)

  fun stateFile(): Path = directory().resolve(STATE_FILE_NAME)
}
