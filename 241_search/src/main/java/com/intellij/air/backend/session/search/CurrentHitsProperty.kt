/*
 * Property reference that reads the hit of a CandidateEvaluation.Searched.
 */
package com.intellij.air.backend.session.search

private val currentHitsProperty = CandidateEvaluation.Searched::hit
