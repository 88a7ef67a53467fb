/*
 * Provides the logger that batch item reads use to warn when a key first fails.
 */
package com.intellij.air.backend.mobile.ahp

import com.intellij.openapi.diagnostic.Logger

/**
 * Internal and top-level, so any file in this module can log through it.
 */
internal val LOG: Logger = Logger.getInstance(AirAhpItemReads::class.java)
