/*
 * Function value that calls providedHostedWriters again on every invocation.
 */
package com.intellij.air.backend.session.mcp.runtime

import com.intellij.air.backend.session.api.SessionMcpHostedWriters

internal val providedHostedWritersRef: () -> SessionMcpHostedWriters = { providedHostedWriters() }
