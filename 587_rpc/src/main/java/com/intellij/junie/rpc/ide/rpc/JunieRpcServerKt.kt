/*
 * Declares a file-private logger tagged with the JunieRpcServer class.
 */
package com.intellij.junie.rpc.ide.rpc

import com.intellij.openapi.diagnostic.Logger

private val LOG: Logger = Logger.getInstance(JunieRpcServer::class.java)
