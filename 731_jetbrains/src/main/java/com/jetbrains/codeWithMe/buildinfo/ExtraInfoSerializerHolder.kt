/*
 * Exposes ExtraInfoSerializer through serializer(), casting it to KSerializer<ExtraInfo> so
 * callers receive the typed serializer.
 */
package com.jetbrains.codeWithMe.buildinfo

import kotlinx.serialization.KSerializer

public object ExtraInfoSerializerHolder {
  public fun serializer() : KSerializer<ExtraInfo> {
    return ExtraInfoSerializer as KSerializer<ExtraInfo>
  }
}
