/*
 * A response that reports failure: after the id is parsed, the inherited getErrorMessage helper
 * reads the error text from the packet. isSuccessResponse always returns false.
 */
package com.jetbrains.php.debug.xdebug.dbgp.messages;

import com.intellij.openapi.util.NlsSafe;
import com.jetbrains.php.PhpBundle;

import java.io.IOException;

import org.jdom.Element;
import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

@ApiStatus.Internal
public class ErrorResponse extends DbgpResponse  {
  private String myErrorMessage;

  @Override
  public DbgpInputMessage deserialize(final Element packet) throws IOException {
    super.deserialize(packet);

    myErrorMessage = getErrorMessage(packet);

    return this;
  }

  @Override
  public boolean isSuccessResponse() {
    return false;
  }

  public @NotNull @NlsSafe String getErrorMessage() {
    // Falls back to the localized debug.error bundle message when no message was read.
    String errorMessage = myErrorMessage != null ? myErrorMessage : PhpBundle.message("debug.error");
    return errorMessage;
  }
}
