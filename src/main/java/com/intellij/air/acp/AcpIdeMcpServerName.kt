package com.intellij.air.acp

import org.jetbrains.annotations.ApiStatus

/**
 * Name of the IDE MCP server passed to ACP agents.
 */
@ApiStatus.Internal
const val AIR_IDE_MCP_SERVER_NAME: String = "jetbrains_air_ide"
