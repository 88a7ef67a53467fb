/*
 * Compiles to a JVM class named ClientLog holding one file-private logger.
 */
@file:JvmName("ClientLog")

package com.jetbrains.thinclient.connection

import com.intellij.openapi.diagnostic.Logger

/**
 * Logs under ThinClient's class category, not this file's.
 */
private val LOG: Logger = Logger.getInstance(ThinClient::class.java)
