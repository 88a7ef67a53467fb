package com.intellij.air.shared.airIde

import org.jetbrains.annotations.ApiStatus

/**
 * Gives the shared [AirIdeConnection] of the air-ide library of the current scope.
 */
@ApiStatus.Internal
interface AirIdeConnectionSource {

  /** The shared [AirIdeConnection] of the current scope, when the connection can be established. */
  suspend fun connection(): AirIdeConnection?

  /**
   * Gives the connection, while blocking the current thread meanwhile, for the callers which cannot suspend.
   *
   * @throws UnsupportedOperationException when this source has no blocking lookup.
   */
  fun connectionBlocking(): AirIdeConnection? = throw UnsupportedOperationException("This source has no blocking lookup of the connection")
}
