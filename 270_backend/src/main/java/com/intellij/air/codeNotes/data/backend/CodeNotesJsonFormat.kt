package com.intellij.air.codeNotes.data.backend

import com.intellij.air.codeNotes.api.AnchorType
import com.intellij.air.codeNotes.api.CodeNoteAnchorWire
import com.intellij.air.codeNotes.api.anchor.Anchor
import kotlinx.serialization.json.Json

/**
 * The Code Notes JSON wire configuration.
 *
 * [CodeNoteAnchorWire.serializersModule] registers the polymorphic anchor serializers for the
 * given anchor types.
 */
internal object CodeNotesJsonFormat {

  /**
   * Builds the storage format from the registered [AnchorType] extensions.
   */
  fun fromExtensions(): Json = forAnchorTypes(AnchorType.EP_NAME.extensionList)

  /**
   * Creates the storage format for exactly [anchorTypes].
   */
  fun forAnchorTypes(anchorTypes: List<AnchorType<out Anchor>>): Json =
    Json {
      // Only the anchor types passed in can be read or written.
      serializersModule = CodeNoteAnchorWire.serializersModule(anchorTypes)

      // Tolerate unknown JSON fields and omit defaulted fields when writing.
      ignoreUnknownKeys = true
      encodeDefaults = false

      // Anchor subtypes are written under a "type" key. Changing it stops existing files from
      // decoding.
      classDiscriminator = "type"

      prettyPrint = true
      prettyPrintIndent = "  "
    }
}
