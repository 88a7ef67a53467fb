package com.intellij.air.shared.core

import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.platform.eel.EelDescriptor
import com.intellij.platform.eel.EelPlatform
import com.intellij.platform.eel.provider.getEelDescriptor
import com.intellij.platform.eel.provider.localEel
import com.intellij.platform.eel.provider.LocalEelDescriptor
import com.intellij.platform.ide.productMode.IdeProductMode
import java.nio.file.Path
import org.jetbrains.annotations.ApiStatus

/**
 * The machine the agent runs on: the local one unless the agent machine follows the open projects, in which case
 * [AirAgentEnvironmentService] picks it, or `null` while it is not known yet.
 */
@ApiStatus.Internal
fun airAgentEnvironment(): EelDescriptor? = when {
  !agentMachineFollowsProject() -> LocalEelDescriptor
  else -> service<AirAgentEnvironmentService>().environment()
}

/**
 * Without a frontend this is the project's own machine; on a frontend it is the single machine the
 * binding picked, which may differ from this project's or be null.
 */
@ApiStatus.Internal
fun airAgentEnvironment(project: Project): EelDescriptor? = when {
  !agentMachineFollowsProject() -> project.getEelDescriptor()
  else -> airAgentEnvironment()
}

/**
 * The home directory of [airAgentEnvironment], blocking the first time a remote machine is asked about.
 */
@ApiStatus.Internal
fun airAgentHomeDirectory(): Path {
  // Unlike airAgentPlatform, this throws rather than returning null while the machine is unknown.
  val machine = airAgentEnvironment() ?: error("The agent machine is not known yet")
  return when (machine) {
    // The local home comes from the JVM property, so it never blocks.
    LocalEelDescriptor -> Path.of(System.getProperty("user.home"))
    else -> service<AirAgentEnvironmentService>().homeOf(machine)
  }
}

/**
 * The platform of [airAgentEnvironment], blocking the first time a remote machine is asked about.
 */
@ApiStatus.Internal
fun airAgentPlatform(): EelPlatform? {
  val machine = airAgentEnvironment() ?: return null
  return when (machine) {
    LocalEelDescriptor -> localEel.platform
    else -> service<AirAgentEnvironmentService>().platformOf(machine)
  }
}

/**
 * Whether the agent's machine follows the open projects rather than being the local one; true on a frontend.
 */
@ApiStatus.Internal
fun agentMachineFollowsProject(): Boolean = IdeProductMode.isFrontend

/**
 * Null for projects on the local machine, so only remote machines reach the binding.
 */
internal fun Project.agentMachine(): EelDescriptor? {
  val machine = getEelDescriptor()
  return machine.takeUnless { it == LocalEelDescriptor }
}
