/*
 * Empty class whose only constructor is private, so no instance can be created.
 */
package com.jetbrains.rdserver.session

class NonInstantiable private constructor()
