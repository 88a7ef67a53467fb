/*
 * Supplies authorization for LLM requests from the JCP connection: it refreshes the token, keeps
 * it only as an attributable analytics JWT, and then issues the request with it as a bearer token.
 */
package com.intellij.air.frontend.llm.impl.jcp.transport

import com.intellij.air.frontend.llm.api.AirLlmAuthData
import com.intellij.air.frontend.llm.api.AirLlmAuthorizationUnavailableException
import com.intellij.air.frontend.llm.api.AirLlmToken
import com.intellij.air.frontend.llm.api.isAttributableJcpAnalyticsToken
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpConnectionService
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import java.io.IOException

/** Auth data that only accepts attributable JCP analytics tokens. */
internal class AirJcpAnalyticsAuthData(
  private val connection: AirJcpConnectionService,
) : AirLlmAuthData {

  override suspend fun <T> withRetry(
    request: suspend (AirLlmToken) -> HttpStatement,
    consume: suspend (HttpResponse) -> T,
  ): T {
    // A transport failure while refreshing the token is reported as unavailable authorization.
    val token = try {
      connection.refreshToken(null)
    }
    catch (_: IOException) {
      throw AirLlmAuthorizationUnavailableException(unavailableMessage())
    }
    // jwtOrNull prefers the Grazie-Authenticate-JWT header, otherwise the Authorization header
    // without its "Bearer " prefix; a missing or non-attributable JWT gets the same unavailable
    // error.
    val jwt = token.jwtOrNull()
      ?.takeIf(::isAttributableJcpAnalyticsToken)
      ?: throw AirLlmAuthorizationUnavailableException(unavailableMessage())
    // consume handles the response inside execute, so its T result is returned.
    return request(AirLlmToken.bearer(jwt)).execute(consume)
  }
}
