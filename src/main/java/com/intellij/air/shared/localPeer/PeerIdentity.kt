package com.intellij.air.shared.localPeer

import org.jetbrains.annotations.ApiStatus

/**
 * Result of authenticating the process at the other end of a local-peer socket.
 *
 * @property pid Process id of the peer.
 * @property executablePath Path of the peer executable, or `null` when it could not be resolved.
 * @property binaryHash Hash of the binary contents, or `null` when it could not be read or hashed.
 * @property arguments Argument vector of the connecting process. Empty when it could not be read.
 * @property argumentsKnown Whether the read populated the argument fields, distinguishing
 *   "no arguments" from "could not read them".
 * @property grantable Whether the identity is safe to persist a grant against.
 * @property spawnedByIde Whether the peer was evidenced as a process spawned by the IDE.
 * @property codeSignature Code-signature outcome for the peer binary, or `null` when it was not checked.
 * @property argumentFileHashes Hashes of files referenced by launch arguments, keyed by argument index;
 *   empty when none qualified.
 * @property argumentFilesKnown Whether the argument-file hashing was attempted in this read.
 * @property programSignature Code-signature outcome for the launched program binary, or `null` when it
 *   was not checked.
 * @property knownInterpreter Whether the launched program matched a known script interpreter or shell.
 */
@ApiStatus.Internal
data class PeerIdentity(
  val pid: Long,
  val executablePath: String? = null,
  val binaryHash: String? = null,
  val arguments: List<String> = emptyList(),
  val argumentsKnown: Boolean = true,
  val grantable: Boolean = true,
  val spawnedByIde: Boolean = false,
  val codeSignature: CodeSignature? = null,
  val argumentFileHashes: Map<Int, String> = emptyMap(),
  val argumentFilesKnown: Boolean = true,
  val programSignature: CodeSignature? = null,
  val knownInterpreter: Boolean = false
)
