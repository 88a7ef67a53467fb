@file:JvmName("AirJcpAnalyticsAuthDataKt")

package com.intellij.air.frontend.llm.impl.jcp.transport

import com.intellij.air.frontend.llm.api.AirLlmToken
import com.intellij.air.frontend.llm.impl.support.AirLlmBundle
import io.ktor.http.HttpHeaders
import org.jetbrains.annotations.Nls

/** Fixed user-facing text shared by all auth-data unavailable conditions. */
@Nls
internal fun unavailableMessage(): String =
  AirLlmBundle.message("jetbrains.ai.authorization.is.unavailable")

/** Extracts the raw JWT from the token headers, or null if none is present. */
internal fun AirLlmToken.jwtOrNull(): String? =
  (headers["Grazie-Authenticate-JWT"]
   ?: headers[HttpHeaders.Authorization]?.removePrefix("Bearer "))
    ?.trim()
