/*
 * Answers ActionBuilder queries about a tree of file contexts, keeping one cache record per
 * context in a map that the constructor fills once from the manager's record collection. Most
 * queries either return a stored field or look up the record for the given context; a context
 * equal to the root, which is resolved through the manager, is answered from the owner object
 * instead of the map. resolveEntry checks a component and may attach it before it builds a
 * descriptor. cleanUp resets components and then removes one that fails its check, and
 * scheduleStart queues doStartup on the application executor. Nearly every member is reached
 * through ReflectionHelper with a fixed id and a long key, and failures leave through rethrow
 * without being wrapped.
 */
package com.intellij.ide.cache;

import com.intellij.calendar.CalendarSource;
import com.intellij.ide.cache.CacheComponent;
import com.intellij.ide.cache.ComponentContext;
import com.intellij.ide.cache.Description;
import com.intellij.ide.cache.Descriptor;
import com.intellij.ide.dialog.ActionBuilder;
import com.intellij.ide.dialog.FileSettings;
import com.intellij.ide.dialog.StorageHandle;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.platform.ide.bootstrap.StartupUtil;
import com.intellij.util.concurrency.AppExecutorUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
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
 * Each ReflectionHelper lookup below pairs a fixed id with the current long key, so the key
 * argument is passed into every lookup a method makes. Its sign also picks branches in several
 * methods, often as a test for a key greater than zero. Where a callee takes a key as an int, a
 * char and an int, the key is split into its top 32 bits, the next 16 bits and the last 16 bits.
 */
public class FileCacheService
    extends AbstractPluginService
    implements ActionBuilder
{
    @NlsSafe private final String displayName;
    private final ComponentContext file;
    /**
     * Non-null once construction succeeds: a null c makes the constructor throw through
     * createException(0) before any field is assigned.
     */
    private final @NotNull FileSettings settings;
    /**
     * Also non-null after construction. A null s throws through createException(1), and that check
     * runs only after the settings check has passed, so a call with both null reports the settings
     * argument.
     */
    private final @NotNull StorageHandle storage;
    /**
     * Detail text from the constructor's d argument, stored as passed without a null check.
     */
    private final Description description;
    /**
     * Holds the context returned by the root-resolving method of the owner object, which the
     * constructor first obtains from the manager. It is set before the record map is filled, so a
     * failure in either call stops construction before any record is copied.
     */
    private final ComponentContext rootFile;
    /**
     * Created empty by its initializer, which Java runs right after the superclass constructor
     * returns and before the rest of the constructor body. The record loop can therefore store
     * into it, but superclass code running earlier would see it as null.
     */
    private final
    Map< ComponentContext, CacheRecord > entries
        = new HashMap< ComponentContext, CacheRecord >();
    /**
     * Package-private and assigned ahead of the super call, so it already holds the manager while
     * the superclass constructor runs.
     */
    final OuterManager outerManager;
    /**
     * Filled once by the static initializer with the interned results of its XOR pass;
     * decryptString reads it by slot index.
     */
    private static final String[] encryptedStrings;
    /**
     * Lazy cache with the same 10 slots. A slot stays null until decryptString first computes that
     * index, and later calls return the cached string without decoding again.
     */
    private static final String[] decryptedStrings;

    // Decodes the encrypted string table.
    static
    {
        // Holds at most 10 results. The chunks of both blocks together must not exceed that count,
        // because count indexes this array directly.
        String[] strings = new String[ 10 ];
        int count = 0;
        String stringCore = "";
        int length = ""
                .length(  );
        // The first chunk's length comes from this starting value, 62. Every later chunk's length
        // is the character stored just before that chunk in the source string.
        char strIndex = '>';
        // Starts at -1 because the substring call pre-increments i, so the first chunk begins at
        // position 0 and each later chunk begins just past its length character.
        int i = -1;
        // Salt for the first block. The second block switches to 101, so the same mask cycle
        // produces different XOR values there.
        int salt = 59;
        // Becomes true when the second block starts, so running out of that block ends the loop
        // instead of starting a third block.
        boolean lastBlock = false;
        while ( true )
        {
            // Java evaluates ++i before i + strIndex, so with i = -1 and strIndex = 62 this takes
            // positions 0 through 61.
            String s = stringCore.substring( ++i, i + strIndex );
            char[] chars = s.toCharArray(  );
            // The do-while reads chars[0] before it tests the length, so every chunk must hold at
            // least one character.
            int chIndex = 0;
            do
            {
                // The mask cycles every 7 characters. For chIndex 9, 9 % 7 = 2 selects 12, and
                // with salt 59 the character is XORed with 59 ^ 12 = 55.
                int mask = switch ( chIndex % 7 ) {
                    case 0:
                        yield 124;
                    case 1:
                        yield 109;
                    case 2:
                        yield 12;
                    case 3:
                        yield 82;
                    case 4:
                        yield 121;
                    case 5:
                        yield 35;
                    default:
                        yield 71;
                };
                // XOR is its own inverse, so applying the same salt and mask again restores the
                // input. The chunk is rewritten in place in its char array before it is turned
                // into a String.
                chars[ chIndex ] = ( char )( chars[ chIndex ] ^ ( salt ^ mask ) );
                chIndex++;
            }
            while ( chIndex < chars.length );
            // Interning makes equal results share one instance. count advances once per chunk
            // across both blocks, so strings from the second block follow those of the first in
            // the table.
            strings[ count++ ] = new String( chars ).intern(  );
            // Moves i onto the length character of the next chunk. If that position is still
            // inside the block, its value becomes the next chunk length and the loop continues
            // with it.
            if ( ( i += strIndex ) < length )
            {
                strIndex = stringCore.charAt( i );
                continue;
            }
            // Reached when the current block is used up. After the second block the table is
            // complete and the loop ends.
            if ( lastBlock )
            {
                break;
            }
            // Switches to the second block: a new source string, a first chunk length of 26, salt
            // 101, and i reset to -1 so the next substring starts at 0.
            stringCore = "";
            length = ""
                    .length(  );
            strIndex = '\u001a';
            i = -1;
            salt = 101;
            lastBlock = true;
        }
        // The table is published only after both blocks are processed. decryptedStrings starts
        // with all slots null and the same capacity, so decryptString can cache each index
        // separately.
        encryptedStrings = strings;
        decryptedStrings = new String[ 10 ];
    }


    /**
     * The constructor checks the two required arguments and records the manager, then calls the
     * superclass with m and key and copies the remaining arguments. After that it resolves the
     * root context through the manager's owner object and copies the manager's records into the
     * record map through reflected iterator calls.
     */
    FileCacheService(
        OuterManager m,
        String n,
        @NotNull ComponentContext f,
        @NotNull FileSettings c,
        StorageHandle s,
        @NlsContexts.DetailedDescription Description d,
        long $proxyType,
        String key
    ) {
        // Each derived key is the incoming key XORed with a fixed constant, so a key of 0 gives
        // the constant itself. The three keys feed the owner call, the root call and the
        // record-key call.
        long ownerKey = $proxyType ^ 0x7AF8138057F1L;
        long rootKey = $proxyType ^ 0x73699A647234L;
        long recordKey = $proxyType ^ 0x6A4C2AEA0607L;
        // Delegate.state() is read once per call. In this constructor a non-null result makes the
        // record loop stop after a single pass instead of draining the iterator.
        int[] mth$local = Delegate.state(  );
        // The null checks run before super, so a bad settings or storage argument fails before the
        // superclass constructor runs. createException leaves only by throwing, so no assignment
        // follows a failed check.
        if ( c == null )
        {
            createException( 0 );
        }
        if ( s == null )
        {
            createException( 1 );
        }
        outerManager = m;
        // The superclass receives the same manager and the key string. Field initializers,
        // including the empty record map, run when this call returns, before the try block below.
        super(
            m,
            key
        );
        try
        {
            displayName = n;
            file = f;
            settings = c;
            storage = s;
            description = d;
            // The owner object comes from a method invoked on the manager, and the root context is
            // then requested from that owner. Both calls must succeed before any record is copied.
            Object[] ownerArgs = ReflectionHelper.args( ownerKey );
            Method ownerMethod = ReflectionHelper.method( -2484757480376133366L, $proxyType );
            Object owner;
            try
            {
                // Unwrapping InvocationTargetException lets the invoked method's own exception
                // reach the outer catch, which throws it again unchanged. Every reflective call in
                // this class is guarded the same way, so callers never see the reflection wrapper.
                owner = ownerMethod.invoke( m, ownerArgs );
            }
            catch ( InvocationTargetException e )
            {
                throw e.getTargetException(  );
            }
            Object[] rootArgs = ReflectionHelper.args( rootKey );
            Method rootMethod = ReflectionHelper.method( -2484415881972700031L, $proxyType );
            ComponentContext root;
            try
            {
                root = ( ComponentContext )rootMethod.invoke( owner, rootArgs );
            }
            catch ( InvocationTargetException e )
            {
                throw e.getTargetException(  );
            }
            // Stored before the loop, so every final field is already assigned by the time the
            // loop's return ends the constructor.
            rootFile = root;
            // The records collection is read from a field of the manager. It is walked through
            // reflected iterator, hasNext and next calls instead of a for-each loop, each with the
            // constructor's key.
            Object records = ReflectionHelper.field( -2476165364730571696L, $proxyType ).get( m );
            Object[] iteratorArgs = ReflectionHelper.emptyArgs(  );
            Method iteratorMethod = ReflectionHelper.method( -2498856081414553157L, $proxyType );
            Iterator en;
            try
            {
                en = ( Iterator )iteratorMethod.invoke( records, iteratorArgs );
            }
            catch ( InvocationTargetException e )
            {
                throw e.getTargetException(  );
            }
            // Loops while Delegate.state() is null and leaves through the return below once
            // hasNext is false. An empty collection therefore returns at the first check and
            // leaves the map empty.
            do
            {
                Object[] hasNextArgs = ReflectionHelper.emptyArgs(  );
                Method hasNextMethod = ReflectionHelper.method( -2499523048073591438L, $proxyType );
                boolean hasNext;
                try
                {
                    hasNext = ( Boolean )hasNextMethod.invoke( en, hasNextArgs );
                }
                catch ( InvocationTargetException e )
                {
                    throw e.getTargetException(  );
                }
                // The only normal way out of the constructor; there is no code after the loop that
                // needs to run.
                if ( !hasNext )
                {
                    return;
                }
                Object[] nextArgs = ReflectionHelper.emptyArgs(  );
                Method nextMethod = ReflectionHelper.method( -2499995421229044656L, $proxyType );
                Object next;
                try
                {
                    next = nextMethod.invoke( en, nextArgs );
                }
                catch ( InvocationTargetException e )
                {
                    throw e.getTargetException(  );
                }
                // Each element must be a CacheRecord. Any other type fails the cast with
                // ClassCastException, which the outer catch throws again through rethrow.
                CacheRecord cr = ( CacheRecord )next;
                // The target map is read from a field of this object on every pass. The record is
                // stored under the value its key method returns when called with the derived
                // record key.
                Object map = ReflectionHelper.field( -2444773178217657614L, $proxyType ).get( this );
                Object[] keyArgs = ReflectionHelper.args( recordKey );
                Method keyMethod = ReflectionHelper.method( -2476542747464622991L, $proxyType );
                Object recordFile;
                try
                {
                    recordFile = keyMethod.invoke( cr, keyArgs );
                }
                catch ( InvocationTargetException e )
                {
                    throw e.getTargetException(  );
                }
                // The put call receives the record's key value followed by the record itself, so
                // later lookups that pass an equal key can reach this record.
                Object[] putArgs = ReflectionHelper.args( recordFile, cr );
                Method putMethod = ReflectionHelper.method( -2496084963751230992L, $proxyType );
                try
                {
                    putMethod.invoke( map, putArgs );
                }
                catch ( InvocationTargetException e )
                {
                    throw e.getTargetException(  );
                }
            }
            while ( mth$local == null );
        }
        catch ( Throwable t )
        {
            // rethrow throws t itself, so checked exceptions from the reflective calls escape a
            // constructor that declares none.
            throw rethrow( t );
        }

    }


    /**
     * Returns the context held in a field of this object when that value is non-null; otherwise it
     * asks a method of this object for the root context using the derived root key.
     */
    @Override
    public ComponentContext resolveFile( long $proxyType ) {
        try
        {
            long rootKey = $proxyType ^ 0x44CAD70F1E4L;
            int[] mth$local = Delegate.state(  );
            ComponentContext c = ( ComponentContext )ReflectionHelper.field( 4730726948461132541L, $proxyType ).get( this );
            // When Delegate.state() is non-null, the field is returned as read, even if it is
            // null, and the fallback is skipped.
            if ( mth$local != null )
            {
                return c;
            }
            if ( c != null )
            {
                return c;
            }
            // Fallback for an unset field: the result is whatever the root method returns, which
            // is not checked for null here.
            Object[] rootArgs = ReflectionHelper.args( rootKey );
            Method rootMethod = ReflectionHelper.method( 4730755601902200952L, $proxyType );
            try
            {
                return ( ComponentContext )rootMethod.invoke( this, rootArgs );
            }
            catch ( InvocationTargetException e )
            {
                throw e.getTargetException(  );
            }
        }
        catch ( Throwable t )
        {
            throw rethrow( t );
        }

    }


    /**
     * Takes the key split into three parts and rebuilds it, then returns the settings field. A
     * null value is first reported through a static method called with kind 2.
     */
    @Override
    public @NotNull FileSettings getSettings( int high, char middle, int low ) {
        try
        {
            // Rebuilds the 64-bit key: high fills bits 32 to 63, middle bits 16 to 31 and low bits
            // 0 to 15. For example, high 0x1234, middle 0x5678 and low 0x9ABC give 0x123456789ABC.
            // The shifts also drop any sign bits that the int parts bring with them.
            long $proxyType = ( ( long )high << 32 ) | ( ( long )middle << 48 >>> 32 ) | ( ( long )low << 48 >>> 48 );
            try
            {
                // A reflective field read can raise IllegalArgumentException. The inner catch
                // hands it to checkThrowable, which returns it unchanged, so the same exception is
                // thrown again.
                FileSettings c = ( FileSettings )ReflectionHelper.field( -6805572938833868062L, $proxyType ).get( this );
                // Kind 2 is the value that createException treats as a null result. The static
                // method resolved here receives it, and if that call returns normally, the null
                // value is still returned.
                if ( c == null )
                {
                    Object[] reportArgs = ReflectionHelper.args( 2 );
                    Method reportMethod = ReflectionHelper.method( -6805847068015414580L, $proxyType );
                    try
                    {
                        reportMethod.invoke( null, reportArgs );
                    }
                    catch ( InvocationTargetException e )
                    {
                        throw e.getTargetException(  );
                    }
                }
                return c;
            }
            catch ( IllegalArgumentException e )
            {
                throw checkThrowable( e );
            }

        }
        catch ( Throwable t )
        {
            throw rethrow( t );
        }

    }


    /**
     * Returns the storage field read by id. The null report runs only for a non-negative key.
     */
    @Override
    public @NotNull StorageHandle getStorage( long $proxyType ) {
        try
        {
            try
            {
                StorageHandle c = ( StorageHandle )ReflectionHelper.field( 611461533946582460L, $proxyType ).get( this );
                // For a negative key a null field is returned without any report; otherwise kind 3
                // is passed to the static reporting method.
                if ( $proxyType >= 0L && c == null )
                {
                    Object[] reportArgs = ReflectionHelper.args( 3 );
                    Method reportMethod = ReflectionHelper.method( 612154215626119998L, $proxyType );
                    try
                    {
                        reportMethod.invoke( null, reportArgs );
                    }
                    catch ( InvocationTargetException e )
                    {
                        throw e.getTargetException(  );
                    }
                }
                return c;
            }
            catch ( IllegalArgumentException e )
            {
                // checkThrowable returns its argument, so this throws the same
                // IllegalArgumentException, which the outer catch then throws once more through
                // rethrow.
                throw checkThrowable( e );
            }

        }
        catch ( Throwable t )
        {
            throw rethrow( t );
        }

    }


    /**
     * Returns the field read by id with no null check. Unlike getSettings and getStorage, a null
     * value is passed back silently.
     */
    @Override
    public ComponentContext getDefaultFile( long $proxyType ) {
        try
        {
            return ( ComponentContext )ReflectionHelper.field( -5746248000003718635L, $proxyType ).get( this );
        }
        catch ( Throwable t )
        {
            throw rethrow( t );
        }

    }


    /**
     * Reads the map field, asks it for its keys, and returns what a static method gives back for
     * those keys. The caller receives that static method's result, not the keys object handed to
     * it.
     */
    @Override
    public Collection listEntries( long $proxyType ) {
        try
        {
            Object map = ReflectionHelper.field( 3693895455949645731L, $proxyType ).get( this );
            Object[] keysArgs = ReflectionHelper.emptyArgs(  );
            Method keysMethod = ReflectionHelper.method( 3507678075745989725L, $proxyType );
            Object keys;
            try
            {
                keys = keysMethod.invoke( map, keysArgs );
            }
            catch ( InvocationTargetException e )
            {
                throw e.getTargetException(  );
            }
            // The keys object is the only argument, and the static call is made with a null
            // target.
            Object[] copyArgs = ReflectionHelper.args( keys );
            Method copyMethod = ReflectionHelper.method( 3526949898783940297L, $proxyType );
            try
            {
                return ( Collection )copyMethod.invoke( null, copyArgs );
            }
            catch ( InvocationTargetException e )
            {
                throw e.getTargetException(  );
            }
        }
        catch ( Throwable t )
        {
            throw rethrow( t );
        }

    }


    /**
     * Builds a Descriptor for context f. The root context is delegated to a method of the owner
     * object, any other context needs a record in the map, and a context without a record yields
     * null.
     */
    @Override
    public Descriptor createDescriptor( ComponentContext f, int high, char middle, int low ) {
        try
        {
            // Same three-part reassembly as in getSettings. All six derived keys below are XORs of
            // fixed constants with the rebuilt key.
            long $proxyType = ( ( long )high << 32 ) | ( ( long )middle << 48 >>> 32 ) | ( ( long )low << 48 >>> 48 );
            long rootKey = 0x710A893BD952L ^ $proxyType;
            long ownerKey = 0x70DDECBAE0FDL ^ $proxyType;
            long componentKey = 0x23D047B3C6C9L ^ $proxyType;
            // Splits componentKey the same way the parameters were packed, so the component method
            // receives it as an int, a char and an int.
            int componentHigh = ( int )( componentKey >>> 32 );
            int componentMiddle = ( int )( componentKey << 32 >>> 48 );
            int componentLow = ( int )( componentKey << 48 >>> 48 );
            long settingsKey = 0x5685338872B8L ^ $proxyType;
            long flagKey = 0x220B0B5FFEA9L ^ $proxyType;
            long descriptorKey = 0x5F79C48E8308L ^ $proxyType;
            int descriptorHigh = ( int )( descriptorKey >>> 32 );
            int descriptorMiddle = ( int )( descriptorKey << 32 >>> 48 );
            int descriptorLow = ( int )( descriptorKey << 48 >>> 48 );
            int[] mth$local = Delegate.state(  );
            Object found;
            // When Delegate.state() is non-null, f itself is treated as the record, which skips
            // both the root comparison and the map lookup.
            if ( mth$local != null )
            {
                found = f;
            }
            else
            {
                Object[] rootArgs = ReflectionHelper.args( rootKey );
                Method rootMethod = ReflectionHelper.method( 7570956014373748942L, $proxyType );
                ComponentContext root;
                try
                {
                    root = ( ComponentContext )rootMethod.invoke( this, rootArgs );
                }
                catch ( InvocationTargetException e )
                {
                    throw e.getTargetException(  );
                }
                // equals is called on the argument, so a null context throws NullPointerException
                // here, and rethrow passes it on.
                if ( f.equals( root ) )
                {
                    // The root context has no map record; its descriptor comes entirely from a
                    // method of the object in the owner field.
                    Object owner = ReflectionHelper.field( 7574675590315701039L, $proxyType ).get( this );
                    Object[] ownerArgs = ReflectionHelper.args( ownerKey );
                    Method ownerMethod = ReflectionHelper.method( 7676478033252134406L, $proxyType );
                    try
                    {
                        return ( Descriptor )ownerMethod.invoke( owner, ownerArgs );
                    }
                    catch ( InvocationTargetException e )
                    {
                        throw e.getTargetException(  );
                    }
                }
                Object records = ReflectionHelper.field( 7574598940236299774L, $proxyType ).get( this );
                Object[] lookupArgs = ReflectionHelper.args( f );
                Method lookupMethod = ReflectionHelper.method( 7709868878665089908L, $proxyType );
                try
                {
                    found = lookupMethod.invoke( records, lookupArgs );
                }
                catch ( InvocationTargetException e )
                {
                    throw e.getTargetException(  );
                }
            }
            // A missing record stays null through the cast and leads to the null return below; a
            // found value must be a CacheRecord.
            CacheRecord r = ( CacheRecord )found;
            if ( r != null )
            {
                // Only the middle 16 bits of descriptorKey travel as a char. The high and low
                // parts become the first and sixth constructor arguments.
                char descriptorChar = ( char )descriptorMiddle;
                Object[] componentArgs = ReflectionHelper.args( componentHigh, ( char )componentMiddle, componentLow );
                Method componentMethod = ReflectionHelper.method( 7676635343345824338L, $proxyType );
                CacheComponent component;
                try
                {
                    component = ( CacheComponent )componentMethod.invoke( r, componentArgs );
                }
                catch ( InvocationTargetException e )
                {
                    throw e.getTargetException(  );
                }
                Object[] settingsArgs = ReflectionHelper.args( settingsKey );
                Method settingsMethod = ReflectionHelper.method( 7676110737750085846L, $proxyType );
                Object recordSettings;
                try
                {
                    recordSettings = settingsMethod.invoke( r, settingsArgs );
                }
                catch ( InvocationTargetException e )
                {
                    throw e.getTargetException(  );
                }
                Object[] flagArgs = ReflectionHelper.args( flagKey );
                Method flagMethod = ReflectionHelper.method( 7681189395209306393L, $proxyType );
                boolean flag;
                try
                {
                    flag = ( Boolean )flagMethod.invoke( recordSettings, flagArgs );
                }
                catch ( InvocationTargetException e )
                {
                    throw e.getTargetException(  );
                }
                // The descriptor receives f, the record's component and the flag read from the
                // record's settings object; the fifth argument is the constant true.
                return new Descriptor(
                           descriptorHigh,
                           descriptorChar,
                           f,
                           component,
                           true,
                           descriptorLow,
                           flag
                       );
            }
            return null;
        }
        catch ( Throwable t )
        {
            throw rethrow( t );
        }

    }


    /**
     * Looks up the record for f. For a positive key it returns false when there is no record, and
     * otherwise the Boolean result of a method called on the record.
     */
    @Override
    public boolean hasEntry( long $proxyType, ComponentContext f ) {
        try
        {
            long entryKey = 0x708FA5AFFAE1L ^ $proxyType;
            int entryHigh = ( int )( entryKey >>> 32 );
            int entryMiddle = ( int )( entryKey << 32 >>> 48 );
            int entryLow = ( int )( entryKey << 48 >>> 48 );
            int[] mth$local = Delegate.state(  );
            Object records = ReflectionHelper.field( 4143429199513185632L, $proxyType ).get( this );
            Object[] lookupArgs = ReflectionHelper.args( f );
            Method lookupMethod = ReflectionHelper.method( 4206643081766720490L, $proxyType );
            Object found;
            try
            {
                found = lookupMethod.invoke( records, lookupArgs );
            }
            catch ( InvocationTargetException e )
            {
                throw e.getTargetException(  );
            }
            CacheRecord r = ( CacheRecord )found;
            Object result = r;
            // Only a positive key runs the null check and the record method. With Delegate.state()
            // null and no record, the answer is false without touching the record.
            if ( $proxyType > 0L )
            {
                if ( mth$local == null && r == null )
                {
                    return false;
                }
                // The entry method takes the split entry key, and its result must be a Boolean for
                // the final cast.
                Object[] entryArgs = ReflectionHelper.args( entryHigh, ( char )entryMiddle, entryLow );
                Method entryMethod = ReflectionHelper.method( 4182463854444194773L, $proxyType );
                try
                {
                    result = entryMethod.invoke( r, entryArgs );
                }
                catch ( InvocationTargetException e )
                {
                    throw e.getTargetException(  );
                }
            }
            return ( Boolean )result;
        }
        catch ( Throwable t )
        {
            throw rethrow( t );
        }

    }


    /**
     * Finds the item registry for f, from the owner for the root context or from the map
     * otherwise. For a non-negative key it returns that registry's children, or the list from a
     * static method when there is no registry.
     */
    @Override
    public @NotNull Collection getChildren( ComponentContext f, long $proxyType ) {
        try
        {
            long rootKey = 0x20CDB807FECL ^ $proxyType;
            long childrenKey = 0x41ED90D0AA01L ^ $proxyType;
            int[] mth$local = Delegate.state(  );
            Object found;
            if ( mth$local != null )
            {
                found = f;
            }
            else
            {
                Object[] rootArgs = ReflectionHelper.args( rootKey );
                Method rootMethod = ReflectionHelper.method( -3481560242991307152L, $proxyType );
                ComponentContext root;
                try
                {
                    root = ( ComponentContext )rootMethod.invoke( this, rootArgs );
                }
                catch ( InvocationTargetException e )
                {
                    throw e.getTargetException(  );
                }
                // For the root, the registry is a field of the owner object rather than a map
                // entry.
                if ( f.equals( root ) )
                {
                    Object owner = ReflectionHelper.field( -3485552639390952047L, $proxyType ).get( this );
                    found = ReflectionHelper.field( -3739041942866101812L, $proxyType ).get( owner );
                }
                else
                {
                    Object records = ReflectionHelper.field( -3485765646091936960L, $proxyType ).get( this );
                    Object[] lookupArgs = ReflectionHelper.args( f );
                    Method lookupMethod = ReflectionHelper.method( -3728831078893902390L, $proxyType );
                    try
                    {
                        found = lookupMethod.invoke( records, lookupArgs );
                    }
                    catch ( InvocationTargetException e )
                    {
                        throw e.getTargetException(  );
                    }
                }
            }
            ItemRegistry registry = ( ItemRegistry )found;
            Collection children;
            Object result = registry;
            // With no registry, a non-negative key and a null Delegate.state(), the result is the
            // list returned by a static no-argument method, so no call is made on a null registry.
            if ( $proxyType >= 0L && mth$local == null && registry == null )
            {
                Object[] emptyArgs = ReflectionHelper.emptyArgs(  );
                Method emptyMethod = ReflectionHelper.method( -3732328685606320457L, $proxyType );
                try
                {
                    children = ( List )emptyMethod.invoke( null, emptyArgs );
                }
                catch ( InvocationTargetException e )
                {
                    throw e.getTargetException(  );
                }
            }
            else
            {
                if ( $proxyType >= 0L )
                {
                    Object[] childrenArgs = ReflectionHelper.args( childrenKey );
                    Method childrenMethod = ReflectionHelper.method( -3745002687221387467L, $proxyType );
                    try
                    {
                        result = childrenMethod.invoke( registry, childrenArgs );
                    }
                    catch ( InvocationTargetException e )
                    {
                        throw e.getTargetException(  );
                    }
                }
                children = ( Collection )result;
            }
            // Kind 4 reports a null collection for a positive key. If the reporting call returns
            // normally, the null value is still returned despite the @NotNull return type.
            if ( $proxyType > 0L && children == null )
            {
                Object[] reportArgs = ReflectionHelper.args( 4 );
                Method reportMethod = ReflectionHelper.method( -3481347789470704401L, $proxyType );
                try
                {
                    reportMethod.invoke( null, reportArgs );
                }
                catch ( InvocationTargetException e )
                {
                    throw e.getTargetException(  );
                }
            }
            return children;
        }
        catch ( Throwable t )
        {
            throw rethrow( t );
        }

    }


    /**
     * Checks whether component a may be attached to the registry of context f and attaches it when
     * its checker reports valid. Every call that does not throw ends by returning the descriptor
     * that a method of this object builds for f.
     */
    @Override
    public Descriptor resolveEntry( long $proxyType, ComponentContext f, CacheComponent a ) {
        try
        {
            // Thirteen keys are derived from the caller's key. The five that are passed as an int,
            // a char and an int are split into the top 32 bits, the next 16 bits and the last 16
            // bits.
            long rootKey = 0x747DA62460EL ^ $proxyType;
            long accessKey = 0x441B1ED3FB34L ^ $proxyType;
            int accessHigh = ( int )( accessKey >>> 32 );
            int accessMiddle = ( int )( accessKey << 32 >>> 48 );
            int accessLow = ( int )( accessKey << 48 >>> 48 );
            long fileKey = 0x355A8A3102ECL ^ $proxyType;
            long buildKey = 0xE50FBBFF75DL ^ $proxyType;
            int buildHigh = ( int )( buildKey >>> 32 );
            int buildMiddle = ( int )( buildKey << 32 >>> 48 );
            int buildLow = ( int )( buildKey << 48 >>> 48 );
            long saveKey = 0x16EEA0CA2D78L ^ $proxyType;
            long recordCheckKey = 0x509CF0E3217AL ^ $proxyType;
            long registryKey = 0x1DE8879CF81EL ^ $proxyType;
            long checkKey = 0x76761A3F4B2AL ^ $proxyType;
            long validKey = 0x16F89B462A1AL ^ $proxyType;
            long logKey = 0x7E17402BC967L ^ $proxyType;
            int logHigh = ( int )( logKey >>> 32 );
            int logMiddle = ( int )( logKey << 32 >>> 48 );
            int logLow = ( int )( logKey << 48 >>> 48 );
            long attachKey = 0x1AB4EE9A677CL ^ $proxyType;
            int attachHigh = ( int )( attachKey >>> 32 );
            int attachMiddle = ( int )( attachKey << 32 >>> 48 );
            int attachLow = ( int )( attachKey << 48 >>> 48 );
            long refreshKey = 0x2C0C73D9611DL ^ $proxyType;
            long resultKey = 0x764D53599F5CL ^ $proxyType;
            int resultHigh = ( int )( resultKey >>> 32 );
            int resultMiddle = ( int )( resultKey << 32 >>> 48 );
            int resultLow = ( int )( resultKey << 48 >>> 48 );
            int[] mth$local = Delegate.state(  );
            Object[] rootArgs = ReflectionHelper.args( rootKey );
            Method rootMethod = ReflectionHelper.method( -698895578078945390L, $proxyType );
            ComponentContext root;
            try
            {
                root = ( ComponentContext )rootMethod.invoke( this, rootArgs );
            }
            catch ( InvocationTargetException e )
            {
                throw e.getTargetException(  );
            }
            // isRoot is kept because it decides where the registry comes from. It also decides
            // whether the known-file check runs and whether an attach is logged.
            boolean isRoot = f.equals( root );
            ItemRegistry registry;
            if ( isRoot )
            {
                // The root's registry is a field of the owner. Any other context uses its map
                // record cast to ItemRegistry, so a stored record that is not one fails with
                // ClassCastException.
                Object owner = ReflectionHelper.field( -701768671666672525L, $proxyType ).get( this );
                registry = ( ItemRegistry )ReflectionHelper.field( -721063699232604114L, $proxyType ).get( owner );
            }
            else
            {
                Object records = ReflectionHelper.field( -701972375443594590L, $proxyType ).get( this );
                Object[] lookupArgs = ReflectionHelper.args( f );
                Method lookupMethod = ReflectionHelper.method( -746890926584652760L, $proxyType );
                Object found;
                try
                {
                    found = lookupMethod.invoke( records, lookupArgs );
                }
                catch ( InvocationTargetException e )
                {
                    throw e.getTargetException(  );
                }
                registry = ( ItemRegistry )found;
            }
            // Every break out of this block skips the remaining checks and goes straight to
            // building the result, so a refused component still gets a descriptor built for f.
            lookup:
            {
                // A positive key with no registry has nothing to attach to and jumps to the
                // result.
                if ( $proxyType > 0L && registry == null )
                {
                    break lookup;
                }
                // ManagedComponent instances take their own path below. When the key is positive
                // and Delegate.state() is null, they never reach the checker.
                boolean direct = a instanceof ManagedComponent;
                if ( $proxyType > 0L && mth$local == null )
                {
                    if ( direct )
                    {
                        // First gate: a Boolean method on the owner, called with the split access
                        // key. A false answer skips everything else.
                        Object accessOwner = ReflectionHelper.field( -701768671666672525L, $proxyType ).get( this );
                        Object[] accessArgs = ReflectionHelper.args( accessHigh, ( char )accessMiddle, accessLow );
                        Method accessMethod = ReflectionHelper.method( -720673251838714026L, $proxyType );
                        boolean allowed;
                        try
                        {
                            allowed = ( Boolean )accessMethod.invoke( accessOwner, accessArgs );
                        }
                        catch ( InvocationTargetException e )
                        {
                            throw e.getTargetException(  );
                        }
                        if ( !allowed )
                        {
                            break lookup;
                        }
                        // Only non-root contexts are checked against the owner: the id obtained
                        // from f must be accepted by the owner's Boolean method.
                        if ( !isRoot )
                        {
                            Object fileOwner = ReflectionHelper.field( -701768671666672525L, $proxyType ).get( this );
                            Object[] fileArgs = ReflectionHelper.args( fileKey );
                            Method fileMethod = ReflectionHelper.method( -722550750093756575L, $proxyType );
                            Object fileId;
                            try
                            {
                                fileId = fileMethod.invoke( f, fileArgs );
                            }
                            catch ( InvocationTargetException e )
                            {
                                throw e.getTargetException(  );
                            }
                            Object[] knownArgs = ReflectionHelper.args( fileId );
                            Method knownMethod = ReflectionHelper.method( -722283138915775194L, $proxyType );
                            boolean known;
                            try
                            {
                                known = ( Boolean )knownMethod.invoke( fileOwner, knownArgs );
                            }
                            catch ( InvocationTargetException e )
                            {
                                throw e.getTargetException(  );
                            }
                            if ( !known )
                            {
                                break lookup;
                            }
                        }
                        Object buildOwner = ReflectionHelper.field( -701768671666672525L, $proxyType ).get( this );
                        // Passes the registry, the split build key and a Date made from the
                        // application's build time in epoch milliseconds. A false answer leaves
                        // the component unattached.
                        Object[] buildArgs = ReflectionHelper.args(
                                                 registry,
                                                 buildHigh,
                                                 ( char )buildMiddle,
                                                 buildLow,
                                                 new Date( ApplicationInfoImpl.getShadowInstance(  )
                                                           .getBuildTime(  ).toInstant(  ).toEpochMilli(  ) )
                                             );
                        Method buildMethod = ReflectionHelper.method( -729487839685741057L, $proxyType );
                        boolean current;
                        try
                        {
                            current = ( Boolean )buildMethod.invoke( buildOwner, buildArgs );
                        }
                        catch ( InvocationTargetException e )
                        {
                            throw e.getTargetException(  );
                        }
                        if ( !current )
                        {
                            break lookup;
                        }
                        // Once all three gates pass, a managed component is not attached in this
                        // method; only the owner's save method runs before the result is built.
                        Object saveOwner = ReflectionHelper.field( -701768671666672525L, $proxyType ).get( this );
                        Object[] saveArgs = ReflectionHelper.args( saveKey );
                        Method saveMethod = ReflectionHelper.method( -737362141052323563L, $proxyType );
                        try
                        {
                            saveMethod.invoke( saveOwner, saveArgs );
                        }
                        catch ( InvocationTargetException e )
                        {
                            throw e.getTargetException(  );
                        }
                        break lookup;
                    }
                    // For other components the checker path depends on the registry instead: a
                    // registry that is a CacheRecord uses the record-based check.
                    direct = registry instanceof CacheRecord;
                }
                // b is the checker whose valid method decides the attach. It comes from one of two
                // owner methods.
                Checker b;
                if ( direct )
                {
                    Object checkOwner = ReflectionHelper.field( -701768671666672525L, $proxyType ).get( this );
                    // The record path passes the registry as a CacheRecord, the record check key,
                    // the component and a null fourth argument.
                    Object[] recordArgs = ReflectionHelper.args( ( CacheRecord )registry, recordCheckKey, a, null );
                    Method recordMethod = ReflectionHelper.method( -736917655743959226L, $proxyType );
                    try
                    {
                        b = ( Checker )recordMethod.invoke( checkOwner, recordArgs );
                    }
                    catch ( InvocationTargetException e )
                    {
                        throw e.getTargetException(  );
                    }
                }
                else
                {
                    Object checkOwner = ReflectionHelper.field( -701768671666672525L, $proxyType ).get( this );
                    // Other registries first give an id through their own method. The owner then
                    // builds the checker from that id, the component and checkKey.
                    Object[] registryArgs = ReflectionHelper.args( registryKey );
                    Method registryMethod = ReflectionHelper.method( -733330499338425741L, $proxyType );
                    Object registryId;
                    try
                    {
                        registryId = registryMethod.invoke( registry, registryArgs );
                    }
                    catch ( InvocationTargetException e )
                    {
                        throw e.getTargetException(  );
                    }
                    Object[] checkArgs = ReflectionHelper.args( registryId, a, checkKey );
                    Method checkMethod = ReflectionHelper.method( -727990846520066267L, $proxyType );
                    try
                    {
                        b = ( Checker )checkMethod.invoke( checkOwner, checkArgs );
                    }
                    catch ( InvocationTargetException e )
                    {
                        throw e.getTargetException(  );
                    }
                }
                Object[] validArgs = ReflectionHelper.args( validKey );
                Method validMethod = ReflectionHelper.method( -720968859954427122L, $proxyType );
                boolean valid;
                try
                {
                    valid = ( Boolean )validMethod.invoke( b, validArgs );
                }
                catch ( InvocationTargetException e )
                {
                    throw e.getTargetException(  );
                }
                // Only a valid checker reaches the source, log, attach, refresh and save steps; an
                // invalid one falls through to the result.
                if ( valid )
                {
                    Object[] sourceArgs = ReflectionHelper.emptyArgs(  );
                    Method sourceMethod = ReflectionHelper.method( -722762589996801534L, $proxyType );
                    CalendarSource nc;
                    try
                    {
                        // The component's CalendarSource is read before the key test, so the log
                        // step below can check it for null.
                        nc = ( CalendarSource )sourceMethod.invoke( a, sourceArgs );
                    }
                    catch ( InvocationTargetException e )
                    {
                        throw e.getTargetException(  );
                    }
                    // A key of zero or less stops here, after the source call but before any
                    // attach or save.
                    if ( $proxyType <= 0L )
                    {
                        break lookup;
                    }
                    if ( mth$local == null )
                    {
                        // Logging happens only for the root context, when b is the very object
                        // held in a static field (a reference comparison, not equals), and when
                        // the source is non-null.
                        if ( isRoot
                             && b == ( Checker )ReflectionHelper.field( -725127862878365643L, $proxyType ).get( null )
                             && nc != null )
                        {
                            Object logOwner = ReflectionHelper.field( -701768671666672525L, $proxyType ).get( this );
                            Object log = ReflectionHelper.field( -723237650586981633L, $proxyType ).get( logOwner );
                            Object[] fileArgs = ReflectionHelper.args( fileKey );
                            Method fileMethod = ReflectionHelper.method( -722550750093756575L, $proxyType );
                            Object fileId;
                            try
                            {
                                fileId = fileMethod.invoke( f, fileArgs );
                            }
                            catch ( InvocationTargetException e )
                            {
                                throw e.getTargetException(  );
                            }
                            // The log entry carries the split log key, the file id from f, the
                            // source and the current time from new Date().
                            Object[] logArgs = ReflectionHelper.args( logHigh, ( char )logMiddle, logLow, fileId, nc, new Date(  ) );
                            Method logMethod = ReflectionHelper.method( -725775719554940057L, $proxyType );
                            try
                            {
                                logMethod.invoke( log, logArgs );
                            }
                            catch ( InvocationTargetException e )
                            {
                                throw e.getTargetException(  );
                            }
                        }
                        // Attaches a to the registry with the split attach key and a true flag.
                        // The owner's refresh method then runs with refreshKey, true and null.
                        Object[] attachArgs = ReflectionHelper.args( attachHigh, ( char )attachMiddle, a, attachLow, true );
                        Method attachMethod = ReflectionHelper.method( -728332789554140290L, $proxyType );
                        try
                        {
                            attachMethod.invoke( registry, attachArgs );
                        }
                        catch ( InvocationTargetException e )
                        {
                            throw e.getTargetException(  );
                        }
                        Object refreshOwner = ReflectionHelper.field( -701768671666672525L, $proxyType ).get( this );
                        Object[] refreshArgs = ReflectionHelper.args( refreshKey, true, null );
                        Method refreshMethod = ReflectionHelper.method( -723316229477339777L, $proxyType );
                        try
                        {
                            refreshMethod.invoke( refreshOwner, refreshArgs );
                        }
                        catch ( InvocationTargetException e )
                        {
                            throw e.getTargetException(  );
                        }
                    }
                    // The save runs for every valid checker once the key is positive, including
                    // when a non-null Delegate.state() skipped the attach block.
                    Object saveOwner = ReflectionHelper.field( -701768671666672525L, $proxyType ).get( this );
                    Object[] saveArgs = ReflectionHelper.args( saveKey );
                    Method saveMethod = ReflectionHelper.method( -737362141052323563L, $proxyType );
                    try
                    {
                        saveMethod.invoke( saveOwner, saveArgs );
                    }
                    catch ( InvocationTargetException e )
                    {
                        throw e.getTargetException(  );
                    }
                }
            }
            // The answer is built through a method of this object with f and the split result key,
            // so the caller gets that method's descriptor whether or not the component was
            // attached.
            Object[] resultArgs = ReflectionHelper.args( f, resultHigh, ( char )resultMiddle, resultLow );
            Method resultMethod = ReflectionHelper.method( -698695554488671173L, $proxyType );
            try
            {
                return ( Descriptor )resultMethod.invoke( this, resultArgs );
            }
            catch ( InvocationTargetException e )
            {
                throw e.getTargetException(  );
            }
        }
        catch ( Throwable t )
        {
            throw rethrow( t );
        }

    }


    /**
     * Returns a display name for f. The root uses a string field of this object, other contexts
     * ask their record's info object, and a null result falls back to a method called on f.
     */
    @Override
    public String getDisplayName( ComponentContext f ) {
        try
        {
            // The key is fixed here rather than passed in, so every lookup in this method uses the
            // same value. The four derived keys are XORs with it.
            long $proxyType = 84882824915282L;
            long rootKey = $proxyType ^ 0x298245C4DB29L;
            long infoKey = $proxyType ^ 0xE0DFF7770C3L;
            long nameKey = $proxyType ^ 0x42697E77B54FL;
            long fallbackKey = $proxyType ^ 0x5B3A53A82C66L;
            int[] mth$local = Delegate.state(  );
            String name = null;
            resolve:
            {
                Object found;
                if ( mth$local != null )
                {
                    found = f;
                }
                else
                {
                    Object[] rootArgs = ReflectionHelper.args( rootKey );
                    Method rootMethod = ReflectionHelper.method( 7740043891489227445L, $proxyType );
                    ComponentContext root;
                    try
                    {
                        root = ( ComponentContext )rootMethod.invoke( this, rootArgs );
                    }
                    catch ( InvocationTargetException e )
                    {
                        throw e.getTargetException(  );
                    }
                    // For the root the name comes straight from a field of this object. If that
                    // field is null, the fallback below still runs.
                    if ( f.equals( root ) )
                    {
                        name = ( String )ReflectionHelper.field( 7740364971644932289L, $proxyType ).get( this );
                        break resolve;
                    }
                    Object records = ReflectionHelper.field( 7738654285791674245L, $proxyType ).get( this );
                    Object[] lookupArgs = ReflectionHelper.args( f );
                    Method lookupMethod = ReflectionHelper.method( 7531615537295720719L, $proxyType );
                    try
                    {
                        found = lookupMethod.invoke( records, lookupArgs );
                    }
                    catch ( InvocationTargetException e )
                    {
                        throw e.getTargetException(  );
                    }
                }
                CacheRecord r = ( CacheRecord )found;
                // No record means no name: name stays null and the fallback decides the result.
                if ( mth$local == null && r == null )
                {
                    break resolve;
                }
                // Two-step read: an info object from the record, then a String from that object.
                Object[] infoArgs = ReflectionHelper.args( infoKey );
                Method infoMethod = ReflectionHelper.method( 7565025391226180269L, $proxyType );
                Object info;
                try
                {
                    info = infoMethod.invoke( r, infoArgs );
                }
                catch ( InvocationTargetException e )
                {
                    throw e.getTargetException(  );
                }
                Object[] nameArgs = ReflectionHelper.args( nameKey );
                Method nameMethod = ReflectionHelper.method( 7558891725447524384L, $proxyType );
                try
                {
                    name = ( String )nameMethod.invoke( info, nameArgs );
                }
                catch ( InvocationTargetException e )
                {
                    throw e.getTargetException(  );
                }
            }
            // With a non-null Delegate.state() the name is returned as it is, null included, and
            // the fallback is skipped.
            if ( mth$local != null )
            {
                return name;
            }
            if ( name != null )
            {
                return name;
            }
            // The fallback asks a method of f for the string, so a context with neither a record
            // name nor a root name still gets an answer from f.
            Object[] fallbackArgs = ReflectionHelper.args( fallbackKey );
            Method fallbackMethod = ReflectionHelper.method( 7554738385187556045L, $proxyType );
            try
            {
                return ( String )fallbackMethod.invoke( f, fallbackArgs );
            }
            catch ( InvocationTargetException e )
            {
                throw e.getTargetException(  );
            }
        }
        catch ( Throwable t )
        {
            throw rethrow( t );
        }

    }


    /**
     * Runs two passes over the components listed for f. The first resets each one and ignores
     * reset failures. The second prepares each one in turn and, for a positive key, removes the
     * first one whose source is non-null and fails its check, then stops. The lock field's release
     * method runs when the scan block ends normally or by an exception.
     */
    @Override
    public void cleanUp( ComponentContext f, long $proxyType ) {
        try
        {
            // Six keys are derived here; only resetKey is split, because the reset method takes an
            // int, a char and an int.
            long listKey = 0x39E3FD2497C7L ^ $proxyType;
            long resetKey = 0x7046C0F7AC94L ^ $proxyType;
            int resetHigh = ( int )( resetKey >>> 32 );
            int resetMiddle = ( int )( resetKey << 32 >>> 48 );
            int resetLow = ( int )( resetKey << 48 >>> 48 );
            long prepareKey = 0x26AAE7C14925L ^ $proxyType;
            long checkKey = 0xCB1CE4DC30AL ^ $proxyType;
            long removeKey = 0x3CA8FCC6AE25L ^ $proxyType;
            long releaseKey = 0x2A465C0C835DL ^ $proxyType;
            int[] mth$local = Delegate.state(  );
            scan:
            {
                try
                {
                    // The component list comes from a method of this object called with f and
                    // listKey, and both passes walk that same collection.
                    Object[] listArgs = ReflectionHelper.args( f, listKey );
                    Method listMethod = ReflectionHelper.method( 6370246906873801734L, $proxyType );
                    Collection components;
                    try
                    {
                        components = ( Collection )listMethod.invoke( this, listArgs );
                    }
                    catch ( InvocationTargetException e )
                    {
                        throw e.getTargetException(  );
                    }
                    Object[] iteratorArgs = ReflectionHelper.emptyArgs(  );
                    Method iteratorMethod = ReflectionHelper.method( 6616475900245227578L, $proxyType );
                    Object iterator;
                    try
                    {
                        iterator = ( Iterator )iteratorMethod.invoke( components, iteratorArgs );
                    }
                    catch ( InvocationTargetException e )
                    {
                        throw e.getTargetException(  );
                    }
                    // First pass: each turn takes the next component and resets it. When the
                    // iterator runs out, phase 1 switches to the second pass.
                    while ( true )
                    {
                        Object[] hasNextArgs = ReflectionHelper.emptyArgs(  );
                        Method hasNextMethod = ReflectionHelper.method( 6573753281267991303L, $proxyType );
                        boolean hasNext;
                        try
                        {
                            hasNext = ( Boolean )hasNextMethod.invoke( iterator, hasNextArgs );
                        }
                        catch ( InvocationTargetException e )
                        {
                            throw e.getTargetException(  );
                        }
                        // phase 0 means a component is in hand for reset; phase 1 means the first
                        // pass is over.
                        Object element = null;
                        int phase;
                        if ( hasNext )
                        {
                            Object[] nextArgs = ReflectionHelper.emptyArgs(  );
                            Method nextMethod = ReflectionHelper.method( 6573984045266348581L, $proxyType );
                            try
                            {
                                element = nextMethod.invoke( iterator, nextArgs );
                            }
                            catch ( InvocationTargetException e )
                            {
                                throw e.getTargetException(  );
                            }
                            phase = 0;
                        }
                        else
                        {
                            phase = 1;
                        }
                        // For a positive key with Delegate.state() null, this inner loop runs once
                        // per reset in the first pass and once for the whole second pass.
                        while ( true )
                        {
                            Object pending = null;
                            int step;
                            prepare:
                            {
                                if ( phase == 0 )
                                {
                                    CacheComponent component = ( CacheComponent )element;
                                    reset:
                                    {
                                        try
                                        {
                                            Object[] resetArgs = ReflectionHelper.args( resetHigh, ( char )resetMiddle, resetLow );
                                            Method resetMethod = ReflectionHelper.method( 6594873839460492585L, $proxyType );
                                            try
                                            {
                                                resetMethod.invoke( component, resetArgs );
                                            }
                                            catch ( InvocationTargetException e )
                                            {
                                                throw e.getTargetException(  );
                                            }
                                        }
                                        catch ( Throwable e )
                                        {
                                            // failures here are ignored
                                            break reset;
                                        }
                                        // pending takes Delegate.state() here. For a positive key
                                        // with a null value neither jump is taken, and control
                                        // reaches the checks after the reset block.
                                        pending = mth$local;
                                        if ( $proxyType < 0L )
                                        {
                                            step = 1;
                                            break prepare;
                                        }
                                        if ( pending != null )
                                        {
                                            step = 0;
                                            break prepare;
                                        }
                                    }
                                    // With a null Delegate.state(), the unlabeled break ends the
                                    // inner loop, so the outer loop fetches the next component.
                                    if ( mth$local != null )
                                    {
                                        phase = 1;
                                        continue;
                                    }
                                    break;
                                }
                                // The second pass starts from a fresh iterator over the same
                                // collection, so components reset in the first pass are visited
                                // again from the start.
                                Object[] restartArgs = ReflectionHelper.emptyArgs(  );
                                Method restartMethod = ReflectionHelper.method( 6616475900245227578L, $proxyType );
                                try
                                {
                                    element = ( Iterator )restartMethod.invoke( components, restartArgs );
                                }
                                catch ( InvocationTargetException e )
                                {
                                    throw e.getTargetException(  );
                                }
                                if ( $proxyType < 0L )
                                {
                                    phase = 0;
                                    continue;
                                }
                                // step 0 makes the loop below ask hasNext before it reads any
                                // element.
                                iterator = element;
                                step = 0;
                            }
                            // Alternates two states: step 0 stores hasNext in pending, and step 1
                            // takes the next element when pending is true or ends the pass when it
                            // is false.
                            while ( true )
                            {
                                if ( step != 0 )
                                {
                                    if ( ( Boolean )pending )
                                    {
                                        Object[] nextArgs = ReflectionHelper.emptyArgs(  );
                                        Method nextMethod = ReflectionHelper.method( 6573984045266348581L, $proxyType );
                                        Object next;
                                        try
                                        {
                                            next = nextMethod.invoke( iterator, nextArgs );
                                        }
                                        catch ( InvocationTargetException e )
                                        {
                                            throw e.getTargetException(  );
                                        }
                                        // Each visited component is prepared before its source is
                                        // read, whether or not it is removed afterwards.
                                        CacheComponent component = ( CacheComponent )next;
                                        Object[] prepareArgs = ReflectionHelper.args( prepareKey );
                                        Method prepareMethod = ReflectionHelper.method( 6611556338331025069L, $proxyType );
                                        try
                                        {
                                            prepareMethod.invoke( component, prepareArgs );
                                        }
                                        catch ( InvocationTargetException e )
                                        {
                                            throw e.getTargetException(  );
                                        }
                                        Object[] sourceArgs = ReflectionHelper.emptyArgs(  );
                                        Method sourceMethod = ReflectionHelper.method( 6619455720495123495L, $proxyType );
                                        CalendarSource c;
                                        try
                                        {
                                            c = ( CalendarSource )sourceMethod.invoke( component, sourceArgs );
                                        }
                                        catch ( InvocationTargetException e )
                                        {
                                            throw e.getTargetException(  );
                                        }
                                        if ( mth$local != null )
                                        {
                                            return;
                                        }
                                        Object result = c;
                                        if ( $proxyType >= 0L )
                                        {
                                            // A component without a source is kept, and the walk
                                            // moves to the next element.
                                            if ( c == null )
                                            {
                                                step = 0;
                                                continue;
                                            }
                                            Object[] checkArgs = ReflectionHelper.args( checkKey );
                                            Method checkMethod = ReflectionHelper.method( 6620359491995452091L, $proxyType );
                                            try
                                            {
                                                result = checkMethod.invoke( c, checkArgs );
                                            }
                                            catch ( InvocationTargetException e )
                                            {
                                                throw e.getTargetException(  );
                                            }
                                        }
                                        // A false check removes this component through a method of
                                        // this object called with removeKey, f and the component.
                                        // For a positive key the walk then stops, so at most one
                                        // component is removed per call.
                                        if ( !( Boolean )result )
                                        {
                                            Object[] removeArgs = ReflectionHelper.args( removeKey, f, component );
                                            Method removeMethod = ReflectionHelper.method( 6370439455015552669L, $proxyType );
                                            try
                                            {
                                                removeMethod.invoke( this, removeArgs );
                                            }
                                            catch ( InvocationTargetException e )
                                            {
                                                throw e.getTargetException(  );
                                            }
                                            if ( $proxyType > 0L )
                                            {
                                                break;
                                            }
                                            return;
                                        }
                                        step = 0;
                                        continue;
                                    }
                                    // pending is false: the second pass has no more elements.
                                    break;
                                }
                                Object[] moreArgs = ReflectionHelper.emptyArgs(  );
                                Method moreMethod = ReflectionHelper.method( 6573753281267991303L, $proxyType );
                                try
                                {
                                    pending = moreMethod.invoke( iterator, moreArgs );
                                }
                                catch ( InvocationTargetException e )
                                {
                                    throw e.getTargetException(  );
                                }
                                step = 1;
                            }
                            // Leaving the scan block normally leads to the release call that
                            // follows it.
                            break scan;
                        }
                    }
                }
                catch ( Throwable e )
                {
                    // This release mirrors the one after the block, so release runs before the
                    // exception leaves. If release itself throws, that exception replaces the
                    // caught one.
                    Object lock = ReflectionHelper.field( 6370321557537538646L, $proxyType ).get( this );
                    Object[] releaseArgs = ReflectionHelper.args( releaseKey );
                    Method releaseMethod = ReflectionHelper.method( 6620680279567079216L, $proxyType );
                    try
                    {
                        releaseMethod.invoke( lock, releaseArgs );
                    }
                    catch ( InvocationTargetException e1 )
                    {
                        throw e1.getTargetException(  );
                    }
                    throw e;
                }
            }
            // Normal exit from the scan: release runs once here with the same field and key as on
            // the exception path.
            Object lock = ReflectionHelper.field( 6370321557537538646L, $proxyType ).get( this );
            Object[] releaseArgs = ReflectionHelper.args( releaseKey );
            Method releaseMethod = ReflectionHelper.method( 6620680279567079216L, $proxyType );
            try
            {
                releaseMethod.invoke( lock, releaseArgs );
            }
            catch ( InvocationTargetException e )
            {
                throw e.getTargetException(  );
            }
        }
        catch ( Throwable t )
        {
            throw rethrow( t );
        }

    }


    /**
     * On a restart, completes StartupUtil.isInitialStart with false if it is not yet completed. It
     * then passes a Runnable that calls doStartup(restart) to a method of the application executor
     * service, so the startup work runs wherever that service runs it.
     */
    @Override
    public void scheduleStart( long $proxyType, boolean restart ) {
        try
        {
            int[] mth$local = Delegate.state(  );
            // StartupUtil.isInitialStart is a kotlinx CompletableDeferred. It is read before the
            // Delegate.state() check but used only on the restart path.
            CompletableDeferred isInitialStart = StartupUtil.isInitialStart;
            if ( mth$local != null )
            {
                return;
            }
            if ( restart )
            {
                CompletableDeferred s = isInitialStart;
                if ( $proxyType < 0L || s != null )
                {
                    // complete(false) is called only when the deferred is not yet completed, so a
                    // value already set is left alone.
                    if ( !s.isCompleted(  ) )
                    {
                        isInitialStart.complete( false );
                    }
                }
            }
            ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService(  );
            // The lambda captures restart only; doStartup uses its own fixed key, so the caller's
            // key goes no further than this submit call.
            Object[] taskArgs = ReflectionHelper.args( ( Runnable )(  ) -> doStartup( restart ) );
            Method executeMethod = ReflectionHelper.method( -3526072102132216977L, $proxyType );
            try
            {
                executeMethod.invoke( appExecutorService, taskArgs );
            }
            catch ( InvocationTargetException e )
            {
                throw e.getTargetException(  );
            }
        }
        catch ( Throwable t )
        {
            throw rethrow( t );
        }

    }


    /**
     * Calls a begin method on a state object obtained from the manager field. A restart then stops
     * at once. Otherwise the descriptor's source is checked, and a missing or rejected source also
     * ends in stop. A passing source leads to collecting and applying work filtered by
     * matchesKind, and the finish call runs whether that work completes or throws.
     */
    private void doStartup( boolean restart ) {
        try
        {
            // Fixed key, as in getDisplayName, so no caller input reaches these lookups; all
            // thirteen derived keys come from it.
            long $proxyType = 24347241409429L;
            long stateKey = $proxyType ^ 0x18179C95781EL;
            long beginKey = $proxyType ^ 0x2478CED24C8CL;
            int beginHigh = ( int )( beginKey >>> 32 );
            int beginMiddle = ( int )( beginKey << 32 >>> 48 );
            int beginLow = ( int )( beginKey << 48 >>> 48 );
            long stopKey = $proxyType ^ 0x2A6F4A37FBB6L;
            int stopHigh = ( int )( stopKey >>> 32 );
            int stopMiddle = ( int )( stopKey << 32 >>> 48 );
            int stopLow = ( int )( stopKey << 48 >>> 48 );
            long descriptorKey = $proxyType ^ 0x7342BA496041L;
            long sourceKey = $proxyType ^ 0x7099C91EEAACL;
            int sourceHigh = ( int )( sourceKey >>> 32 );
            int sourceMiddle = ( int )( sourceKey << 32 >>> 48 );
            int sourceLow = ( int )( sourceKey << 48 >>> 48 );
            long checkKey = $proxyType ^ 0x45CB372172CFL;
            long settingsKey = $proxyType ^ 0x7AD333AD4584L;
            long idKey = $proxyType ^ 0x40888F9B1D0CL;
            long validateKey = $proxyType ^ 0x6048ABC6A6ACL;
            long collectKey = $proxyType ^ 0x59DE76737EFDL;
            long applyKey = $proxyType ^ 0x2BDAFE77F7F3L;
            long failKey = $proxyType ^ 0x7F2E5F043690L;
            long finishKey = $proxyType ^ 0x42AD0D7E0F90L;
            int[] mth$local = Delegate.state(  );
            // The field read here is the same one later cast to OuterManager. It is read again
            // before each call instead of being kept in a local.
            Object service = ReflectionHelper.field( -1611544509837642861L, $proxyType ).get( this );
            Object[] stateArgs = ReflectionHelper.args( stateKey );
            Method stateMethod = ReflectionHelper.method( -1573917065305925206L, $proxyType );
            Object status;
            try
            {
                status = stateMethod.invoke( service, stateArgs );
            }
            catch ( InvocationTargetException e )
            {
                throw e.getTargetException(  );
            }
            Object[] beginArgs = ReflectionHelper.args( beginHigh, ( char )beginMiddle, beginLow );
            Method beginMethod = ReflectionHelper.method( -1573809625985605235L, $proxyType );
            try
            {
                beginMethod.invoke( status, beginArgs );
            }
            catch ( InvocationTargetException e )
            {
                throw e.getTargetException(  );
            }
            // A restart ends right after begin with the stop call, which skips every check and the
            // collect step.
            if ( mth$local == null && restart )
            {
                Object restartTarget = ReflectionHelper.field( -1611544509837642861L, $proxyType ).get( this );
                Object[] stopArgs = ReflectionHelper.args( stopHigh, ( char )stopMiddle, stopLow );
                Method stopMethod = ReflectionHelper.method( -1582863168687690724L, $proxyType );
                try
                {
                    stopMethod.invoke( restartTarget, stopArgs );
                }
                catch ( InvocationTargetException e )
                {
                    throw e.getTargetException(  );
                }
                return;
            }
            // The predicate is held as the raw type, and matchesKind is later run through a
            // reflected test call on s with the source q.
            Predicate s = ( Predicate< CalendarSource > )FileCacheService::matchesKind;
            Object descriptorOwner = ReflectionHelper.field( -1611544509837642861L, $proxyType ).get( this );
            Object[] descriptorArgs = ReflectionHelper.args( descriptorKey );
            Method descriptorMethod = ReflectionHelper.method( -1570534136254910790L, $proxyType );
            Descriptor descriptor;
            try
            {
                descriptor = ( Descriptor )descriptorMethod.invoke( descriptorOwner, descriptorArgs );
            }
            catch ( InvocationTargetException e )
            {
                throw e.getTargetException(  );
            }
            Object[] sourceArgs = ReflectionHelper.args( sourceHigh, ( char )sourceMiddle, sourceLow );
            Method sourceMethod = ReflectionHelper.method( -1568790024458503690L, $proxyType );
            CalendarSource q;
            try
            {
                q = ( CalendarSource )sourceMethod.invoke( descriptor, sourceArgs );
            }
            catch ( InvocationTargetException e )
            {
                throw e.getTargetException(  );
            }
            // A break from check goes on to the collect step, while falling out of the inner stop
            // block reaches the stop call instead.
            check:
            {
                if ( mth$local != null )
                {
                    break check;
                }
                stop:
                {
                    // A descriptor whose source is null stops startup.
                    if ( q == null )
                    {
                        break stop;
                    }
                    Object[] testArgs = ReflectionHelper.args( q );
                    Method testMethod = ReflectionHelper.method( -1572793287392830055L, $proxyType );
                    boolean matches;
                    try
                    {
                        matches = ( Boolean )testMethod.invoke( s, testArgs );
                    }
                    catch ( InvocationTargetException e )
                    {
                        throw e.getTargetException(  );
                    }
                    if ( !matches )
                    {
                        break stop;
                    }
                    // A source that reports no need for validation goes straight to the collect
                    // step.
                    Object[] checkArgs = ReflectionHelper.args( checkKey );
                    Method checkMethod = ReflectionHelper.method( -1574724284475313282L, $proxyType );
                    boolean needsValidation;
                    try
                    {
                        needsValidation = ( Boolean )checkMethod.invoke( q, checkArgs );
                    }
                    catch ( InvocationTargetException e )
                    {
                        throw e.getTargetException(  );
                    }
                    if ( !needsValidation )
                    {
                        break check;
                    }
                    // Validation uses a validator held in a field of the manager and the id read
                    // from the descriptor's settings; only a true answer lets startup continue.
                    Object validatorOwner = ReflectionHelper.field( -1611544509837642861L, $proxyType ).get( this );
                    Object validator = ReflectionHelper.field( -1578794371502230241L, $proxyType ).get( validatorOwner );
                    Object[] settingsArgs = ReflectionHelper.args( settingsKey );
                    Method settingsMethod = ReflectionHelper.method( -1570175920874677455L, $proxyType );
                    Object descriptorSettings;
                    try
                    {
                        descriptorSettings = settingsMethod.invoke( descriptor, settingsArgs );
                    }
                    catch ( InvocationTargetException e )
                    {
                        throw e.getTargetException(  );
                    }
                    Object[] idArgs = ReflectionHelper.args( idKey );
                    Method idMethod = ReflectionHelper.method( -1578355290475976575L, $proxyType );
                    Object id;
                    try
                    {
                        id = idMethod.invoke( descriptorSettings, idArgs );
                    }
                    catch ( InvocationTargetException e )
                    {
                        throw e.getTargetException(  );
                    }
                    Object[] validateArgs = ReflectionHelper.args( id, q, validateKey );
                    Method validateMethod = ReflectionHelper.method( -1572716223800923483L, $proxyType );
                    boolean valid;
                    try
                    {
                        valid = ( Boolean )validateMethod.invoke( validator, validateArgs );
                    }
                    catch ( InvocationTargetException e )
                    {
                        throw e.getTargetException(  );
                    }
                    if ( valid )
                    {
                        break check;
                    }
                }
                // Reached when the source is null, rejected by matchesKind or rejected by the
                // validator. stop receives the same split key as on the restart path.
                Object stopTarget = ReflectionHelper.field( -1611544509837642861L, $proxyType ).get( this );
                Object[] stopArgs = ReflectionHelper.args( stopHigh, ( char )stopMiddle, stopLow );
                Method stopMethod = ReflectionHelper.method( -1582863168687690724L, $proxyType );
                try
                {
                    stopMethod.invoke( stopTarget, stopArgs );
                }
                catch ( InvocationTargetException e )
                {
                    throw e.getTargetException(  );
                }
                return;
            }
            OuterManager c;
            try
            {
                // c is read inside the try, so the catch still runs finish if this read or
                // anything after it throws.
                c = ( OuterManager )ReflectionHelper.field( -1611544509837642861L, $proxyType ).get( this );
                if ( mth$local == null )
                {
                    Object collector = ReflectionHelper.field( -1611544509837642861L, $proxyType ).get( this );
                    // collect receives the key, false and the matchesKind predicate. Its result is
                    // then passed to the apply method on the manager.
                    Object[] collectArgs = ReflectionHelper.args( collectKey, false, s );
                    Method collectMethod = ReflectionHelper.method( -1579014787297152353L, $proxyType );
                    Object collected;
                    try
                    {
                        collected = collectMethod.invoke( collector, collectArgs );
                    }
                    catch ( InvocationTargetException e )
                    {
                        throw e.getTargetException(  );
                    }
                    Object[] applyArgs = ReflectionHelper.args( collected, applyKey );
                    Method applyMethod = ReflectionHelper.method( -1570322070634059330L, $proxyType );
                    Object applied;
                    try
                    {
                        applied = applyMethod.invoke( c, applyArgs );
                    }
                    catch ( InvocationTargetException e )
                    {
                        throw e.getTargetException(  );
                    }
                    Object[] successArgs = ReflectionHelper.emptyArgs(  );
                    Method successMethod = ReflectionHelper.method( -1560046515178848943L, $proxyType );
                    boolean success;
                    try
                    {
                        success = ( Boolean )successMethod.invoke( applied, successArgs );
                    }
                    catch ( InvocationTargetException e )
                    {
                        throw e.getTargetException(  );
                    }
                    // A failed apply calls the fail method but does not return, so finish still
                    // runs afterwards.
                    if ( !success )
                    {
                        Object failTarget = ReflectionHelper.field( -1611544509837642861L, $proxyType ).get( this );
                        Object[] failArgs = ReflectionHelper.args( failKey );
                        Method failMethod = ReflectionHelper.method( -1559995843028941354L, $proxyType );
                        try
                        {
                            failMethod.invoke( failTarget, failArgs );
                        }
                        catch ( InvocationTargetException e )
                        {
                            throw e.getTargetException(  );
                        }
                    }
                    c = ( OuterManager )ReflectionHelper.field( -1611544509837642861L, $proxyType ).get( this );
                }
            }
            catch ( Throwable e )
            {
                // finish runs with the same arguments before the exception propagates, so it acts
                // like a finally block. Its second argument is a field of this object.
                Object finishTarget = ReflectionHelper.field( -1611544509837642861L, $proxyType ).get( this );
                Object[] finishArgs = ReflectionHelper.args( finishKey, ReflectionHelper.field( -1608799906389755440L, $proxyType ).get( this ) );
                Method finishMethod = ReflectionHelper.method( -1584242359318112779L, $proxyType );
                try
                {
                    finishMethod.invoke( finishTarget, finishArgs );
                }
                catch ( InvocationTargetException e1 )
                {
                    throw e1.getTargetException(  );
                }
                throw e;
            }
            // Normal path: finish is called on c, the manager as read again after the apply step.
            Object[] finishArgs = ReflectionHelper.args( finishKey, ReflectionHelper.field( -1608799906389755440L, $proxyType ).get( this ) );
            Method finishMethod = ReflectionHelper.method( -1584242359318112779L, $proxyType );
            try
            {
                finishMethod.invoke( c, finishArgs );
            }
            catch ( InvocationTargetException e )
            {
                throw e.getTargetException(  );
            }
        }
        catch ( Throwable t )
        {
            throw rethrow( t );
        }

    }


    /**
     * Accepts every source that is not a Ticket. A Ticket is accepted only when its reflected
     * Boolean method returns true.
     */
    private static boolean matchesKind( CalendarSource source ) {
        try
        {
            long $proxyType = 58549958408830L;
            long ticketKey = $proxyType ^ 0x5B653546D79AL;
            int[] mth$local = Delegate.state(  );
            boolean isTicket = source instanceof Ticket;
            // With a non-null Delegate.state(), the result is simply whether the source is a
            // Ticket.
            if ( mth$local != null )
            {
                return isTicket;
            }
            // For example, a plain CalendarSource that is not a Ticket returns true here without
            // any reflective call.
            if ( !isTicket )
            {
                return true;
            }
            Ticket ticket = ( Ticket )source;
            Object[] ticketArgs = ReflectionHelper.args( ticketKey );
            Method ticketMethod = ReflectionHelper.method( -293933621169408861L, $proxyType );
            try
            {
                return ( Boolean )ticketMethod.invoke( ticket, ticketArgs );
            }
            catch ( InvocationTargetException e )
            {
                throw e.getTargetException(  );
            }
        }
        catch ( Throwable t )
        {
            throw rethrow( t );
        }

    }


    // Builds and throws the exception for a null argument (kinds 0 and 1) or a null result (kinds 2 to 4).
    private static void createException( int kind ) {
        try
        {
            // clsId is truncated to int and passed as the third argument of every decryptString
            // call, where it is XORed into both the slot index and the seed.
            long clsId = 64635469858378L;
            int[] mth$local = Delegate.state(  );
            String __MESSAGE;
            // Kinds 2 to 4 share one message template, and every other kind, including 0 and 1,
            // uses the other template.
            switch ( kind ) {
                case 2:
                case 3:
                case 4:
                    __MESSAGE = decryptString(
                                    -506978760 + -( char )-13031,
                                    -506978760 + -( char )-3203,
                                    ( int )clsId
                                );
                    break;
                default:
                    __MESSAGE = decryptString(
                                    -506978760 + -( char )-13030,
                                    -507109830 - -( char )-722,
                                    ( int )clsId
                                );
                    break;
            }
            // Argument count for the template: 3 for the argument kinds and 2 for the result
            // kinds, matching the slots filled below.
            int size;
            if ( mth$local != null )
            {
                size = kind;
            }
            else
            {
                switch ( kind ) {
                    case 2:
                    case 3:
                    case 4:
                        size = 2;
                        break;
                    default:
                        size = 3;
                        break;
                }
            }
            Object[] formatArgs = new Object [ size ];
            if ( mth$local == null )
            {
                // Slot 0 gets one string for kind 1, another for kinds 2 to 4, and a third for the
                // remaining kinds.
                switch ( kind ) {
                    case 1:
                        formatArgs[ 0 ] = decryptString(
                                              -506978760 + -( char )-13029,
                                              -506978760 + -( char )-15219,
                                              ( int )clsId
                                          );
                        break;
                    case 2:
                    case 3:
                    case 4:
                        formatArgs[ 0 ] = decryptString(
                                              -506978760 + -( char )-13026,
                                              -506978760 + -( char )-3893,
                                              ( int )clsId
                                          );
                        break;
                    default:
                        formatArgs[ 0 ] = decryptString(
                                              -506978760 + -( char )-13028,
                                              -506978760 + -( char )-3501,
                                              ( int )clsId
                                          );
                        break;
                }
            }
            // Slot 1 gets one string per kind. With a null Delegate.state() each arm breaks;
            // otherwise the arms fall through and the last one written wins.
            switch ( kind ) {
                default:
                    formatArgs[ 1 ] = decryptString(
                                          -506978760 + -( char )-13027,
                                          506978760 + ( char )-23164,
                                          ( int )clsId
                                      );
                    if ( mth$local == null )
                    {
                        break;
                    }
                case 2:
                    formatArgs[ 1 ] = decryptString(
                                          -506978760 + -( char )-13024,
                                          -506978760 + -( char )-16885,
                                          ( int )clsId
                                      );
                    if ( mth$local == null )
                    {
                        break;
                    }
                case 3:
                    formatArgs[ 1 ] = decryptString(
                                          -506978760 + -( char )-13025,
                                          506978760 + ( char )-22897,
                                          ( int )clsId
                                      );
                    if ( mth$local == null )
                    {
                        break;
                    }
                case 4:
                    formatArgs[ 1 ] = decryptString(
                                          -506978760 + -( char )-13022,
                                          506978760 + ( char )-23081,
                                          ( int )clsId
                                      );
                    break;
            }
            // Only the argument kinds fill slot 2.
            switch ( kind ) {
                case 2:
                case 3:
                case 4:
                    break;
                default:
                    formatArgs[ 2 ] = decryptString(
                                          -506978760 + -( char )-13023,
                                          -507109830 - -( char )-5514,
                                          ( int )clsId
                                      );
                    break;
            }
            // The text is formatted before any exception object is created, so a failure in
            // String.format propagates in place of the intended exception.
            String text = String.format(
                              __MESSAGE,
                              formatArgs
                          );
            // Result kinds produce IllegalStateException and argument kinds
            // IllegalArgumentException; the catch below passes either one through rethrow
            // unchanged.
            throw ( ( kind == 2 || kind == 3 || kind == 4 )
                    ? new IllegalStateException( text )
                    : new IllegalArgumentException( text ) );
        }
        catch ( Throwable t )
        {
            throw rethrow( t );
        }
    }


    /**
     * Returns its argument unchanged, so throw checkThrowable(e) throws the same exception object
     * that was caught.
     */
    private static Throwable checkThrowable( Throwable e ) {
        return ( e );
    }


    /**
     * Maps two int arguments and a class id to one of 10 slots, decodes that slot's stored string
     * on first use, and returns the cached result on later calls.
     */
    private static String decryptString( int $p1, int $p2, int $p3 ) {
        // Only the low 16 bits count. For a 10-slot table, the low 16 bits of $p1 ^ $p3 must be
        // one of the ten values whose XOR with 0xD754 is at most 9; for example, 0xD757 gives slot
        // 3.
        int index = ( $p1 ^ $p3 ^ 0xFFFFD754 ) & 0xFFFF;
        if ( decryptedStrings[ index ] == null )
        {
            // The first character's low byte selects key0 from a fixed 256-entry table, and that
            // character is then decoded along with the rest.
            char[] chars = encryptedStrings[ index ].toCharArray(  );
            int key0 = switch ( chars[ 0 ] & 0xFF ) {
                case 0x00:
                    yield 199;
                case 0x01:
                    yield 246;
                case 0x02:
                    yield 132;
                case 0x03:
                    yield 158;
                case 0x04:
                    yield 62;
                case 0x05:
                    yield 50;
                case 0x06:
                    yield 191;
                case 0x07:
                    yield 33;
                case 0x08:
                    yield 64;
                case 0x09:
                    yield 89;
                case 0x0A:
                    yield 225;
                case 0x0B:
                    yield 24;
                case 0x0C:
                    yield 116;
                case 0x0D:
                    yield 153;
                case 0x0E:
                    yield 142;
                case 0x0F:
                    yield 108;
                case 0x10:
                    yield 222;
                case 0x11:
                    yield 145;
                case 0x12:
                    yield 49;
                case 0x13:
                    yield 53;
                case 0x14:
                    yield 167;
                case 0x15:
                    yield 138;
                case 0x16:
                    yield 180;
                case 0x17:
                    yield 110;
                case 0x18:
                    yield 61;
                case 0x19:
                    yield 109;
                case 0x1A:
                    yield 234;
                case 0x1B:
                    yield 76;
                case 0x1C:
                    yield 215;
                case 0x1D:
                    yield 212;
                case 0x1E:
                    yield 91;
                case 0x1F:
                    yield 81;
                case 0x20:
                    yield 155;
                case 0x21:
                    yield 35;
                case 0x22:
                    yield 8;
                case 0x23:
                    yield 200;
                case 0x24:
                    yield 84;
                case 0x25:
                    yield 192;
                case 0x26:
                    yield 175;
                case 0x27:
                    yield 148;
                case 0x28:
                    yield 241;
                case 0x29:
                    yield 156;
                case 0x2A:
                    yield 44;
                case 0x2B:
                    yield 255;
                case 0x2C:
                    yield 166;
                case 0x2D:
                    yield 181;
                case 0x2E:
                    yield 51;
                case 0x2F:
                    yield 172;
                case 0x30:
                    yield 224;
                case 0x31:
                    yield 151;
                case 0x32:
                    yield 103;
                case 0x33:
                    yield 73;
                case 0x34:
                    yield 72;
                case 0x35:
                    yield 95;
                case 0x36:
                    yield 0;
                case 0x37:
                    yield 122;
                case 0x38:
                    yield 80;
                case 0x39:
                    yield 68;
                case 0x3A:
                    yield 55;
                case 0x3B:
                    yield 9;
                case 0x3C:
                    yield 210;
                case 0x3D:
                    yield 174;
                case 0x3E:
                    yield 17;
                case 0x3F:
                    yield 186;
                case 0x40:
                    yield 143;
                case 0x41:
                    yield 14;
                case 0x42:
                    yield 239;
                case 0x43:
                    yield 20;
                case 0x44:
                    yield 209;
                case 0x45:
                    yield 162;
                case 0x46:
                    yield 146;
                case 0x47:
                    yield 177;
                case 0x48:
                    yield 152;
                case 0x49:
                    yield 85;
                case 0x4A:
                    yield 130;
                case 0x4B:
                    yield 131;
                case 0x4C:
                    yield 226;
                case 0x4D:
                    yield 211;
                case 0x4E:
                    yield 135;
                case 0x4F:
                    yield 28;
                case 0x50:
                    yield 36;
                case 0x51:
                    yield 245;
                case 0x52:
                    yield 159;
                case 0x53:
                    yield 240;
                case 0x54:
                    yield 102;
                case 0x55:
                    yield 253;
                case 0x56:
                    yield 125;
                case 0x57:
                    yield 207;
                case 0x58:
                    yield 41;
                case 0x59:
                    yield 87;
                case 0x5A:
                    yield 107;
                case 0x5B:
                    yield 60;
                case 0x5C:
                    yield 157;
                case 0x5D:
                    yield 221;
                case 0x5E:
                    yield 247;
                case 0x5F:
                    yield 5;
                case 0x60:
                    yield 115;
                case 0x61:
                    yield 45;
                case 0x62:
                    yield 118;
                case 0x63:
                    yield 15;
                case 0x64:
                    yield 112;
                case 0x65:
                    yield 3;
                case 0x66:
                    yield 220;
                case 0x67:
                    yield 90;
                case 0x68:
                    yield 136;
                case 0x69:
                    yield 46;
                case 0x6A:
                    yield 229;
                case 0x6B:
                    yield 4;
                case 0x6C:
                    yield 187;
                case 0x6D:
                    yield 232;
                case 0x6E:
                    yield 201;
                case 0x6F:
                    yield 129;
                case 0x70:
                    yield 169;
                case 0x71:
                    yield 233;
                case 0x72:
                    yield 178;
                case 0x73:
                    yield 79;
                case 0x74:
                    yield 56;
                case 0x75:
                    yield 123;
                case 0x76:
                    yield 59;
                case 0x77:
                    yield 236;
                case 0x78:
                    yield 97;
                case 0x79:
                    yield 93;
                case 0x7A:
                    yield 1;
                case 0x7B:
                    yield 82;
                case 0x7C:
                    yield 12;
                case 0x7D:
                    yield 160;
                case 0x7E:
                    yield 251;
                case 0x7F:
                    yield 52;
                case 0x80:
                    yield 154;
                case 0x81:
                    yield 30;
                case 0x82:
                    yield 243;
                case 0x83:
                    yield 47;
                case 0x84:
                    yield 32;
                case 0x85:
                    yield 70;
                case 0x86:
                    yield 38;
                case 0x87:
                    yield 75;
                case 0x88:
                    yield 43;
                case 0x89:
                    yield 170;
                case 0x8A:
                    yield 71;
                case 0x8B:
                    yield 149;
                case 0x8C:
                    yield 150;
                case 0x8D:
                    yield 244;
                case 0x8E:
                    yield 119;
                case 0x8F:
                    yield 189;
                case 0x90:
                    yield 67;
                case 0x91:
                    yield 202;
                case 0x92:
                    yield 78;
                case 0x93:
                    yield 7;
                case 0x94:
                    yield 204;
                case 0x95:
                    yield 238;
                case 0x96:
                    yield 217;
                case 0x97:
                    yield 120;
                case 0x98:
                    yield 106;
                case 0x99:
                    yield 137;
                case 0x9A:
                    yield 173;
                case 0x9B:
                    yield 184;
                case 0x9C:
                    yield 198;
                case 0x9D:
                    yield 219;
                case 0x9E:
                    yield 223;
                case 0x9F:
                    yield 194;
                case 0xA0:
                    yield 218;
                case 0xA1:
                    yield 214;
                case 0xA2:
                    yield 19;
                case 0xA3:
                    yield 77;
                case 0xA4:
                    yield 83;
                case 0xA5:
                    yield 74;
                case 0xA6:
                    yield 92;
                case 0xA7:
                    yield 228;
                case 0xA8:
                    yield 250;
                case 0xA9:
                    yield 96;
                case 0xAA:
                    yield 113;
                case 0xAB:
                    yield 127;
                case 0xAC:
                    yield 94;
                case 0xAD:
                    yield 114;
                case 0xAE:
                    yield 141;
                case 0xAF:
                    yield 13;
                case 0xB0:
                    yield 185;
                case 0xB1:
                    yield 2;
                case 0xB2:
                    yield 57;
                case 0xB3:
                    yield 54;
                case 0xB4:
                    yield 164;
                case 0xB5:
                    yield 197;
                case 0xB6:
                    yield 23;
                case 0xB7:
                    yield 139;
                case 0xB8:
                    yield 252;
                case 0xB9:
                    yield 128;
                case 0xBA:
                    yield 86;
                case 0xBB:
                    yield 242;
                case 0xBC:
                    yield 25;
                case 0xBD:
                    yield 48;
                case 0xBE:
                    yield 196;
                case 0xBF:
                    yield 248;
                case 0xC0:
                    yield 206;
                case 0xC1:
                    yield 126;
                case 0xC2:
                    yield 63;
                case 0xC3:
                    yield 161;
                case 0xC4:
                    yield 230;
                case 0xC5:
                    yield 29;
                case 0xC6:
                    yield 254;
                case 0xC7:
                    yield 208;
                case 0xC8:
                    yield 37;
                case 0xC9:
                    yield 163;
                case 0xCA:
                    yield 249;
                case 0xCB:
                    yield 231;
                case 0xCC:
                    yield 140;
                case 0xCD:
                    yield 188;
                case 0xCE:
                    yield 42;
                case 0xCF:
                    yield 99;
                case 0xD0:
                    yield 105;
                case 0xD1:
                    yield 58;
                case 0xD2:
                    yield 227;
                case 0xD3:
                    yield 193;
                case 0xD4:
                    yield 179;
                case 0xD5:
                    yield 10;
                case 0xD6:
                    yield 183;
                case 0xD7:
                    yield 21;
                case 0xD8:
                    yield 111;
                case 0xD9:
                    yield 171;
                case 0xDA:
                    yield 190;
                case 0xDB:
                    yield 65;
                case 0xDC:
                    yield 195;
                case 0xDD:
                    yield 98;
                case 0xDE:
                    yield 26;
                case 0xDF:
                    yield 34;
                case 0xE0:
                    yield 165;
                case 0xE1:
                    yield 124;
                case 0xE2:
                    yield 176;
                case 0xE3:
                    yield 22;
                case 0xE4:
                    yield 66;
                case 0xE5:
                    yield 31;
                case 0xE6:
                    yield 11;
                case 0xE7:
                    yield 133;
                case 0xE8:
                    yield 216;
                case 0xE9:
                    yield 88;
                case 0xEA:
                    yield 182;
                case 0xEB:
                    yield 40;
                case 0xEC:
                    yield 104;
                case 0xED:
                    yield 39;
                case 0xEE:
                    yield 121;
                case 0xEF:
                    yield 205;
                case 0xF0:
                    yield 101;
                case 0xF1:
                    yield 117;
                case 0xF2:
                    yield 235;
                case 0xF3:
                    yield 27;
                case 0xF4:
                    yield 144;
                case 0xF5:
                    yield 18;
                case 0xF6:
                    yield 100;
                case 0xF7:
                    yield 203;
                case 0xF8:
                    yield 134;
                case 0xF9:
                    yield 16;
                case 0xFA:
                    yield 168;
                case 0xFB:
                    yield 237;
                case 0xFC:
                    yield 6;
                case 0xFD:
                    yield 213;
                case 0xFE:
                    yield 147;
                // Reached only for a low byte of 0xFF, since the arms above cover 0x00 to 0xFE.
                default:
                    yield 69;
            };
            int key1 = key0;
            // seed mixes the second argument with the class id. Its low byte and its next byte
            // each have key1 subtracted modulo 256 to give the two starting keys.
            int seed = $p2 ^ $p3;
            int low = ( seed & 0xFF ) - key1;
            // Example: a seed low byte of 0x10 with key1 0x30 gives 16 - 48 = -32, and adding 256
            // yields 224.
            if ( low < 0 )
            {
                low += 256;
            }
            int high = ( ( seed & 0xFFFF ) >>> 8 ) - key1;
            if ( high < 0 )
            {
                high += 256;
            }
            // Even positions use low and odd positions use high, and each key changes
            // independently of the other.
            for ( int pos = 0; pos < chars.length; pos++ ) {
                if ( pos % 2 == 0 )
                {
                    chars[ pos ] = ( char )( chars[ pos ] ^ low );
                    // The key rotates right by 3 within 8 bits and is then XORed with the decoded
                    // character, so each key depends on every earlier character of the same
                    // parity. For example, 224 rotates to 28 before that XOR.
                    low = ( ( low >>> 3 | low << 5 ) ^ chars[ pos ] ) & 0xFF;
                }
                else
                {
                    chars[ pos ] = ( char )( chars[ pos ] ^ high );
                    high = ( ( high >>> 3 | high << 5 ) ^ chars[ pos ] ) & 0xFF;
                }
            }
            // The result is cached interned, so repeat calls for the same index return the same
            // instance.
            decryptedStrings[ index ] = new String( chars ).intern(  );
        }
        return decryptedStrings[ index ];
    }


    /**
     * The cast to the type variable is unchecked and erased, so the throwable, checked or not, is
     * thrown as it is without wrapping. The RuntimeException return type only lets callers write
     * throw rethrow(t); the method never returns a value.
     */
    private static
    < T extends Throwable > RuntimeException rethrow( Throwable thrown )
        throws T
    {
        throw ( T )thrown;
    }

}
