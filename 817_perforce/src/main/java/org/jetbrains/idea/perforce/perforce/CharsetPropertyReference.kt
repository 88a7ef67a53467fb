/*
 * A bound mutable property reference that reads and writes CHARSET on the PerforceSettings
 * receiver given at construction, with nullable String values.
 */
package org.jetbrains.idea.perforce.perforce

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class CharsetPropertyReference : MutablePropertyReference0Impl {
    constructor(receiver : Any?) : super(receiver, PerforceSettings::class.java, "CHARSET",
            "getCHARSET()Ljava/lang/String;", 0) {
    }

    override fun get(): Any? {
        // The cast throws when the receiver is not PerforceSettings.
        return (receiver as PerforceSettings).CHARSET
    }

    override fun set(value : Any?) {
        (receiver as PerforceSettings).CHARSET = value as String?
    }
}
