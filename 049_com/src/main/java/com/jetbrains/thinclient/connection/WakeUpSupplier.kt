/*
 * Acts as a function that, on each call, returns the Runnable that MacUtil.wakeUpNeo builds from
 * the stored key.
 */
package com.jetbrains.thinclient.connection

import com.intellij.ui.mac.foundation.MacUtil

internal object WakeUpSupplier : () -> Runnable {
    @Suppress("SpellCheckingInspection", "PrivatePropertyName")
    private val wakeUpKey: String = ""
    /**
     * No Runnable is cached; every invocation asks MacUtil for a new one.
     */
    override fun invoke(): Runnable {
        return MacUtil.wakeUpNeo(wakeUpKey)
    }
}
