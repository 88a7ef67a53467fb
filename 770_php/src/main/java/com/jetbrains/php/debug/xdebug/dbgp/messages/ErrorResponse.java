/*
 * Parses an error reply that always reports failure, taking the text of the error/message element
 * when present.
 */
package com.jetbrains.php.debug.xdebug.dbgp.messages;

import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.debug.xdebug.dbgp.DbgpUtil;

import java.io.IOException;

import org.jdom.Document;
import org.jdom.Element;

public class ErrorResponse extends DbgpResponse {

  /**
   * This localized fallback is kept unless both the error child and its message child exist in the
   * DBGP namespace.
   */
  private String myErrorMessage = PhpBundle.message("debug.error");

  @Override
  public DbgpInputMessage deserialize(org.jdom.Document packet) throws IOException {
    super.deserialize(packet);

    Element errorTag = packet.getRootElement().getChild("error", DbgpUtil.DBGP_NAMESPACE);
    if (errorTag != null) {
      Element messageTag = errorTag.getChild("message", DbgpUtil.DBGP_NAMESPACE);
      if (messageTag != null) {
        myErrorMessage = messageTag.getText();
      }
    }

    return this;
  }

  @Override
  public boolean isSuccessResponse() {
    return false;
  }

  public String getErrorMessage() {
    return myErrorMessage;
  }
}
