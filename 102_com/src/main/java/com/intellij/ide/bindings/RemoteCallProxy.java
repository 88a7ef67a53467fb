package com.intellij.ide.bindings;

import com.intellij.client.channel.ClientChannel;
import com.intellij.ide.bindings.CallContext;
import com.intellij.ide.remote.ChannelHandle;
import com.intellij.ide.bindings.channel.DateQuery;
import com.intellij.ide.bindings.channel.DefaultChannelImpl;
import com.intellij.ide.bindings.channel.StatusQuery;
import com.intellij.ide.bindings.channel.SuffixQuery;
import com.intellij.ide.bindings.channel.TitleQuery;
import com.intellij.ide.bindings.channel.ValueQuery;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.jetbrains.codeWithMe.model.MemberResolver;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds one ClientContext per instance; every other piece of state is static and shared by all
 * instances, namely the two string arrays written once by the static initializer and then read,
 * and lazily filled, by decryptString.
 */
public class RemoteCallProxy implements Context {
  @NotNull
  private final ClientContext session;
  /**
   * Source entries indexed by slot; decryptString reads an entry only while the matching cache
   * slot is still null and never writes to this array.
   */
  private static final String[] encryptedStrings;
  /**
   * Per-slot cache of decryptString results, created with 34 empty slots; once a slot is set,
   * later calls return it directly.
   */
  private static final String[] decryptedStrings;

  static {
    // Builds the source entries: the working string is consumed in chunks, each chunk's characters
    // are transformed, and the result is stored in the next free slot of this 34-slot array.
    String[] decoded = new String[34];
    int count = 0;
    String source = "";
    int sourceLength = ""
      .length();
    // Length of the first chunk; every later chunk length is read from the character that directly
    // follows the previous chunk.
    char chunkLength = '\u0018';
    int position = -1;
    chunks:
    while (true) {
      // Seed mixed into every character of chunks taken from the first source; chunks from the
      // second source use 81 instead.
      int seed = 31;
      position++;
      String chunk = source.substring(position, position + chunkLength);
      int stage = -1;
      while (true) {
        int currentStage = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        int mask = seed;
        int ready;
        if (charCount <= 1) {
          ready = 0;
        }
        else {
          ready = 1;
        }
        while (true) {
          if (ready != 0) {
            if (limit <= index) {
              String value = new String(buffer).intern();
              // Stage -1 means the first source is being read and stage 0 the second; only the
              // stage-0 case, once its characters run out, assigns both arrays and leaves the
              // outer loop.
              switch (currentStage) {
                case 0:
                  decoded[count++] = value;
                  if ((position += chunkLength) < sourceLength) {
                    chunkLength = source.charAt(position);
                    break;
                  }
                  encryptedStrings = decoded;
                  decryptedStrings = new String[34];
                  break chunks;
                default:
                  decoded[count++] = value;
                  if ((position += chunkLength) < sourceLength) {
                    chunkLength = source.charAt(position);
                    continue chunks;
                  }
                  // After the first source is used up the loop moves to the second source,
                  // starting with a 12-character chunk, seed 81 and stage 0.
                  source = "";
                  sourceLength = ""
                    .length();
                  chunkLength = '\f';
                  position = -1;
                  break;
              }
              seed = 81;
              position++;
              chunk = source.substring(position, position + chunkLength);
              stage = 0;
              break;
            }
            ready = 0;
            continue;
          }
          int xorMask = mask;
          char[] target = buffer;
          int cursor = index;
          while (true) {
            char current = target[cursor];
            int shift;
            switch (index % 7) {
              case 0:
                shift = 3;
                break;
              case 1:
                shift = 104;
                break;
              case 2:
                shift = 123;
                break;
              case 3:
                shift = 32;
                break;
              case 4:
                shift = 110;
                break;
              case 5:
                shift = 105;
                break;
              default:
                shift = 109;
                break;
            }
            // Each character is XORed with the seed combined with one of seven fixed values chosen
            // by its position modulo 7, so the pattern repeats every seven characters.
            target[cursor] = (char)(current ^ (xorMask ^ shift));
            index++;
            // A nonzero seed ends this one-character step and returns to the length check, so
            // characters are transformed one per pass until index reaches limit.
            if (mask != 0) {
              ready = 1;
              break;
            }
            xorMask = mask;
            target = buffer;
            cursor = mask;
          }
        }
      }
    }
  }

  public RemoteCallProxy(@NotNull long key, @NotNull ClientContext session) {
    // reportNull ends by throwing on every path, here an IllegalArgumentException because index 0
    // is outside the 2, 9, 10 group, so a constructed instance never holds a null session.
    if (session == null) {
      reportNull(0);
    }
    this.session = session;
  }

  @Override
  @NlsSafe
  @NotNull
  public String getSessionText(@NotNull int keyHigh, long keyLow, @NotNull CallContext context) {
    try {
      // Rejoins the halves: keyLow is shifted up and back down unsigned to keep only its low 32
      // bits, so keyHigh 1 with keyLow -1 gives 0x1FFFFFFFF instead of -1 sign-extending over the
      // high word.
      long key = (long)keyHigh << 32 | keyLow << 32 >>> 32;
      // A null context only triggers a static call with index 1; execution then continues, so the
      // main call receives the null context unless that static call throws.
      if (context == null) {
        Object[] args = MemberResolver.args(1);
        Method method = MemberResolver.method(-3773729307769695548L, key);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Reads a field of this instance chosen by id and key, and uses its value as the receiver of
      // the main call.
      Object target = MemberResolver.field(-3773249374956738678L, key).get(this);
      Object[] args = MemberResolver.args(context);
      Method method = MemberResolver.method(-3916960706073882252L, key);
      String text;
      try {
        text = (String)method.invoke(target, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A null result is reported with index 2 only when keyHigh is positive; with keyHigh zero or
      // negative the null is returned as it is.
      if (keyHigh > 0 && text == null) {
        Object[] errorArgs = MemberResolver.args(2);
        Method errorMethod = MemberResolver.method(-3773729307769695548L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return text;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  @Nullable
  public String findSessionText(@NotNull int keyHigh, @NotNull CallContext context, long keyLow) {
    try {
      long key = (long)keyHigh << 32 | keyLow << 32 >>> 32;
      // Only the derived argKey, not key itself, is passed to the invoked method; key itself only
      // selects the members.
      long argKey = key ^ 0x54778f15da44L;
      // Index 3 marks a null context here; as elsewhere, the method still goes on to the main call
      // afterwards.
      if (context == null) {
        Object[] args = MemberResolver.args(3);
        Method method = MemberResolver.method(6998079371800066171L, key);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object target = MemberResolver.field(6997908290155089205L, key).get(this);
      Object[] args = MemberResolver.args(argKey, context);
      Method method = MemberResolver.method(6997501837854614313L, key);
      try {
        return (String)method.invoke(target, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Picks one of two message forms from up to three boolean checks on the channel, or returns null
   * for a positive key whose checks all come out false.
   */
  @Override
  @Nullable
  public String getStatusMessage(@NotNull long key, @NotNull ClientChannel channel) {
    try {
      // Four keys are derived from one input: flagKey, stateKey and handleKey feed the three
      // checks, and messageKey accompanies every message lookup.
      long flagKey = key ^ 0x644580c2d6dfL;
      long stateKey = key ^ 0x638bdb74db26L;
      long messageKey = key ^ 0x672048f2ec91L;
      long handleKey = key ^ 0x72bb2473d26dL;
      int flag = RuntimeFlags.primary();
      if (channel == null) {
        Object[] args = MemberResolver.args(4);
        Method method = MemberResolver.method(-1080228460468557721L, key);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args = MemberResolver.args(flagKey, channel);
      Method method = MemberResolver.method(-1080581258173480134L, key);
      int state;
      try {
        // The first check is invoked on this with (flagKey, channel), the argument order of
        // queryChannelFlag, and its boolean is kept as 0 or 1.
        state = ((Boolean)method.invoke(this, args)).booleanValue() ? 1 : 0;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean primaryMessage = false;
      // With a positive key and nonzero flag, a true first check selects the primary message;
      // otherwise the second check, called with (channel, stateKey), replaces state.
      if (key > 0L && flag != 0) {
        if (state != 0) {
          primaryMessage = true;
        }
        else {
          args = MemberResolver.args(channel, stateKey);
          method = MemberResolver.method(-1080452119883346236L, key);
          try {
            state = ((Boolean)method.invoke(this, args)).booleanValue() ? 1 : 0;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      // Still unselected and with nonzero flag: a true state selects the primary message, else the
      // third check with (handleKey, channel) gives the final state. With flag zero both blocks
      // are skipped and state keeps the first check's result.
      if (!primaryMessage && flag != 0) {
        if (state != 0) {
          primaryMessage = true;
        }
        else {
          args = MemberResolver.args(handleKey, channel);
          method = MemberResolver.method(-1080384756484784966L, key);
          try {
            state = ((Boolean)method.invoke(this, args)).booleanValue() ? 1 : 0;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      // The primary message is produced by one static call from a fixed string index, messageKey
      // and an empty argument array.
      if (primaryMessage) {
        args = MemberResolver.args(decryptString(1641389610 - 26772, 1641389610 - 31785, (int)key),
                                   messageKey, new Object[0]);
        method = MemberResolver.method(-919236732129681294L, key);
        try {
          return (String)method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // For a positive key, a false state returns null and a true one uses the string index one
      // above the primary one (1641362839 against 1641362838); for zero or negative keys the 0 or
      // 1 in state is passed on as the index itself.
      if (key > 0L) {
        if (state == 0) {
          return null;
        }
        state = 1641389610 - 26771;
      }
      args = MemberResolver.args(decryptString(state, 1641389610 - 17682, (int)key), messageKey,
                                 new Object[0]);
      method = MemberResolver.method(-919236732129681294L, key);
      try {
        return (String)method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Asks the channel for a boolean, passing the derived key split into an int high half and a long
   * holding only the low 32 bits; the null-channel report runs only when the secondary flag is
   * zero.
   */
  protected boolean queryChannelFlag(@NotNull long key, @NotNull ClientChannel channel) {
    try {
      long queryKey = key ^ 0x696198a8a8afL;
      int queryHigh = (int)(queryKey >>> 32);
      long queryLow = queryKey << 32 >>> 32;
      int flag = RuntimeFlags.secondary();
      if (flag == 0 && channel == null) {
        Object[] args = MemberResolver.args(5);
        Method method = MemberResolver.method(2872493599894011576L, key);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args = MemberResolver.args(queryHigh, queryLow);
      Method method = MemberResolver.method(2808871791190423415L, key);
      try {
        // The result is unboxed on return, so the reflective call has to yield a Boolean.
        return (Boolean)method.invoke(channel, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Same shape as queryChannelFlag, except that the derived key is passed whole as one long and a
   * null channel is reported with index 6.
   */
  protected boolean queryChannelState(@NotNull ClientChannel channel, long key) {
    try {
      long queryKey = key ^ 0x3e9e70deca11L;
      int flag = RuntimeFlags.secondary();
      if (flag == 0 && channel == null) {
        Object[] args = MemberResolver.args(6);
        Method method = MemberResolver.method(3036589963030688577L, key);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args = MemberResolver.args(queryKey);
      Method method = MemberResolver.method(3099289508395262538L, key);
      try {
        return (Boolean)method.invoke(channel, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Reaches the channel's handle and asks it a StatusQuery; the answer counts as true only when it
   * equals Boolean.TRUE.
   */
  protected boolean isHandleConfirmed(@NotNull long key, @NotNull ClientChannel channel) {
    try {
      long handleKey = key ^ 0x4c5530fa9ba2L;
      long queryKey = key ^ 0x4ead535f33d2L;
      int queryHigh = (int)(queryKey >>> 32);
      long queryLow = queryKey << 32 >>> 32;
      int flag = RuntimeFlags.secondary();
      if (flag == 0 && channel == null) {
        Object[] args = MemberResolver.args(7);
        Method method = MemberResolver.method(2553315912668346890L, key);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // With flag zero, a channel that is not a DefaultChannelImpl, null included since instanceof
      // is false for null, returns false before any cast.
      if (flag == 0 && !(channel instanceof DefaultChannelImpl)) {
        return false;
      }
      DefaultChannelImpl impl = (DefaultChannelImpl)channel;
      Boolean expected = Boolean.TRUE;
      Object[] args = MemberResolver.args(handleKey);
      Method method = MemberResolver.method(2401902886919730134L, key);
      Object handle;
      try {
        handle = method.invoke(impl, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A fresh StatusQuery is built for each call and travels with the split query key into the
      // handle's member.
      StatusQuery query = new StatusQuery();
      Object[] queryArgs = MemberResolver.args(queryHigh, queryLow, query);
      Method queryMethod = MemberResolver.method(2401895663415087677L, key);
      Object result;
      try {
        result = queryMethod.invoke(handle, queryArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Comparing as expected.equals(result) makes a null or non-Boolean answer give false rather
      // than failing on a cast.
      return expected.equals(result);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Builds a description of the channel, either from the handle's title and suffix or from text
   * the channel returns, then formats it into one of two messages chosen by a check on the object
   * held in a field of this.
   */
  @Override
  @NlsSafe
  @NotNull
  public String getChannelDescription(@NotNull ClientChannel channel, long key) {
    try {
      // Five derived keys: handleKey fetches the handle, queryKey's halves go with both handle
      // queries, textKey's halves with the plain text call, sessionKey's halves with the match
      // check, and formatKey with the formatting call.
      long handleKey = key ^ 0x405da2ea58d0L;
      long queryKey = key ^ 0x42a5c14ff0a0L;
      int queryHigh = (int)(queryKey >>> 32);
      long queryLow = queryKey << 32 >>> 32;
      long textKey = key ^ 0x35d13297a6e9L;
      int textHigh = (int)(textKey >>> 32);
      long textLow = textKey << 32 >>> 32;
      long sessionKey = key ^ 0x18af479dbbc2L;
      int sessionHigh = (int)(sessionKey >>> 32);
      long sessionLow = sessionKey << 32 >>> 32;
      long formatKey = key ^ 0x1993fe91fd8eL;
      int flag = RuntimeFlags.primary();
      if (flag != 0 && channel == null) {
        Object[] args = MemberResolver.args(8);
        Method method = MemberResolver.method(-2297610673734928008L, key);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String text;
      // The handle path needs a non-negative key, a nonzero flag and a DefaultChannelImpl; every
      // other case asks the channel directly for its text.
      if (key >= 0L && flag != 0 && channel instanceof DefaultChannelImpl) {
        DefaultChannelImpl impl = (DefaultChannelImpl)channel;
        Object[] args = MemberResolver.args(handleKey);
        Method method = MemberResolver.method(-2150668951610904412L, key);
        ChannelHandle handle;
        try {
          handle = (ChannelHandle)method.invoke(impl, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Suffix and title use the same member id and the same query halves; only the query object
        // passed third tells the two calls apart.
        Object[] suffixArgs = MemberResolver.args(queryHigh, queryLow, new SuffixQuery());
        Method suffixMethod = MemberResolver.method(-2150693767232319153L, key);
        Object suffixValue;
        try {
          suffixValue = suffixMethod.invoke(handle, suffixArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // String.valueOf turns a null answer into the text null, so only a truly empty answer
        // leaves the suffix off.
        String suffix = String.valueOf(suffixValue);
        TitleQuery titleQuery = new TitleQuery();
        Object[] titleArgs = MemberResolver.args(queryHigh, queryLow, titleQuery);
        Method titleMethod = MemberResolver.method(-2150693767232319153L, key);
        Object titleValue;
        try {
          titleValue = titleMethod.invoke(handle, titleArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        String title = String.valueOf(titleValue);
        String tail;
        if (StringUtil.isEmpty(suffix)) {
          tail = "";
        }
        else {
          // A non-empty suffix is joined after a fixed separator string, giving title, separator,
          // suffix; an empty suffix leaves just the title.
          tail = decryptString(-675927990 - 959, -675927990 - 1234, (int)key) + suffix;
        }
        text = title + tail;
      }
      else {
        // A negative key passes the flag itself instead of the key part
        int textArg = key < 0L ? flag : textHigh;
        Object[] args = MemberResolver.args(textArg, textLow);
        Method method = MemberResolver.method(-2154856763555053805L, key);
        try {
          text = (String)method.invoke(channel, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object target = MemberResolver.field(-2297253775226237898L, key).get(this);
      // The match check takes the session key halves with the channel placed between them, and its
      // Boolean chooses which of two message strings is used.
      Object[] args = MemberResolver.args(sessionHigh, channel, sessionLow);
      Method method = MemberResolver.method(-2296977444859656768L, key);
      boolean matches;
      try {
        matches = ((Boolean)method.invoke(target, args)).booleanValue();
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String message;
      int errorCode;
      if (matches) {
        // On a match a key of zero or less returns the unformatted message at once; on no match
        // only a negative key does, so key zero takes different paths in the two branches.
        message = decryptString(-675927990 - 960, -675927990 - -10092, (int)key);
        if (key <= 0L) {
          return message;
        }
        errorCode = 1;
        // With nonzero flag the text is the single format argument; a non-null result returns at
        // once, while a null one sets errorCode 9 here, or 10 in the other branch, for the final
        // static call. With flag zero errorCode stays 1.
        if (flag != 0) {
          Object[] formatArgs = new Object[errorCode];
          formatArgs[0] = text;
          args = MemberResolver.args(message, formatKey, formatArgs);
          method = MemberResolver.method(-2152358073853251219L, key);
          try {
            message = (String)method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (message != null) {
            return message;
          }
          errorCode = 9;
        }
      }
      else {
        message = decryptString(-675927990 - 957, 675927990 - 9544, (int)key);
        if (key < 0L) {
          return message;
        }
        errorCode = 1;
        if (flag != 0) {
          Object[] formatArgs = new Object[errorCode];
          formatArgs[0] = text;
          args = MemberResolver.args(message, formatKey, formatArgs);
          method = MemberResolver.method(-2152358073853251219L, key);
          try {
            message = (String)method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (message != null) {
            return message;
          }
          errorCode = 10;
        }
      }
      // Reached after a null format result or with flag zero; the static call runs with the code
      // and, if it returns normally, the current message, possibly null, is returned.
      args = MemberResolver.args(errorCode);
      method = MemberResolver.method(-2297610673734928008L, key);
      try {
        method.invoke(null, args);
        return message;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Compares two dates for the channel and returns one of two fixed messages, or null when a date
   * the chosen path needs is missing.
   */
  @Override
  @NlsSafe
  @Nullable
  public String getDateMessage(@NotNull long key, @NotNull ClientChannel channel) {
    try {
      long dateKey = key ^ 0x47d012010130L;
      long handleKey = key ^ 0x4c6c7e2fccd3L;
      int handleHigh = (int)(handleKey >>> 32);
      long handleLow = handleKey << 32 >>> 32;
      long messageKey = key ^ 0x7f576fa5a1c3L;
      int flag = RuntimeFlags.primary();
      if (channel == null) {
        Object[] args = MemberResolver.args(11);
        Method method = MemberResolver.method(-4877299958361463499L, key);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args = MemberResolver.args(channel, dateKey);
      Method method = MemberResolver.method(-4877239916498325986L, key);
      Date channelDate;
      try {
        // channelDate comes from a call on this with (channel, dateKey), the argument order of
        // getChannelDate; handleDate below uses (channel, high, low), the order of
        // queryHandleDate.
        channelDate = (Date)method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = MemberResolver.args(channel, handleHigh, handleLow);
      method = MemberResolver.method(-4877145912801387298L, key);
      Date handleDate;
      try {
        handleDate = (Date)method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object receiver = channelDate;
      // With positive key and nonzero flag, a null channelDate returns null; otherwise handleDate
      // becomes the candidate receiver.
      if (key > 0L && flag != 0) {
        if (receiver == null) {
          return null;
        }
        receiver = handleDate;
      }
      // With nonzero flag, a null receiver returns null and the call below is then made on a fresh
      // Date holding the current time, with handleDate as argument; with flag zero the receiver
      // stays channelDate.
      if (flag != 0) {
        if (receiver == null) {
          return null;
        }
        receiver = new Date();
      }
      args = MemberResolver.args(handleDate);
      method = MemberResolver.method(-4725433753588515288L, key);
      Object result;
      try {
        result = method.invoke(receiver, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The Boolean answer is mapped to 0 or 1.
      int outcome = ((Boolean)result).booleanValue() ? 1 : 0;
      // For a non-negative key a true answer uses one fixed string index and a false one the next
      // (1182955713 and 1182955714, since (char)-16573 is 48963); for a negative key the 0 or 1
      // outcome itself becomes the index.
      if (key >= 0L) {
        if (outcome != 0) {
          args = MemberResolver.args(decryptString(1182906750 + (char)-16573, -1182906750 - 28448, (int)key),
                                     messageKey, new Object[]{});
          method = MemberResolver.method(-4725349712889369312L, key);
          try {
            return (String)method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        outcome = 1182906750 + (char)-16572;
      }
      args = MemberResolver.args(decryptString(outcome, -1182906750 + -(char)-23644, (int)key), messageKey,
                                 new Object[]{});
      method = MemberResolver.method(-4725349712889369312L, key);
      try {
        return (String)method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Asks the channel directly for a Date with one derived key; the null report runs only when the
   * primary flag is nonzero.
   */
  @Nullable
  protected Date getChannelDate(@NotNull ClientChannel channel, long key) {
    try {
      long dateKey = key ^ 0x490cbbae38edL;
      int flag = RuntimeFlags.primary();
      if (flag != 0 && channel == null) {
        Object[] args = MemberResolver.args(12);
        Method method = MemberResolver.method(-4800803841805687803L, key);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args = MemberResolver.args(dateKey);
      Method method = MemberResolver.method(-4658136019562943150L, key);
      try {
        return (Date)method.invoke(channel, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Asks the channel's handle for a date through a DateQuery built from a derived key pair and a
   * name the channel supplies.
   */
  @Nullable
  protected Date queryHandleDate(@NotNull ClientChannel channel, int keyHigh, long keyLow) {
    try {
      long key = (long)keyHigh << 32 | keyLow << 32 >>> 32;
      long handleKey = key ^ 0x6af54df1c84eL;
      long nameKey = key ^ 0x5c9b7b7f757aL;
      long dateQueryKey = key ^ 0x37e75489b7b9L;
      int dateQueryHigh = (int)(dateQueryKey >>> 32);
      long dateQueryLow = dateQueryKey << 32 >>> 32;
      long queryKey = key ^ 0x680d2e54603eL;
      int queryHigh = (int)(queryKey >>> 32);
      long queryLow = queryKey << 32 >>> 32;
      int flag = RuntimeFlags.primary();
      if (channel == null) {
        Object[] args = MemberResolver.args(13);
        Method method = MemberResolver.method(8107347853677537766L, key);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Date date = null;
      // With nonzero flag, any channel that is not a DefaultChannelImpl returns null before the
      // cast.
      if (flag != 0 && !(channel instanceof DefaultChannelImpl)) {
        return date;
      }
      DefaultChannelImpl impl = (DefaultChannelImpl)channel;
      Object[] args = MemberResolver.args(handleKey);
      Method method = MemberResolver.method(8266747800673230906L, key);
      ChannelHandle handle;
      try {
        handle = (ChannelHandle)method.invoke(impl, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] nameArgs = MemberResolver.args(nameKey);
      Method nameMethod = MemberResolver.method(8266804173218880281L, key);
      String name;
      try {
        name = (String)nameMethod.invoke(impl, nameArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The DateQuery carries its own key halves and the name, while the outer query halves go
      // with the call on the handle.
      Object[] queryArgs = MemberResolver.args(queryHigh, queryLow, new DateQuery(dateQueryHigh, dateQueryLow, name));
      Method queryMethod = MemberResolver.method(8266666908546433489L, key);
      Object result;
      try {
        result = queryMethod.invoke(handle, queryArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      date = (Date)result;
      return date;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns whatever String the channel's member gives for textKey, without further processing;
   * the null report runs only when the secondary flag is zero.
   */
  @Override
  @NlsSafe
  @Nullable
  public String getChannelText(@NotNull long key, @NotNull ClientChannel channel) {
    try {
      long textKey = key ^ 0x75aee368278dL;
      int flag = RuntimeFlags.secondary();
      if (flag == 0 && channel == null) {
        Object[] args = MemberResolver.args(14);
        Method method = MemberResolver.method(3664018834817477564L, key);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args = MemberResolver.args(textKey);
      Method method = MemberResolver.method(3520902218039161764L, key);
      try {
        return (String)method.invoke(channel, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Reads a value from the channel's handle and formats it, or returns null, depending on the key
   * halves and the primary flag.
   */
  @Override
  @NlsSafe
  @Nullable
  public String getHandleValueText(@NotNull ClientChannel channel, int keyHigh, long keyLow) {
    try {
      long key = (long)keyHigh << 32 | keyLow << 32 >>> 32;
      long handleKey = key ^ 0x19539daa572eL;
      long queryKey = key ^ 0x1babfe0fff5eL;
      int queryHigh = (int)(queryKey >>> 32);
      long queryLow = queryKey << 32 >>> 32;
      long formatKey = key ^ 0x409dc1d1f270L;
      int flag = RuntimeFlags.primary();
      if (flag != 0 && channel == null) {
        Object[] args = MemberResolver.args(15);
        Method method = MemberResolver.method(-1160971794666867066L, key);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String text;
      if (flag != 0 && !(channel instanceof DefaultChannelImpl)) {
        text = null;
      }
      else {
        DefaultChannelImpl impl = (DefaultChannelImpl)channel;
        Object[] args = MemberResolver.args(handleKey);
        Method method = MemberResolver.method(-1307995569997398182L, key);
        ChannelHandle handle;
        try {
          handle = (ChannelHandle)method.invoke(impl, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] queryArgs = MemberResolver.args(queryHigh, queryLow, new ValueQuery());
        Method queryMethod = MemberResolver.method(-1307897222398435663L, key);
        Object value;
        try {
          value = queryMethod.invoke(handle, queryArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        String valueText;
        // With nonzero flag a null value becomes null text; otherwise the value's toString
        // supplies the text.
        if (flag != 0 && value == null) {
          valueText = null;
        }
        else {
          valueText = value.toString();
        }
        text = valueText;
        // A non-negative keyLow with flag zero discards the value text; keyLow is tested exactly
        // as passed in, not after recombination.
        if (keyLow >= 0L && flag == 0) {
          text = null;
        }
      }
      String pattern = text;
      int size = flag;
      // For positive keyHigh with nonzero flag, a null text returns null and a fixed pattern is
      // used; with flag zero the text itself serves as pattern. Either way one format argument is
      // used, the text.
      if (keyHigh > 0) {
        if (flag != 0) {
          if (pattern == null) {
            return null;
          }
          pattern = decryptString(-386525430 - -5222, 386525430 - 20755, (int)key);
        }
        size = 1;
      }
      // For keyHigh zero or below, the argument array length is the flag value itself.
      Object[] formatArgs = new Object[size];
      formatArgs[0] = text;
      Object[] args = MemberResolver.args(pattern, formatKey, formatArgs);
      Method method = MemberResolver.method(-1306307008247857517L, key);
      try {
        return (String)method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Produces a fixed message when a Boolean state is true and returns null otherwise.
   */
  @Override
  @Nullable
  public String getContextMessage(@NotNull long key, @NotNull ClientChannel channel, @NotNull CallContext context) {
    try {
      long stateKey = key ^ 0x5645a6ee2a4L;
      long providerKey = key ^ 0x42b1e3a39996L;
      long lookupKey = key ^ 0x3dcbb1493122L;
      int lookupHigh = (int)(lookupKey >>> 32);
      long lookupLow = lookupKey << 32 >>> 32;
      long formatKey = key ^ 0x54608c9bb9b4L;
      int formatHigh = (int)(formatKey >>> 32);
      long formatLow = formatKey << 32 >>> 32;
      long messageKey = key ^ 0x1cfc9e8d513L;
      if (channel == null) {
        Object[] args = MemberResolver.args(16);
        Method method = MemberResolver.method(-3999153451776142875L, key);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // For a positive key the state comes from a call on this with (channel, stateKey), the
      // argument order of queryChannelState, after a null context is reported with index 17; for
      // other keys the context object itself is read as the Boolean state.
      Object state = context;
      if (key > 0L) {
        if (state == null) {
          Object[] args = MemberResolver.args(17);
          Method method = MemberResolver.method(-3999153451776142875L, key);
          try {
            method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] args = MemberResolver.args(channel, stateKey);
        Method method = MemberResolver.method(-3998333992484784314L, key);
        try {
          state = method.invoke(this, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      boolean enabled = (Boolean)state;
      if (enabled) {
        // A provider comes from a static call, a formatter is looked up on it with the lookup
        // halves, and the formatter is called with the context, the format halves and false; any
        // exception from these steps propagates before the message is built.
        Object[] args = MemberResolver.args(providerKey);
        Method method = MemberResolver.method(-3850817051445212798L, key);
        Object provider;
        try {
          provider = method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] lookupArgs = MemberResolver.args(lookupHigh, lookupLow);
        Method lookupMethod = MemberResolver.method(-3850613979641817771L, key);
        Object formatter;
        try {
          formatter = lookupMethod.invoke(provider, lookupArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] formatArgs = MemberResolver.args(context, formatHigh, false, formatLow);
        Method formatMethod = MemberResolver.method(-3850659811799460823L, key);
        String formatted;
        try {
          formatted = (String)formatMethod.invoke(formatter, formatArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The returned message comes from a fixed string index and messageKey with no arguments,
        // so it does not depend on the formatted value.
        Object[] messageArgs = MemberResolver.args(decryptString(-523362510 - -(char)-4886,
                                                                 523231440 + (char)-20581, (int)key), messageKey,
                                                   new Object[]{});
        Method messageMethod = MemberResolver.method(-3838102757799011856L, key);
        try {
          return (String)messageMethod.invoke(null, messageArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return null;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Builds and throws the exception for a failed argument or result check, chosen by
   * argumentIndex: 2, 9 and 10 give an IllegalStateException and every other index an
   * IllegalArgumentException.
   */
  private static void reportNull(int argumentIndex) {
    // A fixed key is used for every string lookup here, so each index resolves to the same texts
    // on every call.
    long key = 109285998677140L;
    int flag = RuntimeFlags.secondary();
    String format;
    switch (argumentIndex) {
      case 2:
      case 9:
      case 10:
        format = decryptString(-555867870 - -27213, 555867870 - (char)-12907, (int)key);
        break;
      default:
        format = decryptString(-555867870 - -27210, -555867870 - -(char)-28111, (int)key);
        break;
    }
    int size = argumentIndex;
    // With flag zero the argument count is 2 for the 2, 9, 10 group and 3 for all others; with a
    // nonzero flag the count is argumentIndex itself.
    if (flag == 0) {
      switch (argumentIndex) {
        case 2:
        case 9:
        case 10:
          size = 2;
          break;
        default:
          size = 3;
          break;
      }
    }
    Object[] formatArgs = new Object[size];
    // The first argument is picked by group: 1 and 3; 2, 9 and 10; 4 to 7 with 16; 8 with 11 to
    // 15; 17; and all others, 0 included.
    if (flag == 0) {
      switch (argumentIndex) {
        case 1:
        case 3:
          formatArgs[0] = decryptString(-555867870 - -27207, 555867870 - (char)-15593, (int)key);
          break;
        case 2:
        case 9:
        case 10:
          formatArgs[0] = decryptString(-555867870 - -27206, 555867870 - 32440, (int)key);
          break;
        case 4:
        case 5:
        case 6:
        case 7:
        case 16:
          formatArgs[0] = decryptString(-555867870 - -27209, 555867870 - (char)-25544, (int)key);
          break;
        case 8:
        case 11:
        case 12:
        case 13:
        case 14:
        case 15:
          formatArgs[0] = decryptString(-555867870 - -27208, 555867870 - (char)-28812, (int)key);
          break;
        case 17:
          formatArgs[0] = decryptString(-555867870 - -27219, -555867870 - -(char)-14377, (int)key);
          break;
        default:
          formatArgs[0] = decryptString(-555867870 - -27212, 555867870 - 28372, (int)key);
          break;
      }
    }
    // With the flag set each case also runs the following ones
    switch (argumentIndex) {
      // With flag zero, index 2 takes the second argument from case 2, indexes 9 and 10 from their
      // shared case, and every other index from default.
      default:
        formatArgs[1] = decryptString(-555867870 - -27218, -555867870 - -(char)-9851, (int)key);
        if (flag == 0) {
          break;
        }
      case 2:
        formatArgs[1] = decryptString(-555867870 - -27221, 555867870 - (char)-8605, (int)key);
        if (flag == 0) {
          break;
        }
      case 9:
      case 10:
        formatArgs[1] = decryptString(-555867870 - -27220, 555867870 - 27835, (int)key);
    }
    // With flag zero the 2, 9, 10 group breaks without a third argument, matching its two-slot
    // array. Trace for index 8: first argument from the 8 and 11 to 15 group, second from default,
    // third from case 8, then String.format.
    switch (argumentIndex) {
      default:
        formatArgs[2] = decryptString(-555867870 - -27215, -555867870 - -(char)-13962, (int)key);
        if (flag == 0) {
          break;
        }
      case 1:
        formatArgs[2] = decryptString(-555867870 - -27214, 555867870 - (char)-20810, (int)key);
        if (flag == 0) {
          break;
        }
      case 2:
      case 9:
      case 10:
        if (flag == 0) {
          break;
        }
      case 3:
        formatArgs[2] = decryptString(-555867870 - -27217, 555867870 - (char)-25656, (int)key);
        if (flag == 0) {
          break;
        }
      case 4:
        formatArgs[2] = decryptString(-555867870 - -27216, 555867870 - 27837, (int)key);
        if (flag == 0) {
          break;
        }
      case 5:
        formatArgs[2] = decryptString(-555867870 - -27227, 555867870 - 29440, (int)key);
        if (flag == 0) {
          break;
        }
      case 6:
        formatArgs[2] = decryptString(-555867870 - -27226, 555867870 - (char)-20696, (int)key);
        if (flag == 0) {
          break;
        }
      case 7:
        formatArgs[2] = decryptString(-555867870 - -27229, -555867870 - -(char)-12285, (int)key);
        if (flag == 0) {
          break;
        }
      case 8:
        formatArgs[2] = decryptString(-555867870 - -27228, 555867870 - (char)-31090, (int)key);
        if (flag == 0) {
          break;
        }
      case 11:
        formatArgs[2] = decryptString(-555867870 - -27223, 555867870 - (char)-16639, (int)key);
        if (flag == 0) {
          break;
        }
      case 12:
        formatArgs[2] = decryptString(-555867870 - -27222, -555867870 - -(char)-11143, (int)key);
        if (flag == 0) {
          break;
        }
      case 13:
        formatArgs[2] = decryptString(-555867870 - -27225, -555867870 - -(char)-22172, (int)key);
        if (flag == 0) {
          break;
        }
      case 14:
        formatArgs[2] = decryptString(-555867870 - -27224, 555867870 - (char)-18947, (int)key);
        if (flag == 0) {
          break;
        }
      case 15:
        formatArgs[2] = decryptString(-555867870 - -27171, 555867870 - (char)-8774, (int)key);
        if (flag == 0) {
          break;
        }
      case 16:
      case 17:
        formatArgs[2] = decryptString(-555867870 - -27170, 555867870 - 25864, (int)key);
    }
    String message = String.format(format, formatArgs);
    RuntimeException exception;
    // The exception type follows the same 2, 9, 10 grouping that chose the format string.
    switch (argumentIndex) {
      case 2:
      case 9:
      case 10:
        exception = new IllegalStateException(message);
        break;
      default:
        exception = new IllegalArgumentException(message);
        break;
    }
    throw exception;
  }

  /**
   * Returns the cached string for a slot, filling it on first use from the matching source entry
   * with a seed- and key-driven transform.
   */
  private static String decryptString(int index, int seed, int key) {
    // The slot is the low 16 bits of index XOR key XOR a fixed mask, and it has to fall below 34,
    // the length of both arrays.
    int slot = (index ^ key ^ 0xffffc7f1) & 0xffff;
    if (decryptedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int shift;
      // The low byte of the entry's first character picks a value from a fixed 256-entry mapping,
      // and that value is subtracted from both starting keys below.
      switch (chars[0] & 0xff) {
        case 0: shift = 126; break;
        case 1: shift = 184; break;
        case 2: shift = 225; break;
        case 3: shift = 120; break;
        case 4: shift = 46; break;
        case 5: shift = 54; break;
        case 6: shift = 75; break;
        case 7: shift = 195; break;
        case 8: shift = 214; break;
        case 9: shift = 52; break;
        case 10: shift = 191; break;
        case 11: shift = 8; break;
        case 12: shift = 97; break;
        case 13: shift = 227; break;
        case 14: shift = 145; break;
        case 15: shift = 217; break;
        case 16: shift = 99; break;
        case 17: shift = 111; break;
        case 18: shift = 65; break;
        case 19: shift = 20; break;
        case 20: shift = 121; break;
        case 21: shift = 83; break;
        case 22: shift = 213; break;
        case 23: shift = 203; break;
        case 24: shift = 166; break;
        case 25: shift = 15; break;
        case 26: shift = 94; break;
        case 27: shift = 188; break;
        case 28: shift = 43; break;
        case 29: shift = 151; break;
        case 30: shift = 144; break;
        case 31: shift = 218; break;
        case 32: shift = 140; break;
        case 33: shift = 182; break;
        case 34: shift = 189; break;
        case 35: shift = 135; break;
        case 36: shift = 150; break;
        case 37: shift = 110; break;
        case 38: shift = 242; break;
        case 39: shift = 249; break;
        case 40: shift = 16; break;
        case 41: shift = 72; break;
        case 42: shift = 236; break;
        case 43: shift = 86; break;
        case 44: shift = 108; break;
        case 45: shift = 159; break;
        case 46: shift = 29; break;
        case 47: shift = 84; break;
        case 48: shift = 68; break;
        case 49: shift = 77; break;
        case 50: shift = 160; break;
        case 51: shift = 241; break;
        case 52: shift = 212; break;
        case 53: shift = 11; break;
        case 54: shift = 2; break;
        case 55: shift = 155; break;
        case 56: shift = 154; break;
        case 57: shift = 209; break;
        case 58: shift = 66; break;
        case 59: shift = 22; break;
        case 60: shift = 181; break;
        case 61: shift = 49; break;
        case 62: shift = 93; break;
        case 63: shift = 113; break;
        case 64: shift = 138; break;
        case 65: shift = 240; break;
        case 66: shift = 50; break;
        case 67: shift = 35; break;
        case 68: shift = 171; break;
        case 69: shift = 78; break;
        case 70: shift = 23; break;
        case 71: shift = 30; break;
        case 72: shift = 103; break;
        case 73: shift = 233; break;
        case 74: shift = 96; break;
        case 75: shift = 132; break;
        case 76: shift = 170; break;
        case 77: shift = 179; break;
        case 78: shift = 13; break;
        case 79: shift = 62; break;
        case 80: shift = 100; break;
        case 81: shift = 133; break;
        case 82: shift = 208; break;
        case 83: shift = 143; break;
        case 84: shift = 107; break;
        case 85: shift = 175; break;
        case 86: shift = 59; break;
        case 87: shift = 246; break;
        case 88: shift = 10; break;
        case 89: shift = 34; break;
        case 90: shift = 235; break;
        case 91: shift = 178; break;
        case 92: shift = 247; break;
        case 93: shift = 216; break;
        case 94: shift = 28; break;
        case 95: shift = 169; break;
        case 96: shift = 7; break;
        case 97: shift = 37; break;
        case 98: shift = 57; break;
        case 99: shift = 67; break;
        case 100: shift = 79; break;
        case 101: shift = 14; break;
        case 102: shift = 161; break;
        case 103: shift = 243; break;
        case 104: shift = 85; break;
        case 105: shift = 1; break;
        case 106: shift = 168; break;
        case 107: shift = 202; break;
        case 108: shift = 17; break;
        case 109: shift = 61; break;
        case 110: shift = 41; break;
        case 111: shift = 186; break;
        case 112: shift = 215; break;
        case 113: shift = 224; break;
        case 114: shift = 198; break;
        case 115: shift = 18; break;
        case 116: shift = 254; break;
        case 117: shift = 153; break;
        case 118: shift = 167; break;
        case 119: shift = 91; break;
        case 120: shift = 38; break;
        case 121: shift = 190; break;
        case 122: shift = 176; break;
        case 123: shift = 24; break;
        case 124: shift = 53; break;
        case 125: shift = 141; break;
        case 126: shift = 193; break;
        case 127: shift = 119; break;
        case 128: shift = 102; break;
        case 129: shift = 205; break;
        case 130: shift = 222; break;
        case 131: shift = 187; break;
        case 132: shift = 3; break;
        case 133: shift = 231; break;
        case 134: shift = 98; break;
        case 135: shift = 129; break;
        case 136: shift = 105; break;
        case 137: shift = 199; break;
        case 138: shift = 116; break;
        case 139: shift = 201; break;
        case 140: shift = 173; break;
        case 141: shift = 206; break;
        case 142: shift = 196; break;
        case 143: shift = 71; break;
        case 144: shift = 163; break;
        case 145: shift = 25; break;
        case 146: shift = 220; break;
        case 147: shift = 207; break;
        case 148: shift = 95; break;
        case 149: shift = 19; break;
        case 150: shift = 134; break;
        case 151: shift = 27; break;
        case 152: shift = 56; break;
        case 153: shift = 0; break;
        case 154: shift = 148; break;
        case 155: shift = 124; break;
        case 156: shift = 223; break;
        case 157: shift = 82; break;
        case 158: shift = 174; break;
        case 159: shift = 31; break;
        case 160: shift = 152; break;
        case 161: shift = 115; break;
        case 162: shift = 131; break;
        case 163: shift = 92; break;
        case 164: shift = 5; break;
        case 165: shift = 58; break;
        case 166: shift = 4; break;
        case 167: shift = 172; break;
        case 168: shift = 234; break;
        case 169: shift = 197; break;
        case 170: shift = 125; break;
        case 171: shift = 149; break;
        case 172: shift = 253; break;
        case 173: shift = 101; break;
        case 174: shift = 70; break;
        case 175: shift = 106; break;
        case 176: shift = 60; break;
        case 177: shift = 211; break;
        case 178: shift = 44; break;
        case 179: shift = 147; break;
        case 180: shift = 90; break;
        case 181: shift = 26; break;
        case 182: shift = 63; break;
        case 183: shift = 87; break;
        case 184: shift = 9; break;
        case 185: shift = 127; break;
        case 186: shift = 252; break;
        case 187: shift = 230; break;
        case 188: shift = 104; break;
        case 189: shift = 164; break;
        case 190: shift = 146; break;
        case 191: shift = 48; break;
        case 192: shift = 39; break;
        case 193: shift = 185; break;
        case 194: shift = 42; break;
        case 195: shift = 139; break;
        case 196: shift = 114; break;
        case 197: shift = 69; break;
        case 198: shift = 158; break;
        case 199: shift = 81; break;
        case 200: shift = 76; break;
        case 201: shift = 88; break;
        case 202: shift = 128; break;
        case 203: shift = 21; break;
        case 204: shift = 80; break;
        case 205: shift = 109; break;
        case 206: shift = 123; break;
        case 207: shift = 200; break;
        case 208: shift = 251; break;
        case 209: shift = 157; break;
        case 210: shift = 89; break;
        case 211: shift = 64; break;
        case 212: shift = 6; break;
        case 213: shift = 136; break;
        case 214: shift = 239; break;
        case 215: shift = 117; break;
        case 216: shift = 238; break;
        case 217: shift = 118; break;
        case 218: shift = 122; break;
        case 219: shift = 162; break;
        case 220: shift = 210; break;
        case 221: shift = 142; break;
        case 222: shift = 232; break;
        case 223: shift = 74; break;
        case 224: shift = 248; break;
        case 225: shift = 36; break;
        case 226: shift = 130; break;
        case 227: shift = 137; break;
        case 228: shift = 73; break;
        case 229: shift = 51; break;
        case 230: shift = 244; break;
        case 231: shift = 226; break;
        case 232: shift = 165; break;
        case 233: shift = 180; break;
        case 234: shift = 177; break;
        case 235: shift = 40; break;
        case 236: shift = 12; break;
        case 237: shift = 228; break;
        case 238: shift = 250; break;
        case 239: shift = 156; break;
        case 240: shift = 245; break;
        case 241: shift = 183; break;
        case 242: shift = 32; break;
        case 243: shift = 194; break;
        case 244: shift = 45; break;
        case 245: shift = 112; break;
        case 246: shift = 219; break;
        case 247: shift = 255; break;
        case 248: shift = 221; break;
        case 249: shift = 47; break;
        case 250: shift = 204; break;
        case 251: shift = 229; break;
        case 252: shift = 33; break;
        case 253: shift = 55; break;
        case 254: shift = 237; break;
        default: shift = 192; break;
      }
      // seed XOR key gives the two starting keys, its low byte and its second byte, each minus the
      // mapped value and wrapped into 0 to 255; a low byte of 16 with mapped value 126 gives 16 -
      // 126 + 256 = 146.
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate running keys; after each character the key is rotated
      // right by 3 within 8 bits and mixed with the character just produced, so evenKey 1 rotates
      // to 32 before that mix.
      for (int n = 0; n < chars.length; n++) {
        char current = chars[n];
        if (n % 2 == 0) {
          chars[n] = (char)(current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[n]) & 0xff;
        }
        else {
          chars[n] = (char)(current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[n]) & 0xff;
        }
      }
      // The interned result is stored by slot alone, so a later call with the same slot returns it
      // whatever seed or key it passes.
      decryptedStrings[slot] = new String(chars).intern();
    }
    return decryptedStrings[slot];
  }

  // Throws a checked exception without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // Because T is erased, the cast does nothing at runtime and the original Throwable propagates
    // unchanged; the RuntimeException return type only lets callers write throw rethrow(...) so
    // the compiler sees the path end there.
    throw (T)thrown;
  }
}
