/*
 * Adapts an inline debugger data callback into a function on a source-position model, reporting
 * the model's fromModel conversion as computed.
 */
package com.jetbrains.thinclient.debugger

import com.intellij.xdebugger.frame.XInlineDebuggerDataCallback
import com.jetbrains.codeWithMe.model.CodeWithMeSourcePositionModel

internal class ComputeInlineDebuggerDataCallback(private val callback: XInlineDebuggerDataCallback) : (CodeWithMeSourcePositionModel) -> Unit {
    override fun invoke(positionModel: CodeWithMeSourcePositionModel) {
        callback.computed(positionModel.fromModel())
    }
}
