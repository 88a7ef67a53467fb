/**
 * Declares the expression-parsing package internal through the package-level ApiStatus annotation.
 */
@ApiStatus.Internal
package com.jetbrains.php.lang.parser.parsing.expressions;

import org.jetbrains.annotations.ApiStatus;
