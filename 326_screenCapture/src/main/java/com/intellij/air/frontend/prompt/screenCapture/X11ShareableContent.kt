/*
 * Holds a snapshot of X11 displays and captures one of them on request. Targets are numbered by
 * their position in the display list, so a Display target's index selects the same entry in
 * capture. Each capture goes through the backend's call gate and grabs that display's bounds, and
 * the resulting image is passed through capToLongEdge.
 */
package com.intellij.air.frontend.prompt.screenCapture

import java.awt.Robot

internal class X11ShareableContent(
    private val blockingCalls: BlockingNativeScreenCaptureCallGate,
    private val displays: List<X11Display>,
) : ScreenCaptureContent {
    override val targets: List<ScreenCaptureTarget> = displays.mapIndexed { index, display ->
        ScreenCaptureTarget.Display(index, display.bounds.width, display.bounds.height)
    }

    override suspend fun capture(target: ScreenCaptureTarget): NativeScreenCaptureResult {
        // A target that is not a Display fails without reaching the gate, and so does an index
        // outside the snapshot, such as index 2 when there are two displays.
        val index = (target as? ScreenCaptureTarget.Display)?.index ?: return NativeScreenCaptureResult.Failed()
        val display = displays.getOrNull(index) ?: return NativeScreenCaptureResult.Failed()
        return when (
            val answer = awaitBlockingNativeScreenCaptureAnswer(
                "Robot.createScreenCapture",
                blockingCalls,
                diagnostics = X11ScreenCapture::diagnostics,
            ) {
                // A fresh Robot bound to the chosen device is built for each capture, rather than
                // reusing the backend's robot.
                Robot(display.device).createScreenCapture(display.bounds).capToLongEdge()
            }
        ) {
            BlockingNativeScreenCaptureAnswer.Busy -> NativeScreenCaptureResult.Busy
            BlockingNativeScreenCaptureAnswer.NoResponse -> NativeScreenCaptureResult.NoResponse
            is BlockingNativeScreenCaptureAnswer.Answered -> answer.result
                .fold(
                    onSuccess = { NativeScreenCaptureResult.Captured(it) },
                    onFailure = { failure ->
                        LOG.warn("Cannot capture the selected X11 display", failure)
                        NativeScreenCaptureResult.Failed(failure)
                    },
                )
        }
    }

    // The X11 snapshot owns no native handles; in-flight calls are reported by the backend instead.
    override fun close() = Unit
}
