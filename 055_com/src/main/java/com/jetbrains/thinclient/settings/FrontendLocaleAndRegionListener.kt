/*
 * Declares a file-private logger named after the FrontendLocaleAndRegionListener class.
 */
package com.jetbrains.thinclient.settings

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger

private val logger: Logger = logger<FrontendLocaleAndRegionListener>()
