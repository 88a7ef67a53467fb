package com.intellij.air.frontend.llm.impl.account

import com.intellij.air.frontend.llm.impl.jcp.access.AirJbaUser
import com.intellij.ui.JBAccountInfoService
import kotlinx.coroutines.flow.StateFlow

/**
 * Account operations for the signed-in user. The terms manager calls recordAgreementAcceptance on
 * Dispatchers.IO with the document name and the version as a string.
 */
interface AirJbaAccountService {
  val authentication: StateFlow<AirJbaAuthentication>

  /**
   * Unlike the other operations, this is not suspending, so it can be called outside a coroutine.
   */
  fun currentUser(): AirJbaUser?

  suspend fun signIn(mode: JBAccountInfoService.LoginMode): JBAccountInfoService.LoginResult?

  suspend fun idToken(): String?

  /**
   * Returns the global access token for the current user.
   *
   * @param audience Audience of the requested token.
   * @param force When `true`, forces a token refresh.
   * @return Token result or `null` if the token is unavailable.
   */
  suspend fun globalAccessToken(
    audience: String,
    force: Boolean,
  ): AirJbaAccessTokenResult?

  /**
   * Returns the organizational access token for the specified workspace.
   *
   * @param audience Audience of the requested token.
   * @param workspaceId Workspace identifier.
   * @param force When `true`, forces a token refresh.
   * @return Token result or `null` if the token is unavailable.
   */
  suspend fun orgAccessToken(
    audience: String,
    workspaceId: String,
    force: Boolean,
  ): AirJbaAccessTokenResult?

  suspend fun paymentMethodsUrl(): String?

  suspend fun accountUrl(): String?

  suspend fun recordAgreementAcceptance(
    documentName: String,
    version: String,
  ): Boolean?
}
