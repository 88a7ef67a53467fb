package com.intellij.air.backend.session.mcp.runtime

/** Thrown when the session MCP launch owners are shut down. */
internal class McpLaunchOwnersShutDownException :
  IllegalStateException("The session MCP launch owners are shut down")
