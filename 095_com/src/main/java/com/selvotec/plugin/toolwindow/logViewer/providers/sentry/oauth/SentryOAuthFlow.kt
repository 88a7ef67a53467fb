/*
 * Runs a browser-based OAuth authorization-code flow with PKCE against sentry.io. authorize makes
 * a random verifier and state, registers a callback future for the state, opens the browser and
 * waits up to five minutes for the code to reach the IDE's built-in server. It then exchanges that
 * code for tokens. cancel may be called from another thread: it sets a flag that is checked
 * between steps and cancels the pending future, which awaitCallback turns into a cancellation
 * error. The callback is unregistered in finally on every exit path.
 */
package com.selvotec.plugin.toolwindow.logViewer.providers.sentry.oauth

import com.intellij.ide.BrowserUtil
import com.selvotec.plugin.common.localization.LaravelBundle
import org.jetbrains.ide.BuiltInServerManager
import java.security.MessageDigest
import java.security.SecureRandom
import java.time.Duration
import java.util.Base64
import java.util.concurrent.CancellationException
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicBoolean

class SentryOAuthFlow(
	private val onStatusChanged: (String) -> Unit = { },
) {

	// Set by cancel and never cleared, so after a cancel this instance fails every later authorize
	// call at its first ensureActive check.
	private val cancelled = AtomicBoolean(false)

	// Volatile so that cancel on another thread sees the future that authorize is currently
	// waiting on.
	@Volatile
	private var activeCallback: CompletableFuture<String>? = null

	fun authorize(): SentryOAuthTokenResponse {
		ensureActive()
		val codeVerifier = randomUrlSafeString()
		val state = randomUrlSafeString()
		val callback = SentryOAuthCallbackRegistry.register(state)
		activeCallback = callback
		try {
			val redirectUri = buildRedirectUri()
			ensureActive()
			BrowserUtil.browse(buildAuthorizeUrl(codeVerifier, state, redirectUri))
			onStatusChanged(LaravelBundle["dialog.sentryCredentials.waitingForBrowser"])
			val code = awaitCallback(callback, Duration.ofMinutes(5))
			ensureActive()
			onStatusChanged(LaravelBundle["dialog.sentryCredentials.exchangingCode"])
			// The same redirect URI and the original verifier are sent, so the server can hash the
			// verifier and match it against the challenge from the authorize URL.
			val tokenResponse = SentryOAuthApi.exchangeCode(code, codeVerifier, redirectUri)
			ensureActive()
			return tokenResponse
		} finally {
			// Cleared before unregistering, so a late cancel no longer reaches a finished future;
			// this runs on success, timeout, error and cancellation alike.
			activeCallback = null
			SentryOAuthCallbackRegistry.unregister(state)
		}
	}

	fun cancel() {
		cancelled.set(true)
		activeCallback?.cancel(true)
	}

	private fun buildRedirectUri(): String {
		// waitForStart blocks until the built-in HTTP server is running; its port can differ
		// between runs, so the URI is built each time.
		val port = BuiltInServerManager.getInstance().waitForStart().port
		return "http://localhost:$port/api/laravel_sentry_oauth"
	}

	private fun awaitCallback(callback: CompletableFuture<String>, timeout: Duration): String {
		try {
			return callback.get(timeout.toMillis(), TimeUnit.MILLISECONDS)
		} catch (_: TimeoutException) {
			throw SentryOAuthException(LaravelBundle["toolwindow.logViewer.sentry.oauth.timeout"])
		} catch (error: ExecutionException) {
			// A SentryOAuthException wrapped by the future is rethrown unchanged; any other cause
			// is wrapped with its message, or empty text if it has none.
			throw error.cause as? SentryOAuthException
				?: SentryOAuthException(LaravelBundle["toolwindow.logViewer.sentry.oauth.browserError", error.cause?.message.orEmpty()])
		} catch (_: CancellationException) {
			throw SentryOAuthException(LaravelBundle["toolwindow.logViewer.sentry.oauth.cancelled"])
		} catch (_: InterruptedException) {
			// Restores the interrupt flag so code further up the stack still sees the
			// interruption.
			Thread.currentThread().interrupt()
			throw SentryOAuthException(LaravelBundle["toolwindow.logViewer.sentry.oauth.cancelled"])
		}
	}

	private fun buildAuthorizeUrl(codeVerifier: String, state: String, redirectUri: String): String {
		val params = listOf(
			"client_id" to "YOUR_SENTRY_CLIENT_ID",
			"response_type" to "code",
			"scope" to "org:read project:read event:read",
			"redirect_uri" to redirectUri,
			"state" to state,
			"code_challenge" to computeSentryOAuthChallenge(codeVerifier),
			"code_challenge_method" to "S256",
		)
		return "https://sentry.io/oauth/authorize/?${encodeSentryOAuthParameters(params)}"
	}

	private fun ensureActive() {
		if (cancelled.get()) {
			throw SentryOAuthException(LaravelBundle["toolwindow.logViewer.sentry.oauth.cancelled"])
		}
	}

}

/**
 * 32 random bytes give 43 base64url characters without padding, which fits PKCE's 43 to 128
 * character verifier length.
 */
private fun randomUrlSafeString(): String {
	val bytes = ByteArray(32).also { SecureRandom().nextBytes(it) }
	return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes)
}

// PKCE S256 code challenge for the given verifier
fun computeSentryOAuthChallenge(codeVerifier: String): String {
	// The SHA-256 digest of the ASCII verifier is also encoded as 43 unpadded base64url
	// characters.
	val digest = MessageDigest.getInstance("SHA-256").digest(codeVerifier.toByteArray(Charsets.US_ASCII))
	return Base64.getUrlEncoder().withoutPadding().encodeToString(digest)
}
