/*
 * Maps files between this client and the agent's backend machine in FRONTEND mode, and leaves them
 * unchanged in any other mode. editorFile swaps a file on the agent's machine for the client's
 * copy, looked up by its backend path; vfsPath turns client file paths back into local paths
 * through airPathFromBackendProcess.
 */
package com.intellij.air.frontend.split

import com.intellij.air.shared.core.AirEditorFiles
import com.intellij.air.shared.core.airAgentEnvironment
import com.intellij.air.shared.core.airPathFromBackendProcess
import com.intellij.air.shared.core.machine.isSameMachine
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.toNioPathOrNull
import com.intellij.platform.eel.provider.asEelPath
import com.intellij.platform.eel.provider.eelDescriptor
import com.intellij.platform.ide.productMode.IdeProductMode
import com.intellij.platform.productMode.ProductMode
import com.jetbrains.thinclient.fs.ThinClientVirtualFileManager
import com.jetbrains.thinclient.fs.ThinClientVirtualFileSystem

internal class ThinClientAirEditorFiles : AirEditorFiles {

  override suspend fun editorFile(file: VirtualFile): VirtualFile? {
    if (IdeProductMode.getInstance().currentMode != ProductMode.FRONTEND)
      return file

    // A file with no NIO path, or an unknown agent environment, leaves the file unchanged.
    val path = file.toNioPathOrNull()
        ?: return file
    val backendMachine = airAgentEnvironment()
        ?: return file
    // Only files on the agent's machine need a client copy.
    if (!(path.eelDescriptor).isSameMachine(backendMachine))
      return file

    // The Eel path string is the path as the backend sees it, which the client file manager looks
    // up.
    val backendPath = path.asEelPath().toString()
    val frontendFile = ThinClientVirtualFileManager.getInstance().findFileAsync(
      backendPath,
      false,
    )
        ?: run {
          LOG.warn("The JetBrains Client has no file for $backendPath, so Air gives no editor file for it")
          // Null means no editor file, unlike the unchanged file the early returns give.
          return null
        }

    return frontendFile
  }

  override fun vfsPath(editorFile: VirtualFile): String {
    if (IdeProductMode.getInstance().currentMode != ProductMode.FRONTEND)
      return editorFile.path

    // Only thin-client files carry backend paths; any other file's path is already local.
    when (editorFile.fileSystem) {
      is ThinClientVirtualFileSystem -> Unit

      else -> return editorFile.path
    }

    return editorFile.path.airPathFromBackendProcess().toString()
  }

}
