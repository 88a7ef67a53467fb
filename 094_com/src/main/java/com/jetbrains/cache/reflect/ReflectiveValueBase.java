/*
 * Gives a value made of a ValueNode and two ReflectiveSupport parts its equality and hashing, and
 * most of its calls go through java.lang.reflect.Method objects looked up by a numeric key and a
 * long r. equals checks identity and type, then hands off to a method invoked with the other
 * object and a long, which matches the shape of sameAs. sameAs compares the node first and then,
 * depending on the sign of r, the two further parts in order, stopping at the first mismatch.
 * hashCode XORs the node's hash with a value derived from each further part. Every method reads
 * ReflectiveSupport.guards() first and takes its normal path only when that returns null.
 */
package com.jetbrains.cache.reflect;

import com.intellij.ide.C.o;
import com.intellij.ide.C.q.il;
import com.jetbrains.crypto.primes.core.model.base.values.ValueNode;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Subclasses share the three protected fields, which are read back through keyed reflective access
 * and not directly, so each getter's cast must match the field's stored type.
 */
public abstract class ReflectiveValueBase {
  protected ValueNode node;
  protected ReflectiveSupport left;
  protected ReflectiveSupport right;

  /**
   * The value comes from a reflective get on this object, keyed by the constant and r, and a
   * stored value of another type fails the cast with ClassCastException.
   */
  public ValueNode getNode(long r) throws IllegalAccessException{
    return (ValueNode)il.c(-4174892719284845574L, r).get(this);
  }

  public ReflectiveSupport getLeft(long r) throws IllegalAccessException{
    return (ReflectiveSupport)il.c(-6433026668660974714L, r).get(this);
  }

  /**
   * Rebuilds one long from three parts: i fills the upper 32 bits, i1 bits 16 to 31 and the low 16
   * bits of i2 the rest; for example i=1, i1=2, i2=3 gives 0x0000000100020003.
   */
  public ReflectiveSupport getRight(int i, char i1, int i2) throws IllegalAccessException{
    return (ReflectiveSupport)il.c(7958211481489441859L, (long)i << 32 | (long)i1 << 48 >>> 32 | (long)i2 << 48 >>> 48).get(this);
  }

  public boolean sameAs(ReflectiveValueBase reflectiveValueBase, long r) throws Throwable{
    // Each key is r XORed with its own constant, so a different r gives different keys for every
    // lookup below.
    long l = r ^ 0x45b93cb51011L;
    long l1 = r ^ 0x3e928c7770a6L;
    long l2 = r ^ 0x3fb9ad71b86eL;
    // l2 is split the same 32/16/16 way that getRight recombines; for example
    // l2=0x0000000100020003 gives i=1, i1=2, i2=3.
    int i = (int)(l2 >>> 32);
    int i1 = (int)((l2 << 32) >>> 48);
    int i2 = (int)((l2 << 48) >>> 48);
    o[] guards = ReflectiveSupport.guards();

    // Identity and null are settled before any reflective call, so a null argument never reaches
    // invoke.
    try{ if(this == reflectiveValueBase) {
        return true;
      }

      if(null == reflectiveValueBase) {
        return false;
      }

      Object[] args = il.a(l);
      Method method = il.d(-3018143655585369014L, r);
      ValueNode c;

      // Unwrapping InvocationTargetException rethrows the invoked method's own exception instead
      // of the reflective wrapper, and every invoke below does the same.
      try{ c = (ValueNode)method.invoke(this, args); } catch(InvocationTargetException e){ throw e.getTargetException(); }

      Object[] args1 = il.a(l);
      Method method1 = il.d(-3018143655585369014L, r);
      ValueNode c1;

      try{ c1 = (ValueNode)method1.invoke(reflectiveValueBase, args1); } catch(InvocationTargetException e){ throw e.getTargetException(); }

      // If the node fetched from this object is null, this line throws NullPointerException.
      boolean flag = c.equals(c1);

      // each further part is compared only while the previous ones matched
      if(r > 0L && guards == null) {
        if(!flag) {
          return false;
        }

        // The second part is fetched from both objects and each is reduced by a no-argument call.
        // The first result is then invoked with the second as its argument, and that Boolean
        // replaces flag.
        Object[] args2 = il.a(l1);
        Method method2 = il.d(-3018062414657057991L, r);
        Object obj;
        Object obj2;
        Object obj3;
        Object obj4;

        try{ obj = method2.invoke(this, args2); } catch(InvocationTargetException e){ throw e.getTargetException(); }

        args2 = il.d();
        method2 = il.d(-3017968578768337823L, r);

        try{ obj2 = method2.invoke(obj, args2); } catch(InvocationTargetException e){ throw e.getTargetException(); }

        args2 = il.a(l1);
        method2 = il.d(-3018062414657057991L, r);

        try{ obj3 = method2.invoke(reflectiveValueBase, args2); } catch(InvocationTargetException e){ throw e.getTargetException(); }

        args2 = il.d();
        method2 = il.d(-3017968578768337823L, r);

        try{ obj4 = method2.invoke(obj3, args2); } catch(InvocationTargetException e){ throw e.getTargetException(); }

        args2 = il.a(obj4);
        method2 = il.d(-3397485927446000840L, r);

        try{ flag = ((Boolean)method2.invoke(obj2, args2)).booleanValue(); } catch(InvocationTargetException e){ throw e.getTargetException(); }
      }

      // The third part goes through the same steps with int, char, int arguments. With r == 0 only
      // the node and this part are compared, and with r < 0 only the node is compared.
      if(r >= 0L && guards == null) {
        if(!flag) {
          return false;
        }

        Object[] args3 = il.a(i, (char)i1, i2);
        Method method3 = il.d(-3017870450270378789L, r);
        Object obj;
        Object obj2;
        Object obj3;
        Object obj4;

        try{ obj = method3.invoke(this, args3); } catch(InvocationTargetException e){ throw e.getTargetException(); }

        args3 = il.d();
        method3 = il.d(-3017968578768337823L, r);

        try{ obj2 = method3.invoke(obj, args3); } catch(InvocationTargetException e){ throw e.getTargetException(); }

        args3 = il.a(i, (char)i1, i2);
        method3 = il.d(-3017870450270378789L, r);

        try{ obj3 = method3.invoke(reflectiveValueBase, args3); } catch(InvocationTargetException e){ throw e.getTargetException(); }

        args3 = il.d();
        method3 = il.d(-3017968578768337823L, r);

        try{ obj4 = method3.invoke(obj3, args3); } catch(InvocationTargetException e){ throw e.getTargetException(); }

        args3 = il.a(obj4);
        method3 = il.d(-3397485927446000840L, r);

        try{ flag = ((Boolean)method3.invoke(obj2, args3)).booleanValue(); } catch(InvocationTargetException e){ throw e.getTargetException(); }
      }

      return flag;
    } catch(com.intellij.C.C.C.C x){ throw passThrough(x); }
  }

  @Override
  public boolean equals(Object obj) {
    // The key is a fixed constant, so equals always uses the same lookups whatever the caller
    // passes, and l1 is the long forwarded as the second argument.
    try{ long l = 66604196479793L;
      long l1 = l ^ 0x735242991099L;
      o[] guards = ReflectiveSupport.guards();

      try{ Object obj1 = this;
        if(guards == null) {
          if(obj1 == obj) {
            return true;
          }

          obj1 = obj;
        }

        boolean flag = obj1 instanceof ReflectiveValueBase;
        if(guards == null) {
          if(!flag) {
            return false;
          }

          // The arguments match sameAs's (ReflectiveValueBase, long) parameters, and the cast
          // cannot fail because the instanceof check passed.
          Object[] args = il.a((ReflectiveValueBase)obj, l1);
          Method method = il.d(-4141460761647637263L, l);

          try{ flag = ((Boolean)method.invoke(this, args)).booleanValue(); } catch(InvocationTargetException e){ throw e.getTargetException(); }
        }

        return flag;
      } catch(com.intellij.C.C.C.C x){ throw passThrough(x); }
    } catch(Throwable throwable){ throw rethrow(throwable); }
  }

  @Override
  public int hashCode() {
    // Like equals, the key is fixed, and l3 is split 32/16/16 into the int, char, int arguments
    // used for the third part.
    try{ long l = 82008695070148L;
      long l1 = l ^ 0x40ee22779e7dL;
      long l2 = l ^ 0x3bc592b5fecaL;
      long l3 = l ^ 0x3aeeb3b33602L;
      int i = (int)(l3 >>> 32);
      int i1 = (int)((l3 << 32) >>> 48);
      int i2 = (int)((l3 << 48) >>> 48);
      o[] guards = ReflectiveSupport.guards();
      int i3;
      boolean flag;

      try{ Object[] args = il.a(l1);
        Method method = il.d(6372983804079815206L, l);
        ValueNode c;

        try{ c = (ValueNode)method.invoke(this, args); } catch(InvocationTargetException e){ throw e.getTargetException(); }

        // The result is built as the node's hash XOR g(left part, 8) XOR g(right part, 16), where
        // g is the static method invoked with a null receiver. A null node throws
        // NullPointerException here.
        int j = c.hashCode();
        Object[] args1 = il.a(l2);
        Method method1 = il.d(6373074433747846485L, l);
        Object obj;

        try{ obj = method1.invoke(this, args1); } catch(InvocationTargetException e){ throw e.getTargetException(); }

        Object[] args2 = il.d();
        Method method2 = il.d(6373157274595854861L, l);

        try{ obj = method2.invoke(obj, args2); } catch(InvocationTargetException e){ throw e.getTargetException(); }

        args2 = il.d();
        method2 = il.d(6373773003581416347L, l);
        int leftHash;

        try{ leftHash = ((Integer)method2.invoke(obj, args2)).intValue(); } catch(InvocationTargetException e){ throw e.getTargetException(); }

        // The same static method is used for both parts, once with 8 and once with 16 as its
        // second argument.
        args2 = il.a(leftHash, 8);
        method2 = il.d(6373393202234294143L, l);
        int rotatedLeft;

        try{ rotatedLeft = ((Integer)method2.invoke(null, args2)).intValue(); } catch(InvocationTargetException e){ throw e.getTargetException(); }

        int i4 = j ^ rotatedLeft;
        args2 = il.a(i, (char)i1, i2);
        method2 = il.d(6373257060338821815L, l);
        Object obj1;

        try{ obj1 = method2.invoke(this, args2); } catch(InvocationTargetException e){ throw e.getTargetException(); }

        args2 = il.d();
        method2 = il.d(6373157274595854861L, l);

        try{ obj1 = method2.invoke(obj1, args2); } catch(InvocationTargetException e){ throw e.getTargetException(); }

        args2 = il.d();
        method2 = il.d(6373773003581416347L, l);
        int rightHash;

        try{ rightHash = ((Integer)method2.invoke(obj1, args2)).intValue(); } catch(InvocationTargetException e){ throw e.getTargetException(); }

        args2 = il.a(rightHash, 16);
        method2 = il.d(6373393202234294143L, l);
        int rotatedRight;

        try{ rotatedRight = ((Integer)method2.invoke(null, args2)).intValue(); } catch(InvocationTargetException e){ throw e.getTargetException(); }

        i3 = i4 ^ rotatedRight;
        // When guards is null the hash returns at once; otherwise the flag from o.X is passed to
        // o.u before the same i3 is returned.
        if(guards == null) {
          return i3;
        }

        flag = !o.X();
      } catch(com.intellij.C.C.C.C x){ throw passThrough(x); }

      o.u(flag);
      return i3;
    } catch(Throwable throwable){ throw rethrow(throwable); }
  }

  /**
   * Maps a pair (i, i1) to a small int through tiers chosen by i, checked from highest to lowest:
   * 1536, 1024, 512 and then the remainder. Within each tier, i1 picks a fixed value or a linear
   * step of one per two units above a threshold. The description holds for r > 0 with guards null.
   */
  private static int bucketOf(int i, int i1, long r){
    o[] guards = ReflectiveSupport.guards();
    int value = i;
    int limit = 1536;

    try{ if(r >= 0L && guards == null) {
        if(value >= limit) {
          if(i1 <= 100) {
            return 3;
          }

          if(i1 <= 128) {
            return 4;
          }

          // For example, i=2048 and i1=140 give 4 + (140-128+1)/2 = 4 + 13/2 = 10, using integer
          // division.
          return 4 + (i1 - 128 + 1) / 2;
        }

        limit = 1024;
      }

      if(r >= 0L && guards == null) {
        if(value >= limit) {
          int cutoff = 100;
          // with r == 0 the first threshold is skipped
          if(r > 0L) {
            if(i1 <= cutoff) {
              return 4;
            }

            cutoff = 112;
          }

          if(i1 <= cutoff) {
            return 5;
          }

          // For example, i=1200 and i1=120 give 5 + (120-112+1)/2 = 5 + 4 = 9.
          return 5 + (i1 - 112 + 1) / 2;
        }

        limit = 512;
      }

      if(r > 0L && guards == null) {
        if(value >= limit) {
          if(i1 <= 80) {
            return 5;
          }

          if(i1 <= 100) {
            return 7;
          }

          // For example, i=600 and i1=110 give 7 + (110-100+1)/2 = 7 + 5 = 12.
          return 7 + (i1 - 100 + 1) / 2;
        }

        // Below 512 the tier test switches from i to i1, compared against 80.
        value = i1;
        limit = 80;
      }

      // When guards is non-null, the result is simply value plus limit as they stand at this
      // point.
      if(guards != null) {
        return value + limit;
      }

      if(value <= limit) {
        return 40;
      }

      // For example, i=100 and i1=90 give 40 + (90-80+1)/2 = 40 + 5 = 45.
      return 40 + (i1 - 80 + 1) / 2;
    } catch(com.intellij.C.C.C.C x){ throw passThrough(x); }
  }

  /**
   * Takes a fixed key and builds arguments of (int, int, long) shape, matching bucketOf's
   * parameters, then invokes a static method with a null receiver and unwraps its exception as the
   * other callers do.
   */
  static int access$000(int i, int i1) throws Throwable{
    long l = 106362993274950L;
    Object[] args = il.a(i, i1, l ^ 0x5964fb16bd6aL);
    Method method = il.d(8498784720961886120L, l);

    try{ return ((Integer)method.invoke(null, args)).intValue(); } catch(InvocationTargetException e){ throw e.getTargetException(); }
  }

  // Returns the given exception unchanged.
  private static com.intellij.C.C.C.C passThrough(com.intellij.C.C.C.C x){
    return x;
  }

  // Throws any throwable without the caller having to declare it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T{
    throw (T)thrown;
  }
}
