package com.intellij.air.acp.runtime.registry

import com.intellij.air.shared.core.combineState
import com.intellij.air.shared.session.AirIdeRegionState
import com.intellij.openapi.Disposable
import com.intellij.openapi.util.io.OSAgnosticPathUtil
import com.intellij.openapi.util.registry.RegistryManager
import com.intellij.openapi.util.registry.RegistryValue
import com.intellij.openapi.util.registry.RegistryValueListener
import java.nio.file.Path
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The ACP registry configuration as a [StateFlow], read from the `air.acp.registry.*` registry
 * values and combined with the IDE region. A change of any of those values re-reads the
 * configuration and re-emits the flow, so no setting change needs a restart.
 */
internal class AcpRegistryConfigurationState(
  private val registry: RegistryManager,
  ideRegion: AirIdeRegionState,
  disposable: Disposable,
) {
  // `synchronized` serializes the re-reads so they are published one after another.
  private val lock = Any()
  private val configuration = MutableStateFlow(readConfiguration())

  val stateFlow: StateFlow<AcpRegistryConfiguration> =
    // The current IDE region is copied into every configuration.
    configuration
      .combineState(ideRegion.regionFlow) { c, region -> c.copy(region = region) }

  init {
    // One registry listener serves every key: each change re-reads the whole set and emits it.
    val listener = object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        updateConfiguration()
      }
    }
    for (regKey in REGISTRY_CONFIGURATION_KEYS) {
      registry[regKey].addListener(listener, disposable)
    }
    // Read again once the listeners are in place.
    updateConfiguration()
  }

  private fun updateConfiguration() {
    synchronized(lock) {
      configuration.value = readConfiguration()
    }
  }

  private fun readConfiguration(): AcpRegistryConfiguration {
    // A blank path counts as unset.
    val path = registry.stringValue("air.acp.registry.path", "").trim().takeIf { it.isNotEmpty() }
      ?.let { Path.of(OSAgnosticPathUtil.expandUserHome(it)).toAbsolutePath().normalize() }
    return AcpRegistryConfiguration(
      registry.stringValue("air.acp.registry.url", "").trim(),
      path,
      registry.`is`("air.acp.registry.nightly", false),
      registry.`is`("air.acp.registry.region.based", true),
    )
  }

}
