/*
 * Single-method callback that receives a Context to act on.
 */
package com.intellij.ide.confirm;

import com.intellij.ide.core.Context;

interface Handler {

  void handle(Context ctx);
}
