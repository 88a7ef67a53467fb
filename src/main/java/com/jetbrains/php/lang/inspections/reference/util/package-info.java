/**
 * Marks the reference inspection util package as internal API.
 */
@ApiStatus.Internal
package com.jetbrains.php.lang.inspections.reference.util;

import org.jetbrains.annotations.ApiStatus;
