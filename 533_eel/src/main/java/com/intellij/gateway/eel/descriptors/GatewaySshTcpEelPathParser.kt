/*
 * Turns internal names that begin with "ssh" into SshEelDescriptor values for the given OS family.
 */
package com.intellij.gateway.eel.descriptors

import com.intellij.platform.eel.EelOsFamily
import com.intellij.platform.eel.tcp.SshEelConsts
import com.intellij.platform.eel.tcp.SshEelDescriptor
import com.intellij.platform.eel.tcp.TcpEelDescriptor
import com.intellij.platform.eel.tcp.TcpEelPathParser

class GatewaySshTcpEelPathParser : TcpEelPathParser {
  override fun isInternalNameCompatible(internalName: String): Boolean {
    // This is only a prefix check. A compatible name can still make toDescriptor return null if no
    // config id can be taken from it.
    return internalName.startsWith("ssh")
  }

  override fun toDescriptor(internalName: String, osFamily: EelOsFamily): TcpEelDescriptor? {
    val sshConfigId = SshEelConsts.extractSshConfigId(internalName) ?: return null
    return SshEelDescriptor(sshConfigId, osFamily)
  }
}
