/*
 * Relays account-service requests from one client app session to the remote side over that
 * session's protocol, and converts the replies into JBAccountInfoService types. Each suspend
 * method builds a parameter object, starts the matching call on jbaInfoModel with startSuspending,
 * and converts the answer with fromModel. Two property views derive the user data and the ID token
 * from the model's shared jbaAuthData property.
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
import com.jetbrains.rdserver.core.getProtocol

class BackendJbaInfoModelHost(private val session: ClientAppSession) {
  companion object {
    /**
     * Resolved as a service of the given session, so each host works with that session's protocol.
     */
    fun getInstance(session: ClientAppSession): BackendJbaInfoModelHost = session.service()
  }

  /**
   * Fetched anew on each call instead of being stored in a field.
   */
  private fun getJbaInfoModel(): JbaInfoModel = session.getProtocol().jbaInfoModel

  suspend fun getServiceConfiguration(): JBAccountInfoService.JbaServiceConfiguration =
    getJbaInfoModel().getServiceConfiguration.startSuspending(Unit).fromModel()

  suspend fun performLogin(loginMode: JBAccountInfoService.LoginMode, authProviderId: String?): JBAccountInfoService.LoginResult =
    getJbaInfoModel()
      .performLogin
      .startSuspending(LoginParams(loginMode.toModel(), authProviderId))
      .fromModel()

  suspend fun getAvailableLicenses(productCode: String): JBAccountInfoService.LicenseListResult =
    getJbaInfoModel()
      .getAvailableLicenses
      .startSuspending(GetLicensesParams(productCode))
      .fromModel()

  suspend fun issueTrialLicense(productCode: String, consentOptions: List<String>): JBAccountInfoService.LicenseListResult {
    val result = getJbaInfoModel()
      .issueTrialLicense
      .startSuspending(IssueTrialLicenseParams(consentOptions, productCode))
      .fromModel()

    return result
  }

  /**
   * Reuses GetLicensesParams, so only the product code is sent and no consent options.
   */
  suspend fun dryRunIssueTrialLicense(productCode: String): JBAccountInfoService.LicenseListResult =
    getJbaInfoModel()
      .issueTrialLicenseDryRun
      .startSuspending(GetLicensesParams(productCode))
      .fromModel()

  suspend fun recordAgreementAcceptance(productCode: String, documentName: String,
                                        acceptedVersion: Version): JBAccountInfoService.AgreementAcceptanceResult =
    getJbaInfoModel()
      .recordAgreementAcceptance
      .startSuspending(RecordAgreementAcceptanceParams(productCode, documentName, acceptedVersion.toString()))
      .fromModel()

  /**
   * Built during construction, so the session's protocol is read when the service is created; null
   * auth data, or auth data without a user, both map to null.
   */
  val userData: IPropertyView<JBAccountInfoService.JBAData?> =
    getJbaInfoModel().jbaAuthData.map {
      val jbaUser = it?.jbaUser ?: return@map null
      jbaUser.fromModel()
    }

  /**
   * Null whenever jbaAuthData is null.
   */
  val idToken: IPropertyView<String?> =
    getJbaInfoModel().jbaAuthData.map { it?.idToken }
}
