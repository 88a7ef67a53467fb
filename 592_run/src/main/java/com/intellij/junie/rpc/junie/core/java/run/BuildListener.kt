/*
 * Callbacks for a build's start, errors, output chunks and finish (with an error flag), each
 * tagged with an untyped build id.
 */
package com.intellij.junie.rpc.junie.core.java.run

interface BuildListener {
  fun onBuildStarted(buildId: Any)
  fun onBuildFinished(buildId: Any, hasErrors: Boolean)
  fun onBuildError(buildId: Any, errorEvent: BuildErrorEvent)
  fun onBuildOutput(buildId: Any, outputEvent: OutputEvent)
}
