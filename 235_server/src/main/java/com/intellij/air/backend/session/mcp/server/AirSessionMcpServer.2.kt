/*
 * Exposes a set of tools over MCP through an HTTP endpoint, keeping one transport per client
 * session in a concurrent map keyed by a random session id. A POST carrying an initialize request
 * creates and registers a transport, binds it to the shared protocol server and returns the reply
 * together with the new id. Later POSTs must name that id and are routed to its transport. DELETE
 * removes and closes a transport, and a transport that closes on its own removes itself from the
 * map. Each tool handler runs with a coroutine context element carrying the access token and the
 * calling connection.
 */
package com.intellij.air.backend.session.mcp.server

import com.intellij.air.backend.session.api.AgentLaunchAccessService
import com.intellij.air.backend.session.mcp.api.AirMcpBundle
import com.intellij.air.backend.session.mcp.api.AirSessionMcpCall
import com.intellij.air.backend.session.mcp.api.AirSessionMcpTool
import io.modelcontextprotocol.kotlin.sdk.server.ClientConnection
import io.modelcontextprotocol.kotlin.sdk.server.Server
import io.modelcontextprotocol.kotlin.sdk.server.ServerOptions
import io.modelcontextprotocol.kotlin.sdk.types.CallToolRequest
import io.modelcontextprotocol.kotlin.sdk.types.CallToolResult
import io.modelcontextprotocol.kotlin.sdk.types.Implementation
import io.modelcontextprotocol.kotlin.sdk.types.JSONRPCMessage
import io.modelcontextprotocol.kotlin.sdk.types.JSONRPCRequest
import io.modelcontextprotocol.kotlin.sdk.types.Method
import io.modelcontextprotocol.kotlin.sdk.types.ServerCapabilities
import io.modelcontextprotocol.kotlin.sdk.types.mcpJson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerializationException
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * MCP server for Air agent sessions, served over HTTP with one transport per MCP session.
 * Only the tools capability is advertised.
 */
class AirSessionMcpServer(
  private val accessService: AgentLaunchAccessService,
  private val accessToken: String,
  private val tools: List<AirSessionMcpTool>,
  private val calls: CoroutineScope,
) {
  private val server: Server = createProtocolServer()
  /**
   * Maps session id to transport; entries are added only on initialize and removed by DELETE or by
   * the transport's close callback.
   */
  private val sessions = ConcurrentHashMap<String, AirSessionMcpHttpTransport>()

  init {
    // Construction fails on a repeated tool name: names a, b, a give 2 distinct against 3 tools,
    // so check throws IllegalStateException.
    check(tools.map { it.definition.name }.distinct().size == tools.size) { "Duplicate Air MCP tool names" }
  }

  suspend fun handle(request: AirSessionMcpHttpRequest): AirSessionMcpHttpResponse {
    // Any other method, such as GET, gets 405 with no body.
    return when (request.method) {
      "POST" -> post(request)
      "DELETE" -> delete(request)
      else -> AirSessionMcpHttpResponse.Complete(405)
    }
  }

  suspend fun close() {
    server.close()
  }

  private suspend fun post(request: AirSessionMcpHttpRequest): AirSessionMcpHttpResponse {
    val body = request.body
    // Both kinds of decoding failure map to the JSON-RPC parse error code -32700, using the
    // exception text when there is one.
    val message = try {
      mcpJson.decodeFromString<JSONRPCMessage>(body)
    }
    catch (exception: SerializationException) {
      return badRequest(code = -32700, message = exception.message ?: "Parse error")
    }
    catch (exception: IllegalArgumentException) {
      return badRequest(code = -32700, message = exception.message ?: "Parse error")
    }

    if (message is JSONRPCRequest && message.method == Method.Defined.Initialize.value) {
      val transport = AirSessionMcpHttpTransport(UUID.randomUUID().toString(), calls)
      sessions[transport.sessionId] = transport
      transport.onClose {
        // The two-argument remove deletes the entry only while it still maps to this transport, so
        // a late close callback cannot drop a different transport stored under the same id.
        sessions.remove(transport.sessionId, transport)
      }
      // The transport is registered before the server session is created and before initialize is
      // answered, so the id resolves as soon as the client receives it.
      server.createSession(transport)
      val response = transport.request(message)
      return AirSessionMcpHttpResponse.Complete(
        statusCode = 200,
        sessionId = transport.sessionId,
        body = mcpJson.encodeToString<JSONRPCMessage>(response),
      )
    }

    val sessionId = request.sessionId ?: return badRequest(
      code = -32600,
      message = "The Mcp-Session-Id header is required",
    )
    // An unknown or already deleted id yields 404 without a body.
    val transport = sessions[sessionId] ?: return AirSessionMcpHttpResponse.Complete(404)
    when (message) {
      is JSONRPCRequest -> if (message.method == Method.Defined.ToolsCall.value) {
        // A tools/call is answered as an event stream produced by the transport, while other
        // requests get a single JSON reply.
        return AirSessionMcpHttpResponse.EventStream(sessionId, transport.call(message))
      }
      else {
        val response = transport.request(message)
        return AirSessionMcpHttpResponse.Complete(
          statusCode = 200,
          sessionId = sessionId,
          body = mcpJson.encodeToString<JSONRPCMessage>(response),
        )
      }
      else -> transport.deliver(message)
    }
    // Notifications and responses reach this point after being handed to the transport, and are
    // acknowledged with 202.
    return AirSessionMcpHttpResponse.Complete(202, sessionId = sessionId)
  }

  private suspend fun delete(request: AirSessionMcpHttpRequest): AirSessionMcpHttpResponse {
    val sessionId = request.sessionId ?: return badRequest(
      code = -32600,
      message = "The Mcp-Session-Id header is required",
    )
    // Removing before closing means a concurrent request for this id already gets 404 while the
    // close runs.
    val transport = sessions.remove(sessionId) ?: return AirSessionMcpHttpResponse.Complete(404)
    transport.close()
    return AirSessionMcpHttpResponse.Complete(statusCode = 200, sessionId = sessionId)
  }

  private fun createProtocolServer(): Server {
    val server = Server(
      serverInfo = Implementation("air-session", "1.0"),
      options = ServerOptions(
        capabilities = ServerCapabilities(tools = ServerCapabilities.Tools(listChanged = false)),
        coroutineContext = calls.coroutineContext,
      ),
      instructions = AirMcpBundle.message("server.instructions"),
    )
    tools.forEach { tool ->
      server.addTool(tool.definition) { connection: ClientConnection, request: CallToolRequest ->
        withContext<CallToolResult>(AirSessionMcpCall(accessToken, connection)) {
          tool.invoke(this@AirSessionMcpServer, request)
        }
      }
    }
    return server
  }
}
