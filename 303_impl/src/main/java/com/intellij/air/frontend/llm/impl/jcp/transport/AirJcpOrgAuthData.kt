package com.intellij.air.frontend.llm.impl.jcp.transport

import com.intellij.air.frontend.llm.api.AirLlmToken
import com.intellij.air.frontend.llm.impl.account.AirJbaAccessTokenResult
import com.intellij.air.frontend.llm.impl.account.AirJbaAccountService
import com.intellij.air.frontend.llm.impl.support.AirLlmRefreshableAuthData

/**
 * [AirLlmRefreshableAuthData] carrying an org access token obtained through
 * [AirJbaAccountService.orgAccessToken] for the given audience and workspace.
 *
 * - [token] asks for the token without forcing a new one;
 * - [refresh] forces a fresh token to be fetched.
 *
 * A failed request or missing authorization is surfaced as [AirJcpOrgTokenException] rather than
 * an empty token.
 */
internal class AirJcpOrgAuthData(
  private val account: AirJbaAccountService,
  private val audience: String,
  private val workspaceId: String,
) : AirLlmRefreshableAuthData() {
  /**
   * Only a forced refresh bypasses whatever cached token the account service holds.
   */
  override suspend fun token(): AirLlmToken = mint(forceRefresh = false)

  /**
   * The rejected token is ignored; every refresh asks for a new org token.
   */
  override suspend fun refresh(rejected: AirLlmToken?): AirLlmToken = mint(forceRefresh = true)

  /**
   * RequestFailed and AuthRequired throw the same exception type with the result message, so
   * callers cannot tell them apart by type.
   */
  private suspend fun mint(forceRefresh: Boolean): AirLlmToken =
    when (val result = account.orgAccessToken(audience, workspaceId, forceRefresh)) {
      is AirJbaAccessTokenResult.AccessToken -> AirLlmToken.bearer(result.accessToken)
      is AirJbaAccessTokenResult.RequestFailed -> throw AirJcpOrgTokenException(
        audience, workspaceId, result.message)
      is AirJbaAccessTokenResult.AuthRequired -> throw AirJcpOrgTokenException(
        audience, workspaceId, result.message)
    }
}
