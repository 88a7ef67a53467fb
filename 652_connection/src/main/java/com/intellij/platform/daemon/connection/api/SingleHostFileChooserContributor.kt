/*
 * Provides one file-chooser tab for a single SSH host described by an SshEelDescriptor. getRoots
 * resolves roots by the remote OS family. A Posix host has just the descriptor's root path. A
 * Windows host lists the root directories reported by its remote file system. ownsPath claims a
 * path when its descriptor equals this host's descriptor. Presenting and parsing paths go through
 * EelPath conversions and fall back on any failure.
 */
package com.intellij.platform.daemon.connection.api

import com.intellij.icons.AllIcons
import com.intellij.openapi.fileChooser.universal.UniversalFileChooserContributor
import com.intellij.openapi.util.NlsSafe
import com.intellij.platform.eel.EelApi
import com.intellij.platform.eel.EelOsFamily
import com.intellij.platform.eel.EelWindowsApi
import com.intellij.platform.eel.path.EelPath
import com.intellij.platform.eel.provider.asEelPath
import com.intellij.platform.eel.provider.asNioPath
import com.intellij.platform.eel.provider.getEelDescriptor
import com.intellij.platform.eel.provider.toEelApi
import com.intellij.platform.ijent.ssh.SshEelDescriptor
import java.nio.file.Path

private class SingleHostFileChooserContributor(private val eelDescriptor: SshEelDescriptor) : UniversalFileChooserContributor {
  override val tabTitle: String = eelDescriptor.uhp.toString()

  override suspend fun getRoots(): List<UniversalFileChooserContributor.Root> {
    val eelApi: EelApi = eelDescriptor.toEelApi()
    val roots: List<Path> = when (eelDescriptor.osFamily) {
      EelOsFamily.Posix -> listOf(eelDescriptor.rootPath)
      EelOsFamily.Windows -> {
        // For the Windows family, the cast relies on toEelApi returning an EelWindowsApi.
        val fs = (eelApi as EelWindowsApi).fs
        fs.getRootDirectories().map { eelRoot: EelPath -> eelRoot.asNioPath() }
      }
    }

    return roots.map { root: Path ->
      UniversalFileChooserContributor.Root(
        id = root.toString(),
        presentation = UniversalFileChooserContributor.Presentation(presentableName = when (eelDescriptor.osFamily) {
          EelOsFamily.Posix -> eelDescriptor.uhp.toString()
          EelOsFamily.Windows -> getPresentablePath(root)
        }, icon = AllIcons.Nodes.Ssh),
        path = root
      )
    }
  }

  override fun ownsPath(path: Path): Boolean {
    return path.getEelDescriptor() == eelDescriptor
  }

  override fun getPresentablePath(path: Path): String {
    try {
      return path.asEelPath().toString()
    }
    catch (_: Throwable) {
      return path.toString()
    }
  }

  override fun parsePresentablePath(text: @NlsSafe String): Path? {
    try {
      return EelPath.parse(text, eelDescriptor).asNioPath()
    }
    catch (_: Throwable) {
      // Parsing failures of any kind become null, so bad input in the chooser's path field gives
      // no path instead of an error.
      return null
    }
  }
}
