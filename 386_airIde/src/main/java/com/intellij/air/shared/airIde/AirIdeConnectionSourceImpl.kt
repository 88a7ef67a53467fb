package com.intellij.air.shared.airIde

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.annotations.ApiStatus

/** Takes the shared connection from the [AirIdeConnectionManager], and wraps its possibly blocking lookup. */
@ApiStatus.Internal
class AirIdeConnectionSourceImpl(private val manager: AirIdeConnectionManager) : AirIdeConnectionSource {

  override suspend fun connection(): AirIdeConnection? =
    withContext(Dispatchers.IO) {
      manager.connection()
    }

  override fun connectionBlocking(): AirIdeConnection? = manager.connection()
}
