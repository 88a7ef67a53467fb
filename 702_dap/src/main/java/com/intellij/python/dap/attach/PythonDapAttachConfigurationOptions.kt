/*
 * Stores the attach settings: remote address, local and remote roots, and the just-my-code flag;
 * remoteRoot defaults to "./" and justMyCode to false.
 */
package com.intellij.python.dap.attach

import com.intellij.execution.configurations.LocatableRunConfigurationOptions

class PythonDapAttachConfigurationOptions : LocatableRunConfigurationOptions() {
  var remoteAddress:  String? by string()
  var localRoot: String? by string()
  var remoteRoot: String? by string("./")
  var justMyCode: Boolean by property(false)
}
