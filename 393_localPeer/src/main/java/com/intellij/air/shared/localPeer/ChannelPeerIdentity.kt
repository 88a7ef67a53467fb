package com.intellij.air.shared.localPeer

import kotlinx.serialization.Serializable

/**
 * Serializable mirror of [PeerIdentity].
 *
 * Every field except [pid] has a default, so a payload that lacks a field still deserializes
 * (missing field → default).
 */
@Serializable
internal class ChannelPeerIdentity(
  val pid: Long,
  val executablePath: String? = null,
  val binaryHash: String? = null,
  val arguments: List<String> = emptyList(),
  val argumentsKnown: Boolean = false,
  val grantable: Boolean = false,
  /** True when the peer was spawned by the IDE. Default: false. */
  val spawnedByIde: Boolean = false,
  /**
   * Code-signature identity of the peer executable. Null = unsigned or unknown.
   * See [ChannelCodeSignature] ↔ [CodeSignature].
   */
  val codeSignature: ChannelCodeSignature? = null,
  /**
   * Content hashes of file arguments, mirroring [PeerIdentity.argumentFileHashes]. Keyed by the file's
   * index in [arguments], encoded as a decimal string. Empty when nothing was read.
   */
  val argumentFileHashes: Map<String, String> = emptyMap(),
  /** True when script-file detection ran (distinguishes "no script args" from "couldn't tell"). Default: false. */
  val argumentFilesKnown: Boolean = false,
  /** Signature identity of the interpreter binary that runs a script (python, node, …) — mirrors
   * [PeerIdentity.programSignature]. Null when detection couldn't determine one. */
  val programSignature: ChannelCodeSignature? = null,
  /** True when the detected interpreter is a known one. Default: false. */
  val knownInterpreter: Boolean = false,
) {
  /**
   * Converts back to the domain type, field by field, turning each non-null nested signature into
   * a CodeSignature. Argument-file hash keys are parsed back to Int: {"0":"a","2":"b","x":"c"}
   * becomes {0:"a",2:"b"}. A key such as "-1" still parses and is kept. Keys like "01" and "1"
   * both map to 1, and toMap keeps the one that comes later.
   */
  fun toPeerIdentity(): PeerIdentity =
    PeerIdentity(
      pid = pid,
      executablePath = executablePath,
      binaryHash = binaryHash,
      arguments = arguments,
      argumentsKnown = argumentsKnown,
      grantable = grantable,
      spawnedByIde = spawnedByIde,
      codeSignature = codeSignature?.toCodeSignature(),
      // Entries whose key is not a valid integer index are dropped.
      argumentFileHashes = argumentFileHashes.mapNotNull { (k, v) -> k.toIntOrNull()?.let { it to v } }.toMap(),
      argumentFilesKnown = argumentFilesKnown,
      programSignature = programSignature?.toCodeSignature(),
      knownInterpreter = knownInterpreter,
    )
}
