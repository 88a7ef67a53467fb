/*
 * Where a client build failed; toLifecycleFailure maps each to a lifecycle failure.
 */
package com.intellij.air.acp.pool

enum class AcpClientFailure { PROCESS_START, CONNECT, INITIALIZE, OTHER }
