/*
 * Parses a property_get reply: the base response fields first, then the property child. A missing
 * child fails with an IOException, so a successful parse lets getProperty return a non-null value.
 */
package com.jetbrains.php.debug.xdebug.dbgp.messages;

import com.jetbrains.php.debug.xdebug.dbgp.model.DbgpProperty;

import java.io.IOException;

import org.jdom.Element;
import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

/**
 * DBGP property_get response message.
 *
 */
@ApiStatus.Internal
public class PropertyGetResponse extends DbgpResponse {
  private DbgpProperty myProperty;

  @Override
  public DbgpInputMessage deserialize(Element packet) throws IOException {
    super.deserialize(packet);
    myProperty = getPropertyChild(packet);
    if (myProperty == null) {
      throw new IOException("Cannot find property child");
    }
    return this;
  }

  @NotNull
  public DbgpProperty getProperty() {
    return myProperty;
  }
}
