/*
 * Delegates a disassemble request to the server unchanged, returning the server's disassemble
 * response without alteration.
 */
package com.jetbrains.dap.impl

import com.jetbrains.dap.protocol.DapServer
import com.jetbrains.dap.protocol.DisassembleArguments
import com.jetbrains.dap.protocol.DisassembleResponse

suspend fun disassembleHandler(server: DapServer, args: DisassembleArguments): DisassembleResponse =
    server.disassemble(args)
