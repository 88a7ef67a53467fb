/*
 * Declares session-entry saving, expiry checks, asynchronous flushing and a readiness check on top
 * of Store.
 */
package com.intellij.ide.cache;

import java.util.List;
import java.util.concurrent.CompletionStage;

public interface SessionStore extends Store {

    /**
     * Interface fields are implicitly static final, so every implementation shares these three
     * cells.
     */
    Cell<List<Item>> items = new Cell<>();
    Cell<Integer> retryCount = new Cell<>();
    Cell<Boolean> connected = new Cell<>();

    CompletionStage<Void> flushAsync();

    void saveEntry(String entry, boolean persist, long timestamp);

    boolean hasExpired(String entry, long timestamp);

    boolean isReady();
}
