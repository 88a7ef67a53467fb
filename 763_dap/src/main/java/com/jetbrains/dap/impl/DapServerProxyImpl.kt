/*
 * Implements the DapServer interface by forwarding every call to a single DapRemoteEndpoint. Each
 * method pairs its argument with a request descriptor imported from the protocol package, suspends
 * on endpoint.request, and unwraps the reply with getOrThrow. The only state is the endpoint. The
 * class enforces no call order, so sequencing such as initialize before launch or attach, and
 * configurationDone afterwards, is left to callers and to the server on the other end.
 */
package com.jetbrains.dap.impl

import com.jetbrains.dap.protocol.AttachRequestArguments
import com.jetbrains.dap.protocol.BreakpointLocationsArguments
import com.jetbrains.dap.protocol.BreakpointLocationsResponse
import com.jetbrains.dap.protocol.CancelArguments
import com.jetbrains.dap.protocol.Capabilities
import com.jetbrains.dap.protocol.CompletionsArguments
import com.jetbrains.dap.protocol.CompletionsResponse
import com.jetbrains.dap.protocol.ConfigurationDoneArguments
import com.jetbrains.dap.protocol.ContinueArguments
import com.jetbrains.dap.protocol.ContinueResponse
import com.jetbrains.dap.protocol.DapRemoteEndpoint
import com.jetbrains.dap.protocol.DapServer
import com.jetbrains.dap.protocol.DataBreakpointInfoArguments
import com.jetbrains.dap.protocol.DataBreakpointInfoResponse
import com.jetbrains.dap.protocol.DisassembleArguments
import com.jetbrains.dap.protocol.DisassembleResponse
import com.jetbrains.dap.protocol.DisconnectArguments
import com.jetbrains.dap.protocol.EvaluateArguments
import com.jetbrains.dap.protocol.EvaluateResponse
import com.jetbrains.dap.protocol.ExceptionInfoArguments
import com.jetbrains.dap.protocol.ExceptionInfoResponse
import com.jetbrains.dap.protocol.GotoArguments
import com.jetbrains.dap.protocol.GotoTargetsArguments
import com.jetbrains.dap.protocol.GotoTargetsResponse
import com.jetbrains.dap.protocol.InitializeRequestArguments
import com.jetbrains.dap.protocol.LaunchRequestArguments
import com.jetbrains.dap.protocol.LoadedSourcesArguments
import com.jetbrains.dap.protocol.LoadedSourcesResponse
import com.jetbrains.dap.protocol.LocationsArguments
import com.jetbrains.dap.protocol.LocationsResponse
import com.jetbrains.dap.protocol.ModulesArguments
import com.jetbrains.dap.protocol.ModulesResponse
import com.jetbrains.dap.protocol.NextArguments
import com.jetbrains.dap.protocol.PauseArguments
import com.jetbrains.dap.protocol.ReadMemoryArguments
import com.jetbrains.dap.protocol.ReadMemoryResponse
import com.jetbrains.dap.protocol.RestartArguments
import com.jetbrains.dap.protocol.RestartFrameArguments
import com.jetbrains.dap.protocol.ReverseContinueArguments
import com.jetbrains.dap.protocol.ScopesArguments
import com.jetbrains.dap.protocol.ScopesResponse
import com.jetbrains.dap.protocol.SetBreakpointsArguments
import com.jetbrains.dap.protocol.SetBreakpointsResponse
import com.jetbrains.dap.protocol.SetDataBreakpointsArguments
import com.jetbrains.dap.protocol.SetDataBreakpointsResponse
import com.jetbrains.dap.protocol.SetExceptionBreakpointsArguments
import com.jetbrains.dap.protocol.SetExceptionBreakpointsResponse
import com.jetbrains.dap.protocol.SetExpressionArguments
import com.jetbrains.dap.protocol.SetExpressionResponse
import com.jetbrains.dap.protocol.SetFunctionBreakpointsArguments
import com.jetbrains.dap.protocol.SetFunctionBreakpointsResponse
import com.jetbrains.dap.protocol.SetInstructionBreakpointsArguments
import com.jetbrains.dap.protocol.SetInstructionBreakpointsResponse
import com.jetbrains.dap.protocol.SetVariableArguments
import com.jetbrains.dap.protocol.SetVariableResponse
import com.jetbrains.dap.protocol.SourceArguments
import com.jetbrains.dap.protocol.SourceResponse
import com.jetbrains.dap.protocol.StackTraceArguments
import com.jetbrains.dap.protocol.StackTraceResponse
import com.jetbrains.dap.protocol.StepBackArguments
import com.jetbrains.dap.protocol.StepInArguments
import com.jetbrains.dap.protocol.StepInTargetsArguments
import com.jetbrains.dap.protocol.StepInTargetsResponse
import com.jetbrains.dap.protocol.StepOutArguments
import com.jetbrains.dap.protocol.TerminateArguments
import com.jetbrains.dap.protocol.TerminateThreadsArguments
import com.jetbrains.dap.protocol.ThreadDumpArguments
import com.jetbrains.dap.protocol.ThreadDumpResponse
import com.jetbrains.dap.protocol.ThreadsResponse
import com.jetbrains.dap.protocol.VariablesArguments
import com.jetbrains.dap.protocol.VariablesResponse
import com.jetbrains.dap.protocol.WriteMemoryArguments
import com.jetbrains.dap.protocol.WriteMemoryResponse
import com.jetbrains.dap.protocol.initializeRequest
import com.jetbrains.dap.protocol.launchRequest
import com.jetbrains.dap.protocol.attachRequest
import com.jetbrains.dap.protocol.configurationDoneRequest
import com.jetbrains.dap.protocol.disconnectRequest
import com.jetbrains.dap.protocol.terminateRequest
import com.jetbrains.dap.protocol.restartRequest
import com.jetbrains.dap.protocol.setBreakpointsRequest
import com.jetbrains.dap.protocol.setFunctionBreakpointsRequest
import com.jetbrains.dap.protocol.setDataBreakpointsRequest
import com.jetbrains.dap.protocol.setExceptionBreakpointsRequest
import com.jetbrains.dap.protocol.setInstructionBreakpointsRequest
import com.jetbrains.dap.protocol.breakpointLocationsRequest
import com.jetbrains.dap.protocol.dataBreakpointInfoRequest
import com.jetbrains.dap.protocol.threadsRequest
import com.jetbrains.dap.protocol.stackTraceRequest
import com.jetbrains.dap.protocol.scopesRequest
import com.jetbrains.dap.protocol.variablesRequest
import com.jetbrains.dap.protocol.continueRequest
import com.jetbrains.dap.protocol.nextRequest
import com.jetbrains.dap.protocol.stepInRequest
import com.jetbrains.dap.protocol.stepOutRequest
import com.jetbrains.dap.protocol.pauseRequest
import com.jetbrains.dap.protocol.stepBackRequest
import com.jetbrains.dap.protocol.reverseContinueRequest
import com.jetbrains.dap.protocol.gotoRequest
import com.jetbrains.dap.protocol.restartFrameRequest
import com.jetbrains.dap.protocol.terminateThreadsRequest
import com.jetbrains.dap.protocol.setVariableRequest
import com.jetbrains.dap.protocol.evaluateRequest
import com.jetbrains.dap.protocol.setExpressionRequest
import com.jetbrains.dap.protocol.sourceRequest
import com.jetbrains.dap.protocol.loadedSourcesRequest
import com.jetbrains.dap.protocol.gotoTargetsRequest
import com.jetbrains.dap.protocol.stepInTargetsRequest
import com.jetbrains.dap.protocol.readMemoryRequest
import com.jetbrains.dap.protocol.writeMemoryRequest
import com.jetbrains.dap.protocol.disassembleRequest
import com.jetbrains.dap.protocol.locationsRequest
import com.jetbrains.dap.protocol.modulesRequest
import com.jetbrains.dap.protocol.completionsRequest
import com.jetbrains.dap.protocol.exceptionInfoRequest
import com.jetbrains.dap.protocol.cancelRequest
import com.jetbrains.dap.protocol.threadDumpRequest

/**
 * Each override is a one-line forward with no validation, caching or retry, so its behaviour is
 * whatever endpoint.request and getOrThrow do. Adding a method to DapServer needs a matching
 * request descriptor import and one more line of the same shape here. The class is private, so
 * only code in this file can construct it.
 */
private class DapServerProxyImpl(private val endpoint: DapRemoteEndpoint) : DapServer {
    /**
     * Of the session-lifecycle calls, only initialize returns a value: the Capabilities that
     * getOrThrow yields are handed straight back to the caller. The six calls that follow return
     * nothing.
     */
    override suspend fun initialize(args: InitializeRequestArguments): Capabilities = endpoint.request(initializeRequest, args).getOrThrow()
    /**
     * The block body drops the value getOrThrow yields, so the method returns Unit whatever
     * payload type the descriptor declares. getOrThrow still runs, so any exception it raises
     * still reaches the caller. Writing it as an expression body would only compile if the reply
     * type were Unit.
     */
    override suspend fun launch(args: LaunchRequestArguments) { endpoint.request(launchRequest, args).getOrThrow() }
    override suspend fun attach(args: AttachRequestArguments) { endpoint.request(attachRequest, args).getOrThrow() }
    override suspend fun configurationDone(args: ConfigurationDoneArguments) { endpoint.request(configurationDoneRequest, args).getOrThrow() }
    /**
     * disconnect and terminate follow the same discard pattern as launch. Any teardown of the
     * endpoint after these calls is not done here.
     */
    override suspend fun disconnect(args: DisconnectArguments) { endpoint.request(disconnectRequest, args).getOrThrow() }
    override suspend fun terminate(args: TerminateArguments) { endpoint.request(terminateRequest, args).getOrThrow() }
    override suspend fun restart(args: RestartArguments) { endpoint.request(restartRequest, args).getOrThrow() }

    /**
     * Every breakpoint call is a request and reply. The typed response from getOrThrow is returned
     * unchanged, so any per-breakpoint details in that response are left for the caller to read.
     */
    override suspend fun setBreakpoints(args: SetBreakpointsArguments): SetBreakpointsResponse = endpoint.request(setBreakpointsRequest, args).getOrThrow()
    override suspend fun setFunctionBreakpoints(args: SetFunctionBreakpointsArguments): SetFunctionBreakpointsResponse = endpoint.request(setFunctionBreakpointsRequest, args).getOrThrow()
    override suspend fun setDataBreakpoints(args: SetDataBreakpointsArguments): SetDataBreakpointsResponse = endpoint.request(setDataBreakpointsRequest, args).getOrThrow()
    override suspend fun setExceptionBreakpoints(args: SetExceptionBreakpointsArguments): SetExceptionBreakpointsResponse = endpoint.request(setExceptionBreakpointsRequest, args).getOrThrow()
    override suspend fun setInstructionBreakpoints(args: SetInstructionBreakpointsArguments): SetInstructionBreakpointsResponse = endpoint.request(setInstructionBreakpointsRequest, args).getOrThrow()
    /**
     * breakpointLocations and dataBreakpointInfo are queries rather than setters. They reuse the
     * same forward-and-unwrap shape, and their responses are returned as-is.
     */
    override suspend fun breakpointLocations(args: BreakpointLocationsArguments): BreakpointLocationsResponse = endpoint.request(breakpointLocationsRequest, args).getOrThrow()
    override suspend fun dataBreakpointInfo(args: DataBreakpointInfoArguments): DataBreakpointInfoResponse = endpoint.request(dataBreakpointInfoRequest, args).getOrThrow()

    /**
     * threads is the only method with no parameter, so Unit is passed as the request argument.
     * This means threadsRequest must be declared with Unit as its argument type for this call to
     * compile.
     */
    override suspend fun threads(): ThreadsResponse = endpoint.request(threadsRequest, Unit).getOrThrow()
    /**
     * stackTrace, scopes and variables each forward their arguments unchanged. Any reference or
     * paging values inside those arguments are passed through without being checked here.
     */
    override suspend fun stackTrace(args: StackTraceArguments): StackTraceResponse = endpoint.request(stackTraceRequest, args).getOrThrow()
    override suspend fun scopes(args: ScopesArguments): ScopesResponse = endpoint.request(scopesRequest, args).getOrThrow()
    override suspend fun variables(args: VariablesArguments): VariablesResponse = endpoint.request(variablesRequest, args).getOrThrow()
    /**
     * Of the execution-control calls, only continueExecution returns its reply. The step and pause
     * calls below discard theirs and return Unit.
     */
    override suspend fun continueExecution(args: ContinueArguments): ContinueResponse = endpoint.request(continueRequest, args).getOrThrow()
    /**
     * next, stepIn, stepOut and pause return once endpoint.request resumes. The reply's payload is
     * discarded, and only an exception from getOrThrow signals a problem to the caller.
     */
    override suspend fun next(args: NextArguments) { endpoint.request(nextRequest, args).getOrThrow() }
    override suspend fun stepIn(args: StepInArguments) { endpoint.request(stepInRequest, args).getOrThrow() }
    override suspend fun stepOut(args: StepOutArguments) { endpoint.request(stepOutRequest, args).getOrThrow() }
    override suspend fun pause(args: PauseArguments) { endpoint.request(pauseRequest, args).getOrThrow() }

    /**
     * stepBack and reverseContinue are forwarded the same way as the forward-stepping calls.
     * Whether they succeed is decided entirely by the other end, through the reply that getOrThrow
     * unwraps.
     */
    override suspend fun stepBack(args: StepBackArguments) { endpoint.request(stepBackRequest, args).getOrThrow() }
    override suspend fun reverseContinue(args: ReverseContinueArguments) { endpoint.request(reverseContinueRequest, args).getOrThrow() }
    /**
     * goto_ sends gotoRequest with its arguments and discards the reply.
     */
    override suspend fun goto_(args: GotoArguments) { endpoint.request(gotoRequest, args).getOrThrow() }
    override suspend fun restartFrame(args: RestartFrameArguments) { endpoint.request(restartFrameRequest, args).getOrThrow() }
    /**
     * terminateThreads discards its reply. A caller learns of a failure only through an exception
     * from getOrThrow.
     */
    override suspend fun terminateThreads(args: TerminateThreadsArguments) { endpoint.request(terminateThreadsRequest, args).getOrThrow() }

    /**
     * setVariable, evaluate and setExpression return their typed responses directly. Nothing about
     * the evaluated value is interpreted here.
     */
    override suspend fun setVariable(args: SetVariableArguments): SetVariableResponse = endpoint.request(setVariableRequest, args).getOrThrow()
    override suspend fun evaluate(args: EvaluateArguments): EvaluateResponse = endpoint.request(evaluateRequest, args).getOrThrow()
    override suspend fun setExpression(args: SetExpressionArguments): SetExpressionResponse = endpoint.request(setExpressionRequest, args).getOrThrow()
    /**
     * source and loadedSources forward the request and return the response object unchanged. Any
     * content inside it reaches the caller untouched.
     */
    override suspend fun source(args: SourceArguments): SourceResponse = endpoint.request(sourceRequest, args).getOrThrow()
    override suspend fun loadedSources(args: LoadedSourcesArguments): LoadedSourcesResponse = endpoint.request(loadedSourcesRequest, args).getOrThrow()

    /**
     * gotoTargets and stepInTargets only query the available targets. Acting on a returned target
     * is a separate call, goto_ or stepIn respectively.
     */
    override suspend fun gotoTargets(args: GotoTargetsArguments): GotoTargetsResponse = endpoint.request(gotoTargetsRequest, args).getOrThrow()
    override suspend fun stepInTargets(args: StepInTargetsArguments): StepInTargetsResponse = endpoint.request(stepInTargetsRequest, args).getOrThrow()

    /**
     * The memory and code-inspection calls (readMemory, writeMemory, disassemble, locations,
     * modules, completions) all return their typed responses. Addresses, counts and any payload
     * encoding pass through the arguments and responses untouched.
     */
    override suspend fun readMemory(args: ReadMemoryArguments): ReadMemoryResponse = endpoint.request(readMemoryRequest, args).getOrThrow()
    override suspend fun writeMemory(args: WriteMemoryArguments): WriteMemoryResponse = endpoint.request(writeMemoryRequest, args).getOrThrow()
    override suspend fun disassemble(args: DisassembleArguments): DisassembleResponse = endpoint.request(disassembleRequest, args).getOrThrow()
    override suspend fun locations(args: LocationsArguments): LocationsResponse = endpoint.request(locationsRequest, args).getOrThrow()
    override suspend fun modules(args: ModulesArguments): ModulesResponse = endpoint.request(modulesRequest, args).getOrThrow()
    override suspend fun completions(args: CompletionsArguments): CompletionsResponse = endpoint.request(completionsRequest, args).getOrThrow()

    /**
     * exceptionInfo returns its response as-is, with no extra handling of the exception details it
     * carries.
     */
    override suspend fun exceptionInfo(args: ExceptionInfoArguments): ExceptionInfoResponse = endpoint.request(exceptionInfoRequest, args).getOrThrow()
    /**
     * cancel discards its reply like the other Unit-returning calls. Because each method here
     * suspends until endpoint.request returns, cancelling a pending request has to be issued from
     * a different coroutine than the one awaiting that request.
     */
    override suspend fun cancel(args: CancelArguments) { endpoint.request(cancelRequest, args).getOrThrow() }
    /**
     * threadDump is the last forward in the class and, like the other query calls, returns the
     * unwrapped response unchanged.
     */
    override suspend fun threadDump(args: ThreadDumpArguments): ThreadDumpResponse = endpoint.request(threadDumpRequest, args).getOrThrow()
}
