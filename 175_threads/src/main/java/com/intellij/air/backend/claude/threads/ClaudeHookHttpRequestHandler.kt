/*
 * Claims POST requests under air/claude/hook on the IDE's built-in HTTP server. The token, the
 * delivery meta headers and the body are read on the calling thread. Handling then moves to an IO
 * coroutine in the ClaudeHookAnswers service scope, which passes the request to ClaudeHookBridge
 * and writes the JSON reply on the captured channel.
 */
package com.intellij.air.backend.claude.threads

import com.intellij.air.backend.session.api.parseAgentCliBearerToken
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.logger
import io.netty.buffer.ByteBufInputStream
import io.netty.channel.ChannelHandlerContext
import io.netty.handler.codec.http.FullHttpRequest
import io.netty.handler.codec.http.HttpHeaderNames
import io.netty.handler.codec.http.HttpMethod
import io.netty.handler.codec.http.HttpResponseStatus
import io.netty.handler.codec.http.HttpUtil
import io.netty.handler.codec.http.QueryStringDecoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.jetbrains.ide.HttpRequestHandler
import java.io.ByteArrayInputStream

private val CLAUDE_HOOK_HTTP_LOG = logger<ClaudeHookHttpRequestHandler>()

internal class ClaudeHookHttpRequestHandler : HttpRequestHandler() {
  override fun isSupported(request: FullHttpRequest): Boolean {
    return request.method() == HttpMethod.POST && checkPrefix(request.uri(), "air/claude/hook")
  }

  override fun process(urlDecoder: QueryStringDecoder, request: FullHttpRequest, context: ChannelHandlerContext): Boolean {
    val token = parseAgentCliBearerToken(request.headers().get(HttpHeaderNames.AUTHORIZATION))
    // Delivery meta fields sent by the hook process; each is null when absent or malformed.
    val delivery = ClaudeHookDelivery(eventId = request.headers().get("Air-Hook-Event-Id")?.trim()?.takeIf { it.isNotEmpty() },
                                      firedAt = request.headers().get("Air-Hook-Fired-At")?.trim()?.toLongOrNull(),
                                      droppedCount = request.headers().get("Air-Hook-Dropped")?.trim()?.toLongOrNull()
                                        ?.takeIf { it > 0 })
    // The body is copied into a byte array here, while the request is still in scope, so the
    // coroutine reads its own copy rather than the Netty buffer.
    val body = ByteBufInputStream(request.content()).use { it.readAllBytes() }
    // The channel and keep-alive flag are captured before the launch for the same reason.
    val channel = context.channel()
    val keepAlive = HttpUtil.isKeepAlive(request)
    ApplicationManager.getApplication().service<ClaudeHookAnswers>().coroutineScope.launch(Dispatchers.IO) {
      // The result stays null when handling throws, so sendJsonResponse then gets a 500 status
      // with no result.
      var result: ClaudeHookRequestResult? = null
      val status = try {
        result = ClaudeHookBridge.handleHookRequest(token, ByteArrayInputStream(body), delivery)
        statusOf(result)
      }
      catch (t: Throwable) {
        // Cancellation and other control-flow exceptions propagate instead of being logged and
        // answered with a 500.
        rethrowControlFlowException(t)
        CLAUDE_HOOK_HTTP_LOG.error("Failed to answer a Claude hook", t)
        HttpResponseStatus.INTERNAL_SERVER_ERROR
      }
      sendJsonResponse(channel, keepAlive, status, result)
    }
    // Returning true marks the request as handled even though the reply is sent later from the
    // coroutine.
    return true
  }
}
