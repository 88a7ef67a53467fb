/*
 * Identifies an SSH target by its user, host and port, while the OS family only feeds the display
 * name and string.
 */
package com.intellij.platform.ijent.ssh

import com.intellij.platform.eel.EelDescriptor
import com.intellij.platform.eel.EelOsFamily
import com.intellij.platform.eel.EelPathBoundDescriptor
import com.intellij.platform.ijent.ssh.impl.SshEelMrfsUtils
import org.jetbrains.annotations.ApiStatus
import java.nio.file.Path

@ApiStatus.Internal
class SshEelDescriptor(override val osFamily: EelOsFamily, val uhp: UserHostPort) : EelDescriptor, EelPathBoundDescriptor {
  override val name: String = "SSH $osFamily: $uhp"

  /**
   * Equality ignores osFamily, so descriptors with the same uhp but different OS families are
   * equal, and hashCode follows the same rule.
   */
  override fun equals(other: Any?): Boolean =
    other is SshEelDescriptor &&
      other.uhp == uhp

  override fun hashCode(): Int {
    var result = 0
    result = 31 * result + uhp.hashCode()
    return result
  }

  override fun toString(): String {
    return "SshEelDescriptor($osFamily, $uhp)"
  }

  /**
   * The path string comes from SshEelMrfsUtils, given this descriptor.
   */
  override fun getRootPath(): Path =
    Path.of(SshEelMrfsUtils.getRootPath(this))
}
