/*
 * Empty subclass of StreamNotification; only its distinct type sets it apart.
 */
package com.jetbrains.php.debug.xdebug.dbgp.messages;

public class StderrNotification extends StreamNotification {
  
}
