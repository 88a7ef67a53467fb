/*
 * Offers a deployment server combo as the remote part of PHP web server validation. The server
 * chosen in the combo becomes a Deployable for the validator. apply stores its id in the
 * validation cache state, and reset looks that id up again to restore the selection. isValid gates
 * on a selection existing.
 */
package com.intellij.php.webDeployment.debug.validation

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.jetbrains.php.debug.validation.PhpWebServerValidationCache
import com.jetbrains.php.debug.validation.PhpWebServerValidator
import com.jetbrains.php.deployment.RemoteValidationForm
import com.jetbrains.plugins.webDeployment.config.Deployable
import com.jetbrains.plugins.webDeployment.config.GroupedServersConfigManager
import com.jetbrains.plugins.webDeployment.ui.WebServerCombo
import java.awt.Dimension
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel

class PhpRemoteWebServerValidationForm(project: Project, label: JLabel) :
    RemoteValidationForm {
    private val myWebServerCombo: WebServerCombo

    init {
        myWebServerCombo = WebServerCombo(false, -1, false, false)
        // Fixes the width at 200 while keeping the combo's own preferred height.
        myWebServerCombo.preferredSize = Dimension(200, myWebServerCombo.preferredSize.height)
        myWebServerCombo.setProject(project)
        myWebServerCombo.resetToServerOrGroup(null)
        label.labelFor = myWebServerCombo
    }

    override fun createWebServerValidator(project: Project, parentPanel: JPanel): PhpWebServerValidator {
        // Reads the selection unchecked, so callers are expected to have confirmed isValid first.
        val deployable = Deployable.create(myWebServerCombo.selectedServer, project)
        return PhpRemoteWebServerValidator(project, deployable, parentPanel)
    }

    override fun setVisible(visible: Boolean) {
        myWebServerCombo.isVisible = visible
    }

    override fun getComponent(): JComponent {
        return myWebServerCombo
    }

    override fun isValid(): Boolean {
        return myWebServerCombo.selectedServer != null
    }

    override fun apply(state: PhpWebServerValidationCache.State) {
        val selectedServer = myWebServerCombo.selectedServer
        if (selectedServer != null) {
            // With nothing selected, the previously stored server id is left unchanged.
            state.deploymentServerId = selectedServer.id
        }
    }

    override fun reset(project: Project, state: PhpWebServerValidationCache.State) {
        val server = GroupedServersConfigManager.getInstance(project).findServer(state.getDeploymentServerId())
        // An id whose server no longer exists leaves the combo's current selection in place.
        if (server != null) {
            myWebServerCombo.selectServer(server)
        }
    }

    override fun disposeUI() {
        Disposer.dispose(myWebServerCombo)
    }
}
