/*
 * Holds a file-private logger whose category comes from the AcpBinaryManager class.
 */
package com.intellij.air.acp.runtime.registry

import com.intellij.openapi.diagnostic.Logger

private val logger = Logger.getInstance(AcpBinaryManager::class.java)
