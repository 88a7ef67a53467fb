/*
 * A bound mutable property reference over the client field of a PerforceSettings receiver: get
 * returns it, and set stores a nullable String.
 */
package org.jetbrains.idea.perforce.perforce

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class ClientPropertyReference : MutablePropertyReference0Impl {
    /**
     * The name and JVM getter signature describe the property to reflection.
     */
    constructor(receiver : Any?) : super(receiver, PerforceSettings::class.java, "client",
            "getClient()Ljava/lang/String;", 0) {
    }

    override fun get(): Any? {
        return (receiver as PerforceSettings).client
    }

    override fun set(value : Any?) {
        (receiver as PerforceSettings).client = value as String?
    }
}
