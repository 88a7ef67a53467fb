package com.intellij.air.frontend.llm.impl.proxy

import com.intellij.air.frontend.llm.api.AirLlmAuthorizationUnavailableException
import com.intellij.air.frontend.llm.impl.support.AirLlmBundle
import com.intellij.air.shared.llm.AirLlmProvider
import io.ktor.client.request.headers
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsChannel
import io.ktor.http.ContentType
import io.ktor.http.Headers
import io.ktor.http.HeadersBuilder
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.content.OutgoingContent
import io.ktor.http.contentType
import io.ktor.server.application.ApplicationCall
import io.ktor.server.application.install
import io.ktor.server.cio.CIO
import io.ktor.server.engine.embeddedServer
import io.ktor.server.http.HttpRequestLifecycle
import io.ktor.server.request.httpMethod
import io.ktor.server.request.receiveChannel
import io.ktor.server.request.uri
import io.ktor.server.response.header
import io.ktor.server.response.respond
import io.ktor.server.routing.head
import io.ktor.server.routing.route
import io.ktor.server.routing.routing
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.toByteArray
import java.io.IOException
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope

/**
 * Local proxy server that relays LLM API requests to the provider's upstream API.
 *
 * - Requests are routed by their first path segment to an [AirLlmProxyRoute].
 * - Billing headers are added for non-BYOK providers; the other headers of the incoming request are preserved,
 *   except hop-by-hop ones.
 * - The server listens on `127.0.0.1` at an arbitrary port (see [baseUrl]), and every proxied request
 *   must carry [PROXY_KEY_HEADER] with [secretKey].
 */
class AirLlmProxyServer(
  cs: CoroutineScope,
  private val routes: (pathSegment: String) -> AirLlmProxyRoute?,
  private val grazieAgentHeader: () -> String,
) {
  /**
   * Secret key used in a [PROXY_KEY_HEADER] header to authenticate requests to this specific server.
   */
  val secretKey: String = UUID.randomUUID().toString()

  private val server = cs.embeddedServer(factory = CIO, port = 0, host = "127.0.0.1") {
    installHostValidation(logger)
    // Cancel the call when the client disconnects, so the upstream relay stops too.
    install(HttpRequestLifecycle) { cancelCallOnClose = true }

    routing {
      // HEAD on the root answers without the proxy key, so a liveness check needs no secret.
      head("/") { call.respond(HttpStatusCode.OK) }
      route("/{pathSegment}") {
        handle { proxyRequest(call) }
      }
      // The first route matches a bare "/p"; this one matches deeper paths such as "/p/v1/chat".
      route("/{pathSegment}/{...}") {
        handle { proxyRequest(call) }
      }
    }
  }.start(wait = false)

  suspend fun baseUrl(): String {
    // Port 0 lets the system pick a free port, and this suspends until it is bound. Only one
    // connector is configured.
    val port = server.engine.resolvedConnectors().first().port
    return "http://127.0.0.1:$port"
  }

  fun stop() {
    // This allows a 100 ms grace period and a 500 ms hard timeout for in-flight calls.
    server.stop(100, 500)
  }

  private suspend fun proxyRequest(call: ApplicationCall) {
    try {
      // A missing header reads as null, which never equals the key, so it is rejected with 403.
      if (call.request.headers[PROXY_KEY_HEADER] != secretKey) {
        return call.respond(HttpStatusCode.Forbidden, "Proxy key is missing or incorrect")
      }
      val pathSegment = call.parameters["pathSegment"]
      val route = pathSegment?.let(routes)
                  ?: return call.respond(HttpStatusCode.NotFound, "Unknown provider '$pathSegment'")

      forwardRequest(call, route)
    }
    // Only cancellation propagates; every other failure is reported.
    catch (e: CancellationException) {
      throw e
    }
    catch (e: AirLlmAuthorizationUnavailableException) {
      reportFailure(call, e, HttpStatusCode.Unauthorized, e.userMessage)
    }
    catch (e: IOException) {
      // This catch must stay before the general `Exception` catch, or network failures would be
      // reported as 500.
      reportFailure(call, e, HttpStatusCode.BadGateway, "Cannot reach the upstream API")
    }
    catch (e: Exception) {
      reportFailure(call, e, HttpStatusCode.InternalServerError, "Proxy error")
    }
  }

  /**
   * Logs a failed forwarding and answers the agent — unless the response has already been
   * committed, in which case there is no way to tell the agent: the partial output it received has to do.
   */
  private suspend fun reportFailure(call: ApplicationCall, cause: Throwable, status: HttpStatusCode, message: String) {
    val pathSegment = call.parameters["pathSegment"]
    if (call.response.isCommitted) {
      logger.warn("LLM proxy lost the '$pathSegment' upstream mid-relay; the agent sees a truncated stream", cause)
    }
    else {
      logger.warn("LLM proxy failed to forward to the '$pathSegment' upstream", cause)
      call.respond(status, message)
    }
  }

  private suspend fun forwardRequest(call: ApplicationCall, route: AirLlmProxyRoute) {
    val proxy = route.resolveProxy()
                ?: throw AirLlmAuthorizationUnavailableException(AirLlmBundle.message("jetbrains.ai.authorization.is.unavailable"))
    val targetUrl = buildTargetUrl(proxy.upstreamUrl, route.pathSegment, call.request.uri)
    // The body is bytes so that a [withRetry] attempt can replay it.
    val requestBody = if (call.request.httpMethod in METHODS_WITH_BODY) call.receiveChannel().toByteArray() else null

    // BYOK providers get no billing headers, so the incoming headers are forwarded as they are.
    val billingHeaders = if (route.provider is AirLlmProvider.Byok) emptyMap() else billingHeaders(route.provider, call.request.headers, grazieAgentHeader())
    // Headers that we manually replaced.
    val overwrittenBillingHeaders = billingHeaders.keys.mapTo(mutableSetOf()) { it.lowercase() }

    // All headers except the skipped ones, with billing headers overwriting the incoming values.
    val forwardedHeaders = HeadersBuilder().apply {
      // Names listed in the incoming `Connection` header are skipped too. For example, "close,
      // X-Foo" also drops "x-foo".
      copyHeaders(call.request.headers, skipLowercase = SKIPPED_REQUEST_HEADERS + call.request.headers.connectionOptions()) { name, value ->
        append(name, value)
      }
      // Billing headers are set after the copy so that they replace incoming values of the same
      // name instead of being added next to them.
      billingHeaders.forEach { (name, value) -> set(name, value) }
    }.build()

    // The recorded headers exclude the proxy key and hop-by-hop headers, and they already include
    // the billing values.
    route.recordRequest(call.request.httpMethod, call.request.uri, forwardedHeaders, requestBody)

    // Auth data is chosen from the original incoming headers, not the filtered ones.
    val authData = proxy.authData.forRequest(call.request.headers)
    authData.withRetry(
      { client ->
        client.request(targetUrl) {
          method = call.request.httpMethod
          if (requestBody != null) setBody(ByteReadChannel(requestBody))

          headers {
            copyHeaders(forwardedHeaders, skipLowercase = emptySet()) { name, value ->
              if (name.lowercase() in overwrittenBillingHeaders) set(name, value) else append(name, value)
            }
          }
        }
      },
      { response ->
        copyHeaders(response.headers, skipLowercase = SKIPPED_RESPONSE_HEADERS + HOP_BY_HOP_HEADERS + response.headers.connectionOptions()) { name, value -> call.response.header(name, value) }

        // The upstream body is streamed, not buffered. A failure after this point usually finds
        // the response committed, so it is only logged.
        val body = response.bodyAsChannel()
        call.respond(
          object : OutgoingContent.ReadChannelContent() {
            override val status: HttpStatusCode = response.status
            override val contentType: ContentType? = response.contentType()
            override fun readFrom(): ByteReadChannel = body
          }
        )
      },
    )
  }

  /** Header names listed in `Connection` are hop-by-hop as well. */
  private fun Headers.connectionOptions(): Set<String> =
    getAll("connection").orEmpty().flatMapTo(HashSet()) { value -> value.split(',').map { it.trim().lowercase() } }

  /** Adds all headers from [headers] (except the ones from [skipLowercase]) using [append]. */
  private fun copyHeaders(headers: Headers, skipLowercase: Set<String>, append: (name: String, value: String) -> Unit) {
    headers.forEach { name, values ->
      if (name.lowercase() !in skipLowercase) {
        values.forEach { value -> append(name, value) }
      }
    }
  }

  companion object {
    /** Header carrying [secretKey] on every proxied request. */
    const val PROXY_KEY_HEADER: String = "x-air-proxy-key"

    private val HOP_BY_HOP_HEADERS = setOf(
      "connection",
      "keep-alive",
      "proxy-connection",
      "proxy-authorization",
      "te",
      "trailer",
      "upgrade",
      "http2-settings",
    )

    /**
     * Headers not forwarded upstream: the forwarding request sets its own host and length,
     * and [PROXY_KEY_HEADER] only authenticates the client to this proxy.
     */
    private val SKIPPED_REQUEST_HEADERS = setOf(
      "host",
      "content-length",
      "transfer-encoding",
      PROXY_KEY_HEADER,
    ) + HOP_BY_HOP_HEADERS

    /** Headers that the relayed response content sets itself. */
    private val SKIPPED_RESPONSE_HEADERS = setOf(
      "content-length",
      "transfer-encoding",
      "content-type",
    )
    private val METHODS_WITH_BODY = setOf(HttpMethod.Post, HttpMethod.Put, HttpMethod.Patch)

    internal val QUOTA_EXCEEDED = HttpStatusCode(477, "Quota Exceeded")

    /**
     * Builds an upstream URL from a provider's base URL and the request URI without its `/pathSegment` prefix,
     * so that a proxy URL suffix maps onto the upstream API directly.
     */
    internal fun buildTargetUrl(upstreamUrl: String, pathSegment: String, uri: String): String {
      val upstreamBase = upstreamUrl.removeSuffix("/")
      // Only the leading "/pathSegment" is removed, so the rest of the path and the query string
      // pass through. Example: upstream "base/v1/", segment "p", uri "/p/chat?x=1" gives
      // "base/v1/chat?x=1".
      val suffix = uri.removePrefix("/$pathSegment")
      return upstreamBase + suffix
    }
  }
}
