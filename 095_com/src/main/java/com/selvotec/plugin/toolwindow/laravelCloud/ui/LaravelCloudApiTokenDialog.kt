/*
 * Collects a Laravel Cloud API token and a description in a modal dialog, and for a new token
 * checks it against the API before the dialog may close. A null existingUuid selects add mode,
 * which shows the token field and a status label; any uuid selects edit mode, where only the
 * description can change. Callers block in showForAdd or showForEdit. When OK is pressed,
 * doValidate runs first, then doOKAction fetches applications and the organization slug in the
 * background. The dialog closes only after those are stored in the fields that showForAdd reads.
 */
package com.selvotec.plugin.toolwindow.laravelCloud.ui

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.JBPasswordField
import com.intellij.ui.components.JBTextField
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.common.threading.runInBackgroundThenUi
import com.selvotec.plugin.extension.ui.container.createFormContainer
import com.selvotec.plugin.toolwindow.laravelCloud.api.LaravelCloudApiClient
import com.selvotec.plugin.toolwindow.laravelCloud.model.Application
import com.lorlalin.plugin_pack.nullize
import java.awt.Dimension
import javax.swing.JComponent
import javax.swing.JPanel

class LaravelCloudApiTokenDialog(
    private val project: Project,
    defaultDescription: String,
    private val existingUuid: String? = null,
) : DialogWrapper(project) {

    private val apiTokenField = JBPasswordField()
    private val descriptionField = JBTextField(defaultDescription)
    private val statusField = JBLabel(LaravelBundle.get("dialog.credentials.waitingForToken"))

    /**
     * Set only by a successful fetch in doOKAction, so it stays null in edit mode or after a
     * cancel.
     */
    private var organizationSlug: String? = null
    private var applications: List<Application> = emptyList()

    /**
     * Add mode is chosen when there is no uuid; an existing credential's token can't be replaced
     * here.
     */
    private val isNewToken: Boolean get() = existingUuid == null

    init {
        title = LaravelBundle.get("dialog.laravelCloudApiToken.title")
        init()
    }

    /**
     * Returns null on cancel or when any piece is missing. Because doOKAction closes only with
     * non-empty applications and a slug, OK normally yields a complete Result.
     */
    fun showForAdd(): Result? {
        if (!showAndGet()) return null
        val token = getToken().nullize() ?: return null
        val desc = descriptionField.text.nullize() ?: return null
        if (applications.isEmpty()) return null
        val slug = organizationSlug ?: return null
        return Result(desc, token, applications, slug)
    }

    /**
     * Edit mode reports only the new description; the stored token is never read or changed.
     */
    fun showForEdit(): String? {
        return if (showAndGet()) descriptionField.text.nullize() else null
    }

    override fun createCenterPanel(): JComponent {
        val container = createFormContainer { panel: JPanel ->
            panel.minimumSize = Dimension(600, 0)
        }

        container.addField(
            JBLabel(LaravelBundle.get("common.description")),
            descriptionField,
        )

        // Add mode shows the editable token field, the live status and a hint; edit mode shows a
        // read-only label in place of the token.
        if (isNewToken) {
            container.addField(
                JBLabel(LaravelBundle.get("dialog.laravelCloud.apiToken")),
                apiTokenField,
            )
            container.addField(
                JBLabel(LaravelBundle.get("common.status")),
                statusField,
            )
            container.addComponent(JBLabel(LaravelBundle.get("dialog.laravelCloudApiToken.generateHint")))
        } else {
            container.addField(
                JBLabel(LaravelBundle.get("dialog.laravelCloud.apiToken")),
                JBLabel(LaravelBundle.get("dialog.credentials.notEditable")),
            )
        }

        return container.panel
    }

    override fun getPreferredFocusedComponent(): JComponent = apiTokenField

    /**
     * Runs before doOKAction. The token check applies only in add mode, so edit mode needs just a
     * non-blank description; a token error is reported before a description error.
     */
    override fun doValidate(): ValidationInfo? {
        if (isNewToken && getToken().isBlank()) {
            return ValidationInfo(LaravelBundle.get("dialog.laravelCloudApiToken.tokenRequired"), apiTokenField)
        }
        if (descriptionField.text.isBlank()) {
            return ValidationInfo(LaravelBundle.get("dialog.credentials.descriptionRequired"), descriptionField)
        }
        return null
    }

    /**
     * Edit mode closes at once. Add mode keeps the dialog open while the token is tried in the
     * background, and calls super.doOKAction only from the UI callback on success.
     */
    override fun doOKAction() {
        if (!isNewToken) {
            super.doOKAction()
            return
        }

        // The token is read on the UI thread so the background lambda captures a plain string
        // instead of touching Swing.
        val token = getToken()
        // Clears the error left by a previous failed attempt.
        setErrorText(null)
        statusField.text = LaravelBundle.get("dialog.laravelCloudApiToken.fetching")

        runInBackgroundThenUi(project, {
            // runCatching turns network or parsing exceptions into a failed Result, so the UI
            // callback can show them.
            runCatching {
                val client = LaravelCloudApiClient(token)
                val apps = client.fetchApplications()
                // The slug is requested only after applications arrive; if the first call throws,
                // the second never runs.
                val slug = client.fetchOrganizationSlug()
                apps to slug
            }
        }, { result ->
            statusField.text = LaravelBundle.get("dialog.credentials.waitingForToken")
            // The status label is reset before either branch, so it never stays on the fetching
            // text.
            result.fold(
                onSuccess = { (apps, slug) ->
                    when {
                        // A valid token with no applications is still rejected, and the dialog
                        // stays open with an error.
                        apps.isEmpty() -> {
                            setErrorText(LaravelBundle.get("dialog.laravelCloudApiToken.noApplications"))
                        }
                        slug == null -> {
                            setErrorText(LaravelBundle.get("dialog.laravelCloudApiToken.noOrganizationSlug"))
                        }
                        else -> {
                            applications = apps
                            organizationSlug = slug
                            super.doOKAction()
                        }
                    }
                },
                onFailure = { e ->
                    setErrorText(LaravelBundle.get("dialog.laravelCloudApiToken.fetchFailed", e.message ?: ""))
                },
            )
        })
    }

    /**
     * The password field yields a char array, and a new String is built from it on each call.
     */
    private fun getToken(): String = String(apiTokenField.password)

    class Result(
        val description: String,
        val token: String,
        val applications: List<Application>,
        val organizationSlug: String,
    )
}
