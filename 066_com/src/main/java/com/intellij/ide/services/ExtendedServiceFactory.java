/*
 * Extends ServiceProvider's contract with an open check by long id and a flag check.
 */
package com.intellij.ide.services;

public interface ExtendedServiceFactory extends ServiceProvider {

    boolean isOpen(long id);

    boolean checkFlag(int index, short id, int hash);

}
