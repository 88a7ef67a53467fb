package com.selvotec.plugin.toolwindow.logViewer.providers.sentry

/**
 * Sentry rejected the token (401) even after a refresh attempt — re-authorization
 * is required.
 */
class SentryAuthExpiredException(message: String) : SentryApiException(message)
