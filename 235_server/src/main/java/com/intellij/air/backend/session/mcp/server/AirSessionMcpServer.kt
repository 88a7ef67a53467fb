package com.intellij.air.backend.session.mcp.server

import com.intellij.air.backend.session.mcp.api.AirSessionMcpOptions
import com.intellij.air.backend.session.mcp.api.AirSessionMcpServerEndpoint
import com.intellij.air.backend.session.mcp.api.AirSessionMcpToolProvider
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.diagnostic.Logger
import io.modelcontextprotocol.kotlin.sdk.types.JSONRPCError
import io.modelcontextprotocol.kotlin.sdk.types.JSONRPCMessage
import io.modelcontextprotocol.kotlin.sdk.types.RPCError
import io.modelcontextprotocol.kotlin.sdk.types.mcpJson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.ide.BuiltInServerManager

private val LOG = Logger.getInstance(AirSessionMcpServer::class.java)

/** Path, under this IDE's built-in server, where the Air session MCP endpoint is served. */
public const val AIR_SESSION_MCP_PATH: String = "air/session-mcp"

/**
 * Opens a Model Context Protocol (MCP) endpoint for an Air session on the IDE's built-in server and returns its access details.
 *
 * Collects the tools of every [AirSessionMcpToolProvider] extension for the session's [options] and hands them, together with
 * [sessionScope] and [accessToken], to [AirSessionMcpEndpoints].
 */
@ApiStatus.Internal
public suspend fun openAirSessionMcpHttp(
  sessionScope: CoroutineScope,
  accessToken: String,
  options: AirSessionMcpOptions,
): AirSessionMcpServerEndpoint? {
  // Tools are collected once, when the endpoint opens. A provider with no tools adds nothing, and
  // duplicate tools are kept.
  val tools = AirSessionMcpToolProvider.EP_NAME.extensionList.flatMap { it.tools(options) }
  // waitForStart() blocks until the built-in server is up, so it runs on the IO dispatcher rather
  // than the caller's thread.
  val port = withContext(Dispatchers.IO) { BuiltInServerManager.getInstance().waitForStart().port }
  return ApplicationManager.getApplication().serviceAsync<AirSessionMcpEndpoints>()
    .open(sessionScope = sessionScope, accessToken = accessToken, tools = tools, airSessionMcpUrl = airSessionMcpUrl(port))
}

internal fun airSessionMcpUrl(port: Int): String =
  "http://127.0.0.1:${port}/$AIR_SESSION_MCP_PATH"

/**
 * Answers a rejected Air MCP request with status 400 and a JSON-RPC error carrying [code] and [message].
 */
private fun badRequest(code: Int, message: String): AirSessionMcpHttpResponse {
  LOG.debug("Air MCP endpoint rejected a request: $message")
  // The id is null because a rejected request's id may not be known. JSON-RPC uses a null id for
  // such errors.
  val error = JSONRPCError(null, error = RPCError(code, message))
  return AirSessionMcpHttpResponse.Complete(
    statusCode = STATUS_BAD_REQUEST,
    body = mcpJson.encodeToString(JSONRPCMessage.serializer(), error),
  )
}
