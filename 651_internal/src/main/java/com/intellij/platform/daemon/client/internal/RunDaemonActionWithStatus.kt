package com.intellij.platform.daemon.client.internal

import androidx.compose.runtime.MutableState
import com.intellij.platform.daemon.client.internal.DaemonControlAction.DaemonControlDialog.DaemonAction
import kotlinx.coroutines.flow.MutableStateFlow

internal suspend fun runDaemonActionWithStatus(
  actionInProgress: MutableState<Boolean>,
  action: DaemonAction,
  status: MutableStateFlow<String?>,
) {
  actionInProgress.value = true
  // Failures become an ERROR status instead of propagating, so the flag is always reset.
  runCatching { action.run(status) }.onFailure { status.error(it.messageForStatus()) }
  actionInProgress.value = false
}
