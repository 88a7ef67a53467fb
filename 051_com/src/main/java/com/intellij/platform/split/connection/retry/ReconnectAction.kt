/*
 * Binds fixed start and end values so each invoke repeats the same reconnect call.
 */
package com.intellij.platform.split.connection.retry

internal class ReconnectAction(
  private val manager: ReconnectManager,
  private val start: Long,
  private val end: Long,
) {


  suspend operator fun invoke() {
    manager.reconnect(start, end)
  }


}
