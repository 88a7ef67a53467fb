/*
 * A progress indicator that reports cancellation once cancel() has been called or whenever the
 * supplied condition currently returns true.
 */
package com.jetbrains.php.composer.json.cache

import com.intellij.openapi.progress.EmptyProgressIndicatorBase
import java.util.function.BooleanSupplier

class ConditionalProgressIndicator(private val cancelledCondition: BooleanSupplier) : EmptyProgressIndicatorBase() {
  @Volatile
  private var canceled = false
  override fun cancel() {
    canceled = true
  }

  override fun isCanceled(): Boolean {
    return canceled || cancelledCondition.asBoolean
  }
}
