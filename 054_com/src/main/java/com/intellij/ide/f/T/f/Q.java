/*
 * Q keeps an Executor and an fY state, and does most of its work by looking up Method objects and
 * value handles from pairs of long ids, packing arguments into Object arrays and invoking them
 * reflectively. The constructor passes a derived key to the superclass, stores a new fY through
 * such a handle and then calls an initializer with the key split into three parts. v(int, short,
 * int) rebuilds that key and fills up to three entries and a flag, with titles that take a string
 * from e(int, int, int) and texts joined from a reflected list. g() picks a list from a reflected
 * check, updates state and then, holding the lock of the f7 read from this, starts a request and
 * attaches a callback that stores the result or reports the error. Strings sit encoded in g, are
 * transformed once by the static initializer and again on demand by e, which caches them in l.
 */
package com.intellij.ide.f.T.f;

import com.intellij.icons.AllIcons;
import com.intellij.ide.f.T.f7;
import com.intellij.ide.f.T.fT;
import com.intellij.ide.f.T.fY;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Function;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class Q
  extends v
  implements t
{
  /**
   * Executor handed in by the caller. It is assigned once in the constructor before any reflected
   * call runs, and because the field is final it is never replaced afterwards.
   */
  @NotNull
  private final Executor X;
  /**
   * No line of this class assigns this field by name. The only fY created here is the one the
   * constructor stores through a reflected handle with set(this, state).
   */
  @NotNull
  private fY R;
  /**
   * Table of 12 encoded entries built by the static initializer. e(int, int, int) reads it by
   * index and works on a copy of each entry, so the table itself never changes after
   * initialization.
   */
  private static final String[] g;
  /**
   * Cache parallel to g. Slot i stays null until e first processes g[i]; from then on the interned
   * result is kept here and returned directly on every later call for that slot.
   */
  private static final String[] l;

  // Decodes the packed string table; entries are decrypted lazily by e(int, int, int).
  static
  {
    // Room for exactly 12 entries. count grows by one per processed chunk across both passes, so
    // the two packed sources together must yield at most 12 chunks, or the store into the table
    // throws ArrayIndexOutOfBoundsException.
    String[] table = new String[12];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    // Length of the first chunk only. Every later chunk length is read from the character that
    // follows the previous chunk, so lengths and chunk data are interleaved in the packed text.
    char chunkLength = '\u0019';
    // Starts at -1 because it is incremented before the first substring is taken, which makes the
    // first chunk begin at index 0.
    int offset = -1;
    chunks:
    while (true)
    {
      // XOR seed for the first pass. The second pass switches to seed 48 at the end of the switch
      // below.
      int seed = 120;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      // -1 selects the default branch of the switch, which handles the first source. 0 is set when
      // the second source begins, and exhausting that source is what ends the initializer.
      int mode = -1;
      while (true)
      {
        int currentMode = mode;
        int modeCopy = mode;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int limit = charCount;
        char[] buffer = chars;
        int mask = seed;
        int step;
        // A chunk of more than one character enters the loop at the end-of-chunk check. A shorter
        // one goes straight to the character transform before any check.
        if (charCount <= 1)
        {
          step = 0;
        }
        else
        {
          step = 1;
        }
        while (true)
        {
          if (step != 0)
          {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int maskCopy = mask;
            limit = limitCopy;
            // Every character of the chunk has been transformed once position reaches the chunk
            // length. Only then is the result interned and stored, so a partly transformed chunk
            // never reaches the table.
            if (limitCopy <= position)
            {
              String value = new String(buffer).intern();
              int limitValue = limit;
              switch (currentMode)
              {
              case 0:
                table[count++] = value;
                // Moves past the chunk just stored. If characters remain, the one at the new
                // offset gives the next chunk length, and the offset++ after the switch skips that
                // length character.
                if ((offset += chunkLength) < packedLength)
                {
                  chunkLength = packed.charAt(offset);
                  break;
                }
                // g and l are assigned together, and only here, once the second source is
                // exhausted. Until then the table exists only in the local array.
                g = table;
                l = new String[12];
                break chunks;
              default:
                table[count++] = value;
                if ((offset += chunkLength) < packedLength)
                {
                  chunkLength = packed.charAt(offset);
                  continue chunks;
                }
                // First source exhausted: switch to the second source with its own first chunk
                // length. Below, seed 48 and mode 0 take effect for it.
                packed = "";
                packedLength = ""
                    .length();
                chunkLength = '\u0018';
                offset = -1;
                break;
              }
              // Seed and mode for the second source. The chunk is cut after skipping the length
              // character, matching how the first pass advances.
              seed = 48;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              mode = 0;
              break;
            }
            step = 0;
            continue;
          }
          int keyMask = mask;
          char[] source = buffer;
          int sourceIndex = position;
          while (true)
          {
            char[] target = source;
            int targetIndex = sourceIndex;
            int currentMask = keyMask;
            char current = source[sourceIndex];
            int salt;
            // The salt repeats every seven characters and is combined with the seed. With seed
            // 120, the character at index 8 is XORed with 120 ^ 11 = 115, since 8 % 7 is 1.
            switch (position % 7)
            {
            case 0:
              salt = 68;
              break;
            case 1:
              salt = 11;
              break;
            case 2:
              salt = 65;
              break;
            case 3:
              salt = 2;
              break;
            case 4:
              salt = 29;
              break;
            case 5:
              salt = 96;
              break;
            default:
              salt = 60;
              break;
            }
            // Writes into the array that buffer and target both refer to. That is why new
            // String(buffer) at the end of the chunk sees the transformed text without any copy.
            target[targetIndex] = (char) (current ^ (currentMask ^ salt));
            position++;
            // With a nonzero mask, control returns to the end-of-chunk check after each character,
            // so the chunk is walked one index at a time.
            if (mask != 0)
            {
              step = 1;
              break;
            }
            keyMask = mask;
            source = buffer;
            sourceIndex = mask;
          }
        }
      }
    }
  }

  public Q(@NotNull com.intellij.ide.f.J parent, @NotNull f7 context, @NotNull com.intellij.ide.f.t.w registry,
      @NotNull Executor executor, @NotNull long key, @NotNull fT target)
  {
    // Every key this object uses is derived from the single key argument by XOR with fixed
    // constants. Changing one constant changes only the key derived from it.
    super(parent, context, registry, key ^ 0x11cd8f3afb33L, target);
    long stateKey = key ^ 0x717374eadb64L;
    long initKey = key ^ 0x54129a61753cL;
    // Splits initKey into bits 32 and up, bits 16 to 31, and bits 0 to 15. For initKey
    // 0x0001_2345_6789 the parts are 0x1, 0x2345 and 0x6789, and v rejoins them with the matching
    // shifts.
    int initKeyHigh = (int) (initKey >>> 32);
    int initKeyMiddle = (int) (initKey << 32 >>> 48);
    int initKeyLow = (int) (initKey << 48 >>> 48);
    try
    {
      // Assigned before the reflected calls below, so anything they reach through this already
      // sees the executor.
      X = executor;
      // Built from the same registry, context and parent the superclass receives, but with its own
      // derived key.
      fY state = new fY(registry, context, stateKey, parent);
      // The handle is written with this as its target, so the new state is stored on this instance
      // before the initializer is invoked.
      com.jetbrains.codeWithMe.model.r.c(-576306381620739550L, key).set(this, state);
      // The argument array holds an int, a short and an int, which is the parameter shape v(int,
      // short, int) takes.
      Object[] initArgs = com.jetbrains.codeWithMe.model.r.a(initKeyHigh, (short) initKeyMiddle, initKeyLow);
      Method initMethod = com.jetbrains.codeWithMe.model.r.d(-576095804827091176L, key);
      try
      {
        // Invoked on this only after X and the state are set, so the initializer runs against a
        // fully assigned executor and the stored state.
        initMethod.invoke(this, initArgs);
        return;
      }
      catch (InvocationTargetException ex)
      {
        // Unwraps the reflected failure, so the initializer's own exception leaves the constructor
        // rather than the InvocationTargetException wrapper.
        throw ex.getTargetException();
      }
    }
    catch (Throwable undeclared)
    {
      // rethrow lets checked exceptions pass through a constructor that declares none. The throw
      // keyword only satisfies the compiler, since rethrow never returns normally.
      throw rethrow(undeclared);
    }
  }

  // The key is passed split into three parts and joined again here.
  private void v(int keyHigh, short keyMiddle, int keyLow)
  {
    try
    {
      // The shifts strip sign extension. keyMiddle is pushed to the top and back so that only its
      // 16 bits land in bits 16 to 31, and keyLow keeps only its low 16 bits. For example, (short)
      // 0x8000 restores exactly 0x8000_0000 instead of filling the upper half with ones.
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long propertyKey = key ^ 0x42e03808866L;
      long linksKey = key ^ 0x3cb205df7949L;
      long messageKey = key ^ 0x4898ad855098L;
      long entryKey = key ^ 0xa5a81eedbbdL;
      // Split the same way as in the constructor. All three entries built below receive these
      // three parts.
      int entryKeyHigh = (int) (entryKey >>> 32);
      int entryKeyMiddle = (int) (entryKey << 32 >>> 48);
      int entryKeyLow = (int) (entryKey << 48 >>> 48);
      long availabilityKey = key ^ 0x32d01d96c472L;
      // Kept as guard and tested for null further down. When keyMiddle is zero or negative, a null
      // value skips the availability call and the flag update and goes straight to the third
      // entry.
      int[] flowGuard = fF.f();
      // First write: the value under propertyKey for a statically read slot is set to false before
      // any entry is built.
      Object[] resetArgs = com.jetbrains.codeWithMe.model.r.a(propertyKey,
          com.jetbrains.codeWithMe.model.r.c(-8268786696269211110L, key).get(null), Boolean.valueOf(false));
      // The same id pair names the setter for every property write in this method. Only the slot
      // object and the value passed differ.
      Method resetSetter = com.jetbrains.codeWithMe.model.r.d(-8083566708769643770L, key);
      try
      {
        resetSetter.invoke(this, resetArgs);
      }
      catch (InvocationTargetException ex)
      {
        throw ex.getTargetException();
      }
      int[] guard = flowGuard;
      // The list is read from an object held on this at the moment v runs, so the joined text
      // reflects its contents then.
      Object linksSource = com.jetbrains.codeWithMe.model.r.c(-8299469424803035748L, key).get(this);
      Object[] linksArgs = com.jetbrains.codeWithMe.model.r.a(linksKey);
      Method linksMethod = com.jetbrains.codeWithMe.model.r.d(-8268889363875244458L, key);
      Object links;
      try
      {
        links = linksMethod.invoke(linksSource, linksArgs);
      }
      catch (InvocationTargetException ex)
      {
        throw ex.getTargetException();
      }
      Object[] streamArgs = com.jetbrains.codeWithMe.model.r.a(links);
      Method streamMethod = com.jetbrains.codeWithMe.model.r.d(-8133973472689647897L, key);
      Object linkStream;
      try
      {
        // Invoked statically with the list as its one argument. Its result is the object on which
        // the mapping is invoked next.
        linkStream = streamMethod.invoke(null, streamArgs);
      }
      catch (InvocationTargetException ex)
      {
        throw ex.getTargetException();
      }
      // Each element is mapped with the method reference e::t. The third entry further down maps
      // the same list with e::U instead.
      Object[] mapArgs = com.jetbrains.codeWithMe.model.r.a((Function<com.intellij.ide.f.T.e, String>) com.intellij.ide.f.T.e::t);
      Method mapMethod = com.jetbrains.codeWithMe.model.r.d(-8134026593474559550L, key);
      Object linkTexts;
      try
      {
        linkTexts = mapMethod.invoke(linkStream, mapArgs);
      }
      catch (InvocationTargetException ex)
      {
        throw ex.getTargetException();
      }
      Object[] joinArgs = com.jetbrains.codeWithMe.model.r.a("");
      Method joinMethod = com.jetbrains.codeWithMe.model.r.d(-8345485683194626092L, key);
      Object joinedLinks;
      try
      {
        joinedLinks = joinMethod.invoke(linkTexts, joinArgs);
      }
      catch (InvocationTargetException ex)
      {
        throw ex.getTargetException();
      }
      // Computed once and shared by the first two entries, so both show the same text.
      String primaryText = (String) joinedLinks;
      // The labeled block routes control. Leaving it by break goes on to build the third entry,
      // while a return inside it ends v with the third slot left null.
      entries:
      {
        IllegalArgumentException failure;
        try
        {
          Object firstField = com.jetbrains.codeWithMe.model.r.c(-8268667476005442349L, key).get(null);
          // The title comes from a static message call whose first argument is a string from e.
          // The low 32 bits of key take part in choosing and processing the table slot.
          Object[] firstMessageArgs = com.jetbrains.codeWithMe.model.r.a(e(1414900650 - 21632, 1414900650 - (char) -21637,
              (int) key), messageKey, new Object[0]);
          Method firstMessageMethod = com.jetbrains.codeWithMe.model.r.d(-8081977479862306588L, key);
          String firstTitle;
          try
          {
            firstTitle = (String) firstMessageMethod.invoke(null, firstMessageArgs);
          }
          catch (InvocationTargetException ex)
          {
            throw ex.getTargetException();
          }
          // Both entries carry the same icon, key parts and joined text. They differ only in title
          // and in the slot they are written to.
          Object[] firstEntryArgs = com.jetbrains.codeWithMe.model.r.a(propertyKey, firstField,
              new c(firstTitle, entryKeyHigh, AllIcons.Ide.External_link_arrow, (short) entryKeyMiddle, entryKeyLow, primaryText));
          Method firstEntrySetter = com.jetbrains.codeWithMe.model.r.d(-8083566708769643770L, key);
          try
          {
            firstEntrySetter.invoke(this, firstEntryArgs);
          }
          catch (InvocationTargetException ex)
          {
            throw ex.getTargetException();
          }
          Object secondField = com.jetbrains.codeWithMe.model.r.c(-8268687148533410399L, key).get(null);
          Object[] secondMessageArgs = com.jetbrains.codeWithMe.model.r.a(e(1414900650 - 21631,
              -1414900650 - -(char) -26976, (int) key), messageKey, new Object[0]);
          Method secondMessageMethod = com.jetbrains.codeWithMe.model.r.d(-8081977479862306588L, key);
          String secondTitle;
          try
          {
            secondTitle = (String) secondMessageMethod.invoke(null, secondMessageArgs);
          }
          catch (InvocationTargetException ex)
          {
            throw ex.getTargetException();
          }
          Object[] secondEntryArgs = com.jetbrains.codeWithMe.model.r.a(propertyKey, secondField,
              new c(secondTitle, entryKeyHigh, AllIcons.Ide.External_link_arrow, (short) entryKeyMiddle, entryKeyLow, primaryText));
          Method secondEntrySetter = com.jetbrains.codeWithMe.model.r.d(-8083566708769643770L, key);
          try
          {
            secondEntrySetter.invoke(this, secondEntryArgs);
          }
          catch (InvocationTargetException ex)
          {
            throw ex.getTargetException();
          }
          // Sets the flag slot to false. It becomes true further down only when the availability
          // check passes.
          Object[] hideArgs = com.jetbrains.codeWithMe.model.r.a(propertyKey,
              com.jetbrains.codeWithMe.model.r.c(-8269663798847734265L, key).get(null),
              Boolean.valueOf(false));
          Method hideSetter = com.jetbrains.codeWithMe.model.r.d(-8083566708769643770L, key);
          try
          {
            hideSetter.invoke(this, hideArgs);
          }
          catch (InvocationTargetException ex)
          {
            throw ex.getTargetException();
          }
          // Clears the slot that the third entry fills later. When v returns at the availability
          // check, this slot is left null.
          Object[] clearArgs = com.jetbrains.codeWithMe.model.r.a(propertyKey,
              com.jetbrains.codeWithMe.model.r.c(-8269709355952242624L, key).get(null), null);
          Method clearSetter = com.jetbrains.codeWithMe.model.r.d(-8083566708769643770L, key);
          try
          {
            clearSetter.invoke(this, clearArgs);
          }
          catch (InvocationTargetException ex)
          {
            throw ex.getTargetException();
          }
          Object available = guard;
          InvocationTargetException invocationFailure;
          // keyMiddle is a signed short, so this branch runs when bits 16 to 31 of the rebuilt key
          // are zero or have their top bit set.
          if (keyMiddle <= 0)
          {
            // A null guard leaves the flag false and jumps to filling the third entry.
            if (available == null)
            {
              break entries;
            }
            // The availability result replaces the guard value. It must be a non-null Boolean for
            // the unboxing below to succeed.
            Object[] availabilityArgs = com.jetbrains.codeWithMe.model.r.a(availabilityKey);
            Method availabilityMethod = com.jetbrains.codeWithMe.model.r.d(-8073572199932748659L, key);
            try
            {
              available = availabilityMethod.invoke(null, availabilityArgs);
            }
            catch (InvocationTargetException ex)
            {
              invocationFailure = ex;
              throw invocationFailure.getTargetException();
            }
          }
          boolean booleanValue;
          try
          {
            // Never executes. It gives the try a way to throw InvocationTargetException, which
            // makes the checked catch clause below legal Java.
            if (false)
            {
              throw (InvocationTargetException) null;
            }
            booleanValue = (Boolean) available;
          }
          catch (InvocationTargetException ex)
          {
            invocationFailure = ex;
            throw invocationFailure.getTargetException();
          }
          // A false result leaves the flag false and the third slot null, because the return skips
          // everything after the labeled block.
          if (!booleanValue)
          {
            return;
          }
        }
        catch (IllegalArgumentException ex)
        {
          try
          {
            // c returns its argument unchanged, so both throws here rethrow the original
            // IllegalArgumentException.
            throw c(ex);
          }
          catch (IllegalArgumentException rethrownEx)
          {
            failure = rethrownEx;
            throw c(failure);
          }
        }
        try
        {
          // Availability passed: the flag slot set to false above is now set to true, and leaving
          // the labeled block continues to the third entry.
          Object[] showArgs = com.jetbrains.codeWithMe.model.r.a(propertyKey,
              com.jetbrains.codeWithMe.model.r.c(-8269663798847734265L, key).get(null),
              Boolean.valueOf(true));
          Method showSetter = com.jetbrains.codeWithMe.model.r.d(-8083566708769643770L, key);
          try
          {
            showSetter.invoke(this, showArgs);
            break entries;
          }
          catch (InvocationTargetException ex)
          {
            throw ex.getTargetException();
          }
        }
        catch (IllegalArgumentException ex)
        {
          failure = ex;
        }
        // Reached only when the flag write threw IllegalArgumentException, which is rethrown
        // unchanged.
        throw c(failure);
      }
      // Third entry, written into the slot cleared above. Its title uses another table slot, and
      // its text is rebuilt from the list.
      Object secondaryField = com.jetbrains.codeWithMe.model.r.c(-8269709355952242624L, key).get(null);
      Object[] secondaryMessageArgs = com.jetbrains.codeWithMe.model.r.a(e(1414900650 - 21634, -1414900650 - -23573, (int) key), messageKey,
          new Object[0]);
      Method secondaryMessageMethod = com.jetbrains.codeWithMe.model.r.d(-8081977479862306588L, key);
      String secondaryTitle;
      try
      {
        secondaryTitle = (String) secondaryMessageMethod.invoke(null, secondaryMessageArgs);
      }
      catch (InvocationTargetException ex)
      {
        throw ex.getTargetException();
      }
      Icon icon = AllIcons.Ide.External_link_arrow;
      // The list is read again instead of reusing the earlier one, so this text comes from
      // whatever the list holds after the writes above.
      Object secondarySource = com.jetbrains.codeWithMe.model.r.c(-8299469424803035748L, key).get(this);
      Object[] secondaryLinksArgs = com.jetbrains.codeWithMe.model.r.a(linksKey);
      Method secondaryLinksMethod = com.jetbrains.codeWithMe.model.r.d(-8268889363875244458L, key);
      Object secondaryLinks;
      try
      {
        secondaryLinks = secondaryLinksMethod.invoke(secondarySource, secondaryLinksArgs);
      }
      catch (InvocationTargetException ex)
      {
        throw ex.getTargetException();
      }
      Object[] secondaryStreamArgs = com.jetbrains.codeWithMe.model.r.a(secondaryLinks);
      Method secondaryStreamMethod = com.jetbrains.codeWithMe.model.r.d(-8133973472689647897L, key);
      Object secondaryStream;
      try
      {
        secondaryStream = secondaryStreamMethod.invoke(null, secondaryStreamArgs);
      }
      catch (InvocationTargetException ex)
      {
        throw ex.getTargetException();
      }
      Object[] secondaryMapArgs = com.jetbrains.codeWithMe.model.r.a((Function<com.intellij.ide.f.T.e, String>) com.intellij.ide.f.T.e::U);
      Method secondaryMapMethod = com.jetbrains.codeWithMe.model.r.d(-8134026593474559550L, key);
      Object secondaryTexts;
      try
      {
        secondaryTexts = secondaryMapMethod.invoke(secondaryStream, secondaryMapArgs);
      }
      catch (InvocationTargetException ex)
      {
        throw ex.getTargetException();
      }
      Object[] secondaryJoinArgs = com.jetbrains.codeWithMe.model.r.a("");
      Method secondaryJoinMethod = com.jetbrains.codeWithMe.model.r.d(-8345485683194626092L, key);
      Object secondaryJoined;
      try
      {
        secondaryJoined = secondaryJoinMethod.invoke(secondaryTexts, secondaryJoinArgs);
      }
      catch (InvocationTargetException ex)
      {
        throw ex.getTargetException();
      }
      Object[] secondaryEntryArgs = com.jetbrains.codeWithMe.model.r.a(propertyKey, secondaryField,
          new c(secondaryTitle, entryKeyHigh, icon, (short) entryKeyMiddle, entryKeyLow, (String) secondaryJoined));
      Method secondaryEntrySetter = com.jetbrains.codeWithMe.model.r.d(-8083566708769643770L, key);
      try
      {
        // Writing the third entry is the last step of v. The return ends the method on success.
        secondaryEntrySetter.invoke(this, secondaryEntryArgs);
        return;
      }
      catch (InvocationTargetException ex)
      {
        throw ex.getTargetException();
      }
    }
    catch (Throwable undeclared)
    {
      throw rethrow(undeclared);
    }
  }

  @Override
  public void g()
  {
    try
    {
      // Fixed key for this method. Every id lookup and table access below is paired with it.
      long key = 69733212957233L;
      long checkKey = key ^ 0x3e85c7737a32L;
      // Split into three parts, like the other keys, and passed with a static value to both checks
      // below.
      int checkKeyHigh = (int) (checkKey >>> 32);
      int checkKeyMiddle = (int) (checkKey << 32 >>> 48);
      int checkKeyLow = (int) (checkKey << 48 >>> 48);
      long updateKey = key ^ 0x15754de5075L;
      long stateKey = key ^ 0x62d6af492cd9L;
      long requestKey = key ^ 0x233ea8a774c4L;
      List list;
      selection:
      {
        try
        {
          // The check takes the split key and a statically read value. Its Boolean result decides
          // which list is requested.
          Object[] enabledArgs = com.jetbrains.codeWithMe.model.r.a(checkKeyHigh, (short) checkKeyMiddle, checkKeyLow,
              com.jetbrains.codeWithMe.model.r.c(2990452515124575909L, key).get(null));
          Method enabledMethod = com.jetbrains.codeWithMe.model.r.d(3148647928295482903L, key);
          Object enabled;
          try
          {
            enabled = enabledMethod.invoke(this, enabledArgs);
          }
          catch (InvocationTargetException ex)
          {
            throw ex.getTargetException();
          }
          if ((Boolean) enabled)
          {
            // Check passed: the list comes from a static call given a string from e.
            Object[] listArgs = com.jetbrains.codeWithMe.model.r.a(e(-123992220 - -(char) -5070,
                123992220 - (char) -23701, (int) key));
            Method listMethod = com.jetbrains.codeWithMe.model.r.d(3118679467724026868L, key);
            try
            {
              list = (List) listMethod.invoke(null, listArgs);
              break selection;
            }
            catch (InvocationTargetException ex)
            {
              throw ex.getTargetException();
            }
          }
        }
        catch (IllegalArgumentException ex)
        {
          // c is the identity, so an IllegalArgumentException from the check or the list call is
          // rethrown as is.
          throw c(ex);
        }
        // Reached when the check returned false. An argumentless static call supplies the list
        // instead.
        Object[] emptyArgs = com.jetbrains.codeWithMe.model.r.d();
        Method emptyMethod = com.jetbrains.codeWithMe.model.r.d(3148269441556005970L, key);
        try
        {
          list = (List) emptyMethod.invoke(null, emptyArgs);
        }
        catch (InvocationTargetException ex)
        {
          throw ex.getTargetException();
        }
      }
      List items = list;
      // A second check with a different static value. Its result is passed with updateKey to a
      // static update call, which runs before the state write.
      Object[] secondCheckArgs = com.jetbrains.codeWithMe.model.r.a(checkKeyHigh, (short) checkKeyMiddle, checkKeyLow,
          com.jetbrains.codeWithMe.model.r.c(2991276832550836920L, key).get(null));
      Method secondCheckMethod = com.jetbrains.codeWithMe.model.r.d(3148647928295482903L, key);
      Object secondEnabled;
      try
      {
        secondEnabled = secondCheckMethod.invoke(this, secondCheckArgs);
      }
      catch (InvocationTargetException ex)
      {
        throw ex.getTargetException();
      }
      Object[] updateArgs = com.jetbrains.codeWithMe.model.r.a((Boolean) secondEnabled, updateKey);
      Method updateMethod = com.jetbrains.codeWithMe.model.r.d(3145132228522257072L, key);
      try
      {
        updateMethod.invoke(null, updateArgs);
      }
      catch (InvocationTargetException ex)
      {
        throw ex.getTargetException();
      }
      // State write: a value from an argumentless static call is stored under stateKey in a
      // statically read slot on this.
      Object stateField = com.jetbrains.codeWithMe.model.r.c(2912159426125280820L, key).get(null);
      Object[] stateValueArgs = com.jetbrains.codeWithMe.model.r.d();
      Method stateValueMethod = com.jetbrains.codeWithMe.model.r.d(2905813435087915648L, key);
      Object stateValue;
      try
      {
        stateValue = stateValueMethod.invoke(null, stateValueArgs);
      }
      catch (InvocationTargetException ex)
      {
        throw ex.getTargetException();
      }
      Object[] stateArgs = com.jetbrains.codeWithMe.model.r.a(stateKey, stateField, stateValue);
      Method stateSetter = com.jetbrains.codeWithMe.model.r.d(3129438861958383545L, key);
      try
      {
        stateSetter.invoke(this, stateArgs);
      }
      catch (InvocationTargetException ex)
      {
        throw ex.getTargetException();
      }
      // Holds the lock of the f7 read from this while the request is created and its callback
      // attached. Other code that locks the same object waits until both steps are done.
      synchronized ((f7) com.jetbrains.codeWithMe.model.r.c(2913048853172183331L, key).get(this))
      {
        Object service = com.jetbrains.codeWithMe.model.r.c(2991444086262354849L, key).get(this);
        // The list chosen above goes into the request together with requestKey.
        Object[] requestArgs = com.jetbrains.codeWithMe.model.r.a(requestKey, items);
        Method requestMethod = com.jetbrains.codeWithMe.model.r.d(2991462461567425902L, key);
        Object request;
        try
        {
          request = requestMethod.invoke(service, requestArgs);
        }
        catch (InvocationTargetException ex)
        {
          throw ex.getTargetException();
        }
        // The callback receives the request's result and error. It captures only this and derives
        // its own keys from a fixed value, so it does not depend on any local state of g.
        Object[] callbackArgs = com.jetbrains.codeWithMe.model.r.a((BiConsumer<com.intellij.account.U.t, Throwable>) (result, error) -> {
          try
          {
            long callbackKey = 57446731058046L;
            long startKey = callbackKey ^ 0x571fddc661d3L;
            int startKeyHigh = (int) (startKey >>> 32);
            int startKeyMiddle = (int) (startKey << 32 >>> 48);
            int startKeyLow = (int) (startKey << 48 >>> 48);
            long valueKey = callbackKey ^ 0x6985f3d58d96L;
            long finishKey = callbackKey ^ 0x26aa1245a97bL;
            int finishKeyHigh = (int) (finishKey >>> 32);
            int finishKeyMiddle = (int) (finishKey << 32 >>> 48);
            int finishKeyLow = (int) (finishKey << 48 >>> 48);
            long errorKey = callbackKey ^ 0x1aa8d5968130L;
            int errorKeyHigh = (int) (errorKey >>> 32);
            int errorKeyMiddle = (int) (errorKey << 32 >>> 48);
            int errorKeyLow = (int) (errorKey << 48 >>> 48);
            // Fetched separately from the call in v. A null value routes straight to the error
            // report and skips both stores.
            int[] flowGuard = fF.f();
            handled:
            {
              IllegalArgumentException failure;
              failed:
              {
                IllegalArgumentException pending;
                rethrown:
                {
                  try
                  {
                    if (flowGuard == null)
                    {
                      break handled;
                    }
                    // A non-null error leaves through the failed label. The result slot then
                    // receives a wrapped null before the error is reported.
                    if (error != null)
                    {
                      break failed;
                    }
                  }
                  catch (IllegalArgumentException ex)
                  {
                    try
                    {
                      throw c(ex);
                    }
                    catch (IllegalArgumentException wrappedEx)
                    {
                      pending = wrappedEx;
                      break rethrown;
                    }
                  }
                  try
                  {
                    try
                    {
                      // Success path, in this order: a start call, the wrapped result stored under
                      // valueKey, then a finish call with null as its last argument.
                      Object[] startArgs = com.jetbrains.codeWithMe.model.r.a(startKeyHigh,
                          com.jetbrains.codeWithMe.model.r.c(-8567951910303756265L, callbackKey)
                          .get(null), (short) startKeyMiddle, startKeyLow);
                      Method startMethod = com.jetbrains.codeWithMe.model.r.d(-8567336849549170382L,
                          callbackKey);
                      try
                      {
                        startMethod.invoke(this, startArgs);
                      }
                      catch (InvocationTargetException ex)
                      {
                        throw ex.getTargetException();
                      }
                      Object resultField = com.jetbrains.codeWithMe.model.r.c(-8564409692508645509L, callbackKey)
                          .get(null);
                      Object[] wrapArgs = com.jetbrains.codeWithMe.model.r.a(result);
                      Method wrapMethod = com.jetbrains.codeWithMe.model.r.d(-8565179285089867758L,
                          callbackKey);
                      Object wrappedResult;
                      try
                      {
                        wrappedResult = wrapMethod.invoke(null, wrapArgs);
                      }
                      catch (InvocationTargetException ex)
                      {
                        throw ex.getTargetException();
                      }
                      Object[] storeArgs = com.jetbrains.codeWithMe.model.r.a(valueKey, resultField, wrappedResult);
                      Method storeMethod = com.jetbrains.codeWithMe.model.r.d(-8493495036132350218L,
                          callbackKey);
                      try
                      {
                        storeMethod.invoke(this, storeArgs);
                      }
                      catch (InvocationTargetException ex)
                      {
                        throw ex.getTargetException();
                      }
                      Object[] finishArgs = com.jetbrains.codeWithMe.model.r.a(finishKeyHigh,
                          com.jetbrains.codeWithMe.model.r.c(-8566058079410612080L, callbackKey)
                          .get(null), (short) finishKeyMiddle, finishKeyLow, null);
                      Method finishMethod = com.jetbrains.codeWithMe.model.r.d(-8567189589237814619L,
                          callbackKey);
                      try
                      {
                        finishMethod.invoke(this, finishArgs);
                      }
                      catch (InvocationTargetException ex)
                      {
                        throw ex.getTargetException();
                      }
                      if (flowGuard == null)
                      {
                        break failed;
                      }
                      // Normal completion returns here, so the error report below runs only on the
                      // guard and error paths.
                      return;
                    }
                    catch (IllegalArgumentException ex)
                    {
                      pending = ex;
                    }
                  }
                  catch (IllegalArgumentException ex)
                  {
                    failure = ex;
                    throw c(failure);
                  }
                }
                try
                {
                  // Rethrows an IllegalArgumentException from the early checks unchanged, since c
                  // returns its argument.
                  throw c(pending);
                }
                catch (IllegalArgumentException ex)
                {
                  failure = ex;
                  throw c(failure);
                }
              }
              try
              {
                // Failure path: a wrapped null replaces any earlier value in the result slot
                // before the error is reported.
                Object resultField = com.jetbrains.codeWithMe.model.r.c(-8564409692508645509L, callbackKey).get(null);
                Object[] wrapArgs = com.jetbrains.codeWithMe.model.r.a(null);
                Method wrapMethod = com.jetbrains.codeWithMe.model.r.d(-8565179285089867758L, callbackKey);
                Object wrappedResult;
                try
                {
                  wrappedResult = wrapMethod.invoke(null, wrapArgs);
                }
                catch (InvocationTargetException ex)
                {
                  throw ex.getTargetException();
                }
                Object[] storeArgs = com.jetbrains.codeWithMe.model.r.a(valueKey, resultField, wrappedResult);
                Method storeMethod = com.jetbrains.codeWithMe.model.r.d(-8493495036132350218L, callbackKey);
                try
                {
                  storeMethod.invoke(this, storeArgs);
                  break handled;
                }
                catch (InvocationTargetException ex)
                {
                  throw ex.getTargetException();
                }
              }
              catch (IllegalArgumentException ex)
              {
                failure = ex;
              }
              throw c(failure);
            }
            // Error report: the error, which may be null when reached through the guard check, is
            // converted with the split error key and stored in the status slot.
            Object statusField = com.jetbrains.codeWithMe.model.r.c(-8566058079410612080L, callbackKey).get(null);
            Object[] errorArgs = com.jetbrains.codeWithMe.model.r.a(errorKeyHigh, error, (short) errorKeyMiddle, errorKeyLow);
            Method errorMethod = com.jetbrains.codeWithMe.model.r.d(-8567309764498598148L, callbackKey);
            Object errorValue;
            try
            {
              errorValue = errorMethod.invoke(null, errorArgs);
            }
            catch (InvocationTargetException ex)
            {
              throw ex.getTargetException();
            }
            Object[] reportArgs = com.jetbrains.codeWithMe.model.r.a(valueKey, statusField, errorValue);
            Method reportMethod = com.jetbrains.codeWithMe.model.r.d(-8493495036132350218L, callbackKey);
            try
            {
              reportMethod.invoke(this, reportArgs);
              return;
            }
            catch (InvocationTargetException ex)
            {
              throw ex.getTargetException();
            }
          }
          catch (Throwable undeclared)
          {
            // Inside the callback, checked failures from the reflected calls escape through
            // rethrow, because a BiConsumer cannot declare them.
            throw rethrow(undeclared);
          }
        }, com.jetbrains.codeWithMe.model.r.c(2990970748935861619L, key).get(this));
        // The callback is attached together with a value read from this, still inside the
        // synchronized block.
        Method callbackMethod = com.jetbrains.codeWithMe.model.r.d(2905418925824085953L, key);
        try
        {
          callbackMethod.invoke(request, callbackArgs);
        }
        catch (InvocationTargetException ex)
        {
          throw ex.getTargetException();
        }
      }
    }
    catch (Throwable undeclared)
    {
      throw rethrow(undeclared);
    }
  }

  private static IllegalArgumentException c(IllegalArgumentException exception)
  {
    // Returns its argument unchanged. Each throw c(x) therefore throws x itself, with its original
    // stack trace.
    return exception;
  }

  // Decrypts an entry of the string table on first use and caches it.
  private static String e(int slot, int seed, int key)
  {
    // Only the low 16 bits of slot ^ key ^ the constant form the index. Callers must pass values
    // that land in 0 to 11, or the array access throws.
    int index = (slot ^ key ^ 0xffffd9a4) & 0xffff;
    // Processed on the first request for a slot. Later requests return the cached string without
    // touching g.
    if (l[index] == null)
    {
      // toCharArray returns a fresh copy, so processing in place leaves the entry in g unchanged.
      char[] chars = g[index].toCharArray();
      int shift;
      // The low byte of the entry's first character selects a value from a fixed 256-way table.
      // That value is subtracted from both starting keys below.
      switch (chars[0] & 0xff)
      {
      case 0:
        shift = 113;
        break;
      case 1:
        shift = 147;
        break;
      case 2:
        shift = 225;
        break;
      case 3:
        shift = 61;
        break;
      case 4:
        shift = 190;
        break;
      case 5:
        shift = 88;
        break;
      case 6:
        shift = 58;
        break;
      case 7:
        shift = 176;
        break;
      case 8:
        shift = 21;
        break;
      case 9:
        shift = 155;
        break;
      case 10:
        shift = 89;
        break;
      case 11:
        shift = 87;
        break;
      case 12:
        shift = 163;
        break;
      case 13:
        shift = 143;
        break;
      case 14:
        shift = 136;
        break;
      case 15:
        shift = 6;
        break;
      case 16:
        shift = 114;
        break;
      case 17:
        shift = 43;
        break;
      case 18:
        shift = 109;
        break;
      case 19:
        shift = 96;
        break;
      case 20:
        shift = 226;
        break;
      case 21:
        shift = 174;
        break;
      case 22:
        shift = 108;
        break;
      case 23:
        shift = 110;
        break;
      case 24:
        shift = 85;
        break;
      case 25:
        shift = 185;
        break;
      case 26:
        shift = 134;
        break;
      case 27:
        shift = 8;
        break;
      case 28:
        shift = 23;
        break;
      case 29:
        shift = 204;
        break;
      case 30:
        shift = 159;
        break;
      case 31:
        shift = 171;
        break;
      case 32:
        shift = 197;
        break;
      case 33:
        shift = 233;
        break;
      case 34:
        shift = 81;
        break;
      case 35:
        shift = 124;
        break;
      case 36:
        shift = 200;
        break;
      case 37:
        shift = 105;
        break;
      case 38:
        shift = 138;
        break;
      case 39:
        shift = 247;
        break;
      case 40:
        shift = 45;
        break;
      case 41:
        shift = 236;
        break;
      case 42:
        shift = 77;
        break;
      case 43:
        shift = 50;
        break;
      case 44:
        shift = 54;
        break;
      case 45:
        shift = 49;
        break;
      case 46:
        shift = 2;
        break;
      case 47:
        shift = 141;
        break;
      case 48:
        shift = 206;
        break;
      case 49:
        shift = 102;
        break;
      case 50:
        shift = 252;
        break;
      case 51:
        shift = 66;
        break;
      case 52:
        shift = 194;
        break;
      case 53:
        shift = 173;
        break;
      case 54:
        shift = 169;
        break;
      case 55:
        shift = 139;
        break;
      case 56:
        shift = 182;
        break;
      case 57:
        shift = 167;
        break;
      case 58:
        shift = 13;
        break;
      case 59:
        shift = 196;
        break;
      case 60:
        shift = 191;
        break;
      case 61:
        shift = 72;
        break;
      case 62:
        shift = 130;
        break;
      case 63:
        shift = 29;
        break;
      case 64:
        shift = 133;
        break;
      case 65:
        shift = 3;
        break;
      case 66:
        shift = 241;
        break;
      case 67:
        shift = 231;
        break;
      case 68:
        shift = 244;
        break;
      case 69:
        shift = 219;
        break;
      case 70:
        shift = 170;
        break;
      case 71:
        shift = 131;
        break;
      case 72:
        shift = 177;
        break;
      case 73:
        shift = 95;
        break;
      case 74:
        shift = 64;
        break;
      case 75:
        shift = 25;
        break;
      case 76:
        shift = 212;
        break;
      case 77:
        shift = 154;
        break;
      case 78:
        shift = 84;
        break;
      case 79:
        shift = 82;
        break;
      case 80:
        shift = 162;
        break;
      case 81:
        shift = 218;
        break;
      case 82:
        shift = 99;
        break;
      case 83:
        shift = 71;
        break;
      case 84:
        shift = 249;
        break;
      case 85:
        shift = 210;
        break;
      case 86:
        shift = 201;
        break;
      case 87:
        shift = 79;
        break;
      case 88:
        shift = 47;
        break;
      case 89:
        shift = 205;
        break;
      case 90:
        shift = 57;
        break;
      case 91:
        shift = 117;
        break;
      case 92:
        shift = 42;
        break;
      case 93:
        shift = 253;
        break;
      case 94:
        shift = 126;
        break;
      case 95:
        shift = 181;
        break;
      case 96:
        shift = 106;
        break;
      case 97:
        shift = 152;
        break;
      case 98:
        shift = 140;
        break;
      case 99:
        shift = 230;
        break;
      case 100:
        shift = 73;
        break;
      case 101:
        shift = 103;
        break;
      case 102:
        shift = 20;
        break;
      case 103:
        shift = 62;
        break;
      case 104:
        shift = 243;
        break;
      case 105:
        shift = 202;
        break;
      case 106:
        shift = 122;
        break;
      case 107:
        shift = 32;
        break;
      case 108:
        shift = 100;
        break;
      case 109:
        shift = 56;
        break;
      case 110:
        shift = 11;
        break;
      case 111:
        shift = 228;
        break;
      case 112:
        shift = 4;
        break;
      case 113:
        shift = 12;
        break;
      case 114:
        shift = 83;
        break;
      case 115:
        shift = 30;
        break;
      case 116:
        shift = 125;
        break;
      case 117:
        shift = 18;
        break;
      case 118:
        shift = 78;
        break;
      case 119:
        shift = 68;
        break;
      case 120:
        shift = 22;
        break;
      case 121:
        shift = 232;
        break;
      case 122:
        shift = 254;
        break;
      case 123:
        shift = 48;
        break;
      case 124:
        shift = 193;
        break;
      case 125:
        shift = 224;
        break;
      case 126:
        shift = 53;
        break;
      case 127:
        shift = 39;
        break;
      case 128:
        shift = 149;
        break;
      case 129:
        shift = 234;
        break;
      case 130:
        shift = 148;
        break;
      case 131:
        shift = 10;
        break;
      case 132:
        shift = 1;
        break;
      case 133:
        shift = 227;
        break;
      case 134:
        shift = 0;
        break;
      case 135:
        shift = 17;
        break;
      case 136:
        shift = 28;
        break;
      case 137:
        shift = 178;
        break;
      case 138:
        shift = 255;
        break;
      case 139:
        shift = 91;
        break;
      case 140:
        shift = 186;
        break;
      case 141:
        shift = 168;
        break;
      case 142:
        shift = 144;
        break;
      case 143:
        shift = 76;
        break;
      case 144:
        shift = 153;
        break;
      case 145:
        shift = 107;
        break;
      case 146:
        shift = 195;
        break;
      case 147:
        shift = 16;
        break;
      case 148:
        shift = 86;
        break;
      case 149:
        shift = 198;
        break;
      case 150:
        shift = 9;
        break;
      case 151:
        shift = 216;
        break;
      case 152:
        shift = 146;
        break;
      case 153:
        shift = 38;
        break;
      case 154:
        shift = 90;
        break;
      case 155:
        shift = 245;
        break;
      case 156:
        shift = 250;
        break;
      case 157:
        shift = 7;
        break;
      case 158:
        shift = 116;
        break;
      case 159:
        shift = 55;
        break;
      case 160:
        shift = 104;
        break;
      case 161:
        shift = 115;
        break;
      case 162:
        shift = 40;
        break;
      case 163:
        shift = 179;
        break;
      case 164:
        shift = 15;
        break;
      case 165:
        shift = 238;
        break;
      case 166:
        shift = 215;
        break;
      case 167:
        shift = 127;
        break;
      case 168:
        shift = 51;
        break;
      case 169:
        shift = 101;
        break;
      case 170:
        shift = 98;
        break;
      case 171:
        shift = 132;
        break;
      case 172:
        shift = 175;
        break;
      case 173:
        shift = 33;
        break;
      case 174:
        shift = 52;
        break;
      case 175:
        shift = 160;
        break;
      case 176:
        shift = 14;
        break;
      case 177:
        shift = 166;
        break;
      case 178:
        shift = 120;
        break;
      case 179:
        shift = 242;
        break;
      case 180:
        shift = 208;
        break;
      case 181:
        shift = 80;
        break;
      case 182:
        shift = 70;
        break;
      case 183:
        shift = 180;
        break;
      case 184:
        shift = 164;
        break;
      case 185:
        shift = 145;
        break;
      case 186:
        shift = 41;
        break;
      case 187:
        shift = 119;
        break;
      case 188:
        shift = 44;
        break;
      case 189:
        shift = 192;
        break;
      case 190:
        shift = 97;
        break;
      case 191:
        shift = 223;
        break;
      case 192:
        shift = 158;
        break;
      case 193:
        shift = 213;
        break;
      case 194:
        shift = 31;
        break;
      case 195:
        shift = 26;
        break;
      case 196:
        shift = 220;
        break;
      case 197:
        shift = 69;
        break;
      case 198:
        shift = 188;
        break;
      case 199:
        shift = 248;
        break;
      case 200:
        shift = 237;
        break;
      case 201:
        shift = 65;
        break;
      case 202:
        shift = 150;
        break;
      case 203:
        shift = 161;
        break;
      case 204:
        shift = 209;
        break;
      case 205:
        shift = 24;
        break;
      case 206:
        shift = 142;
        break;
      case 207:
        shift = 199;
        break;
      case 208:
        shift = 214;
        break;
      case 209:
        shift = 128;
        break;
      case 210:
        shift = 112;
        break;
      case 211:
        shift = 137;
        break;
      case 212:
        shift = 151;
        break;
      case 213:
        shift = 156;
        break;
      case 214:
        shift = 37;
        break;
      case 215:
        shift = 118;
        break;
      case 216:
        shift = 172;
        break;
      case 217:
        shift = 229;
        break;
      case 218:
        shift = 165;
        break;
      case 219:
        shift = 74;
        break;
      case 220:
        shift = 121;
        break;
      case 221:
        shift = 63;
        break;
      case 222:
        shift = 221;
        break;
      case 223:
        shift = 111;
        break;
      case 224:
        shift = 93;
        break;
      case 225:
        shift = 129;
        break;
      case 226:
        shift = 211;
        break;
      case 227:
        shift = 240;
        break;
      case 228:
        shift = 222;
        break;
      case 229:
        shift = 27;
        break;
      case 230:
        shift = 75;
        break;
      case 231:
        shift = 94;
        break;
      case 232:
        shift = 217;
        break;
      case 233:
        shift = 135;
        break;
      case 234:
        shift = 46;
        break;
      case 235:
        shift = 203;
        break;
      case 236:
        shift = 59;
        break;
      case 237:
        shift = 235;
        break;
      case 238:
        shift = 246;
        break;
      case 239:
        shift = 60;
        break;
      case 240:
        shift = 187;
        break;
      case 241:
        shift = 123;
        break;
      case 242:
        shift = 35;
        break;
      case 243:
        shift = 36;
        break;
      case 244:
        shift = 157;
        break;
      case 245:
        shift = 207;
        break;
      case 246:
        shift = 5;
        break;
      case 247:
        shift = 34;
        break;
      case 248:
        shift = 189;
        break;
      case 249:
        shift = 184;
        break;
      case 250:
        shift = 92;
        break;
      case 251:
        shift = 67;
        break;
      case 252:
        shift = 19;
        break;
      case 253:
        shift = 239;
        break;
      case 254:
        shift = 251;
        break;
      default:
        shift = 183;
        break;
      }
      int shiftValue = shift;
      int mixed;
      // evenKey comes from the low byte of seed ^ key and oddKey from the next byte. Each is
      // reduced by the table value and wrapped into 0 to 255; a low byte of 16 with a table value
      // of 32 gives 16 - 32 + 256 = 240.
      int evenKey = ((mixed = seed ^ key) & 0xff) - shiftValue;
      if (evenKey < 0)
      {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shiftValue;
      if (oddKey < 0)
      {
        oddKey += 256;
      }
      // Even and odd positions use separate running keys. After each character, its key is rotated
      // right by three bits within a byte and XORed with that character's new value; from 240 the
      // rotation gives 30, so the next key is 30 ^ that character.
      for (int position = 0; position < chars.length; position++)
      {
        int parity = position % 2;
        int current = position;
        char value = chars[current];
        if (parity == 0)
        {
          chars[current] = (char) (value ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        }
        else
        {
          chars[current] = (char) (value ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // Interned so equal texts share one instance, and stored in l so this slot is never
      // processed again.
      l[index] = new String(chars).intern();
    }
    return l[index];
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    // The cast to the inferred type parameter is erased at run time, so any Throwable is thrown as
    // is without a throws clause. The declared RuntimeException return only lets callers write
    // throw rethrow(x); the method never returns.
    throw (T) thrown;
  }
}
