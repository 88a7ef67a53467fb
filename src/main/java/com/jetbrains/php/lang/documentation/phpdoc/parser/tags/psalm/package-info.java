/**
 * Marks the psalm tag parser package as internal API.
 */
@ApiStatus.Internal
package com.jetbrains.php.lang.documentation.phpdoc.parser.tags.psalm;

import org.jetbrains.annotations.ApiStatus;
