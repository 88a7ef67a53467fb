/*
 * Binds the Windows capture entry points once and reports support only if that binding worked.
 * Loading content runs monitor and window enumeration through a shared call gate. The two lists
 * are wrapped in a WindowsShareableContent that reuses the same gate for later captures. Busy and
 * NoResponse answers from the gate, and any exception from enumeration, become Unavailable results
 * instead of thrown errors.
 */
package com.intellij.air.frontend.prompt.screenCapture

/**
 * GDI based screen capture backend. Content is the displays followed by the windows.
 */
internal object WindowsGdiScreenCapture : ScreenCaptureBackend {
  /**
   * Shared with every WindowsShareableContent created here, so its active count covers both
   * enumeration and capture calls.
   */
  private val blockingCalls = BlockingNativeScreenCaptureCallGate()

  /**
   * `null` when the native entry points cannot be bound.
   */
  private val api: WindowsCaptureApi? = runCatching { WindowsCaptureApi() }
                                          .onFailure { LOG.warn("Cannot bind the Windows screen capture entry points", it) }
                                          .getOrNull()

  override val isSupported: Boolean
    get() = api != null

  override val outstandingNativeOperations: Int
    get() = blockingCalls.activeCallCount

  override fun diagnostics(): String {
    val api = api
    // Yields null when the api is not bound or the composition query throws, giving for example
    // "dwmComposition=null".
    return "dwmComposition=" + api?.let { runCatching { it.isCompositionEnabled() }.getOrNull() }
  }

  override suspend fun loadContent(): ScreenCaptureContentResult {
    val api = api ?: return ScreenCaptureContentResult.Unavailable(NativeScreenCaptureResult.Unavailable)
    return when (val answer = awaitBlockingNativeScreenCaptureAnswer(
      "EnumDisplayMonitors/EnumWindows", blockingCalls, diagnostics = ::diagnostics) {
      WindowsShareableContent(api, blockingCalls, displays = api.enumerateDisplays(), windows = api.enumerateWindows())
    }) {
      BlockingNativeScreenCaptureAnswer.Busy -> ScreenCaptureContentResult.Unavailable(NativeScreenCaptureResult.Busy)
      BlockingNativeScreenCaptureAnswer.NoResponse -> ScreenCaptureContentResult.Unavailable(NativeScreenCaptureResult.NoResponse)
      is BlockingNativeScreenCaptureAnswer.Answered -> answer.result.fold(
        onSuccess = { ScreenCaptureContentResult.Loaded(it) },
        onFailure = {
          ScreenCaptureContentResult.Unavailable(NativeScreenCaptureResult.Failed(it))
        },
      )
    }
  }
}
