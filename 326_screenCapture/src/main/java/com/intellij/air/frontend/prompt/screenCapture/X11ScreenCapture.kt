/*
 * Implements the X11 screen-capture backend, which reports itself supported only when an AWT Robot
 * can be created. It lists the local screen devices through a call gate that it shares with the
 * X11ShareableContent it returns, so outstandingNativeOperations counts both enumeration and later
 * captures. A missing robot, a Busy or NoResponse gate answer, or a thrown exception each becomes
 * Unavailable with the matching reason.
 */
package com.intellij.air.frontend.prompt.screenCapture

import java.awt.GraphicsEnvironment
import java.awt.Robot

internal object X11ScreenCapture : ScreenCaptureBackend {
    private val blockingCalls = BlockingNativeScreenCaptureCallGate()
    /**
     * Lazy computes this at most once, on first access, and caches a null too: a headless
     * environment or a failed constructor means support is never checked again.
     */
    private val robot: Robot? by lazy {
        if (GraphicsEnvironment.isHeadless()) {
            null
        } else {
            runCatching { Robot() }
                .onFailure { LOG.warn("Cannot create an AWT robot to read the screen", it) }
                .getOrNull()
        }
    }

    override val isSupported: Boolean get() = robot != null
    override val outstandingNativeOperations: Int get() = blockingCalls.activeCallCount

    override fun diagnostics(): String = "toolkit=X11 robot=${robot != null}"

    override suspend fun loadContent(): ScreenCaptureContentResult {
        // When there is no robot, the call returns before touching the gate, so nothing is counted
        // as outstanding.
        if (robot == null) {
            LOG.warn("No AWT robot is available; the screen capture cannot run")
            return ScreenCaptureContentResult.Unavailable(NativeScreenCaptureResult.Unavailable)
        }

        return when (
            val answer = awaitBlockingNativeScreenCaptureAnswer(
                "GraphicsEnvironment",
                blockingCalls,
                diagnostics = ::diagnostics,
            ) {
                X11ShareableContent(blockingCalls, readScreenDevices())
            }
        ) {
            BlockingNativeScreenCaptureAnswer.Busy -> ScreenCaptureContentResult.Unavailable(NativeScreenCaptureResult.Busy)
            BlockingNativeScreenCaptureAnswer.NoResponse -> ScreenCaptureContentResult.Unavailable(NativeScreenCaptureResult.NoResponse)
            is BlockingNativeScreenCaptureAnswer.Answered -> answer.result
                .onSuccess { content -> LOG.info("Shareable content: ${content.targets.size} targets") }
                .fold(
                    onSuccess = { ScreenCaptureContentResult.Loaded(it) },
                    onFailure = { failure ->
                        LOG.warn("Cannot enumerate the X11 displays", failure)
                        ScreenCaptureContentResult.Unavailable(NativeScreenCaptureResult.Failed(failure))
                    },
                )
        }
    }

    /**
     * Drops devices whose default bounds have zero or negative width or height, such as a 0x0
     * device, so target indices count only the displays that remain.
     */
    private fun readScreenDevices(): List<X11Display> =
        GraphicsEnvironment.getLocalGraphicsEnvironment().screenDevices
            .asSequence()
            .map { X11Display(it, it.defaultConfiguration.bounds) }
            .filter { it.bounds.width > 0 && it.bounds.height > 0 }
            .toList()
}
