/*
 * Bound, mutable property reference to moduleName on one IntelliJBuildSystemSettings; the base
 * class gets the name and getter signature for reflection.
 */
package com.intellij.ide.projectWizard.generators

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class ModuleNameProperty(
    settings: IntelliJBuildSystemSettings
) : MutablePropertyReference0Impl(
    settings,
    IntelliJBuildSystemSettings::class.java,
    "moduleName",
    "getModuleName()Ljava/lang/String;",
    0
) {
    override fun get(): Any? {
        return (receiver as IntelliJBuildSystemSettings).moduleName
    }

    /**
     * A null value passes the cast; other non-string values fail it.
     */
    override fun set(value: Any?) {
        (receiver as IntelliJBuildSystemSettings).moduleName = value as String?
    }
}
