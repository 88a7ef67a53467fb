/**
 * Marks the psr12 inspection package as internal API.
 */
@ApiStatus.Internal
package com.jetbrains.php.lang.inspections.psr12;

import org.jetbrains.annotations.ApiStatus;
