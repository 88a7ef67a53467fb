/*
 * Holds a file-private logger for ThinClientLogProvider and a fingerprint fetch timeout constant.
 */
package com.jetbrains.thinclient.diagnostics

import com.intellij.openapi.diagnostic.Logger

private val LOG = Logger.getInstance(ThinClientLogProvider::class.java)

private const val GET_FINGERPRINTS_TIMEOUT = 10
