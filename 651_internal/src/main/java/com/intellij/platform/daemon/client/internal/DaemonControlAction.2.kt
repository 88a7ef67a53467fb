/*
 * Builds a modeless "Daemon Control Center" dialog that shows the daemon's connection state, its
 * version and PID, its filesystem paths, and buttons to kill it or request its status. The dialog
 * turns the provider's connection-state flow into a StateFlow in its own coroutine scope. A second
 * StateFlow re-queries the status on every Connected state. The Compose UI collects both flows,
 * and the action buttons launch their work in that same scope. Disposing the dialog cancels the
 * scope, which stops the collection and any running actions together.
 */
package com.intellij.platform.daemon.client.internal

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.platform.daemon.client.DaemonProvider
import com.jetbrains.app.daemon.client.DaemonConnectionState
import com.jetbrains.app.daemon.endpoints.system.client.daemonSystemApi
import com.jetbrains.app.daemon.endpoints.system.shared.model.StatusResponse
import com.jetbrains.app.daemon.shared.DaemonPaths
import com.jetbrains.app.daemon.shared.DaemonSocket
import java.awt.Dimension
import javax.swing.JComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.jetbrains.jewel.bridge.compose
import org.jetbrains.jewel.foundation.enableNewSwingCompositing
import org.jetbrains.jewel.foundation.theme.JewelTheme
import org.jetbrains.jewel.ui.component.DefaultButton
import org.jetbrains.jewel.ui.component.SimpleTabContent
import org.jetbrains.jewel.ui.component.TabData
import org.jetbrains.jewel.ui.component.TabStrip
import org.jetbrains.jewel.ui.component.Text
import org.jetbrains.jewel.ui.component.VerticallyScrollableContainer
import org.jetbrains.jewel.ui.theme.defaultTabStyle

class DaemonControlAction : AnAction() {
    /**
     * The background update thread is declared, but no update logic is overridden, so the action
     * is always available.
     */
    override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

    override fun actionPerformed(e: AnActionEvent) {
        // Each invocation builds a new dialog with its own scope, flows and tab selection.
        DaemonControlDialog().show()
    }

    /**
     * The dialog is modeless, so the IDE stays usable while it is open.
     */
    private class DaemonControlDialog : DialogWrapper(null, false, IdeModalityType.MODELESS) {
        /**
         * Declaration order sets the tab order, because the tab strip maps over the enum's
         * entries.
         */
        private enum class DaemonPage(val title: String) {
            StatusAndActions("Status & Actions"),
            Paths("Daemon Paths"),
        }

        /**
         * The SupervisorJob lets one failing child, such as a button action that throws, end
         * without cancelling the state flows or other actions.
         */
        private val cs = CoroutineScope(SupervisorJob())

        /**
         * Collection starts eagerly when the dialog is constructed, before it is shown. Until the
         * provider's flow emits, the value is Disconnected.
         */
        private val daemonConnectionState: StateFlow<DaemonConnectionState> =
            channelFlow { DaemonProvider.createConnectionStateFlow().collect { send(it) } }
                .stateIn(cs, SharingStarted.Eagerly, DaemonConnectionState.Disconnected)

        /**
         * mapLatest cancels a status request still in flight when the connection state changes, so
         * an old reply cannot overwrite a newer state. A failed request becomes null, which the UI
         * shows as "N/A".
         */
        private val daemonStatus: StateFlow<StatusResponse?> =
            daemonConnectionState
                .mapLatest { state ->
                    when (state) {
                        is DaemonConnectionState.Connected -> {
                            val daemon = DaemonProvider.await()
                            runCatching {
                                daemonSystemApi(daemon).status()
                            }.getOrNull()
                        }
                        DaemonConnectionState.Disconnected -> null
                    }
                }
                .stateIn(cs, SharingStarted.Eagerly, null)

        /**
         * The paths are resolved once, on the first render of the Paths tab, and stay fixed for
         * the life of the dialog.
         */
        private val daemonPathEntries: List<Pair<String, String>> by lazy {
            listOf(
                "Executable" to DaemonPaths.getCurrentDaemonExecutable().toString(),
                "Logs" to DaemonPaths.logDirectory.toString(),
                "Bundle" to DaemonPaths.bundlesDirectory.toString(),
                "Data" to DaemonPaths.dataDirectory.toString(),
                "Cache" to DaemonPaths.cacheDirectory.toString(),
                "Socket" to DaemonSocket.getSocketPath(),
            )
        }

        /**
         * init() is what builds the panel, so it runs after the flows above have been initialized
         * and the title has been set.
         */
        init {
            title = "Daemon Control Center"
            init()
        }

        /**
         * Without this cancel, the eager collectors and any launched actions would keep running
         * after the dialog closes.
         */
        override fun dispose() {
            cs.cancel()
            super.dispose()
        }

        override fun createCenterPanel(): JComponent {
            // Swing compositing is switched on before the Compose panel is created.
            enableNewSwingCompositing()
            return compose(true, { preferredSize = Dimension(600, 400) }) {
                DaemonControlContent()
            }
        }

        @Composable
        private fun DaemonControlContent() {
            // The selection survives recompositions but not reopening, because each open is a new
            // dialog.
            val selectedPage = remember { mutableStateOf(DaemonPage.StatusAndActions) }
            // Each tab's selected flag is recomputed from selectedPage, so clicking a tab
            // recomposes the strip and the page below it.
            val tabs = DaemonPage.entries.map { page ->
                TabData.Default(
                    selected = page == selectedPage.value,
                    content = { state -> SimpleTabContent(page.title, state) },
                    closable = false,
                    onClick = remember(page.ordinal) { { selectedPage.value = page } }
                )
            }
            Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
                TabStrip(tabs, JewelTheme.defaultTabStyle, Modifier.fillMaxWidth())
                VerticallyScrollableContainer(Modifier.fillMaxSize()) {
                    // The when is exhaustive over the enum, so adding a page without handling it
                    // here fails to compile.
                    when (selectedPage.value) {
                        DaemonPage.StatusAndActions -> DaemonStatusAndActionsPage()
                        DaemonPage.Paths -> DaemonPathsPage()
                    }
                }
            }
        }

        @Composable
        private fun DaemonStatusAndActionsPage() {
            Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
                DaemonConnectionStatus()
                DaemonActions()
            }
        }

        @Composable
        private fun DaemonPathsPage() {
            Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
                daemonPathEntries.forEach { (title, path) ->
                    TextWithTitle(title, path)
                }
            }
        }

        @Composable
        private fun DaemonConnectionStatus() {
            // Collecting here recomposes the summary whenever the connection state changes.
            val connectionState by daemonConnectionState.collectAsState()
            val connectionStatus = when (connectionState) {
                is DaemonConnectionState.Connected -> "Connected"
                is DaemonConnectionState.Disconnected -> "Disconnected"
            }
            val statusResponse by daemonStatus.collectAsState()
            // While the status is missing or its request failed, this line reads, for example,
            // "Status: Connected | Version: N/A | PID: N/A".
            SummaryText(
                "Status" to connectionStatus,
                "Version" to (statusResponse?.version ?: "N/A"),
                "PID" to (statusResponse?.pid?.toString() ?: "N/A")
            )
        }

        @Composable
        private fun DaemonActions() {
            // The list is remembered, so the bound references to this dialog's functions are
            // created once per composition of this function.
            val actions = remember {
                listOf(
                    DaemonAction(
                        "Kill Daemon",
                        ::killDaemon,
                    ),
                    DaemonAction(
                        "Request Status",
                        ::requestStatus,
                    )
                )
            }
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                actions.forEach { action ->
                    key(action.text) {
                        ActionButtonWithStatus(action)
                    }
                }
            }
        }
        
        @Composable
        private fun TextWithTitle(title: String, text: String) {
            Row { Text("$title:", style = TextStyle(fontWeight = FontWeight.Bold)) }
            Row { SelectionContainer { Text(text) } }
        }

        @Composable
        private fun SummaryText(vararg items: Pair<String, String>) {
            // Given ("Status", "Disconnected") and ("PID", "N/A"), this produces "Status:
            // Disconnected | PID: N/A".
            Text(items.joinToString(" | ") { (key, value) -> "$key: $value" })
        }

        @Composable
        private fun ActionButtonWithStatus(action: DaemonAction) {
            // There is one status flow per action, keyed by its label. The button's action writes
            // to it, and the row displays whatever cleanWithDelay derives from it.
            val status = remember(action.text) { MutableStateFlow<String?>(null) }
            val statusProducer = remember(action.text) { status.cleanWithDelay(cs) }
            // The flag disables the button while the action runs, which prevents overlapping runs
            // from repeated clicks.
            val actionInProgress = remember { mutableStateOf(false) }
            val onClick = remember(this, action, status) {{
                cs.launch {
                    // The finally block clears the flag even if the action throws or the scope is
                    // cancelled.
                    actionInProgress.value = true
                    try {
                        action.run(status)
                    } finally {
                        actionInProgress.value = false
                    }
                }
                // launch returns a Job, so an explicit Unit keeps the lambda typed as the () ->
                // Unit that the button expects.
                Unit
            }}
            Row (horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                DefaultButton(onClick, enabled = !actionInProgress.value) {
                    Text(action.text)
                }
                val statusText by statusProducer.collectAsState()
                // A null status shows as empty text.
                Text(statusText ?: "")
            }
        }

        /**
         * run receives the button's status flow, through which the action reports its progress or
         * result.
         */
        private data class DaemonAction(val text: String, val run: suspend (MutableStateFlow<String?>) -> Unit)

        /**
         * Passes runDaemonAction the status flow, a progress message, and a block that waits for
         * the daemon and then kills it.
         */
        private suspend fun killDaemon(status: MutableStateFlow<String?>) = runDaemonAction(status, "Killing daemon...") {
            DaemonProvider.await().kill()
        }

        private suspend fun requestStatus(status: MutableStateFlow<String?>) = runDaemonAction(status, "Requesting status...") {
            // The block's result is the status response rendered with toString().
            daemonSystemApi(DaemonProvider.await()).status().toString()
        }
    }
}
