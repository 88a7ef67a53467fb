/*
 * Gson maps the token endpoint's JSON into this; expiresIn is the access token's lifetime in
 * seconds.
 */
package com.selvotec.plugin.toolwindow.logViewer.providers.sentry.oauth

import com.google.gson.annotations.SerializedName

data class SentryOAuthTokenResponse(
	@SerializedName("access_token")
	val accessToken: String,

	@SerializedName("refresh_token")
	val refreshToken: String,

	@SerializedName("expires_in")
	val expiresIn: Long,
)
