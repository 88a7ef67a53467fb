/*
 * Exposes this client session's jbaInfoModel as JetBrains Account operations. Each suspend method
 * wraps its arguments in a model params object, awaits the remote call with startSuspending, and
 * converts the reply with fromModel. The companion flag ready gates the class: while it is false,
 * getInstance throws and both property views yield null. issueTrialLicense toggles that flag.
 */
package com.jetbrains.rdserver.jba

import com.intellij.ide.gdpr.Version
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.service
import com.intellij.openapi.components.serviceNotFoundError
import com.intellij.ui.JBAccountInfoService
import com.jetbrains.rd.ide.model.GetLicensesParams
import com.jetbrains.rd.ide.model.IssueTrialLicenseParams
import com.jetbrains.rd.ide.model.LoginParams
import com.jetbrains.rd.ide.model.RecordAgreementAcceptanceParams
import com.jetbrains.rd.ide.model.jbaInfoModel
import com.jetbrains.rd.platform.codeWithMe.jba.fromModel
import com.jetbrains.rd.platform.codeWithMe.jba.toModel
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.map
import com.jetbrains.rdserver.actions.ActionTimestamp
import com.jetbrains.rdserver.core.protocol

class BackendJbaInfoModelHost(private val session: ClientAppSession) {
  /**
   * A getter rather than a stored field, so each access reads the model from the session's current
   * protocol.
   */
  private val jbaInfoModel
    get() = session.protocol.jbaInfoModel

  companion object {
    // Global state flag; flipped after issuing a trial license when no timestamps are present
    var ready = true

    val isReady: Boolean get() = ready

    val isNotReady: Boolean get() = !ready

    /**
     * Once ready is false, callers get the same error as for an unregistered service instead of
     * the session's instance.
     */
    fun getInstance(session: ClientAppSession): BackendJbaInfoModelHost {
      if (!isReady) {
        throw serviceNotFoundError(session, BackendJbaInfoModelHost::class.java)
      }
      return session.service()
    }
  }

  /**
   * Null when not ready, when there is no auth data, or when it carries no user; otherwise the
   * converted model user.
   */
  val userData: IPropertyView<JBAccountInfoService.JBAData?> = jbaInfoModel.jbaAuthData
    .map { authData -> if (isNotReady) null else authData?.jbaUser?.fromModel() }

  val idToken: IPropertyView<String?> = jbaInfoModel.jbaAuthData
    .map { authData -> if (isReady && authData != null) authData.idToken else null }

  suspend fun getServiceConfiguration(): JBAccountInfoService.JbaServiceConfiguration =
    jbaInfoModel.getServiceConfiguration.startSuspending(Unit).fromModel()

  suspend fun performLogin(
    loginMode: JBAccountInfoService.LoginMode,
    authProviderId: String?,
  ): JBAccountInfoService.LoginResult = jbaInfoModel.performLogin.startSuspending(
    LoginParams(
      loginMode.toModel(),
      authProviderId,
    ),
  ).fromModel()

  suspend fun getAvailableLicenses(productCode: String): JBAccountInfoService.LicenseListResult =
    jbaInfoModel.getAvailableLicenses.startSuspending(GetLicensesParams(productCode)).fromModel()

  suspend fun issueTrialLicense(
    productCode: String,
    consentOptions: kotlin.collections.List<String>,
  ): JBAccountInfoService.LicenseListResult {
    // The license result is fetched before the flag changes, so this call still returns it
    // normally.
    val result = jbaInfoModel.issueTrialLicense.startSuspending(IssueTrialLicenseParams(consentOptions, productCode)).fromModel()
    // The update negates the current value rather than setting false, so a second call with no
    // stamps makes ready true again.
    if (ActionTimestamp.getStamps() == null) {
      ready = !isReady
    }
    return result
  }

  suspend fun dryRunIssueTrialLicense(productCode: String): JBAccountInfoService.LicenseListResult =
    jbaInfoModel.issueTrialLicenseDryRun.startSuspending(GetLicensesParams(productCode)).fromModel()

  /**
   * The version goes over the protocol as its toString text.
   */
  suspend fun recordAgreementAcceptance(
    productCode: String,
    documentName: String,
    acceptedVersion: Version,
  ): JBAccountInfoService.AgreementAcceptanceResult =
    jbaInfoModel.recordAgreementAcceptance.startSuspending(
      RecordAgreementAcceptanceParams(
        productCode,
        documentName,
        acceptedVersion.toString(),
      ),
    ).fromModel()
}
