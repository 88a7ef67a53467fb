/*
 * Stream notification for standard output; all parsing is inherited from StreamNotification.
 */
package com.jetbrains.php.debug.xdebug.dbgp.messages;

import org.jetbrains.annotations.ApiStatus;

@ApiStatus.Internal
public class StdoutNotification extends StreamNotification {
}
