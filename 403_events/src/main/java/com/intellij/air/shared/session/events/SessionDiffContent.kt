/*
 * Converts "diff" items in session event JSON from a client shape, which carries oldText, newText
 * or _meta, into a stored shape with path, a patch object, diffStats and an optional operation,
 * and reads those stored fields back. stored runs needsConversion first, then change chooses a
 * patch, and item builds the object. A patch supplied in _meta is used only when statistics can be
 * computed for it; otherwise a patch is built from the two texts. A field counts as a string only
 * when it is a JSON string primitive.
 */
package com.intellij.air.shared.session.events

import com.intellij.air.shared.core.AIR_JSON
import com.intellij.air.shared.session.diff.DiffStatistics
import com.intellij.air.shared.session.diff.SessionFileOperation
import com.intellij.air.shared.session.diff.SessionFilePatch
import com.intellij.air.shared.session.diff.SessionFilePatchWithStats
import com.intellij.air.shared.session.diff.SessionFilePatches
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.put
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
object SessionDiffContent {
  const val TYPE: String = "diff"
  const val PATH: String = "path"
  const val PATCH: String = "patch"

  const val DIFF_STATS: String = "diffStats"

  const val OPERATION: String = "operation"

  /**
   * These client-only keys trigger conversion when present, and none of them is written back by
   * item.
   */
  private const val OLD_TEXT: String = "oldText"
  private const val NEW_TEXT: String = "newText"
  private const val META: String = "_meta"
  private val statsCodec = DiffStatisticsCodec()

  /**
   * Returns false for non-objects and for any type other than the string "diff". For example,
   * {"type":"diff","patch":null} returns false because the patch key is present even though it is
   * null.
   */
  fun needsConversion(item: JsonElement): Boolean {
    val diff = item as? JsonObject ?: return false
    if (stringContent(diff["type"]) != TYPE) return false
    return diff.containsKey(OLD_TEXT) || diff.containsKey(NEW_TEXT) || diff.containsKey(META) || !diff.containsKey(PATCH)
  }

  /** Converts a client diff object to the stored shape; items that need no conversion pass through. */
  fun stored(item: JsonElement, patchSupported: Boolean): JsonElement {
    if (!needsConversion(item)) return item
    val diff = item as JsonObject
    val path = stringContent(diff[PATH])
    // When patchSupported is false, _meta is ignored and the patch can only come from the texts.
    val supplied = if (patchSupported) suppliedPatch(diff[META]) else null
    return item(path, change(path, stringContent(diff[OLD_TEXT]), stringContent(diff[NEW_TEXT]), supplied), operation(diff))
  }

  fun change(
    path: String?,
    oldText: String?,
    newText: String?,
    supplied: SessionFilePatch?,
  ): SessionFilePatchWithStats? {
    // A supplied patch for which statsOf returns null is dropped, and the texts are used instead.
    val chosen = supplied
      ?.let { patch -> SessionFilePatches.statsOf(patch)?.let { SessionFilePatchWithStats(patch, it) } }
    if (chosen != null) return chosen
    // Returns null when both texts are absent, so the item is written with a null patch.
    return if (oldText != null || newText != null)
      // A missing path is passed as an empty string.
      SessionFilePatches.fromTexts(path.orEmpty(), oldText, newText)
    else null
  }

  fun item(
    path: String?,
    change: SessionFilePatchWithStats?,
    operation: SessionFileOperation = SessionFileOperation.Unspecified,
  ): JsonObject = buildJsonObject {
    put("type", TYPE)
    path?.let { put(PATH, it) }
    // The patch key is always written, as JSON null when there is no change. This keeps a stored
    // item from satisfying the !containsKey(PATCH) test in needsConversion.
    if (change == null) {
      put(PATCH, JsonNull)
    }
    else {
      put(PATCH, patchJson(change.patch))
      put(DIFF_STATS, statsJson(change.stats))
    }
    putOperation(operation)
  }

  /**
   * Unspecified writes no operation key. operation maps a missing key back to Unspecified, so the
   * value round-trips.
   */
  internal fun JsonObjectBuilder.putOperation(operation: SessionFileOperation) {
    when (operation) {
      SessionFileOperation.Unspecified -> Unit
      SessionFileOperation.Add,
      SessionFileOperation.Delete,
      SessionFileOperation.Modify,
      is SessionFileOperation.Move,
      is SessionFileOperation.Copy -> put(OPERATION, operationJson(operation))
    }
  }

  fun operationJson(operation: SessionFileOperation): JsonElement =
    AIR_JSON.encodeToJsonElement(SessionFileOperation.serializer(), operation)

  fun operation(item: JsonObject): SessionFileOperation =
    item[OPERATION]?.let { AIR_JSON.decodeFromJsonElement(SessionFileOperation.serializer(), it) }
    ?: SessionFileOperation.Unspecified

  /**
   * With no string path this returns an empty list, even for a Move. For a Move the old path comes
   * first and the current path second.
   */
  fun mutationPaths(item: JsonObject): List<String> {
    val path = stringContent(item[PATH]) ?: return emptyList()
    return when (val operation = operation(item)) {
      is SessionFileOperation.Move -> listOf(operation.oldPath, path)
      SessionFileOperation.Unspecified, SessionFileOperation.Add, SessionFileOperation.Delete,
      SessionFileOperation.Modify, is SessionFileOperation.Copy -> listOf(path)
    }
  }

  fun patchJson(patch: SessionFilePatch): JsonObject = buildJsonObject {
    put("format", patch.format)
    put("text", patch.text)
  }

  fun statsJson(stats: DiffStatistics): JsonObject = statsCodec.encode(stats)

  fun decodeStats(value: JsonElement?): DiffStatistics? = statsCodec.decode(value)

  /**
   * Returns null unless patch is an object whose format and text are both strings.
   */
  fun patch(item: JsonObject): SessionFilePatch? {
    val patch = item[PATCH] as? JsonObject ?: return null
    val format = stringContent(patch["format"]) ?: return null
    val text = stringContent(patch["text"]) ?: return null
    return SessionFilePatch(format, text)
  }

  fun stats(item: JsonObject): DiffStatistics? = decodeStats(item[DIFF_STATS])

  /**
   * Accepts the patch only when _meta.jetbrains.air.version is a number of at least 1,
   * diffPatch.version is the number 1, format is "git_patch" and text is a string. Versions given
   * as JSON strings, such as "1", are rejected.
   */
  private fun suppliedPatch(meta: JsonElement?): SessionFilePatch? {
    val air = ((meta as? JsonObject)?.get("jetbrains") as? JsonObject)?.get("air") as? JsonObject
    val version = (air?.get("version") as? JsonPrimitive)?.takeUnless { it.isString }?.intOrNull
    val supplied = air?.get("diffPatch") as? JsonObject ?: return null
    val suppliedVersion = (supplied["version"] as? JsonPrimitive)?.takeUnless { it.isString }?.intOrNull
    val format = stringContent(supplied["format"])
    val text = stringContent(supplied["text"])
    return if (format != null && text != null && version != null && version >= 1 &&
               suppliedVersion == 1 && format == "git_patch") {
      SessionFilePatch(format, text)
    }
    else null
  }

  /**
   * Numbers, booleans and JSON null yield null here, so 5 and "5" are treated differently.
   */
  private fun stringContent(element: JsonElement?): String? {
    val primitive = element as? JsonPrimitive ?: return null
    return primitive.takeIf { it.isString }?.contentOrNull
  }
}
