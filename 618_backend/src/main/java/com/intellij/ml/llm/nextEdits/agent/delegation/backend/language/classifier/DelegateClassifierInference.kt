package com.intellij.ml.llm.nextEdits.agent.delegation.backend.language.classifier

import com.intellij.ml.llm.nextEdits.common.DelegateClassificationResult

import kotlin.time.Duration

/** Result of a delegation classifier run. */
sealed interface DelegateClassifierInference {
    /**
     * Every variant supplies a result, so callers can read it without matching on the type.
     */
    val result: DelegateClassificationResult

    /**
     * Successful classification.
     *
     * @param fullPrompt assembled prompt sent to the model.
     * @param fromCache true if served by [DelegateClassifierCache] without hitting the model.
     * @param score classification score, or null if none is available.
     * @param rawResponse the model's raw response.
     */
    data class Completed(
        override val result: DelegateClassificationResult,
        val fullPrompt: String,
        val inferenceTime: Duration,
        val fromCache: Boolean,
        val score: Double?,
        val rawResponse: String,
    ) : DelegateClassifierInference

    /** Failure; reported as NO_DELEGATION. */
    data class Failed(
        val errorMessage: String,
        val inferenceTime: Duration,
    ) : DelegateClassifierInference {
        /**
         * Failed and NoResult report the same result. Tell them apart by type, not by result.
         */
        override val result: DelegateClassificationResult
            get() = DelegateClassificationResult.NO_DELEGATION
    }

    /**
     * No classification ran at all — the classifier was skipped entirely.
     */
    data object NoResult : DelegateClassifierInference {
        /**
         * Nothing ran, so there is no inferenceTime or message to carry.
         */
        override val result: DelegateClassificationResult
            get() = DelegateClassificationResult.NO_DELEGATION
    }
}
