/**
 * Marks the auxiliary Zend debugger messages package as internal API.
 */
@ApiStatus.Internal
package com.jetbrains.php.debug.zend.messages.auxiliary;

import org.jetbrains.annotations.ApiStatus;
