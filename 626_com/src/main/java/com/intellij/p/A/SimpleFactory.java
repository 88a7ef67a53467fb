/*
 * Package-private Factory implementation that declares no members, relying entirely on what
 * Factory itself provides.
 */
package com.intellij.p.A;

class SimpleFactory implements Factory {
}
