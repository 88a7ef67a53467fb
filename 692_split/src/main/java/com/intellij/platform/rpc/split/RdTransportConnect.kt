package com.intellij.platform.rpc.split

import fleet.rpc.core.Transport

import kotlinx.coroutines.CoroutineScope

/**
 * Runs the given block with the coroutine scope and the transport.
 *
 * @param scope the coroutine scope.
 * @param transport the Transport instance passed to the block.
 * @param body the block of code to be executed in the coroutine scope.
 * @return the result of the block of code execution.
 */
internal suspend fun <T> connect(scope: CoroutineScope, transport: Transport, body: suspend (CoroutineScope, Transport) -> T): T {
  return body(scope, transport)
}
