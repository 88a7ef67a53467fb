/*
 * A bound mutable property reference that reads and writes user on the PerforceSettings receiver
 * it was built with.
 */
package org.jetbrains.idea.perforce.perforce

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class UserPropertyReference : MutablePropertyReference0Impl {
    constructor(receiver : Any?) : super(receiver, PerforceSettings::class.java, "user",
            "getUser()Ljava/lang/String;", 0) {
    }

    override fun get(): Any? {
        return (receiver as PerforceSettings).user
    }

    /**
     * A non-String, non-null value makes this cast throw before anything is stored.
     */
    override fun set(value : Any?) {
        (receiver as PerforceSettings).user = value as String?
    }
}
