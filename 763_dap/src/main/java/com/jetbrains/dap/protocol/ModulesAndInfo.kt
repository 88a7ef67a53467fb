/*
 * Declares request descriptors, each binding a protocol command string to the serializers for its
 * argument type and its response type.
 */
package com.jetbrains.dap.protocol

val ModulesRequest = RequestType("modules", ModulesArguments.serializer(), ModulesResponse.serializer())
val CompletionsRequest = RequestType("completions", CompletionsArguments.serializer(), CompletionsResponse.serializer())
val ExceptionInfoRequest = RequestType("exceptionInfo", ExceptionInfoArguments.serializer(), ExceptionInfoResponse.serializer())
