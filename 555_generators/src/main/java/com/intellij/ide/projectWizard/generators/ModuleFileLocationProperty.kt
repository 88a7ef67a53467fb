/*
 * Gives a bound, mutable property reference to moduleFileLocation on the settings object passed
 * in.
 */
package com.intellij.ide.projectWizard.generators

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class ModuleFileLocationProperty(
    settings: IntelliJBuildSystemSettings
) : MutablePropertyReference0Impl(
    settings,
    IntelliJBuildSystemSettings::class.java,
    "moduleFileLocation",
    "getModuleFileLocation()Ljava/lang/String;",
    0
) {
    /**
     * The receiver holds the settings passed to the constructor, so this cast matches its type.
     */
    override fun get(): Any? {
        return (receiver as IntelliJBuildSystemSettings).moduleFileLocation
    }

    override fun set(value: Any?) {
        (receiver as IntelliJBuildSystemSettings).moduleFileLocation = value as String?
    }
}
