/*
 * Supplies catalog paths and connections for tests: the async path lookup reuses the synchronous
 * one, and region URLs are returned unchanged.
 */
package com.intellij.air.acp.runtime.registry

import com.intellij.air.shared.airIde.AirIdeConnectionManager
import com.intellij.air.shared.airIde.AirIdeConnectionSource
import com.intellij.air.shared.airIde.AirIdeConnectionSourceImpl
import java.nio.file.Path

/** Test environment whose installed registry file lives in [directory]. */
class TestPairEnvironment(
  private val directory: Path,
) : AcpCatalogEnvironment {
  override val connections: AirIdeConnectionSource =
    AirIdeConnectionSourceImpl(AirIdeConnectionManager.getInstance())

  /**
   * The path is made absolute and normalized, so a directory like a/../b gives an absolute
   * …/b/installed.json; the remaining slots are null or false.
   */
  override fun paths(): AcpCatalogPaths =
    AcpCatalogPaths(
      directory.resolve("installed.json").toAbsolutePath().normalize(),
      null,
      null,
      null,
      false,
    )

  override suspend fun pathsAsync() = paths()

  override suspend fun mapRegionUrl(url: String) = url
}
