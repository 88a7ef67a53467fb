/*
 * Decides whether a JWT-shaped token can be attributed to an organization by decoding its payload
 * and checking claims: it needs non-blank org_id, plus org_user_id or sub, and org_type not
 * personal.
 */
package com.intellij.air.frontend.llm.api

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlin.io.encoding.Base64
import org.jetbrains.annotations.ApiStatus

/**
 * Accepts URL-safe Base64 with or without trailing padding.
 */
private val JWT_PAYLOAD_DECODER =
  Base64.UrlSafe.withPadding(Base64.PaddingOption.ABSENT_OPTIONAL)

private const val PERSONAL_ORGANIZATION_TYPE: String = "personal"

@ApiStatus.Internal
fun isAttributableJcpAnalyticsToken(token: String): Boolean {
  // The payload is the second dot-separated segment, so a token without a dot fails.
  val payload = token.split('.').getOrNull(1) ?: return false
  val claims = try {
    Json.parseToJsonElement(JWT_PAYLOAD_DECODER.decode(payload).decodeToString()) as? JsonObject
  }
  catch (_: IllegalArgumentException) {
    null
  } ?: return false
  val organizationType = claims.nonBlankString("org_type")
  claims.nonBlankString("org_id") ?: return false
  claims.nonBlankString("org_user_id") ?: claims.nonBlankString("sub") ?: return false

  // A missing org_type passes, and "Personal" is rejected like "personal".
  return organizationType?.lowercase() != PERSONAL_ORGANIZATION_TYPE
}

private fun JsonObject.nonBlankString(claim: String): String? {
  // Numeric or boolean claims yield null.
  val content = (this[claim] as? JsonPrimitive)?.takeIf { it.isString }?.content
  return content?.takeIf { it.isNotBlank() }
}
