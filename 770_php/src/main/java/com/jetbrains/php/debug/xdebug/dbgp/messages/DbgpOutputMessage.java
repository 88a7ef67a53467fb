package com.jetbrains.php.debug.xdebug.dbgp.messages;

import com.jetbrains.php.debug.connection.OutputMessage;

import java.io.IOException;
import java.io.Writer;

/**
 * Base of every message written to the debugger. Each one writes its own command text.
 */
public abstract class DbgpOutputMessage implements OutputMessage {
  
  /**
   * Serialize this message
   *
   * @param out writer
   * @throws IOException when write error occurs
   */
  public abstract void serialize(Writer out) throws IOException;
}
