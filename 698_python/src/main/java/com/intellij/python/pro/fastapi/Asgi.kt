package com.intellij.python.pro.fastapi

import com.jetbrains.python.PythonProBundle
import org.jetbrains.annotations.Nls

/**
 * Represents an ASGI (Asynchronous Server Gateway Interface) server option, containing the module used to start the server,
 * its display name, and an optional extra parameter passed right after the module.
 */
internal enum class Asgi(val command: String, @Nls val uiName: String, val param: String? = null) {
  UVICORN("uvicorn", PythonProBundle.message("fastapi.run.options.asgi.uvicorn")),
  HYPERCORN("hypercorn", PythonProBundle.message("fastapi.run.options.asgi.hypercorn")),
  FASTAPI_DEV("fastapi", PythonProBundle.message("fastapi.run.options.asgi.dev"), "dev")
}
