/*
 * Declares a holder class with no state that cannot be built through its no-argument constructor
 * from outside.
 */
package com.intellij.platform.frontend.split.connection

import kotlin.jvm.internal.DefaultConstructorMarker

class Constants private constructor() {
    /**
     * The marker argument is ignored; this public constructor only delegates to the private one.
     */
    constructor(marker: DefaultConstructorMarker?) : this()
}
