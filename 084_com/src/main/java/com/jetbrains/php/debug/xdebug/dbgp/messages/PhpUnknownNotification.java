/*
 * Keeps only the name attribute of a notification that has no dedicated parser, storing an empty
 * string when it is absent.
 */
package com.jetbrains.php.debug.xdebug.dbgp.messages;

import com.intellij.openapi.util.text.StringUtil;

import java.io.IOException;

import org.jdom.Element;
import org.jetbrains.annotations.ApiStatus;

/**
 * Encapsulates unknown PHP notification.
 *
 */
@ApiStatus.Internal
public class PhpUnknownNotification extends DbgpInputMessage {

  private String myName;

  @Override
  public DbgpInputMessage deserialize(final Element packet) throws IOException {
    myName = StringUtil.notNullize(packet.getAttributeValue("name"));
    return this;
  }

  public String getName() {
    return myName;
  }
}
