/*
 * Creates this file's private logger, keyed to the FrontendLocaleAndRegionListener class.
 */
package com.jetbrains.thinclient.settings

import com.intellij.openapi.diagnostic.Logger

private val logger = Logger.getInstance(FrontendLocaleAndRegionListener::class.java)
