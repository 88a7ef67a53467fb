/**
 * Marks the parsing package as internal API.
 */
@ApiStatus.Internal
package com.jetbrains.php.lang.parser.parsing;

import org.jetbrains.annotations.ApiStatus;
