/*
 * Accepts only the usage collector bean whose implementation class is FileTypeUsagesCollector, and
 * only when there are no guest bundles.
 */
package com.jetbrains.thinclient

import com.intellij.internal.statistic.collectors.fus.fileTypes.FileTypeUsagesCollector
import com.intellij.internal.statistic.service.fus.collectors.UsageCollectorBean
import com.intellij.openapi.extensions.impl.ExtensionComponentAdapter
import com.intellij.util.application

import kotlin.jvm.functions.Function2

private object ThinClientAppExtensionsConfiguratorExecute7 : Function2<@JvmWildcard String?, @JvmWildcard ExtensionComponentAdapter, Boolean> {
  override fun invoke(s: String?, adapter: ExtensionComponentAdapter): Boolean {
    val guestBundles = ThinClientStarterBase.getGuestBundles()
    // The bean is built on every call, even with guest bundles. In that case takeIf gives null,
    // and null never equals the collector's name.
    return adapter.createInstance<UsageCollectorBean>(application).let { usageCollectorBean ->
      usageCollectorBean.takeIf { guestBundles == null }?.implementationClass
    } == FileTypeUsagesCollector::class.qualifiedName
  }
}
