/*
 * Builds one patch for a client session that carries the initial document text and caret state of
 * a list of editor ids, then schedules markup recovery for the same documents and editors.
 * getEditorStates opens an accumulating session on the session's patch engine and lets each
 * document and editor synchronizer push its state into that session's change scope. It then takes
 * the patch out before the session closes. Log and assertion messages come from a string table:
 * unpackStrings fills it once when the file loads, and decodeString decodes entries on demand into
 * a cache.
 */
package com.jetbrains.rdserver.editors

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.getOrLogException
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.util.application
import com.jetbrains.rd.ide.document.PatchEngineDocumentSynchronizer
import com.jetbrains.rd.ide.model.RdPatch
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.ide.requests.PatchEngine
import com.jetbrains.rdserver.daemon.BackendMarkupHost
import com.jetbrains.rdserver.document.toSynchronizerOrNull
import com.jetbrains.rdserver.requests.engine
import java.lang.invoke.MethodHandles

// Per-position masks used to unpack the encoded string table.
private val UNPACK_MASKS = intArrayOf(92, 110, 119, 67, 97, 19, 67)

// Key shift chosen by the low byte of the first character of an encoded string.
private val DECODE_SHIFTS = intArrayOf(
  8, 2, 222, 94, 235, 243, 74, 185, 161, 167, 174, 82, 124, 255, 88, 7,
  12, 119, 1, 207, 115, 231, 49, 18, 55, 93, 227, 108, 71, 10, 90, 69,
  60, 136, 97, 16, 156, 98, 112, 31, 109, 245, 160, 85, 113, 214, 22, 91,
  149, 103, 204, 59, 0, 14, 230, 162, 86, 220, 241, 165, 43, 152, 175, 150,
  87, 171, 101, 181, 176, 203, 76, 155, 202, 250, 194, 184, 249, 13, 173, 54,
  53, 65, 110, 56, 166, 143, 193, 77, 38, 238, 140, 168, 29, 172, 121, 89,
  244, 234, 57, 206, 252, 44, 83, 163, 153, 170, 218, 131, 26, 84, 215, 9,
  199, 154, 27, 117, 62, 209, 187, 34, 229, 210, 158, 251, 134, 253, 127, 100,
  25, 132, 80, 211, 61, 191, 147, 189, 125, 159, 107, 188, 151, 225, 196, 47,
  33, 42, 130, 41, 224, 232, 133, 40, 106, 169, 247, 190, 135, 254, 177, 4,
  200, 95, 201, 75, 96, 104, 179, 79, 99, 213, 116, 233, 242, 226, 192, 148,
  78, 145, 237, 114, 68, 186, 111, 240, 81, 64, 46, 236, 6, 144, 17, 63,
  37, 21, 105, 239, 205, 19, 23, 48, 208, 120, 50, 5, 70, 197, 128, 52,
  180, 164, 102, 20, 221, 11, 137, 58, 126, 36, 51, 118, 195, 45, 122, 67,
  217, 129, 32, 15, 246, 198, 216, 73, 178, 248, 223, 138, 39, 35, 146, 123,
  28, 66, 141, 212, 157, 228, 139, 142, 72, 30, 3, 183, 92, 219, 24, 182,
)

private val encodedStrings: Array<String> = unpackStrings()
/**
 * One cached result per table slot; every slot starts null and is filled by the first decodeString
 * call that lands on it.
 */
private val decodedStrings = arrayOfNulls<String>(17)

private val LOG = logger<BackendEditorHost>()

/**
 * Builds a patch with the initial text and caret state of the editors listed in [ids].
 */
internal suspend fun getEditorStates(session: ClientAppSession, ids: List<TextControlId>): RdPatch {
  // toInt keeps only the low 32 bits of the long, and this same salt goes to every decodeString
  // call below.
  val stringSalt = 43987566157304L.toInt()
  // Kotlin's assert checks the condition and builds the message only when JVM assertions are
  // enabled.
  assert(ids.isNotEmpty()) {
    decodeString(-1488903111, 1488882979, stringSalt)
  }

  val clientId = session.clientId
  LOG.warn(decodeString(-1488903112, -1488879859, stringSalt) + clientId +
           decodeString(-1488903109, 1488898210, stringSalt) + ids)

  val patch = try {
    val editorHost = BackendEditorHost.getInstance(session)
    val patchEngine = session.engine
    val patchOwnerKey = decodeString(-1488903110, -1488894754, stringSalt)
    patchEngine.softAssertThereIsNoActivePatch(decodeString(-1488903107, -1488889528, stringSalt))
    // Recorded so the cleanup below closes only sessions opened during this call, never one an
    // outer caller already held open.
    val hadActivePatchBefore = patchEngine.hasActivePatch
    val builtPatch = try {
      // use closes the accumulating session when the block exits, whether or not it threw.
      patchEngine.openAccumulatingSession(false, patchOwnerKey).use { patchSession ->
        // Logger of this file's class
        val fileLogger = Logger.getInstance(MethodHandles.lookup().lookupClass())
        // Process all requests in a scope of this session.
        runCatching {
          // A failure for one id ends the loop for the remaining ids, but it is logged rather than
          // thrown, so the patch is still built from whatever was accumulated.
          with(patchSession.session.changeScope) {
            // Ids without a document synchronizer are skipped entirely. Text is sent only by a
            // PatchEngineDocumentSynchronizer, and caret state only when the editor host has a
            // synchronizer for the id.
            ids.forEach { id ->
              val synchronizer = id.documentId.toSynchronizerOrNull(session) ?: return@forEach
              (synchronizer as? PatchEngineDocumentSynchronizer)?.sendInitialTextChange()

              val editorSynchronizer = editorHost.tryGetSynchronizer(id)
              editorSynchronizer?.sendInitialCaretState()
            }
          }
        }.getOrLogException(fileLogger)

        // The patch is built and the session emptied inside use, so it is taken before the session
        // closes.
        patchSession.session.buildPatchAndClear()
      }
    }
    catch (th: Throwable) {
      // Close the sessions left open by the failed build.
      if (!hadActivePatchBefore && patchEngine.hasActivePatch) {
        logger<PatchEngine>().error(decodeString(-1488903120, 1488889471, stringSalt))
        // Closes sessions one by one until the engine reports none open, then rethrows the
        // original error.
        while (patchEngine.hasActivePatch) {
          patchEngine.closeCurrentSession(decodeString(-1488903117, 1488893509, stringSalt) + patchOwnerKey)
        }
      }
      throw th
    }

    // The same check runs on success, because a nested session can outlive the use block without
    // any exception.
    if (!hadActivePatchBefore && patchEngine.hasActivePatch) {
      logger<PatchEngine>().error(decodeString(-1488903106, 1488901713, stringSalt))
      while (patchEngine.hasActivePatch) {
        patchEngine.closeCurrentSession(decodeString(-1488903119, 1488903732, stringSalt) + patchOwnerKey)
      }
    }

    // Markup recovery runs later on the application thread, so the session may already be disposed
    // by the time it starts.
    application.invokeLater {
      if (session.isDisposed) {
        return@invokeLater
      }

      // The sets make ids that share a document or an editor trigger recovery only once.
      val documents = HashSet<Document>()
      val editors = HashSet<Editor>()

      for (id in ids) {
        val synchronizer = id.documentId.toSynchronizerOrNull(session) ?: continue
        documents.add(synchronizer.document)
        // An editor is considered only when its document synchronizer was found first.
        val synchronizer1 = editorHost.tryGetSynchronizer(id) ?: continue
        editors.add(synchronizer1.editor)
      }

      val markupHost = BackendMarkupHost.getInstance(session)

      for (document in documents) {
        // A document can have one contributor per project, so each project session is asked
        // separately.
        for (projectSession in session.projectSessions) {
          markupHost.getContributor(document, projectSession.project)?.recoverMarkupState()
        }
      }
      for (editor in editors) {
        markupHost.getContributor(editor)?.recoverMarkupState()
      }
    }

    builtPatch
  }
  catch (th: Throwable) {
    LOG.warn(decodeString(-1488903115, -1488909306, stringSalt))
    throw th
  }

  LOG.warn(decodeString(-1488903118, -1488887197, stringSalt))
  return patch
}

// Splits the packed constants into the encoded string table.
private fun unpackStrings(): Array<String> {
  val result = ArrayList<String>(17)
  unpackInto(result, "", 27, 44)
  unpackInto(result, "", 13, 56)
  return result.toTypedArray()
}

// Each chunk after the first is prefixed by a character holding its length.
private fun unpackInto(target: MutableList<String>, packed: String, firstLength: Int, key: Int) {
  // Chunk lengths come from firstLength and then from the character before each later chunk. The
  // mask index restarts at zero in each chunk; for example, index 8 uses mask position 1 (8 % 7).
  var length = firstLength
  var start = 0
  while (true) {
    val chars = packed.substring(start, start + length).toCharArray()
    for (index in chars.indices) {
      chars[index] = (chars[index].code xor (key xor UNPACK_MASKS[index % 7])).toChar()
    }
    target.add(String(chars).intern())
    start += length
    if (start >= packed.length) {
      break
    }
    length = packed[start].code
    start++
  }
}

// Decodes an entry of the string table once and caches it.
private fun decodeString(index: Int, keySeed: Int, salt: Int): String {
  // Folds index, salt and a constant into the low 16 bits, which must fall inside the 17-entry
  // table.
  val slot = (index xor salt xor 0x79c1) and 0xffff
  decodedStrings[slot]?.let { return it }

  val chars = encodedStrings[slot].toCharArray()
  val shift = DECODE_SHIFTS[chars[0].code and 0xff]
  val mixed = keySeed xor salt
  // Both keys subtract the same shift and wrap into 0..255: a low byte of 10 with shift 30 gives
  // -20, then 236.
  var evenKey = (mixed and 0xff) - shift
  if (evenKey < 0) {
    evenKey += 256
  }
  var oddKey = ((mixed and 0xffff) ushr 8) - shift
  if (oddKey < 0) {
    oddKey += 256
  }
  for (i in chars.indices) {
    if (i % 2 == 0) {
      chars[i] = (chars[i].code xor evenKey).toChar()
      // Rotates the 8-bit key right by 3 and mixes in the decoded character, so even and odd
      // positions each form their own key chain.
      evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
    }
    else {
      chars[i] = (chars[i].code xor oddKey).toChar()
      oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
    }
  }
  // Interned and cached, so later calls for the same slot return at the check above without
  // decoding again.
  val decoded = String(chars).intern()
  decodedStrings[slot] = decoded
  return decoded
}
