/*
 * Builds the production configuration from the running application's product code and build
 * number, a spool directory under the IDE system path, and two registry-tunable sizes. Every other
 * setting keeps the defaults of AirJcpAnalyticsConfig.
 */
package com.intellij.air.frontend.llm.analytics.jcp

import com.intellij.openapi.application.ApplicationInfo
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.util.BuildNumber
import com.intellij.openapi.util.registry.Registry
import java.nio.file.Paths

internal fun productionConfig(): AirJcpAnalyticsConfig {
  val appInfo: BuildNumber = ApplicationInfo.getInstance().build
  val productCode: String = appInfo.productCode
  val buildNumber: String = appInfo.asStringWithoutProductCode()

  return AirJcpAnalyticsConfig(
    metadata = AirJcpEventLogMetadata(
      agent = AirJcpEventAgent(
        productCode = productCode,
        buildNumber = buildNumber.asBuildNumber()
      )
    ),
    spoolRoot = Paths.get(PathManager.getSystemPath(), SPOOL_DIRECTORY),
    sendThreshold = Registry.intValue(EVENTS_THRESHOLD_REGISTRY_KEY, 1),
    batchSize = Registry.intValue(BATCH_SIZE_REGISTRY_KEY, 1)
  )
}

// A build string ending with "." gets a trailing "0" appended.
private fun String.asBuildNumber(): String = when {
  endsWith(".") -> "${this}0"
  else -> this
}

private const val SPOOL_DIRECTORY: String = "air-jcp-outbox"
private const val BATCH_SIZE_REGISTRY_KEY: String = "llm.jcp.analytics.batch.size"
private const val EVENTS_THRESHOLD_REGISTRY_KEY: String = "llm.jcp.analytics.events.threshold"
