/*
 * Lets the user type a deployment root next to the inherited server and project choosers, and
 * derives the remote file's relative path from it. Each edit of the root field restarts a 200 ms
 * alarm, and when the alarm fires, updateLocalFilePath recomputes the relative path and passes it
 * to updateLocalFile. The volatile relative path is what getRemoteFilePath reports.
 * getPathMappings builds mappings from the selected server and the same root text. disposeUI
 * detaches the listener and disposes the alarm's disposable.
 */
package com.intellij.php.webDeployment.debug.ui

import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Condition
import com.intellij.openapi.util.Conditions
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.text.StringUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.php.webDeployment.config.servers.PhpPathMappingsConverter
import com.intellij.ui.DocumentAdapter
import com.intellij.ui.components.JBLabel
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.Panel
import com.intellij.ui.dsl.builder.RowLayout
import com.intellij.util.Alarm
import com.intellij.util.PathMappingSettings
import com.intellij.util.ui.UIUtil
import com.jetbrains.php.PhpBundle
import com.jetbrains.plugins.webDeployment.config.WebServerConfig
import java.util.function.Consumer
import javax.swing.JTextField
import javax.swing.event.DocumentEvent

class PhpMappingsFromDeploymentImporterForm(
    private val remoteFilePath: String,
    projects: List<Project>,
    selectedFileProcessor: Consumer<VirtualFile>?,
) : PhpMappingsFromDeploymentDetectorForm(remoteFilePath, projects, selectedFileProcessor) {

    /**
     * Assigned only in buildAdditionalConfigurationRows, which must run before this class's init
     * block, or the lateinit read there throws.
     */
    private lateinit var myDeploymentRootField: JTextField
    private val myDisposable = Disposer.newDisposable()
    /**
     * Tied to myDisposable, so disposing it in disposeUI also drops any pending recomputation.
     */
    private val myReloadAlarm = Alarm(myMainPanel, myDisposable)

    /**
     * Written by the alarm callback and read through getRemoteFilePath; null means no usable
     * relative path.
     */
    @Volatile
    private var myRelativeRemotePath: WebServerConfig.RemotePath? = null
    private var myDisposed = false

    override fun Panel.buildAdditionalConfigurationRows() {
        myDeploymentRootField = JTextField()
        val deploymentRootLabel =
            JBLabel(PhpBundle.message("debug.server.import.from.deployment.deployment.root.label")).apply {
                labelFor = myDeploymentRootField
            }

        row {
            cell(deploymentRootLabel)
            cell(myDeploymentRootField).align(AlignX.FILL).resizableColumn()
        }.layout(RowLayout.PARENT_GRID)
    }

    /**
     * This form never claims auto-detected mappings, because the mapping depends on the root the
     * user types.
     */
    override fun hasAutoDetectedMappings() = false

    override fun getRemoteFilePath(): WebServerConfig.RemotePath? = myRelativeRemotePath

    private fun scheduleInfoComputation(remotePath: String) {
        if (myDisposed) {
            return
        }
        // Cancelling first debounces typing: each keystroke restarts the 200 ms wait, so a burst
        // of edits yields one recomputation with the final root text.
        myReloadAlarm.cancelAllRequests()
        myReloadAlarm.addComponentRequest({ updateLocalFilePath(remotePath) }, 200)
    }

    fun updateLocalFilePath(remotePath: String) {
        // An empty root and an empty remainder both clear the relative path to null rather than
        // keeping a stale value.
        val pathToRoot = getPathToDeploymentRoot()
        if (StringUtil.isNotEmpty(pathToRoot)) {
            val relative = PhpPathMappingsConverter.getPathRemainder(remotePath, pathToRoot, true)
            if (LOG.isDebugEnabled) {
                LOG.debug("Update local file path, deployment root: $pathToRoot, full path: $remotePath, relative: $relative")
            }
            myRelativeRemotePath =
                if (StringUtil.isEmpty(relative)) null else WebServerConfig.RemotePath(relative)
        } else {
            myRelativeRemotePath = null
        }
        updateLocalFile(myRelativeRemotePath)
    }

    override fun createMessage(): JBLabel = JBLabel().apply {
        text = PhpBundle.message("debug.server.import.from.deployment.no.deployment.configurations.message")
        icon = UIUtil.getBalloonWarningIcon()
        toolTipText = PhpBundle.message("debug.server.import.from.deployment.no.deployment.configurations.tooltip")
    }

    /**
     * Lists every configured server, whatever the remote path.
     */
    override fun createWebServerFilter(path: WebServerConfig.RemotePath): Condition<WebServerConfig> = Conditions.alwaysTrue()

    private fun getPathToDeploymentRoot(): String = myDeploymentRootField.text ?: ""

    override fun getPathMappings(): List<PathMappingSettings.PathMapping>? {
        val webConfig = myWebServerCombo.selectedServer
        if (webConfig == null) {
            // With no server selected, the caller gets null instead of an empty mapping list.
            LOG.warn(PhpBundle.message("debug.server.can.not.detect.path.mappings.from.deployment"))
            return null
        }
        return PhpPathMappingsConverter.getMappings(
            selectedProject,
            webConfig,
            getPathToDeploymentRoot()
        )
    }

    override fun disposeUI() {
        super.disposeUI()
        myDeploymentRootField.document.removeDocumentListener(myPathTextFieldListener)
        // Set before disposal so that later document events are ignored by
        // scheduleInfoComputation.
        myDisposed = true
        Disposer.dispose(myDisposable)
    }

    private val myPathTextFieldListener: DocumentAdapter = object: DocumentAdapter() {
        override fun textChanged(e: DocumentEvent) {
            // The remote path is fixed for the form; only the root changes, so the constructor
            // value is reused on every edit.
            scheduleInfoComputation(remoteFilePath)
        }
    }

    init {
        // Runs after the listener property initializer above, so myPathTextFieldListener is
        // already non-null here.
        myDeploymentRootField.document.addDocumentListener(myPathTextFieldListener)
    }

    companion object {
        private val LOG = logger<PhpMappingsFromDeploymentImporterForm>()
    }
}
