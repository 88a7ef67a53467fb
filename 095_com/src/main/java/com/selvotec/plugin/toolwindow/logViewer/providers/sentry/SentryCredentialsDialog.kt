/*
 * Lets the user choose, add or edit a stored Sentry credential and records the choice in
 * SentrySettingsState. showDialog builds a CredentialsSelectionDialog whose two add options open
 * an OAuth or a token dialog, and whose edit callback reopens the dialog matching the entry's
 * kind. Each of these paths returns a SentryCredential. The chosen entry's uuid, description and
 * base URL are then copied into the settings.
 */
package com.selvotec.plugin.toolwindow.logViewer.providers.sentry

import com.intellij.openapi.project.Project
import com.selvotec.plugin.common.credentials.CredentialsStorageAccess
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.toolwindow.credentials.CredentialsSelectionDialog
import com.selvotec.plugin.toolwindow.logViewer.settings.SentrySettingsState
import com.lorlalin.plugin_pack.nullize

/**
 * Returns false and leaves the settings unchanged when the chooser yields no item; returns true
 * after copying the selection.
 */
fun SentrySettingsState.showDialog(project: Project): Boolean {
    val access = SentrySettingsState.createTokenAccess()
    val initialUuid = credentialsUuid.nullize()

    fun toCredential(uuid: String, description: String): SentryCredential {
        return SentryCredential(
            uuid = uuid,
            description = description,
            baseUrl = access.getMetadataValue(uuid, "baseUrl", "https://sentry.io"),
            isOAuth = isOAuthCredential(access, uuid)
        )
    }

    // Offered in this order: OAuth first, then token.
    val creationOptions = listOf(
        CredentialsSelectionDialog.AddOption(LaravelBundle.get("dialog.sentryCredentials.authType.oauth")) {
            addOAuthCredential(project, access)
        },
        CredentialsSelectionDialog.AddOption(LaravelBundle.get("dialog.sentryCredentials.authType.token")) {
            addTokenCredential(project, access)
        }
    )

    val receiver = CredentialsSelectionDialog(
        project = project,
        excludeUuid = initialUuid,
        access = access,
        toCredential = ::toCredential,
        creationOptions = creationOptions
    ) { item ->
        editSelectedCredential(item, project, access)
    }

    // Only the item of the returned pair is used; its token is ignored here.
    val selected = receiver.showAndGetItemAndToken()?.first ?: return false

    with(selected) {
        credentialsUuid = this.uuid
        credentialsDescription = this.description
        credentialsBaseUrl = this.baseUrl
    }

    return true
}

private fun addTokenCredential(
    project: Project,
    access: CredentialsStorageAccess
): SentryCredential {
    // A new token credential starts with the project name as description and sentry.io as base
    // URL.
    return SentryTokenDialog(
        project = project,
        access = access,
        credentialDescription = project.name,
        credentialsBaseUrl = "https://sentry.io"
    ).showAndGetCredential()
}

private fun addOAuthCredential(
    project: Project,
    access: CredentialsStorageAccess
): SentryCredential {
    return SentryOAuthDialog(
        project = project,
        access = access,
        credentialDescription = project.name
    ).showAndGetCredential()
}

private fun editSelectedCredential(
    selectedCredential: SentryCredential,
    project: Project,
    access: CredentialsStorageAccess
): SentryCredential {
    // Editing passes the existing uuid and description to the dialog of the same kind; only token
    // edits also carry the stored base URL.
    return if (selectedCredential.isOAuth) {
        SentryOAuthDialog(
            project = project,
            access = access,
            credentialsUuid = selectedCredential.uuid,
            credentialDescription = selectedCredential.description
        ).showAndGetCredential()
    } else {
        SentryTokenDialog(
            project = project,
            access = access,
            credentialsUuid = selectedCredential.uuid,
            credentialDescription = selectedCredential.description,
            credentialsBaseUrl = selectedCredential.baseUrl
        ).showAndGetCredential()
    }
}
