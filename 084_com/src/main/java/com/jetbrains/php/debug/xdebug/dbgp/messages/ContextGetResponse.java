/*
 * Parses a context_get reply into a list with one DbgpProperty for each property child. The list
 * keeps the children's document order.
 */
package com.jetbrains.php.debug.xdebug.dbgp.messages;

import com.jetbrains.php.debug.xdebug.dbgp.DbgpUtil;
import com.jetbrains.php.debug.xdebug.dbgp.model.DbgpProperty;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;
import org.jetbrains.annotations.ApiStatus;

/**
 * For internal usage only.
 */
@ApiStatus.Internal
public class ContextGetResponse extends DbgpResponse {
  private final List<DbgpProperty> myProperties = new ArrayList<>();

  @Override
  public DbgpInputMessage deserialize(Element packet) throws IOException {
    super.deserialize(packet);

    // Only direct property children in the DBGP namespace are read. A reply without any gives an
    // empty list, and getProperties hands out this same mutable list.
    for (Element property : packet.getChildren("property", DbgpUtil.DBGP_NAMESPACE)) {
      myProperties.add(new DbgpProperty(property));
    }
    return this;
  }

  public List<DbgpProperty> getProperties() {
    return myProperties;
  }
}
