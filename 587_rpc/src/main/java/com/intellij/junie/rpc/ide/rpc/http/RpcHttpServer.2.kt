/*
 * Configures a Ktor application that serves JSON-RPC over HTTP. A POST body is decoded into a
 * JsonRpcRequest and dispatched through the router that the factory returns on that call. The Ok
 * or Err result is then wrapped in a JsonRpcResponse carrying the request id. Health,
 * service-listing and model-listing GET routes sit alongside, and the RPC and model routes pass an
 * optional header token check first. Every response write is wrapped so that a client which has
 * already disconnected only produces a debug log.
 */
package com.intellij.junie.rpc.ide.rpc.http

import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.junie.rpc.ide.core.llm.ModelRegistry
import com.intellij.junie.rpc.ide.server.rpc.common.JsonRpcError
import com.intellij.junie.rpc.ide.server.rpc.common.JsonRpcRequest
import com.intellij.junie.rpc.ide.server.rpc.common.JsonRpcResponse
import com.intellij.junie.rpc.ide.server.rpc.common.RpcError
import com.intellij.junie.rpc.ide.server.rpc.common.RpcJson
import com.intellij.junie.rpc.ide.server.rpc.common.RpcRouter
import com.intellij.junie.rpc.ide.server.rpc.utils.Result
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.serialization.kotlinx.json.json
import io.ktor.server.application.Application
import io.ktor.server.application.install
import io.ktor.server.plugins.ContentTransformationException
import io.ktor.server.plugins.contentnegotiation.ContentNegotiation
import io.ktor.server.request.header
import io.ktor.server.request.receive
import io.ktor.server.response.respond
import io.ktor.server.routing.RoutingContext
import io.ktor.server.routing.get
import io.ktor.server.routing.post
import io.ktor.server.routing.routing
import org.slf4j.LoggerFactory
import java.io.IOException

private val logger = LoggerFactory.getLogger(RpcHttpServer::class.java)

private fun Application.configureServer(
  routerFactory: () -> RpcRouter,
  authConfig: RpcAuthConfig,
) {
  // Installing JSON content negotiation with RpcJson.instance is what lets receive<JsonRpcRequest>
  // decode bodies and lets respond encode the response objects.
  install(ContentNegotiation) {
    json(RpcJson.instance)
  }
  routing {
    get("/health") { call.respond("OK") }
    get("/services") { call.respond(routerFactory().registeredServices()) }
    // routerFactory is invoked on every call, so each RPC request and each /services listing uses
    // whatever router the factory returns at that moment.
    post("/rpc") { withTokenAuth(authConfig) { handleRpcRequest(routerFactory()) } }
    // Alias for clients preferring canonical JSON-RPC convention.
    post("/jsonrpc") { withTokenAuth(authConfig) { handleRpcRequest(routerFactory()) } }
    get("/models") { withTokenAuth(authConfig) { respondWithModels(null) } }
  }
}

/**
 * With auth disabled, block runs without any header check. Otherwise the Authorization header must
 * equal rpcToken exactly, with no scheme prefix stripped. A missing or different header gets a 401
 * with a null-id JSON-RPC error, and block never runs.
 */
private suspend fun RoutingContext.withTokenAuth(authConfig: RpcAuthConfig, block: suspend RoutingContext.() -> Unit) {
  if (!authConfig.enableAuth) {
    block()
    return
  }
  val providedToken = call.request.header(HttpHeaders.Authorization)
  if (providedToken == null || providedToken != authConfig.rpcToken) {
    ignoreClosedWriteChannel {
      call.respond(
        HttpStatusCode.Unauthorized,
        JsonRpcResponse(id = null, error = JsonRpcError(-32603, "Invalid or missing token"))
      )
    }
    return
  }
  block()
}

/**
 * Uses the provider's registry when one is given. A null provider, as the /models route passes, or
 * a provider that throws yields EverythingAvailable. rethrowControlFlowException lets
 * cancellation-style exceptions escape instead of being logged and replaced.
 */
private suspend fun RoutingContext.respondWithModels(modelsProvider: (suspend () -> ModelRegistry)?) {
  val registry = try {
    modelsProvider?.invoke() ?: ModelRegistry.EverythingAvailable
  } catch (e: Exception) {
    e.rethrowControlFlowException()
    logger.warn("Failed to get available models", e)
    // On error, fall back to everything available.
    ModelRegistry.EverythingAvailable
  }
  ignoreClosedWriteChannel { call.respond(registry) }
}

/**
 * Both success and router errors go out with the default HTTP 200 status and the request id. Only
 * ServiceError failures are logged here.
 */
private suspend fun RoutingContext.handleRpcRequest(router: RpcRouter) {
  try {
    val request = call.receive<JsonRpcRequest>()
    logger.debug("RPC request: method=${request.method}, id=${request.id}")
    val response = when (val result = router.dispatch(request.method, request.params)) {
      is Result.Ok -> JsonRpcResponse(result = result.value, id = request.id)
      is Result.Err -> {
        val error = result.error
        if (error is RpcError.ServiceError) {
          logger.warn("Service error on ${request.method}: ${error.message}")
        }
        JsonRpcResponse(error = JsonRpcError(error.toJsonRpcCode(), error.message), id = request.id)
      }
    }
    ignoreClosedWriteChannel { call.respond(response) }
  }
  catch (e: ContentTransformationException) {
    logger.warn("Invalid JSON-RPC request", e)
    ignoreClosedWriteChannel {
      call.respond(
        HttpStatusCode.BadRequest,
        JsonRpcResponse(error = JsonRpcError(-32700, "Invalid JSON: ${e.message}"))
      )
    }
  }
  catch (e: Exception) {
    e.rethrowControlFlowException()
    logger.error("Error processing RPC request", e)
    ignoreClosedWriteChannel {
      call.respond(
        HttpStatusCode.InternalServerError,
        JsonRpcResponse(error = JsonRpcError(-32603, "Internal error: ${e.message}"))
      )
    }
  }
}

/**
 * Runs [block] writing to the client socket, but swallows an [IOException] if the client has
 * already closed its write channel.
 */
suspend fun ignoreClosedWriteChannel(block: suspend () -> Unit) {
  // Only IOException is swallowed; any other exception from block reaches the caller.
  try {
    block()
  } catch (e: IOException) {
    logger.debug("Client disconnected before the response could be written", e)
  }
}
