/**
 * Marks the PHP call hierarchy package as internal, not public API.
 */
@ApiStatus.Internal
package com.jetbrains.php.hierarchy.call;

import org.jetbrains.annotations.ApiStatus;
