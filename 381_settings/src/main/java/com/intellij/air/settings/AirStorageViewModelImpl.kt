/*
 * Holds the Disk space page state in one MutableStateFlow exposed read-only. Refresh and clear
 * both pass through run, which sets busy by compare-and-set, launches the request in scope, then
 * writes either a fresh snapshot or the failed flag. The init block starts a refresh, so the state
 * is already busy right after construction.
 */
package com.intellij.air.settings

import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.ide.actions.RevealFileAction
import com.intellij.openapi.diagnostic.logger
import com.intellij.platform.ide.productMode.IdeProductMode
import java.nio.file.Path
import java.time.Clock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * api is invoked inside each launched request, not at construction.
 */
class AirStorageViewModelImpl(
  override val scope: CoroutineScope,
  private val api: suspend () -> AirStorageApi = { AirStorageApi.getInstance() },
  private val clock: Clock = Clock.systemDefaultZone(),
  override val canOpenAttachmentFolder: Boolean = !IdeProductMode.isFrontend() && RevealFileAction.isDirectoryOpenSupported(),
) : AirStorageViewModel {
  private val mutableState = MutableStateFlow(AirStorageViewState())

  override val state: StateFlow<AirStorageViewState> = mutableState.asStateFlow()

  init {
    refresh()
  }

  override fun refresh(): Unit = run { api().usage() }

  override fun clearAttachments(): Unit = run { api().clearAttachments() }

  override fun openAttachmentFolder() {
    val folder = state.value.usage?.attachmentFolder ?: return
    if (canOpenAttachmentFolder) RevealFileAction.openDirectory(Path.of(folder))
  }

  /**
   * Runs [request] in [scope] unless an operation is already running, in which case the call is dropped.
   * A successful result replaces the usage and the check time; a failure keeps the previous usage and marks
   * the state as failed.
   */
  private fun run(request: suspend () -> AirStorageUsageDto) {
    val current = mutableState.value
    // The compare-and-set lets only one of two racing calls start a request; the other returns
    // without queuing.
    if (current.busy || !mutableState.compareAndSet(current, current.copy(busy = true))) return
    scope.launch {
      val usage = try {
        request()
      }
      catch (e: Throwable) {
        // Lets cancellation and other control-flow exceptions escape instead of being recorded as
        // a failure.
        rethrowControlFlowException(e)
        LOG.warn("Failed to read the Air disk space", e)
        null
      }
      mutableState.update {
        if (usage == null) {
          it.copy(busy = false, failed = true)
        }
        else {
          // A new state rather than a copy, so failed clears and checkedAtMillis takes the current
          // clock time.
          AirStorageViewState(usage, clock.millis(), busy = false, failed = false)
        }
      }
    }
  }
}

private val LOG = logger<AirStorageViewModelImpl>()
