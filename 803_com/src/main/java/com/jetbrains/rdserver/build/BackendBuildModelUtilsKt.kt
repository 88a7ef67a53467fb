/*
 * Converts IntelliJ build events into protocol model objects, replacing each event, parent, build
 * and descriptor id with a Long from the ThreadSafeIdHolder service. toProtocolModel picks a model
 * class by the event's runtime type, and private helpers map results, message kinds, file
 * positions and descriptors. The rest of the file is a string table used only for the error logged
 * when a message event has no parent. encryptedStrings is filled when the file's top-level values
 * initialise, and decryptString decodes one slot of it on demand, caching the result.
 */
package com.jetbrains.rdserver.build

import com.intellij.build.BuildDescriptor
import com.intellij.build.DefaultBuildDescriptor
import com.intellij.build.FileNavigatable
import com.intellij.build.events.BuildEvent
import com.intellij.build.events.EventResult
import com.intellij.build.events.FailureResult
import com.intellij.build.events.FinishBuildEvent
import com.intellij.build.events.FinishEvent
import com.intellij.build.events.MessageEvent
import com.intellij.build.events.OutputBuildEvent
import com.intellij.build.events.ProgressBuildEvent
import com.intellij.build.events.SkippedResult
import com.intellij.build.events.StartBuildEvent
import com.intellij.build.events.StartEvent
import com.intellij.build.events.SuccessResult
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.pom.Navigatable
import com.jetbrains.rd.ide.model.BuildDescriptorModel
import com.jetbrains.rd.ide.model.BuildEventModel
import com.jetbrains.rd.ide.model.BuildResultKindModel
import com.jetbrains.rd.ide.model.FilePositionModel
import com.jetbrains.rd.ide.model.FinishBuildEventModel
import com.jetbrains.rd.ide.model.FinishEventModel
import com.jetbrains.rd.ide.model.MessageEventKind
import com.jetbrains.rd.ide.model.MessageEventModel
import com.jetbrains.rd.ide.model.OutputBuildEventModel
import com.jetbrains.rd.ide.model.PlainBuildEventModel
import com.jetbrains.rd.ide.model.ProgressBuildEventModel
import com.jetbrains.rd.ide.model.StartBuildEventModel
import com.jetbrains.rd.ide.model.StartEventModel
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.platform.codeWithMe.ThreadSafeIdHolder

/**
 * Every branch passes eventTime and message unchanged. Only StartBuildEventModel carries
 * consoleTextControlId. For a MessageEvent with no parent, an error is logged and parent id 0 is
 * used, while the other branches pass a null parent id.
 */
fun BuildEvent.toProtocolModel(project: Project, buildId: Any, consoleTextControlId: TextControlId? = null): BuildEventModel {
  // StartBuildEvent and FinishBuildEvent subtype StartEvent and FinishEvent, so their branches
  // must come first; otherwise build-level events would match the general branch and lose their
  // descriptor or build-specific model. Events of any unlisted type become PlainBuildEventModel.
  return when (this) {
    is StartBuildEvent -> {
      StartBuildEventModel(
        buildDescriptor.toProtocolModel(project),
        consoleTextControlId,
        project.getIdFrom(buildId),
        project.getIdFrom(id),
        parentId?.let { project.getIdFrom(it) },
        eventTime,
        message
      )
    }
    is StartEvent -> {
      StartEventModel(
        project.getIdFrom(buildId),
        project.getIdFrom(id),
        parentId?.let { project.getIdFrom(it) },
        eventTime,
        message
      )
    }
    is FinishBuildEvent -> {
      FinishBuildEventModel(
        result.toProtocolModel(),
        project.getIdFrom(buildId),
        project.getIdFrom(id),
        parentId?.let { project.getIdFrom(it) },
        eventTime,
        message
      )
    }
    is FinishEvent -> {
      FinishEventModel(
        result.toProtocolModel(),
        project.getIdFrom(buildId),
        project.getIdFrom(id),
        parentId?.let { project.getIdFrom(it) },
        eventTime,
        message
      )
    }
    is MessageEvent -> MessageEventModel(
      kind.toProtocolModel(),
      group,
      getNavigatable(project)?.toProtocolModel(),
      result.details,
      project.getIdFrom(buildId),
      project.getIdFrom(id),
      project.getIdFrom(parentId.logIfNull(0)),
      eventTime,
      message
    )
    is OutputBuildEvent -> OutputBuildEventModel(
      isStdOut,
      project.getIdFrom(buildId),
      project.getIdFrom(id),
      parentId?.let { project.getIdFrom(it) },
      eventTime,
      message
    )
    is ProgressBuildEvent -> ProgressBuildEventModel(
      total,
      progress,
      unit,
      project.getIdFrom(buildId),
      project.getIdFrom(id),
      parentId?.let { project.getIdFrom(it) },
      eventTime,
      message
    )
    else -> PlainBuildEventModel(
      project.getIdFrom(buildId),
      project.getIdFrom(id),
      parentId?.let { project.getIdFrom(it) },
      eventTime,
      message
    )
  }
}

private fun Project.getIdFrom(value: Any): Long {
  // The project receiver is not used; the id comes from the service<ThreadSafeIdHolder>() lookup.
  return service<ThreadSafeIdHolder>().getId(value)
}

/**
 * Returns null unless this is a FileNavigatable whose fileDescriptor is non-null; otherwise passes
 * the file path, line and column as they are.
 */
private fun Navigatable.toProtocolModel(): FilePositionModel? {
  return (this as? FileNavigatable)?.let { fileNav ->
    fileNav.fileDescriptor?.let { fileDescriptor ->
        FilePositionModel(fileDescriptor.file.path, fileDescriptor.line, fileDescriptor.column)
    }
  }
}

/**
 * A when over every enum constant maps each build message kind one-to-one onto the protocol kind.
 */
private fun MessageEvent.Kind.toProtocolModel() = when (this) {
  MessageEvent.Kind.ERROR -> MessageEventKind.Error
  MessageEvent.Kind.WARNING -> MessageEventKind.Warning
  MessageEvent.Kind.INFO -> MessageEventKind.Info
  MessageEvent.Kind.STATISTICS -> MessageEventKind.Statistics
  MessageEvent.Kind.SIMPLE -> MessageEventKind.Simple
}

private fun EventResult.toProtocolModel(): BuildResultKindModel {
  // Result subtypes other than success, failure and skipped fall back to Other rather than
  // failing.
  return when (this) {
    is SuccessResult -> BuildResultKindModel.Success
    is FailureResult -> BuildResultKindModel.Failure
    is SkippedResult -> BuildResultKindModel.Skipped
    else -> BuildResultKindModel.Other
  }
}

private fun BuildDescriptor.toProtocolModel(project: Project): BuildDescriptorModel {
  // Only DefaultBuildDescriptor has the three tool-window flags, so for any other descriptor they
  // stay null in the model.
  val defaultBuildDescriptor = this as? DefaultBuildDescriptor
  val activateToolWindowWhenAdded = defaultBuildDescriptor?.isActivateToolWindowWhenAdded
  val activateToolWindowWhenFailed = defaultBuildDescriptor?.isActivateToolWindowWhenFailed
  val autoFocusContent = defaultBuildDescriptor?.isAutoFocusContent
  return BuildDescriptorModel(project.getIdFrom(id),
                              title,
                              workingDir,
                              startTime,
                              activateToolWindowWhenAdded,
                              activateToolWindowWhenFailed,
                              autoFocusContent)
}

/**
 * Returns the receiver when it is non-null; otherwise logs an error through the BuildHost logger
 * and returns default.
 */
private fun <T : Any> T?.logIfNull(default: T): T {
  if (this != null) return this

  Logger.getInstance(BuildHost::class.java).error(decryptString(-1599840420 - -2713, 1599840420 + 19199, 123232801493412L.toInt()))
  return default
}

// Per-character masks used when unpacking the encoded string table.
private val CHUNK_MASKS = intArrayOf(104, 104, 77, 121, 21, 96, 2)

// Start offsets for the key stream, selected by the first character of an encoded string.
private val DECRYPT_OFFSETS = intArrayOf(
  132, 46, 165, 2, 114, 4, 91, 73, 178, 192,
  84, 242, 203, 232, 248, 150, 109, 170, 136, 86,
  110, 196, 131, 172, 19, 243, 23, 184, 208, 0,
  143, 38, 166, 255, 174, 74, 18, 201, 63, 40,
  69, 182, 253, 156, 169, 152, 35, 180, 96, 200,
  250, 21, 51, 181, 1, 79, 57, 175, 54, 191,
  151, 68, 99, 210, 90, 34, 67, 153, 245, 39,
  234, 26, 237, 71, 10, 9, 120, 246, 106, 5,
  160, 221, 28, 161, 12, 123, 185, 119, 141, 115,
  251, 137, 32, 138, 122, 94, 107, 111, 194, 202,
  223, 83, 230, 101, 43, 228, 60, 30, 116, 128,
  225, 213, 154, 41, 121, 188, 168, 212, 146, 124,
  148, 17, 254, 235, 176, 37, 80, 145, 76, 159,
  56, 133, 147, 219, 103, 20, 139, 47, 222, 61,
  199, 236, 163, 252, 215, 197, 224, 214, 129, 70,
  27, 3, 62, 33, 78, 135, 134, 31, 195, 183,
  7, 29, 190, 14, 126, 238, 144, 66, 177, 204,
  226, 193, 65, 13, 72, 211, 118, 48, 125, 15,
  218, 158, 82, 55, 104, 209, 93, 247, 42, 95,
  22, 155, 113, 173, 25, 241, 100, 127, 11, 53,
  207, 64, 140, 102, 206, 108, 240, 189, 249, 81,
  130, 77, 6, 92, 149, 36, 205, 75, 88, 52,
  58, 97, 85, 179, 50, 98, 105, 8, 89, 227,
  162, 112, 44, 198, 229, 45, 244, 220, 239, 217,
  233, 117, 49, 187, 24, 142, 167, 231, 157, 216,
  87, 164, 59, 16, 171, 186
)

/**
 * Top-level values initialise in declaration order, so CHUNK_MASKS must stay above this line for
 * unpackStrings to use it.
 */
private val encryptedStrings: Array<String?> = unpackStrings()

/**
 * Cache of decoded strings, one per table slot, filled lazily by decryptString.
 */
private val decryptedStrings = arrayOfNulls<String>(18)

private fun unpackStrings(): Array<String?> {
  val strings = arrayOfNulls<String>(18)
  // The second call starts writing at the count returned by the first, so together they fill
  // consecutive slots of the 18-slot table.
  var count = unpackChunks("", 6, 127, strings, 0)
  count = unpackChunks("", 16, 36, strings, count)
  return strings
}

// Each chunk is followed by a character holding the length of the next chunk.
private fun unpackChunks(packed: String, firstLength: Int, key: Int, into: Array<String?>, start: Int): Int {
  var count = start
  var offset = 0
  var length = firstLength
  while (true) {
    val chars = packed.substring(offset, offset + length).toCharArray()
    for (j in chars.indices) {
      // Each character is XORed with the chunk key combined with a mask chosen by its position
      // modulo 7; for example, character 8 uses CHUNK_MASKS[1].
      chars[j] = (chars[j].code xor (key xor CHUNK_MASKS[j % 7])).toChar()
    }
    into[count++] = String(chars).intern()
    offset += length
    // Stops once the chunk ends at or past the end of the packed text, returning the next free
    // slot index.
    if (offset >= packed.length) return count
    // The character just after a chunk is read as the next chunk's length and is skipped, so it is
    // not decoded into any string.
    length = packed[offset].code
    offset++
  }
}

// Decodes the string stored in the slot selected by index and key, caching the result.
private fun decryptString(index: Int, seed: Int, key: Int): String {
  // The two numbers combine into a table slot; the same index and key always give the same slot,
  // so a second call returns the cached string.
  val slot = (index xor key xor 0xfffff840.toInt()) and 0xffff
  decryptedStrings[slot]?.let { return it }
  val chars = encryptedStrings[slot]!!.toCharArray()
  // The first encoded character selects the offset, which is subtracted from both starting keys.
  val offset = DECRYPT_OFFSETS[chars[0].code and 0xff]
  val mixed = seed xor key
  // Even positions start from the low byte of seed XOR key minus the offset, wrapped into 0 to
  // 255; for example, a low byte of 10 with offset 40 gives -30, which becomes 226.
  var evenKey = (mixed and 0xff) - offset
  if (evenKey < 0) {
    evenKey += 256
  }
  // Odd positions use the second byte of seed XOR key, wrapped the same way.
  var oddKey = ((mixed and 0xffff) ushr 8) - offset
  if (oddKey < 0) {
    oddKey += 256
  }
  for (j in chars.indices) {
    if (j % 2 == 0) {
      chars[j] = (chars[j].code xor evenKey).toChar()
      // The key is rotated right by 3 bits within a byte, then XORed with the character just
      // decoded, so each character depends on every earlier one at the same parity.
      evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
    } else {
      chars[j] = (chars[j].code xor oddKey).toChar()
      oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
    }
  }
  val decrypted = String(chars).intern()
  // The decoded string is stored so later calls skip the loop.
  decryptedStrings[slot] = decrypted
  return decrypted
}
