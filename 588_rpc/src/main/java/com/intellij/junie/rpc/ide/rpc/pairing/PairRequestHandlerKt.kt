/*
 * Declares the package-wide logger, named after PairRequestHandler, that the pairing handler
 * writes to.
 */
@file:JvmName("PairRequestHandlerKt")

package com.intellij.junie.rpc.ide.rpc.pairing

import com.intellij.openapi.diagnostic.Logger

internal val LOG: Logger = Logger.getInstance(PairRequestHandler::class.java)
