/*
 * Extension functions over the prompt-stop states that either replace the foreground turn held in
 * a state's operation while keeping its variant, or advance a state when one of its two awaited
 * signals, cancellation or deadline, arrives. A state awaiting both reaches Completed only after
 * both signals have arrived, in either order, and each step carries the same operation forward.
 */
package com.intellij.air.acp

/**
 * Every variant, Completed included, keeps its kind; only the turn inside a copy of its operation
 * changes.
 */
internal fun AcpPromptStopState.withTurn(turn: AcpForegroundTurn): AcpPromptStopState =
    when (this) {
        is AcpPromptStopState.AwaitingCancellationAndDeadline ->
            copy(operation = operation.copy(turn))
        is AcpPromptStopState.AwaitingCancellation ->
            copy(operation = operation.copy(turn))
        is AcpPromptStopState.AwaitingDeadline ->
            copy(operation = operation.copy(turn))
        is AcpPromptStopState.Completed ->
            copy(operation = operation.copy(turn))
    }

/**
 * Restricted to InProgress receivers, so the result stays statically InProgress and no Completed
 * branch is needed.
 */
internal fun AcpPromptStopState.InProgress.withActiveTurn(
    turn: AcpForegroundTurn,
): AcpPromptStopState.InProgress =
    when (this) {
        is AcpPromptStopState.AwaitingCancellationAndDeadline ->
            copy(operation = operation.copy(turn))
        is AcpPromptStopState.AwaitingCancellation ->
            copy(operation = operation.copy(turn))
        is AcpPromptStopState.AwaitingDeadline ->
            copy(operation = operation.copy(turn))
    }

/**
 * Example: AwaitingCancellationAndDeadline plus Deadline gives AwaitingCancellation, and a later
 * Cancellation gives Completed.
 */
internal fun AcpPromptStopState.complete(
    completion: AcpPromptStopCompletion,
): AcpPromptStopState =
    when (completion) {
        // A signal the state is not waiting for, such as Cancellation on AwaitingDeadline or on
        // Completed, returns this unchanged, so repeated or late signals are no-ops.
        AcpPromptStopCompletion.Cancellation -> when (this) {
            is AcpPromptStopState.AwaitingCancellationAndDeadline ->
                AcpPromptStopState.AwaitingDeadline(operation)
            is AcpPromptStopState.AwaitingCancellation ->
                AcpPromptStopState.Completed(operation)
            else -> this
        }

        // Mirrors the cancellation branch with the two awaited signals swapped.
        AcpPromptStopCompletion.Deadline -> when (this) {
            is AcpPromptStopState.AwaitingCancellationAndDeadline ->
                AcpPromptStopState.AwaitingCancellation(operation)
            is AcpPromptStopState.AwaitingDeadline ->
                AcpPromptStopState.Completed(operation)
            else -> this
        }
    }
