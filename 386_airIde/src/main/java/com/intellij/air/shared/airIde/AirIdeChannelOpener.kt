package com.intellij.air.shared.airIde

import kotlinx.serialization.json.JsonObject
import org.jetbrains.annotations.ApiStatus

/**
 * Описание одного channel-open запроса.
 */
@ApiStatus.Internal
interface AirIdeChannelOpener {
  /** method, которым открывается канал. */
  val method: String

  /** params для [method]. */
  suspend fun params(): JsonObject

  /** Blocking-вариант [params]; по умолчанию не поддерживается. */
  fun paramsBlocking(): JsonObject = throw UnsupportedOperationException("This opener has no blocking bind")

  /** Ошибки `unknownMethod` и `badParams` окончательны. */
  fun isFinal(error: AirIdeRpcException): Boolean = error.reason == "unknownMethod" || error.reason == "badParams"
}
