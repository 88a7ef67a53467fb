/**
 * Marks the PHP type hierarchy package as internal, not public API.
 */
@ApiStatus.Internal
package com.jetbrains.php.hierarchy.type;

import org.jetbrains.annotations.ApiStatus;
