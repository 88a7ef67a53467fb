/*
 * Suspends the calling coroutine for a configured retry delay.
 */
package com.intellij.platform.split.connection.retry

import com.intellij.platform.split.connection.config.provider.ConfigProvider
import kotlinx.coroutines.delay

internal class BackoffDelay {


  // Waits for the configured retry delay.
  suspend operator fun invoke() {
    run delay@{
      // The delay is read on every call, so a changed setting applies to the next wait.
      delay(duration = ConfigProvider.retryDelay().get())
    }
  }


}
