@file:JvmName("AirIdeChannelBindingKt")

package com.intellij.air.shared.airIde

import com.intellij.openapi.diagnostic.Logger
import kotlin.time.Duration.Companion.seconds

/**
 * One logger shared by all the binding files, under the AirIdeChannelBinding name.
 */
internal val LOG = Logger.getInstance(AirIdeChannelBinding::class.java)

/**
 * How long [endBind] waits for a bind's scope to finish.
 */
internal val END_BIND_WAIT = 30.seconds
