/**
 * Marks this function package as internal API, not for outside use.
 */
@ApiStatus.Internal
package com.jetbrains.php.lang.inspections.controlFlow.constantCondition.function;

import org.jetbrains.annotations.ApiStatus;
