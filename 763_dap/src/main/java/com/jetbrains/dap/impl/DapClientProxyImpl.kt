/*
 * Implements DapClient by passing every call on to a DapRemoteClientEndpoint. The seventeen
 * notification methods each send an event made of the matching event descriptor and the arguments,
 * and return Unit without suspending. The two request methods are suspending and return the
 * response from the endpoint's request call through getOrThrow. The caller therefore gets the
 * response type directly rather than a wrapper.
 */
package com.jetbrains.dap.impl

import com.jetbrains.dap.protocol.BreakpointEventArguments
import com.jetbrains.dap.protocol.CapabilitiesEventArguments
import com.jetbrains.dap.protocol.ContinuedEventArguments
import com.jetbrains.dap.protocol.DapClient
import com.jetbrains.dap.protocol.DapRemoteClientEndpoint
import com.jetbrains.dap.protocol.ExitedEventArguments
import com.jetbrains.dap.protocol.InitializedEventArguments
import com.jetbrains.dap.protocol.InvalidatedEventArguments
import com.jetbrains.dap.protocol.LoadedSourceEventArguments
import com.jetbrains.dap.protocol.MemoryEventArguments
import com.jetbrains.dap.protocol.ModuleEventArguments
import com.jetbrains.dap.protocol.OutputEventArguments
import com.jetbrains.dap.protocol.ProcessEventArguments
import com.jetbrains.dap.protocol.ProgressEndEventArguments
import com.jetbrains.dap.protocol.ProgressStartEventArguments
import com.jetbrains.dap.protocol.ProgressUpdateEventArguments
import com.jetbrains.dap.protocol.RunInTerminalRequestArguments
import com.jetbrains.dap.protocol.RunInTerminalResponse
import com.jetbrains.dap.protocol.StartDebuggingRequestArguments
import com.jetbrains.dap.protocol.StartDebuggingResponse
import com.jetbrains.dap.protocol.StoppedEventArguments
import com.jetbrains.dap.protocol.TerminatedEventArguments
import com.jetbrains.dap.protocol.ThreadEventArguments
import com.jetbrains.dap.protocol.breakpointEvent
import com.jetbrains.dap.protocol.capabilitiesEvent
import com.jetbrains.dap.protocol.continuedEvent
import com.jetbrains.dap.protocol.exitedEvent
import com.jetbrains.dap.protocol.initializedEvent
import com.jetbrains.dap.protocol.invalidatedEvent
import com.jetbrains.dap.protocol.loadedSourceEvent
import com.jetbrains.dap.protocol.memoryEvent
import com.jetbrains.dap.protocol.moduleEvent
import com.jetbrains.dap.protocol.outputEvent
import com.jetbrains.dap.protocol.processEvent
import com.jetbrains.dap.protocol.progressEndEvent
import com.jetbrains.dap.protocol.progressStartEvent
import com.jetbrains.dap.protocol.progressUpdateEvent
import com.jetbrains.dap.protocol.runInTerminalRequest
import com.jetbrains.dap.protocol.startDebuggingRequest
import com.jetbrains.dap.protocol.stoppedEvent
import com.jetbrains.dap.protocol.terminatedEvent
import com.jetbrains.dap.protocol.threadEvent

/**
 * Keeps no state besides the endpoint, so each method's effect depends only on its arguments and
 * on what the endpoint does with them.
 */
internal class DapClientProxyImpl(private val rawClient: DapRemoteClientEndpoint) : DapClient {
  /**
   * Each override must use the descriptor that matches its own argument type. If two descriptors
   * were swapped, one kind of argument would be sent under another event's descriptor. These calls
   * are not suspending, so the caller gets no reply for an event.
   */
  override fun initialized(args: InitializedEventArguments): Unit = rawClient.event(initializedEvent, args)
  override fun stopped(args: StoppedEventArguments): Unit = rawClient.event(stoppedEvent, args)
  override fun continued(args: ContinuedEventArguments): Unit = rawClient.event(continuedEvent, args)
  override fun exited(args: ExitedEventArguments): Unit = rawClient.event(exitedEvent, args)
  override fun terminated(args: TerminatedEventArguments): Unit = rawClient.event(terminatedEvent, args)
  override fun thread(args: ThreadEventArguments): Unit = rawClient.event(threadEvent, args)
  override fun output(args: OutputEventArguments): Unit = rawClient.event(outputEvent, args)
  override fun breakpoint(args: BreakpointEventArguments): Unit = rawClient.event(breakpointEvent, args)
  override fun module(args: ModuleEventArguments): Unit = rawClient.event(moduleEvent, args)
  override fun loadedSource(args: LoadedSourceEventArguments): Unit = rawClient.event(loadedSourceEvent, args)
  override fun process(args: ProcessEventArguments): Unit = rawClient.event(processEvent, args)
  override fun capabilities(args: CapabilitiesEventArguments): Unit = rawClient.event(capabilitiesEvent, args)
  override fun progressStart(args: ProgressStartEventArguments): Unit = rawClient.event(progressStartEvent, args)
  override fun progressUpdate(args: ProgressUpdateEventArguments): Unit = rawClient.event(progressUpdateEvent, args)
  override fun progressEnd(args: ProgressEndEventArguments): Unit = rawClient.event(progressEndEvent, args)
  override fun invalidated(args: InvalidatedEventArguments): Unit = rawClient.event(invalidatedEvent, args)
  override fun memory(args: MemoryEventArguments): Unit = rawClient.event(memoryEvent, args)

  /**
   * Unlike the events, this suspends. runInTerminal is a request that goes from the adapter side
   * to the client, and the call yields the client's RunInTerminalResponse.
   */
  override suspend fun runInTerminal(args: RunInTerminalRequestArguments): RunInTerminalResponse =
    rawClient.request(runInTerminalRequest, args).getOrThrow()
  /**
   * Follows the same pattern as runInTerminal. The startDebuggingRequest descriptor chooses the
   * request, and getOrThrow takes the StartDebuggingResponse out of the endpoint's result.
   */
  override suspend fun startDebugging(args: StartDebuggingRequestArguments): StartDebuggingResponse =
    rawClient.request(startDebuggingRequest, args).getOrThrow()
}
