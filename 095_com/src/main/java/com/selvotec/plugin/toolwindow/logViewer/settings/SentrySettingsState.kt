/*
 * Keeps the Sentry log viewer settings and turns them into a working API client. Plain fields hold
 * the organization, project, period and limit, while the token and base URL are read from a
 * CredentialsStorageAccess for SERVICE_NAME, keyed by credentialsUuid. Credentials whose authType
 * metadata equals AUTH_TYPE_OAUTH go through SentryOAuthTokenManager, and all others are read
 * directly from storage. createApiClient ties these together by loading the base URL, then the
 * token, then attaching a refresher only for OAuth.
 */
package com.selvotec.plugin.toolwindow.logViewer.settings

import com.intellij.openapi.project.Project
import com.selvotec.plugin.common.credentials.CredentialsStorageAccess
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.extension.FixedClass
import com.selvotec.plugin.toolwindow.logViewer.providers.sentry.SentryApiClient
import com.selvotec.plugin.toolwindow.logViewer.providers.sentry.SentryApiException
import com.selvotec.plugin.toolwindow.logViewer.providers.sentry.SentryAuthExpiredException
import com.selvotec.plugin.toolwindow.logViewer.providers.sentry.oauth.SentryOAuthTokenManager
import com.lorlalin.plugin_pack.nullize

/**
 * Persisted Sentry log viewer settings.
 *
 * All configuration (org slug, project ID, period, events limit) is kept here.
 * The API token itself lives in credential storage, referenced by [credentialsUuid].
 */
@FixedClass
class SentrySettingsState {
    var configured: Boolean = false

    var organizationSlug: String = ""
    var projectId: String = ""
    var period: String = "14d"
    var eventsLimit: Int = 100

    /** UUID referencing a shared credential (non-sensitive). Blank = no credential. */
    var credentialsUuid: String = ""
    var credentialsDescription: String = ""
    var credentialsBaseUrl: String = DEFAULT_URL

    /**
     * Returns null when no credential is referenced or the stored token is missing. On the
     * non-OAuth path, ensureCredentialsStored writes the credential back with a description that
     * falls back to the project name when nullize yields null. Base URL metadata is written only
     * when it differs from DEFAULT_URL.
     */
    fun loadToken(project: Project): String? {
        if (credentialsUuid.isBlank()) return null

        // OAuth credentials use the custom token storage via SentryOAuthTokenManager
        val access = createTokenAccess()
        if (isOAuthCredential(access)) {
            return SentryOAuthTokenManager.loadAccessToken(access, credentialsUuid)
        }

        val token = access.loadToken(credentialsUuid) ?: return null
        access.ensureCredentialsStored(
            credentialsUuid,
            credentialsDescription.nullize() ?: project.name,
            if (credentialsBaseUrl != DEFAULT_URL) mapOf(BASE_URL to credentialsBaseUrl) else emptyMap(),
        )
        return token
    }

    fun loadBaseUrl(): String? {
        if (credentialsUuid.isBlank()) return null
        // DEFAULT_URL is passed as the fallback, so a credential stored without base URL metadata
        // resolves to the public Sentry URL.
        return createTokenAccess().getMetadataValue(credentialsUuid, BASE_URL, DEFAULT_URL)
    }

    /**
     * The default arguments let callers that already hold a storage access and uuid check the
     * credential without building a new access.
     */
    fun isOAuthCredential(access: CredentialsStorageAccess = createTokenAccess(), uuid: String = credentialsUuid): Boolean {
        return uuid.isNotBlank() && access.getMetadataValue(uuid, AUTH_TYPE) == AUTH_TYPE_OAUTH
    }

    /**
     * These reset values must match the field initializers above so that a cleared state equals a
     * fresh one.
     */
    fun clear() {
        configured = false
        organizationSlug = ""
        projectId = ""
        period = "14d"
        eventsLimit = 100
        credentialsUuid = ""
        credentialsDescription = ""
        credentialsBaseUrl = DEFAULT_URL
    }

    fun createTokenRefresher(): ((String) -> String)? {
        val access = createTokenAccess()
        // Copying the uuid into the closure binds the refresher to the current credential, so
        // later edits to credentialsUuid do not redirect it.
        val uuid = credentialsUuid
        // Non-OAuth credentials get no refresher, so the client receives null and cannot retry
        // with a new token.
        if (!isOAuthCredential(access, uuid)) return null
        return { failedToken -> SentryOAuthTokenManager.forceRefresh(access, uuid, failedToken) }
    }

    /**
     * Creates an API client using the loaded credentials. Throws if the base URL or token can't be loaded.
     */
    fun createApiClient(project: Project, environments: Set<String> = emptySet()): SentryApiClient {
        // The base URL is checked first, so a blank credentialsUuid surfaces as a base URL error
        // rather than an expired-auth error.
        val baseUrl = loadBaseUrl() ?: throw SentryApiException(LaravelBundle.get("toolwindow.logViewer.sentry.baseUrlNotSet"))
        val token = loadToken(project)
            ?: throw SentryAuthExpiredException(LaravelBundle.get("dialog.sentryConfig.credentialsUnavailable"))

        return SentryApiClient(this, baseUrl, token, environments, createTokenRefresher())
    }

    companion object {
        const val SERVICE_NAME = "SentryLogViewer"

        const val BASE_URL = "baseUrl"
        const val DEFAULT_URL = "https://sentry.io"
        const val AUTH_TYPE = "authType"
        const val AUTH_TYPE_OAUTH = "oauth"

        fun createTokenAccess(): CredentialsStorageAccess = CredentialsStorageAccess(SERVICE_NAME)
    }
}
