/**
 * Marks the whole editor package as internal rather than public API.
 */
@ApiStatus.Internal
package com.jetbrains.php.lang.editor;

import org.jetbrains.annotations.ApiStatus;
