/*
 * Declares a singleton object that has no members, state or behavior.
 */
package com.intellij.air.backend.session.runtime.service

object AgentThreadResumePipeline
