/*
 * Collects a description, runs a Sentry OAuth authorization and saves the result as a stored
 * credential. The authorize button starts a flow on a background thread. The flow's status text
 * reaches the label on the UI thread, and a successful result closes the dialog through
 * doOKAction. oauthAuthFlow is set while a flow runs: validation blocks OK during that time,
 * dispose cancels the flow, and results from a flow that is no longer current are dropped. Once
 * the dialog is accepted, showAndGetCredential stores or updates the credential, tags it as OAuth
 * and returns it with a fixed base URL.
 */
package com.selvotec.plugin.toolwindow.logViewer.providers.sentry

import com.intellij.openapi.application.invokeLater
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.JBTextField
import com.selvotec.plugin.common.credentials.CredentialsStorageAccess
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.common.threading.runInBackgroundThenUi
import com.selvotec.plugin.common.threading.runInModalBlocking
import com.selvotec.plugin.common.ui.PositionAndWidthBasedDialog
import com.selvotec.plugin.extension.telemetry.LaravelIdeaTelemetry
import com.selvotec.plugin.extension.ui.container.createFormContainer
import com.selvotec.plugin.toolwindow.logViewer.providers.sentry.oauth.SentryOAuthCredentials
import com.selvotec.plugin.toolwindow.logViewer.providers.sentry.oauth.SentryOAuthFlow
import com.selvotec.plugin.toolwindow.logViewer.providers.sentry.oauth.SentryOAuthTokenManager

import java.awt.Dimension
import java.time.Instant

import javax.swing.Action
import javax.swing.JButton
import javax.swing.JComponent

class SentryOAuthDialog(
  private val project: Project,
  private val access: CredentialsStorageAccess,
  private val existingUuid: String? = null,
  defaultDescription: String
) : PositionAndWidthBasedDialog(project, "log-viewer-sentry-oauth") {
  private val descriptionField = JBTextField(defaultDescription)
  private val authorizeButton = JButton(
    LaravelBundle.get(if (existingUuid == null) "dialog.sentryCredentials.authorize" else "dialog.sentryCredentials.reauthorize")
  )
  private val statusField = JBLabel("")

  /**
   * Set only after a successful authorization in this dialog. When editing, null means the stored
   * credentials are left as they are.
   */
  private var authorizedCredentials: SentryOAuthCredentials? = null
  /**
   * Non-null only while a flow is running. The callback compares against it by identity to
   * recognise a stale flow.
   */
  private var oauthAuthFlow: SentryOAuthFlow? = null
  /**
   * Message from the last failed attempt, cleared when a new attempt starts. doValidate reads it.
   */
  private var authorizationError: String? = null

  init {
    title = LaravelBundle.get(if (existingUuid == null) "dialog.sentryCredentials.addOAuthTitle" else "dialog.sentryCredentials.editOAuthTitle")
    myOKAction.putValue(Action.NAME, LaravelBundle.get("dialog.sentryCredentials.okText"))
    authorizeButton.addActionListener { startAuthorization() }
    // Builds the dialog, which calls createCenterPanel, so it runs after the fields above exist.
    init()
  }

  fun showAndGetCredential(): SentryCredential? {
    if (!showAndGet()) {
      return null
    }

    val description = descriptionField.text.trim()
    // For a new entry, requireNotNull relies on doValidate having kept OK disabled until
    // credentials were obtained.
    val resultUuid = runInModalBlocking(project, LaravelBundle.get("job.savingCredentials")) {
      if (existingUuid == null) {
        access.addToken(description, requireNotNull(authorizedCredentials).toJson())
      } else {
        access.updateDescription(existingUuid, description)
        // Editing without re-authorizing only renames the entry and keeps the stored token.
        authorizedCredentials?.let {
          SentryOAuthTokenManager.updateCredentials(access, existingUuid, it)
        }
        existingUuid
      }
    }

    // Runs for both new and edited entries, after the blocking save has returned the uuid.
    access.addMetadataValue(resultUuid, "authType", "oauth")
    return SentryCredential(
      uuid = resultUuid,
      description = description,
      baseUrl = "https://sentry.io",
      isOAuth = true
    )
  }

  override fun createCenterPanel(): JComponent {
    return createFormContainer {
      it.minimumSize = Dimension(600, 0)
    }.apply {
      addField(JBLabel(LaravelBundle.get("common.description")), descriptionField)
      addField(null, authorizeButton)
      addField(JBLabel(LaravelBundle.get("common.status")), statusField)
    }.panel
  }

  override fun doValidate(): ValidationInfo? {
    return when {
      // The order of checks decides which message shows. For example, a failed re-authorization
      // while editing still shows its error, but withOKEnabled lets the user save the description
      // and keep the old credentials.
      oauthAuthFlow != null -> ValidationInfo(LaravelBundle.get("dialog.sentryCredentials.authorizationInProgress"))
      descriptionField.text.isBlank() -> ValidationInfo(LaravelBundle.get("dialog.credentials.descriptionRequired"), descriptionField)
      authorizationError != null -> authorizationError!!.let { message ->
        val validationInfo = ValidationInfo(message)
        if (existingUuid != null) validationInfo.withOKEnabled() else validationInfo
      }
      existingUuid == null && authorizedCredentials == null -> ValidationInfo(LaravelBundle.get("dialog.sentryCredentials.authorizationRequired"))
      else -> null
    }
  }

  /**
   * Telemetry fires only when this dialog obtained new credentials, including the automatic close
   * after success.
   */
  override fun doOKAction() {
    if (authorizedCredentials != null) {
      LaravelIdeaTelemetry.sentryKeyInstalled()
    }
    super.doOKAction()
  }

  override fun dispose() {
    // Clearing the field makes any pending status update or result callback from this flow do
    // nothing.
    oauthAuthFlow?.cancel()
    oauthAuthFlow = null
    super.dispose()
  }

  override fun getPreferredFocusedComponent(): JComponent {
    return if (existingUuid == null) authorizeButton else descriptionField
  }

  private fun startAuthorization() {
    authorizationError = null
    setErrorText(null)
    authorizeButton.isEnabled = false

    // The status callback can arrive off the UI thread, so it is posted with invokeLater. The null
    // check drops updates once the flow has finished or the dialog is gone.
    val flow = SentryOAuthFlow { status ->
      invokeLater {
        if (oauthAuthFlow != null) {
          statusField.text = status
        }
      }
    }
    oauthAuthFlow = flow

    // runCatching turns an exception from authorize into a failed Result handled in the callback.
    runInBackgroundThenUi(
      project = project,
      operation = {
        runCatching { flow.authorize() }
      },
      callback = { result ->
        // Ignore results of a flow that was cancelled or replaced meanwhile
        if (oauthAuthFlow !== flow) {
          // The button stays disabled here, since a newer flow, if any, still owns it.
          return@runInBackgroundThenUi
        }

        oauthAuthFlow = null
        authorizeButton.isEnabled = true

        result.fold(
          onSuccess = { response ->
            authorizedCredentials = SentryOAuthCredentials.fromResponse(response, Instant.now())
            authorizeButton.text = LaravelBundle.get("dialog.sentryCredentials.reauthorize")
            statusField.text = LaravelBundle.get("dialog.sentryCredentials.authorized")
            doOKAction()
          },
          onFailure = { error ->
            statusField.text = ""
            authorizationError = error.message ?: LaravelBundle.get("dialog.sentryCredentials.authorizationFailed")
            setErrorText(authorizationError)
          }
        )
      }
    )
  }
}
