/*
 * Lets the user pick, add or edit a stored Laravel Cloud API token, then hands the chosen token
 * and its applications to a callback. showDialog builds a CredentialsSelectionDialog whose add and
 * edit actions open LaravelCloudApiTokenDialog. addCredential saves the new token with its
 * organization slug as metadata, and keeps the applications it fetched so showDialog can skip a
 * second API call when that token is picked. Picking a token other than the one in
 * LaravelCloudSettings writes its uuid, description and slug into settings before the applications
 * are delivered; picking the current token changes nothing and skips the callback.
 */
package com.selvotec.plugin.toolwindow.laravelCloud.ui

import com.intellij.openapi.project.Project
import com.selvotec.plugin.common.credentials.CredentialsStorageAccess
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.common.threading.runInModalBlocking
import com.selvotec.plugin.common.threading.runNetworkCallThenUi
import com.selvotec.plugin.extension.telemetry.LaravelIdeaTelemetry
import com.selvotec.plugin.toolwindow.credentials.CredentialsSelectionDialog
import com.selvotec.plugin.toolwindow.laravelCloud.api.LaravelCloudApiClient
import com.selvotec.plugin.toolwindow.laravelCloud.model.Application
import com.selvotec.plugin.toolwindow.laravelCloud.settings.LaravelCloudSettings
import com.lorlalin.plugin_pack.nullize

class LaravelCloudCredentialsDialog {

    /**
     * Set by addCredential and read later in showDialog on the same instance, so they describe
     * only a token added during this dialog.
     */
    private var lastAddedTokenUuid: String? = null
    private var lastAddedTokenApplications: List<Application>? = null

    private class LaravelCloudCredential(
        override val uuid: String,
        override val description: String,
        val organizationSlug: String?,
    ) : CredentialsSelectionDialog.Item {
        /**
         * The description doubles as the item's text.
         */
        override fun toString() = description
    }

    fun showDialog(
        project: Project,
        callback: (token: String, applications: List<Application>) -> Unit,
    ) {
        val settings = LaravelCloudSettings.getInstance(project)
        val access = LaravelCloudSettings.createTokenAccess()

        val dialog = CredentialsSelectionDialog(
            project = project,
            selectedUuid = settings.state.tokenUuid,
            access = access,
            itemFromUuid = { uuid, description ->
                LaravelCloudCredential(uuid, description, access.getMetadataValue(uuid, "organizationSlug").nullize())
            },
            addOptions = listOf(
                CredentialsSelectionDialog.AddOption(LaravelBundle.get("dialog.laravelCloud.apiToken")) { addCredential(project, access) },
            ),
            onEdit = { item -> editSelectedCredential(item, project, access) },
        )

        // A cancelled selection returns null and leaves settings untouched.
        val (item, token) = dialog.showAndGetItemAndToken() ?: return

        // Re-selecting the current token neither rewrites settings nor calls the callback.
        if (settings.state.tokenUuid == item.uuid) return

        settings.state.tokenUuid = item.uuid
        settings.state.tokenDescription = item.description
        settings.state.organizationSlug = item.organizationSlug

        // If the token was just added, its applications were already fetched - no API call needed
        if (item.uuid == lastAddedTokenUuid) {
            // A missing or empty cached list means the callback is not called at all.
            val apps = lastAddedTokenApplications?.takeIf { it.isNotEmpty() }
            if (apps != null) {
                callback(token, apps)
            }
            return
        }

        // For a token stored earlier, the applications are fetched again. Both the callback and
        // the telemetry event run only when the list is non-empty, and telemetry is recorded only
        // on this path.
        runNetworkCallThenUi({
            LaravelCloudApiClient(token).fetchApplications()
        }) { application ->
            if (application.isNotEmpty()) {
                LaravelIdeaTelemetry.cloudKeyInstalled()
                callback(token, application)
            }
        }
    }

    private fun addCredential(project: Project, access: CredentialsStorageAccess): LaravelCloudCredential? {
        val defaultDescription = project.name
        val result = LaravelCloudApiTokenDialog(project, defaultDescription).showForAdd() ?: return null

        // addToken runs inside a blocking modal task and returns the uuid of the new credential.
        val uuid = runInModalBlocking(project, LaravelBundle.get("job.savingCredentials")) {
            access.addToken(result.description, result.token)
        }
        // Storing the slug as metadata lets itemFromUuid restore it the next time the list is
        // built.
        access.addMetadataValue(uuid, "organizationSlug", result.organizationSlug)

        lastAddedTokenUuid = uuid
        lastAddedTokenApplications = result.applications

        return LaravelCloudCredential(uuid, result.description, result.organizationSlug)
    }

    private fun editSelectedCredential(
        selected: LaravelCloudCredential,
        project: Project,
        access: CredentialsStorageAccess,
    ): LaravelCloudCredential? {
        val newDescription = LaravelCloudApiTokenDialog(project, selected.description, selected.uuid).showForEdit() ?: return null

        access.updateDescription(selected.uuid, newDescription)
        // The existing slug is written again after the description update; a null slug is skipped.
        selected.organizationSlug?.let { access.addMetadataValue(selected.uuid, "organizationSlug", it) }

        return LaravelCloudCredential(selected.uuid, newDescription, selected.organizationSlug)
    }
}
