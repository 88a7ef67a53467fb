/*
 * Obtains a bearer token for the spawner audience, scoped to the current AI workspace. Each call
 * reads the workspace state once: only an available workspace reaches the minter, and other states
 * give a NotStartable result without minting. The default minter asks the account service for an
 * org access token and turns its failures into exceptions. token and refresh differ only in the
 * forceRefresh flag passed through.
 */
package com.intellij.air.backend.mobile

import com.intellij.air.backend.llm.api.AirJcpBackendWorkspaceProvider
import com.intellij.air.shared.llm.AirJcpWorkspaceState
import com.intellij.ui.JBAccountInfoService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.future.await
import kotlinx.coroutines.withContext

// audience the spawner token is minted for
const val AIR_MOBILE_SPAWNER_AUDIENCE = "jcp-agent-spawner"

/**
 * Both dependencies can be passed in; the defaults use the shared workspace provider and
 * mintSpawnerToken.
 */
class AirMobileSpawnerTokenProvider(
  private val workspaceProvider: AirJcpBackendWorkspaceProvider = AirJcpBackendWorkspaceProvider.getInstance(),
  private val tokenMinter: suspend (audience: String, workspaceId: String, forceRefresh: Boolean) -> String = ::mintSpawnerToken,
) {
  suspend fun token(): AirMobileSpawnerTokenResult = mint(forceRefresh = false)

  suspend fun refresh(): AirMobileSpawnerTokenResult = mint(forceRefresh = true)

  private suspend fun mint(forceRefresh: Boolean): AirMobileSpawnerTokenResult {
    // Exceptions from the minter are not caught here and reach the caller of token or refresh.
    return when (val workspace = workspaceProvider.state.value) {
      is AirJcpWorkspaceState.Available ->
        AirMobileSpawnerTokenResult.Token(
          tokenMinter(AIR_MOBILE_SPAWNER_AUDIENCE, workspace.workspaceId, forceRefresh),
        )
      AirJcpWorkspaceState.Pending, AirJcpWorkspaceState.Absent ->
        AirMobileSpawnerTokenResult.NotStartable(reason = "requires JetBrains AI workspace access")
    }
  }
}

// mints an org access token for the audience and workspace through JBAccountInfoService;
// AccessToken yields the bearer, RequestFailed and AuthRequired are turned into exceptions
private suspend fun mintSpawnerToken(audience: String, workspaceId: String, forceRefresh: Boolean): String {
  // A missing account service raises the same exception type as a required sign-in.
  val service = JBAccountInfoService.getInstance()
    ?: throw AirMobileSpawnerAuthRequiredException("JetBrains Account service is unavailable")
  return when (val result = withContext(Dispatchers.IO) {
    // Both the service call and the wait on its future run on the IO dispatcher.
    service.getOrgAccessToken(audience, workspaceId, forceRefresh).await()
  }) {
    is JBAccountInfoService.AccessTokenResult.AccessToken -> result.accessToken
    is JBAccountInfoService.AccessTokenResult.RequestFailed ->
      throw AirMobileSpawnerTokenMintException("minting the spawner token failed: HTTP ${result.httpStatusCode}: ${result.message}")
    is JBAccountInfoService.AuthRequired ->
      throw AirMobileSpawnerAuthRequiredException(
        "minting the spawner token requires signing in to JetBrains Account, or the audience is not a switch_audience target of this client",
      )
  }
}
