/*
 * Reply type that adds nothing to DbgpResponse's own parsing.
 */
package com.jetbrains.php.debug.xdebug.dbgp.messages;

import org.jetbrains.annotations.ApiStatus;

@ApiStatus.Internal
public class ValidationResponse extends DbgpResponse {
}
