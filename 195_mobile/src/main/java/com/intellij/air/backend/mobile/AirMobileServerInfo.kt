package com.intellij.air.backend.mobile

import com.intellij.openapi.application.ApplicationInfo
import com.intellij.openapi.application.ApplicationNamesInfo
import com.microsoft.agenthostprotocol.generated.Implementation

/** The server identity: the product name, the build number and a title of product name and full version. */
public fun airMobileServerInfo(): Implementation {
  val appInfo = ApplicationInfo.getInstance()
  // `!!` throws NullPointerException when the platform has no full product name. The title is that
  // name, a space, then the full version.
  val productName = ApplicationNamesInfo.getInstance().fullProductName!!
  return Implementation(
    name = productName,
    version = appInfo.build.asString(),
    title = "$productName ${appInfo.fullVersion}",
  )
}
