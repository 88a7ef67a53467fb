/*
 * Builds a panel of external links for a remote session and refreshes it by sending a request
 * whose reply updates the session's state. The constructor unpacks ids from the session id,
 * creates a RemoteSessionClient, stores it and makes one more call on this. Most member access
 * goes through CallHelper handles looked up from a numeric id plus a key, and every checked
 * failure is rethrown unwrapped through sneakyThrow. Display strings come from decodeString, which
 * decodes entries of a table built once in the static initializer and caches each result in
 * decodedStrings by index.
 */
package com.intellij.ide.session;

import com.intellij.icons.AllIcons;
import com.intellij.ide.services.ClientId2;
import com.intellij.ide.services.ClientSession;
import com.intellij.ide.proxy.ActionHost;
import com.intellij.ide.proxy.Callback;
import com.intellij.ide.services.core.LinkSettings;
import com.intellij.ide.proxy.RemoteSessionClient;
import com.intellij.ide.consent.RemoteProxy;
import com.intellij.remote.model.SessionInfo;
import com.jetbrains.codeWithMe.model.CallHelper;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Function;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * Session task that fills its link slots and refreshes remote session info; almost all member
 * access runs through CallHelper handles rather than direct calls.
 */
public final class LinkPanelTask extends AbstractSession implements Linkable {
    @NotNull
    private final Executor executor;
    @NotNull
    private RemoteSessionClient sessionClient;

    /**
     * The constructor derives every id it needs from sessionId by XOR with fixed constants, so one
     * long carries the parent's id, the client's ids and the channel key.
     */
    public LinkPanelTask(@NotNull ClientSession clientSession, @NotNull ClientId2 clientId, @NotNull Callback callback, @NotNull RemoteProxy remoteProxy,
                         @NotNull long sessionId,
                         @NotNull Executor exec, @NotNull ActionHost host) {
        // The parent gets its own value derived from sessionId; each derived value uses a
        // different constant, so none of them equals sessionId itself.
        super(sessionId ^ 0x793d94258263L, clientSession, clientId, callback, remoteProxy, host);
        long packedIds = sessionId ^ 0x3b118e69078bL;
        // Unpacks three fields from one long: the top 32 bits, bits 16 to 31 and the low 16 bits.
        // For packedIds 0x0000000100020003 this gives uniqueId 1, kindIndex 2 and dtoId 3.
        int uniqueId = (int) (packedIds >>> 32);
        int kindIndex = (int) ((packedIds << 32) >>> 48);
        int dtoId = (int) ((packedIds << 48) >>> 48);

        // Key handed to the call made just after the client is stored.
        long linksChannelId = sessionId ^ 0x1e30ce646fabL;
        this.executor = exec;
        try {
            // kindIndex is narrowed to short. A 16-bit value of 0xFFFF (65535) becomes -1, so
            // values from 32768 upward turn negative in the client.
            RemoteSessionClient client = new RemoteSessionClient(remoteProxy, callback, uniqueId, clientId, (short) kindIndex, dtoId);
            // Writes the new client into a field of this through a handle resolved from an id and
            // sessionId, not by direct assignment.
            CallHelper.field(-580791383680531448L, sessionId).set(this, client);
            // Runs a member of this with linksChannelId. This happens after the client is stored,
            // so that member can already read it.
            CallHelper.method(-580054388257903884L, sessionId).invoke(this, CallHelper.args(linksChannelId));
        } catch (InvocationTargetException e) {
            // A reflective call wraps the callee's exception, so the cause is unwrapped to let
            // callers see the real failure and not InvocationTargetException.
            throw sneakyThrow(e.getTargetException());
        } catch (Throwable e) {
            // Any other throwable, checked ones included, is rethrown as is without being
            // declared.
            throw sneakyThrow(e);
        }
    }

    /**
     * Fills three link slots and sets two marker slots by calling one put-style handle on this
     * with a slot, a value and addKey. The third link is added only if the feature gate in the
     * labelled block lets control through.
     */
    private void addLinks(long key) {
        try {
            // Every key used below comes from the argument by XOR with a different constant.
            long bundleKey = key ^ 0x6014fc6a86cbL;
            long packedIds = key ^ 0xd093c6c6a30L;
            // The same 32/16/16 bit split as in the constructor, but applied to a different
            // derived value, so these ids differ from the client's.
            int itemId = (int) (packedIds >>> 32);
            int itemKind = (int) ((packedIds << 32) >>> 48);
            int itemOrder = (int) ((packedIds << 48) >>> 48);
            long addKey = key ^ 0x3457e4f9f280L;
            long settingsKey = key ^ 0x18913d53f09cL;
            long featureKey = key ^ 0x244189a8ee0bL;
            // Snapshot of the current string table state. In the block below it is tested for null
            // before the feature check runs.
            String[] flowState = StringTables.current();

            // Static slot that receives the first link.
            Object firstSlot = CallHelper.field(-7468378954880010137L, key).get(null);
            // Resolves the title through a static call with a decoded string, bundleKey and an
            // empty extra-argument array.
            String firstTitle = (String) CallHelper.method(-7289637841581673137L, key).invoke(null,
                    CallHelper.args(decodeString(213513030 - (char) -24633, 213513030 - (char) -24302, (int) key),
                            bundleKey, new Object[0]));

            // All three links share itemId, itemKind, the external-link icon and itemOrder. Only
            // the title and target differ, and the first target is a decoded string.
            LinkItem firstLink = new LinkItem(itemId, (short) itemKind, firstTitle, AllIcons.Ide.External_link_arrow,
                    decodeString(213513030 - (char) -24632, 213513030 - (char) -8189, (int) key),
                    itemOrder);

            // Adds the first link to its slot.
            CallHelper.method(-7385085540797719383L, key).invoke(this, CallHelper.args(firstSlot, firstLink, addKey));
            // The call built from the same id pair also takes a boolean here, so the handle
            // accepts values of any type for its slot.
            CallHelper.method(-7385085540797719383L, key).invoke(this, CallHelper.args(CallHelper.field(-7468458161859476696L, key).get(null), false, addKey));

            // Reads a field of this and asks it for settings with settingsKey. The result is
            // wrapped by one static call and mapped with getPrimaryLink.
            Object settings = CallHelper.method(-7470224862671767087L, key)
                    .invoke(CallHelper.field(-7367177541915442886L, key).get(this), CallHelper.args(settingsKey));
            Object optional = CallHelper.method(-7357442485221102519L, key).invoke(null, CallHelper.args(settings));
            Object mapped = CallHelper.method(-7357251284094478866L, key)
                    .invoke(optional, CallHelper.args((Function<LinkSettings, String>) LinkSettings::getPrimaryLink));
            // The mapped value is resolved to a String with a string argument passed in. That
            // String becomes the target of the second link.
            String primaryLink = (String) CallHelper.method(-7447130732515688589L, key).invoke(mapped, CallHelper.args(""));

            // The optional link is only marked as shown when the feature check passes
            optionalLink:
            {
                // Second link: same title lookup as the first, but its target is the primaryLink
                // taken from settings.
                Object secondSlot = CallHelper.field(-7468254873069851351L, key).get(null);
                String secondTitle = (String) CallHelper.method(-7289637841581673137L, key).invoke(null,
                        CallHelper.args(decodeString(213513030 - (char) -24631, 213513030 - (char) -11376, (int) key),
                                bundleKey, new Object[0]));
                CallHelper.method(-7385085540797719383L, key).
                        invoke(this, CallHelper.args(secondSlot,
                                new LinkItem(itemId, (short) itemKind, secondTitle,
                                        AllIcons.Ide.External_link_arrow, primaryLink, itemOrder), addKey));
                // Sets this marker slot to false before the gate. The same slot is set to true
                // further down only after the gate passes.
                CallHelper.method(-7385085540797719383L, key)
                        .invoke(this, CallHelper.args(CallHelper.field(-7468316978076457936L,
                                key).get(null), false, addKey));
                // Clears the third link's slot to null first, so a failed gate leaves no stale
                // link in it.
                CallHelper.method(-7385085540797719383L, key)
                        .invoke(this, CallHelper.args(CallHelper.field(-7468142941971427517L,
                                key).get(null), null, addKey));
                Object enabled = flowState;
                // For a positive key the gate needs two things: a non-null table snapshot and a
                // true result from the feature call. A null snapshot leaves the block without the
                // marker and goes on to add the third link.
                if (key > 0L) {
                    if (enabled == null) {
                        break optionalLink;
                    }
                    // Feature check keyed by featureKey. Its Boolean result replaces the snapshot
                    // as the value tested below.
                    enabled = CallHelper.method(-7351034013553206583L, key).invoke(null, CallHelper.args(featureKey));
                }
                // A false result returns at once. The marker stays false, and the third link is
                // never added, so its slot keeps the null written above.
                if (!(Boolean) enabled) {
                    return;
                }
                // Marks the slot true only when the gate passed.
                CallHelper.method(-7385085540797719383L, key)
                        .invoke(this, CallHelper.args(CallHelper.field(-7468316978076457936L,
                                key).get(null), true, addKey));
            }

            // Third link: its target is the secondary link from settings.
            Object thirdSlot = CallHelper.field(-7468142941971427517L, key).get(null);
            String thirdTitle = (String) CallHelper.method(-7289637841581673137L, key).invoke(null,
                    CallHelper.args(decodeString(213513030 - (char) -24630, 213513030 - (char) -22656, (int) key),
                            bundleKey, new Object[0]));
            short kind = (short) itemKind;
            Icon icon = AllIcons.Ide.External_link_arrow;
            // The settings are read again rather than reused from the first read. This uses the
            // same field, key and wrap-and-map steps, with getSecondaryLink.
            Object secondSettings = CallHelper.method(-7470224862671767087L, key)
                    .invoke(CallHelper.field(-7367177541915442886L, key).get(this), CallHelper.args(settingsKey));
            Object secondOptional = CallHelper.method(-7357442485221102519L, key).invoke(null, CallHelper.args(secondSettings));
            Object secondMapped = CallHelper.method(-7357251284094478866L, key)
                    .invoke(secondOptional, CallHelper.args((Function<LinkSettings, String>) LinkSettings::getSecondaryLink));
            String secondaryLink = (String) CallHelper.method(-7447130732515688589L, key).invoke(secondMapped, CallHelper.args(""));
            // Adds the third link with the same shared id, kind, icon and order as the other two.
            CallHelper.method(-7385085540797719383L, key).invoke(this,
                    CallHelper.args(thirdSlot,
                            new LinkItem(itemId, kind, thirdTitle, icon, secondaryLink, itemOrder),
                            addKey));
        } catch (InvocationTargetException e) {
            // Same unwrapping as in the constructor, so callers see the callee's own exception.
            throw sneakyThrow(e.getTargetException());
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Refreshes the session. It chooses a list, reports state, stores a value, then sends a
     * request under a lock and handles the reply in a callback. All keys derive from one fixed
     * literal by XOR.
     */
    @Override
    public void refresh() {
        try {
            long key = 29796475067814L;
            long checkKey = key ^ 0x34cd9042a31aL;
            long packedIds = key ^ 0x4495c071af3bL;
            // Same 32/16/16 split: top 32 bits, bits 16 to 31, then the low 16 bits.
            int sessionIndex = (int) (packedIds >>> 32);
            int uniqueId = (int) ((packedIds << 32) >>> 48);
            int createDate = (int) ((packedIds << 48) >>> 48);
            long badgeId = key ^ 0x777c9ff0b494L;
            long requestKey = key ^ 0x54ef236cd674L;
            List list;
            // A boolean check on this picks the list source. When it passes, a static call with a
            // decoded string supplies the list; otherwise a no-argument static call supplies it.
            if ((Boolean) CallHelper.method(-2312206234620821213L, key).invoke(this, CallHelper.args(CallHelper.field(-2427730519992662724L, key).get(null), checkKey))) {
                list = (List) CallHelper.method(-2313725230878648791L,
                        key)
                        .invoke(null, CallHelper.args(decodeString(2007992400 + (char) -29409, 2007992400 + (char) -10584, (int) key)));
            } else {
                list = (List) CallHelper.method(-2592509569078022197L, key).invoke(null, CallHelper.noArgs());
            }
            // Second check with the same handle and checkKey but a different static field. Its
            // result goes into the report call below along with the unpacked ids.
            Object enabled = CallHelper.method(-2312206234620821213L, key).invoke(this, CallHelper.args(CallHelper.field(-2427591461446704604L, key).get(
                    null), checkKey));
            // uniqueId is narrowed to short, so any 16-bit value of 32768 or more arrives
            // negative.
            CallHelper.method(-2306464802456218973L, key)
                    .invoke(null, CallHelper.args(sessionIndex, (Boolean) enabled, (short) uniqueId, createDate));

            // Pairs a static default with a current value from a no-argument static call. Both go
            // to a member of this along with badgeId.
            Object defaultValue = CallHelper.field(-2321094762303814471L, key).get(null);
            Object current = CallHelper.method(-2315202603664502166L, key).invoke(null, CallHelper.noArgs());
            CallHelper.method(-2335497939945153859L, key)
                    .invoke(this, CallHelper.args(
                                    defaultValue,
                                    current,
                                    badgeId)
                    );
            // Locks on the Callback held by a field of this, so building the request and attaching
            // its handler happen together against other code that locks the same object.
            synchronized ((Callback) CallHelper.field(-2317449297258592466L, key).get(this)) {
                // Builds the request from another field of this, with requestKey and the chosen
                // list.
                Object request = CallHelper.method(-2431486324211732548L, key).invoke(CallHelper.field(-2427510241572655689L, key).get(this), CallHelper.args(requestKey, list));
                // Registers the reply handler, passing a value read from a field of this as a
                // second argument. Inside the lambda, this is still the LinkPanelTask.
                CallHelper.method(-2315087587559436844L, key)
                        .invoke(
                                request,
                                CallHelper.args(
                                        (BiConsumer<SessionInfo, Throwable>) (p, t) -> {
                                            // The handler derives its own keys from a fixed
                                            // literal, apart from the outer method's keys.
                                            try {
                                                long innerKey = 18420789956451L;
                                                long reportIds = innerKey ^ 0x7bddac880f20L;
                                                int reportId = (int) (reportIds >>> 32);
                                                int reportKind = (int) ((reportIds << 32) >>> 48);
                                                int reportOrder = (int) ((reportIds << 48) >>> 48);
                                                long notifyKey = innerKey ^ 0x58977b81ff50L;
                                                long progressStatusId = innerKey ^ 0x7ca5fb1b2651L;
                                                long locationId = innerKey ^ 0x4b97ac801e17L;
                                                long errorKey = innerKey ^ 0x3c0dacf935b7L;
                                                // The reply path depends on the table snapshot. If
                                                // it is null, neither branch runs and control goes
                                                // straight to the failure store below, whatever t
                                                // is.
                                                String[] flowState = StringTables.current();
                                                if (flowState != null) {
                                                    // Success path: reports the unpacked ids and sends a
                                                    // notification. It then stores the converted session
                                                    // info p in the session slot and makes a final call
                                                    // with locationId and the error slot's static field.
                                                    // The return skips the failure store.
                                                    if (t == null) {
                                                        CallHelper.method(5515553963394512306L, innerKey)
                                                                .invoke(null, CallHelper.args(reportId, (short) reportKind, reportOrder));
                                                        CallHelper.method(5555631934148237950L, innerKey)
                                                                .invoke(this, CallHelper.args(notifyKey, CallHelper.field(5557259106502921966L, innerKey).get(null)));
                                                        Object sessionSlot = CallHelper.field(5552053533902575228L, innerKey).get(null);
                                                        // The conversion result, not p itself, is what gets
                                                        // stored.
                                                        Object converted = CallHelper.method(5553501650917434459L, innerKey).invoke(
                                                                null,
                                                                CallHelper.args(p));
                                                        CallHelper.method(5571989741848627320L, innerKey).
                                                                invoke(this, CallHelper.args(sessionSlot, converted, progressStatusId));
                                                        CallHelper.method(5555238966970550780L, innerKey).
                                                                invoke(this, CallHelper.args(locationId, CallHelper.field(5554127303344978996L, innerKey).get(null), null));
                                                        return;
                                                    }
                                                    // Failure path with a snapshot: the session slot is
                                                    // first set to the conversion of null, so no stale
                                                    // info stays after an error.
                                                    Object sessionSlot = CallHelper.field(5552053533902575228L, innerKey).get(null);
                                                    Object cleared = CallHelper.method(5553501650917434459L, innerKey).invoke(
                                                            null,
                                                            CallHelper.args((Object) null));
                                                    CallHelper.method(5571989741848627320L, innerKey).
                                                            invoke(this, CallHelper.args(sessionSlot, cleared, progressStatusId));
                                                }
                                                // Stores a value built from errorKey and t in the
                                                // error slot, using the same progressStatusId as the
                                                // session slot.
                                                Object errorSlot = CallHelper.field(5554127303344978996L, innerKey).get(null);
                                                Object failure = CallHelper.method(5555730367774402396L, innerKey).invoke(null, CallHelper.args(errorKey, t));
                                                CallHelper.method(5571989741848627320L, innerKey).
                                                        invoke(this, CallHelper.args(errorSlot, failure, progressStatusId));
                                            } catch (InvocationTargetException e) {
                                                // Exceptions inside the callback are unwrapped and
                                                // rethrown the same way as in the outer method.
                                                throw sneakyThrow(e.getTargetException());
                                            } catch (Throwable e) {
                                                throw sneakyThrow(e);
                                            }
                                        }
                                        , CallHelper.field(-2428564966085358989L, key).get(this)
                                ));
            }
        } catch (InvocationTargetException e) {
            throw sneakyThrow(e.getTargetException());
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Decodes and caches one entry of the string table.
    private static String decodeString(int slot, int seed, int key) {
        // Folds slot and key into a 16-bit table index, and the decoded result is cached under
        // that index. Different (slot, key) pairs that fold to the same index share one cache
        // entry.
        int i = ((slot ^ key) ^ -14131) & 65535;
        // A cached entry is returned at once, so each index is decoded at most once unless two
        // threads race to fill it.
        if (decodedStrings[i] != null) {
            return decodedStrings[i];
        }
        // Works on a copy of the characters; the encoded table entry itself is never changed.
        char[] charArray = encodedStrings[i].toCharArray();
        int offset;
        // The low byte of the first encoded character picks an offset from a fixed 256-entry
        // table. Byte 255 falls to the default case.
        switch (charArray[0] & 255) {
            case 0: offset = 23; break;
            case 1: offset = 38; break;
            case 2: offset = 17; break;
            case 3: offset = 7; break;
            case 4: offset = 46; break;
            case 5: offset = 107; break;
            case 6: offset = 44; break;
            case 7: offset = 1; break;
            case 8: offset = 52; break;
            case 9: offset = 16; break;
            case 10: offset = 71; break;
            case 11: offset = 255; break;
            case 12: offset = 82; break;
            case 13: offset = 62; break;
            case 14: offset = 99; break;
            case 15: offset = 224; break;
            case 16: offset = 121; break;
            case 17: offset = 110; break;
            case 18: offset = 139; break;
            case 19: offset = 245; break;
            case 20: offset = 248; break;
            case 21: offset = 199; break;
            case 22: offset = 119; break;
            case 23: offset = 243; break;
            case 24: offset = 93; break;
            case 25: offset = 41; break;
            case 26: offset = 141; break;
            case 27: offset = 113; break;
            case 28: offset = 77; break;
            case 29: offset = 31; break;
            case 30: offset = 152; break;
            case 31: offset = 150; break;
            case 32: offset = 203; break;
            case 33: offset = 193; break;
            case 34: offset = 20; break;
            case 35: offset = 215; break;
            case 36: offset = 154; break;
            case 37: offset = 28; break;
            case 38: offset = 238; break;
            case 39: offset = 160; break;
            case 40: offset = 45; break;
            case 41: offset = 47; break;
            case 42: offset = 213; break;
            case 43: offset = 181; break;
            case 44: offset = 190; break;
            case 45: offset = 75; break;
            case 46: offset = 14; break;
            case 47: offset = 249; break;
            case 48: offset = 42; break;
            case 49: offset = 129; break;
            case 50: offset = 124; break;
            case 51: offset = 207; break;
            case 52: offset = 133; break;
            case 53: offset = 166; break;
            case 54: offset = 149; break;
            case 55: offset = 103; break;
            case 56: offset = 22; break;
            case 57: offset = 130; break;
            case 58: offset = 49; break;
            case 59: offset = 69; break;
            case 60: offset = 155; break;
            case 61: offset = 200; break;
            case 62: offset = 163; break;
            case 63: offset = 195; break;
            case 64: offset = 117; break;
            case 65: offset = 221; break;
            case 66: offset = 106; break;
            case 67: offset = 170; break;
            case 68: offset = 169; break;
            case 69: offset = 134; break;
            case 70: offset = 144; break;
            case 71: offset = 161; break;
            case 72: offset = 97; break;
            case 73: offset = 50; break;
            case 74: offset = 111; break;
            case 75: offset = 10; break;
            case 76: offset = 115; break;
            case 77: offset = 19; break;
            case 78: offset = 4; break;
            case 79: offset = 88; break;
            case 80: offset = 209; break;
            case 81: offset = 30; break;
            case 82: offset = 175; break;
            case 83: offset = 24; break;
            case 84: offset = 173; break;
            case 85: offset = 191; break;
            case 86: offset = 78; break;
            case 87: offset = 234; break;
            case 88: offset = 55; break;
            case 89: offset = 135; break;
            case 90: offset = 37; break;
            case 91: offset = 205; break;
            case 92: offset = 81; break;
            case 93: offset = 5; break;
            case 94: offset = 66; break;
            case 95: offset = 72; break;
            case 96: offset = 102; break;
            case 97: offset = 222; break;
            case 98: offset = 177; break;
            case 99: offset = 48; break;
            case 100: offset = 226; break;
            case 101: offset = 235; break;
            case 102: offset = 73; break;
            case 103: offset = 217; break;
            case 104: offset = 138; break;
            case 105: offset = 65; break;
            case 106: offset = 232; break;
            case 107: offset = 104; break;
            case 108: offset = 188; break;
            case 109: offset = 254; break;
            case 110: offset = 76; break;
            case 111: offset = 94; break;
            case 112: offset = 198; break;
            case 113: offset = 35; break;
            case 114: offset = 201; break;
            case 115: offset = 39; break;
            case 116: offset = 57; break;
            case 117: offset = 58; break;
            case 118: offset = 216; break;
            case 119: offset = 9; break;
            case 120: offset = 21; break;
            case 121: offset = 162; break;
            case 122: offset = 242; break;
            case 123: offset = 109; break;
            case 124: offset = 214; break;
            case 125: offset = 85; break;
            case 126: offset = 159; break;
            case 127: offset = 189; break;
            case 128: offset = 137; break;
            case 129: offset = 172; break;
            case 130: offset = 96; break;
            case 131: offset = 236; break;
            case 132: offset = 12; break;
            case 133: offset = 151; break;
            case 134: offset = 164; break;
            case 135: offset = 43; break;
            case 136: offset = 64; break;
            case 137: offset = 240; break;
            case 138: offset = 80; break;
            case 139: offset = 185; break;
            case 140: offset = 63; break;
            case 141: offset = 252; break;
            case 142: offset = 227; break;
            case 143: offset = 2; break;
            case 144: offset = 74; break;
            case 145: offset = 11; break;
            case 146: offset = 229; break;
            case 147: offset = 54; break;
            case 148: offset = 83; break;
            case 149: offset = 194; break;
            case 150: offset = 60; break;
            case 151: offset = 98; break;
            case 152: offset = 178; break;
            case 153: offset = 251; break;
            case 154: offset = 84; break;
            case 155: offset = 0; break;
            case 156: offset = 33; break;
            case 157: offset = 143; break;
            case 158: offset = 123; break;
            case 159: offset = 220; break;
            case 160: offset = 140; break;
            case 161: offset = 101; break;
            case 162: offset = 87; break;
            case 163: offset = 204; break;
            case 164: offset = 128; break;
            case 165: offset = 197; break;
            case 166: offset = 15; break;
            case 167: offset = 218; break;
            case 168: offset = 176; break;
            case 169: offset = 132; break;
            case 170: offset = 18; break;
            case 171: offset = 26; break;
            case 172: offset = 91; break;
            case 173: offset = 184; break;
            case 174: offset = 36; break;
            case 175: offset = 32; break;
            case 176: offset = 157; break;
            case 177: offset = 95; break;
            case 178: offset = 239; break;
            case 179: offset = 253; break;
            case 180: offset = 79; break;
            case 181: offset = 146; break;
            case 182: offset = 89; break;
            case 183: offset = 233; break;
            case 184: offset = 246; break;
            case 185: offset = 127; break;
            case 186: offset = 211; break;
            case 187: offset = 61; break;
            case 188: offset = 174; break;
            case 189: offset = 153; break;
            case 190: offset = 145; break;
            case 191: offset = 27; break;
            case 192: offset = 237; break;
            case 193: offset = 179; break;
            case 194: offset = 187; break;
            case 195: offset = 53; break;
            case 196: offset = 108; break;
            case 197: offset = 206; break;
            case 198: offset = 244; break;
            case 199: offset = 90; break;
            case 200: offset = 202; break;
            case 201: offset = 120; break;
            case 202: offset = 92; break;
            case 203: offset = 156; break;
            case 204: offset = 56; break;
            case 205: offset = 250; break;
            case 206: offset = 13; break;
            case 207: offset = 148; break;
            case 208: offset = 142; break;
            case 209: offset = 70; break;
            case 210: offset = 247; break;
            case 211: offset = 192; break;
            case 212: offset = 59; break;
            case 213: offset = 196; break;
            case 214: offset = 29; break;
            case 215: offset = 167; break;
            case 216: offset = 68; break;
            case 217: offset = 126; break;
            case 218: offset = 25; break;
            case 219: offset = 100; break;
            case 220: offset = 51; break;
            case 221: offset = 86; break;
            case 222: offset = 34; break;
            case 223: offset = 158; break;
            case 224: offset = 219; break;
            case 225: offset = 118; break;
            case 226: offset = 67; break;
            case 227: offset = 136; break;
            case 228: offset = 208; break;
            case 229: offset = 40; break;
            case 230: offset = 183; break;
            case 231: offset = 186; break;
            case 232: offset = 131; break;
            case 233: offset = 168; break;
            case 234: offset = 122; break;
            case 235: offset = 147; break;
            case 236: offset = 223; break;
            case 237: offset = 230; break;
            case 238: offset = 165; break;
            case 239: offset = 105; break;
            case 240: offset = 241; break;
            case 241: offset = 114; break;
            case 242: offset = 8; break;
            case 243: offset = 116; break;
            case 244: offset = 125; break;
            case 245: offset = 210; break;
            case 246: offset = 212; break;
            case 247: offset = 3; break;
            case 248: offset = 6; break;
            case 249: offset = 231; break;
            case 250: offset = 228; break;
            case 251: offset = 182; break;
            case 252: offset = 112; break;
            case 253: offset = 180; break;
            case 254: offset = 225; break;
            default: offset = 171; break;
        }
        // Two 8-bit keys come from seed XOR key: the low byte feeds even positions and the second
        // byte feeds odd positions. Each key is reduced by the offset modulo 256.
        int mixedKey = seed ^ key;
        int evenKey = (mixedKey & 255) - offset;
        // For example, mixedKey 0x1234 with offset 0x40 gives 0x34 - 0x40 = -12, which wraps to
        // 244.
        if (evenKey < 0) {
            evenKey += 256;
        }
        // With the same numbers, 0x12 - 0x40 = -46 wraps to 210.
        int oddKey = ((mixedKey & 65535) >>> 8) - offset;
        if (oddKey < 0) {
            oddKey += 256;
        }
        // Decodes every position, including the first character that chose the offset.
        for (int position = 0; position < charArray.length; position++) {
            if (position % 2 == 0) {
                charArray[position] = (char) (charArray[position] ^ evenKey);
                // After each character the key is rotated right by 3 within 8 bits and XORed with
                // the decoded character. Each output therefore depends on every earlier character
                // in its even or odd stream.
                evenKey = ((evenKey >>> 3 | evenKey << 5) ^ charArray[position]) & 255;
            } else {
                charArray[position] = (char) (charArray[position] ^ oddKey);
                oddKey = ((oddKey >>> 3 | oddKey << 5) ^ charArray[position]) & 255;
            }
        }
        // The result is interned and cached under its index, so later calls return the same String
        // instance.
        decodedStrings[i] = new String(charArray).intern();
        return decodedStrings[i];
    }

    /**
     * Lets a checked throwable leave a method that does not declare it. T is inferred as
     * RuntimeException at the call site, and the cast is erased, so nothing is checked at run
     * time. The return type lets callers write throw sneakyThrow(e) so the compiler sees the path
     * end, though the method never returns normally.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        //noinspection unchecked
        throw (T) throwable;
    }

    // Builds the encoded string table in two passes over the packed data.
    static {
        // Fills fourteen table slots in order over two passes of the same loop. Each pass has its
        // own packed data, first fragment length and seed.
        final String[] table = new String[14];
        int index = 0;
        String packed = "";
        int packedLength = "".length();
        // The first fragment's length is given here, as the char value 37. Every later fragment's
        // length is read from the character that comes just before that fragment.
        char fragmentLength = '%';
        int position = -1;
        int seed = 91;
        boolean lastPass = false;
        while (true) {
            position++;
            // position is advanced past the length character before cutting the fragment, which is
            // why it starts at -1.
            char[] chars = packed.substring(position, position + fragmentLength).toCharArray();
            int charCount = chars.length;
            int charIndex = 0;
            do {
                int mask;
                // Each character is XORed with the seed and one of seven masks, picked by its
                // index within the fragment. The mask cycle restarts at every fragment.
                switch (charIndex % 7) {
                    case 0:
                        mask = 54;
                        break;
                    case 1:
                        mask = 126;
                        break;
                    case 2:
                        mask = 34;
                        break;
                    case 3:
                        mask = 117;
                        break;
                    case 4:
                        mask = 100;
                        break;
                    case 5:
                        mask = 9;
                        break;
                    default:
                        mask = 110;
                        break;
                }
                chars[charIndex] = (char) (chars[charIndex] ^ (seed ^ mask));
                charIndex++;
            } while (charIndex < charCount);
            // Each decoded fragment takes the next table slot, so the total number of fragments
            // across both passes must not exceed fourteen.
            table[index++] = new String(chars).intern();
            // If data remains, the next fragment's length is read from its leading character, and
            // the loop's increment then skips that character.
            if ((position += fragmentLength) < packedLength) {
                fragmentLength = packed.charAt(position);
                continue;
            }
            // The second pass ends the loop; the first pass falls through to reset for it.
            if (lastPass) {
                break;
            }
            // Second pass: new packed data, a first length of 24, position reset to -1 and seed
            // 86.
            packed = "";
            packedLength = "".length();
            fragmentLength = '\u0018';
            position = -1;
            seed = 86;
            lastPass = true;
        }

        // Published only after both passes finish, so decodeString sees the complete table.
        encodedStrings = table;
        // Cache with the same size as the table, filled lazily by decodeString.
        decodedStrings = new String[14];
    }

    /**
     * Encoded entries indexed by the folded index computed in decodeString.
     */
    private static final String[] encodedStrings;

    /**
     * Decoded strings per index; a null entry means that index has not been decoded yet.
     */
    private static final String[] decodedStrings;

}
