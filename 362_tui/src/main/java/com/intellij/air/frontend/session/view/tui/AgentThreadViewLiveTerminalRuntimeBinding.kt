/*
 * Bundles, as one immutable value, everything a live terminal runtime for an agent thread view
 * file needs: the project and file, behavior, writers and notifiers, a clock, retry and dispatch
 * settings, optional surface state and start ticket, the start-store outcome with its
 * acknowledgement callback, and backend access. The backend hooks default to calls on the shared
 * backend API, and callers can pass other functions instead.
 */
package com.intellij.air.frontend.session.view.tui

import com.intellij.air.shared.session.AgentThreadViewSurfaceState
import com.intellij.air.shared.session.AgentThreadViewTerminalStartTicket
import com.intellij.air.shared.session.view.tui.AgentThreadTuiBackendApi
import com.intellij.air.shared.session.view.tui.AgentThreadTuiRecordWorkingDirectoryRequest
import com.intellij.air.shared.session.view.tui.AgentThreadTuiTerminalRestoreContextResult
import com.intellij.air.shared.session.view.tui.AgentThreadTuiThreadRef
import com.intellij.air.thread.view.AgentThreadViewVirtualFile
import com.intellij.openapi.project.Project
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import org.jetbrains.annotations.ApiStatus

/**
 * As a data class, equals and copy cover every property, lambdas included, so two bindings built
 * with different lambda instances compare unequal. The default restore-context and
 * working-directory lambdas look up the backend API instance on each call, not when the binding is
 * built. The defaults also set a 60-second working-directory snapshot interval and a 2-second
 * final flush timeout.
 */
@ApiStatus.Internal
data class AgentThreadViewLiveTerminalRuntimeBinding(
    val project: Project,
    val file: AgentThreadViewVirtualFile,
    val behavior: AgentThreadTuiBehavior,
    val tabSnapshotWriter: AgentThreadViewTabSnapshotWriter,
    val initialMessageBackend: AgentThreadViewInitialMessageBackend,
    val scopedRefreshNotifier: AgentThreadViewScopedRefreshNotifier,
    val currentTimeProvider: () -> Long,
    val pendingScopedRefreshRetryIntervalMs: Long,
    val suppressInitialMessageDispatch: Boolean,
    val surfaceState: AgentThreadViewSurfaceState?,
    val startTicket: AgentThreadViewTerminalStartTicket?,
    val startStoreOutcome: AgentThreadViewLiveTerminalStartStoreOutcome,
    val onStartAcknowledged: (AgentThreadViewTerminalStartTicket) -> Unit,
    val runtimeAuthority: AgentThreadViewLiveTerminalRuntimeAuthority? = null,
    val readTerminalRestoreContext: suspend (AgentThreadTuiThreadRef) -> AgentThreadTuiTerminalRestoreContextResult = { thread ->
        AgentThreadTuiBackendApi.getInstance().readTerminalRestoreContext(thread)
    },
    val writeTerminalWorkingDirectory: suspend (AgentThreadTuiRecordWorkingDirectoryRequest) -> Boolean = { request ->
        AgentThreadTuiBackendApi.getInstance().recordTerminalWorkingDirectory(request)
    },
    val cwdSnapshotInterval: Duration = 60.seconds,
    val finalCwdFlushTimeout: Duration = 2.seconds,
    val terminalDeliveryBackend: AgentThreadViewTerminalDeliveryBackend = ApplicationAgentThreadViewTerminalDeliveryBackend,
)
