/*
 * Extension helpers resolve a configuration's provider by its id and its connection through that
 * provider. They also build the header map sent with requests by merging custom headers with the
 * connection's authentication headers.
 */
@file:JvmName("AirByokAuthDataKt")

package com.intellij.air.frontend.llm.impl.byok

import com.intellij.air.frontend.llm.api.AirByokConfiguration
import com.intellij.air.frontend.llm.api.AirByokConnection
import com.intellij.air.frontend.llm.api.AirByokProvider
import com.intellij.air.frontend.llm.api.AirByokProviders

internal fun AirByokConfiguration.provider(): AirByokProvider? = AirByokProviders.find(providerId)

/**
 * Null when no provider matches the id or the provider yields no connection.
 */
internal fun AirByokConfiguration.connection(): AirByokConnection? = provider()?.connection(this)

internal suspend fun AirByokConfiguration.authenticationHeaders(
  connection: AirByokConnection,
  forceRefresh: Boolean,
): Map<String, String> {
  // Custom headers go in first, so the authentication headers override them.
  return buildMap {
    // If two custom headers share a name, the later one wins because put overwrites.
    for (header in customHeaders) put(header.name, header.value)
    putAll(connection.authentication.headers(forceRefresh))
  }
}
