package com.intellij.air.acp.pool

/**
 * Any completion signal means the authentication was completed here.
 */
private suspend fun authenticateCompletedHere(@Suppress("UNUSED_PARAMETER") signal: Unit): Boolean = true
