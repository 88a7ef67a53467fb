/*
 * Binds the intellij/threadDump command to its argument and response serializers.
 */
package com.jetbrains.dap.protocol

val ThreadDumpRequest = RequestType<ThreadDumpArguments, ThreadDumpResponse>(
  "intellij/threadDump",
  ThreadDumpArguments.serializer(),
  ThreadDumpResponse.serializer()
)
