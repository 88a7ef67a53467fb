/*
 * Mints a JetBrains Account access token for the spawner audience and turns every outcome other
 * than a token into one of two exception types. mint gets the account service from the accounts
 * provider, awaits the token future on the IO dispatcher, and maps the sealed result. Exceptions
 * thrown while requesting are routed through failureUnlessCallerCancelled into mintFailure.
 */
package com.intellij.air.backend.mobile

import com.intellij.air.backend.mobile.ahp.AirAhpFailure
import com.intellij.air.backend.mobile.ahp.failureUnlessCallerCancelled
import com.intellij.openapi.diagnostic.Logger
import com.intellij.ui.JBAccountInfoService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.future.await
import kotlinx.coroutines.withContext

/**
 * The default provider looks up the platform service. It is called on every mint, so a null
 * service fails only that call, with an auth-required exception.
 */
internal class AirMobileSpawnerTokenServiceImpl(
  private val accounts: () -> JBAccountInfoService? = { JBAccountInfoService.getInstance() },
) : AirMobileSpawnerTokenService {
  override suspend fun mint(force: Boolean): String {
    val account = accounts() ?: throw AirMobileSpawnerAuthRequiredException("JetBrains Account service is unavailable")
    // Awaiting inside runCatching catches both a throw from starting the request and a future that
    // completes exceptionally.
    val result = runCatching { withContext(Dispatchers.IO) { account.getGlobalAccessToken(AIR_PAIR_AUDIENCE, force).await() } }
      .getOrElse { error -> throw mintFailure(error.failureUnlessCallerCancelled()) }
    return when (result) {
      is JBAccountInfoService.AccessTokenResult.AccessToken -> result.accessToken()
      is JBAccountInfoService.AccessTokenResult.RequestFailed ->
        throw AirMobileSpawnerTokenMintException("minting the spawner token failed: HTTP ${result.httpStatusCode()}: ${result.message()}")
      is JBAccountInfoService.AuthRequired ->
        throw AirMobileSpawnerAuthRequiredException(
          "minting the spawner token requires signing in to JetBrains Account, or the audience is not a switch_audience target of this client",
        )
    }
  }

  private fun mintFailure(failure: AirAhpFailure): AirMobileSpawnerTokenMintException =
    when (failure) {
      is AirAhpFailure.Interrupted ->
        AirMobileSpawnerTokenMintException(
          "minting the spawner token failed: the token request was cancelled (${failure.summary})",
          failure.cause,
        )
      is AirAhpFailure.Thrown -> {
        // Only the Thrown case is logged as an error. Interrupted requests become an exception
        // without a log entry.
        LOG.error("minting the spawner token failed", failure.cause)
        AirMobileSpawnerTokenMintException("minting the spawner token failed: ${failure.summary}", failure.cause)
      }
    }

  private companion object {
    private val LOG = Logger.getInstance(AirMobileSpawnerTokenServiceImpl::class.java)
  }
}
