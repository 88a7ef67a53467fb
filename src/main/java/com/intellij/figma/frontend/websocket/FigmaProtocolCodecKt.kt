package com.intellij.figma.frontend.websocket

/** Number of characters of a frame kept in log messages. */
private const val LOGGED_FRAME_LENGTH = 200

/**
 * Example: a 250-character frame becomes its first 200 characters plus "...", 203 in all. Frames
 * of 200 characters or fewer are returned unchanged.
 */
internal fun truncateFrameForLog(text: String): String = if (text.length > LOGGED_FRAME_LENGTH) {
    text.take(LOGGED_FRAME_LENGTH) + "..."
} else {
    text
}
