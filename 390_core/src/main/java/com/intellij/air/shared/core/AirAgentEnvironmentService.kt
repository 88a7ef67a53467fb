package com.intellij.air.shared.core

import com.intellij.openapi.components.Service
import com.intellij.openapi.project.ProjectManager
import com.intellij.platform.eel.EelDescriptor
import com.intellij.platform.eel.EelPlatform
import com.intellij.platform.eel.provider.asNioPath
import com.intellij.platform.eel.provider.toEelApiBlocking
import java.nio.file.Path
import java.util.concurrent.ConcurrentHashMap

/**
 * Which machine the agent for this frontend runs on.
 */
@Service(Service.Level.APP)
internal class AirAgentEnvironmentService {
  /**
   * Picks one machine out of those the open projects live on; see [AirAgentMachineBinding].
   */
  private val binding = AirAgentMachineBinding()

  // Cached per machine, since asking a remote machine for its home directory blocks.
  private val homes = ConcurrentHashMap<EelDescriptor, Path>()

  // Cached per machine for the same reason as `homes`.
  private val platforms = ConcurrentHashMap<EelDescriptor, EelPlatform>()

  fun environment(): EelDescriptor? = binding.bind(projectMachines())

  /**
   * computeIfAbsent runs the blocking call at most once per machine at a time. If the call throws,
   * nothing is cached and the next call retries.
   */
  fun homeOf(machine: EelDescriptor): Path = homes.computeIfAbsent(machine) { it.toEelApiBlocking().userInfo.home.asNioPath() }

  fun platformOf(machine: EelDescriptor): EelPlatform = platforms.computeIfAbsent(machine) { it.toEelApiBlocking().platform }

  private fun projectMachines(): List<EelDescriptor> {
    // Before the project manager exists there are no projects, so the binding gets an empty list.
    // Disposed projects are left out.
    val projects = ProjectManager.getInstanceIfCreated()?.openProjects ?: return emptyList()
    return projects.mapNotNull { if (it.isDisposed) null else it.agentMachine() }
  }
}
