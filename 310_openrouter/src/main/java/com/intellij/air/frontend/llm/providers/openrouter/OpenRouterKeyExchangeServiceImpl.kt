/*
 * Trades an OpenRouter authorization code and its PKCE verifier for an API key as an
 * application-level service. One Ktor client is built at construction and reused by each exchange
 * call until dispose closes it; the no-argument constructor uses the Java engine.
 */
package com.intellij.air.frontend.llm.providers.openrouter

import com.intellij.air.shared.core.net.ideProxyAuthorizationPlugin
import com.intellij.openapi.Disposable
import com.intellij.openapi.components.Service
import io.ktor.client.HttpClient
import io.ktor.client.engine.HttpClientEngineFactory
import io.ktor.client.engine.java.Java
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Service(Service.Level.APP)
internal class OpenRouterKeyExchangeServiceImpl(
  engineFactory: HttpClientEngineFactory<*>,
) : OpenRouterKeyExchangeService, Disposable {

  constructor() : this(Java)

  private val client: HttpClient = HttpClient(engineFactory) {
    // Redirects are not followed, so a 3xx reply counts as failure below.
    followRedirects = false
    // Non-2xx statuses do not throw; exchange checks the status and returns null instead.
    expectSuccess = false
    install(ideProxyAuthorizationPlugin)
    install(HttpTimeout) {
      requestTimeoutMillis = 30_000
      connectTimeoutMillis = 10_000
      socketTimeoutMillis = 30_000
    }
  }

  override suspend fun exchange(code: String, verifier: String): String? {
    val response = client.post("https://openrouter.ai/api/v1/auth/keys") {
      contentType(ContentType.Application.Json)
      setBody(buildJsonObject {
        put("code", code)
        put("code_verifier", verifier)
        put("code_challenge_method", "S256")
      }.toString())
    }
    if (!response.status.isSuccess()) return null
    // A body that is not valid JSON, or not a JSON object, throws here rather than returning null.
    val keyElement = Json.parseToJsonElement(response.bodyAsText()).jsonObject["key"]
    val keyPrimitive = keyElement as? JsonPrimitive
    // A missing key, JSON null or a number yields null; only a string passes.
    val key = keyPrimitive?.takeIf { it.isString }?.content
    return key?.takeIf { it.isNotBlank() }
  }

  override fun dispose() {
    client.close()
  }
}
