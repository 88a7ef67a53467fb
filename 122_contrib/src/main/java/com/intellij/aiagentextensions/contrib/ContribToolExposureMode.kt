/*
 * Derives tool exposure from the MCP session invocation-mode override.
 */
package com.intellij.aiagentextensions.contrib

import com.intellij.mcpserver.McpManagedSessionSupport
import com.intellij.mcpserver.McpSessionInvocationMode

internal object ContribToolExposureMode {
  /**
   * True for any override other than VIA_ROUTER; router-only mode is its exact negation.
   */
  fun isDirectExposureEnabled(): Boolean = McpManagedSessionSupport.invocationModeOverride().let {
    it != McpSessionInvocationMode.VIA_ROUTER || it == McpSessionInvocationMode.DIRECT
  }

  fun isRouterOnlyModeEnabled(): Boolean = !isDirectExposureEnabled()
}
