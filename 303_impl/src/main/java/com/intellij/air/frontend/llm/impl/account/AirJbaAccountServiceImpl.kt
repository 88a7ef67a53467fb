/*
 * Forwards account calls to a platform account obtained from the supplier and keeps one piece of
 * state: an authentication flow. The secondary constructor's supplier asks the application for the
 * service on every call. The state object is created once, from the account current at
 * construction. Token requests that come back AuthRequired call requireAuthentication on that
 * state, which makes currentUser return null.
 */
package com.intellij.air.frontend.llm.impl.account

import com.intellij.air.frontend.llm.impl.jcp.access.AirJbaUser
import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.ApplicationManager
import com.intellij.ui.JBAccountInfoService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

/** Forwards to the application-scoped [AirJbaPlatformAccount]; only [authentication] is stateful. */
class AirJbaAccountServiceImpl internal constructor(
  scope: CoroutineScope,
  private val platformAccount: () -> AirJbaPlatformAccount
) : AirJbaAccountService {
  /** Looks up the platform account as an application service each time it is used. */
  internal constructor(scope: CoroutineScope) : this(scope, {
    val account = AirJbaPlatformAccount::class.java
    ApplicationManager.getApplication().getService(account) ?: throw RuntimeException(
      "Cannot find service ${account.name} (classloader=${account.classLoader}, client=${ClientId.currentOrNull})"
    )
  })

  /**
   * Built once here with the account fetched at construction, unlike the other methods, which
   * fetch it on each call.
   */
  private val authenticationState = AirJbaAuthenticationState(scope, platformAccount())
  override val authentication: StateFlow<AirJbaAuthentication> = authenticationState.state

  /**
   * When the state is Required, no user is returned, even if the platform account would still
   * report one.
   */
  override fun currentUser(): AirJbaUser? =
    if (authentication.value == AirJbaAuthentication.Required) null else platformAccount().currentUser()

  override suspend fun signIn(mode: JBAccountInfoService.LoginMode): JBAccountInfoService.LoginResult? = platformAccount().signIn(mode)

  override suspend fun idToken(): String? = platformAccount().idToken()
  /**
   * The token result is returned unchanged; an AuthRequired result also moves the shared state, so
   * later currentUser calls return null.
   */
  override suspend fun globalAccessToken(audience: String, force: Boolean): AirJbaAccessTokenResult = platformAccount().globalAccessToken(audience, force).alsoOnAuthRequired { authenticationState.requireAuthentication() }
  override suspend fun orgAccessToken(audience: String, workspaceId: String, force: Boolean): AirJbaAccessTokenResult = platformAccount().orgAccessToken(audience, workspaceId, force).alsoOnAuthRequired { authenticationState.requireAuthentication() }
  override suspend fun paymentMethodsUrl(): String? = platformAccount().paymentMethodsUrl()
  override suspend fun accountUrl(): String? = platformAccount().accountUrl()

  override suspend fun recordAgreementAcceptance(documentName: String, version: String): Boolean? =
    platformAccount().recordAgreementAcceptance(documentName, version)
}

/**
 * Returns its receiver unchanged and runs action only when the result is AuthRequired.
 */
private inline fun AirJbaAccessTokenResult.alsoOnAuthRequired(action: () -> Unit): AirJbaAccessTokenResult {
  if (this is AirJbaAccessTokenResult.AuthRequired) action()
  return this
}
