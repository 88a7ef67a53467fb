/*
 * Wraps one IntelliJBuildSystemSettings as a bound, mutable property reference whose get and set
 * go straight to its contentRoot.
 */
package com.intellij.ide.projectWizard.generators

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class ContentRootProperty(
    settings: IntelliJBuildSystemSettings
) : MutablePropertyReference0Impl(
    settings,
    IntelliJBuildSystemSettings::class.java,
    "contentRoot",
    "getContentRoot()Ljava/lang/String;",
    0
) {
    override fun get(): Any? {
        return (receiver as IntelliJBuildSystemSettings).contentRoot
    }

    /**
     * A null value passes the String? cast; any other non-string value throws ClassCastException.
     */
    override fun set(value: Any?) {
        (receiver as IntelliJBuildSystemSettings).contentRoot = value as String?
    }
}
