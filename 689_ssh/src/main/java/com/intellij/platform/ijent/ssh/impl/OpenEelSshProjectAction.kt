/*
 * Lets the user open a project that lives on a remote machine reached over SSH. A first dialog
 * reads a user/host/port string and the remote OS family, a second chooser rooted at that
 * machine's filesystem picks a directory, and that directory is opened as a project. The work runs
 * in a GlobalScope coroutine that moves to the UI dispatcher for each dialog and to IO for the
 * filesystem refresh. Cancelling either dialog ends the coroutine with nothing opened.
 */
package com.intellij.platform.ijent.ssh.impl

import com.intellij.ide.impl.OpenProjectTask
import com.intellij.ide.impl.ProjectUtil
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.application.UiWithModelAccess
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory
import com.intellij.openapi.fileChooser.universal.UniversalFileChooser
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.vfs.refreshAndFindVirtualDirectory
import com.intellij.platform.eel.EelOsFamily
import com.intellij.platform.ijent.ssh.SshEelDescriptor
import com.intellij.platform.ijent.ssh.UserHostPort
import com.intellij.ui.components.panels.VerticalLayout
import javax.swing.ButtonGroup
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JRadioButton
import javax.swing.JTextField
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class OpenEelSshProjectAction: DumbAwareAction() {
  override fun actionPerformed(e: AnActionEvent) {
    @OptIn(DelicateCoroutinesApi::class)
    GlobalScope.launch {
      // The components are built and read on the UI dispatcher. The result is a pair of the
      // trimmed input and the OS family. The input is empty when the dialog is cancelled, and the
      // OS family is Posix unless Windows was picked.
      val (uhp, os) = withContext(Dispatchers.UiWithModelAccess) {
        val userHostPortField = JTextField()
        val remoteOsGroup = ButtonGroup()
        val posix = JRadioButton("Remote machine is Linux/macOS").also(remoteOsGroup::add)
        val windows = JRadioButton("Remote machine is Windows").also(remoteOsGroup::add)
        posix.isSelected = true
        object : DialogWrapper(null, false) {
          init {
            setSize(400, 150)
            title = "Open Project over Eel+SSH"
            init()
          }

          override fun createCenterPanel(): JComponent =
            JPanel(VerticalLayout(16)).apply {
              add(JLabel("host, user@host, user@host:port"), "TOP")
              add(userHostPortField, "CENTER")
            }

          override fun getPreferredFocusedComponent(): JComponent = userHostPortField
        }
          .let { if (it.showAndGet()) userHostPortField.text.trim() else "" }
          .let { it to (if (windows.isSelected) EelOsFamily.Windows else EelOsFamily.Posix) }
      }

      // A cancelled dialog and blank input both arrive here as an empty string, so no descriptor
      // is built.
      if (uhp.isEmpty()) {
        return@launch
      }

      val descriptor = SshEelDescriptor(os, UserHostPort.parse(uhp))
      // The remote root is refreshed off the UI thread, and the !! throws if no virtual directory
      // is found for it.
      val vfsRoots = withContext(Dispatchers.IO) {
        descriptor.rootPath.refreshAndFindVirtualDirectory()!!
      }

      val projectPath = withContext(Dispatchers.UiWithModelAccess) {
        // With no project in the event, the default project parents the chooser.
        val project = e.project ?: ProjectManager.getInstance().defaultProject
        val fileDescriptor = FileChooserDescriptorFactory.singleDir().withRoots(vfsRoots)
        // On OK exactly one directory is expected. Cancel yields null, and the elvis below then
        // returns.
        UniversalFileChooser.Dialog(project, fileDescriptor, listOf(MySshContributor(descriptor)))
          .let { if (it.showAndGet()) it.selectedFiles.single() else null }
      } ?: return@launch

      ProjectUtil.openOrImportAsync(projectPath, OpenProjectTask())
    }
  }
}
