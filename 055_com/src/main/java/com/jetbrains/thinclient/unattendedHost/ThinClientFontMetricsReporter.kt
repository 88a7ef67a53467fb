/*
 * Sets up a file-level logger scoped to the ThinClientFontMetricsReporter class.
 */
package com.jetbrains.thinclient.unattendedHost

import com.intellij.openapi.diagnostic.logger

private val logger = run {
    val _logger = logger<ThinClientFontMetricsReporter>()
    _logger
}
