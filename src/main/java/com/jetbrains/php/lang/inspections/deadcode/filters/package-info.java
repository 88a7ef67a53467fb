/**
 * Marks this filters package as internal API, not for outside use.
 */
@ApiStatus.Internal
package com.jetbrains.php.lang.inspections.deadcode.filters;

import org.jetbrains.annotations.ApiStatus;
