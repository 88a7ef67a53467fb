package com.intellij.air.acp.cloud

import java.util.concurrent.CancellationException

/** Cancels the running cloud prompt; failures other than coroutine cancellation are only logged. */
internal suspend fun AirCloudSessionRuntime.cancelPrompt(session: AirCloudSessionRuntime.AttachedSession) {
  try {
    session.clientSession.cancel()
  }
  catch (t: CancellationException) {
    throw t
  }
  catch (t: Throwable) {
    AirCloudRuntime.LOG.warn("[${threadId}] cloud prompt cancellation failed", t)
  }
}
