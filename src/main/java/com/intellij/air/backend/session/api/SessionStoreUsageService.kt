/*
 * Contract for a suspending computation of total session store usage.
 */
package com.intellij.air.backend.session.api

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface SessionStoreUsageService {
  suspend fun usage(): SessionStoreUsage
}
