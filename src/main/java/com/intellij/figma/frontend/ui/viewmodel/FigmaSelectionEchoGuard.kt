package com.intellij.figma.frontend.ui.viewmodel

/**
 * FIFO registry for Frontend-originated selection sends so the selection collector can recognise
 * the echo of its own outbound writes.
 *
 * Outbound writers record each selection set they push. The [isEcho] method pops every entry up
 * through the first matching one, so a matching echo is suppressed and older unmatched entries are
 * dropped with it. A [Set] key compares selection membership regardless of order.
 *
 * Access to the deque is synchronized on an internal lock.
 */
public class FigmaSelectionEchoGuard(private val capacity: Int = DEFAULT_CAPACITY) {
	private val lock = Any()
	private val pending: ArrayDeque<Set<String>> = ArrayDeque()

	/**
	 * Records a Frontend-originated selection set. Re-recording an identical pending entry moves it
	 * to the back; entries past [capacity] are dropped oldest first.
	 */
	public fun recordSent(ids: Collection<String>) {
		// Empty selections are never recorded, so an empty probe in isEcho never matches and
		// clears the queue.
		if (ids.isEmpty()) return

		// Hashing into a set ignores order and duplicates: [a, b, a] and [b, a] give the same key.
		val key = ids.toHashSet()
		synchronized(lock) {
			// Move-to-back on a re-record.
			pending.remove(key)
			pending.addLast(key)
			while (pending.size > capacity) pending.removeFirst()
		}
	}

	/**
	 * True when [ids] equals a pending entry (the match consumes entries through the match); otherwise
	 * clears all pending entries and returns false.
	 */
	public fun isEcho(ids: Collection<String>): Boolean {
		val probe = ids.toHashSet()
		synchronized(lock) {
			val index = pending.indexOf(probe)
			if (index < 0) {
				// Any non-echo selection discards all pending sends, so later echoes of them are
				// treated as new.
				pending.clear()
				return false
			}

			// Drop every pending entry through the first match, older unmatched ones included.
			repeat(index + 1) { pending.removeFirst() }
			return true
		}
	}

	private companion object {
		/** Default number of pending selection sets kept. */
		const val DEFAULT_CAPACITY = 16
	}
}
