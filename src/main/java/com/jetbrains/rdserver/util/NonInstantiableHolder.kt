/*
 * Declares an empty class whose only constructor is private, so code outside the class cannot
 * create instances.
 */
package com.jetbrains.rdserver.util

class NonInstantiableHolder private constructor()
