/*
 * Keeps the stored OAuth credentials for a uuid usable. It reads them as JSON from credential
 * storage, refreshes them with the refresh token when they need it, and writes the new credentials
 * back. All public methods lock on this object, so concurrent callers cannot refresh the same
 * token twice or interleave writes.
 */
package com.selvotec.plugin.toolwindow.logViewer.providers.sentry.oauth

import com.selvotec.plugin.common.credentials.CredentialsStorageAccess
import java.time.Instant

object SentryOAuthTokenManager {

	fun updateCredentials(access: CredentialsStorageAccess, uuid: String, credentials: SentryOAuthCredentials) {
		synchronized(this) {
			access.updateToken(uuid, credentials.toJson())
		}
	}

	fun loadAccessToken(access: CredentialsStorageAccess, uuid: String): String? {
		synchronized(this) {
			val stored = loadStored(access, uuid) ?: return null
			val now = Instant.now()
			if (!stored.needsRefresh(now)) {
				return stored.accessToken
			}

			// If the refresh fails, the old token is still returned until it has actually expired.
			refreshAndStore(access, uuid, stored)?.accessToken?.let { return it }

			return if (stored.isExpired(now)) null else stored.accessToken
		}
	}

	fun forceRefresh(
		access: CredentialsStorageAccess,
		uuid: String,
		failedAccessToken: String,
	): String? {
		synchronized(this) {
			val stored = loadStored(access, uuid) ?: return null
			// A different stored token means another caller has already refreshed, so it is
			// returned without refreshing again.
			if (stored.accessToken != failedAccessToken) {
				return stored.accessToken
			}
			return refreshAndStore(access, uuid, stored)?.accessToken
		}
	}

	private fun loadStored(access: CredentialsStorageAccess, uuid: String): SentryOAuthCredentials? {
		val raw = access.loadToken(uuid) ?: return null
		return SentryOAuthCredentials.fromJson(raw)
	}

	private fun refreshAndStore(
		access: CredentialsStorageAccess,
		uuid: String,
		stored: SentryOAuthCredentials,
	): SentryOAuthCredentials? {
		// Any failure except interruption returns null and leaves the stored credentials
		// unchanged.
		val response = try {
			SentryOAuthApi.refresh(stored.refreshToken)
		} catch (error: InterruptedException) {
			Thread.currentThread().interrupt()
			throw error
		} catch (_: Exception) {
			return null
		}

		val updated = SentryOAuthCredentials.fromResponse(response, Instant.now())
		access.updateToken(uuid, updated.toJson())
		return updated
	}

}
