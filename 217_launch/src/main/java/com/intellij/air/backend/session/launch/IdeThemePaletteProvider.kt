/*
 * Returns the palette from the first registered IdeThemePaletteProvider extension, or null when
 * none is loaded.
 */
package com.intellij.air.backend.session.launch

import com.intellij.openapi.diagnostic.logger
import java.util.concurrent.atomic.AtomicBoolean
import org.jetbrains.annotations.ApiStatus

private val LOG = logger<IdeThemePaletteProvider>()

/**
 * Process-wide flag, so the missing-provider message is logged at most once.
 */
private val missingProviderReported = AtomicBoolean()

@ApiStatus.Internal
fun currentIdeThemePaletteOrNull(): IdeThemePalette? {
  val provider = IdeThemePaletteProvider.EP_NAME.extensionList.firstOrNull()
  if (provider == null) {
    // compareAndSet lets only the first caller that finds no provider log, even when calls run
    // concurrently.
    if (missingProviderReported.compareAndSet(false, true)) {
      LOG.info("No IDE theme palette provider is loaded; agent terminals start with their own themes")
    }
    return null
  }
  return provider.currentPalette()
}
