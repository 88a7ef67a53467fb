/*
 * Closeable handle on an acquired runtime that holds its endpoint and access token.
 */
package com.intellij.air.backend.session.mcp.api

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AirSessionMcpRuntimeOwner : AutoCloseable {
  val server: AirSessionMcpServerEndpoint
  val accessToken: String

  fun commit(): Boolean
}
