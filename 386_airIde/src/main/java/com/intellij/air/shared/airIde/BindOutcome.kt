/*
 * Lists the possible outcomes of a bind: a bound state, an unknown channel or refusal with an RPC
 * error, any other failure, or closed.
 */
package com.intellij.air.shared.airIde

internal sealed interface BindOutcome {
  class Bound(val bound: AirIdeBindingState.Bound) : BindOutcome

  class UnknownChannel(val error: AirIdeRpcException) : BindOutcome

  class Failed(val error: Throwable) : BindOutcome

  class Refused(val error: AirIdeRpcException) : BindOutcome

  data object Closed : BindOutcome
}
