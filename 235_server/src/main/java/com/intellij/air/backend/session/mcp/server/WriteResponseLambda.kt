/*
 * Binds a channel and keep-alive flag once, so callers can send a response just by invoking the
 * object.
 */
package com.intellij.air.backend.session.mcp.server

import io.netty.channel.Channel

internal class WriteResponseLambda(
  private val channel: Channel,
  private val keepAlive: Boolean,
) {
  suspend operator fun invoke(response: AirSessionMcpHttpResponse) {
    response.write(channel, keepAlive)
  }
}
