/**
 * Marks the PHP hierarchy package as internal, not public API.
 */
@ApiStatus.Internal
package com.jetbrains.php.hierarchy;

import org.jetbrains.annotations.ApiStatus;
