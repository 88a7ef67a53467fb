/*
 * Function value that calls sessionMcpConfigRoot again on every invocation.
 */
package com.intellij.air.backend.session.mcp.runtime

import java.nio.file.Path

internal val sessionMcpConfigRootRef: () -> Path = ::sessionMcpConfigRoot
