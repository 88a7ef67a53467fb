/*
 * Gathers the current text and caret state of the requested editors of one client session into a
 * single patch, then queues markup recovery for the affected documents and editors on the
 * application thread. getEditorStates opens an accumulating session on the session's patch engine
 * and has each document synchronizer and editor synchronizer emit its initial state into it. It
 * then builds the patch. If the call leaves behind an active patch that was not there before, it
 * logs an error and closes sessions until none remains. Its log and assertion texts come from a
 * packed string table, which decodeString decodes on demand and caches by index.
 */
package com.jetbrains.rdserver.editors

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.getOrLogException
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.ReflectiveCalls
import com.jetbrains.rd.ide.document.PatchEngineDocumentSynchronizer
import com.jetbrains.rd.ide.model.RdPatch
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.ide.requests.PatchEngine
import com.jetbrains.rd.ide.requests.RdPatchEngine
import com.jetbrains.rdserver.daemon.BackendMarkupHost
import com.jetbrains.rdserver.document.toSynchronizerOrNull
import com.jetbrains.rdserver.requests.engine

import java.lang.reflect.InvocationTargetException

// Encoded string table, unpacked once when the file class is loaded
private val STRING_TABLE: Array<String?> = unpackStrings()
/**
 * Decoded strings by table index. Each entry stays null until decodeString first fills it.
 */
private val STRING_CACHE: Array<String?> = arrayOfNulls(17)

/**
 * Shared logger keyed on BackendEditorHost, used for the entry, exit and failure warnings in
 * getEditorStates.
 */
internal val LOG: Logger = Logger.getInstance(BackendEditorHost::class.java)

// Per-string offset selected by the first character of an encoded entry
private val KEY_TABLE = intArrayOf(
  155, 136, 216, 18, 217, 125, 172, 254, 229, 168, 10, 86, 85, 197, 249, 157,
  3, 188, 105, 87, 60, 159, 110, 77, 202, 51, 147, 120, 190, 69, 122, 39,
  186, 38, 102, 123, 237, 106, 89, 228, 178, 15, 32, 119, 180, 227, 142, 54,
  94, 65, 27, 198, 232, 112, 189, 64, 193, 17, 2, 183, 151, 8, 70, 153,
  24, 111, 251, 252, 236, 4, 245, 84, 244, 31, 158, 80, 115, 43, 57, 25,
  165, 213, 26, 220, 33, 218, 74, 192, 141, 45, 81, 164, 95, 12, 116, 191,
  243, 1, 61, 91, 63, 139, 166, 132, 204, 211, 9, 7, 121, 93, 19, 235,
  50, 231, 56, 49, 52, 221, 44, 205, 187, 48, 215, 108, 99, 253, 16, 72,
  162, 82, 66, 124, 160, 250, 34, 71, 62, 134, 201, 146, 103, 206, 73, 59,
  149, 40, 152, 224, 78, 181, 46, 127, 200, 179, 171, 248, 114, 255, 233, 83,
  37, 100, 30, 107, 225, 135, 75, 58, 145, 185, 14, 195, 118, 163, 242, 199,
  126, 150, 223, 170, 210, 55, 194, 21, 79, 101, 104, 131, 42, 156, 226, 169,
  36, 247, 90, 176, 0, 238, 144, 11, 28, 92, 167, 230, 246, 241, 96, 128,
  196, 148, 240, 13, 212, 214, 222, 207, 68, 239, 208, 67, 129, 5, 175, 35,
  173, 98, 41, 203, 130, 140, 97, 6, 234, 113, 133, 161, 174, 209, 137, 53,
  184, 154, 29, 219, 182, 23, 76, 177, 138, 143, 47, 22, 109, 20, 117, 88,
)

// Splits two packed segments into length-prefixed chunks and unmasks each chunk
private fun unpackStrings(): Array<String?> {
  val result = arrayOfNulls<String>(17)
  var count = 0
  var packed = ""
  // The first chunk's length and key are fixed here. Each later chunk's length is read from the
  // character just before it.
  var chunkLength = 27
  var xorKey = 105
  var secondSegment = false
  var position = -1
  while (true) {
    // position starts at -1, so the first increment lands on 0. Later increments step past the
    // length character that position was left on.
    position++
    val chars = packed.substring(position, position + chunkLength).toCharArray()
    for (index in chars.indices) {
      // The mask repeats every 7 characters and is combined with xorKey. For example, index 8
      // gives mask 122, so with xorKey 105 that character is XORed with 19.
      val mask = when (index % 7) {
        0 -> 99
        1 -> 122
        2 -> 96
        3 -> 22
        4 -> 48
        5 -> 34
        else -> 100
      }
      chars[index] = (chars[index].code xor (xorKey xor mask)).toChar()
    }
    // count advances once per chunk across both segments, so the result array must have a slot for
    // every chunk.
    result[count++] = String(chars).intern()
    position += chunkLength
    if (position < packed.length) {
      chunkLength = packed[position].code
      continue
    }
    // After the first segment ends, the loop restarts once on the second segment with its own
    // starting length and key. The end of the second segment stops the loop.
    if (secondSegment) break
    secondSegment = true
    packed = ""
    chunkLength = 13
    xorKey = 95
    position = -1
  }
  return result
}

// Decodes and caches one entry of the string table
private fun decodeString(id: Int, seed: Int, key: Int): String {
  // The index is masked to 16 bits but must fall within the 17 slots, or the array access throws.
  val index = (id xor key xor 0x3d10) and 0xffff
  if (STRING_CACHE[index] == null) {
    val chars = STRING_TABLE[index]!!.toCharArray()
    val offset = KEY_TABLE[chars[0].code and 0xff]
    val mixed = seed xor key
    // Even and odd positions use separate 8-bit keys, taken from the low and high bytes of seed
    // xor key minus the offset and wrapped into 0..255. For example, a low byte of 10 with offset
    // 155 gives -145, which becomes 111.
    var evenKey = (mixed and 0xff) - offset
    if (evenKey < 0) {
      evenKey += 256
    }
    var oddKey = ((mixed and 0xffff) ushr 8) - offset
    if (oddKey < 0) {
      oddKey += 256
    }
    for (i in chars.indices) {
      if (i % 2 == 0) {
        chars[i] = (chars[i].code xor evenKey).toChar()
        // The key is rotated right by 3 within 8 bits and mixed with the character just decoded.
        // Each character therefore depends on every earlier character of the same parity.
        evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[i].code) and 0xff
      }
      else {
        chars[i] = (chars[i].code xor oddKey).toChar()
        oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[i].code) and 0xff
      }
    }
    STRING_CACHE[index] = String(chars).intern()
  }
  return STRING_CACHE[index]!!
}

internal suspend fun getEditorStates(appSession: ClientAppSession, requestedEditors: List<TextControlId>): RdPatch {
  val key = 90314842317911L
  // The non-empty precondition is checked only when assertions are enabled.
  assert(requestedEditors.isNotEmpty()) { decodeString(270004200 + 10591, -270004200 - 6408, key.toInt()) }
  LOG.warn(decodeString(270004200 + 10590, 270004200 + 17387, key.toInt()) + appSession.clientId +
           decodeString(270004200 + 10589, -270004200 - 21606, key.toInt()) + requestedEditors)

  // Any failure below is logged as a warning and rethrown to the caller.
  val patch = try {
    val editorHost = BackendEditorHost.getInstance(appSession)
    val engine = appSession.engine
    val sessionName = decodeString(270004200 + 10588, -270004200 - 11851, key.toInt())
    engine.softAssertThereIsNoActivePatch(decodeString(270004200 + 10587, -270004200 - 10089, key.toInt()))
    // This is recorded before the session opens, so the cleanup below only closes sessions that
    // this call left open.
    val hadActivePatch = engine.hasActivePatch

    // use closes the token even when building the patch throws.
    val changes = try {
      (engine.openAccumulatingSession(false, sessionName) as RdPatchEngine.ChangeAccumulatingSessionToken).use { token ->
        // The logger class is resolved through reflective calls
        val lookupArgs = ReflectiveCalls.noArguments()
        // The two reflective results are chained: the second method runs on the first one's result
        // and must return a Class. Unwrapping InvocationTargetException makes callers see the
        // underlying exception.
        val lookupMethod = ReflectiveCalls.resolveMethod(2875278859487117956L, key)
        val lookup = try {
          lookupMethod.invoke(null, *lookupArgs)
        }
        catch (e: InvocationTargetException) {
          throw e.targetException
        }
        val classArgs = ReflectiveCalls.noArguments()
        val classMethod = ReflectiveCalls.resolveMethod(2852720956137032116L, key)
        val loggerClass = try {
          classMethod.invoke(lookup, *classArgs) as Class<*>
        }
        catch (e: InvocationTargetException) {
          throw e.targetException
        }
        val logger = Logger.getInstance(loggerClass)

        // runCatching wraps the whole loop. A throw for one editor skips the remaining editors,
        // but the exception is only logged and the patch is still built.
        runCatching {
          with(token.session.changeScope) {
            for (textControlId in requestedEditors) {
              val patchId = textControlId.documentId
              // If a document has no synchronizer, that editor is skipped entirely, including its
              // caret state.
              val synchronizer = patchId.toSynchronizerOrNull(appSession) ?: continue
              (synchronizer as? PatchEngineDocumentSynchronizer)?.sendInitialTextChange()
              val editorSynchronizer = editorHost.tryGetSynchronizer(textControlId) ?: continue
              editorSynchronizer.sendInitialCaretState()
            }
          }
        }.getOrLogException(logger)
        // The accumulated changes become the returned patch, and the session is cleared.
        token.session.buildPatchAndClear()
      }
    }
    catch (e: Throwable) {
      // Cleanup happens only when no patch was active before this call and one is still active.
      // Each close reason has sessionName appended.
      if (!hadActivePatch && engine.hasActivePatch) {
        Logger.getInstance(PatchEngine::class.java).error(decodeString(270004200 + 10598, -270004200 - 14292, key.toInt()))
        while (engine.hasActivePatch) {
          engine.closeCurrentSession(decodeString(270004200 + 10597, -270004200 - 20358, key.toInt()) + sessionName)
        }
      }
      throw e
    }
    // The same leak check runs on the success path, after the token has been closed.
    if (!hadActivePatch && engine.hasActivePatch) {
      Logger.getInstance(PatchEngine::class.java).error(decodeString(270004200 + 10584, 270004200 + 36209, key.toInt()))
      while (engine.hasActivePatch) {
        engine.closeCurrentSession(decodeString(270004200 + 10599, 270004200 + 4447, key.toInt()) + sessionName)
      }
    }

    // Markup recovery is deferred and may run after the patch has been returned. A disposed
    // session makes it a no-op.
    application.invokeLater {
      if (appSession.isDisposed) return@invokeLater
      // The sets collapse documents and editors that several ids share, so each one recovers only
      // once.
      val affectedDocuments = HashSet<Document>()
      val affectedEditors = HashSet<Editor>()

      for (textControlId in requestedEditors) {
        val patchId = textControlId.documentId
        val synchronizer = patchId.toSynchronizerOrNull(appSession) ?: continue
        affectedDocuments.add(synchronizer.document)

        val editorSynchronizer = editorHost.tryGetSynchronizer(textControlId) ?: continue
        affectedEditors.add(editorSynchronizer.editor)
      }

      val markupHost = BackendMarkupHost.getInstance(appSession)
      for (affectedDocument in affectedDocuments) {
        // A document can have a contributor in each project session, so recovery runs once per
        // project that has one.
        for (projectSession in appSession.projectSessions) {
          val project = projectSession.project
          val contributor = markupHost.getContributor(affectedDocument, project) ?: continue
          contributor.recoverMarkupState()
        }
      }

      for (affectedEditor in affectedEditors) {
        val contributor = markupHost.getContributor(affectedEditor) ?: continue
        contributor.recoverMarkupState()
      }
    }
    changes
  }
  catch (e: Throwable) {
    LOG.warn(decodeString(270004200 + 10595, 270004200 + 22660, key.toInt()))
    throw e
  }
  // This warning is logged only after the outer try has completed without throwing.
  LOG.warn(decodeString(270004200 + 10596, -270004200 - 5268, key.toInt()))
  return patch
}
