/*
 * Adapts a handler of a source position model into an inline-debugger data callback, converting
 * the model with fromModel and passing the result to computed.
 */
package com.jetbrains.thinclient.debugger

import com.intellij.xdebugger.frame.XInlineDebuggerDataCallback
import com.jetbrains.codeWithMe.model.CodeWithMeSourcePositionModel

internal class ThinClientNamedValueComputeInlineDebuggerData(private val callback: XInlineDebuggerDataCallback) : (CodeWithMeSourcePositionModel) -> Unit {
    override fun invoke(it: CodeWithMeSourcePositionModel) {
        callback.computed(it.fromModel())
    }
}
