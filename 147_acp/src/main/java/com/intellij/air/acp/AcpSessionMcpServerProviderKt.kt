/*
 * Holds the shared logger for this package, named after the session MCP server provider.
 */
@file:JvmName("AcpSessionMcpServerProviderKt")

package com.intellij.air.acp

import com.intellij.openapi.diagnostic.logger

internal val LOG = logger<AcpSessionMcpServerProvider>()
