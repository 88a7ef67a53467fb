/**
 * Marks the whole dbgp package as internal API through this annotation.
 */
@ApiStatus.Internal
package com.jetbrains.php.debug.xdebug.dbgp;

import org.jetbrains.annotations.ApiStatus;
