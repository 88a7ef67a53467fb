package com.intellij.air.frontend.llm.impl.account

import com.intellij.air.frontend.llm.impl.jcp.access.AirJbaUser
import com.intellij.ui.JBAccountInfoService
import kotlinx.coroutines.CoroutineScope

/**
 * AirJbaAccountServiceImpl forwards its calls here and keeps its own authentication state on top.
 */
interface AirJbaPlatformAccount {
  /** The current user, or null if there is none. */
  fun currentUser(): AirJbaUser?

  /** Calls [onChange] within [cs] whenever authentication changes. */
  fun subscribeToAuthChanges(cs: CoroutineScope, onChange: () -> Unit)

  suspend fun signIn(mode: JBAccountInfoService.LoginMode): JBAccountInfoService.LoginResult?

  suspend fun idToken(): String?
  suspend fun globalAccessToken(audience: String, force: Boolean): AirJbaAccessTokenResult
  /**
   * Like globalAccessToken, an AuthRequired result here makes the service mark authentication as
   * required.
   */
  suspend fun orgAccessToken(audience: String, workspaceId: String, force: Boolean): AirJbaAccessTokenResult
  suspend fun paymentMethodsUrl(): String?
  suspend fun accountUrl(): String?
  suspend fun jcpUrl(): String?

  /** Records the user's acceptance of [version] of the agreement [documentName]. */
  suspend fun recordAgreementAcceptance(documentName: String, version: String): Boolean?
}
