/**
 * Declares the psalm package internal through the ApiStatus.Internal annotation.
 */
@ApiStatus.Internal
package com.jetbrains.php.psalm;

import org.jetbrains.annotations.ApiStatus;
