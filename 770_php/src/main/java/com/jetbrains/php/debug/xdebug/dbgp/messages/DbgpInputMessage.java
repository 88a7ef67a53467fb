package com.jetbrains.php.debug.xdebug.dbgp.messages;

import com.jetbrains.php.debug.connection.InputMessage;

import java.io.IOException;

import org.jdom.Document;

/**
 * Base of every message read from the debugger. Implementations fill their fields from the XML
 * packet and return themselves.
 */
public abstract class DbgpInputMessage implements InputMessage {

  /**
   * Deserialize this message.
   *
   * @param packet message to deserialize
   * @return deserialized message
   * @throws IOException when deserialization error occurs
   */
  public abstract DbgpInputMessage deserialize(Document packet) throws IOException;
}
