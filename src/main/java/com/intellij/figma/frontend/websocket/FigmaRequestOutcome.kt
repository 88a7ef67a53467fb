package com.intellij.figma.frontend.websocket

/**
 * Outcome of sending a single request to the Figma plugin over the transport.
 *
 * - [Answered]    → plugin replied with [Answered.result].
 * - [Unsupported] → the request is not supported by the plugin.
 * - [Unanswered]  → no answer was received for the request.
 */
internal sealed interface FigmaRequestOutcome<out R> {
	data class Answered<R>(val result: R) : FigmaRequestOutcome<R>
	/**
	 * `Nothing` with the covariant `out R` lets these singletons stand for an outcome of any
	 * result type.
	 */
	data object Unsupported : FigmaRequestOutcome<Nothing>
	data object Unanswered : FigmaRequestOutcome<Nothing>
}
