/*
 * Tracks one background request at a time, built by a TaskDescriptor, and passes its results on to
 * listeners. submit cancels any request that is still running, asks the descriptor to build a
 * request for a server id, and passes it to schedule with a key unpacked from its char and int
 * arguments. The returned Future is kept so that cancel and a later submit can interrupt it.
 * Results come back through execute, and executeWithCallback sends each one to listeners; only a
 * non-partial result sets the finished flag and fires the completion callbacks. getMessage builds
 * user-facing text from the descriptor's description, the cancellable flag and the fallback text,
 * using bundle keys returned by decodeString from the static string tables.
 */
package com.login.ui;

import com.app.plugin.login.model.TaskOutput;
import com.app.vfs.core.TaskCancelledException;
import com.app.plugin.login.common.TaskResult;
import com.app.plugin.login.common.TaskDescriptor;
import com.intellij.ide.IdeBundle;

import java.util.concurrent.Future;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The state here is the kept Future and the finished flag; listeners, stateListeners, schedule and
 * the session handling come from BaseTask.
 */
public class BackgroundTask extends BaseTask {
    /**
     * Supplies the description, the readiness check and the request object for each submit; it is
     * typed to TaskOutput, so every result passed on has that payload type.
     */
    @NotNull
    private final TaskDescriptor<TaskOutput> descriptor;
    /**
     * Set once at construction and only read by isCancellable, which getMessage uses to choose
     * between its two message keys when a description exists.
     */
    private final boolean cancellable;
    /**
     * Used only when the descriptor has no description; when it is null, getMessage falls back to
     * a bundle message as the detail text.
     */
    @Nullable
    private final String fallbackMessage;
    /**
     * Becomes true only in executeWithCallback, after a non-partial result has been sent to
     * listeners; nothing in this class sets it back to false, even when submit starts a new
     * request.
     */
    private boolean finished;

    /**
     * Holds the Future from the latest successful schedule call; it stays null until the first
     * submit succeeds and keeps the previous value if schedule throws.
     */
    private Future<?> future;
    /**
     * Filled once by the static initializer with 18 strings that decodeString turns into readable
     * text; decodeString indexes into it.
     */
    private static final String[] encodedStrings;
    /**
     * Lazy cache parallel to encodedStrings: an entry stays null until decodeString first decodes
     * that slot, and later calls return the cached interned string.
     */
    private static final String[] decodedStrings;

    /**
     * Passes the session to BaseTask and stores the descriptor, the cancellable flag and the
     * fallback text without checks; no request is built or scheduled until submit is called.
     */
    public BackgroundTask(FeedbackSession session, @NotNull TaskDescriptor<TaskOutput> descriptor, boolean cancellable, @Nullable String fallbackMessage) {
        super(session);
        this.descriptor = descriptor;
        this.cancellable = cancellable;
        this.fallbackMessage = fallbackMessage;
    }
    /**
     * Passed straight through to the descriptor; a null here sends getMessage down its fallback
     * branch.
     */
    @Nullable
    public String getDescription() {
        return descriptor.getDescription();
    }
    /**
     * Readiness is decided only by the descriptor; this class adds no state of its own to the
     * check.
     */
    public boolean isReady() {
        return descriptor.isReady();
    }
    /**
     * The long argument is ignored; the result reflects only whether a final, non-partial result
     * has been delivered.
     */
    @Override
    public boolean isFinished(long arg) {
        return finished;
    }
    /**
     * Read by getMessage to pick the message key when a description is present.
     */
    public boolean isCancellable() {
        return cancellable;
    }
    /**
     * Interrupts the running request if there is one, then always reports a cancelled result with
     * the canceled flag set, so listeners get taskFinished(…, true) and finished becomes true
     * whatever state the Future was in.
     */
    @Override
    public void cancel(long arg) {

        // The null check covers a task that was never submitted or whose schedule call failed; the
        // isDone check skips a Future that has already completed or been cancelled.
        if (future != null && !future.isDone()) {
            // Passing true allows the thread running the request to be interrupted, not only the
            // pending work to be dropped.
            future.cancel(true);
        }
        // The task was never scheduled, is already done, or has just been cancelled.
        executeWithCallback(TaskResult.cancelled(), true);

    }
    /**
     * Only the low 16 bits of p3 and all 32 bits of p2 reach schedule, because of how the key is
     * packed; for example p1 = 1, p2 = 2, p3 = 3 packs to 0x0001_00000002_0003 before the XOR. The
     * descriptor builds the request for serverId before schedule is called, so an exception from
     * createRequest other than TaskCancelledException leaves this method with the old Future
     * already cancelled.
     */
    public void submit(@NotNull String serverId, char p1, int p2, int p3) {
        // Packs the three parts into one key and splits it again for schedule
        long key = (long) p1 << 48 | (long) p2 << 32 >>> 16 | (long) p3 << 48 >>> 48;
        // XOR is its own inverse, so splitting the result back into three fields gives values that
        // differ from p1, p2 and p3 by the matching bits of the constant.
        long scheduleKey = key ^ 0x4c7dd27fe837L;
        // Unsigned shift by 48 leaves the top 16 bits, a value from 0 to 65535, which fits the
        // char cast used in the schedule call.
        int keyHigh = (int) (scheduleKey >>> 48);
        // Shifting left 16 drops the top field and the unsigned right shift by 32 then keeps the
        // 32 bits that held p2, so this field can be negative as an int.
        int keyMiddle = (int) (scheduleKey << 16 >>> 32);
        // The left-then-right shift by 48 keeps only the low 16 bits, so keyLow is always between
        // 0 and 65535.
        int keyLow = (int) (scheduleKey << 48 >>> 48);
        // Cancelling the earlier request first means results from a superseded request are less
        // likely to reach listeners after a new one starts; interruption still depends on the
        // request honouring it.
        if (future != null && !future.isDone()) {
            future.cancel(true);
        }
        // future is only reassigned when schedule returns, so after a failure it still points at
        // the Future cancelled above.
        try {
            future = schedule((char) keyHigh, keyMiddle, keyLow, descriptor.createRequest(serverId));
        } catch (TaskCancelledException ex) {
            // A scheduling failure is reported through the normal result path as a final failure,
            // so listeners see taskFinished with canceled false and finished becomes true.
            execute(TaskResult.failure(ex));
        }
    }
    /**
     * Results from the scheduled request arrive here and are always treated as not cancelled; only
     * cancel passes true.
     */
    @Override
    protected void execute(@NotNull TaskResult<TaskOutput> result) {
        executeWithCallback(result, false);
    }
    /**
     * Order matters: state listeners hear of completion before result listeners see the result,
     * and taskFinished comes last, after finished is set. Partial results stop after
     * resultReceived, so one request can produce several resultReceived calls but at most one
     * taskFinished.
     */
    private void executeWithCallback(@NotNull TaskResult<TaskOutput> result, boolean canceled) {
        // A partial result is an intermediate update, so it must not announce the completed state.
        if (!result.isPartial()) {
            stateListeners.forEach(i -> i.stateChanged(TaskState.completed()));
        }
        // Every result, partial or final, reaches the result listeners; the second argument is a
        // long built by XOR of two constants.
        listeners.forEach(v -> v.resultReceived(result, 0x62b4bcee431dL ^ 0x46128459d501L));
        // This early return keeps partial results from marking the task finished or firing
        // taskFinished.
        if (result.isPartial()) return;
        // Set before taskFinished is fired, so a listener that calls isFinished from inside that
        // callback already sees true.
        finished = true;
        // The canceled flag passed in tells listeners whether the end came from cancel or from a
        // normal or failed result.
        listeners.forEach(v -> v.taskFinished(0x11f94562b251L ^ 0x6bbe27326506L, canceled));

    }
    /**
     * Called by BaseTask's code, not from this class; it passes this task to each listener's
     * taskUpdated with a long built by XOR of two constants.
     */
    @Override
    void onFinished(long l) {
        listeners.forEach(v -> v.taskUpdated(0x1216ff8374deL ^ 0x3307b02054c2L, this));
    }
    /**
     * k is passed as an int to every decodeString call, where it is mixed into both the table slot
     * and the character keys, so the same message needs the same k each time.
     */
    @Nls
    @NotNull
    public String getMessage(long k) {
        // Read once so that all three branches work from the same description value.
        String description = getDescription();
        String message;
        // With no description, the message is built from a detail text plus two more decoded
        // strings instead of the description.
        if (description == null) {
            // A non-null fallbackMessage takes priority; otherwise the detail text comes from a
            // bundle message whose key is decoded.
            String detailText = fallbackMessage != null ? fallbackMessage : IdeBundle.message(decodeString(399763500 - 32397, 399763500 - 31802, (int) k));
            // The decoded key is formatted with three parameters: the detail text and two more
            // decoded strings.
            message = IdeBundle.message(decodeString(399763500 - 32398, 399763500 + 10940, (int) k),  detailText, decodeString(399763500 - 32399, -399763500 - 13552, (int) k), decodeString(399763500 - 32400, -399763500 - 19432, (int) k));
        } else if (isCancellable()) {
            // A cancellable task with a description uses its own message key with the description
            // as the only parameter.
            message = IdeBundle.message(decodeString(399763500 - 32401, 399763500 + 25483, (int) k), description);
        } else {
            // A non-cancellable task with a description uses a second key, again with the
            // description as the only parameter.
            message = IdeBundle.message(decodeString(399763500 - 32402, 399763500 + 11205, (int) k), description);
        }
        return message;
    }

    // Builds the encoded string table that decodeString reads from
    static {
        // Exactly 18 slots, matching decodedStrings; the loop writes one slot per segment across
        // both blobs.
        String[] strings = new String[18];
        int count = 0;
        String blob = "";
        int blobLength = "".length();
        // The character value serves as the length of the first segment; each later length is read
        // from the blob itself.
        char partLength = '$';
        // Starting at -1 makes the increment at the top of the loop put the first segment at index
        // 0.
        int position = -1;
        // Each blob has its own base, combined by XOR with the seven-step key cycle for every
        // character.
        int xorBase = 24;
        // Tells the loop whether it is on the second blob, so it stops after that blob rather than
        // starting again.
        boolean secondBlob = false;
        // Each pass decodes one segment; for a first length L the segment covers [0, L), the
        // character at L gives the next length M, and the next segment covers [L + 1, L + 1 + M).
        while (true) {
            // Skips the length character that the previous pass left position pointing at.
            position++;
            // substring copies the segment, so changing chars does not touch the blob.
            char[] chars = blob.substring(position, position + partLength).toCharArray();
            int index = 0;
            do {
                int key;
                // The key repeats every seven characters, chosen by the character's index inside
                // the segment, not by its place in the blob.
                switch (index % 7) {
                    case 0:
                        key = 41;
                        break;
                    case 1:
                        key = 27;
                        break;
                    case 2:
                        key = 19;
                        break;
                    case 3:
                        key = 19;
                        break;
                    case 4:
                        key = 88;
                        break;
                    case 5:
                        key = 7;
                        break;
                    default:
                        key = 61;
                        break;
                }
                // Each character is XORed with the blob base combined with the cycle key, so the
                // same stored character decodes differently in the two blobs.
                chars[index] = (char) (chars[index] ^ (xorBase ^ key));
                index++;
            } while (index < chars.length);
            // Interning makes equal table entries share one instance.
            strings[count++] = new String(chars).intern();
            // Moves position onto the length character that follows the segment; if the blob has
            // more characters, that character becomes the next segment length.
            if ((position += partLength) < blobLength) {
                partLength = blob.charAt(position);
                continue;
            }
            // Once the second blob is used up the table is complete and the loop ends.
            if (secondBlob) {
                break;
            }
            // Resets the loop state for the second blob: a new source, a new first length,
            // position back to -1 and a new XOR base.
            blob = "";
            blobLength = "".length();
            partLength = '\u0011';
            position = -1;
            xorBase = 92;
            secondBlob = true;
        }
        // Both arrays are assigned once in the static initializer, so every decodeString call sees
        // a filled encodedStrings and an empty cache.
        encodedStrings = strings;
        decodedStrings = new String[18];
    }

    /**
     * n together with n3 selects the table slot; n2 together with n3 gives the two starting keys,
     * and the stored first character picks the value subtracted from them. Results are cached per
     * slot, so only the first call for a slot decodes it.
     */
    private static String decodeString(final int n, final int n2, final int n3) {
        // The mask keeps the index within 0 to 65535 before it is used as an array index.
        final int n4 = (n ^ n3 ^ 0xFFFFAB63) & 0xFFFF;
        // Decoding happens only on a cache miss; later calls for the same slot return the stored
        // string.
        if (BackgroundTask.decodedStrings[n4] == null) {
            // toCharArray gives a fresh copy, so decoding in place leaves encodedStrings unchanged
            // for any later decode.
            final char[] charArray = BackgroundTask.encodedStrings[n4].toCharArray();
            int n5 = 0;
            // Only the low byte of the first stored character selects the offset, so characters
            // above 255 act like their low byte.
            switch (0xFF & charArray[0]) {
                case 0: {
                    n5 = 139;
                    break;
                }
                case 1: {
                    n5 = 235;
                    break;
                }
                case 2: {
                    n5 = 34;
                    break;
                }
                case 3: {
                    n5 = 141;
                    break;
                }
                case 4: {
                    n5 = 40;
                    break;
                }
                case 5: {
                    n5 = 93;
                    break;
                }
                case 6: {
                    n5 = 201;
                    break;
                }
                case 7: {
                    n5 = 125;
                    break;
                }
                case 8: {
                    n5 = 178;
                    break;
                }
                case 9: {
                    n5 = 59;
                    break;
                }
                case 10: {
                    n5 = 137;
                    break;
                }
                case 11: {
                    n5 = 164;
                    break;
                }
                case 12: {
                    n5 = 216;
                    break;
                }
                case 13: {
                    n5 = 90;
                    break;
                }
                case 14: {
                    n5 = 162;
                    break;
                }
                case 15: {
                    n5 = 157;
                    break;
                }
                case 16: {
                    n5 = 195;
                    break;
                }
                case 17: {
                    n5 = 200;
                    break;
                }
                case 18: {
                    n5 = 81;
                    break;
                }
                case 19: {
                    n5 = 102;
                    break;
                }
                case 20: {
                    n5 = 73;
                    break;
                }
                case 21: {
                    n5 = 227;
                    break;
                }
                case 22: {
                    n5 = 19;
                    break;
                }
                case 23: {
                    n5 = 78;
                    break;
                }
                case 24: {
                    n5 = 184;
                    break;
                }
                case 25: {
                    n5 = 15;
                    break;
                }
                case 26: {
                    n5 = 204;
                    break;
                }
                case 27: {
                    n5 = 189;
                    break;
                }
                case 28: {
                    n5 = 30;
                    break;
                }
                case 29: {
                    n5 = 27;
                    break;
                }
                case 30: {
                    n5 = 150;
                    break;
                }
                case 31: {
                    n5 = 80;
                    break;
                }
                case 32: {
                    n5 = 112;
                    break;
                }
                case 33: {
                    n5 = 130;
                    break;
                }
                case 34: {
                    n5 = 174;
                    break;
                }
                case 35: {
                    n5 = 7;
                    break;
                }
                case 36: {
                    n5 = 143;
                    break;
                }
                case 37: {
                    n5 = 176;
                    break;
                }
                case 38: {
                    n5 = 196;
                    break;
                }
                case 39: {
                    n5 = 5;
                    break;
                }
                case 40: {
                    n5 = 208;
                    break;
                }
                case 41: {
                    n5 = 21;
                    break;
                }
                case 42: {
                    n5 = 188;
                    break;
                }
                case 43: {
                    n5 = 155;
                    break;
                }
                case 44: {
                    n5 = 211;
                    break;
                }
                case 45: {
                    n5 = 177;
                    break;
                }
                case 46: {
                    n5 = 190;
                    break;
                }
                case 47: {
                    n5 = 64;
                    break;
                }
                case 48: {
                    n5 = 132;
                    break;
                }
                case 49: {
                    n5 = 217;
                    break;
                }
                case 50: {
                    n5 = 103;
                    break;
                }
                case 51: {
                    n5 = 229;
                    break;
                }
                case 52: {
                    n5 = 225;
                    break;
                }
                case 53: {
                    n5 = 47;
                    break;
                }
                case 54: {
                    n5 = 152;
                    break;
                }
                case 55: {
                    n5 = 156;
                    break;
                }
                case 56: {
                    n5 = 67;
                    break;
                }
                case 57: {
                    n5 = 158;
                    break;
                }
                case 58: {
                    n5 = 133;
                    break;
                }
                case 59: {
                    n5 = 69;
                    break;
                }
                case 60: {
                    n5 = 136;
                    break;
                }
                case 61: {
                    n5 = 134;
                    break;
                }
                case 62: {
                    n5 = 83;
                    break;
                }
                case 63: {
                    n5 = 96;
                    break;
                }
                case 64: {
                    n5 = 71;
                    break;
                }
                case 65: {
                    n5 = 84;
                    break;
                }
                case 66: {
                    n5 = 6;
                    break;
                }
                case 67: {
                    n5 = 113;
                    break;
                }
                case 68: {
                    n5 = 154;
                    break;
                }
                case 69: {
                    n5 = 181;
                    break;
                }
                case 70: {
                    n5 = 63;
                    break;
                }
                case 71: {
                    n5 = 77;
                    break;
                }
                case 72: {
                    n5 = 51;
                    break;
                }
                case 73: {
                    n5 = 17;
                    break;
                }
                case 74: {
                    n5 = 160;
                    break;
                }
                case 75: {
                    n5 = 191;
                    break;
                }
                case 76: {
                    n5 = 186;
                    break;
                }
                case 77: {
                    n5 = 128;
                    break;
                }
                case 78: {
                    n5 = 95;
                    break;
                }
                case 79: {
                    n5 = 11;
                    break;
                }
                case 80: {
                    n5 = 32;
                    break;
                }
                case 81: {
                    n5 = 41;
                    break;
                }
                case 82: {
                    n5 = 117;
                    break;
                }
                case 83: {
                    n5 = 49;
                    break;
                }
                case 84: {
                    n5 = 33;
                    break;
                }
                case 85: {
                    n5 = 25;
                    break;
                }
                case 86: {
                    n5 = 238;
                    break;
                }
                case 87: {
                    n5 = 166;
                    break;
                }
                case 88: {
                    n5 = 98;
                    break;
                }
                case 89: {
                    n5 = 234;
                    break;
                }
                case 90: {
                    n5 = 215;
                    break;
                }
                case 91: {
                    n5 = 233;
                    break;
                }
                case 92: {
                    n5 = 99;
                    break;
                }
                case 93: {
                    n5 = 74;
                    break;
                }
                case 94: {
                    n5 = 219;
                    break;
                }
                case 95: {
                    n5 = 187;
                    break;
                }
                case 96: {
                    n5 = 62;
                    break;
                }
                case 97: {
                    n5 = 26;
                    break;
                }
                case 98: {
                    n5 = 255;
                    break;
                }
                case 99: {
                    n5 = 148;
                    break;
                }
                case 100: {
                    n5 = 122;
                    break;
                }
                case 101: {
                    n5 = 245;
                    break;
                }
                case 102: {
                    n5 = 170;
                    break;
                }
                case 103: {
                    n5 = 121;
                    break;
                }
                case 104: {
                    n5 = 87;
                    break;
                }
                case 105: {
                    n5 = 16;
                    break;
                }
                case 106: {
                    n5 = 14;
                    break;
                }
                case 107: {
                    n5 = 206;
                    break;
                }
                case 108: {
                    n5 = 31;
                    break;
                }
                case 109: {
                    n5 = 44;
                    break;
                }
                case 110: {
                    n5 = 45;
                    break;
                }
                case 111: {
                    n5 = 72;
                    break;
                }
                case 112: {
                    n5 = 171;
                    break;
                }
                case 113: {
                    n5 = 101;
                    break;
                }
                case 114: {
                    n5 = 142;
                    break;
                }
                case 115: {
                    n5 = 9;
                    break;
                }
                case 116: {
                    n5 = 48;
                    break;
                }
                case 117: {
                    n5 = 207;
                    break;
                }
                case 118: {
                    n5 = 61;
                    break;
                }
                case 119: {
                    n5 = 120;
                    break;
                }
                case 120: {
                    n5 = 56;
                    break;
                }
                case 121: {
                    n5 = 198;
                    break;
                }
                case 122: {
                    n5 = 175;
                    break;
                }
                case 123: {
                    n5 = 153;
                    break;
                }
                case 124: {
                    n5 = 192;
                    break;
                }
                case 125: {
                    n5 = 1;
                    break;
                }
                case 126: {
                    n5 = 135;
                    break;
                }
                case 127: {
                    n5 = 70;
                    break;
                }
                case 128: {
                    n5 = 86;
                    break;
                }
                case 129: {
                    n5 = 250;
                    break;
                }
                case 130: {
                    n5 = 167;
                    break;
                }
                case 131: {
                    n5 = 37;
                    break;
                }
                case 132: {
                    n5 = 179;
                    break;
                }
                case 133: {
                    n5 = 127;
                    break;
                }
                case 134: {
                    n5 = 50;
                    break;
                }
                case 135: {
                    n5 = 169;
                    break;
                }
                case 136: {
                    n5 = 55;
                    break;
                }
                case 137: {
                    n5 = 124;
                    break;
                }
                case 138: {
                    n5 = 226;
                    break;
                }
                case 139: {
                    n5 = 242;
                    break;
                }
                case 140: {
                    n5 = 39;
                    break;
                }
                case 141: {
                    n5 = 180;
                    break;
                }
                case 142: {
                    n5 = 173;
                    break;
                }
                case 143: {
                    n5 = 246;
                    break;
                }
                case 144: {
                    n5 = 79;
                    break;
                }
                case 145: {
                    n5 = 100;
                    break;
                }
                case 146: {
                    n5 = 131;
                    break;
                }
                case 147: {
                    n5 = 147;
                    break;
                }
                case 148: {
                    n5 = 212;
                    break;
                }
                case 149: {
                    n5 = 82;
                    break;
                }
                case 150: {
                    n5 = 28;
                    break;
                }
                case 151: {
                    n5 = 57;
                    break;
                }
                case 152: {
                    n5 = 126;
                    break;
                }
                case 153: {
                    n5 = 115;
                    break;
                }
                case 154: {
                    n5 = 22;
                    break;
                }
                case 155: {
                    n5 = 114;
                    break;
                }
                case 156: {
                    n5 = 118;
                    break;
                }
                case 157: {
                    n5 = 8;
                    break;
                }
                case 158: {
                    n5 = 140;
                    break;
                }
                case 159: {
                    n5 = 230;
                    break;
                }
                case 160: {
                    n5 = 222;
                    break;
                }
                case 161: {
                    n5 = 249;
                    break;
                }
                case 162: {
                    n5 = 4;
                    break;
                }
                case 163: {
                    n5 = 107;
                    break;
                }
                case 164: {
                    n5 = 194;
                    break;
                }
                case 165: {
                    n5 = 185;
                    break;
                }
                case 166: {
                    n5 = 92;
                    break;
                }
                case 167: {
                    n5 = 232;
                    break;
                }
                case 168: {
                    n5 = 138;
                    break;
                }
                case 169: {
                    n5 = 159;
                    break;
                }
                case 170: {
                    n5 = 254;
                    break;
                }
                case 171: {
                    n5 = 248;
                    break;
                }
                case 172: {
                    n5 = 163;
                    break;
                }
                case 173: {
                    n5 = 213;
                    break;
                }
                case 174: {
                    n5 = 165;
                    break;
                }
                case 175: {
                    n5 = 35;
                    break;
                }
                case 176: {
                    n5 = 3;
                    break;
                }
                case 177: {
                    n5 = 168;
                    break;
                }
                case 178: {
                    n5 = 129;
                    break;
                }
                case 179: {
                    n5 = 89;
                    break;
                }
                case 180: {
                    n5 = 182;
                    break;
                }
                case 181: {
                    n5 = 38;
                    break;
                }
                case 182: {
                    n5 = 10;
                    break;
                }
                case 183: {
                    n5 = 144;
                    break;
                }
                case 184: {
                    n5 = 119;
                    break;
                }
                case 185: {
                    n5 = 13;
                    break;
                }
                case 186: {
                    n5 = 244;
                    break;
                }
                case 187: {
                    n5 = 116;
                    break;
                }
                case 188: {
                    n5 = 68;
                    break;
                }
                case 189: {
                    n5 = 146;
                    break;
                }
                case 190: {
                    n5 = 111;
                    break;
                }
                case 191: {
                    n5 = 252;
                    break;
                }
                case 192: {
                    n5 = 193;
                    break;
                }
                case 193: {
                    n5 = 240;
                    break;
                }
                case 194: {
                    n5 = 199;
                    break;
                }
                case 195: {
                    n5 = 149;
                    break;
                }
                case 196: {
                    n5 = 18;
                    break;
                }
                case 197: {
                    n5 = 202;
                    break;
                }
                case 198: {
                    n5 = 0;
                    break;
                }
                case 199: {
                    n5 = 236;
                    break;
                }
                case 200: {
                    n5 = 214;
                    break;
                }
                case 201: {
                    n5 = 224;
                    break;
                }
                case 202: {
                    n5 = 203;
                    break;
                }
                case 203: {
                    n5 = 239;
                    break;
                }
                case 204: {
                    n5 = 223;
                    break;
                }
                case 205: {
                    n5 = 43;
                    break;
                }
                case 206: {
                    n5 = 85;
                    break;
                }
                case 207: {
                    n5 = 58;
                    break;
                }
                case 208: {
                    n5 = 241;
                    break;
                }
                case 209: {
                    n5 = 151;
                    break;
                }
                case 210: {
                    n5 = 65;
                    break;
                }
                case 211: {
                    n5 = 60;
                    break;
                }
                case 212: {
                    n5 = 42;
                    break;
                }
                case 213: {
                    n5 = 91;
                    break;
                }
                case 214: {
                    n5 = 23;
                    break;
                }
                case 215: {
                    n5 = 105;
                    break;
                }
                case 216: {
                    n5 = 20;
                    break;
                }
                case 217: {
                    n5 = 110;
                    break;
                }
                case 218: {
                    n5 = 253;
                    break;
                }
                case 219: {
                    n5 = 220;
                    break;
                }
                case 220: {
                    n5 = 106;
                    break;
                }
                case 221: {
                    n5 = 231;
                    break;
                }
                case 222: {
                    n5 = 53;
                    break;
                }
                case 223: {
                    n5 = 123;
                    break;
                }
                case 224: {
                    n5 = 210;
                    break;
                }
                case 225: {
                    n5 = 24;
                    break;
                }
                case 226: {
                    n5 = 54;
                    break;
                }
                case 227: {
                    n5 = 97;
                    break;
                }
                case 228: {
                    n5 = 221;
                    break;
                }
                case 229: {
                    n5 = 172;
                    break;
                }
                case 230: {
                    n5 = 66;
                    break;
                }
                case 231: {
                    n5 = 218;
                    break;
                }
                case 232: {
                    n5 = 76;
                    break;
                }
                case 233: {
                    n5 = 197;
                    break;
                }
                case 234: {
                    n5 = 243;
                    break;
                }
                case 235: {
                    n5 = 205;
                    break;
                }
                case 236: {
                    n5 = 75;
                    break;
                }
                case 237: {
                    n5 = 228;
                    break;
                }
                case 238: {
                    n5 = 104;
                    break;
                }
                case 239: {
                    n5 = 12;
                    break;
                }
                case 240: {
                    n5 = 183;
                    break;
                }
                case 241: {
                    n5 = 46;
                    break;
                }
                case 242: {
                    n5 = 36;
                    break;
                }
                case 243: {
                    n5 = 88;
                    break;
                }
                case 244: {
                    n5 = 2;
                    break;
                }
                case 245: {
                    n5 = 247;
                    break;
                }
                case 246: {
                    n5 = 237;
                    break;
                }
                case 247: {
                    n5 = 161;
                    break;
                }
                case 248: {
                    n5 = 109;
                    break;
                }
                case 249: {
                    n5 = 29;
                    break;
                }
                case 250: {
                    n5 = 251;
                    break;
                }
                case 251: {
                    n5 = 145;
                    break;
                }
                case 252: {
                    n5 = 52;
                    break;
                }
                case 253: {
                    n5 = 108;
                    break;
                }
                case 254: {
                    n5 = 94;
                    break;
                }
                default: {
                    n5 = 209;
                    break;
                }
            }
            // This offset is subtracted from both starting keys below.
            int i = n5;
            // Both keys come from this one combined value: the low byte for even positions and the
            // next byte for odd positions.
            int n6 = n2 ^ n3;
            // The subtraction can go below zero; for example a low byte of 10 with an offset of 20
            // gives -10.
            int evenKey = (n6 & 0xFF) - i;
            // Adding 256 brings the key back into 0 to 255; the -10 example becomes 246.
            if (evenKey < 0) {
                evenKey += 256;
            }
            // Masking to 16 bits and shifting right by 8 takes the second byte of n6, which gets
            // the same offset and wrap as the even key.
            int oddKey = ((n6 & 0xFFFF) >>> 8) - i;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions are decoded with separate key chains, starting with the first
            // character at position 0.
            for (int n8 = 0; n8 < charArray.length; ++n8) {
                if (n8 % 2 == 0) {
                    charArray[n8] = (char)(charArray[n8] ^ evenKey);
                    // The key rotates right by three within a byte and is XORed with the character
                    // just decoded, so each even position depends on all even characters before
                    // it.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ charArray[n8]) & 0xFF;
                }
                else {
                    charArray[n8] = (char)(charArray[n8] ^ oddKey);
                    // The odd chain updates the same way as the even one, so decoding must go
                    // through the characters in order from the start.
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ charArray[n8]) & 0xFF;
                }
            }
            // The decoded text is interned and cached, so later calls with the same slot return
            // this string without decoding again.
            BackgroundTask.decodedStrings[n4] = new String(charArray).intern();
        }
        // Returns the cached entry, whether it was decoded now or earlier.
        return BackgroundTask.decodedStrings[n4];
    }
}
