package com.intellij.air.backend.mobile

import com.intellij.air.backend.session.api.SessionRef

/** Opaque wire id of a chat, derived from a salt and the chat's session ref. */
@JvmInline
value class AirMobileExposedChatId(val value: String) {
  companion object {
    /**
     * The "chat:" prefix keeps chat inputs distinct from other inputs derived with the same salt.
     */
    fun of(salt: ByteArray, ref: SessionRef): AirMobileExposedChatId = AirMobileExposedChatId(opaqueWireId(salt, "chat:$ref"))
  }
}
