/*
 * Maps numeric ids to descriptions; because the switch has only a default branch, every id yields
 * null.
 */
package com.intellij.jd.actions;

class ActionStrings {
    static String describe(int id) {
        switch(id) {
            default: return null;
        }
    }
}
