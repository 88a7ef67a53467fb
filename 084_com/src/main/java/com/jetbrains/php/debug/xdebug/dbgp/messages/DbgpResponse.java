/*
 * Base for parsed debugger responses. deserialize reads the numeric transaction_id attribute into
 * the request id, which lets a response be matched to the request sent with the same -i value.
 * Subclasses call it first and then read their own fields; isSuccessResponse defaults to true.
 */
package com.jetbrains.php.debug.xdebug.dbgp.messages;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.text.StringUtil;
import com.jetbrains.php.debug.connection.Response;

import java.io.IOException;

import org.jdom.Element;
import org.jetbrains.annotations.ApiStatus;

@ApiStatus.Internal
public abstract class DbgpResponse extends DbgpInputMessage implements Response {
  private static final Logger LOG = Logger.getInstance(DbgpResponse.class);

  private int myRequestId;


  public DbgpResponse() {
  }

  @Override
  public final int getRequestId() {
    return myRequestId;
  }

  @Override
  public DbgpInputMessage deserialize(final Element packet) throws IOException {
    if (LOG.isDebugEnabled()) {
    }

    final String idValue = packet.getAttributeValue("transaction_id");

    // A missing or empty id fails the parse, as does a non-numeric one below; e.g. "12" yields 12.
    if (StringUtil.isEmpty(idValue)) {
      throw new IOException("");
    }

    try {
      myRequestId = Integer.parseInt(idValue);
      return this;
    }
    catch (NumberFormatException e) {
      throw new IOException("");
    }
  }

  @Override
  public boolean isSuccessResponse() {
    return true;
  }
}
