/*
 * Adds or edits a Sentry API token credential with a configurable base URL. For a new credential,
 * OK checks the token in the background: it lists organizations, then their projects. The dialog
 * closes only if at least one project is visible, otherwise the reason is shown. When editing, the
 * token cannot be changed, so OK closes at once. Every change to the base URL field rebuilds a
 * link to the token creation page under that URL. After the dialog is accepted,
 * showAndGetCredential stores the token or renames the entry, and records the base URL as
 * metadata.
 */
package com.selvotec.plugin.toolwindow.logViewer.providers.sentry

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.JBPasswordField
import com.intellij.ui.components.JBTextField
import com.selvotec.plugin.common.credentials.CredentialsStorageAccess
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.common.threading.runInBackgroundThenUi
import com.selvotec.plugin.common.threading.runInModalBlocking
import com.selvotec.plugin.common.ui.PositionAndWidthBasedDialog
import com.selvotec.plugin.extension.telemetry.LaravelIdeaTelemetry
import com.selvotec.plugin.extension.ui.container.createFormContainer
import com.selvotec.plugin.toolwindow.logViewer.settings.SentrySettingsState
import com.lorlalin.plugin_pack.ui.LinkLabel

import java.awt.Dimension

import javax.swing.Action
import javax.swing.JComponent
import javax.swing.event.DocumentEvent
import javax.swing.event.DocumentListener

class SentryTokenDialog(
  private val project: Project,
  private val access: CredentialsStorageAccess,
  private val existingUuid: String? = null,
  defaultDescription: String,
  initialBaseUrl: String
) : PositionAndWidthBasedDialog(project, "log-viewer-sentry-token") {
  private val descriptionField = JBTextField(defaultDescription)
  private val baseUrlField = JBTextField(initialBaseUrl)
  private val apiTokenField = JBPasswordField()
  /**
   * Shows the waiting text when idle and the checking text while a token is being verified. The
   * callback restores the waiting text.
   */
  private val statusField = JBLabel(LaravelBundle.get("dialog.credentials.waitingForToken"))
  /**
   * Text and target are filled in by updateHelpLabel.
   */
  private val getTokenUrl = LinkLabel("", initialBaseUrl)
  private val helpLabel = JBLabel(LaravelBundle.get("dialog.sentryCredentials.neededScopes"))

  init {
    title = LaravelBundle.get(if (isNewCredential()) "dialog.sentryCredentials.addTokenTitle" else "dialog.sentryCredentials.editTokenTitle")
    myOKAction.putValue(Action.NAME, LaravelBundle.get("dialog.sentryCredentials.okText"))
    // The initial URL is used as given, while later edits have trailing slashes removed first.
    updateHelpLabel(initialBaseUrl)
    // All three document events trigger the same refresh, so any edit updates the link.
    baseUrlField.document.addDocumentListener(object : DocumentListener {
      override fun changedUpdate(e: DocumentEvent) = update()
      override fun removeUpdate(e: DocumentEvent) = update()
      override fun insertUpdate(e: DocumentEvent) = update()

      private fun update() {
        updateHelpLabel(baseUrlField.text.trimEnd('/'))
      }
    })
    init()
  }

  fun showAndGetCredential(): SentryCredential? {
    if (!showAndGet()) {
      return null
    }

    val description = descriptionField.text.trim()
    val baseUrl = baseUrlField.text.trim()
    // A new token is saved inside a modal blocking task. When editing, only the description
    // changes, because the token field is not shown.
    val resultUuid = if (existingUuid == null) {
      val token = String(apiTokenField.password)
      runInModalBlocking(project, LaravelBundle.get("job.savingCredentials")) {
        access.addToken(description, token)
      }
    } else {
      access.updateDescription(existingUuid, description)
      existingUuid
    }

    // Saved on both paths, so an edited base URL takes effect without touching the token. It is
    // trimmed of whitespace but not of trailing slashes.
    access.addMetadataValue(resultUuid, "baseUrl", baseUrl, "https://sentry.io")
    return SentryCredential(
      uuid = resultUuid,
      description = description,
      baseUrl = baseUrl,
      isOAuth = false
    )
  }

  override fun createCenterPanel(): JComponent {
    return createFormContainer {
      it.minimumSize = Dimension(600, 0)
    }.apply {
      addField(JBLabel(LaravelBundle.get("common.description")), descriptionField)
      addField(JBLabel(LaravelBundle.get("dialog.sentryCredentials.baseUrl")), baseUrlField)
      addField(
        JBLabel(LaravelBundle.get("dialog.sentryCredentials.apiToken")),
        if (isNewCredential()) apiTokenField else JBLabel(LaravelBundle.get("dialog.credentials.notEditable"))
      )
      addField(JBLabel(LaravelBundle.get("common.status")), statusField)
      addComponent(getTokenUrl)
      addComponent(helpLabel)
    }.panel
  }

  override fun doValidate(): ValidationInfo? {
    return when {
      descriptionField.text.isBlank() -> ValidationInfo(LaravelBundle.get("dialog.credentials.descriptionRequired"), descriptionField)
      else -> null
    }
  }

  /**
   * Editing skips verification because no new token was entered.
   */
  override fun doOKAction() {
    if (!isNewCredential()) {
      super.doOKAction()
      return
    }

    // Field values are read on the UI thread before the background check starts.
    val newBaseUrl = baseUrlField.text.trim()
    val token = String(apiTokenField.password)
    setErrorText(null)
    statusField.text = LaravelBundle.get("dialog.sentryCredentials.checkingToken")

    // Verify the token can see at least one organization with a project before accepting it
    runInBackgroundThenUi(
      project = project,
      operation = {
        runCatching {
          // A new settings object is built for the check, with the URL and token passed through
          // the override arguments.
          val tempConfig = SentrySettingsState()
          val apiClient = SentryApiClient(
            settings = tempConfig,
            overrideBaseUrl = newBaseUrl,
            overrideToken = token
          )
          val orgs = apiClient.fetchOrganizations()
          // A null or empty list becomes a success Result carrying a message, which keeps the
          // dialog open.
          if (orgs.isNullOrEmpty()) {
            return@runCatching LaravelBundle.get("dialog.sentry.noOrganizations")
          }

          // any stops at the first organization with a project. For example, with organizations A
          // (no projects) and B (one project), projects are fetched for A, then B, and the result
          // is null.
          val hasProject = orgs.any { org -> apiClient.fetchProjects(org.slug).firstOrNull() != null }
          if (!hasProject) LaravelBundle.get("dialog.sentry.noProjects") else null
        }
      },
      callback = { result ->
        statusField.text = LaravelBundle.get("dialog.credentials.waitingForToken")
        result.fold(
          onSuccess = { errorMessage ->
            if (errorMessage != null) {
              // Shows the reason and leaves the dialog open for another try.
              setErrorText(errorMessage)
            } else {
              LaravelIdeaTelemetry.sentryKeyInstalled()
              // Calls the base implementation directly, so this override's verification does not
              // run again.
              super.doOKAction()
            }
          },
          onFailure = { error -> setErrorText(error.message ?: LaravelBundle.get("dialog.sentryCredentials.checkFailed")) }
        )
      }
    )
  }

  override fun getPreferredFocusedComponent(): JComponent {
    return if (isNewCredential()) apiTokenField else descriptionField
  }

  private fun isNewCredential(): Boolean {
    return existingUuid == null
  }

  /**
   * Appends the token path to the URL as given, so a URL ending in a slash yields a double slash.
   * The listener trims trailing slashes first.
   */
  private fun updateHelpLabel(baseUrl: String) {
    getTokenUrl.setTextAndLink(
      LaravelBundle.get("dialog.sentryCredentials.createToken", baseUrl),
      "${baseUrl}/settings/account/api/auth-tokens/new-token/"
    )
  }
}
