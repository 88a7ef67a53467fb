package com.selvotec.plugin.toolwindow.logViewer.providers.sentry

/**
 * Thrown by [SentryApiClient] when a Sentry API call fails.
 */
open class SentryApiException(message: String) : RuntimeException(message)
