/**
 * Marks this web server validation package as internal, not public API.
 */
@ApiStatus.Internal
package com.jetbrains.php.debug.validation;

import org.jetbrains.annotations.ApiStatus;
