/*
 * Gives the file chooser a single tab rooted at one Eel descriptor's root path. Paths are shown in
 * the descriptor's own form through asEelPath and normalizeAirPath, and typed text is read back
 * with EelPath.parse against the same descriptor. The tab claims only paths that lie under that
 * root. Each conversion swallows exceptions: ownership falls back to false, display to the raw
 * path string, and parsing to null.
 */
package com.intellij.air.frontend.session.toolwindow.actions

import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.openapi.fileChooser.universal.UniversalFileChooserContributor
import com.intellij.platform.eel.EelPathBoundDescriptor
import com.intellij.platform.eel.path.EelPath
import com.intellij.platform.eel.provider.asEelPath
import com.intellij.platform.eel.provider.asNioPath
import java.nio.file.Path

internal class AttachedProjectEelFileChooserContributor(
  private val eelDescriptor: EelPathBoundDescriptor,
) : UniversalFileChooserContributor {
  override val tabTitle: String = AgentThreadsBundle.message("action.AgentThreads.AttachProject.text")

  override suspend fun getRoots(): List<UniversalFileChooserContributor.Root> {
    val rootPath = eelDescriptor.rootPath
    return listOf(
      UniversalFileChooserContributor.Root(
        id = rootPath.toString(),
        presentation = UniversalFileChooserContributor.Presentation(getPresentablePath(rootPath)),
        absolutePath = rootPath,
      ),
    )
  }

  /**
   * Both sides are normalized, so a path such as root/a/../b is compared as root/b.
   */
  override fun ownsPath(path: Path): Boolean =
    runCatching { path.normalize().startsWith(eelDescriptor.rootPath.normalize()) }.getOrDefault(false)

  override fun getPresentablePath(path: Path): String =
    runCatching { normalizeAirPath(path.normalize().asEelPath().toString()) }.getOrDefault(path.toString())

  override fun parsePresentablePath(text: String): Path? =
    runCatching { EelPath.parse(text, eelDescriptor).asNioPath() }.getOrNull()
}
