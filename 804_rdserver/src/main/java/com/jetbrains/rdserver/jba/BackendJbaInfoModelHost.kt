/*
 * Bridges backend code to the JetBrains Account calls carried by the session's protocol model. Two
 * reactive views derive the signed-in user and the token from the model's auth data property. Each
 * suspend method sends one request built from its arguments, suspends until the reply arrives, and
 * converts the reply into the account service's types.
 */
package com.jetbrains.rdserver.jba

import com.intellij.ide.gdpr.Version
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.service
import com.intellij.ui.JBAccountInfoService
import com.jetbrains.rd.ide.model.GetLicensesParams
import com.jetbrains.rd.ide.model.IssueTrialLicenseParams
import com.jetbrains.rd.ide.model.JbaInfoModel
import com.jetbrains.rd.ide.model.LoginParams
import com.jetbrains.rd.ide.model.RecordAgreementAcceptanceParams
import com.jetbrains.rd.ide.model.jbaInfoModel
import com.jetbrains.rd.platform.codeWithMe.jba.fromModel
import com.jetbrains.rd.platform.codeWithMe.jba.toModel
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.map
import com.jetbrains.rdserver.core.protocol

/**
 * Backend side of the JetBrains Account info model: forwards account requests to the client
 * over the session protocol and exposes the client's auth data.
 */
class BackendJbaInfoModelHost(
  private val session: ClientAppSession,
) {
  companion object {
    /**
     * Resolves the instance registered as a service on this session, so each session gets its own
     * host bound to its own protocol.
     */
    fun getInstance(session: ClientAppSession): BackendJbaInfoModelHost = session.service()
  }

  /**
   * Null both when there is no auth data and when the auth data carries no user; otherwise the
   * model user is converted to the service's account data.
   */
  val userData: IPropertyView<JBAccountInfoService.JBAData?> =
    jbaInfoModel.jbaAuthData.map { jbaAuthData ->
      val jbaUser = jbaAuthData?.jbaUser ?: return@map null
      jbaUser.fromModel()
    }

  val idToken: IPropertyView<String?> =
    jbaInfoModel.jbaAuthData.map { jbaAuthData -> jbaAuthData?.idToken }

  /**
   * Has no backing field, so the views above can read it during construction; each access re-reads
   * the model from the session protocol.
   */
  private val jbaInfoModel: JbaInfoModel
    get() = session.protocol.jbaInfoModel

  suspend fun getServiceConfiguration(): JBAccountInfoService.JbaServiceConfiguration? =
    jbaInfoModel.getServiceConfiguration.startSuspending(Unit).fromModel()

  suspend fun performLogin(loginMode: JBAccountInfoService.LoginMode, authProviderId: String?): JBAccountInfoService.LoginResult? =
    jbaInfoModel.performLogin.startSuspending(LoginParams(loginMode.toModel(), authProviderId)).fromModel()

  suspend fun getAvailableLicenses(productCode: String): JBAccountInfoService.LicenseListResult? =
    jbaInfoModel.getAvailableLicenses.startSuspending(GetLicensesParams(productCode)).fromModel()

  /**
   * The params constructor takes the consent options first, then the product code.
   */
  suspend fun issueTrialLicense(productCode: String, consentOptions: List<String>): JBAccountInfoService.LicenseListResult? =
    jbaInfoModel.issueTrialLicense.startSuspending(IssueTrialLicenseParams(consentOptions, productCode)).fromModel()

  /**
   * Reuses the license-list parameters, so only the product code is sent, with no consent options.
   */
  suspend fun dryRunIssueTrialLicense(productCode: String): JBAccountInfoService.LicenseListResult? =
    jbaInfoModel.issueTrialLicenseDryRun.startSuspending(GetLicensesParams(productCode)).fromModel()

  suspend fun recordAgreementAcceptance(
    productCode: String,
    documentName: String,
    acceptedVersion: Version,
  ): JBAccountInfoService.AgreementAcceptanceResult? {
    // The model carries the accepted version in its string form.
    val acceptedVersionString = acceptedVersion.toString()
    return jbaInfoModel.recordAgreementAcceptance.startSuspending(
      RecordAgreementAcceptanceParams(productCode, documentName, acceptedVersionString)
    ).fromModel()
  }
}
