/*
 * Binds a preferences lane view model so that invoking the no-argument function calls its
 * requestChildStart.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.session.preferences.AirSessionPreferencesLaneViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

private class RequestChildStartReference(receiver: Any) : FunctionReferenceImpl(
    0,
    receiver,
    AirSessionPreferencesLaneViewModel::class.java,
    "requestChildStart",
    "requestChildStart()V",
    0
), () -> Unit {
    /**
     * The cast fails with ClassCastException if the bound receiver is not that view model.
     */
    override fun invoke() {
        (receiver as AirSessionPreferencesLaneViewModel).requestChildStart()
    }
}
