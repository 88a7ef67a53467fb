/*
 * Suspends until the ready connection handle reports its available commands, then returns them.
 */
package com.intellij.air.acp

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.awaitLivePlanCommands(
  ownerService: AcpReadyConnectionHandle,
): AcpAvailableCommandsResult =
  ownerService.awaitAvailableCommands()
