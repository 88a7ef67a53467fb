package com.intellij.air.codeNotes.api

import com.intellij.air.codeNotes.api.anchor.Anchor
import com.intellij.openapi.diagnostic.Logger
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic
import kotlin.reflect.KClass

/**
 * Serializes [Anchor]s whose concrete types are declared by the [AnchorType] extension point.
 *
 * The [Json] instance is cached and rebuilt whenever the registered anchor types change;
 * this class never names a concrete anchor.
 */
object CodeNoteAnchorWire {
  private val LOG = Logger.getInstance(CodeNoteAnchorWire::class.java)

  private class Cached(val anchorTypes: List<AnchorType<out Anchor>>, val json: Json)

  @Volatile
  private var cached: Cached? = null

  fun encode(anchor: Anchor): String = with(json()) { encodeToString<Anchor>(anchor) }

  /**
   * Returns null when [type] is not registered or the [payload] cannot be decoded.
   */
  fun decode(type: String, payload: String): Anchor? {
    // The type argument only gates registration. The payload's own "type" key selects the subclass
    // that is decoded.
    if (AnchorType.forType(type) == null) {
      LOG.warn("Anchor type '$type' is not registered here")
      return null
    }
    return try {
      with(json()) { decodeFromString<Anchor>(payload) }
    }
    catch (e: SerializationException) {
      LOG.warn("Cannot decode a '$type' anchor", e)
      null
    }
  }

  /**
   * Builds a module registering each of [anchorTypes] as a polymorphic subclass of [Anchor].
   */
  @Suppress("UNCHECKED_CAST")
  fun serializersModule(anchorTypes: List<AnchorType<out Anchor>>): SerializersModule =
    SerializersModule {
      polymorphic(Anchor::class) {
        // These casts are unchecked because subclass needs the class and the serializer to share
        // one type parameter.
        anchorTypes.forEach { subclass(it.anchorClass as KClass<Anchor>, it.serializer as KSerializer<Anchor>) }
      }
    }

  private fun json(): Json {
    val anchorTypes = AnchorType.EP_NAME.extensionList
    // Compared by list equality, so adding or removing an extension rebuilds the Json. Concurrent
    // callers may each build one, and the last write is kept.
    cached?.takeIf { it.anchorTypes == anchorTypes }?.let { return it.json }
    return Json {
      serializersModule = serializersModule(anchorTypes)
      // Unknown keys in a payload are ignored and properties at their defaults are not written.
      ignoreUnknownKeys = true
      encodeDefaults = false
      classDiscriminator = "type"
    }.also { cached = Cached(anchorTypes, it) }
  }
}
