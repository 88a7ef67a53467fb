/**
 * Marks the PHP hints package as internal, not public API.
 */
@ApiStatus.Internal
package com.jetbrains.php.hints;

import org.jetbrains.annotations.ApiStatus;
