/*
 * Implements LicenseResolver as a forwarder. Most public methods first call a reflective lookup
 * handle on this object to get a resolver for the target, then call a second handle on that
 * resolver with the caller's arguments and return what it gives. A few methods skip the lookup and
 * call an object read from a field of this instance instead. lookupResolver walks the tables of a
 * registry reached through two field reads, matching the target against each table's entries or
 * its primary entry, with a stored handler as the fallback; findResolver can run a second,
 * entry-scanning pass after it. The @NotNull methods hand a numbered index to a static reporting
 * handle when a null comes back; reportNull builds its message from strings that decodeString
 * decodes on first use.
 */
package com.intellij.ide.reflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

import com.intellij.account.assets.AssetSource;
import com.intellij.ide.licensing.ActionTarget;
import com.intellij.ide.licensing.ComponentEntry;
import com.intellij.ide.licensing.LicenseResolver;
import com.intellij.ide.licensing.Node2;
import com.intellij.ide.consent2.Context;
import com.intellij.ide.consent2.DialogHandler2;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Looks up the resolver that belongs to a target and forwards each call to it.
 * All members are reached through reflective handles keyed by numeric ids.
 */
class ReflectiveProxy
  implements LicenseResolver
{
  
  /**
   * Set once in the constructor and not read by name anywhere in this class; fields of this
   * instance are otherwise reached through ReflectionHelper.field(...).get(this) calls in the
   * methods below.
   */
  final DialogHandler2 defaultMessages;
  
  /**
   * Final and assigned only in the constructor, so it cannot change after construction.
   */
  final ServiceFacade serviceFacade;
  
  /**
   * Holds the 11 strings built by the static initializer, still encoded; decodeString reads an
   * entry the first time its slot is requested.
   */
  private static final String[] encodedStrings;
  /**
   * Cache parallel to encodedStrings: a null slot means not yet decoded, and once filled the slot
   * is returned on every later request.
   */
  private static final String[] decodedStrings;
  
  /**
   * Builds encodedStrings chunk by chunk: the chars of each chunk are XORed with key ^ mask, where
   * mask cycles through seven values by position within the chunk, and the result is interned into
   * the next slot of strings.
   */
  static
  {
    // Sized 11 to match decodedStrings; count advances once per chunk, so the two blocks together
    // may hold at most 11 chunks.
    String[] strings = new String[11];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    // Length of the first chunk, which has no length prefix; that is why position starts at -1 and
    // is incremented before the first substring is taken.
    int chunkLength = '*';
    int key = 88;
    boolean lastBlock = false;
    int position = -1;
    // Each chunk is prefixed by its length; the second block uses another key
    while (true)
    {
      // Skips the length character in front of every chunk after the first; for the first chunk it
      // only moves position from -1 to 0.
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do
      {
        int mask;
        // The mask depends on index modulo 7 and so repeats every seven chars. Example: for index
        // 8 the case is 1, mask 35, and with key 88 that char is XORed with 88 ^ 35 = 123.
        switch (index % 7)
        {
        case 0: 
          mask = 51;
          break;
        case 1: 
          mask = 35;
          break;
        case 2: 
          mask = 126;
          break;
        case 3: 
          mask = 93;
          break;
        case 4: 
          mask = 103;
          break;
        case 5: 
          mask = 100;
          break;
        default: 
          mask = 69;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      }
      while (index < chars.length);
      strings[count++] = new String(chars).intern();
      // position now points at the length character of the next chunk; while it is still inside
      // data, that character's code value becomes the next chunk length.
      if ((position += chunkLength) < dataLength)
      {
        chunkLength = data.charAt(position);
        continue;
      }
      // Ends the loop only after the second block has been consumed; after the first block the
      // state is reset for the second.
      if (lastBlock) {
        break;
      }
      // Second block: new data, a first-chunk length of 20 and key 42, with position back at -1 so
      // its first chunk also starts at index 0.
      data = "";
      dataLength = "".length();
      chunkLength = '\u0014';
      key = 42;
      lastBlock = true;
      position = -1;
    }
    // Every decoded slot starts as null, so decodeString decodes each string lazily on first use.
    encodedStrings = strings;
    decodedStrings = new String[11];
  }
  
  /**
   * Stores both collaborators as given; no null check is made.
   */
  ReflectiveProxy(ServiceFacade serviceFacade, DialogHandler2 defaultMessages)
  {
    this.serviceFacade = serviceFacade;
    this.defaultMessages = defaultMessages;
  }
  
  /**
   * Packs the three key parts into one long, gets a resolver for the target through the lookup
   * handle, unpacks the same key into three parts again and forwards every argument to the
   * resolver's handle.
   */
  @Override
  public Node2 createNode(ActionTarget target, byte keyHigh, int keyMid, boolean firstFlag, boolean secondFlag, int keyLow)
  {
    try
    {
      // Layout: keyHigh in bits 56..63, keyMid in bits 24..55, and the low 24 bits of keyLow in
      // bits 0..23. Shifting keyMid left by 32 first discards its sign extension, and keyLow << 40
      // >>> 40 keeps only 24 bits. Example: keyHigh 1, keyMid 2, keyLow 3 gives
      // 0x0100000002000003; a keyLow of 0x01000003 yields the same low part, 3.
      long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
      // The lookup receives the key XORed with a constant that differs per method, while the
      // forwarded call gets the key unchanged, because XOR with 0L is the identity.
      long lookupKey = key ^ 0x6f24ac73642dL;
      long callKey = key ^ 0L;
      // Reverses the packing: 0x0100000002000003 gives callHigh 1, callMid 2, callLow 3. A
      // negative keyHigh such as -1 comes back here as 255 and turns into -1 again through the
      // (byte) cast below.
      int callHigh = (int) (callKey >>> 56);
      int callMid = (int) (callKey << 8 >>> 32);
      int callLow = (int) (callKey << 40 >>> 40);
      // Same argument order as lookupResolver's parameters (target, scan flag, key), with
      // firstFlag in the scan position.
      Object[] lookupArgs = ReflectionHelper.args(target, firstFlag, lookupKey);
      // The Method returned for this id and the caller's key is invoked with this object as
      // receiver.
      Method lookup = ReflectionHelper.method(-3064237980850356477L, key);
      Object resolver;
      try
      {
        resolver = lookup.invoke(this, lookupArgs);
      }
      catch (InvocationTargetException e)
      {
        // Method.invoke wraps anything the invoked code throws in InvocationTargetException;
        // unwrapping it here lets callers see the original exception rather than the reflection
        // wrapper.
        throw e.getTargetException();
      }
      // Forwards all six arguments, with the key rebuilt in the same byte, int, int layout the
      // caller used.
      Object[] callArgs = ReflectionHelper.args(target, (byte) callHigh, callMid, firstFlag, secondFlag, callLow);
      Method call = ReflectionHelper.method(-2976682275415866922L, key);
      try
      {
        // A handle that returns something other than a Node2 fails this cast with
        // ClassCastException, which the outer catch passes on.
        return (Node2) call.invoke(resolver, callArgs);
      }
      catch (InvocationTargetException e)
      {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown)
    {
      // Any Throwable, checked ones included, leaves through rethrow without being wrapped; the
      // throw keyword only lets the method end in a throw.
      throw rethrow(thrown);
    }
  }
  
  /**
   * Same two-step lookup and call as createNode, but the key already arrives as one long, so no
   * packing is needed.
   */
  @Override
  public boolean isApplicable(ActionTarget target, long key, boolean firstFlag, boolean secondFlag)
  {
    try
    {
      // Only the lookup key is XORed, each method with its own constant, so the same caller key
      // reaches each method's lookup as a different value.
      long lookupKey = key ^ 0x639f38b37ad8L;
      long callKey = key ^ 0L;
      Object[] lookupArgs = ReflectionHelper.args(target, firstFlag, lookupKey);
      Method lookup = ReflectionHelper.method(-3779453087255141898L, key);
      Object resolver;
      try
      {
        resolver = lookup.invoke(this, lookupArgs);
      }
      catch (InvocationTargetException e)
      {
        throw e.getTargetException();
      }
      // The forwarded call keeps the interface's own order: target, unchanged key, then both
      // flags.
      Object[] callArgs = ReflectionHelper.args(target, callKey, firstFlag, secondFlag);
      Method call = ReflectionHelper.method(-3756926300899233596L, key);
      try
      {
        // Unboxing throws NullPointerException if the resolver's handle returns null; the outer
        // catch passes it on as is.
        return (Boolean) call.invoke(resolver, callArgs);
      }
      catch (InvocationTargetException e)
      {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown)
    {
      throw rethrow(thrown);
    }
  }
  
  /**
   * Gets the resolver the way isApplicable does and invokes its handle for the side effect only;
   * any value it returns is dropped.
   */
  @Override
  public void apply(ActionTarget target, long key, boolean firstFlag, boolean secondFlag)
  {
    try
    {
      long lookupKey = key ^ 0x6b62d10485d3L;
      long callKey = key ^ 0L;
      Object[] lookupArgs = ReflectionHelper.args(target, firstFlag, lookupKey);
      Method lookup = ReflectionHelper.method(3785178235345608445L, key);
      Object resolver;
      try
      {
        resolver = lookup.invoke(this, lookupArgs);
      }
      catch (InvocationTargetException e)
      {
        throw e.getTargetException();
      }
      Object[] callArgs = ReflectionHelper.args(target, callKey, firstFlag, secondFlag);
      Method call = ReflectionHelper.method(3969903834504698269L, key);
      try
      {
        call.invoke(resolver, callArgs);
      }
      catch (InvocationTargetException e)
      {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown)
    {
      throw rethrow(thrown);
    }
  }
  
  /**
   * The lookup here takes (key, target), the parameter order of findResolver, rather than the
   * (target, flag, key) order used by createNode and isApplicable.
   */
  @Override
  public void reset(ActionTarget target, long key)
  {
    try
    {
      long lookupKey = key ^ 0xf4faf41a6e2L;
      long callKey = key ^ 0L;
      Object[] lookupArgs = ReflectionHelper.args(lookupKey, target);
      Method lookup = ReflectionHelper.method(-5021358920758622946L, key);
      Object resolver;
      try
      {
        resolver = lookup.invoke(this, lookupArgs);
      }
      catch (InvocationTargetException e)
      {
        throw e.getTargetException();
      }
      // The forwarded call puts the target first and the unchanged key second, the reverse of the
      // lookup's order.
      Object[] callArgs = ReflectionHelper.args(target, callKey);
      Method call = ReflectionHelper.method(-5072902436202938096L, key);
      try
      {
        call.invoke(resolver, callArgs);
      }
      catch (InvocationTargetException e)
      {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown)
    {
      throw rethrow(thrown);
    }
  }
  
  /**
   * Passes the caller's error through to the resolver as the third argument; it is not checked for
   * null here.
   */
  @Override
  public void handleError(ActionTarget target, long key, AssetIOException error)
  {
    try
    {
      long lookupKey = key ^ 0x79f52dd71079L;
      long callKey = key ^ 0L;
      Object[] lookupArgs = ReflectionHelper.args(lookupKey, target);
      Method lookup = ReflectionHelper.method(922105499462611845L, key);
      Object resolver;
      try
      {
        resolver = lookup.invoke(this, lookupArgs);
      }
      catch (InvocationTargetException e)
      {
        throw e.getTargetException();
      }
      // Only the key is changed on the way through; target and error reach the resolver exactly as
      // given.
      Object[] callArgs = ReflectionHelper.args(target, callKey, error);
      Method call = ReflectionHelper.method(924799951364568785L, key);
      try
      {
        call.invoke(resolver, callArgs);
      }
      catch (InvocationTargetException e)
      {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown)
    {
      throw rethrow(thrown);
    }
  }
  
  /**
   * Returns the raw List from the resolver unchanged; the result is neither copied nor checked for
   * null here.
   */
  @Override
  public List collect(ActionTarget target, AssetSource source, long key)
  {
    try
    {
      long lookupKey = key ^ 0x7dbaff359951L;
      long callKey = key ^ 0L;
      Object[] lookupArgs = ReflectionHelper.args(lookupKey, target);
      Method lookup = ReflectionHelper.method(-8798909562338559315L, key);
      Object resolver;
      try
      {
        resolver = lookup.invoke(this, lookupArgs);
      }
      catch (InvocationTargetException e)
      {
        throw e.getTargetException();
      }
      // The asset source never reaches the lookup; only the resolver's handle receives it.
      Object[] callArgs = ReflectionHelper.args(target, source, callKey);
      Method call = ReflectionHelper.method(-8784941839807755742L, key);
      try
      {
        return (List) call.invoke(resolver, callArgs);
      }
      catch (InvocationTargetException e)
      {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown)
    {
      throw rethrow(thrown);
    }
  }
  
  /**
   * Looks up with (key, target) and forwards (target, flag, key), so the flag affects only the
   * resolver's call, not which resolver is chosen.
   */
  @Override
  public String getTitle(ActionTarget target, boolean flag, long key)
  {
    try
    {
      long lookupKey = key ^ 0x4c929a9625fcL;
      long callKey = key ^ 0L;
      Object[] lookupArgs = ReflectionHelper.args(lookupKey, target);
      Method lookup = ReflectionHelper.method(4129466019488335360L, key);
      Object resolver;
      try
      {
        resolver = lookup.invoke(this, lookupArgs);
      }
      catch (InvocationTargetException e)
      {
        throw e.getTargetException();
      }
      Object[] callArgs = ReflectionHelper.args(target, flag, callKey);
      Method call = ReflectionHelper.method(4217584927729523420L, key);
      try
      {
        return (String) call.invoke(resolver, callArgs);
      }
      catch (InvocationTargetException e)
      {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown)
    {
      throw rethrow(thrown);
    }
  }
  
  /**
   * Unlike getTitle, the flag also reaches the lookup, in the scan position of a (target, flag,
   * key) list, and the forwarded call starts with the key.
   */
  @Override
  public String getLabel(long key, ActionTarget target, boolean flag)
  {
    try
    {
      long lookupKey = key ^ 0x4b7d6c2ee915L;
      long callKey = key ^ 0L;
      Object[] lookupArgs = ReflectionHelper.args(target, flag, lookupKey);
      Method lookup = ReflectionHelper.method(6359513215805354555L, key);
      Object resolver;
      try
      {
        resolver = lookup.invoke(this, lookupArgs);
      }
      catch (InvocationTargetException e)
      {
        throw e.getTargetException();
      }
      // Argument order here follows this method's own parameter order, key first.
      Object[] callArgs = ReflectionHelper.args(callKey, target, flag);
      Method call = ReflectionHelper.method(6346163030996859798L, key);
      try
      {
        return (String) call.invoke(resolver, callArgs);
      }
      catch (InvocationTargetException e)
      {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown)
    {
      throw rethrow(thrown);
    }
  }
  
  /**
   * The flag goes to both steps: as the scan option of the lookup and as the second argument of
   * the forwarded call.
   */
  @Override
  public String getText(ActionTarget target, boolean flag, long key)
  {
    try
    {
      long lookupKey = key ^ 0x6ddb644df9fbL;
      long callKey = key ^ 0L;
      Object[] lookupArgs = ReflectionHelper.args(target, flag, lookupKey);
      Method lookup = ReflectionHelper.method(5237582142071497429L, key);
      Object resolver;
      try
      {
        resolver = lookup.invoke(this, lookupArgs);
      }
      catch (InvocationTargetException e)
      {
        throw e.getTargetException();
      }
      Object[] callArgs = ReflectionHelper.args(target, flag, callKey);
      Method call = ReflectionHelper.method(5236572779725363413L, key);
      try
      {
        return (String) call.invoke(resolver, callArgs);
      }
      catch (InvocationTargetException e)
      {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown)
    {
      throw rethrow(thrown);
    }
  }
  
  /**
   * Skips the resolver lookup: the receiver is whatever a field handle reads from this instance,
   * so the target plays no part in choosing it.
   */
  @Override
  public String getDescription(ActionTarget target, boolean flag, long key)
  {
    try
    {
      long callKey = key ^ 0L;
      // Field.get reads the current value on every call, so whatever that field holds at call time
      // is the receiver.
      Object holder = ReflectionHelper.field(-2701784543612024898L, key).get(this);
      Object[] callArgs = ReflectionHelper.args(target, flag, callKey);
      Method call = ReflectionHelper.method(-2701049051686859618L, key);
      try
      {
        return (String) call.invoke(holder, callArgs);
      }
      catch (InvocationTargetException e)
      {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown)
    {
      throw rethrow(thrown);
    }
  }
  
  /**
   * Same direct-field pattern as getDescription, with its own field and method ids and the same
   * (target, flag, key) call arguments.
   */
  @Override
  public String getHint(ActionTarget target, boolean flag, long key)
  {
    try
    {
      long callKey = key ^ 0L;
      Object holder = ReflectionHelper.field(1095842121784463882L, key).get(this);
      Object[] callArgs = ReflectionHelper.args(target, flag, callKey);
      Method call = ReflectionHelper.method(1096577468842777986L, key);
      try
      {
        return (String) call.invoke(holder, callArgs);
      }
      catch (InvocationTargetException e)
      {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown)
    {
      throw rethrow(thrown);
    }
  }
  
  /**
   * Takes no target: packs the key as createNode does, reads a holder from a field and forwards
   * only the three rebuilt key parts.
   */
  @Override
  public Context getContext(byte keyHigh, int keyMid, int keyLow)
  {
    try
    {
      long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
      long callKey = key ^ 0L;
      int callHigh = (int) (callKey >>> 56);
      int callMid = (int) (callKey << 8 >>> 32);
      int callLow = (int) (callKey << 40 >>> 40);
      Object holder = ReflectionHelper.field(5493096489907507460L, key).get(this);
      // The rebuilt parts equal the inputs, except that only the low 24 bits of keyLow survive the
      // packing.
      Object[] callArgs = ReflectionHelper.args((byte) callHigh, callMid, callLow);
      Method call = ReflectionHelper.method(5491681837484886313L, key);
      try
      {
        return (Context) call.invoke(holder, callArgs);
      }
      catch (InvocationTargetException e)
      {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown)
    {
      throw rethrow(thrown);
    }
  }
  
  @Override
  @NotNull
  public String getMessage(@Nullable ActionTarget target, long key)
  {
    try
    {
      long lookupKey = key ^ 0x599d71f51a14L;
      long callKey = key ^ 0L;
      Object[] lookupArgs = ReflectionHelper.args(lookupKey, target);
      Method lookup = ReflectionHelper.method(479310622123964904L, key);
      Object resolver;
      try
      {
        resolver = lookup.invoke(this, lookupArgs);
      }
      catch (InvocationTargetException e)
      {
        throw e.getTargetException();
      }
      Object[] callArgs = ReflectionHelper.args(target, callKey);
      Method call = ReflectionHelper.method(478880739126264152L, key);
      String result;
      try
      {
        result = (String) call.invoke(resolver, callArgs);
      }
      catch (InvocationTargetException e)
      {
        throw e.getTargetException();
      }
      // With a non-negative key a null result makes a static handle (invoked with a null receiver)
      // run with index 0; in reportNull any index other than 3 ends in IllegalStateException. With
      // a negative key a null result is returned as is.
      if (key >= 0L && result == null)
      {
        Object[] reportArgs = ReflectionHelper.args(0);
        Method report = ReflectionHelper.method(478947700604414702L, key);
        try
        {
          report.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e)
        {
          throw e.getTargetException();
        }
      }
      return result;
    }
    catch (Throwable thrown)
    {
      throw rethrow(thrown);
    }
  }
  
  /**
   * Same flow as getMessage with the parameters key first, but the null check needs key > 0, so a
   * key of exactly 0 returns a null result without reporting it.
   */
  @Override
  @NotNull
  public String getShortMessage(@Nullable long key, @Nullable ActionTarget target)
  {
    try
    {
      long lookupKey = key ^ 0x63a6a1f0f906L;
      long callKey = key ^ 0L;
      Object[] lookupArgs = ReflectionHelper.args(lookupKey, target);
      Method lookup = ReflectionHelper.method(-1894642962822800646L, key);
      Object resolver;
      try
      {
        resolver = lookup.invoke(this, lookupArgs);
      }
      catch (InvocationTargetException e)
      {
        throw e.getTargetException();
      }
      Object[] callArgs = ReflectionHelper.args(callKey, target);
      Method call = ReflectionHelper.method(-1893811357376025478L, key);
      String result;
      try
      {
        result = (String) call.invoke(resolver, callArgs);
      }
      catch (InvocationTargetException e)
      {
        throw e.getTargetException();
      }
      if (key > 0L && result == null)
      {
        // Index 1 selects this method's entry in reportNull's switch.
        Object[] reportArgs = ReflectionHelper.args(1);
        Method report = ReflectionHelper.method(-1893857794486842884L, key);
        try
        {
          report.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e)
        {
          throw e.getTargetException();
        }
      }
      return result;
    }
    catch (Throwable thrown)
    {
      throw rethrow(thrown);
    }
  }
  
  /**
   * Mirrors getShortMessage: it looks up with (key, target), forwards (key, target), and reports a
   * null result with index 2 only when key > 0.
   */
  @Override
  @NotNull
  public String getDetails(@Nullable long key, @Nullable ActionTarget target)
  {
    try
    {
      long lookupKey = key ^ 0x2aa53e74be7aL;
      long callKey = key ^ 0L;
      Object[] lookupArgs = ReflectionHelper.args(lookupKey, target);
      Method lookup = ReflectionHelper.method(-6716932748000060026L, key);
      Object resolver;
      try
      {
        resolver = lookup.invoke(this, lookupArgs);
      }
      catch (InvocationTargetException e)
      {
        throw e.getTargetException();
      }
      Object[] callArgs = ReflectionHelper.args(callKey, target);
      Method call = ReflectionHelper.method(-6716421298018881290L, key);
      String result;
      try
      {
        result = (String) call.invoke(resolver, callArgs);
      }
      catch (InvocationTargetException e)
      {
        throw e.getTargetException();
      }
      if (key > 0L && result == null)
      {
        Object[] reportArgs = ReflectionHelper.args(2);
        Method report = ReflectionHelper.method(-6716024430066823552L, key);
        try
        {
          report.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e)
        {
          throw e.getTargetException();
        }
      }
      return result;
    }
    catch (Throwable thrown)
    {
      throw rethrow(thrown);
    }
  }
  
  /**
   * Whether a resolver is consulted depends on StringTable.getFlags(): when it returns null the
   * text is checked and forwarded; otherwise the text is returned unchanged and no lookup is made.
   */
  @Override
  @NotNull
  public String formatMessage(@Nullable ActionTarget target, @NotNull long key, @NotNull String text)
  {
    try
    {
      long lookupKey = key ^ 0x48ba6393389dL;
      long callKey = key ^ 0L;
      String[] flags = StringTable.getFlags();
      // result starts as the caller's text, which is what comes back whenever flags is non-null.
      String result = text;
      if (flags == null)
      {
        // A null text is reported with index 3, the only index for which reportNull throws
        // IllegalArgumentException, and this happens before any resolver lookup.
        if (result == null)
        {
          Object[] reportArgs = ReflectionHelper.args(3);
          Method report = ReflectionHelper.method(2606600406870132839L, key);
          try
          {
            report.invoke(null, reportArgs);
          }
          catch (InvocationTargetException e)
          {
            throw e.getTargetException();
          }
        }
        Object[] lookupArgs = ReflectionHelper.args(lookupKey, target);
        Method lookup = ReflectionHelper.method(2607526321284389729L, key);
        Object resolver;
        try
        {
          resolver = lookup.invoke(this, lookupArgs);
        }
        catch (InvocationTargetException e)
        {
          throw e.getTargetException();
        }
        // The resolver receives the original text, and its answer replaces result.
        Object[] callArgs = ReflectionHelper.args(target, callKey, text);
        Method call = ReflectionHelper.method(2606850806101057257L, key);
        try
        {
          result = (String) call.invoke(resolver, callArgs);
        }
        catch (InvocationTargetException e)
        {
          throw e.getTargetException();
        }
      }
      // This check covers both paths: a null forwarded result, or a null text passed through when
      // flags is non-null. Both reports use the same handle id and differ only in the index they
      // pass.
      if (key > 0L && result == null)
      {
        Object[] reportArgs = ReflectionHelper.args(4);
        Method report = ReflectionHelper.method(2606600406870132839L, key);
        try
        {
          report.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e)
        {
          throw e.getTargetException();
        }
      }
      return result;
    }
    catch (Throwable thrown)
    {
      throw rethrow(thrown);
    }
  }
  
  /**
   * Direct-field pattern like getDescription, followed by getMessage's null check, here with index
   * 5 and key >= 0.
   */
  @Override
  @NotNull
  public String lookupText(long key, String text)
  {
    try
    {
      long callKey = key ^ 0L;
      // The holder is read from this instance each call; the target plays no part, only key and
      // text are forwarded.
      Object holder = ReflectionHelper.field(-4687547882053295155L, key).get(this);
      Object[] callArgs = ReflectionHelper.args(callKey, text);
      Method call = ReflectionHelper.method(-4683961721240225125L, key);
      String result;
      try
      {
        result = (String) call.invoke(holder, callArgs);
      }
      catch (InvocationTargetException e)
      {
        throw e.getTargetException();
      }
      if (key >= 0L && result == null)
      {
        Object[] reportArgs = ReflectionHelper.args(5);
        Method report = ReflectionHelper.method(-4687703895096913222L, key);
        try
        {
          report.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e)
        {
          throw e.getTargetException();
        }
      }
      return result;
    }
    catch (Throwable thrown)
    {
      throw rethrow(thrown);
    }
  }
  
  /**
   * Runs a first lookup pass with scanning off and decides from the key and StringTable.getFlags()
   * whether that answer stands or a scanning pass is needed.
   */
  private LicenseResolver findResolver(long key, ActionTarget target)
  {
    try
    {
      // Only the lookup key is derived; the argument order (target, false, key) is the one
      // lookupResolver declares.
      long lookupKey = key ^ 0x1ec4d78cade6L;
      String[] flags = StringTable.getFlags();
      Object[] lookupArgs = ReflectionHelper.args(target, false, lookupKey);
      Method lookup = ReflectionHelper.method(2067946260636677832L, key);
      LicenseResolver resolver;
      try
      {
        // A handle returning something other than a LicenseResolver fails this cast with
        // ClassCastException.
        resolver = (LicenseResolver) lookup.invoke(this, lookupArgs);
      }
      catch (InvocationTargetException e)
      {
        throw e.getTargetException();
      }
      // fallback starts as the flags array and becomes the field value only when key > 0 and flags
      // is null.
      Object fallback = flags;
      if (key > 0L)
      {
        // With a positive key and non-null flags the first answer is returned with no comparison
        // and no second pass.
        if (fallback != null) {
          return resolver;
        }
        fallback = ReflectionHelper.field(2067816152380047757L, key).get(this);
      }
      // Reference comparison, not equals. Example: with key 5 and flags null, if the first pass
      // returns exactly the object read from that field, the retry below runs; any other resolver
      // is returned at once.
      if (resolver != (DialogHandler2) fallback) {
        return resolver;
      }
      // Only the stored handler was found: look again, scanning all entries
      Object[] retryArgs = ReflectionHelper.args(target, true, lookupKey);
      // Same handle id as the first pass, now with scanning on; its answer is returned without any
      // further check.
      Method retry = ReflectionHelper.method(2067946260636677832L, key);
      try
      {
        return (LicenseResolver) retry.invoke(this, retryArgs);
      }
      catch (InvocationTargetException e)
      {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown)
    {
      throw rethrow(thrown);
    }
  }
  
  /**
   * Walks the registered tables and returns the resolver of the first one whose
   * entries (or only its primary entry) match the target, else the stored handler.
   */
  private LicenseResolver lookupResolver(ActionTarget target, boolean scanEntries, long key)
  {
    try
    {
      // Four values come from the caller key by XOR with distinct constants: one for the entries
      // handle, one split into the parts passed to each entry's target handle, one for the table's
      // resolver handle and one for the primary-entry handle.
      long entriesKey = key ^ 0x7dd38dec40cfL;
      long targetKey = key ^ 0x29ff26890f97L;
      // Splits targetKey with createNode's byte, int, 24-bit layout; the parts are computed once
      // and reused for every entry of every table.
      int targetHigh = (int) (targetKey >>> 56);
      int targetMid = (int) (targetKey << 8 >>> 32);
      int targetLow = (int) (targetKey << 40 >>> 40);
      long resolverKey = key ^ 0x305bc17505c5L;
      long primaryKey = key ^ 0x5bfbea6c5b5bL;
      String[] flags = StringTable.getFlags();
      // A null target never reaches the table walk: the stored handler is returned straight away,
      // whatever the key.
      if (target == null) {
        return (DialogHandler2) ReflectionHelper.field(-5668830090010481557L, key).get(this);
      }
      // The registry is two field reads away: a field of this instance gives an owner, and a field
      // of that owner gives the registry whose values are walked.
      Object owner = ReflectionHelper.field(-5668870026758067097L, key).get(this);
      Object registry = ReflectionHelper.field(-5669726099438136900L, key).get(owner);
      Object[] valuesArgs = ReflectionHelper.noArgs();
      Method valuesMethod = ReflectionHelper.method(-5669561736998494546L, key);
      Object tables;
      try
      {
        // The iterator below follows the order of the collection this handle returns, so the first
        // matching table in that order wins.
        tables = valuesMethod.invoke(registry, valuesArgs);
      }
      catch (InvocationTargetException e)
      {
        throw e.getTargetException();
      }
      Object[] iteratorArgs = ReflectionHelper.noArgs();
      Method iteratorMethod = ReflectionHelper.method(-5583524462892985581L, key);
      Iterator tableIterator;
      try
      {
        tableIterator = (Iterator) iteratorMethod.invoke(tables, iteratorArgs);
      }
      catch (InvocationTargetException e)
      {
        throw e.getTargetException();
      }
      // Example with key > 0 and flags null: with tables A and B where only B's primary entry has
      // a target equal to the caller's, scanEntries false compares A's primary entry, moves on,
      // then returns B's resolver; if neither matched, the iterator runs out and the stored
      // handler is returned.
      nextTable:
      while (true)
      {
        Object[] hasNextArgs = ReflectionHelper.noArgs();
        // The same hasNext and next handle ids serve both this table iterator and the entry
        // iterator further down.
        Method hasNext = ReflectionHelper.method(-5590193139072598800L, key);
        // Holds in turn the iterator state, the scan option and the last comparison
        boolean state;
        try
        {
          state = (Boolean) hasNext.invoke(tableIterator, hasNextArgs);
        }
        catch (InvocationTargetException e)
        {
          throw e.getTargetException();
        }
        takeTable:
        while (true)
        {
          Object current = null;
          boolean exhausted;
          // When hasNext reported true the next table is taken; otherwise exhausted marks the end
          // of the registry.
          if (state)
          {
            Object[] nextArgs = ReflectionHelper.noArgs();
            Method next = ReflectionHelper.method(-5590558002959985635L, key);
            try
            {
              current = next.invoke(tableIterator, nextArgs);
            }
            catch (InvocationTargetException e)
            {
              throw e.getTargetException();
            }
            exhausted = false;
          }
          else
          {
            exhausted = true;
          }
          checkTable:
          while (true)
          {
            // At the end of the registry the stored handler is read again and returned when key >
            // 0; with key <= 0 exhausted is cleared and the loop goes on with current holding that
            // handler.
            if (exhausted)
            {
              current = (DialogHandler2) ReflectionHelper.field(-5668830090010481557L, key).get(this);
              if (key > 0L) {
                return (LicenseResolver) current;
              }
              exhausted = false;
              continue;
            }
            // Each registry value is cast to StringTable, and the scan option is restored for
            // every table because state last held the iterator's answer.
            StringTable table = (StringTable) current;
            state = scanEntries;
            compare:
            while (true)
            {
              Object found = null;
              noMatch:
              {
                test:
                {
                  primary:
                  {
                    // With a negative key or non-null flags neither the entries nor the primary
                    // entry is examined: control jumps to the if (state) test below with state
                    // still equal to scanEntries, so with scanning requested the first table is
                    // accepted without any comparison.
                    if (key < 0L || flags != null) {
                      break test;
                    }
                    // Without scanning only the table's primary entry is compared, in the code
                    // after this block.
                    if (!state) {
                      break primary;
                    }
                    // The entries handle takes a derived key and returns an Iterable; its
                    // iterator() is called directly, but hasNext and next still go through
                    // handles.
                    Object[] entriesArgs = ReflectionHelper.args(entriesKey);
                    Method entriesMethod = ReflectionHelper.method(-5571593909030865946L, key);
                    Iterable entries;
                    try
                    {
                      entries = (Iterable) entriesMethod.invoke(table, entriesArgs);
                    }
                    catch (InvocationTargetException e)
                    {
                      throw e.getTargetException();
                    }
                    Iterator entryIterator = entries.iterator();
                    scan:
                    while (true)
                    {
                      Object[] entryHasNextArgs = ReflectionHelper.noArgs();
                      Method entryHasNext = ReflectionHelper.method(-5590193139072598800L, key);
                      boolean hasMore;
                      try
                      {
                        hasMore = (Boolean) entryHasNext.invoke(entryIterator, entryHasNextArgs);
                      }
                      catch (InvocationTargetException e)
                      {
                        throw e.getTargetException();
                      }
                      boolean finished;
                      if (hasMore)
                      {
                        Object[] entryNextArgs = ReflectionHelper.noArgs();
                        Method entryNext = ReflectionHelper.method(-5590558002959985635L, key);
                        try
                        {
                          found = entryNext.invoke(entryIterator, entryNextArgs);
                        }
                        catch (InvocationTargetException e)
                        {
                          throw e.getTargetException();
                        }
                        finished = false;
                      }
                      else
                      {
                        finished = true;
                      }
                      // Since this code runs only when flags is null, a positive key with no
                      // entries left leaves through break noMatch: the table counts as unmatched
                      // and the walk moves on to the next one.
                      while (true)
                      {
                        if (finished)
                        {
                          found = flags;
                          if (key > 0L)
                          {
                            if (found != null) {
                              break scan;
                            }
                            break noMatch;
                          }
                          finished = false;
                          continue;
                        }
                        ComponentEntry entry = (ComponentEntry) found;
                        // Each entry is asked for its target with the three parts of targetKey,
                        // and the caller's target.equals decides the match, so the caller's equals
                        // implementation governs what counts as the same target.
                        Object[] targetArgs = ReflectionHelper.args((byte) targetHigh, targetMid, targetLow);
                        Method targetMethod = ReflectionHelper.method(-5574945569679317090L, key);
                        ActionTarget entryTarget;
                        try
                        {
                          entryTarget = (ActionTarget) targetMethod.invoke(entry, targetArgs);
                        }
                        catch (InvocationTargetException e)
                        {
                          throw e.getTargetException();
                        }
                        state = target.equals(entryTarget);
                        if (flags != null) {
                          continue takeTable;
                        }
                        if (key <= 0L) {
                          continue compare;
                        }
                        // With a positive key the first entry whose target is equal returns this
                        // table's resolver at once; later entries and tables are not examined.
                        if (state)
                        {
                          Object[] resolverArgs = ReflectionHelper.args(resolverKey);
                          Method resolverMethod = ReflectionHelper.method(-5576904745981443887L, key);
                          try
                          {
                            return (LicenseResolver) resolverMethod.invoke(table, resolverArgs);
                          }
                          catch (InvocationTargetException e)
                          {
                            throw e.getTargetException();
                          }
                        }
                        // A non-matching entry leaves this inner loop, and the scan asks the
                        // iterator for the next entry.
                        if (flags == null) {
                          break;
                        }
                        finished = true;
                      }
                    }
                  }
                  // The primary entry is fetched through its own handle and compared the same way
                  // as a scanned entry, using the same target handle id and key parts.
                  Object[] primaryArgs = ReflectionHelper.args(primaryKey);
                  Method primaryMethod = ReflectionHelper.method(-5571335747515905464L, key);
                  Object primaryEntry;
                  try
                  {
                    primaryEntry = primaryMethod.invoke(table, primaryArgs);
                  }
                  catch (InvocationTargetException e)
                  {
                    throw e.getTargetException();
                  }
                  Object[] primaryTargetArgs = ReflectionHelper.args((byte) targetHigh, targetMid, targetLow);
                  Method primaryTargetMethod = ReflectionHelper.method(-5574945569679317090L, key);
                  ActionTarget primaryTarget;
                  try
                  {
                    primaryTarget = (ActionTarget) primaryTargetMethod.invoke(primaryEntry, primaryTargetArgs);
                  }
                  catch (InvocationTargetException e)
                  {
                    throw e.getTargetException();
                  }
                  state = target.equals(primaryTarget);
                }
                // Reached with state from the primary comparison, or with scanEntries unchanged
                // when the comparison was skipped.
                if (state)
                {
                  Object[] resolverArgs = ReflectionHelper.args(resolverKey);
                  Method resolverMethod = ReflectionHelper.method(-5576904745981443887L, key);
                  try
                  {
                    return (LicenseResolver) resolverMethod.invoke(table, resolverArgs);
                  }
                  catch (InvocationTargetException e)
                  {
                    throw e.getTargetException();
                  }
                }
              }
              // An unmatched table: with flags null the walk goes on to the next table; non-null
              // flags end the walk at the stored handler through exhausted.
              found = flags;
              if (found != null)
              {
                exhausted = true;
                continue checkTable;
              }
              continue nextTable;
            }
          }
        }
      }
    }
    catch (Throwable thrown)
    {
      throw rethrow(thrown);
    }
  }
  
  /**
   * Throws for a null value where none is allowed: index 3 reports a null
   * argument, the other indexes a null return value.
   */
  private static void reportNull(int index)
  {
    // Fixed key shared by every decodeString call in this method; only its low 32 bits reach
    // decodeString through the int cast.
    long key = 59677113695460L;
    String[] flags = StringTable.getFlags();
    String format;
    // Index 3 has its own format string; every other index shares one.
    if (index == 3) {
      format = decodeString(-1456843050 - 32685, 1456843050 + (char)-22392, (int)key);
    } else {
      format = decodeString(-1456843050 - 32686, -1456843050 + -(char)-12818, (int)key);
    }
    // With flags null the array has 3 slots for index 3 and 2 otherwise, matching the third
    // argument filled only for index 3 below; with non-null flags the index itself is used as the
    // size.
    int size = index;
    if (flags == null) {
      switch (index)
      {
      case 3: 
        size = 3;
        break;
      default: 
        size = 2;
      }
    }
    Object[] arguments = new Object[size];
    // The first format argument also depends only on whether the index is 3.
    if (flags == null) {
      if (index == 3) {
        arguments[0] = decodeString(-1456843050 - 32683, 1456843050 + 26289, (int)key);
      } else {
        arguments[0] = decodeString(-1456843050 - 32684, 1456843050 + 31927, (int)key);
      }
    }
    // With flags null each case sets arguments[1] and breaks, so the second argument identifies
    // the index: 1 to 5 have their own case and any other value, such as 0, takes default. With
    // non-null flags the cases fall through and the last assignment reached stays.
    switch (index)
    {
    default: 
      arguments[1] = decodeString(-1456843050 - 32682, 1456843050 + (char)-22348, (int)key);
      if (flags == null) {
        break;
      }
    case 1: 
      arguments[1] = decodeString(-1456843050 - 32681, -1456843050 + -(char)-27556, (int)key);
      if (flags == null) {
        break;
      }
    case 2: 
      arguments[1] = decodeString(-1456843050 - 32680, 1456843050 + 25530, (int)key);
      if (flags == null) {
        break;
      }
    case 3: 
      arguments[1] = decodeString(-1456843050 - 32679, -1456843050 + -(char)-14969, (int)key);
      if (flags == null) {
        break;
      }
    case 4: 
      arguments[1] = decodeString(-1456843050 - 32694, 1456843050 + 23075, (int)key);
      if (flags == null) {
        break;
      }
    case 5: 
      arguments[1] = decodeString(-1456843050 - 32693, 1456843050 + 31574, (int)key);
    }
    // Only the index-3 message has a third argument.
    if (index == 3 || flags != null) {
      arguments[2] = decodeString(-1456843050 - 32692, -1456843050 - 24943, (int)key);
    }
    // Example: index 0 with flags null builds a 2-slot array, fills slot 0 and, through default,
    // slot 1, formats the message and throws IllegalStateException.
    String message = String.format(format, arguments);
    RuntimeException exception;
    if (index == 3) {
      exception = new IllegalArgumentException(message);
    } else {
      exception = new IllegalStateException(message);
    }
    throw exception;
  }
  
  /**
   * Decodes the string at the slot selected by the first and last argument
   * and caches it.
   */
  private static String decodeString(int slotKey, int charKey, int key)
  {
    // The slot is the low 16 bits of slotKey ^ key ^ 0x6bcc; it must fall in 0..10, the length of
    // both string arrays, or the array access throws.
    int index = (slotKey ^ key ^ 0x6bcc) & 0xffff;
    // A slot is decoded once; later calls for the same slot return the cached instance whatever
    // charKey they pass.
    if (decodedStrings[index] == null)
    {
      char[] chars = encodedStrings[index].toCharArray();
      int offset;
      // The low byte of the first stored char picks an offset from a fixed table with one case for
      // each value 0..254; 255 takes the default.
      switch (chars[0] & 0xff)
      {
      case 0: 
        offset = 158;
        break;
      case 1: 
        offset = 7;
        break;
      case 2: 
        offset = 31;
        break;
      case 3: 
        offset = 232;
        break;
      case 4: 
        offset = 138;
        break;
      case 5: 
        offset = 171;
        break;
      case 6: 
        offset = 95;
        break;
      case 7: 
        offset = 205;
        break;
      case 8: 
        offset = 100;
        break;
      case 9: 
        offset = 234;
        break;
      case 10: 
        offset = 25;
        break;
      case 11: 
        offset = 103;
        break;
      case 12: 
        offset = 194;
        break;
      case 13: 
        offset = 206;
        break;
      case 14: 
        offset = 197;
        break;
      case 15: 
        offset = 186;
        break;
      case 16: 
        offset = 157;
        break;
      case 17: 
        offset = 6;
        break;
      case 18: 
        offset = 2;
        break;
      case 19: 
        offset = 35;
        break;
      case 20: 
        offset = 225;
        break;
      case 21: 
        offset = 115;
        break;
      case 22: 
        offset = 93;
        break;
      case 23: 
        offset = 54;
        break;
      case 24: 
        offset = 73;
        break;
      case 25: 
        offset = 146;
        break;
      case 26: 
        offset = 211;
        break;
      case 27: 
        offset = 251;
        break;
      case 28: 
        offset = 19;
        break;
      case 29: 
        offset = 28;
        break;
      case 30: 
        offset = 97;
        break;
      case 31: 
        offset = 105;
        break;
      case 32: 
        offset = 134;
        break;
      case 33: 
        offset = 248;
        break;
      case 34: 
        offset = 217;
        break;
      case 35: 
        offset = 193;
        break;
      case 36: 
        offset = 92;
        break;
      case 37: 
        offset = 90;
        break;
      case 38: 
        offset = 132;
        break;
      case 39: 
        offset = 202;
        break;
      case 40: 
        offset = 3;
        break;
      case 41: 
        offset = 72;
        break;
      case 42: 
        offset = 21;
        break;
      case 43: 
        offset = 120;
        break;
      case 44: 
        offset = 79;
        break;
      case 45: 
        offset = 160;
        break;
      case 46: 
        offset = 70;
        break;
      case 47: 
        offset = 214;
        break;
      case 48: 
        offset = 216;
        break;
      case 49: 
        offset = 17;
        break;
      case 50: 
        offset = 102;
        break;
      case 51: 
        offset = 215;
        break;
      case 52: 
        offset = 110;
        break;
      case 53: 
        offset = 30;
        break;
      case 54: 
        offset = 63;
        break;
      case 55: 
        offset = 189;
        break;
      case 56: 
        offset = 98;
        break;
      case 57: 
        offset = 62;
        break;
      case 58: 
        offset = 151;
        break;
      case 59: 
        offset = 42;
        break;
      case 60: 
        offset = 40;
        break;
      case 61: 
        offset = 57;
        break;
      case 62: 
        offset = 48;
        break;
      case 63: 
        offset = 10;
        break;
      case 64: 
        offset = 38;
        break;
      case 65: 
        offset = 228;
        break;
      case 66: 
        offset = 84;
        break;
      case 67: 
        offset = 159;
        break;
      case 68: 
        offset = 82;
        break;
      case 69: 
        offset = 60;
        break;
      case 70: 
        offset = 141;
        break;
      case 71: 
        offset = 219;
        break;
      case 72: 
        offset = 26;
        break;
      case 73: 
        offset = 223;
        break;
      case 74: 
        offset = 83;
        break;
      case 75: 
        offset = 4;
        break;
      case 76: 
        offset = 207;
        break;
      case 77: 
        offset = 163;
        break;
      case 78: 
        offset = 201;
        break;
      case 79: 
        offset = 184;
        break;
      case 80: 
        offset = 44;
        break;
      case 81: 
        offset = 153;
        break;
      case 82: 
        offset = 116;
        break;
      case 83: 
        offset = 126;
        break;
      case 84: 
        offset = 14;
        break;
      case 85: 
        offset = 249;
        break;
      case 86: 
        offset = 88;
        break;
      case 87: 
        offset = 123;
        break;
      case 88: 
        offset = 128;
        break;
      case 89: 
        offset = 22;
        break;
      case 90: 
        offset = 109;
        break;
      case 91: 
        offset = 74;
        break;
      case 92: 
        offset = 52;
        break;
      case 93: 
        offset = 224;
        break;
      case 94: 
        offset = 111;
        break;
      case 95: 
        offset = 200;
        break;
      case 96: 
        offset = 130;
        break;
      case 97: 
        offset = 255;
        break;
      case 98: 
        offset = 243;
        break;
      case 99: 
        offset = 199;
        break;
      case 100: 
        offset = 175;
        break;
      case 101: 
        offset = 240;
        break;
      case 102: 
        offset = 112;
        break;
      case 103: 
        offset = 119;
        break;
      case 104: 
        offset = 143;
        break;
      case 105: 
        offset = 149;
        break;
      case 106: 
        offset = 114;
        break;
      case 107: 
        offset = 187;
        break;
      case 108: 
        offset = 140;
        break;
      case 109: 
        offset = 34;
        break;
      case 110: 
        offset = 131;
        break;
      case 111: 
        offset = 244;
        break;
      case 112: 
        offset = 145;
        break;
      case 113: 
        offset = 185;
        break;
      case 114: 
        offset = 253;
        break;
      case 115: 
        offset = 0;
        break;
      case 116: 
        offset = 235;
        break;
      case 117: 
        offset = 246;
        break;
      case 118: 
        offset = 170;
        break;
      case 119: 
        offset = 12;
        break;
      case 120: 
        offset = 66;
        break;
      case 121: 
        offset = 87;
        break;
      case 122: 
        offset = 11;
        break;
      case 123: 
        offset = 89;
        break;
      case 124: 
        offset = 182;
        break;
      case 125: 
        offset = 164;
        break;
      case 126: 
        offset = 104;
        break;
      case 127: 
        offset = 150;
        break;
      case 128: 
        offset = 252;
        break;
      case 129: 
        offset = 37;
        break;
      case 130: 
        offset = 196;
        break;
      case 131: 
        offset = 113;
        break;
      case 132: 
        offset = 15;
        break;
      case 133: 
        offset = 152;
        break;
      case 134: 
        offset = 1;
        break;
      case 135: 
        offset = 127;
        break;
      case 136: 
        offset = 101;
        break;
      case 137: 
        offset = 5;
        break;
      case 138: 
        offset = 165;
        break;
      case 139: 
        offset = 190;
        break;
      case 140: 
        offset = 68;
        break;
      case 141: 
        offset = 209;
        break;
      case 142: 
        offset = 250;
        break;
      case 143: 
        offset = 242;
        break;
      case 144: 
        offset = 229;
        break;
      case 145: 
        offset = 59;
        break;
      case 146: 
        offset = 212;
        break;
      case 147: 
        offset = 71;
        break;
      case 148: 
        offset = 204;
        break;
      case 149: 
        offset = 227;
        break;
      case 150: 
        offset = 49;
        break;
      case 151: 
        offset = 107;
        break;
      case 152: 
        offset = 9;
        break;
      case 153: 
        offset = 41;
        break;
      case 154: 
        offset = 195;
        break;
      case 155: 
        offset = 69;
        break;
      case 156: 
        offset = 122;
        break;
      case 157: 
        offset = 168;
        break;
      case 158: 
        offset = 65;
        break;
      case 159: 
        offset = 172;
        break;
      case 160: 
        offset = 236;
        break;
      case 161: 
        offset = 91;
        break;
      case 162: 
        offset = 133;
        break;
      case 163: 
        offset = 85;
        break;
      case 164: 
        offset = 99;
        break;
      case 165: 
        offset = 162;
        break;
      case 166: 
        offset = 210;
        break;
      case 167: 
        offset = 96;
        break;
      case 168: 
        offset = 36;
        break;
      case 169: 
        offset = 144;
        break;
      case 170: 
        offset = 180;
        break;
      case 171: 
        offset = 55;
        break;
      case 172: 
        offset = 50;
        break;
      case 173: 
        offset = 13;
        break;
      case 174: 
        offset = 27;
        break;
      case 175: 
        offset = 183;
        break;
      case 176: 
        offset = 166;
        break;
      case 177: 
        offset = 167;
        break;
      case 178: 
        offset = 106;
        break;
      case 179: 
        offset = 192;
        break;
      case 180: 
        offset = 220;
        break;
      case 181: 
        offset = 47;
        break;
      case 182: 
        offset = 247;
        break;
      case 183: 
        offset = 118;
        break;
      case 184: 
        offset = 135;
        break;
      case 185: 
        offset = 176;
        break;
      case 186: 
        offset = 174;
        break;
      case 187: 
        offset = 136;
        break;
      case 188: 
        offset = 156;
        break;
      case 189: 
        offset = 139;
        break;
      case 190: 
        offset = 75;
        break;
      case 191: 
        offset = 51;
        break;
      case 192: 
        offset = 147;
        break;
      case 193: 
        offset = 81;
        break;
      case 194: 
        offset = 203;
        break;
      case 195: 
        offset = 148;
        break;
      case 196: 
        offset = 208;
        break;
      case 197: 
        offset = 121;
        break;
      case 198: 
        offset = 61;
        break;
      case 199: 
        offset = 76;
        break;
      case 200: 
        offset = 237;
        break;
      case 201: 
        offset = 188;
        break;
      case 202: 
        offset = 24;
        break;
      case 203: 
        offset = 64;
        break;
      case 204: 
        offset = 181;
        break;
      case 205: 
        offset = 222;
        break;
      case 206: 
        offset = 239;
        break;
      case 207: 
        offset = 16;
        break;
      case 208: 
        offset = 18;
        break;
      case 209: 
        offset = 198;
        break;
      case 210: 
        offset = 191;
        break;
      case 211: 
        offset = 67;
        break;
      case 212: 
        offset = 231;
        break;
      case 213: 
        offset = 53;
        break;
      case 214: 
        offset = 58;
        break;
      case 215: 
        offset = 230;
        break;
      case 216: 
        offset = 155;
        break;
      case 217: 
        offset = 154;
        break;
      case 218: 
        offset = 129;
        break;
      case 219: 
        offset = 238;
        break;
      case 220: 
        offset = 226;
        break;
      case 221: 
        offset = 213;
        break;
      case 222: 
        offset = 173;
        break;
      case 223: 
        offset = 20;
        break;
      case 224: 
        offset = 23;
        break;
      case 225: 
        offset = 125;
        break;
      case 226: 
        offset = 221;
        break;
      case 227: 
        offset = 169;
        break;
      case 228: 
        offset = 8;
        break;
      case 229: 
        offset = 117;
        break;
      case 230: 
        offset = 137;
        break;
      case 231: 
        offset = 78;
        break;
      case 232: 
        offset = 86;
        break;
      case 233: 
        offset = 45;
        break;
      case 234: 
        offset = 179;
        break;
      case 235: 
        offset = 80;
        break;
      case 236: 
        offset = 32;
        break;
      case 237: 
        offset = 29;
        break;
      case 238: 
        offset = 43;
        break;
      case 239: 
        offset = 39;
        break;
      case 240: 
        offset = 218;
        break;
      case 241: 
        offset = 245;
        break;
      case 242: 
        offset = 241;
        break;
      case 243: 
        offset = 33;
        break;
      case 244: 
        offset = 161;
        break;
      case 245: 
        offset = 94;
        break;
      case 246: 
        offset = 77;
        break;
      case 247: 
        offset = 177;
        break;
      case 248: 
        offset = 108;
        break;
      case 249: 
        offset = 46;
        break;
      case 250: 
        offset = 178;
        break;
      case 251: 
        offset = 142;
        break;
      case 252: 
        offset = 124;
        break;
      case 253: 
        offset = 254;
        break;
      case 254: 
        offset = 233;
        break;
      default: 
        offset = 56;
      }
      // Only the low 16 bits of charKey ^ key are used: the low byte seeds the even-position key
      // and the next byte the odd-position key, each reduced by offset modulo 256.
      int mixed = charKey ^ key;
      int evenKey = (mixed & 0xff) - offset;
      // Example: a low byte of 52 with offset 64 gives -12, which becomes 244; a byte of 70 would
      // give 6 with no adjustment.
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Positions alternate between the two keys, and each key changes after use: rotated right by
      // 3 within 8 bits and XORed with the char just produced, so each char depends on every
      // earlier char of the same parity.
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0)
        {
          chars[position] = (char) (chars[position] ^ evenKey);
          // Example of the rotation: evenKey 1 gives 1 >>> 3 = 0 and 1 << 5 = 32, so 32 before the
          // XOR; the & 0xff drops any bits shifted above the low byte.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        }
        else
        {
          chars[position] = (char) (chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // Interned and stored, so repeated calls for this slot return the same String instance.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }
  
  /**
   * Throws any throwable without declaring it.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    // The cast to T is unchecked and erased, so nothing is checked at run time and the original
    // throwable propagates unchanged; callers write throw rethrow(...) so their own code still
    // ends in a throw, although this method never returns normally.
    throw (T) thrown;
  }
}
