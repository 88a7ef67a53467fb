/*
 * Ties an SSH config to a TCP Eel machine, which is named from the config id and gets its IJent
 * deploying strategy from the stored scope and config.
 */
package com.intellij.gateway.eel.descriptors

import com.intellij.gateway.eel.GatewayIjentDeployingStrategy
import com.intellij.platform.eel.tcp.SshEelConsts
import com.intellij.platform.eel.tcp.TcpEelMachine
import com.intellij.platform.ijent.ParentOfIjentScopes
import com.intellij.platform.ijent.tcp.IjentIsolatedTcpDeployingStrategy
import com.intellij.ssh.config.unified.SshConfig

class GatewaySshEelMachine(private val config: SshConfig, private val coroutineScope: ParentOfIjentScopes) : TcpEelMachine(internalName = SshEelConsts.internalName(config.id)) {
  val sshConfigId: String get() = config.id
  /**
   * Each call builds a new strategy, and a null result is passed on unchanged.
   */
  override suspend fun createStrategy(): IjentIsolatedTcpDeployingStrategy? = GatewayIjentDeployingStrategy.create(coroutineScope, config)
}
