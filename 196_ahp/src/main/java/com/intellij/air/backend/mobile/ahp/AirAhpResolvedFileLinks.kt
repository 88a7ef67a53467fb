package com.intellij.air.backend.mobile.ahp

import com.intellij.air.backend.session.api.SessionRef

// Remembers the URI resolved for each (session, message, path), so repeated calls
// hand out the same URI, and answers whether a URI was handed out for given sessions.
class AirAhpResolvedFileLinks {
  // Access-ordered; the cap evicts the least recently used entry so the map cannot grow unbounded.
  private val answers = object : LinkedHashMap<Key, String>(16, 0.75f, true) {
    override fun removeEldestEntry(eldest: MutableMap.MutableEntry<Key, String>): Boolean = size > MAX_ANSWERS
  }

  /*
  Resolves a (ref, messageId, path) once and returns the remembered URI afterwards.
  */
  fun uriOf(ref: SessionRef, messageId: String, path: String, resolve: () -> String): String? {
    val key = Key(ref, messageId, path)
    synchronized(answers) { if (answers.containsKey(key)) return answers[key] }
    val resolved = resolve() // outside the lock
    return synchronized(answers) {
      // A concurrent racer may have resolved the same key first, adopt its URI so
      // exactly one lands in the map.
      if (key !in answers) {
        answers[key] = resolved
        resolved
      }
      else answers[key]
    }
  }

  fun links(uri: String, refs: Collection<SessionRef>): Boolean {
    val served = refs.toSet()
    return synchronized(answers) {
      answers.entries.any { (key, target) -> target == uri && key.ref in served }
    }
  }

  private data class Key(
    val ref: SessionRef,
    val messageId: String,
    val path: String,
  )

  private companion object {
    const val MAX_ANSWERS = 65_536
  }
}
