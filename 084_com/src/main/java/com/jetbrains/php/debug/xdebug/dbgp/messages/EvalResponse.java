/*
 * Parses an eval reply: after the transaction id, the result is taken from the packet's property
 * child. getProperty is annotated Nullable and returns null before deserialize runs.
 */
package com.jetbrains.php.debug.xdebug.dbgp.messages;

import com.jetbrains.php.debug.xdebug.dbgp.model.DbgpProperty;

import java.io.IOException;

import org.jdom.Element;
import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public class EvalResponse extends DbgpResponse {
  private DbgpProperty myProperty;

  @Override
  public DbgpInputMessage deserialize(final Element packet) throws IOException {
    super.deserialize(packet);

    myProperty = getPropertyChild(packet);

    return this;
  }

  public @Nullable DbgpProperty getProperty() {
    return myProperty;
  }
}
