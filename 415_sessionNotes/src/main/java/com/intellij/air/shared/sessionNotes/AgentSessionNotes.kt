/*
 * Builds and parses the string identifiers that link code notes to agent sessions. It has two
 * parent-id schemes: a short "agent@thread" form from parentId, and a reversible form from
 * parentRef(address), which address() decodes back into an AgentSessionAddress. Diff owner refs
 * pair TYPE_ID with a normalized workspace path and an optional owner id, and parentRef(owner)
 * turns that owner id back into a parent ref.
 */
package com.intellij.air.shared.sessionNotes

import com.intellij.air.codeNotes.api.CodeNoteDiffOwnerRef
import com.intellij.air.codeNotes.api.CodeNoteParentRef
import com.intellij.air.shared.core.AgentSessionAddress
import com.intellij.air.shared.core.normalizeAgentThreadProjectPath
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import java.nio.charset.CharacterCodingException
import java.util.Base64
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
object AgentSessionNotes {
  const val TYPE_ID: String = "air.agent.session"
  const val REPOSITORY_ID: String = "air.agent.session.codeNotes"
  const val CONTEXT_RENDERER_ID: String = "air.sessionNotes.diff"

  private const val SEPARATOR = '@'
  private const val ESCAPE = '%'

  fun parentId(agentId: String, threadId: String): String? {
    // The agent part is not escaped, so a '@' inside agentId would make the split point ambiguous;
    // empty ids or such an agentId give null.
    if (agentId.isEmpty() || threadId.isEmpty() || agentId.contains(SEPARATOR)) return null
    return "$agentId$SEPARATOR${escapeThreadId(threadId)}"
  }

  fun diffOwnerRef(
    workspacePath: String,
    agentId: String,
    threadId: String,
  ): CodeNoteDiffOwnerRef? {
    // A path that cannot be normalized gives no ref at all.
    val normalizedWorkspacePath = normalizeAgentThreadProjectPath(workspacePath) ?: return null
    val ownerId = parentId(agentId, threadId) ?: return null
    return CodeNoteDiffOwnerRef(TYPE_ID, normalizedWorkspacePath, ownerId)
  }

  fun diffOwnerRef(address: AgentSessionAddress): CodeNoteDiffOwnerRef =
    CodeNoteDiffOwnerRef(
      typeId = TYPE_ID,
      scopePath = address.normalizedProjectPath,
      ownerId = parentRef(address).parentId,
    )

  /**
   * Leaves ownerId unset, so the ref covers the whole workspace rather than one session.
   */
  fun diffScopeRef(workspacePath: String): CodeNoteDiffOwnerRef? {
    val normalizedPath = normalizeAgentThreadProjectPath(workspacePath) ?: return null
    return CodeNoteDiffOwnerRef(
      typeId = TYPE_ID,
      scopePath = normalizedPath,
    )
  }

  fun scopePath(owner: CodeNoteDiffOwnerRef): String? {
    if (owner.typeId != TYPE_ID) return null
    return normalizeAgentThreadProjectPath(owner.scopePath)
  }

  fun parentRef(address: AgentSessionAddress): CodeNoteParentRef {
    // URL-safe Base64 uses only letters, digits, '-' and '_', so no encoded part contains '.' and
    // the join can be split back exactly.
    val encodedParts = listOf(
      address.normalizedProjectPath,
      address.agentId,
      address.launchTargetId.value,
      address.sessionId,
    ).joinToString(".") { part ->
      Base64.getUrlEncoder().withoutPadding()
        .encodeToString(part.toByteArray(Charsets.UTF_8))
    }
    return CodeNoteParentRef(
      typeId = TYPE_ID,
      parentId = "${ADDRESS_PREFIX}$encodedParts",
    )
  }

  fun address(parent: CodeNoteParentRef): AgentSessionAddress? {
    if (parent.typeId != TYPE_ID || !parent.parentId.startsWith(ADDRESS_PREFIX)) return null
    val encodedParts = parent.parentId.removePrefix(ADDRESS_PREFIX).split('.')
    // Exactly four parts are required: project path, agent id, launch target and session id.
    if (encodedParts.size != 4) return null
    val parts = try {
      encodedParts.map { encoded ->
        val bytes = Base64.getUrlDecoder().decode(encoded)
        bytes.decodeToString(throwOnInvalidSequence = true)
      }
    }
    catch (_: IllegalArgumentException) {
      return null
    }
    catch (_: CharacterCodingException) {
      return null
    }
    val launchTargetId = AgentLaunchTargetId.fromOrNull(parts[2]) ?: return null
    val address = AgentSessionAddress.create(
      projectPath = parts[0],
      agentId = parts[1],
      launchTargetId = launchTargetId,
      sessionId = parts[3],
    ) ?: return null
    // The address is accepted only if re-encoding it reproduces the same ref, so input that
    // create() would change on the way through, such as a project path that normalizes
    // differently, is rejected.
    return address.takeIf { parentRef(it) == parent }
  }

  private const val ADDRESS_PREFIX = "v2_"

  fun parentRef(owner: CodeNoteDiffOwnerRef): CodeNoteParentRef? {
    val ownerId = owner.ownerId
    // A scope-only owner from diffScopeRef has no owner id and so maps to no parent.
    if (owner.typeId != TYPE_ID || ownerId.isNullOrEmpty()) return null
    return CodeNoteParentRef(TYPE_ID, ownerId)
  }

  private fun escapeThreadId(threadId: String): String {
    // If every character is safe, the id is returned unchanged without allocating.
    val firstUnsafeIndex = threadId.indexOfFirst { !it.isSafeThreadIdCharacter() }
    if (firstUnsafeIndex < 0) return threadId

    val escaped = StringBuilder(threadId.length)
    escaped.append(threadId, 0, firstUnsafeIndex)
    for (index in firstUnsafeIndex until threadId.length) {
      val character = threadId[index]
      if (character.isSafeThreadIdCharacter()) {
        escaped.append(character)
      }
      else {
        escaped.append(ESCAPE)
        // Each unsafe character becomes '%' plus its hex code, e.g. '@' (0x40) becomes "%40" and
        // '%' becomes "%25". Codes above 0xFF produce more than two digits.
        escaped.append(String.format("%02X", character.code))
      }
    }
    return escaped.toString()
  }

  /**
   * isLetterOrDigit also accepts non-ASCII letters and digits, so those pass through unescaped.
   */
  private fun Char.isSafeThreadIdCharacter(): Boolean =
    this.isLetterOrDigit() || this == '.' || this == '-'
}
