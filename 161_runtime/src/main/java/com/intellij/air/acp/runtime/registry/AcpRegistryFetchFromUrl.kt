/*
 * Fetches the registry, preferring the signed URL over the plain one. It returns null on failure
 * and records on the fetcher whether the failure was a network error or an invalid payload.
 */
package com.intellij.air.acp.runtime.registry

import com.intellij.diagnostic.rethrowControlFlowException
import java.io.IOException

internal suspend fun AcpRegistryFetcher.fetchFromUrl(
  plainUrl: String?,
  signedUrl: String?,
): AcpExternalRegistry? {
  return try {
    when {
      // When both URLs are given, only the signed URL is tried. When neither is given, the result
      // is null and no failure reason is set.
      signedUrl != null -> fetchSignedRegistry(signedUrl)
      plainUrl != null -> fetchPlainRegistry(plainUrl)
      else -> null
    }
  }
  catch (e: IOException) {
    lastRefreshFailureReason = AcpRegistryRefreshFailureReason.NETWORK
    logger.warn("Failed to fetch registry from ${signedUrl ?: plainUrl}: ${e.message}")
    null
  }
  catch (e: Exception) {
    rethrowControlFlowException(e)
    lastRefreshFailureReason = AcpRegistryRefreshFailureReason.INVALID_PAYLOAD
    logger.warn("Failed to parse registry from ${signedUrl ?: plainUrl}", e)
    null
  }
}
