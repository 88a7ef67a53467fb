/*
 * Turns a hook request outcome into an HTTP status and a JSON reply written to a Netty channel.
 * statusOf maps each result to a status and logs the two rejections at debug level.
 * sendJsonResponse takes that status together with the result and picks the body: a block decision
 * object for Blocked, and "{}" for every other result or null. It then sends a full HTTP/1.1
 * response with JSON content type and an exact content length.
 */
package com.intellij.air.backend.claude.threads

import com.intellij.air.backend.json.createJsonGenerator
import com.intellij.openapi.diagnostic.logger

import io.netty.buffer.Unpooled
import io.netty.channel.Channel
import io.netty.handler.codec.http.DefaultFullHttpResponse
import io.netty.handler.codec.http.HttpHeaderNames
import io.netty.handler.codec.http.HttpHeaderValues
import io.netty.handler.codec.http.HttpResponseStatus
import io.netty.handler.codec.http.HttpUtil
import io.netty.handler.codec.http.HttpVersion

import java.io.StringWriter

import kotlin.text.Charsets

import org.jetbrains.io.Responses

import tools.jackson.core.json.JsonFactory

private val CLAUDE_HOOK_HTTP_LOG = logger<ClaudeHookHttpRequestHandler>()

private const val AIR_HOOK_EVENT_ID_HEADER = "Air-Hook-Event-Id"
private const val AIR_HOOK_FIRED_AT_HEADER = "Air-Hook-Fired-At"
private const val AIR_HOOK_DROPPED_HEADER = "Air-Hook-Dropped"
/**
 * One shared array serves every empty reply, so nothing may write into it.
 */
private val CLAUDE_HOOK_EMPTY_JSON_RESPONSE_BYTES = "{}".toByteArray(Charsets.UTF_8)

/**
 * Blocked still answers 200 because the block decision travels in the JSON body, not in the
 * status.
 */
internal fun statusOf(result: ClaudeHookRequestResult): HttpResponseStatus = when (result) {
  ClaudeHookRequestResult.Accepted,
  is ClaudeHookRequestResult.Blocked -> HttpResponseStatus.OK
  ClaudeHookRequestResult.Unauthorized -> {
    CLAUDE_HOOK_HTTP_LOG.debug("Rejected unauthorized Claude hook update")
    HttpResponseStatus.UNAUTHORIZED
  }
  ClaudeHookRequestResult.BadRequest -> {
    CLAUDE_HOOK_HTTP_LOG.debug("Rejected malformed Claude hook update")
    HttpResponseStatus.BAD_REQUEST
  }
  ClaudeHookRequestResult.Unavailable -> HttpResponseStatus.SERVICE_UNAVAILABLE
}

internal fun sendJsonResponse(
  channel: Channel,
  keepAlive: Boolean,
  status: HttpResponseStatus,
  result: ClaudeHookRequestResult?,
) {
  // A null result falls through to the empty "{}" body, so callers without an outcome still send
  // valid JSON.
  val body = when (result) {
    is ClaudeHookRequestResult.Blocked -> blockedResponse(result.reason)
    ClaudeHookRequestResult.Accepted,
    ClaudeHookRequestResult.Unauthorized,
    ClaudeHookRequestResult.BadRequest,
    ClaudeHookRequestResult.Unavailable,
    null -> CLAUDE_HOOK_EMPTY_JSON_RESPONSE_BYTES
  }
  val content = Unpooled.wrappedBuffer(body)
  val response = DefaultFullHttpResponse(HttpVersion.HTTP_1_1, status, content)
  response.headers().set(HttpHeaderNames.CONTENT_TYPE, HttpHeaderValues.APPLICATION_JSON)
  // The length is taken from the buffer's readable bytes, for example 2 for "{}".
  HttpUtil.setContentLength(response, content.readableBytes().toLong())
  // Keep-alive is only advertised when requested; otherwise the send call closes the channel after
  // writing.
  if (keepAlive) {
    HttpUtil.setKeepAlive(response, true)
  }
  Responses.send(response, channel, close = !keepAlive)
}

private fun blockedResponse(reason: String): ByteArray {
  val writer = StringWriter()
  // The generator escapes the reason string, and closing it through use flushes output into the
  // writer before toString reads it.
  JsonFactory().createJsonGenerator(writer).use {
    with (it) {
      writeStartObject()
      writeStringProperty("decision", "block")
      writeStringProperty("reason", reason)
      writeEndObject()
    }
  }
  return writer.toString().toByteArray(Charsets.UTF_8)
}
