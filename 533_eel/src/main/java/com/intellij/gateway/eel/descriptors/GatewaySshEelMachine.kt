/*
 * Represents one SSH config as a TCP eel machine whose internal name comes from the config id.
 * toEelApi gets or creates an IJent session and returns its instance for this config. The platform
 * calls createStrategy to build the SSHJ connection that deploys IJent inside this machine's
 * scope.
 */
package com.intellij.gateway.eel.descriptors

import com.intellij.platform.eel.EelApi
import com.intellij.platform.eel.EelDescriptor
import com.intellij.platform.eel.tcp.SshEelConsts
import com.intellij.platform.eel.tcp.SshEelDescriptor
import com.intellij.platform.eel.tcp.TcpEelMachine
import com.intellij.platform.ijent.ParentOfIjentScopes
import com.intellij.platform.ijent.spi.IjentDeployingStrategy
import com.intellij.platform.ijent.ssh.impl.ijentOverSshJ.createIjentOverSshStrategy
import com.intellij.ssh.SshBackendLibrary
import com.intellij.ssh.config.unified.SshConfig
import com.intellij.ssh.connectionBuilder
import com.jetbrains.gateway.ssh.dialogs.GatewaySshPasswordPrompt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GatewaySshEelMachine(
  private val config: SshConfig,
  private val coroutineScope: ParentOfIjentScopes,
) : TcpEelMachine(SshEelConsts.internalName(config.id)) {
  val sshConfigId: String
    get() = config.id

  override suspend fun toEelApi(descriptor: EelDescriptor): EelApi? {
    val session = getOrCreateIjentSession()
    // The descriptor is rebuilt from this machine's config and the OS family that the session
    // reports. The passed descriptor is not used.
    return session.getIjentInstance(SshEelDescriptor(config.id, session.platform.osFamily))
  }

  override suspend fun createStrategy(): IjentDeployingStrategy? {
    // The credential copy runs on the IO dispatcher, not on the caller's thread.
    val credentials = withContext(Dispatchers.IO) { config.copyToCredentials() }

    // The backend is fixed to SSHJ, and any password is asked for through the Gateway prompt.
    val sessionConfig = credentials.connectionBuilder(passwordPrompt = GatewaySshPasswordPrompt())
      .withSshBackendLibrary(SshBackendLibrary.SSHJ)
      .buildSessionConfig()

    // The strategy is tied to this machine's scope and labelled with the target host.
    return createIjentOverSshStrategy(coroutineScope, "SSH ${credentials.host}", sessionConfig)
  }
}
