/*
 * Wraps a DaemonControlDialog as a suspend function over a status flow, so calling it runs the
 * dialog's requestStatus with that flow.
 */
package com.intellij.platform.daemon.client.internal

import com.intellij.platform.daemon.client.internal.DaemonControlAction.DaemonControlDialog
import kotlinx.coroutines.flow.MutableStateFlow

internal class RequestStatusAction(private val receiver: DaemonControlDialog) : suspend (MutableStateFlow<String?>) -> Unit {
  override suspend fun invoke(status: MutableStateFlow<String?>) = receiver.requestStatus(status)
}
