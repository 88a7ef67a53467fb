/*
 * Builds an IntelliJ DialogWrapper whose title, center panel, button row and close steps come from
 * methods and members that are looked up through vj with long keys and then called by reflection.
 * Most methods start from a seed and XOR it with constants to get their lookup keys. A seed and
 * its constants therefore have to change together, or the lookups and string-table reads pick the
 * wrong entries. The constructor sets the title, stores three collaborators, disables cancel and
 * then makes a setup call. init() and createSouthPanel() hide the cancel button and rebuild the
 * button row. OK and cancel each forward an int code through a reflective call. Each reflective
 * failure is unwrapped and rethrown unchecked through rethrow$.
 */
package com.intellij.ide.o.u;

import com.intellij.ide.asset.vj;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.ui.components.JBBox;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Methods and fields are resolved through vj by key and called reflectively.
public class ix extends DialogWrapper
{
    /**
     * Set once by the constructor from its first argument and never reassigned.
     */
    private final com.intellij.ide.o.u.o.iX w;

    /**
     * The target passed to both constructors. It is stored only after the title has been set, but
     * before the setup call.
     */
    private final iv i;

    /**
     * The handler given to the second constructor. The first constructor builds it as a new R from
     * the same combined key, using a different XOR constant.
     */
    private final is o;

    /**
     * Thirteen encoded strings, filled by the static block. Entries are read only through a(int,
     * int, int), which decodes them.
     */
    private static final String[] a;

    /**
     * A cache with the same length as the encoded table. A slot stays null until a(int, int, int)
     * decodes that entry for the first time, and after that the stored string is returned.
     */
    private static final String[] b;

    // Fills the encoded string table read by a(int, int, int).
    static
    {
        String[] table = new String[ 13 ];
        int count = 0;
        String encoded = "";
        int length = ""
            .length();
        // The chunk length, the starting position, the XOR mask and the phase flag together drive
        // the decoding loop. Each encoded string holds several chunks, and each chunk's length
        // comes from the char that follows the previous chunk.
        char chunk = '!';
        int position = -1;
        int mask = 71;
        boolean secondPart = false;
        while( true )
        {
            position++;
            // position is advanced first, which skips the length char just read. Then the next
            // chunk of chunk chars is copied out for decoding.
            char[] chars = encoded.substring( position, position + chunk ).toCharArray();
            int index = 0;
            do
            {
                int salt;
                // The salt cycles through seven values by position within the chunk. Each char is
                // XORed with mask ^ salt, so the same char value decodes differently depending on
                // where it sits in the chunk.
                switch( index % 7 )
                {
                    case 0: salt = 120; break;
                    case 1: salt = 84; break;
                    case 2: salt = 45; break;
                    case 3: salt = 39; break;
                    case 4: salt = 119; break;
                    case 5: salt = 79; break;
                    default: salt = 104; break;
                }
                chars[ index ] = (char)( chars[ index ] ^ ( mask ^ salt ) );
                index++;
            }
            while( index < chars.length );
            // Each decoded chunk takes the next slot in order. The total number of chunks across
            // both parts must not exceed the 13 slots of the table.
            table[ count++ ] = new String( chars ).intern();
            // If chars remain, the char at the new position gives the next chunk's length, and the
            // loop continues with the same mask.
            if( ( position += chunk ) < length )
            {
                chunk = encoded.charAt( position );
                continue;
            }
            // The second part is the last one. Once it is exhausted, the loop ends and the table
            // is published.
            if( secondPart )
            {
                break;
            }
            // Switches to the second encoded string. It gets its own chunk length and mask, and
            // secondPart is set so the next time a part runs out the loop stops.
            encoded = "";
            length = ""
                .length();
            chunk = '\u0010';
            position = -1;
            mask = 45;
            secondPart = true;
        }
        a = table;
        b = new String[ 13 ];
    }

    /**
     * The short and long key halves are combined into one 64-bit value. keyHigh fills the top 16
     * bits, and keyLow << 16 >>> 16 keeps only the low 48 bits of keyLow. For example, keyHigh 2
     * and keyLow 0x10 give 0x0002000000000010, and any upper bits of keyLow are dropped. That
     * value is XORed with one constant to get this dialog's seed and with another to get R's key.
     */
    ix( com.intellij.ide.o.u.o.iX controller, short keyHigh, iv target, long keyLow )
    {
        this( controller, target, ( (long) keyHigh << 48 | keyLow << 16 >>> 16 ) ^ 0x5729bc601aacL,
            new R( ( (long) keyHigh << 48 | keyLow << 16 >>> 16 ) ^ 0x262fb93db45fL, target ) );
    }

    /**
     * Seeds the reflective lookups that choose the title, stores the collaborators and then runs a
     * setup call on this. Any Throwable, including the unwrapped target of an
     * InvocationTargetException, leaves through rethrow$ without being wrapped.
     */
    ix( com.intellij.ide.o.u.o.iX controller, iv target, long seed, is handler )
    {
        // The superclass must be constructed before anything is set on the dialog, so this call
        // comes first.
        super( true );
        long lookupKey = seed ^ 0x24b258e43671L;
        long titleKey = seed ^ 0x3ce1ca8c15c0L;
        try
        {
            Object[] lookupArgs = vj.a( lookupKey );
            Method lookupMethod = vj.d( 1844656217798429178L, seed );
            Object instance;
            try
            {
                // The looked-up method is invoked with a null receiver, so it is static. Its
                // result is the receiver for the boolean query that follows.
                instance = lookupMethod.invoke( null, lookupArgs );
            }
            catch( InvocationTargetException e )
            {
                // Unwrapping the exception makes callers see the exception the invoked method
                // threw, not the reflection wrapper. Every reflective call in this class repeats
                // this pattern.
                throw e.getTargetException();
            }
            Object[] flagArgs = vj.d();
            Method flagMethod = vj.d( 1929186786368394120L, seed );
            boolean flag;
            try
            {
                flag = (Boolean) flagMethod.invoke( instance, flagArgs );
            }
            catch( InvocationTargetException e )
            {
                throw e.getTargetException();
            }
            String title;
            if( flag )
            {
                // The two title branches differ only in which table entry the index arithmetic
                // selects. The third argument is the low 32 bits of seed, and it also feeds the
                // slot computation in a(int, int, int). A different seed therefore selects a
                // different slot, and it can fall outside the 13 entries.
                Object[] titleArgs = vj.a( a( 1552917360 - (char) -2467, -1552786290 + -(char) -765, (int) seed ), titleKey,
                    new Object[ 0 ] );
                Method titleMethod = vj.d( 1866289783944929796L, seed );
                try
                {
                    title = (String) titleMethod.invoke( null, titleArgs );
                }
                catch( InvocationTargetException e )
                {
                    throw e.getTargetException();
                }
            }
            else
            {
                Object[] titleArgs = vj.a( a( 1552917360 - (char) -2466, -1552917360 - -(char) -2888, (int) seed ), titleKey,
                    new Object[ 0 ] );
                Method titleMethod = vj.d( 1866289783944929796L, seed );
                try
                {
                    title = (String) titleMethod.invoke( null, titleArgs );
                }
                catch( InvocationTargetException e )
                {
                    throw e.getTargetException();
                }
            }
            // Both branches end with a String from the same looked-up method, so the title is set
            // once whichever branch ran.
            setTitle( title );
            this.w = controller;
            this.i = target;
            this.o = handler;
            // Cancel is disabled here, while the dialog is being constructed. init() later hides
            // its button once the buttons exist.
            getCancelAction().setEnabled( false );
            Object[] setUpArgs = vj.d();
            // The fields have been assigned just above, so anything this reflective call on this
            // reads through them is already set.
            Method setUpMethod = vj.d( 1928735777401725147L, seed );
            try
            {
                setUpMethod.invoke( this, setUpArgs );
            }
            catch( InvocationTargetException e )
            {
                throw e.getTargetException();
            }
        }
        catch( Throwable thrown )
        {
            throw rethrow$( thrown );
        }
    }

    @Override
    protected void init()
    {
        try
        {
            long seed = 130771660709488L;
            long key = seed ^ 0xa67c5d5a0c7L;
            // DialogWrapper builds the center and south panels inside super.init(). That is why
            // the member read next and the cancel button fetched at the end are available only
            // after this call.
            super.init();
            Object source = vj.c( 2077962029331540332L, seed ).get( this );
            // this::i is bound to the Boolean overload. Each Boolean passed to this consumer makes
            // i(Boolean) recompute the OK button text.
            Object[] args = vj.a( vj.c( 2078856364617107589L, seed ).get( null ), key, (Consumer<Boolean>) this::i );
            Method method = vj.d( 2079427441522635412L, seed );
            try
            {
                method.invoke( source, args );
            }
            catch( InvocationTargetException e )
            {
                throw e.getTargetException();
            }
            // getCancelAction() was disabled in the constructor. Hiding its button as well removes
            // it from the visible row, while doCancelAction() stays overridden.
            getButton( getCancelAction() ).setVisible( false );
        }
        catch( Throwable thrown )
        {
            throw rethrow$( thrown );
        }
    }

    @Override
    public void show()
    {
        try
        {
            long seed = 3293316330166L;
            // The static call receives a member of this and a derived key, and it runs before
            // super.show(). Whatever it sets up is in place before the dialog is displayed.
            Object[] args = vj.a( vj.c( 3463793137091100138L, seed ).get( this ), seed ^ 0x7f2e9039942L );
            Method method = vj.d( 3466760074003877577L, seed );
            try
            {
                method.invoke( null, args );
            }
            catch( InvocationTargetException e )
            {
                throw e.getTargetException();
            }
            super.show();
        }
        catch( Throwable thrown )
        {
            throw rethrow$( thrown );
        }
    }

    /**
     * Answers a yes or no question by calling a looked-up method on a member of this. The
     * arguments are the derived key and a static value read through vj.c, and the result is
     * unboxed. A null result would throw NullPointerException at the unboxing step.
     */
    public boolean i( long seed )
    {
        try
        {
            long key = seed ^ 0xf055c0b5db8L;
            Object source = vj.c( 2137368063582955539L, seed ).get( this );
            Object[] args = vj.a( key, vj.c( 2136543783511001594L, seed ).get( null ) );
            Method method = vj.d( 2136401739459471666L, seed );
            Object result;
            try
            {
                result = method.invoke( source, args );
            }
            catch( InvocationTargetException e )
            {
                throw e.getTargetException();
            }
            return (Boolean) result;
        }
        catch( Throwable thrown )
        {
            throw rethrow$( thrown );
        }
    }

    @Override
    @Nullable
    protected Border createContentPaneBorder() { return null; }

    /**
     * super.doCancelAction() is not called. Any closing has to come from the looked-up method,
     * which receives the code 1 and a derived key.
     */
    @Override
    public void doCancelAction()
    {
        try
        {
            long seed = 91963890914417L;
            Object[] args = vj.a( 1, seed ^ 0x6db0e35f6bacL );
            Method method = vj.d( -2963957788478889367L, seed );
            try
            {
                method.invoke( this, args );
            }
            catch( InvocationTargetException e )
            {
                throw e.getTargetException();
            }
        }
        catch( Throwable thrown )
        {
            throw rethrow$( thrown );
        }
    }

    /**
     * Mirrors doCancelAction() but passes 0. super.doOKAction() is not called, so the default OK
     * handling of DialogWrapper does not run here.
     */
    @Override
    protected void doOKAction()
    {
        try
        {
            long seed = 52149212538312L;
            Object[] args = vj.a( 0, seed ^ 0x11790f1a5a15L );
            Method method = vj.d( -1773128724884778032L, seed );
            try
            {
                method.invoke( this, args );
            }
            catch( InvocationTargetException e )
            {
                throw e.getTargetException();
            }
        }
        catch( Throwable thrown )
        {
            throw rethrow$( thrown );
        }
    }

    /**
     * Rebuilds the south panel: an extra component and the right side buttons in one row.
     */
    @Override
    @NotNull
    protected JPanel createSouthPanel(
        @NotNull List<? extends JButton> leftSideButtons,
        @NotNull List<? extends JButton> rightSideButtons,
        boolean addHelpButton )
    {
        try
        {
            long seed = 6661749213632L;
            long componentKey = seed ^ 0x372e2bae6454L;
            long panelKey = seed ^ 0x759f03ee120dL;
            // super.createSouthPanel() is still called so that DialogWrapper creates and registers
            // the buttons. getButton() in init() depends on that, even though the panel's layout
            // is thrown away below.
            final JPanel pane = super.createSouthPanel( leftSideButtons, rightSideButtons, addHelpButton );
            final JBBox box = JBBox.createHorizontalBox();
            // The row starts with a component built by a reflective call on this. A 20 pixel strut
            // follows it, and then the right-side buttons in their list order.
            Object[] componentArgs = vj.a( componentKey );
            Method componentMethod = vj.d( 821524467347660682L, seed );
            JComponent component;
            try
            {
                component = (JComponent) componentMethod.invoke( this, componentArgs );
            }
            catch( InvocationTargetException e )
            {
                throw e.getTargetException();
            }
            box.add( component );
            box.add( Box.createHorizontalStrut( 20 ) );
            Object[] iteratorArgs = vj.d();
            Method iteratorMethod = vj.d( 628162768033299947L, seed );
            Iterator iterator;
            try
            {
                // The right-side list is walked through its iterator by looked-up
                // hasNext/next-style methods. The loop ends when the boolean result is false, so
                // an empty list adds no buttons.
                iterator = (Iterator) iteratorMethod.invoke( rightSideButtons, iteratorArgs );
            }
            catch( InvocationTargetException e )
            {
                throw e.getTargetException();
            }
            while( true )
            {
                Object[] hasNextArgs = vj.d();
                Method hasNextMethod = vj.d( 624606186568489149L, seed );
                boolean hasNext;
                try
                {
                    hasNext = (Boolean) hasNextMethod.invoke( iterator, hasNextArgs );
                }
                catch( InvocationTargetException e )
                {
                    throw e.getTargetException();
                }
                if( !hasNext )
                {
                    break;
                }
                Object[] nextArgs = vj.d();
                Method nextMethod = vj.d( 624682127642353009L, seed );
                Object next;
                try
                {
                    next = nextMethod.invoke( iterator, nextArgs );
                }
                catch( InvocationTargetException e )
                {
                    throw e.getTargetException();
                }
                final JButton button = (JButton) next;
                // Adding a JButton to the box takes it out of any parent it had in Swing. As a
                // result, the removeAll() below does not lose these buttons.
                box.add( button );
            }

            // Clears what the superclass placed in the panel. Left-side buttons and any help
            // button are not re-added, so only the two components added next remain.
            pane.removeAll();
            // The first child is an iR built from panelKey and a member of this read through vj.c.
            // Its layout constraint, like the box's, is a string decoded from the table with the
            // low 32 bits of seed.
            pane.add( new iR( panelKey, (com.intellij.ide.o.u.o.iX) vj.c( 821369908315979484L, seed ).get( this ) ),
                a( -254931150 - 21120, 254931150 + 28547, (int) seed ) );
            pane.add( box, a( -254931150 - 21119, 254931150 + 7522, (int) seed ) );
            // The panel's border comes from createDefaultBorder(), because
            // createContentPaneBorder() returns null.
            pane.setBorder( createDefaultBorder() );

            return pane;
        }
        catch( Throwable thrown )
        {
            throw rethrow$( thrown );
        }
    }


    @Nullable
    @Override
    protected JComponent createCenterPanel()
    {
        try
        {
            long seed = 133476835158223L;
            // The center panel comes from a static method. It receives three members of this and a
            // derived key and returns a JPanel. DialogWrapper asks for it during super.init(),
            // which happens after the constructor has assigned the fields.
            Object[] args = vj.a( vj.c( 7667775281212694483L, seed ).get( this ), vj.c( 7667560996741539731L, seed ).get( this ),
                seed ^ 0x6ce57d36ecd8L, vj.c( 7666106427307696127L, seed ).get( this ) );
            Method method = vj.d( 7665974251643909807L, seed );
            try
            {
                return (JPanel) method.invoke( null, args );
            }
            catch( InvocationTargetException e )
            {
                throw e.getTargetException();
            }
        }
        catch( Throwable thrown )
        {
            throw rethrow$( thrown );
        }
    }


    /**
     * Produces a JComponent in four steps. It gets a holder from a member, registers i_4 as a
     * Supplier<Runnable> on it, wraps the holder with a static call and attaches i() as a Runnable
     * to the wrapper. The Runnable supplied by i_4 runs o(), and the attached Runnable runs i().
     */
    private JComponent i_3( long seed )
    {
        try
        {
            long holderKey = seed ^ 0x5b52e1db2f23L;
            long taskKey = seed ^ 0x23b126502dd7L;
            long wrapKey = seed ^ 0x1318decd2ce9L;
            long listenerKey = seed ^ 0x5661765f0814L;
            Object source = vj.c( 8012502671454902920L, seed ).get( this );
            Object[] holderArgs = vj.a( holderKey, vj.c( 8015995467478984459L, seed ).get( null ) );
            Method holderMethod = vj.d( 8015653379501087657L, seed );
            Object result;
            try
            {
                result = holderMethod.invoke( source, holderArgs );
            }
            catch( InvocationTargetException e )
            {
                throw e.getTargetException();
            }
            // The holder is cast to ii, and the same object later goes into the wrapping call. The
            // task and the wrapper both refer to this holder.
            ii holder = (ii) result;
            Object[] taskArgs = vj.a( taskKey, vj.c( 8016088835838566514L, seed ).get( null ), (Supplier<Runnable>) this::i_4 );
            Method taskMethod = vj.d( 8016149309630313663L, seed );
            try
            {
                taskMethod.invoke( holder, taskArgs );
            }
            catch( InvocationTargetException e )
            {
                throw e.getTargetException();
            }
            Object[] wrapArgs = vj.a( wrapKey, holder );
            Method wrapMethod = vj.d( 8016210743413993284L, seed );
            com.intellij.ide.o.u.i.s wrapper;
            try
            {
                wrapper = (com.intellij.ide.o.u.i.s) wrapMethod.invoke( null, wrapArgs );
            }
            catch( InvocationTargetException e )
            {
                throw e.getTargetException();
            }
            Object[] listenerArgs = vj.a( listenerKey, (Runnable) this::i );
            Method listenerMethod = vj.d( 8016304375510653965L, seed );
            try
            {
                listenerMethod.invoke( wrapper, listenerArgs );
                // The wrapper is returned only after the listener call has succeeded. A failure
                // there is rethrown and no component is returned.
                return wrapper;
            }
            catch( InvocationTargetException e )
            {
                throw e.getTargetException();
            }
        }
        catch( Throwable thrown )
        {
            throw rethrow$( thrown );
        }
    }

    /**
     * Runs the close sequence for exitCode. It can return early, which leaves the dialog open,
     * when a confirmation step answers false. The report step runs only when report ends up true,
     * while the finish call and close(exitCode) run on every path that gets past the confirmation.
     */
    private void o( int exitCode, long seed )
    {
        try
        {
            long stateKey = seed ^ 0x54672514fd6aL;
            long confirmKey = seed ^ 0xb2ef57d6bfbL;
            long checkKey = seed ^ 0xc19cea727b4L;
            // Splits a 64-bit key into a 16-bit high part and a 48-bit low part, the form the
            // check call expects. For example, 0x0003000000000007 gives a high part of 3 and a low
            // part of 7.
            int checkHigh = (int) ( checkKey >>> 48 );
            long checkLow = checkKey << 16 >>> 16;
            long reportKey = seed ^ 0x36bc84cbd5d3L;
            int reportHigh = (int) ( reportKey >>> 48 );
            long reportLow = reportKey << 16 >>> 16;
            long fallbackKey = seed ^ 0x4aee18875aa3L;
            long finishKey = seed ^ 0x7ec82df30ea3L;
            Object state = vj.c( -4793185085010491199L, seed ).get( this );
            Object[] stateArgs = vj.a( stateKey, vj.c( -4794965663747561176L, seed ).get( null ) );
            Method stateMethod = vj.d( -4795104957372200480L, seed );
            boolean report;
            try
            {
                // The first answer comes from a member queried with a static value. When it is
                // true, the confirm, check and fallback steps are skipped.
                report = (Boolean) stateMethod.invoke( state, stateArgs );
            }
            catch( InvocationTargetException e )
            {
                throw e.getTargetException();
            }
            if( !report )
            {
                Object[] confirmArgs = vj.a( vj.c( -4793271000493936511L, seed ).get( this ), confirmKey,
                    getRootPane() );
                Method confirmMethod = vj.d( -4795027687700502698L, seed );
                boolean confirmed;
                try
                {
                    // The confirm call gets the target member, a key and the root pane. If it
                    // returns false, the method returns before the finish and close steps, so the
                    // dialog stays open.
                    confirmed = (Boolean) confirmMethod.invoke( null, confirmArgs );
                }
                catch( InvocationTargetException e )
                {
                    throw e.getTargetException();
                }
                if( !confirmed )
                {
                    return;
                }
                iv target = (iv) vj.c( -4793271000493936511L, seed ).get( this );
                Object[] checkArgs = vj.a( (short) checkHigh, checkLow );
                Method checkMethod = vj.d( -4793346666144199373L, seed );
                try
                {
                    // After confirmation, the target itself is asked again with the split key. Its
                    // answer replaces report, so it decides whether the report block below runs.
                    report = (Boolean) checkMethod.invoke( target, checkArgs );
                }
                catch( InvocationTargetException e )
                {
                    throw e.getTargetException();
                }
                if( !report )
                {
                    target = (iv) vj.c( -4793271000493936511L, seed ).get( this );
                    Object[] fallbackArgs = vj.a( fallbackKey, target, vj.c( -4806737924952410389L, seed ).get( null ) );
                    Method fallbackMethod = vj.d( -4795155103514062031L, seed );
                    try
                    {
                        // This call runs only when both answers were false. It receives the target
                        // and the same static constant that the report step uses.
                        fallbackMethod.invoke( null, fallbackArgs );
                    }
                    catch( InvocationTargetException e )
                    {
                        throw e.getTargetException();
                    }
                }
            }
            if( report )
            {
                Object target = vj.c( -4793271000493936511L, seed ).get( this );
                short high = (short) reportHigh;
                Object constant = vj.c( -4806737924952410389L, seed ).get( null );
                Object source = vj.c( -4793185085010491199L, seed ).get( this );
                Object[] infoArgs = vj.a( stateKey, vj.c( -4794360376024697469L, seed ).get( null ) );
                // Uses the same looked-up method and key as the first state query but a different
                // static argument. The result is cast to com.intellij.ide.o.o.e for the report
                // call.
                Method infoMethod = vj.d( -4795104957372200480L, seed );
                Object info;
                try
                {
                    info = infoMethod.invoke( source, infoArgs );
                }
                catch( InvocationTargetException e )
                {
                    throw e.getTargetException();
                }
                Object[] reportArgs = vj.a( high, reportLow, target, constant, (com.intellij.ide.o.o.e) info );
                Method reportMethod = vj.d( -4794660122188533291L, seed );
                try
                {
                    reportMethod.invoke( null, reportArgs );
                }
                catch( InvocationTargetException e )
                {
                    throw e.getTargetException();
                }
            }
            Object[] finishArgs = vj.a( vj.c( -4793271000493936511L, seed ).get( this ), finishKey );
            Method finishMethod = vj.d( -4794771999845700697L, seed );
            try
            {
                finishMethod.invoke( null, finishArgs );
            }
            catch( InvocationTargetException e )
            {
                throw e.getTargetException();
            }
            // close(exitCode) comes after the finish call. The code passed from the caller becomes
            // the exit code of the DialogWrapper.
            close( exitCode );
        }
        catch( Throwable thrown )
        {
            throw rethrow$( thrown );
        }
    }

    /**
     * Subscribes to the topic read from a static member through a service obtained from a static
     * call. The subscription carries a value derived from a member of this and a split key. This
     * runs each time the Runnable attached in i_3 runs, so repeated calls subscribe repeatedly.
     */
    private void i()
    {
        try
        {
            long seed = 3232948755559L;
            long serviceKey = seed ^ 0x28b46744b57fL;
            int serviceHigh = (int) ( serviceKey >>> 48 );
            long serviceLow = serviceKey << 16 >>> 16;
            long valueKey = seed ^ 0x27155374eeb1L;
            long subscribeKey = seed ^ 0x4f5551615440L;
            int subscribeHigh = (int) ( subscribeKey >>> 48 );
            long subscribeLow = subscribeKey << 16 >>> 16;
            Object[] serviceArgs = vj.a( (short) serviceHigh, serviceLow );
            Method serviceMethod = vj.d( 2147710641011549205L, seed );
            Object service;
            try
            {
                service = serviceMethod.invoke( null, serviceArgs );
            }
            catch( InvocationTargetException e )
            {
                throw e.getTargetException();
            }
            Object topic = vj.c( 2229622352033912145L, seed ).get( null );
            Object[] valueArgs = vj.a( vj.c( 2216073845611129723L, seed ).get( this ), valueKey );
            Method valueMethod = vj.d( 2219998645919941046L, seed );
            Object value;
            try
            {
                value = valueMethod.invoke( null, valueArgs );
            }
            catch( InvocationTargetException e )
            {
                throw e.getTargetException();
            }
            Object[] subscribeArgs = vj.a( topic, value, (short) subscribeHigh, subscribeLow );
            Method subscribeMethod = vj.d( 2220113886990663202L, seed );
            try
            {
                subscribeMethod.invoke( service, subscribeArgs );
            }
            catch( InvocationTargetException e )
            {
                throw e.getTargetException();
            }
        }
        catch( Throwable thrown )
        {
            throw rethrow$( thrown );
        }
    }

    /**
     * Returns a new method reference to o() on every call. Each Runnable from this method invokes
     * o() when it runs.
     */
    private Runnable i_4()
    {
        return this::o;
    }


    /**
     * Forwards the code 0 and a derived key to a looked-up method on this, with the same shape as
     * doOKAction().
     */
    private void o()
    {
        try
        {
            long seed = 80330383517480L;
            Object[] args = vj.a( 0, seed ^ 0x771bbfaad8f5L );
            Method method = vj.d( 7315238545445294384L, seed );
            try
            {
                method.invoke( this, args );
            }
            catch( InvocationTargetException e )
            {
                throw e.getTargetException();
            }
        }
        catch( Throwable thrown )
        {
            throw rethrow$( thrown );
        }
    }

    /**
     * Sets the OK button text from a Boolean. It uses the table message when flag is true, or when
     * the target's check with the split key returns true. Otherwise it uses text derived from the
     * target by a static call. flag is unboxed immediately, so a null flag throws
     * NullPointerException before anything changes.
     */
    private void i( Boolean flag )
    {
        try
        {
            long seed = 125947162926904L;
            long checkKey = seed ^ 0x4081751c8751L;
            int checkHigh = (int) ( checkKey >>> 48 );
            long checkLow = checkKey << 16 >>> 16;
            long messageKey = seed ^ 0x590a3215129bL;
            long textKey = seed ^ 0x1a9f0c6e4a49L;
            boolean useMessage = flag;
            if( !useMessage )
            {
                iv target = (iv) vj.c( 2134616007667028068L, seed ).get( this );
                Object[] checkArgs = vj.a( (short) checkHigh, checkLow );
                Method checkMethod = vj.d( 2134653458837908950L, seed );
                try
                {
                    useMessage = (Boolean) checkMethod.invoke( target, checkArgs );
                }
                catch( InvocationTargetException e )
                {
                    throw e.getTargetException();
                }
            }
            String text;
            if( useMessage )
            {
                Object[] messageArgs = vj.a( a( -1541907480 + -(char) -20068, -1541907480 + -(char) -22006, (int) seed ),
                    messageKey, new Object[ 0 ] );
                Method messageMethod = vj.d( 2214927967658927455L, seed );
                try
                {
                    text = (String) messageMethod.invoke( null, messageArgs );
                }
                catch( InvocationTargetException e )
                {
                    throw e.getTargetException();
                }
            }
            else
            {
                iv target = (iv) vj.c( 2134616007667028068L, seed ).get( this );
                Object[] textArgs = vj.a( target, textKey );
                Method textMethod = vj.d( 2134470308563357924L, seed );
                try
                {
                    text = (String) textMethod.invoke( null, textArgs );
                }
                catch( InvocationTargetException e )
                {
                    throw e.getTargetException();
                }
            }
            // The text is set on every path through the method.
            setOKButtonText( text );
        }
        catch( Throwable thrown )
        {
            throw rethrow$( thrown );
        }
    }

    // Decodes an entry of the string table once and caches it.
    private static String a( final int index, final int seed, final int key )
    {
        // The slot comes from the low 16 bits of index ^ key ^ 0xffffb570, so it depends on both
        // the index argument and the caller's key. It has to land in 0..12, or the array reads
        // throw ArrayIndexOutOfBoundsException.
        int slot = ( ( index ^ key ^ 0xffffb570 ) & 0xffff );
        if( b[ slot ] == null )
        {
            char[] result = a[ slot ].toCharArray();
            int shift;
            // The per-entry offset is picked from the low byte of the entry's first encoded char.
            // It is chosen before anything is decoded, so it depends only on the stored string.
            switch( result[ 0 ] & 0xff )
            {
                case 0: shift = 56; break;
                case 1: shift = 183; break;
                case 2: shift = 47; break;
                case 3: shift = 60; break;
                case 4: shift = 37; break;
                case 5: shift = 138; break;
                case 6: shift = 133; break;
                case 7: shift = 54; break;
                case 8: shift = 106; break;
                case 9: shift = 120; break;
                case 10: shift = 204; break;
                case 11: shift = 64; break;
                case 12: shift = 177; break;
                case 13: shift = 29; break;
                case 14: shift = 207; break;
                case 15: shift = 99; break;
                case 16: shift = 141; break;
                case 17: shift = 67; break;
                case 18: shift = 9; break;
                case 19: shift = 166; break;
                case 20: shift = 109; break;
                case 21: shift = 161; break;
                case 22: shift = 11; break;
                case 23: shift = 132; break;
                case 24: shift = 44; break;
                case 25: shift = 127; break;
                case 26: shift = 228; break;
                case 27: shift = 176; break;
                case 28: shift = 74; break;
                case 29: shift = 93; break;
                case 30: shift = 36; break;
                case 31: shift = 209; break;
                case 32: shift = 58; break;
                case 33: shift = 196; break;
                case 34: shift = 225; break;
                case 35: shift = 195; break;
                case 36: shift = 20; break;
                case 37: shift = 165; break;
                case 38: shift = 154; break;
                case 39: shift = 142; break;
                case 40: shift = 68; break;
                case 41: shift = 212; break;
                case 42: shift = 4; break;
                case 43: shift = 77; break;
                case 44: shift = 191; break;
                case 45: shift = 162; break;
                case 46: shift = 80; break;
                case 47: shift = 92; break;
                case 48: shift = 148; break;
                case 49: shift = 107; break;
                case 50: shift = 116; break;
                case 51: shift = 216; break;
                case 52: shift = 66; break;
                case 53: shift = 184; break;
                case 54: shift = 214; break;
                case 55: shift = 243; break;
                case 56: shift = 23; break;
                case 57: shift = 230; break;
                case 58: shift = 111; break;
                case 59: shift = 242; break;
                case 60: shift = 189; break;
                case 61: shift = 53; break;
                case 62: shift = 231; break;
                case 63: shift = 210; break;
                case 64: shift = 119; break;
                case 65: shift = 237; break;
                case 66: shift = 2; break;
                case 67: shift = 65; break;
                case 68: shift = 6; break;
                case 69: shift = 31; break;
                case 70: shift = 61; break;
                case 71: shift = 0; break;
                case 72: shift = 153; break;
                case 73: shift = 140; break;
                case 74: shift = 247; break;
                case 75: shift = 146; break;
                case 76: shift = 217; break;
                case 77: shift = 78; break;
                case 78: shift = 224; break;
                case 79: shift = 85; break;
                case 80: shift = 5; break;
                case 81: shift = 72; break;
                case 82: shift = 81; break;
                case 83: shift = 139; break;
                case 84: shift = 114; break;
                case 85: shift = 187; break;
                case 86: shift = 19; break;
                case 87: shift = 200; break;
                case 88: shift = 94; break;
                case 89: shift = 103; break;
                case 90: shift = 236; break;
                case 91: shift = 71; break;
                case 92: shift = 152; break;
                case 93: shift = 147; break;
                case 94: shift = 24; break;
                case 95: shift = 174; break;
                case 96: shift = 202; break;
                case 97: shift = 49; break;
                case 98: shift = 253; break;
                case 99: shift = 135; break;
                case 100: shift = 26; break;
                case 101: shift = 223; break;
                case 102: shift = 245; break;
                case 103: shift = 63; break;
                case 104: shift = 145; break;
                case 105: shift = 124; break;
                case 106: shift = 43; break;
                case 107: shift = 203; break;
                case 108: shift = 143; break;
                case 109: shift = 215; break;
                case 110: shift = 18; break;
                case 111: shift = 73; break;
                case 112: shift = 159; break;
                case 113: shift = 226; break;
                case 114: shift = 248; break;
                case 115: shift = 101; break;
                case 116: shift = 163; break;
                case 117: shift = 123; break;
                case 118: shift = 168; break;
                case 119: shift = 3; break;
                case 120: shift = 190; break;
                case 121: shift = 108; break;
                case 122: shift = 51; break;
                case 123: shift = 8; break;
                case 124: shift = 12; break;
                case 125: shift = 239; break;
                case 126: shift = 240; break;
                case 127: shift = 249; break;
                case 128: shift = 75; break;
                case 129: shift = 134; break;
                case 130: shift = 34; break;
                case 131: shift = 173; break;
                case 132: shift = 125; break;
                case 133: shift = 89; break;
                case 134: shift = 186; break;
                case 135: shift = 206; break;
                case 136: shift = 117; break;
                case 137: shift = 25; break;
                case 138: shift = 255; break;
                case 139: shift = 98; break;
                case 140: shift = 144; break;
                case 141: shift = 14; break;
                case 142: shift = 1; break;
                case 143: shift = 21; break;
                case 144: shift = 222; break;
                case 145: shift = 13; break;
                case 146: shift = 10; break;
                case 147: shift = 131; break;
                case 148: shift = 62; break;
                case 149: shift = 96; break;
                case 150: shift = 22; break;
                case 151: shift = 150; break;
                case 152: shift = 70; break;
                case 153: shift = 149; break;
                case 154: shift = 181; break;
                case 155: shift = 156; break;
                case 156: shift = 39; break;
                case 157: shift = 45; break;
                case 158: shift = 76; break;
                case 159: shift = 41; break;
                case 160: shift = 28; break;
                case 161: shift = 218; break;
                case 162: shift = 241; break;
                case 163: shift = 15; break;
                case 164: shift = 221; break;
                case 165: shift = 251; break;
                case 166: shift = 105; break;
                case 167: shift = 252; break;
                case 168: shift = 46; break;
                case 169: shift = 128; break;
                case 170: shift = 250; break;
                case 171: shift = 205; break;
                case 172: shift = 158; break;
                case 173: shift = 151; break;
                case 174: shift = 90; break;
                case 175: shift = 16; break;
                case 176: shift = 100; break;
                case 177: shift = 110; break;
                case 178: shift = 33; break;
                case 179: shift = 83; break;
                case 180: shift = 59; break;
                case 181: shift = 69; break;
                case 182: shift = 129; break;
                case 183: shift = 87; break;
                case 184: shift = 30; break;
                case 185: shift = 79; break;
                case 186: shift = 238; break;
                case 187: shift = 175; break;
                case 188: shift = 52; break;
                case 189: shift = 233; break;
                case 190: shift = 170; break;
                case 191: shift = 38; break;
                case 192: shift = 192; break;
                case 193: shift = 234; break;
                case 194: shift = 254; break;
                case 195: shift = 213; break;
                case 196: shift = 7; break;
                case 197: shift = 40; break;
                case 198: shift = 208; break;
                case 199: shift = 227; break;
                case 200: shift = 112; break;
                case 201: shift = 164; break;
                case 202: shift = 244; break;
                case 203: shift = 197; break;
                case 204: shift = 185; break;
                case 205: shift = 201; break;
                case 206: shift = 137; break;
                case 207: shift = 102; break;
                case 208: shift = 157; break;
                case 209: shift = 179; break;
                case 210: shift = 136; break;
                case 211: shift = 113; break;
                case 212: shift = 57; break;
                case 213: shift = 198; break;
                case 214: shift = 229; break;
                case 215: shift = 122; break;
                case 216: shift = 84; break;
                case 217: shift = 48; break;
                case 218: shift = 121; break;
                case 219: shift = 104; break;
                case 220: shift = 246; break;
                case 221: shift = 32; break;
                case 222: shift = 130; break;
                case 223: shift = 172; break;
                case 224: shift = 126; break;
                case 225: shift = 42; break;
                case 226: shift = 55; break;
                case 227: shift = 171; break;
                case 228: shift = 50; break;
                case 229: shift = 86; break;
                case 230: shift = 180; break;
                case 231: shift = 17; break;
                case 232: shift = 169; break;
                case 233: shift = 160; break;
                case 234: shift = 91; break;
                case 235: shift = 178; break;
                case 236: shift = 182; break;
                case 237: shift = 88; break;
                case 238: shift = 194; break;
                case 239: shift = 211; break;
                case 240: shift = 27; break;
                case 241: shift = 97; break;
                case 242: shift = 167; break;
                case 243: shift = 118; break;
                case 244: shift = 82; break;
                case 245: shift = 188; break;
                case 246: shift = 35; break;
                case 247: shift = 219; break;
                case 248: shift = 95; break;
                case 249: shift = 115; break;
                case 250: shift = 235; break;
                case 251: shift = 155; break;
                case 252: shift = 199; break;
                case 253: shift = 193; break;
                case 254: shift = 232; break;
                default: shift = 220; break;
            }
            int mixed = seed ^ key;
            // Subtracts the offset from one byte of seed ^ key and wraps the result into 0..255.
            // For example, a low byte of 16 with an offset of 40 gives -24, which becomes 232.
            int evenKey = ( mixed & 0xff ) - shift;
            if( evenKey < 0 )
            {
                evenKey += 256;
            }
            // The odd lane uses the second byte of the mixed value, reduced by the same offset and
            // wrapped the same way.
            int oddKey = ( ( mixed & 0xffff ) >>> 8 ) - shift;
            if( oddKey < 0 )
            {
                oddKey += 256;
            }
            for( int i = 0; i < result.length; i++ )
            {
                if( i % 2 == 0 )
                {
                    result[ i ] = (char) ( result[ i ] ^ evenKey );
                    // Rotates the 8-bit lane key right by 3 and XORs it with the char just
                    // decoded. For example, a key of 1 rotates to 32. Each key therefore depends
                    // on every earlier char in its lane, and an entry can only be decoded whole,
                    // from the start.
                    evenKey = ( ( evenKey >>> 3 | evenKey << 5 ) ^ result[ i ] ) & 0xff;
                }
                else
                {
                    result[ i ] = (char) ( result[ i ] ^ oddKey );
                    oddKey = ( ( oddKey >>> 3 | oddKey << 5 ) ^ result[ i ] ) & 0xff;
                }
            }
            // The decoded string is interned and cached. Later calls with the same slot return it
            // without decoding again, whatever key they pass.
            b[ slot ] = new String( result ).intern();
        }
        return b[ slot ];
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$( Throwable thrown ) throws T
    {
        // The cast to T is erased, so the original Throwable is thrown unchanged, checked or not.
        // The RuntimeException return type lets callers write throw rethrow$(...) so the compiler
        // treats their path as ending there. The method never returns normally.
        throw (T) thrown;
    }
}
