/*
 * Wraps a CodeNotesJsonFormat as a bound, zero-argument function reference named fromExtensions
 * that yields a Json.
 */
package com.intellij.air.codeNotes.data.backend

import kotlinx.serialization.json.Json
import kotlin.jvm.internal.FunctionReferenceImpl

private class FromExtensionsFunction(
  format: CodeNotesJsonFormat,
) : FunctionReferenceImpl(0, format, CodeNotesJsonFormat::class.java, "fromExtensions", "fromExtensions()Lkotlinx/serialization/json/Json;", 0),
  Function0<Json> {
  /**
   * The receiver is the format given to the constructor, so the cast holds.
   */
  override fun invoke(): Json = (receiver as CodeNotesJsonFormat).fromExtensions()
}
