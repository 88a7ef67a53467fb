/*
 * A stored Sentry credential as shown in the selection list, keeping its uuid, description, base
 * URL and whether it is OAuth.
 */
package com.selvotec.plugin.toolwindow.logViewer.providers.sentry

import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.toolwindow.credentials.CredentialsSelectionDialog

internal data class SentryCredential(
    override val uuid: String,
    override val description: String,
    val baseUrl: String,
    val isOAuth: Boolean
) : CredentialsSelectionDialog.Item {
    override fun toString(): String {
        return if (isOAuth) {
            "$description (${LaravelBundle.get("dialog.sentryCredentials.oauthListSuffix")})"
        } else {
            "$description ($baseUrl)"
        }
    }
}
