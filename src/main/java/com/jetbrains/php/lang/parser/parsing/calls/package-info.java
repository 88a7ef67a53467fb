/**
 * Marks the calls parsing package as internal API.
 */
@ApiStatus.Internal
package com.jetbrains.php.lang.parser.parsing.calls;

import org.jetbrains.annotations.ApiStatus;
