/*
 * Holds a BindingOptions filter whose accept returns true for every candidate.
 */
package com.jetbrains.security;

class AcceptAllFilter implements BindingOptions {
    @Override
    public boolean accept(final Candidate candidate) {
        return true;
    }
}
