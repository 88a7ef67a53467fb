/*
 * Exposes blocking test hooks that drive and inspect ACP recording and replay, the ACP debug tool
 * window, the feedback dialog and the thread chat GUI of one project. Recording and replay calls
 * go to AcpDebugBackend inside runBlocking. Debug panel and feedback dialog Swing state is read or
 * changed through onEdt, which runs on the event dispatch thread in any modality and rethrows
 * failures to the caller. Thread GUI queries are forwarded to ThreadGuiDebugRegistry under
 * withContext(Dispatchers.EDT). A missing panel, dialog or control mostly becomes false, an empty
 * string or an empty list, while the replay helper fails with check errors instead.
 */
package com.intellij.air.acp.debug.frontend

import com.intellij.air.frontend.session.view.gui.ThreadGuiDebugRegistry
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.components.Service
import com.intellij.openapi.progress.runBlockingMaybeCancellable
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.util.ui.UIUtil
import java.awt.Dialog
import java.awt.Window
import java.util.concurrent.atomic.AtomicReference
import javax.swing.JButton
import javax.swing.JCheckBox
import javax.swing.JDialog
import javax.swing.JRadioButton
import javax.swing.text.JTextComponent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.jetbrains.annotations.TestOnly

/**
 * One instance exists per project; the project is used to find the debug tool window, the UI dump
 * and the thread GUI registry.
 */
@Service(Service.Level.PROJECT)
class AcpUiTestBridge(
    private val project: Project,
) {
    @TestOnly
    fun startRecording(threadId: String): Boolean = runBlocking {
        AcpDebugBackend.startRecording(threadId)
    }

    @TestOnly
    fun stopRecording(): Boolean = runBlocking {
        // The backend returns the saved recording file name or null, so true means a recording was
        // actually written.
        AcpDebugBackend.stopRecording() != null
    }

    @TestOnly
    fun sessionTurnToken(threadId: String): Long? = runBlocking {
        AcpDebugBackend.sessionTurnToken(threadId)
    }

    @TestOnly
    fun refreshedFollowUpQueueStates(threadId: String): List<String> = runBlocking {
        ThreadGuiDebugRegistry.getInstance(project).refreshedFollowUpQueueStates(threadId)
    }

    @TestOnly
    fun stopRecordingReplayAndOpen(): String = runBlocking {
        // The order matters: stop and save, prepare the replay with no earlier replay session ids
        // and no debug config, step to the end, then open the chat; any null or false result
        // throws IllegalStateException naming the file or session.
        val file = checkNotNull(AcpDebugBackend.stopRecording()) { "ACP recording was not saved" }
        var progress = checkNotNull(
            AcpDebugBackend.prepareReplay(
                project = project,
                recordingFileName = file,
                previousReplaySessionIds = emptySet(),
                debugConfig = null,
            ),
        ) { "ACP recording was not prepared for replay: $file" }
        // Step through the whole recording before opening the chat.
        while (progress.hasNext) {
            // Each step returns a fresh progress object and the loop ends once hasNext is false; a
            // null step fails at once instead of leaving the loop stuck on stale progress.
            progress = checkNotNull(AcpDebugBackend.stepReplay(progress.sessionId)) {
                "ACP replay did not advance: ${progress.sessionId}"
            }
        }
        // The chat is opened only after the last step, so it shows the whole replayed
        // conversation.
        check(AcpDebugBackend.openReplayChat(progress.sessionId)) {
            "ACP replay chat was not opened: ${progress.sessionId}"
        }
        // The thread id comes from the final progress object, so tests can pass it to the
        // thread-scoped hooks below.
        progress.threadId
    }

    @TestOnly
    fun renderedUiDumpText(threadId: String): String = runBlocking {
        // A missing dump and an empty dump both come back as an empty string.
        AcpDebugUiDumpContributor.collect(project, threadId)?.text.orEmpty()
    }

    @TestOnly
    fun debugPanelShowing(): Boolean = onEdt {
        // A missing tool window or panel reads as not showing.
        debugPanel()?.isShowing == true
    }

    @TestOnly
    fun setDebugShowAll(selected: Boolean): Boolean = onEdt {
        val panel = debugPanel()
        // The return value says only whether a panel was found, not whether the selection changed.
        panel?.setShowAllForTest(selected)
        panel != null
    }

    @TestOnly
    fun debugShowAllSelected(): Boolean = onEdt {
        debugPanel()?.isShowAllSelectedForTest() == true
    }

    @TestOnly
    fun clickDebugRecordingControl(role: String): Boolean = onEdt {
        // The role string is passed through unchanged; false covers both a missing panel and a
        // click the panel did not perform.
        debugPanel()?.clickRecordingControlForTest(role) == true
    }

    @TestOnly
    fun debugRecordingStatus(): String = onEdt {
        // The status getters in this block turn a missing panel into an empty string rather than
        // null.
        debugPanel()?.recordingStatusForTest().orEmpty()
    }

    @TestOnly
    fun selectDebugReplayTab(): Boolean = onEdt {
        debugPanel()?.selectReplayTabForTest() == true
    }

    @TestOnly
    fun debugSelectedTab(): String = onEdt {
        debugPanel()?.selectedTabForTest().orEmpty()
    }

    @TestOnly
    fun clickDebugReplayControl(role: String): Boolean = onEdt {
        debugPanel()?.clickReplayControlForTest(role) == true
    }

    @TestOnly
    fun debugReplayRecordingNames(): List<String> = onEdt {
        // A missing panel yields an empty list, the same result as a panel with no recordings.
        debugPanel()?.replayRecordingNamesForTest().orEmpty()
    }

    @TestOnly
    fun selectFirstDebugReplayRecording(): Boolean = onEdt {
        debugPanel()?.selectFirstReplayRecordingForTest() == true
    }

    @TestOnly
    fun debugReplayStatus(): String = onEdt {
        debugPanel()?.replayStatusForTest().orEmpty()
    }

    @TestOnly
    fun debugReplayProgress(): String = onEdt {
        debugPanel()?.replayProgressForTest().orEmpty()
    }

    @TestOnly
    fun debugReplayThreadId(): String = onEdt {
        debugPanel()?.replayThreadIdForTest().orEmpty()
    }

    @TestOnly
    fun feedbackDialogState(): List<String> = onEdt {
        // With no dialog the state is a single entry. Otherwise it has five key=value entries, and
        // a control that was not found prints as null, for example "bugSelected=null".
        val dialog = feedbackDialog() ?: return@onEdt listOf("showing=false")
        // Controls are located by their localized accessible names, so these lookups follow the
        // bundle text rather than component order.
        val bug = feedbackRadioButton(dialog, AirAcpDebugBundle.message("air.feedback.dialog.type.bug"))
        val diagnostics = feedbackDiagnosticsButton(dialog)
        val details = feedbackDetails(dialog)
        val send = feedbackSendButton(dialog)
        listOf(
            "showing=true",
            "bugSelected=${bug?.isSelected}",
            "diagnosticsSelected=${diagnostics?.isSelected}",
            "details=${details?.text.orEmpty()}",
            "sendEnabled=${send?.isEnabled}",
        )
    }

    @TestOnly
    fun selectFeedbackBugType(): Boolean = onEdt {
        val dialog = feedbackDialog() ?: return@onEdt false
        val button = feedbackRadioButton(dialog, AirAcpDebugBundle.message("air.feedback.dialog.type.bug"))
            ?: return@onEdt false
        // doClick fires the button's listeners like a user click, and the result is the selection
        // state read afterwards.
        button.doClick()
        button.isSelected
    }

    @TestOnly
    fun setFeedbackDiagnostics(selected: Boolean): Boolean = onEdt {
        val dialog = feedbackDialog() ?: return@onEdt false
        val box = feedbackDiagnosticsButton(dialog) ?: return@onEdt false
        // Clicking only when the state differs keeps the call repeatable: asking for true on an
        // already checked box does nothing and returns true.
        if (box.isSelected != selected) {
            box.doClick()
        }
        box.isSelected == selected
    }

    @TestOnly
    fun setFeedbackDetails(text: String): Boolean = onEdt {
        val dialog = feedbackDialog() ?: return@onEdt false
        // The text is set and then read back; false means no dialog, no details field, or text the
        // component did not keep.
        feedbackDetails(dialog)?.apply { this.text = text }?.text == text
    }

    @TestOnly
    fun submitFeedback(): Boolean = onEdt {
        val dialog = feedbackDialog() ?: return@onEdt false
        val button = feedbackSendButton(dialog) ?: return@onEdt false
        // A disabled send button is never clicked, which matches what a user could do.
        if (!button.isEnabled) {
            return@onEdt false
        }
        button.doClick()
        true
    }

    @TestOnly
    fun repaintBarrier(threadId: String) {
        runBlocking {
            withContext(Dispatchers.EDT) {
                // Unlike the other registry hooks, this one returns nothing; the caller only waits
                // until the registry call on the EDT has finished.
                ThreadGuiDebugRegistry.getInstance(project).repaintBarrier(threadId)
            }
        }
    }

    private fun debugPanel(): AcpDebugPanel? {
        // The tool window is looked up by its id, and the panel search is delegated to
        // AcpDebugToolWindow.
        val toolWindow = ToolWindowManager.getInstance(project).getToolWindow("air.acp.debug") ?: return null
        return AcpDebugToolWindow.findPanel(toolWindow)
    }

    private fun feedbackDialog(): JDialog? {
        val title = AirAcpDebugBundle.message("air.feedback.dialog.title")
        // singleOrNull means both zero and several showing dialogs with this title read as no
        // dialog.
        return Window.getWindows()
            .filterIsInstance<JDialog>()
            .singleOrNull { it.isShowing && it.title == title }
    }

    /**
     * If more than one radio button carries the name, singleOrNull gives null and the caller
     * treats the control as missing.
     */
    private fun feedbackRadioButton(dialog: Dialog, accessibleName: String): JRadioButton? =
        UIUtil.uiTraverser(dialog)
            .filter(JRadioButton::class.java)
            .singleOrNull { it.accessibleContext.accessibleName == accessibleName }

    private fun feedbackDiagnosticsButton(dialog: Dialog): JCheckBox? {
        // Either diagnostics label is accepted, but exactly one matching check box must be present
        // or the result is null.
        val accessibleNames = setOf(
            AirAcpDebugBundle.message("air.feedback.dialog.diagnostics.include.acp"),
            AirAcpDebugBundle.message("air.feedback.dialog.diagnostics.include.session"),
        )
        return UIUtil.uiTraverser(dialog)
            .filter(JCheckBox::class.java)
            .singleOrNull { it.accessibleContext.accessibleName in accessibleNames }
    }

    private fun feedbackDetails(dialog: Dialog): JTextComponent? {
        val accessibleName = AirAcpDebugBundle.message("air.feedback.dialog.details")
        return UIUtil.uiTraverser(dialog)
            .filter(JTextComponent::class.java)
            .singleOrNull { it.accessibleContext.accessibleName == accessibleName }
    }

    /**
     * The send button is the root pane's default button, so null is returned when the dialog sets
     * none.
     */
    private fun feedbackSendButton(dialog: JDialog): JButton? = dialog.rootPane.defaultButton

    // Runs the block on the EDT (in any modality) and rethrows whatever it threw.
    private fun <T> onEdt(block: () -> T): T {
        val application = ApplicationManager.getApplication()
        // Already on the EDT, the block runs inline with no extra dispatch.
        if (application.isDispatchThread) {
            return block()
        }
        // The AtomicReference carries the result back from the EDT, and runCatching keeps an
        // exception from the block so it is rethrown on the calling thread.
        val result = AtomicReference<Result<T>>()
        application.invokeAndWait({
            result.set(runCatching { block() })
        }, ModalityState.any())
        // After invokeAndWait returns, the result should already be set; checkNotNull makes an
        // unset result fail loudly instead of returning null.
        return checkNotNull(result.get()).getOrThrow()
    }

    @TestOnly
    fun focusThread(threadId: String): Boolean = runBlocking {
        // This hook and the registry hooks below follow the same pattern: block the caller, switch
        // to the EDT, and return the registry's answer unchanged, including null for the nullable
        // ones.
        withContext(Dispatchers.EDT) {
            ThreadGuiDebugRegistry.getInstance(project).focusThread(threadId)
        }
    }

    @TestOnly
    fun addPendingFileContext(threadId: String, title: String, path: String): Boolean = runBlocking {
        withContext(Dispatchers.EDT) {
            ThreadGuiDebugRegistry.getInstance(project).addPendingFileContext(threadId, title, path)
        }
    }

    @TestOnly
    fun pendingContextItemTitles(threadId: String): List<String> = runBlocking {
        withContext(Dispatchers.EDT) {
            ThreadGuiDebugRegistry.getInstance(project).pendingContextItemTitles(threadId)
        }
    }

    @TestOnly
    fun mountedVisibleAttachmentNames(threadId: String): List<String> = runBlocking {
        withContext(Dispatchers.EDT) {
            ThreadGuiDebugRegistry.getInstance(project).mountedVisibleAttachmentNames(threadId)
        }
    }

    @TestOnly
    fun expandMountedAttachments(threadId: String): Boolean = runBlocking {
        withContext(Dispatchers.EDT) {
            ThreadGuiDebugRegistry.getInstance(project).expandMountedAttachments(threadId)
        }
    }

    @TestOnly
    fun mountedAttachmentNames(threadId: String): List<String> = runBlocking {
        withContext(Dispatchers.EDT) {
            ThreadGuiDebugRegistry.getInstance(project).mountedAttachmentNames(threadId)
        }
    }

    @TestOnly
    fun mountedApprovalOptionsFocused(threadId: String): Boolean? = runBlocking {
        withContext(Dispatchers.EDT) {
            // A null result is passed through as it is, so tests can tell it apart from false.
            ThreadGuiDebugRegistry.getInstance(project).mountedApprovalOptionsFocused(threadId)
        }
    }

    @TestOnly
    fun mountedQueuedRows(threadId: String): List<String> = runBlocking {
        withContext(Dispatchers.EDT) {
            ThreadGuiDebugRegistry.getInstance(project).mountedQueuedRows(threadId)
        }
    }

    @TestOnly
    fun revealFollowUpQueue(threadId: String): Boolean = runBlocking {
        withContext(Dispatchers.EDT) {
            ThreadGuiDebugRegistry.getInstance(project).revealFollowUpQueue(threadId)
        }
    }

    @TestOnly
    fun describeFollowUpQueueGate(threadId: String): String = runBlocking {
        withContext(Dispatchers.EDT) {
            ThreadGuiDebugRegistry.getInstance(project).describeFollowUpQueueGate(threadId)
        }
    }

    @TestOnly
    fun hasMountedQueuedRow(threadId: String, title: String): Boolean = runBlocking {
        withContext(Dispatchers.EDT) {
            ThreadGuiDebugRegistry.getInstance(project).hasMountedQueuedRow(threadId, title)
        }
    }

    @TestOnly
    fun mountedQueuedRowSendNowOffered(threadId: String, title: String): Boolean = runBlocking {
        withContext(Dispatchers.EDT) {
            ThreadGuiDebugRegistry.getInstance(project).mountedQueuedRowSendNowOffered(threadId, title)
        }
    }

    @TestOnly
    fun clickMountedQueuedRowSendNow(threadId: String, title: String): Boolean = runBlocking {
        withContext(Dispatchers.EDT) {
            ThreadGuiDebugRegistry.getInstance(project).clickMountedQueuedRowSendNow(threadId, title)
        }
    }

    @TestOnly
    fun moveMountedQueuedRow(threadId: String, title: String, offset: Int): Boolean = runBlockingMaybeCancellable {
        withContext(Dispatchers.EDT) {
            ThreadGuiDebugRegistry.getInstance(project).moveMountedQueuedRow(threadId, title, offset)
        }
    }

    @TestOnly
    fun mountedQueueResumeOffered(threadId: String): Boolean = runBlocking {
        withContext(Dispatchers.EDT) {
            ThreadGuiDebugRegistry.getInstance(project).mountedQueueResumeOffered(threadId)
        }
    }

    @TestOnly
    fun clickMountedQueueResume(threadId: String): Boolean = runBlocking {
        withContext(Dispatchers.EDT) {
            ThreadGuiDebugRegistry.getInstance(project).clickMountedQueueResume(threadId)
        }
    }

    @TestOnly
    fun mountedElicitationRequestId(threadId: String): String? = runBlocking {
        withContext(Dispatchers.EDT) {
            // The request id returned here is the key the elicitation hooks below take as
            // requestId.
            ThreadGuiDebugRegistry.getInstance(project).mountedElicitationRequestId(threadId)
        }
    }

    @TestOnly
    fun elicitationPresentation(threadId: String): String? = runBlocking {
        withContext(Dispatchers.EDT) {
            ThreadGuiDebugRegistry.getInstance(project).elicitationPresentation(threadId)
        }
    }

    @TestOnly
    fun mountedElicitationFieldCount(threadId: String, requestId: String): Int? = runBlocking {
        withContext(Dispatchers.EDT) {
            ThreadGuiDebugRegistry.getInstance(project).mountedElicitationFieldCount(threadId, requestId)
        }
    }

    @TestOnly
    fun updateMountedElicitation(threadId: String, requestId: String, fieldId: String, value: String): Boolean =
        runBlocking {
            withContext(Dispatchers.EDT) {
                // The field id and value go to the registry as given; the result reports whether
                // the registry applied the update.
                ThreadGuiDebugRegistry.getInstance(project).updateMountedElicitation(threadId, requestId, fieldId, value)
            }
        }

    @TestOnly
    fun advanceMountedElicitation(threadId: String, requestId: String): Boolean = runBlocking {
        withContext(Dispatchers.EDT) {
            // Advance and decline both target the request id read earlier, so a stale id gets
            // whatever the registry returns for an unknown request.
            ThreadGuiDebugRegistry.getInstance(project).advanceMountedElicitation(threadId, requestId)
        }
    }

    @TestOnly
    fun declineMountedElicitation(threadId: String, requestId: String): Boolean = runBlocking {
        withContext(Dispatchers.EDT) {
            ThreadGuiDebugRegistry.getInstance(project).declineMountedElicitation(threadId, requestId)
        }
    }
}
