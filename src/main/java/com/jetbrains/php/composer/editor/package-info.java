/**
 * Marks the whole editor package as internal API.
 */
@ApiStatus.Internal
package com.jetbrains.php.composer.editor;

import org.jetbrains.annotations.ApiStatus;
