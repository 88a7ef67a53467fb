/*
 * Declares the contract for opening, validating, updating and removing entries keyed by a
 * ClientId2, along with lookups and the text built for them. Most methods take a ClientId2 plus
 * either a long entry or an int/short/int triple. Implementers supply every method except the two
 * hint and tooltip defaults.
 */
package com.intellij.ide.services;

import com.intellij.ide.proxy.LinkItem;
import com.intellij.ide.session2.HandlerException;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.remote.model.SessionInfo;

import java.util.List;

public interface EntityService {

    EntryHandle openEntry(ClientId2 id, boolean hash, int index, short id2, int key, boolean flag);

    boolean isEntryValid(ClientId2 id, boolean flag1, boolean flag2, long user);

    void updateEntry(long entry, ClientId2 id, boolean flag1, boolean flag2);

    void removeEntry(ClientId2 id, long flag);

    void attachListener(ClientId2 id, long entry, HandlerException handler);

    List findEntries(ClientId2 id, long flag, SessionInfo limit);

    String buildKey(long user, ClientId2 entry, boolean flag);

    String buildCaption(ClientId2 id, int index2, short id2, int caret, boolean flag);

    String buildLabel(ClientId2 id, long entry, boolean flag);

    String buildName(ClientId2 id, int index2, short id2, int caret, boolean flag);

    String buildUrl(ClientId2 id, long entry, boolean flag);

    LinkItem getSummary(long entry);

    @NlsSafe
    String getTitle(long entry, ClientId2 id);

    @NlsSafe
    String getDescription(long entry, ClientId2 id);

    @NlsSafe
    default String getHint(ClientId2 id, long entry) {
        return null;
    }

    @NlsSafe
    default String getTooltip(int index2, ClientId2 id, short key, int caret) {
        return null;
    }

    @NlsSafe
    String describeEntry(ClientId2 id, int index2, short id2, int caret);

    @NlsSafe
    String resolveName(ClientId2 id, String name, long entry);

    @NlsSafe
    String resolveText(long entry, String text);
}
