/*
 * Holds an enter float and an exit float as immutable fields.
 */
package com.intellij.air.frontend.session.toolwindow.codeflight

import kotlin.jvm.JvmField

internal class CodeFlightSlab(@JvmField val enter: Float, @JvmField val exit: Float)
