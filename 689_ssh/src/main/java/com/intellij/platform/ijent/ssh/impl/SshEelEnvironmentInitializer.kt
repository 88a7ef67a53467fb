/*
 * Maps a path to an SSH machine. When the path carries an SSH descriptor, its connection is
 * fetched or created through the default manager and a machine for its user/host/port is returned.
 * Any other path gives null.
 */
package com.intellij.platform.ijent.ssh.impl

import com.intellij.platform.eel.EelMachine
import com.intellij.platform.eel.provider.EelEnvironmentInitializer
import com.intellij.platform.ijent.ssh.IjentSshManager
import com.intellij.platform.ijent.ssh.SshEelMachine

internal class SshEelEnvironmentInitializer : EelEnvironmentInitializer {
  override suspend fun tryInitialize(path: String): EelMachine? {
    val descriptor = SshEelMrfsUtils.extractDescriptorFromPath(path)
    if (descriptor == null)
      return null
    IjentSshManager.Default.getOrCreate(descriptor)
    return SshEelMachine(descriptor.uhp)
  }
}
