/*
 * Delivering steering here only finishes the dispatch, with no other step.
 */
package com.intellij.air.acp

private suspend fun AcpSteeringDispatch.deliverSteering() = finish()
