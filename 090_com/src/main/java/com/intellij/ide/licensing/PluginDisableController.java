/*
 * Handles a plugin's disable decision: it asks the user whether to disable, remembers the answer
 * in a boolean field, and later schedules saving, disabling or restart work. Almost every field
 * read and method call goes through ReflectionHelper lookups keyed by a long value. Each entry
 * point receives a key, sometimes split into int, char and short parts and rebuilt, and XORs it
 * with constants to derive the key for each call. The constructor walks the controller's entries
 * to fill a per-descriptor cache. The descriptor methods handle a descriptor equal to the one this
 * object reports as its root separately, and look up any other descriptor in that cache. Every
 * failure is rethrown unchanged and unchecked through sneakyThrow.
 */
package com.intellij.ide.licensing;

import com.intellij.ide.licensing.ConsentRecord;
import com.intellij.ide.licensing.ConsentSettings;
import com.intellij.ide.licensing.Description;
import com.intellij.ide.licensing.Element2;
import com.intellij.ide.auth.ItemKey;
import com.intellij.ide.auth.Provider;
import com.intellij.ide.plugins.DynamicPaidPluginsService;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.jb.account.ActivationRecord;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.platform.ide.bootstrap.StartupUtil;
import com.intellij.util.concurrency.AppExecutorUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.function.Predicate;

import kotlinx.coroutines.CompletableDeferred;

import org.jetbrains.annotations.NotNull;

/**
 * The superclass receives null instead of pluginName whenever checkFlag passes for the key bits
 * given to the constructor.
 */
public class PluginDisableController extends AbstractNodeLoader implements Provider {
    
    /**
     * Set from the constructor's message argument, not from its pluginName argument.
     */
    @NlsSafe
    private final String pluginName;
    /**
     * The pid constructor argument. getPluginId returns a stored field when it is non-null and
     * otherwise falls back to a reflective call on this.
     */
    private final ConsentSettings pluginId;
    /**
     * Never null by contract. getDetails returns a value read reflectively from this object.
     */
    @NotNull
    private final ItemKey details;
    
    /**
     * Stored as given by the constructor and not read by name anywhere in this class.
     */
    private final Description context;
    
    /**
     * Result of two chained reflective calls on the controller during construction, so it is fixed
     * for the object's lifetime.
     */
    private final ConsentSettings rootDescriptor;
    /**
     * Starts empty. The constructor's loop passes each entry's descriptor and the entry itself to
     * a method on a field of this object, and later lookups by descriptor go through a field of
     * this object in the same way.
     */
    private final Map<ConsentSettings, NodeEntry> stateCache = new HashMap<>();
    
    /**
     * Result of a static Boolean check on pluginName during construction. Like essential, it is
     * computed before any other field is assigned.
     */
    private final boolean loadedOnStart;
    /**
     * Result of a second static Boolean check on pluginName, computed with a different derived
     * key.
     */
    private final boolean essential;
    
    /**
     * Not assigned by name in this class. askToDisable and applyPendingChanges write and read a
     * boolean field of this object through reflection instead.
     */
    private boolean pendingRestart;
    
    /**
     * The PluginController passed to the constructor, which also hands it to the superclass.
     */
    final PluginController controller;
    
    /**
     * Filled once by the static initializer with 14 interned segments. decodeString reads them by
     * slot.
     */
    private static final String[] encodedStrings;
    /**
     * Lazily filled cache parallel to encodedStrings. A slot stays null until decodeString first
     * resolves it.
     */
    private static final String[] decodedStrings;
    
    // Substitution table used by decodeString, indexed by the first character of an encoded string.
    private static final int[] DECODE_TABLE = {
        102, 225, 111, 152, 186, 39, 172, 82, 75, 85, 89, 43, 204, 72, 128, 183,
        248, 22, 14, 98, 105, 148, 142, 185, 219, 35, 36, 156, 66, 114, 179, 32,
        242, 177, 141, 23, 93, 137, 213, 193, 76, 203, 54, 87, 126, 192, 215, 112,
        59, 166, 150, 214, 28, 237, 123, 170, 251, 164, 205, 12, 88, 64, 92, 160,
        104, 69, 149, 81, 144, 246, 140, 252, 106, 187, 50, 57, 227, 25, 136, 4,
        11, 229, 19, 118, 13, 129, 182, 253, 216, 232, 97, 40, 18, 247, 7, 15,
        217, 60, 61, 199, 157, 238, 90, 165, 171, 184, 109, 189, 230, 108, 107, 52,
        154, 24, 121, 99, 74, 77, 56, 119, 178, 180, 83, 55, 116, 63, 221, 115,
        207, 48, 33, 95, 117, 94, 79, 153, 6, 96, 181, 30, 228, 209, 21, 211,
        41, 127, 0, 233, 27, 240, 200, 223, 68, 173, 151, 130, 167, 234, 212, 163,
        45, 86, 155, 236, 220, 198, 244, 122, 162, 71, 250, 243, 143, 135, 139, 34,
        201, 197, 175, 84, 169, 47, 224, 131, 38, 146, 196, 190, 202, 235, 124, 138,
        245, 53, 174, 3, 134, 80, 2, 110, 188, 206, 62, 210, 26, 194, 113, 254,
        255, 218, 226, 132, 73, 5, 101, 195, 120, 31, 51, 9, 67, 29, 100, 91,
        78, 10, 161, 176, 1, 241, 44, 168, 145, 239, 65, 158, 16, 103, 8, 147,
        17, 159, 49, 125, 20, 58, 222, 46, 208, 191, 70, 249, 133, 42, 231, 37
    };
    
    // Splits the two encoded blocks into length-prefixed segments and unmasks each one.
    static {
        // Fixed at 14 slots. The segments from both blocks together must not exceed this, or
        // storing into strings overflows the array.
        String[] strings = new String[14];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        // Length of the first segment of the first block. After each segment, the character that
        // follows it gives the next segment's length.
        char segmentLength = ')';
        // Starts at -1 so that the increment at the top of the loop lands on offset 0 for the
        // first segment and steps past each length character afterwards.
        int index = -1;
        int segmentKey = 44;
        boolean secondBlock = false;
        // Seven masks cycled by character position. With segmentKey 44, position 8 uses masks[1] =
        // 86, so that character is XORed with 44 ^ 86 = 122.
        int[] masks = { 114, 86, 70, 125, 39, 4, 85 };
        while (true) {
            index++;
            String segment = data.substring(index, index + segmentLength);
            char[] chars = segment.toCharArray();
            int position = 0;
            do {
                // Each character is XORed with the block key combined with a mask chosen by its
                // position within the segment, so the same byte decodes differently at different
                // offsets.
                chars[position] = (char) (chars[position] ^ (segmentKey ^ masks[position % 7]));
                position++;
            } while (position < chars.length);
            // Interning makes every decoded segment share the string pool's instance for its
            // content.
            strings[count++] = new String(chars).intern();
            // Moves past the segment. If data remains, the next character is read as the new
            // segment length and the loop repeats without resetting the block state.
            if ((index += segmentLength) < dataLength) {
                segmentLength = data.charAt(index);
                continue;
            }
            // Reached when a block is used up. The first time it falls through to load the second
            // block, and the second time it ends the loop.
            if (secondBlock) {
                break;
            }
            data = "";
            dataLength = ""
                    .length();
            // The second block gets its own starting length and block key (23), while the mask
            // cycle stays the same.
            segmentLength = '\u001a';
            index = -1;
            segmentKey = 23;
            secondBlock = true;
        }
        encodedStrings = strings;
        // Same size as encodedStrings, because decodeString indexes both arrays with one slot
        // number.
        decodedStrings = new String[14];
    }
    
    public PluginDisableController(PluginController controller, String message, @NotNull ConsentSettings pid, long key,
                                   @NotNull @NlsContexts.DetailedDescription ItemKey details,
                                   @NlsContexts.DetailedDescription Description context, String pluginName) {
        // The key is XORed with a constant and split into its top 32 bits as an int, bits 16 to 31
        // as a char and the low 16 bits as a short. checkFlag joins these back into the same
        // 64-bit value.
        super(controller, checkFlag((int) ((key ^ 0x40931a504599L) >>> 32), (char) ((key ^ 0x40931a504599L) << 32 >>> 48),
                                    pluginName, (short) ((key ^ 0x40931a504599L) << 48 >>> 48)) ? null : pluginName);
        
        this.controller = controller;
        
        // Every checked or runtime failure during construction, including a ClassCastException
        // from an unexpected reflective result, goes to sneakyThrow unchanged.
        try {
            // Each derived key is the constructor key XORed with its own constant, so one input
            // key yields a distinct key for every reflective call below.
            long loadedKey = key ^ 0x7f3f477d0ea0L;
            long essentialKey = key ^ 0xd3738462cc8L;
            long rootSourceKey = key ^ 0x624a7abfa112L;
            long rootDescriptorKey = key ^ 0x532f6a492545L;
            long entryDescriptorKey = key ^ 0x13d53559bd6fL;
            
            // Both final booleans come from static methods, so null is passed as the invocation
            // target. Unboxing throws if the lookup returns null.
            this.loadedOnStart = (Boolean) invoke(ReflectionHelper.findMethod(261866688333967075L, key), null,
                                                  ReflectionHelper.args(pluginName, loadedKey));
            this.essential = (Boolean) invoke(ReflectionHelper.findMethod(261838656822172135L, key), null,
                                              ReflectionHelper.args(pluginName, essentialKey));
            this.pluginName = message;
            this.pluginId = pid;
            this.details = details;
            this.context = context;
            
            // The root descriptor is reached in two steps: an object from the controller, then a
            // descriptor from that object.
            Object rootSource = invoke(ReflectionHelper.findMethod(262000306516177407L, key), controller,
                                       ReflectionHelper.args(rootSourceKey));
            this.rootDescriptor = (ConsentSettings) invoke(ReflectionHelper.findMethod(276835143891631049L, key), rootSource,
                                                           ReflectionHelper.args(rootDescriptorKey));
            
            // A field of the controller holds the entries to walk. Its iterator is obtained and
            // advanced only through reflective calls on that object and on the iterator.
            Object entries = ReflectionHelper.fieldOf(288087153568359141L, key).get(controller);
            Iterator iterator = (Iterator) invoke(ReflectionHelper.findMethod(216448638166011550L, key), entries,
                                                  ReflectionHelper.noArgs());
            // Runs once per entry. An entry that yields an equal descriptor replaces the earlier
            // pairing only if the invoked method behaves like a map put.
            while ((Boolean) invoke(ReflectionHelper.findMethod(224173201417606837L, key), iterator, ReflectionHelper.noArgs())) {
                NodeEntry creator = (NodeEntry) invoke(ReflectionHelper.findMethod(224080536439020914L, key), iterator,
                                                       ReflectionHelper.noArgs());
                ConsentSettings desc = (ConsentSettings) invoke(ReflectionHelper.findMethod(284716090684248080L, key), creator,
                                                                ReflectionHelper.args(entryDescriptorKey));
                // The target field is read again on each pass instead of once before the loop.
                Object cache = ReflectionHelper.fieldOf(261928778401986251L, key).get(this);
                invoke(ReflectionHelper.findMethod(220122821425937937L, key), cache, ReflectionHelper.args(desc, creator));
            }
        }
        catch(Throwable ex) {
            // sneakyThrow never returns, so the throw statement exists only to satisfy the
            // compiler and to satisfy definite assignment of the final fields.
            throw sneakyThrow(ex);
        }
    }
    
    /**
     * Receives the key in three parts so that the superclass call can compute it inline before
     * this object's fields exist.
     */
    private static boolean checkFlag(int keyHigh, char keyMiddle, String name, short keyLow) {
        try {
            // Rebuilds the 64-bit key. For parts from 0x0000123456789ABC: high 0x1234 shifts to
            // bits 32 to 63, char 0x5678 goes to bits 16 to 31, and short 0x9ABC, which
            // sign-extends to a negative long, is masked back to 0x9ABC by <<48 >>>48.
            long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long firstKey = key ^ 0x3fac5d2d4b39L;
            long secondKey = key ^ 0x4da422166951L;
            
            // Short-circuits, so the second static check runs only when the first returns false.
            if((Boolean) invoke(ReflectionHelper.findMethod(5060663682497194874L, key), null, ReflectionHelper.args(name, firstKey))) {
                return true;
            }
            return (Boolean) invoke(ReflectionHelper.findMethod(5060775272577080446L, key), null, ReflectionHelper.args(name, secondKey));
        }
        catch(Throwable ex) {
            throw sneakyThrow(ex);
        }
    }
    
    /**
     * Passes a string resolved by decodeString, together with pluginName, to a static Boolean
     * method. The slot and seed depend on the low 32 bits of the key.
     */
    private static boolean matchesName(String pluginName, long key) {
        try {
            return (Boolean) invoke(ReflectionHelper.findMethod(971180403083424960L, key), null, ReflectionHelper.args(
                decodeString(1680055260 - 30954, 1680055260 - (char) -27152, (int) key), pluginName));
        }
        catch(Throwable ex) {
            throw sneakyThrow(ex);
        }
    }
    
    /**
     * Same shape as matchesName, with a different method id and different decodeString arguments.
     */
    private static boolean isBundled(String pluginName, long key) {
        try {
            return (Boolean) invoke(ReflectionHelper.findMethod(3391810191965066920L, key), null, ReflectionHelper.args(
                decodeString(454550760 + 7091, 454550760 + 22084, (int) key), pluginName));
        }
        catch(Throwable ex) {
            throw sneakyThrow(ex);
        }
    }
    
    /**
     * Returns false if the source has no entry, or if the chosen filter rejects the check. Only an
     * element that is a PluginNodeMarker can make the result true.
     */
    private boolean isEligibleForDisable(long key) {
        try {
            long entryKey = key ^ 0x911af39a8daL;
            long elementKey = key ^ 0x39543171c5e8L;
            long nameKey = key ^ 0x1625d0bb5e61L;
            long filterKey = key ^ 0x3a4ab3916275L;
            long checkKey = key ^ 0x1cbc2827b085L;
            
            // The object that supplies the entry and, later, builds the filter is read from a
            // field of this object.
            Object source = ReflectionHelper.fieldOf(9010365355044484961L, key).get(this);
            NodeEntry creator = (NodeEntry) invoke(ReflectionHelper.findMethod(9038288882167687062L, key), source,
                                                   ReflectionHelper.args(entryKey));
            if(creator == null) {
                return false;
            }
            
            Element2 root = (Element2) invoke(ReflectionHelper.findMethod(9043059472864373272L, key), creator,
                                              ReflectionHelper.args(elementKey));
            // A null element means no activation record is read, which in turn selects the static
            // filter below.
            ActivationRecord record = root == null
                ? null
                : (ActivationRecord) invoke(ReflectionHelper.findMethod(9029965271777949049L, key), root, ReflectionHelper.noArgs());
            
            NodeFilter filter;
            // With a record present, the filter is built from the entry's name and its element.
            // Without one, a static field supplies the filter, which is why get is called with
            // null.
            if(record != null) {
                Object filterSource = ReflectionHelper.fieldOf(9010365355044484961L, key).get(this);
                Object name = invoke(ReflectionHelper.findMethod(9040214411505968558L, key), creator, ReflectionHelper.args(nameKey));
                filter = (NodeFilter) invoke(ReflectionHelper.findMethod(9013598642670380593L, key), filterSource,
                                             ReflectionHelper.args(filterKey, name, root));
            }
            else {
                filter = (NodeFilter) ReflectionHelper.fieldOf(9028951928226338802L, key).get(null);
            }
            
            if(!(Boolean) invoke(ReflectionHelper.findMethod(9030085456713078996L, key), filter, ReflectionHelper.args(checkKey))) {
                return false;
            }
            // The element type is checked last, so a passing filter still yields false for any
            // other element kind.
            return root instanceof PluginNodeMarker;
        }
        catch(Throwable ex) {
            throw sneakyThrow(ex);
        }
    }
    
    /**
     * Returns true without showing a dialog when the eligibility call on this fails, and then sets
     * the stored answer to false. Otherwise it returns the user's dialog choice and stores that
     * choice.
     */
    @Override
    public boolean askToDisable(int keyHigh, char keyMiddle, short keyLow) {
        try {
            // Same three-part reconstruction as in checkFlag, done here because the interface
            // method receives the key already split.
            long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long eligibilityKey = key ^ 0x6b85d5de4852L;
            long messageKey = key ^ 0x235e452bb26bL;
            // The message key is split the same way again, because the static text lookup takes
            // its key as int, char and short.
            int messageHigh = (int) (messageKey >>> 32);
            int messageMiddle = (int) (messageKey << 32 >>> 48);
            int messageLow = (int) (messageKey << 48 >>> 48);
            
            // The stored answer is written before returning, so applyPendingChanges sees false for
            // an ineligible plugin.
            if(!(Boolean) invoke(ReflectionHelper.findMethod(3843068821591771797L, key), this, ReflectionHelper.args(eligibilityKey))) {
                ReflectionHelper.fieldOf(3843119206216910908L, key).setBoolean(this, false);
                return true;
            }
            
            // All four dialog texts come from one static method. They differ only in the
            // decodeString index and seed, which select different encoded slots.
            String title = (String) invoke(ReflectionHelper.findMethod(3821963658241678137L, key), null, ReflectionHelper.args(
                messageHigh, (char) messageMiddle, decodeString(1133755500 + 24124, -1133755500 + -(char) -27686, (int) key),
                (short) messageLow, new Object[0]));
            String message = (String) invoke(ReflectionHelper.findMethod(3821963658241678137L, key), null, ReflectionHelper.args(
                messageHigh, (char) messageMiddle, decodeString(1133755500 + 24125, -1133755500 - 20412, (int) key),
                (short) messageLow, new Object[0]));
            MessageDialogBuilder.YesNo dialog = MessageDialogBuilder.yesNo(title, message);
            
            String yesText = (String) invoke(ReflectionHelper.findMethod(3821963658241678137L, key), null, ReflectionHelper.args(
                messageHigh, (char) messageMiddle, decodeString(1133755500 + 24130, -1133755500 - 19766, (int) key),
                (short) messageLow, new Object[0]));
            MessageDialogBuilder.YesNo withYes = dialog.yesText(yesText);
            
            String noText = (String) invoke(ReflectionHelper.findMethod(3821963658241678137L, key), null, ReflectionHelper.args(
                messageHigh, (char) messageMiddle, decodeString(1133755500 + 24131, -1133755500 - 20356, (int) key),
                (short) messageLow, new Object[0]));
            // guessWindowAndAsk shows the modal yes/no dialog and returns true only when the yes
            // button is chosen.
            boolean result = withYes.noText(noText).guessWindowAndAsk();
            
            // Storing the choice is what later lets applyPendingChanges, and the save path in
            // saveState, act on the user's answer.
            ReflectionHelper.fieldOf(3843119206216910908L, key).setBoolean(this, result);
            return result;
        }
        catch(Throwable ex) {
            throw sneakyThrow(ex);
        }
    }
    
    /**
     * Does nothing unless the boolean field written by askToDisable is true. Only then is the
     * static follow-up call made.
     */
    @Override
    public void applyPendingChanges(long key) {
        try {
            long applyKey = key ^ 0x63d96342769aL;
            
            if(ReflectionHelper.fieldOf(-3409888740615148092L, key).getBoolean(this)) {
                invoke(ReflectionHelper.findMethod(-3413262615845378099L, key), null, ReflectionHelper.args(applyKey));
            }
        }
        catch(Throwable ex) {
            throw sneakyThrow(ex);
        }
    }
    
    /**
     * Delegates entirely to a static Boolean method with a derived key. Any state it depends on
     * lives outside this object.
     */
    @Override
    public boolean isLoadable(long key) {
        try {
            return (Boolean) invoke(ReflectionHelper.findMethod(1845961543856497253L, key), null,
                                    ReflectionHelper.args(key ^ 0x13ca0ad2a395L));
        }
        catch(Throwable ex) {
            throw sneakyThrow(ex);
        }
    }
    
    @Override
    public ConsentSettings getPluginId(long key) {
        try {
            long fallbackKey = key ^ 0x40d3386d4026L;
            
            // A non-null stored value wins. The fallback is computed on every call because nothing
            // caches its result.
            ConsentSettings stored = (ConsentSettings) ReflectionHelper.fieldOf(8573722395304619139L, key).get(this);
            if(stored != null) {
                return stored;
            }
            
            return (ConsentSettings) invoke(ReflectionHelper.findMethod(8572599145548708761L, key), this,
                                            ReflectionHelper.args(fallbackKey));
        }
        catch(Throwable ex) {
            throw sneakyThrow(ex);
        }
    }
    
    @Override
    @NotNull
    public ItemKey getDetails(long key) {
        try {
            // Returns the field unchanged. A null stored there would break the NotNull contract.
            return (ItemKey) ReflectionHelper.fieldOf(-294644845702448877L, key).get(this);
        }
        catch(Throwable ex) {
            throw sneakyThrow(ex);
        }
    }
    
    @Override
    public ConsentSettings getDescriptor(long key) {
        try {
            return (ConsentSettings) ReflectionHelper.fieldOf(3953089169002165576L, key).get(this);
        }
        catch(Throwable ex) {
            throw sneakyThrow(ex);
        }
    }
    
    /**
     * Reads an object from a field, takes its values through a no-argument call, and passes them
     * to a static method that produces the returned collection.
     */
    @Override
    public Collection getDependencies(long key) {
        try {
            Object source = ReflectionHelper.fieldOf(-2352693509486417360L, key).get(this);
            Object values = invoke(ReflectionHelper.findMethod(-2353619703038918793L, key), source, ReflectionHelper.noArgs());
            return (Collection) invoke(ReflectionHelper.findMethod(-2375058456221231352L, key), null, ReflectionHelper.args(values));
        }
        catch(Throwable ex) {
            throw sneakyThrow(ex);
        }
    }
    
    /**
     * The root descriptor takes its state from a root source field. Any other descriptor must be
     * present in the cache, or the result is null.
     */
    @Override
    public ConsentRecord createState(ConsentSettings events, long key) {
        try {
            long rootKey = key ^ 0xbbf39354a08L;
            long rootStateKey = key ^ 0x47217bdade6aL;
            long elementKey = key ^ 0x1b1e8500c43aL;
            long descriptorKey = key ^ 0x6af9b58235d3L;
            // The descriptor key is split into int, char and short because the entry's descriptor
            // method takes its key that way.
            int descriptorHigh = (int) (descriptorKey >>> 32);
            int descriptorMiddle = (int) (descriptorKey << 32 >>> 48);
            int descriptorLow = (int) (descriptorKey << 48 >>> 48);
            long checkKey = key ^ 0x3436a1ff8616L;
            long recordKey = key ^ 0x39da75a64c0dL;
            
            // events.equals is called on the argument, so a null events throws a
            // NullPointerException, which sneakyThrow rethrows.
            if(events.equals((ConsentSettings) invoke(ReflectionHelper.findMethod(8996422859025248695L, key), this,
                                                      ReflectionHelper.args(rootKey)))) {
                Object rootSource = ReflectionHelper.fieldOf(8996254473862559411L, key).get(this);
                return (ConsentRecord) invoke(ReflectionHelper.findMethod(8996761105553804935L, key), rootSource,
                                              ReflectionHelper.args(rootStateKey));
            }
            
            Object cache = ReflectionHelper.fieldOf(8996692034139933107L, key).get(this);
            NodeEntry stateRecord = (NodeEntry) invoke(ReflectionHelper.findMethod(8995766966405709770L, key), cache,
                                                       ReflectionHelper.args(events));
            if(stateRecord == null) {
                return null;
            }
            
            Element2 controllerState = (Element2) invoke(ReflectionHelper.findMethod(8983912591117970378L, key), stateRecord,
                                                         ReflectionHelper.args(elementKey));
            Object descriptor = invoke(ReflectionHelper.findMethod(8980515272376471321L, key), stateRecord,
                                       ReflectionHelper.args(descriptorHigh, (char) descriptorMiddle, (short) descriptorLow));
            boolean flag = (Boolean) invoke(ReflectionHelper.findMethod(8988915820780967835L, key), descriptor,
                                            ReflectionHelper.args(checkKey));
            // Records built here always pass true as their fourth argument. The fifth argument
            // comes from a check on the entry's descriptor.
            return new ConsentRecord(recordKey, events, controllerState, true, flag);
        }
        catch(Throwable ex) {
            throw sneakyThrow(ex);
        }
    }
    
    /**
     * Answers false for the root descriptor and for any descriptor the cache does not know. Only a
     * cached entry's own check can return true.
     */
    @Override
    public boolean isDisabledIn(long key, ConsentSettings root) {
        try {
            long rootKey = key ^ 0x1cfb3a90ce8eL;
            long checkKey = key ^ 0xab78d3f25d0L;
            
            if(root.equals((ConsentSettings) invoke(ReflectionHelper.findMethod(-549542882919123663L, key), this,
                                                    ReflectionHelper.args(rootKey)))) {
                return false;
            }
            
            Object cache = ReflectionHelper.fieldOf(-550357276480058059L, key).get(this);
            NodeEntry creator = (NodeEntry) invoke(ReflectionHelper.findMethod(-553532494840087732L, key), cache,
                                                   ReflectionHelper.args(root));
            if(creator == null) {
                return false;
            }
            
            return (Boolean) invoke(ReflectionHelper.findMethod(-561509241333842461L, key), creator, ReflectionHelper.args(checkKey));
        }
        catch(Throwable ex) {
            throw sneakyThrow(ex);
        }
    }
    
    /**
     * Never returns null. A missing plugin node yields the list from a static no-argument method,
     * and a present one yields the node's collection.
     */
    @Override
    @NotNull
    public Collection getAffectedPlugins(long key, ConsentSettings rootDescriptor) {
        try {
            long rootKey = key ^ 0x3b5165d55041L;
            long pluginsKey = key ^ 0x24a2b1b5352L;
            
            NodeBase plugins;
            // The root descriptor reads its node from a field of the root source, while every
            // other descriptor goes through the cache.
            if(rootDescriptor.equals((ConsentSettings) invoke(ReflectionHelper.findMethod(7390554333903285246L, key), this,
                                                              ReflectionHelper.args(rootKey)))) {
                Object rootSource = ReflectionHelper.fieldOf(7390456645911358714L, key).get(this);
                plugins = (NodeBase) ReflectionHelper.fieldOf(7389696930345082609L, key).get(rootSource);
            }
            else {
                Object cache = ReflectionHelper.fieldOf(7391422195515216890L, key).get(this);
                plugins = (NodeBase) invoke(ReflectionHelper.findMethod(7394438393770157443L, key), cache,
                                            ReflectionHelper.args(rootDescriptor));
            }
            
            if(plugins == null) {
                return (List) invoke(ReflectionHelper.findMethod(7414561377692041993L, key), null, ReflectionHelper.noArgs());
            }
            return (Collection) invoke(ReflectionHelper.findMethod(7410343234226537858L, key), plugins, ReflectionHelper.args(pluginsKey));
        }
        catch(Throwable ex) {
            throw sneakyThrow(ex);
        }
    }
    
    @Override
    public ConsentRecord updateState(int keyHigh, ConsentSettings state, Element2 element, char keyMiddle, short keyLow) {
        try {
            // The key arrives in the same three parts as in askToDisable and is rebuilt
            // identically.
            long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            
            long rootKey = key ^ 0x40987ba07f45L;
            long checkKey = key ^ 0x41ed49a8f9e3L;
            // Keys for methods that take split keys are split here once and reused by every call
            // that needs them.
            int checkHigh = (int) (checkKey >>> 32);
            int checkMiddle = (int) (checkKey << 32 >>> 48);
            int checkLow = (int) (checkKey << 48 >>> 48);
            long idKey = key ^ 0x348c626b40c4L;
            long buildKey = key ^ 0x339fc6c3e2fdL;
            long refreshKey = key ^ 0x320b837b9a04L;
            long nameKey = key ^ 0x7f48265f6afeL;
            long filterKey = key ^ 0x5327457556eaL;
            long entryFilterKey = key ^ 0xb5e4a8e90d3L;
            long applyKey = key ^ 0x75d1dec3841aL;
            long usageKey = key ^ 0x557e77c3cdb9L;
            long updateKey = key ^ 0x383747f33d74L;
            int updateHigh = (int) (updateKey >>> 32);
            int updateMiddle = (int) (updateKey << 32 >>> 48);
            int updateLow = (int) (updateKey << 48 >>> 48);
            long notifyKey = key ^ 0xedf8607d9b6L;
            long stateKey = key ^ 0x4b274295354dL;
            
            boolean isRoot = state.equals((ConsentSettings) invoke(ReflectionHelper.findMethod(5302141712258450682L, key), this,
                                                                   ReflectionHelper.args(rootKey)));
            Object cache = ReflectionHelper.fieldOf(5302954039672732926L, key).get(this);
            NodeEntry entry = (NodeEntry) invoke(ReflectionHelper.findMethod(5303596881880484487L, key), cache,
                                                 ReflectionHelper.args(state));
            
            NodeBase root;
            // The owner's node is used only for the root descriptor when no cached entry exists. A
            // non-root descriptor without an entry leaves root null and skips all updates.
            if(entry == null && isRoot) {
                Object owner = ReflectionHelper.fieldOf(5301958185103229950L, key).get(this);
                root = (NodeBase) ReflectionHelper.fieldOf(5298768625626673653L, key).get(owner);
            }
            else {
                root = entry;
            }
            
            if(root != null) {
                // A NestedNodeMarker element takes a separate path that only refreshes the owner.
                // It never updates the node with the element.
                if(element instanceof NestedNodeMarker) {
                    Object owner = ReflectionHelper.fieldOf(5301958185103229950L, key).get(this);
                    // Three nested checks must all pass before the refresh: an owner check, an id
                    // check on the state's id, and a check against the build date.
                    if((Boolean) invoke(ReflectionHelper.findMethod(5316838202941335924L, key), owner,
                                        ReflectionHelper.args(checkHigh, (char) checkMiddle, (short) checkLow))) {
                        owner = ReflectionHelper.fieldOf(5301958185103229950L, key).get(this);
                        Object id = invoke(ReflectionHelper.findMethod(5318720664483727678L, key), state, ReflectionHelper.args(idKey));
                        if((Boolean) invoke(ReflectionHelper.findMethod(5299096730777824349L, key), owner, ReflectionHelper.args(id))) {
                            owner = ReflectionHelper.fieldOf(5301958185103229950L, key).get(this);
                            // The IDE build time is turned into a Date through an Instant, using
                            // milliseconds since the epoch.
                            Date buildDate = new Date(ApplicationInfoImpl.getShadowInstance()
                                                          .getBuildTime().toInstant()
                                                          .toEpochMilli());
                            if((Boolean) invoke(ReflectionHelper.findMethod(5299336945485020775L, key), owner,
                                                ReflectionHelper.args(root, buildDate, buildKey))) {
                                owner = ReflectionHelper.fieldOf(5301958185103229950L, key).get(this);
                                invoke(ReflectionHelper.findMethod(5328677826767980700L, key), owner, ReflectionHelper.args(refreshKey));
                            }
                        }
                    }
                }
                else {
                    NodeFilter filterA;
                    // The root builds its filter from the node's name and the element. A cached
                    // entry passes itself, the element and null to a different owner method.
                    if(isRoot) {
                        Object owner = ReflectionHelper.fieldOf(5301958185103229950L, key).get(this);
                        Object name = invoke(ReflectionHelper.findMethod(5326107381364035889L, key), root, ReflectionHelper.args(nameKey));
                        filterA = (NodeFilter) invoke(ReflectionHelper.findMethod(5299001012301566638L, key), owner,
                                                      ReflectionHelper.args(filterKey, name, element));
                    }
                    else {
                        Object owner = ReflectionHelper.fieldOf(5301958185103229950L, key).get(this);
                        filterA = (NodeFilter) invoke(ReflectionHelper.findMethod(5328588058252103415L, key), owner,
                                                      ReflectionHelper.args(entry, element, null, entryFilterKey));
                    }
                    
                    // Nothing below runs unless the chosen filter passes its check.
                    if((Boolean) invoke(ReflectionHelper.findMethod(5318231695779556427L, key), filterA, ReflectionHelper.args(applyKey))) {
                        ActivationRecord v = (ActivationRecord) invoke(ReflectionHelper.findMethod(5318620316171502054L, key), element,
                                                                       ReflectionHelper.noArgs());
                        // Usage is recorded only for the root, only when the filter is the very
                        // same object held in the static field (identity, not equality), and only
                        // when the element has an activation record.
                        if(isRoot && filterA == (NodeFilter) ReflectionHelper.fieldOf(5321265450678974190L, key).get(null) && v != null) {
                            Object owner = ReflectionHelper.fieldOf(5301958185103229950L, key).get(this);
                            Object usage = ReflectionHelper.fieldOf(5315975143872044822L, key).get(owner);
                            Object id = invoke(ReflectionHelper.findMethod(5318720664483727678L, key), state, ReflectionHelper.args(idKey));
                            invoke(ReflectionHelper.findMethod(5321885580916986216L, key), usage,
                                   ReflectionHelper.args(usageKey, id, v, new Date()));
                        }
                        
                        // The node update is followed by an owner notification and then a refresh,
                        // in that order, each after re-reading the owner field.
                        invoke(ReflectionHelper.findMethod(5319711548445561758L, key), root,
                               ReflectionHelper.args(updateHigh, element, (char) updateMiddle, true, (short) updateLow));
                        
                        Object owner = ReflectionHelper.fieldOf(5301958185103229950L, key).get(this);
                        invoke(ReflectionHelper.findMethod(5314649377990539017L, key), owner, ReflectionHelper.args(true, notifyKey, null));
                        
                        owner = ReflectionHelper.fieldOf(5301958185103229950L, key).get(this);
                        invoke(ReflectionHelper.findMethod(5328677826767980700L, key), owner, ReflectionHelper.args(refreshKey));
                    }
                }
            }
            
            // Reached on every path, including when root was null, so callers always get the state
            // recomputed for this descriptor.
            return (ConsentRecord) invoke(ReflectionHelper.findMethod(5303750548849051820L, key), this,
                                          ReflectionHelper.args(state, stateKey));
        }
        catch(Throwable ex) {
            throw sneakyThrow(ex);
        }
    }
    
    @Override
    public String getDisplayName(ConsentSettings descriptor) {
        try {
            // Uses a fixed key instead of a caller-supplied one, because this interface method has
            // no key parameter.
            long key = 85233472579852L;
            long rootKey = key ^ 0x3212edd51e0bL;
            long entryKey = key ^ 0x5354616261d0L;
            int entryHigh = (int) (entryKey >>> 32);
            int entryMiddle = (int) (entryKey << 32 >>> 48);
            int entryLow = (int) (entryKey << 48 >>> 48);
            long nameKey = key ^ 0x4feb7119c89L;
            int nameHigh = (int) (nameKey >>> 32);
            int nameMiddle = (int) (nameKey << 32 >>> 48);
            int nameLow = (int) (nameKey << 48 >>> 48);
            long fallbackKey = key ^ 0x25dd46f72250L;
            
            String plId = null;
            // For the root the name comes from a string field of this object. Otherwise it is read
            // from the cached entry's node, when that entry exists.
            if(descriptor.equals((ConsentSettings) invoke(ReflectionHelper.findMethod(2943822816002647476L, key), this,
                                                          ReflectionHelper.args(rootKey)))) {
                plId = (String) ReflectionHelper.fieldOf(2942162103893221105L, key).get(this);
            }
            else {
                Object cache = ReflectionHelper.fieldOf(2943544432179223984L, key).get(this);
                NodeEntry root = (NodeEntry) invoke(ReflectionHelper.findMethod(2942077376066907081L, key), cache,
                                                    ReflectionHelper.args(descriptor));
                if(root != null) {
                    Object node = invoke(ReflectionHelper.findMethod(2927914402421676826L, key), root,
                                         ReflectionHelper.args(entryHigh, (char) entryMiddle, (short) entryLow));
                    plId = (String) invoke(ReflectionHelper.findMethod(2934454575751455317L, key), node,
                                           ReflectionHelper.args(nameHigh, (char) nameMiddle, (short) nameLow));
                }
            }
            
            // If neither path produced a name, the descriptor itself is asked for one.
            if(plId != null) {
                return plId;
            }
            return (String) invoke(ReflectionHelper.findMethod(2921046330007836868L, key), descriptor, ReflectionHelper.args(fallbackKey));
        }
        catch(Throwable ex) {
            throw sneakyThrow(ex);
        }
    }
    
    @Override
    public void disableWithDependents(long key, ConsentSettings descriptor) {
        try {
            long rootKey = key ^ 0x4e6fa259096eL;
            long pluginsKey = key ^ 0x753ec78c592fL;
            long disableKey = key ^ 0x2f11d97f6e56L;
            // This key is split into only two ints, matching a method that takes a two-int key.
            int disableHigh = (int) (disableKey >>> 32);
            int disableLow = (int) (disableKey << 32 >>> 32);
            long prepareKey = key ^ 0x7113c1122ffdL;
            long checkKey = key ^ 0x59b14ad0a2a3L;
            int checkHigh = (int) (checkKey >>> 32);
            int checkMiddle = (int) (checkKey << 32 >>> 48);
            int checkLow = (int) (checkKey << 48 >>> 48);
            long updateKey = key ^ 0xef7d9f9762bL;
            int updateHigh = (int) (updateKey >>> 32);
            int updateMiddle = (int) (updateKey << 32 >>> 48);
            int updateLow = (int) (updateKey << 48 >>> 48);
            long finishKey = key ^ 0x3cfc5a82ec2fL;
            long reloadKey = key ^ 0x4b09498c9984L;
            
            // Computed before the try so the finally block can tell whether the start descriptor
            // was involved.
            boolean isStart = descriptor.equals((ConsentSettings) invoke(ReflectionHelper.findMethod(4593657585072812753L, key), this,
                                                                         ReflectionHelper.args(rootKey)));
            
            try {
                Collection plugins = (Collection) invoke(ReflectionHelper.findMethod(4593153840610237329L, key), this,
                                                         ReflectionHelper.args(pluginsKey, descriptor));
                
                Iterator iterator = (Iterator) invoke(ReflectionHelper.findMethod(4605902389595270579L, key), plugins,
                                                      ReflectionHelper.noArgs());
                // First pass: a failure on any element is swallowed, so each element gets the
                // call.
                while((Boolean) invoke(ReflectionHelper.findMethod(4540205587943762603L, key), iterator, ReflectionHelper.noArgs())) {
                    Element2 element = (Element2) invoke(ReflectionHelper.findMethod(4540324089328296300L, key), iterator,
                                                          ReflectionHelper.noArgs());
                    try {
                        invoke(ReflectionHelper.findMethod(4593418157706839310L, key), element,
                               ReflectionHelper.args(disableHigh, disableLow));
                    }
                    catch(Throwable ignored) {
                        // a failure on one element does not stop the others
                    }
                }
                
                // A fresh iterator is taken for the second pass because the first one is
                // exhausted.
                iterator = (Iterator) invoke(ReflectionHelper.findMethod(4605902389595270579L, key), plugins, ReflectionHelper.noArgs());
                while((Boolean) invoke(ReflectionHelper.findMethod(4540205587943762603L, key), iterator, ReflectionHelper.noArgs())) {
                    Element2 element = (Element2) invoke(ReflectionHelper.findMethod(4540324089328296300L, key), iterator,
                                                          ReflectionHelper.noArgs());
                    // Each element is prepared before its activation record is read.
                    invoke(ReflectionHelper.findMethod(4609955047929770539L, key), element, ReflectionHelper.args(prepareKey));
                    ActivationRecord v = (ActivationRecord) invoke(ReflectionHelper.findMethod(4603952089229260749L, key), element,
                                                                   ReflectionHelper.noArgs());
                    
                    // The first element whose record exists and fails the check triggers
                    // updateState-style work on this for descriptor and that element. The loop
                    // then stops, so later elements are not examined.
                    if(v != null && !(Boolean) invoke(ReflectionHelper.findMethod(4600864178967245549L, key), v,
                                                      ReflectionHelper.args(checkHigh, (char) checkMiddle, (short) checkLow))) {
                        invoke(ReflectionHelper.findMethod(4593235197521260551L, key), this,
                               ReflectionHelper.args(updateHigh, descriptor, element, (char) updateMiddle, (short) updateLow));
                        break;
                    }
                }
            }
            finally {
                // Runs even when an iteration throws, so the owner's finishing call and the
                // optional reload are not skipped on failure.
                Object owner = ReflectionHelper.fieldOf(4593487000831849941L, key).get(this);
                invoke(ReflectionHelper.findMethod(4600509173006401207L, key), owner, ReflectionHelper.args(finishKey));
                if(isStart) {
                    invoke(ReflectionHelper.findMethod(4593547839424202963L, key), null, ReflectionHelper.args(reloadKey));
                }
            }
        }
        catch(Throwable ex) {
            throw sneakyThrow(ex);
        }
    }
    
    /**
     * Runs a static step, disables the plugin whose id is held in a static field, then asks the
     * application to run reloadPluginSettings with ModalityState.any(), so the reload is not held
     * back by open modal dialogs.
     */
    private static void disableAndRestart(long key) {
        try {
            invoke(ReflectionHelper.findMethod(-6468953230255030854L, key), null, ReflectionHelper.args(key ^ 0x1a814894ee18L));
            PluginManagerCore.disablePlugin((PluginId) ReflectionHelper.fieldOf(-6459121918045786575L, key).get(null));
            
            Application application = ApplicationManager.getApplication();
            invoke(ReflectionHelper.findMethod(-6447835546688441598L, key), application,
                   ReflectionHelper.args((Runnable) () -> reloadPluginSettings(application), ModalityState.any()));
        }
        catch(Throwable ex) {
            throw sneakyThrow(ex);
        }
    }
    
    @Override
    public void scheduleRestart(long key, boolean onStartup) {
        try {
            long entryKey = key ^ 0x12d83abcf955L;
            long elementKey = key ^ 0x229da4f49467L;
            long nameKey = key ^ 0xdec453e0feeL;
            long filterKey = key ^ 0x2183261433faL;
            long checkKey = key ^ 0x775bda2e10aL;
            
            // The save-later path applies only when at least one of two boolean fields of this
            // object is true. Otherwise control falls straight to the disable path.
            if(ReflectionHelper.fieldOf(3208224600207579706L, key).getBoolean(this)
                || ReflectionHelper.fieldOf(3208124835605574130L, key).getBoolean(this)) {
                // Defaults to true, so a missing root entry always leads to saving and returning.
                boolean saveLater = true;
                
                Object source = ReflectionHelper.fieldOf(3207728712265819886L, key).get(this);
                NodeEntry root = (NodeEntry) invoke(ReflectionHelper.findMethod(3233980427025970713L, key), source,
                                                    ReflectionHelper.args(entryKey));
                if(root != null) {
                    Element2 element = (Element2) invoke(ReflectionHelper.findMethod(3238226001591450519L, key), root,
                                                          ReflectionHelper.args(elementKey));
                    ActivationRecord record = element == null
                        ? null
                        : (ActivationRecord) invoke(ReflectionHelper.findMethod(3233578330317219062L, key), element,
                                                    ReflectionHelper.noArgs());
                    
                    NodeFilter stateFilter;
                    // Filter selection mirrors isEligibleForDisable: a built filter when an
                    // activation record exists, and the static filter otherwise.
                    if(record != null) {
                        Object filterSource = ReflectionHelper.fieldOf(3207728712265819886L, key).get(this);
                        Object name = invoke(ReflectionHelper.findMethod(3240991760401003553L, key), root, ReflectionHelper.args(nameKey));
                        stateFilter = (NodeFilter) invoke(ReflectionHelper.findMethod(3213784510043453374L, key), filterSource,
                                                          ReflectionHelper.args(filterKey, name, element));
                    }
                    else {
                        stateFilter = (NodeFilter) ReflectionHelper.fieldOf(3225241684871153277L, key).get(null);
                    }
                    
                    // A passing filter clears saveLater and lets execution continue to the disable
                    // path.
                    saveLater = !(Boolean) invoke(ReflectionHelper.findMethod(3233115215860631899L, key), stateFilter,
                                                  ReflectionHelper.args(checkKey));
                }
                
                if(saveLater) {
                    Application application = ApplicationManager.getApplication();
                    // saveState is passed as a Runnable to an application method and runs later,
                    // not on this call.
                    invoke(ReflectionHelper.findMethod(3212666261530729570L, key), application,
                           ReflectionHelper.args((Runnable) this::saveState));
                    return;
                }
            }
            
            CompletableDeferred isInitialStart = StartupUtil.isInitialStart;
            // Completes the initial-start deferred with false only during startup and only if it
            // is still pending. Calling complete twice is avoided by the isCompleted check.
            if(onStartup && isInitialStart != null && !isInitialStart.isCompleted()) {
                isInitialStart.complete(false);
            }
            
            ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
            // performDisable runs on a pooled application thread, so this method returns before
            // any disabling happens.
            invoke(ReflectionHelper.findMethod(3179922193970643781L, key), appExecutorService,
                   ReflectionHelper.args((Runnable) () -> performDisable(onStartup)));
        }
        catch(Throwable ex) {
            throw sneakyThrow(ex);
        }
    }
    
    /**
     * Runs on the executor. After preparing a source, it chooses between restart with
     * notification, a fallback call, or reloading paid plugins. A finishing call runs whatever
     * path is taken.
     */
    private void performDisable(boolean onStartup) {
        try {
            // Fixed key, because the method is started from a lambda that passes only the startup
            // flag.
            long key = 127369497293619L;
            long sourceKey = key ^ 0xe3e901db5efL;
            int sourceHigh = (int) (sourceKey >>> 32);
            int sourceMiddle = (int) (sourceKey << 32 >>> 48);
            int sourceLow = (int) (sourceKey << 48 >>> 48);
            long prepareKey = key ^ 0x79e8d4b8a605L;
            long startupCheckKey = key ^ 0x2e7401b88e1L;
            long skipKey = key ^ 0x53dbf217b8d1L;
            long entryKey = key ^ 0x2ca5bcd7e734L;
            long recordsKey = key ^ 0x4206630da2c7L;
            long descriptorKey = key ^ 0x6d07121d7befL;
            int descriptorHigh = (int) (descriptorKey >>> 32);
            int descriptorMiddle = (int) (descriptorKey << 32 >>> 48);
            int descriptorLow = (int) (descriptorKey << 48 >>> 48);
            long enabledKey = key ^ 0x67a110fcc9f4L;
            long confirmKey = key ^ 0x5418744c363aL;
            long idKey = key ^ 0x57c7dd8c948dL;
            int idHigh = (int) (idKey >>> 32);
            int idMiddle = (int) (idKey << 32 >>> 48);
            int idLow = (int) (idKey << 48 >>> 48);
            long applyKey = key ^ 0x28f9c7851fcL;
            long restartKey = key ^ 0x13a63deb7ac6L;
            long scheduleKey = key ^ 0x3209f296d6f9L;
            long fallbackKey = key ^ 0x34d6e0ebbe51L;
            int fallbackHigh = (int) (fallbackKey >>> 32);
            int fallbackMiddle = (int) (fallbackKey << 32 >>> 48);
            int fallbackLow = (int) (fallbackKey << 48 >>> 48);
            long elementKey = key ^ 0x1ce0229f8a06L;
            long reloadKey = key ^ 0x5d1ba80f9dceL;
            long refreshKey = key ^ 0x299f730efcd0L;
            long finishKey = key ^ 0x50cd933b2485L;
            
            PluginController owner = (PluginController) ReflectionHelper.fieldOf(3667366304618641551L, key).get(this);
            Object source = invoke(ReflectionHelper.findMethod(3643079610781031488L, key), owner,
                                   ReflectionHelper.args(sourceHigh, (char) sourceMiddle, (short) sourceLow));
            // Preparation happens before the try, so a failure here skips the finally block's
            // finishing call.
            invoke(ReflectionHelper.findMethod(3643057882595044632L, key), source, ReflectionHelper.args(prepareKey));
            
            try {
                // During startup, a failing static check leads to a skip call on the owner and an
                // early return. The finally block still runs.
                if(onStartup && !(Boolean) invoke(ReflectionHelper.findMethod(3668811998802479377L, key), null,
                                                  ReflectionHelper.args(startupCheckKey))) {
                    Object current = ReflectionHelper.fieldOf(3667366304618641551L, key).get(this);
                    invoke(ReflectionHelper.findMethod(3652052751572357564L, key), current, ReflectionHelper.args(skipKey));
                    return;
                }
                
                owner = (PluginController) ReflectionHelper.fieldOf(3667366304618641551L, key).get(this);
                NodeEntry pluginNode = (NodeEntry) invoke(ReflectionHelper.findMethod(3639003528910465144L, key), owner,
                                                          ReflectionHelper.args(entryKey));
                
                Object current = ReflectionHelper.fieldOf(3667366304618641551L, key).get(this);
                // isRestartRequired filters the owner's activation records. The result is copied
                // into a new ArrayList so later calls on the list work on this copy.
                Collection records = (Collection) invoke(ReflectionHelper.findMethod(3652456314474990712L, key), current,
                    ReflectionHelper.args(false, recordsKey, (Predicate<ActivationRecord>) PluginDisableController::isRestartRequired));
                ArrayList list = new ArrayList<>(records);
                
                boolean shouldRestart = false;
                // contained is false when no plugin node exists. Otherwise it is the result of a
                // Boolean call on the list with that node.
                boolean contained = pluginNode != null
                    && (Boolean) invoke(ReflectionHelper.findMethod(3668853334191048328L, key), list, ReflectionHelper.args(pluginNode));
                
                boolean alreadyEnabled = false;
                // The enabled check on the node's descriptor runs only when the node exists but is
                // not contained. A contained node always leaves alreadyEnabled false.
                if(!contained && pluginNode != null) {
                    Object descriptor = invoke(ReflectionHelper.findMethod(3647129485387956517L, key), pluginNode,
                                               ReflectionHelper.args(descriptorHigh, (char) descriptorMiddle, (short) descriptorLow));
                    alreadyEnabled = (Boolean) invoke(ReflectionHelper.findMethod(3667052078090920898L, key), descriptor,
                                                      ReflectionHelper.args(enabledKey));
                }
                
                // Requires not alreadyEnabled and a static confirmation. Example: contained true
                // and confirmation true set shouldRestart, then a call on the list with the node,
                // then disabling that node's plugin id.
                if(!alreadyEnabled
                    && (Boolean) invoke(ReflectionHelper.findMethod(3667934429991128648L, key), null,
                                        ReflectionHelper.args(false, confirmKey))) {
                    shouldRestart = true;
                    if(contained) {
                        invoke(ReflectionHelper.findMethod(3669022464393335844L, key), list, ReflectionHelper.args(pluginNode));
                        Object descriptor = invoke(ReflectionHelper.findMethod(3647129485387956517L, key), pluginNode,
                                                   ReflectionHelper.args(descriptorHigh, (char) descriptorMiddle, (short) descriptorLow));
                        PluginId id = (PluginId) invoke(ReflectionHelper.findMethod(3647349359896057360L, key), descriptor,
                                                        ReflectionHelper.args(idHigh, (char) idMiddle, (short) idLow));
                        PluginManagerCore.disablePlugin(id);
                    }
                }
                
                current = ReflectionHelper.fieldOf(3667366304618641551L, key).get(this);
                // Applying the list can also force a restart: a false result from the check on the
                // applied object sets shouldRestart even if confirmation failed.
                Object applied = invoke(ReflectionHelper.findMethod(3644286582556124413L, key), current,
                                        ReflectionHelper.args(applyKey, list));
                if(!(Boolean) invoke(ReflectionHelper.findMethod(3674834236005901581L, key), applied, ReflectionHelper.noArgs())) {
                    shouldRestart = true;
                }
                
                // Restart with a contained node makes a static restart call and schedules
                // notifyUser through the owner. Restart without it makes only the fallback call.
                // Both return, so the reload below is skipped.
                if(shouldRestart && contained) {
                    invoke(ReflectionHelper.findMethod(3668076793668561252L, key), null, ReflectionHelper.args(restartKey));
                    current = ReflectionHelper.fieldOf(3667366304618641551L, key).get(this);
                    invoke(ReflectionHelper.findMethod(3642370704484374276L, key), current,
                           ReflectionHelper.args(scheduleKey, (Runnable) PluginDisableController::notifyUser));
                    return;
                }
                
                if(shouldRestart) {
                    current = ReflectionHelper.fieldOf(3667366304618641551L, key).get(this);
                    invoke(ReflectionHelper.findMethod(3674449893911248777L, key), current,
                           ReflectionHelper.args(fallbackHigh, (char) fallbackMiddle, (short) fallbackLow));
                    return;
                }
                
                // Reached only when no restart is needed. Paid plugins are reloaded only if the
                // owner's element exists and has an activation record.
                current = ReflectionHelper.fieldOf(3667366304618641551L, key).get(this);
                Object elements = ReflectionHelper.fieldOf(3672770314350889604L, key).get(current);
                Element2 newState = (Element2) invoke(ReflectionHelper.findMethod(3643767351278675446L, key), elements,
                                                      ReflectionHelper.args(elementKey));
                if(newState != null) {
                    ActivationRecord recordList = (ActivationRecord) invoke(ReflectionHelper.findMethod(3656575616932543127L, key),
                                                                            newState, ReflectionHelper.noArgs());
                    if(recordList != null) {
                        current = ReflectionHelper.fieldOf(3667366304618641551L, key).get(this);
                        invoke(ReflectionHelper.findMethod(3666904127827135113L, key), current, ReflectionHelper.args(reloadKey));
                        
                        // The reload call on the owner comes before loading paid plugins, and the
                        // static refresh comes after.
                        DynamicPaidPluginsService.getInstance().loadPaidPlugins();
                        
                        invoke(ReflectionHelper.findMethod(3666961656130191453L, key), null, ReflectionHelper.args(refreshKey));
                    }
                }
            }
            finally {
                // Always passes a field of this object to the owner's finishing call, even after
                // an early return or an exception.
                Object current = ReflectionHelper.fieldOf(3667366304618641551L, key).get(this);
                invoke(ReflectionHelper.findMethod(3673504041215055765L, key), current,
                       ReflectionHelper.args(finishKey, ReflectionHelper.fieldOf(3668925822115142582L, key).get(this)));
            }
        }
        catch(Throwable ex) {
            throw sneakyThrow(ex);
        }
    }
    
    /**
     * Passes a derived key to one static method. It is scheduled by performDisable as a Runnable
     * after a restart.
     */
    private static void notifyUser() {
        try {
            long key = 17027886284555L;
            invoke(ReflectionHelper.findMethod(-82236212367684507L, key), null, ReflectionHelper.args(key ^ 0x55346bb630e8L));
        }
        catch(Throwable ex) {
            throw sneakyThrow(ex);
        }
    }
    
    /**
     * Anything that is not a LicenseTicket, null included because instanceof is false for null,
     * counts as requiring restart. Tickets answer through their own check.
     */
    private static boolean isRestartRequired(ActivationRecord ra) {
        try {
            long key = 113284666439302L;
            long ticketKey = key ^ 0x13dbc3d0916L;
            
            if(!(ra instanceof LicenseTicket)) {
                return true;
            }
            return (Boolean) invoke(ReflectionHelper.findMethod(3968726599752120349L, key), (LicenseTicket) ra,
                                    ReflectionHelper.args(ticketKey));
        }
        catch(Throwable ex) {
            throw sneakyThrow(ex);
        }
    }
    
    /**
     * Passes a boolean field of this object and a derived key to a method on a target field.
     * scheduleRestart queues it on the application.
     */
    private void saveState() {
        try {
            long key = 47211127795156L;
            long saveKey = key ^ 0x506d5ab071a7L;
            
            Object target = ReflectionHelper.fieldOf(7782856904579196520L, key).get(this);
            invoke(ReflectionHelper.findMethod(7783924773018368510L, key), target,
                   ReflectionHelper.args(ReflectionHelper.fieldOf(7783323861024485748L, key).getBoolean(this), saveKey));
        }
        catch(Throwable ex) {
            throw sneakyThrow(ex);
        }
    }
    
    /**
     * Invoked with three true flags and 7 on the application. disableAndRestart schedules it
     * through the application.
     */
    private static void reloadPluginSettings(Application application) {
        try {
            long key = 132201644288925L;
            invoke(ReflectionHelper.findMethod(-1575694943341677982L, key), application, ReflectionHelper.args(true, true, true, 7));
        }
        catch(Throwable ex) {
            throw sneakyThrow(ex);
        }
    }
    
    /**
     * Maps index and key to a slot, decodes that slot once and caches it. The cache is keyed by
     * slot alone, so the seed and key of the first call for a slot fix the string every later call
     * for that slot returns.
     */
    private static String decodeString(int index, int seed, int key) {
        // Only the low 16 bits are kept. The result must fall in 0 to 13, or the array access
        // throws.
        int slot = (index ^ key ^ 0x2e25) & 0xffff;
        // The check and store are not synchronized, so concurrent first calls may each decode the
        // slot. The later store replaces the earlier one.
        if(decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            // The low byte of the first encoded character picks an offset from DECODE_TABLE that
            // both running keys start from.
            int offset = DECODE_TABLE[chars[0] & 0xff];
            int mixed = seed ^ key;
            // The even key takes the low byte of seed ^ key minus the offset, wrapped into 0 to
            // 255. For example, low byte 10 with offset 30 gives -20, and adding 256 makes 236.
            int evenKey = (mixed & 0xff) - offset;
            if(evenKey < 0) {
                evenKey += 256;
            }
            // The odd key uses the second byte of seed ^ key and the same offset and wrapping.
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if(oddKey < 0) {
                oddKey += 256;
            }
            for(int i = 0; i < chars.length; i++) {
                if(i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    // After each decoded character, its key is rotated right by 3 within 8 bits
                    // and mixed with that decoded character. For example, 0x01 rotates to 0x20
                    // before the XOR. This makes each output depend on all earlier characters in
                    // the same parity.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                }
                else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            // Interned so repeated lookups of the slot return one pooled instance.
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }
    
    // Calls the method and rethrows whatever the invoked method itself threw.
    private static Object invoke(Method method, Object target, Object[] arguments) throws Throwable {
        // Other reflection failures, such as IllegalAccessException, propagate as they are and are
        // not unwrapped.
        try {
            return method.invoke(target, arguments);
        }
        catch(InvocationTargetException ex) {
            throw ex.getTargetException();
        }
    }
    
    /**
     * T is inferred as RuntimeException at each call site, so checked exceptions pass without
     * being declared. The RuntimeException return type lets callers write throw sneakyThrow(ex),
     * although the method itself never returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
