/*
 * Enumerates five tool representation kinds, from GENERIC to COMMAND.
 */
package com.intellij.air.acp.models

internal enum class ToolRepresentation {
  GENERIC,
  VIEWED_FILES,
  DIFF,
  MCP,
  COMMAND,
}
