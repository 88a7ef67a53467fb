/*
 * Builds the request dispatch table for a debug adapter server. Each protocol request descriptor
 * is bound to a handler that passes its arguments unchanged to the matching DapServer method and
 * returns that method's result. createDapServerHandlers declares these bindings inside a builder
 * lambda. dapServerHandlers runs that lambda on a new DapServerHandlersBuilder and wraps the
 * builder's request table in a DapHandlers object. Requests are looked up by command name, while
 * events from the client only produce a warning.
 */
package com.jetbrains.dap.impl

import com.jetbrains.dap.protocol.DapServer
import com.jetbrains.dap.protocol.attachRequest
import com.jetbrains.dap.protocol.breakpointLocationsRequest
import com.jetbrains.dap.protocol.completionsRequest
import com.jetbrains.dap.protocol.configurationDoneRequest
import com.jetbrains.dap.protocol.continueRequest
import com.jetbrains.dap.protocol.cancelRequest
import com.jetbrains.dap.protocol.dataBreakpointInfoRequest
import com.jetbrains.dap.protocol.disassembleRequest
import com.jetbrains.dap.protocol.disconnectRequest
import com.jetbrains.dap.protocol.evaluateRequest
import com.jetbrains.dap.protocol.exceptionInfoRequest
import com.jetbrains.dap.protocol.gotoRequest
import com.jetbrains.dap.protocol.gotoTargetsRequest
import com.jetbrains.dap.protocol.initializeRequest
import com.jetbrains.dap.protocol.launchRequest
import com.jetbrains.dap.protocol.loadedSourcesRequest
import com.jetbrains.dap.protocol.locationsRequest
import com.jetbrains.dap.protocol.modulesRequest
import com.jetbrains.dap.protocol.nextRequest
import com.jetbrains.dap.protocol.pauseRequest
import com.jetbrains.dap.protocol.readMemoryRequest
import com.jetbrains.dap.protocol.restartFrameRequest
import com.jetbrains.dap.protocol.restartRequest
import com.jetbrains.dap.protocol.reverseContinueRequest
import com.jetbrains.dap.protocol.scopesRequest
import com.jetbrains.dap.protocol.setBreakpointsRequest
import com.jetbrains.dap.protocol.setDataBreakpointsRequest
import com.jetbrains.dap.protocol.setExceptionBreakpointsRequest
import com.jetbrains.dap.protocol.setExpressionRequest
import com.jetbrains.dap.protocol.setFunctionBreakpointsRequest
import com.jetbrains.dap.protocol.setInstructionBreakpointsRequest
import com.jetbrains.dap.protocol.setVariableRequest
import com.jetbrains.dap.protocol.sourceRequest
import com.jetbrains.dap.protocol.stackTraceRequest
import com.jetbrains.dap.protocol.stepBackRequest
import com.jetbrains.dap.protocol.stepInRequest
import com.jetbrains.dap.protocol.stepInTargetsRequest
import com.jetbrains.dap.protocol.stepOutRequest
import com.jetbrains.dap.protocol.terminateRequest
import com.jetbrains.dap.protocol.terminateThreadsRequest
import com.jetbrains.dap.protocol.threadDumpRequest
import com.jetbrains.dap.protocol.threadsRequest
import com.jetbrains.dap.protocol.variablesRequest
import com.jetbrains.dap.protocol.writeMemoryRequest

import fleet.util.logging.KLogger
import fleet.util.logging.KLoggers

/**
 * The logger is created only on first use, which here is the first client event. It is named after
 * DapHandlers, not after this file.
 */
private val LOG: KLogger by lazy { KLoggers.logger(DapHandlers::class) }

/**
 * Every binding is registered during this one call, before the DapHandlers object exists. The
 * returned object keeps no separate reference to server; only the registered lambdas hold it.
 */
fun createDapServerHandlers(server: DapServer): DapHandlers = dapServerHandlers {
  // Each lambda is the whole handler: it has no validation, state or ordering of its own.
  // Lifecycle rules, such as initialize coming before launch or attach, are left to the DapServer
  // implementation.
  request(initializeRequest) { args -> server.initialize(args) }
  request(launchRequest) { args -> server.launch(args) }
  request(attachRequest) { args -> server.attach(args) }
  request(configurationDoneRequest) { args -> server.configurationDone(args) }
  request(disconnectRequest) { args -> server.disconnect(args) }
  request(terminateRequest) { args -> server.terminate(args) }
  request(restartRequest) { args -> server.restart(args) }
  request(setBreakpointsRequest) { args -> server.setBreakpoints(args) }
  request(setFunctionBreakpointsRequest) { args -> server.setFunctionBreakpoints(args) }
  request(setDataBreakpointsRequest) { args -> server.setDataBreakpoints(args) }
  request(setExceptionBreakpointsRequest) { args -> server.setExceptionBreakpoints(args) }
  request(setInstructionBreakpointsRequest) { args -> server.setInstructionBreakpoints(args) }
  request(breakpointLocationsRequest) { args -> server.breakpointLocations(args) }
  request(dataBreakpointInfoRequest) { args -> server.dataBreakpointInfo(args) }
  // execution status
  request(threadsRequest) { args -> server.threads(args) }
  request(stackTraceRequest) { args -> server.stackTrace(args) }
  request(scopesRequest) { args -> server.scopes(args) }
  request(variablesRequest) { args -> server.variables(args) }
  // execution control
  request(continueRequest) { args -> server.`continue`(args) }
  request(nextRequest) { args -> server.next(args) }
  request(stepInRequest) { args -> server.stepIn(args) }
  request(stepOutRequest) { args -> server.stepOut(args) }
  request(pauseRequest) { args -> server.pause(args) }
  request(stepBackRequest) { args -> server.stepBack(args) }
  request(reverseContinueRequest) { args -> server.reverseContinue(args) }
  request(gotoRequest) { args -> server.goto(args) }
  request(restartFrameRequest) { args -> server.restartFrame(args) }
  request(terminateThreadsRequest) { args -> server.terminateThreads(args) }
  // execution environment status
  request(setVariableRequest) { args -> server.setVariable(args) }
  request(evaluateRequest) { args -> server.evaluate(args) }
  request(setExpressionRequest) { args -> server.setExpression(args) }
  request(sourceRequest) { args -> server.source(args) }
  request(loadedSourcesRequest) { args -> server.loadedSources(args) }
  // jump
  request(gotoTargetsRequest) { args -> server.gotoTargets(args) }
  // jump
  request(stepInTargetsRequest) { args -> server.stepInTargets(args) }
  // execution environment inspection
  request(readMemoryRequest) { args -> server.readMemory(args) }
  request(writeMemoryRequest) { args -> server.writeMemory(args) }
  request(disassembleRequest) { args -> server.disassemble(args) }
  request(locationsRequest) { args -> server.locations(args) }
  // execution environment status
  request(modulesRequest) { args -> server.modules(args) }
  request(completionsRequest) { args -> server.completions(args) }
  request(exceptionInfoRequest) { args -> server.exceptionInfo(args) }
  // Cancel is registered like any other request, so whether an in-flight request can actually be
  // cancelled depends on DapServer.cancel.
  request(cancelRequest) { args -> server.cancel(args) }
  // extension
  request(threadDumpRequest) { args -> server.threadDump(args) }
}

/**
 * The lambda runs with the builder as its receiver, so each request call in
 * createDapServerHandlers writes into this single builder instance.
 */
private fun dapServerHandlers(builder: DapServerHandlersBuilder.() -> Unit): DapHandlers {
  val handlersBuilder = DapServerHandlersBuilder()
  return handlersBuilder.run {
    // This must run before the object below is handed out, or requests would still be empty when
    // commands are looked up.
    builder()
    object : DapHandlers {

      // Every lookup reads the builder's requests table directly. No copy is taken when the object
      // is created.
      override fun requestHandler(command: String): DapRequestHandler<*, *>? {
        // The result is cast to the nullable handler type, so a command with no entry comes back
        // as null instead of failing the cast. The caller must handle that null.
        return requests[command] as DapRequestHandler<*, *>?
      }

      // This side never registers event handlers. Any event name, known or not, gets an empty
      // list, so the event is dropped after the warning is logged.
      override fun eventHandlers(event: String): List<DapEventHandler<*>> {
        LOG.warn("Unexpected event received from client: $event")
        return emptyList()
      }
    }
  }
}
