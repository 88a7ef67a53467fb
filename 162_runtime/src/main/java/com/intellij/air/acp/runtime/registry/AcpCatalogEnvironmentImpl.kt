/*
 * Supplies the channel's deployment facts: a connection source over the given manager, the catalog
 * file paths, and region URL mapping. Both path getters resolve the AcpPaths service and its base
 * directory, one blocking and one suspending, then share one builder. In unit test mode, acp.json
 * goes in test data or a temp directory, the cache and overlay paths are null, and URLs pass
 * through unmapped.
 */
package com.intellij.air.acp.runtime.registry

import com.intellij.air.acp.runtime.config.AcpConfigurationLoader
import com.intellij.air.shared.airIde.AirIdeConnectionManager
import com.intellij.air.shared.airIde.AirIdeConnectionSource
import com.intellij.air.shared.airIde.AirIdeConnectionSourceImpl
import com.intellij.ide.RegionUrlMapper
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.service
import com.intellij.openapi.components.serviceAsync
import com.intellij.platform.eel.provider.LocalEelDescriptor
import java.nio.file.Files
import java.nio.file.Path
import kotlinx.coroutines.future.await

private const val ACP_JSON_FILE_NAME: String = "acp.json"

/**
 * Created on first use and shared by every unit-test call that has no test data directory.
 */
private val unitTestDirectory: Path by lazy {
  Files.createTempDirectory("air-acp-catalog")
}

internal class AcpCatalogEnvironmentImpl(manager: AirIdeConnectionManager) : AcpCatalogEnvironment {
  override val connections: AirIdeConnectionSource = AirIdeConnectionSourceImpl(manager)

  override fun paths(): AcpCatalogPaths {
    val service = service<AcpPaths>()
    return paths(service, service.getBaseDir(LocalEelDescriptor))
  }

  override suspend fun pathsAsync(): AcpCatalogPaths {
    val service = serviceAsync<AcpPaths>()
    return paths(service, service.baseDir(LocalEelDescriptor))
  }

  private fun paths(acp: AcpPaths, cacheDir: Path): AcpCatalogPaths {
    if (ApplicationManager.getApplication().isUnitTestMode) {
      val config = acp.installedPath.toAbsolutePath().normalize()
      val dir = acp.testDataDir() ?: unitTestDirectory
      return AcpCatalogPaths(config, null, dir.resolve(ACP_JSON_FILE_NAME).toAbsolutePath().normalize(), null, false)
    }
    // The overlay file sits beside the configuration file, and the last argument is true only
    // outside unit tests.
    val config = AcpConfigurationLoader.getConfigFilePath().normalize()
    return AcpCatalogPaths(acp.installedPath.toAbsolutePath().normalize(), cacheDir.toAbsolutePath().normalize(),
                           config, config.resolveSibling("acp-registry-installed-overlay.json"), true)
  }

  override suspend fun mapRegionUrl(url: String): String =
    if (ApplicationManager.getApplication().isUnitTestMode) url
    else RegionUrlMapper.tryMapUrl(url).await()
}
