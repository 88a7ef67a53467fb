/*
 * Holds one enumeration snapshot and captures targets by their position in it. Targets list
 * displays first, then windows, each indexed from zero within its own kind. Capture runs through
 * the shared gate. Busy, NoResponse, missing indexes and exceptions are all turned into
 * NativeScreenCaptureResult values.
 */
package com.intellij.air.frontend.prompt.screenCapture

internal class WindowsShareableContent(
  private val api: WindowsCaptureApi,
  private val blockingCalls: BlockingNativeScreenCaptureCallGate,
  private val displays: List<WindowsDisplay>,
  private val windows: List<WindowsWindow>,
) : ScreenCaptureContent {
  override val targets: List<ScreenCaptureTarget> = buildList {
    displays.forEachIndexed { index, display ->
      add(ScreenCaptureTarget.Display(index, width = display.width, height = display.height))
    }
    windows.forEachIndexed { index, window ->
      add(ScreenCaptureTarget.Window(index, appName = window.applicationName, title = window.title))
    }
  }

  /**
   * The label given to the gate is StretchBlt for a display and PrintWindow for a window.
   */
  override suspend fun capture(target: ScreenCaptureTarget): NativeScreenCaptureResult = when (
    val answer = awaitBlockingNativeScreenCaptureAnswer(
      "StretchBlt".takeIf { target is ScreenCaptureTarget.Display } ?: "PrintWindow",
      blockingCalls,
      diagnostics = WindowsGdiScreenCapture::diagnostics) {
      val result = when (target) {
        is ScreenCaptureTarget.Display -> displays.getOrNull(target.index)?.let(api::captureDisplay)
        is ScreenCaptureTarget.Window -> windows.getOrNull(target.index)?.let(api::captureWindow)
      }
      // A stale index, for example Window 5 when only four windows were listed, yields Failed()
      // instead of an exception.
      result ?: NativeScreenCaptureResult.Failed()
    }) {
    BlockingNativeScreenCaptureAnswer.Busy -> NativeScreenCaptureResult.Busy
    BlockingNativeScreenCaptureAnswer.NoResponse -> NativeScreenCaptureResult.NoResponse
    is BlockingNativeScreenCaptureAnswer.Answered -> answer.result.fold(
      onSuccess = { it },
      onFailure = { NativeScreenCaptureResult.Failed(it) },
    )
  }

  // Nothing to free.
  override fun close() {}
}
