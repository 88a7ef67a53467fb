/*
 * Package-private subclass of DefaultsHolder that adds no fields or methods.
 */
package com.intellij.ide.remote.proxy;

class ConnectionStub extends DefaultsHolder {
}
