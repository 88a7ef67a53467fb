/*
 * Exposes InfoEntrySerializer through serializer(), casting it to KSerializer<InfoEntry> so
 * callers receive the typed serializer.
 */
package com.jetbrains.codeWithMe.buildinfo

import kotlinx.serialization.KSerializer

public object InfoEntrySerializerHolder {
  public fun serializer() : KSerializer<InfoEntry> {
    return InfoEntrySerializer as KSerializer<InfoEntry>
  }
}
