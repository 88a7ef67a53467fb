/*
 * Maps SSH eel descriptors, or their internal names, to cached GatewaySshEelMachine instances.
 * Both lookup paths first find the SSH config by id and give null when it is missing. They then
 * call computeIfAbsent, so concurrent callers share one machine per key. Each machine runs in a
 * child scope of the resolver's scope.
 */
package com.intellij.gateway.eel

import com.intellij.gateway.eel.descriptors.GatewaySshEelMachine
import com.intellij.platform.eel.EelDescriptor
import com.intellij.platform.eel.provider.EelMachineResolver
import com.intellij.platform.eel.tcp.SshEelConsts
import com.intellij.platform.eel.tcp.SshEelDescriptor
import com.intellij.platform.ijent.ParentOfIjentScopes
import com.intellij.platform.util.coroutines.childScope
import com.intellij.ssh.config.unified.SshConfig
import com.intellij.ssh.config.unified.SshConfigManager
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope

private typealias SshEelMachineId = String

class GatewayTcpEelMachineResolver(private val coroutineScope: CoroutineScope) : EelMachineResolver {
  // One machine per internal name, created lazily on first lookup.
  private val machines: ConcurrentHashMap<SshEelMachineId, GatewaySshEelMachine> = ConcurrentHashMap<SshEelMachineId, GatewaySshEelMachine>()

  override suspend fun resolveEelMachine(eelDescriptor: EelDescriptor): GatewaySshEelMachine? {
    // Any descriptor other than SshEelDescriptor gives null; otherwise the work is the
    // non-suspending lookup below.
    val descriptor = eelDescriptor as? SshEelDescriptor ?: return null
    return getResolvedEelMachine(descriptor)
  }

  override fun getResolvedEelMachine(eelDescriptor: EelDescriptor): GatewaySshEelMachine? {
    val descriptor = eelDescriptor as? SshEelDescriptor ?: return null
    // The config is checked on every call, so null is returned even when a machine for this id is
    // already cached.
    val sshConfig = SshConfigManager.getInstance(null).findConfigById(descriptor.sshConfigId) ?: return null
    // The other lookup keys by the raw internal name, so the two paths share an entry only when
    // that name equals this computed form.
    val sshEelMachineId: SshEelMachineId = SshEelConsts.internalName(descriptor.sshConfigId)
    return machines.computeIfAbsent(sshEelMachineId) { createMachine(sshConfig) }
  }

  suspend fun resolveEelMachineByInternalName(internalName: String): GatewaySshEelMachine? {
    // A name with no extractable config id gives null, and nothing is cached.
    val sshConfigId = SshEelConsts.extractSshConfigId(internalName) ?: return null
    val sshConfig = SshConfigManager.getInstance(null).findConfigById(sshConfigId) ?: return null
    return machines.computeIfAbsent(internalName) { createMachine(sshConfig) }
  }

  private fun createMachine(sshConfig: SshConfig): GatewaySshEelMachine {
    // The child scope is named after the class and config id.
    return GatewaySshEelMachine(sshConfig, ParentOfIjentScopes(coroutineScope.childScope("Scope for ${GatewaySshEelMachine::class.simpleName} ${sshConfig.id}")))
  }
}
