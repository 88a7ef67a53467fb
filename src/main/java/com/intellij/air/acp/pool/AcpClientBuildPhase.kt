/*
 * Stages of building a client: process start, connection, initialization.
 */
package com.intellij.air.acp.pool

internal enum class AcpClientBuildPhase { PROCESS, CONNECT, INITIALIZE }
