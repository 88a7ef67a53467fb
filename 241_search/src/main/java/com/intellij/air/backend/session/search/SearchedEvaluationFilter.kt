/*
 * Predicate that accepts only CandidateEvaluation.Searched instances, rejecting null.
 */
package com.intellij.air.backend.session.search

private val SearchedEvaluationFilter: (Any?) -> Boolean = { it is CandidateEvaluation.Searched }
