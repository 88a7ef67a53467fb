/*
 * A predicate that creates the extension as a UsageCollectorBean and accepts it only when its
 * implementation class is FileTypeUsagesCollector. It ignores className.
 */
package com.jetbrains.thinclient

import com.intellij.internal.statistic.collectors.fus.fileTypes.FileTypeUsagesCollector
import com.intellij.internal.statistic.service.fus.collectors.UsageCollectorBean
import com.intellij.openapi.extensions.impl.ExtensionComponentAdapter
import com.intellij.util.getApplication

private object ThinClientAppExtensionsConfiguratorExecute7 : (String?, ExtensionComponentAdapter) -> Boolean {
  override fun invoke(className: String?, adapter: ExtensionComponentAdapter): Boolean {
    val types = CodeWithMeGuestBundle.lineBreakpointTypes()
    // The instance is created on every call, even when types is null and its value is then
    // discarded.
    val instance: UsageCollectorBean? = adapter.createInstance(getApplication())
    // The implementation class is only compared when line breakpoint types are available
    return (if (types != null) instance?.implementationClass else null) == FileTypeUsagesCollector::class.qualifiedName
  }
}
