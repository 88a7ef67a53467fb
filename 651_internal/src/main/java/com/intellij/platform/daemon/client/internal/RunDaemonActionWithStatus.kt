package com.intellij.platform.daemon.client.internal

import androidx.compose.runtime.MutableState
import com.intellij.platform.daemon.client.internal.DaemonControlAction.DaemonControlDialog.DaemonAction
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow

internal suspend fun runDaemonActionWithStatus(
  actionInProgress: MutableState<Boolean>,
  action: DaemonAction,
  status: MutableStateFlow<String?>,
) {
  actionInProgress.value = true
  // Failures become an ERROR status instead of propagating; cancellation propagates. The flag is
  // always reset.
  try {
    runCatching { action.run(status) }.onFailure { if (it is CancellationException) throw it else status.error(it.messageForStatus()) }
  }
  finally {
    actionInProgress.value = false
  }
}
