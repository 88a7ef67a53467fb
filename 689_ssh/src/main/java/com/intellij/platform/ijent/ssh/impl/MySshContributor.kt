/*
 * Shows one SSH target as a file-chooser tab titled by its user, host and port, with one root per
 * routing prefix of the descriptor, and claims each path whose eel descriptor equals this one.
 */
package com.intellij.platform.ijent.ssh.impl

import com.intellij.openapi.fileChooser.universal.UniversalFileChooserContributor
import com.intellij.platform.eel.provider.getEelDescriptor
import com.intellij.platform.eel.provider.routingPrefixes
import com.intellij.platform.ijent.ssh.SshEelDescriptor
import java.nio.file.Path

internal class MySshContributor(private val descriptor: SshEelDescriptor) : UniversalFileChooserContributor {
  override val tabTitle: String = descriptor.uhp.toString()

  override suspend fun getRoots(): List<UniversalFileChooserContributor.Root> {
    return routingPrefixes(descriptor).map { UniversalFileChooserContributor.asDefaultRoot(it) }.toList()
  }

  override fun ownsPath(path: Path): Boolean {
    // Descriptor equality compares only uhp, so a path from the same host counts as owned whatever
    // its OS family.
    return path.getEelDescriptor() == descriptor
  }
}
