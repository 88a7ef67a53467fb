package com.intellij.air.backend.session.mcp.runtime

import com.intellij.air.backend.session.mcp.api.AirSessionMcpRuntimeOwner
import com.intellij.air.backend.session.mcp.api.AirSessionMcpServerEndpoint

/** [AirSessionMcpRuntimeOwner] backed by a runtime and its commit/release callbacks. */
class AirSessionMcpRuntimeOwnerImpl(
  val runtime: AirSessionMcpRuntime,
  private val commitOwner: () -> Boolean,
  private val releaseOwner: () -> Boolean,
) : AirSessionMcpRuntimeOwner {

  /** The owned endpoint and token of the runtime. */
  val server: AirSessionMcpServerEndpoint get() = runtime.server

  /**
   * Read through the runtime on every access rather than stored in this owner.
   */
  val accessToken: String get() = runtime.accessToken

  /**
   * Returns whatever the commit callback reports.
   */
  override fun commit(): Boolean = commitOwner()

  override fun close() {
    // The callback's Boolean is dropped, so close gives no sign of whether the release took
    // effect.
    releaseOwner()
  }
}
