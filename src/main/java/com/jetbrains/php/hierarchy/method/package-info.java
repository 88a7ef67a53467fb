/**
 * Marks the PHP method hierarchy package as internal, not public API.
 */
@ApiStatus.Internal
package com.jetbrains.php.hierarchy.method;

import org.jetbrains.annotations.ApiStatus;
