package com.intellij.ide.n.s;

import com.intellij.ide.Prefs;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.ls.responses.EncodedAsset;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;
import java.util.zip.InflaterInputStream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class n4 extends nq implements com.intellij.ide.n.y
{
   private static final Logger R;
   private static final long y;
   private static final long t;
   private final AtomicReference<Pp> i = new AtomicReference<>(null);
   private final long C;
   private final uW d;
   private final um T;
   private final AtomicBoolean s;
   @NotNull
   private final ug w;
   private volatile ScheduledFuture<?> z;
   private final AtomicBoolean l;
   private volatile List<Pp> M;
   private volatile boolean O;
   private volatile long L;
   private static final String[] c;
   private static final String[] e;

   // Unpacks the encrypted string table and derives the two time constants.
   static
   {
      try
      {
         long key = 113369219937841L;
         String[] table = new String[28];
         int count = 0;
         String packed = "";
         int packedLength = "".length();
         char chunkLength = '7';
         int offset = -1;
         decode:
         while (true)
         {
            int mask = 44;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int phase = -1;
            while (true)
            {
               int phaseValue = phase;
               int phaseCopy = phase;
               char[] chars = chunk.toCharArray();
               int charCount = chars.length;
               int index = 0;
               int limit = charCount;
               char[] buffer = chars;
               int maskValue = mask;
               int active;
               if (charCount <= 1)
               {
                  active = 0;
               }
               else
               {
                  active = 1;
               }
               while (true)
               {
                  if (active != 0)
                  {
                     int limitCopy = limit;
                     char[] bufferCopy = buffer;
                     int maskCopy = maskValue;
                     limit = limitCopy;
                     if (limitCopy <= index)
                     {
                        String decoded = new String(buffer).intern();
                        int limitAlias = limit;
                        switch (phaseValue)
                        {
                           case 0:
                           {
                              table[count++] = decoded;
                              if ((offset += chunkLength) < packedLength)
                              {
                                 chunkLength = packed.charAt(offset);
                                 break;
                              }
                              c = table;
                              e = new String[28];
                              R = Logger.getInstance(b(736744470 + (char) -18941,
                                    -736875540 - -(char) -3385, (int) key));
                              TimeUnit hours = TimeUnit.HOURS;
                              Object[] hoursArgs = ji.a(1L);
                              Method convertHours = ji.d(3761153894087978886L, key);
                              long hourMillis;
                              try
                              {
                                 hourMillis = (Long) convertHours.invoke(hours, hoursArgs);
                              }
                              catch (InvocationTargetException pending)
                              {
                                 throw pending.getTargetException();
                              }
                              y = hourMillis;
                              TimeUnit days = TimeUnit.DAYS;
                              Object[] daysArgs = ji.a(2L);
                              Method convertDays = ji.d(3761153894087978886L, key);
                              long dayMillis;
                              try
                              {
                                 dayMillis = (Long) convertDays.invoke(days, daysArgs);
                              }
                              catch (InvocationTargetException pending)
                              {
                                 throw pending.getTargetException();
                              }
                              t = dayMillis;
                              break decode;
                           }
                           default:
                              table[count++] = decoded;
                              if ((offset += chunkLength) < packedLength)
                              {
                                 chunkLength = packed.charAt(offset);
                                 continue decode;
                              }
                              packed = "";
                              packedLength = "".length();
                              chunkLength = '\u0006';
                              offset = -1;
                              break;
                        }
                        mask = 71;
                        offset++;
                        chunk = packed.substring(offset, offset + chunkLength);
                        phase = 0;
                        break;
                     }
                     active = 0;
                     continue;
                  }
                  int currentMask = maskValue;
                  char[] target = buffer;
                  int position = index;
                  while (true)
                  {
                     char[] targetAlias = target;
                     int positionAlias = position;
                     int xorMask = currentMask;
                     char ch = target[position];
                     int salt;
                     switch (index % 7)
                     {
                        case 0:
                           salt = 5;
                           break;
                        case 1:
                           salt = 5;
                           break;
                        case 2:
                           salt = 107;
                           break;
                        case 3:
                           salt = 84;
                           break;
                        case 4:
                           salt = 29;
                           break;
                        case 5:
                           salt = 115;
                           break;
                        default:
                           salt = 43;
                           break;
                     }
                     targetAlias[positionAlias] = (char) (ch ^ (xorMask ^ salt));
                     index++;
                     if (maskValue != 0)
                     {
                        active = 1;
                        break;
                     }
                     currentMask = maskValue;
                     target = buffer;
                     position = maskValue;
                  }
               }
            }
         }
      }
      catch (Throwable undeclared$)
      {
         throw rethrow$(undeclared$);
      }
   }

   public n4(@NotNull long key, @NotNull com.intellij.ide.n.A provider, uW state)
   {
      super(key ^ 0x6720ee8fe45aL, provider);
      long offlineKey = key ^ 0x27e85bcea6a4L;
      long sourceKey = key ^ 0x4406b6e5a786L;
      long codeKey = key ^ 0x57fc78e4e91dL;
      long storeKey = key ^ 0x2967e1e4fb9dL;
      long loaderKey = key ^ 0x5930fb21ff24L;
      try
      {
         Object[] offlineArgs = ji.a(offlineKey);
         Method onlineCheck = ji.d(1347915300413739690L, key);
         boolean initialFlag;
         try
         {
            initialFlag = !(Boolean) onlineCheck.invoke(null, offlineArgs);
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }
         s = new AtomicBoolean(initialFlag);
         this.l = new AtomicBoolean(false);
         Object[] listArgs = ji.d();
         Method listFactory = ji.d(1337284065020673214L, key);
         Object initialList;
         try
         {
            initialList = listFactory.invoke(null, listArgs);
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }
         ji.c(1227142788791376903L, key).set(this, initialList);
         ji.c(1225741283446250548L, key).setBoolean(this, false);
         ji.c(1232979073234682566L, key).setLong(this, -1L);
         this.d = state;
         Object[] sourceArgs = ji.a(sourceKey);
         Method sourceGetter = ji.d(1236925264433218568L, key);
         Object source;
         try
         {
            source = sourceGetter.invoke(provider, sourceArgs);
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }
         Object[] codeArgs = ji.a(source, codeKey);
         Method codeMethod = ji.d(1242756099918427555L, key);
         int code;
         try
         {
            code = (Integer) codeMethod.invoke(null, codeArgs);
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }
         C = code;
         Object[] storeArgs = ji.a(storeKey);
         Method storeGetter = ji.d(1242955194691594605L, key);
         um store;
         try
         {
            store = (um) storeGetter.invoke(provider, storeArgs);
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }
         T = store;
         w = new ug(loaderKey, state, provider);
      }
      catch (Throwable undeclared$)
      {
         throw rethrow$(undeclared$);
      }
   }

   @NotNull
   private String n(long key)
   {
      try
      {
         long ownerKey = key ^ 0x88f380b389dL;
         long resolveKey = key ^ 0x5597787d57fL;
         int resolveHigh = (int) (resolveKey >>> 48);
         int resolveMid = (int) (resolveKey << 16 >>> 32);
         int resolveLow = (int) (resolveKey << 48 >>> 48);
         try
         {
            Object owner = ji.c(6861432383338541952L, key).get(this);
            Object[] ownerArgs = ji.a(ownerKey);
            Method ownerGetter = ji.d(6679149700041088027L, key);
            Object target;
            try
            {
               target = ownerGetter.invoke(owner, ownerArgs);
            }
            catch (InvocationTargetException e)
            {
               throw e.getTargetException();
            }
            Object[] resolveArgs = ji.a((short) resolveHigh, resolveMid, (short) resolveLow);
            Method resolveMethod = ji.d(6679649177331125879L, key);
            String result;
            try
            {
               result = (String) resolveMethod.invoke(target, resolveArgs);
            }
            catch (InvocationTargetException e)
            {
               throw e.getTargetException();
            }
            return result;
         }
         catch (MatchException e)
         {
            throw a(e);
         }
      }
      catch (Throwable undeclared$)
      {
         throw rethrow$(undeclared$);
      }
   }

   @Override
   public void n(short keyHigh, int keyMid, com.intellij.n.u.P page, short keyLow) throws uv
   {
      try
      {
         // the three parts carry one packed 48-bit key
         long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
         long applyKey = key ^ 0x7efc23043d48L;
         Object target = ji.c(3553226520605269879L, key).get(this);
         Object[] applyArgs = ji.a(page, applyKey);
         Method applyMethod = ji.d(3564089768191848687L, key);
         try
         {
            applyMethod.invoke(target, applyArgs);
            return;
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }
      }
      catch (Throwable undeclared$)
      {
         throw rethrow$(undeclared$);
      }
   }

   public void n(long key, Y request) throws com.intellij.ide.n.O
   {
      try
      {
         long fetchKey = key ^ 0x1a51529527b2L;
         long applyKey = key ^ 0xea39fb7813L;
         com.intellij.n.u.P page = null;
         try
         {
            Object[] fetchArgs = ji.a(request, fetchKey);
            Method fetchMethod = ji.d(-5524879505884447971L, key);
            try
            {
               page = (com.intellij.n.u.P) fetchMethod.invoke(this, fetchArgs);
            }
            catch (InvocationTargetException e)
            {
               throw e.getTargetException();
            }
         }
         catch (Throwable e)
         {
            Object[] applyArgs = ji.a(page, applyKey);
            Method applyMethod = ji.d(-5702986556053862676L, key);
            try
            {
               applyMethod.invoke(this, applyArgs);
            }
            catch (InvocationTargetException pending)
            {
               throw pending.getTargetException();
            }
            throw e;
         }
         Object[] applyArgs = ji.a(page, applyKey);
         Method applyMethod = ji.d(-5702986556053862676L, key);
         try
         {
            applyMethod.invoke(this, applyArgs);
            return;
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }
      }
      catch (Throwable undeclared$)
      {
         throw rethrow$(undeclared$);
      }
   }

   @Nullable
   private com.intellij.n.u.P n(@NotNull Y request, long key) throws com.intellij.ide.n.O
   {
      try
      {
         long loadKey = key ^ 0x303c91d31128L;
         long kindKey = key ^ 0x5e962e1c28e2L;
         long formatKey = key ^ 0x459ed35e2167L;
         int formatHigh = (int) (formatKey >>> 48);
         int formatMid = (int) (formatKey << 16 >>> 32);
         int formatLow = (int) (formatKey << 48 >>> 48);
         long sourceKey = key ^ 0x6f08d4a4e2e2L;
         long nameKey = key ^ 0x6777990794d4L;
         long errorKey = key ^ 0x6b6e48f260a5L;
         int errorHigh = (int) (errorKey >>> 48);
         int errorMid = (int) (errorKey << 16 >>> 32);
         int errorLow = (int) (errorKey << 48 >>> 48);
         long checkTimeKey = key ^ 0xccd2f34ab79L;
         long datesKey = key ^ 0x885ae1897d5L;
         int[] flags = uW.u();
         Object[] emptyArgs = ji.d();
         Method listFactory = ji.d(-7533964561351411391L, key);
         Object emptyList;
         try
         {
            emptyList = listFactory.invoke(null, emptyArgs);
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }
         ji.c(-7712229381127857672L, key).set(this, emptyList);
         Object loader = ji.c(-7712069996579601954L, key).get(this);
         Object[] loadArgs = ji.a(loadKey, request);
         Method loadMethod = ji.d(-7711866928204435977L, key);
         u2 loaded;
         try
         {
            loaded = (u2) loadMethod.invoke(loader, loadArgs);
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }
         u2 response = loaded;
         Object[] pagesArgs = ji.d();
         Method pagesGetter = ji.d(-7711957479412992833L, key);
         List pages;
         try
         {
            pages = (List) pagesGetter.invoke(response, pagesArgs);
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }
         Object outcome;
         resolved:
         {
            int status;
            counted:
            {
               nonEmpty:
               {
                  com.intellij.ide.n.O failure;
                  com.intellij.ide.n.O rethrown;
                  failed:
                  {
                     try
                     {
                        Object[] emptyCheckArgs = ji.d();
                        Method emptyCheck = ji.d(-7532613769881910776L, key);
                        try
                        {
                           status = ((Boolean) emptyCheck.invoke(pages, emptyCheckArgs)).booleanValue() ? 1 : 0;
                        }
                        catch (InvocationTargetException e)
                        {
                           throw e.getTargetException();
                        }
                        if (flags == null)
                        {
                           break counted;
                        }
                        if (status == 0)
                        {
                           break nonEmpty;
                        }
                     }
                     catch (com.intellij.ide.n.O caught)
                     {
                        try
                        {
                           throw a(caught);
                        }
                        catch (com.intellij.ide.n.O nested)
                        {
                           failure = nested;
                           break failed;
                        }
                     }
                     String template;
                     templateChosen:
                     {
                        int kindIndex;
                        byIndex:
                        {
                           caseOne:
                           {
                              caseTwo:
                              {
                                 try
                                 {
                                    try
                                    {
                                       int[] kindMap = (int[]) ji.c(-7710636704744912651L, key).get(null);
                                       Object[] kindArgs = ji.a(kindKey);
                                       Method kindGetter = ji.d(-7712274300464820742L, key);
                                       uf kind;
                                       try
                                       {
                                          kind = (uf) kindGetter.invoke(request, kindArgs);
                                       }
                                       catch (InvocationTargetException e)
                                       {
                                          throw e.getTargetException();
                                       }
                                       kindIndex = kindMap[kind.ordinal()];
                                       if (key <= 0L)
                                       {
                                          break byIndex;
                                       }
                                       switch (kindIndex)
                                       {
                                          case 1:
                                             break caseOne;
                                          case 2:
                                             break caseTwo;
                                          case 3:
                                             kindIndex = -2064221430 - 20512;
                                             break byIndex;
                                          default:
                                             break;
                                       }
                                    }
                                    catch (com.intellij.ide.n.O caught)
                                    {
                                       failure = caught;
                                       break failed;
                                    }
                                    throw new MatchException(null, null);
                                 }
                                 catch (com.intellij.ide.n.O caught)
                                 {
                                    rethrown = caught;
                                    throw a(rethrown);
                                 }
                              }
                              template = b(-2064221430 - 20513, 2064221430 + 26611, (int) key);
                              break templateChosen;
                           }
                           template = b(-2064221430 - 20514, -2064221430 - 2162, (int) key);
                           break templateChosen;
                        }
                        template = b(kindIndex, -2064221430 - 18568, (int) key);
                     }
                     String message = template;
                     Object[] titleArgs = ji.a(b(-2064221430 - 20511, -2064221430 - 26468, (int) key), (short) formatHigh,
                           formatMid, (short) formatLow, new Object[0]);
                     Method formatMethod = ji.d(-7541539631160117679L, key);
                     String title;
                     try
                     {
                        title = (String) formatMethod.invoke(null, titleArgs);
                     }
                     catch (InvocationTargetException e)
                     {
                        throw e.getTargetException();
                     }
                     Object[] detailValues = new Object[1];
                     Object[] sourceArgs = ji.a(sourceKey);
                     Method sourceGetter = ji.d(-7712358814490426163L, key);
                     Object source;
                     try
                     {
                        source = sourceGetter.invoke(request, sourceArgs);
                     }
                     catch (InvocationTargetException e)
                     {
                        throw e.getTargetException();
                     }
                     Object[] nameArgs = ji.a(nameKey);
                     Method nameGetter = ji.d(-7726777461801093389L, key);
                     String name;
                     try
                     {
                        name = (String) nameGetter.invoke(source, nameArgs);
                     }
                     catch (InvocationTargetException e)
                     {
                        throw e.getTargetException();
                     }
                     detailValues[0] = name;
                     Object[] detailArgs = ji.a(message, (short) formatHigh, formatMid, (short) formatLow, detailValues);
                     Method detailFormat = ji.d(-7541539631160117679L, key);
                     String detail;
                     try
                     {
                        detail = (String) detailFormat.invoke(null, detailArgs);
                     }
                     catch (InvocationTargetException e)
                     {
                        throw e.getTargetException();
                     }
                     throw new com.intellij.ide.n.w(title, (short) errorHigh, detail, errorMid, (short) errorLow);
                  }
                  try
                  {
                     throw a(failure);
                  }
                  catch (com.intellij.ide.n.O caught)
                  {
                     rethrown = caught;
                  }
                  throw a(rethrown);
               }
               try
               {
                  Object[] copyArgs = ji.a(pages);
                  Method copyMethod = ji.d(-7712144936602976939L, key);
                  Object copy;
                  try
                  {
                     copy = copyMethod.invoke(null, copyArgs);
                  }
                  catch (InvocationTargetException e)
                  {
                     throw e.getTargetException();
                  }
                  ji.c(-7712229381127857672L, key).set(this, copy);
                  Object[] checkTimeArgs = ji.d();
                  Method checkTimeGetter = ji.d(-7710678890455029257L, key);
                  long checkTime;
                  try
                  {
                     checkTime = (Long) checkTimeGetter.invoke(response, checkTimeArgs);
                  }
                  catch (InvocationTargetException e)
                  {
                     throw e.getTargetException();
                  }
                  Object[] storeCheckTimeArgs = ji.e(checkTime, checkTimeKey);
                  Method storeCheckTime = ji.d(-7710468166928429914L, key);
                  try
                  {
                     storeCheckTime.invoke(this, storeCheckTimeArgs);
                  }
                  catch (InvocationTargetException e)
                  {
                     throw e.getTargetException();
                  }
                  Object[] firstDateArgs = ji.d();
                  Method firstDateGetter = ji.d(-7710561242532039823L, key);
                  long firstDate;
                  try
                  {
                     firstDate = (Long) firstDateGetter.invoke(response, firstDateArgs);
                  }
                  catch (InvocationTargetException e)
                  {
                     throw e.getTargetException();
                  }
                  Object[] secondDateArgs = ji.d();
                  Method secondDateGetter = ji.d(-7710347798597240435L, key);
                  long secondDate;
                  try
                  {
                     secondDate = (Long) secondDateGetter.invoke(response, secondDateArgs);
                  }
                  catch (InvocationTargetException e)
                  {
                     throw e.getTargetException();
                  }
                  Object[] datesArgs = ji.a(firstDate, secondDate, datesKey);
                  Method storeDates = ji.d(-7710427153929382700L, key);
                  try
                  {
                     storeDates.invoke(this, datesArgs);
                  }
                  catch (InvocationTargetException e)
                  {
                     throw e.getTargetException();
                  }
                  outcome = pages;
                  InvocationTargetException e;
                  if (key >= 0L)
                  {
                     if (flags == null)
                     {
                        break resolved;
                     }
                     Object[] sizeArgs = ji.d();
                     Method sizeMethod = ji.d(-7513113843508558191L, key);
                     Object target = outcome;
                     try
                     {
                        outcome = sizeMethod.invoke(target, sizeArgs);
                     }
                     catch (InvocationTargetException pending)
                     {
                        e = pending;
                        throw e.getTargetException();
                     }
                  }
                  try
                  {
                     if (false)
                     {
                        throw (InvocationTargetException) null;
                     }
                     status = (Integer) outcome;
                     break counted;
                  }
                  catch (InvocationTargetException pending)
                  {
                     e = pending;
                  }
                  throw e.getTargetException();
               }
               catch (com.intellij.ide.n.O caught)
               {
                  throw a(caught);
               }
            }
            try
            {
               if (status != 1)
               {
                  return null;
               }
               Object[] firstArgs = ji.a(0);
               Method firstGetter = ji.d(-7512118138381286208L, key);
               try
               {
                  outcome = (Object) firstGetter.invoke(pages, firstArgs);
               }
               catch (InvocationTargetException e)
               {
                  throw e.getTargetException();
               }
            }
            catch (com.intellij.ide.n.O caught)
            {
               throw a(caught);
            }
         }
         return (com.intellij.n.u.P) outcome;
      }
      catch (Throwable undeclared$)
      {
         throw rethrow$(undeclared$);
      }
   }

   static Pp n(String primary, String secondary, com.intellij.ide.n.b descriptor, Date firstDate, Date secondDate,
         EncodedAsset asset, long key) throws com.intellij.ide.n.O, com.jetbrains.reflect.F
   {
      try
      {
         long convertKey = key ^ 0x1b18d4f625aeL;
         int convertHigh = (int) (convertKey >>> 48);
         int convertMid = (int) (convertKey << 16 >>> 32);
         int convertLow = (int) (convertKey << 48 >>> 48);
         long createKey = key ^ 0x1ea3b8b0cbe2L;
         int createHigh = (int) (createKey >>> 48);
         int createMid = (int) (createKey << 16 >>> 32);
         int createLow = (int) (createKey << 48 >>> 48);
         Object[] convertArgs = ji.a((short) convertHigh, convertMid, (short) convertLow);
         Method convertMethod = ji.d(-6024690637931233626L, key);
         Object converted;
         try
         {
            converted = convertMethod.invoke(descriptor, convertArgs);
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }
         Object[] createArgs = ji.a(primary, secondary, converted, firstDate, secondDate, (short) createHigh, asset,
               createMid, (short) createLow);
         Method factory = ji.d(-5773779294135538351L, key);
         try
         {
            return (Pp) factory.invoke(null, createArgs);
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }
      }
      catch (Throwable undeclared$)
      {
         throw rethrow$(undeclared$);
      }
   }

   @Override
   public void P(long key)
   {
      try
      {
         long currentKey = key ^ 0x46b2f8f6df17L;
         long activeKey = key ^ 0x47b26e8a5dcbL;
         long optionsKey = key ^ 0x3a99f60537f1L;
         long optionCheckKey = key ^ 0x772f22529231L;
         int optionCheckHigh = (int) (optionCheckKey >>> 48);
         int optionCheckMid = (int) (optionCheckKey << 16 >>> 32);
         int optionCheckLow = (int) (optionCheckKey << 48 >>> 48);
         long firstPartKey = key ^ 0x6404845110b0L;
         long secondPartKey = key ^ 0x72e703bbc1b9L;
         long thirdPartKey = key ^ 0x57f8739ddL;
         int thirdPartHigh = (int) (thirdPartKey >>> 48);
         int thirdPartMid = (int) (thirdPartKey << 16 >>> 32);
         int thirdPartLow = (int) (thirdPartKey << 48 >>> 48);
         long assembleKey = key ^ 0x7cd4e186f2b1L;
         long settingKey = key ^ 0x434cdd39f560L;
         long statusKey = key ^ 0x74519ba31a7fL;
         long assetValueKey = key ^ 0x163d8f88a4aaL;
         int assetValueHigh = (int) (assetValueKey >>> 48);
         int assetValueMid = (int) (assetValueKey << 16 >>> 32);
         int assetValueLow = (int) (assetValueKey << 48 >>> 48);
         long nameValueKey = key ^ 0x2cc04fee9c57L;
         int nameValueHigh = (int) (nameValueKey >>> 48);
         int nameValueMid = (int) (nameValueKey << 16 >>> 32);
         int nameValueLow = (int) (nameValueKey << 48 >>> 48);
         long nameReadKey = key ^ 0x4e47b317cb91L;
         long pathKey = key ^ 0x56765d457714L;
         long queryKey = key ^ 0x6bfac9af4cc8L;
         int queryHigh = (int) (queryKey >>> 48);
         int queryMid = (int) (queryKey << 16 >>> 32);
         int queryLow = (int) (queryKey << 48 >>> 48);
         long selectKey = key ^ 0x58ac864c4670L;
         int selectHigh = (int) (selectKey >>> 48);
         int selectMid = (int) (selectKey << 16 >>> 32);
         int selectLow = (int) (selectKey << 48 >>> 48);
         long applyKey = key ^ 0x2bbaaf2cbc61L;
         int[] flags = uW.u();
         Object holder = ji.c(8592797846198081799L, key).get(this);
         Object[] currentArgs = ji.a(currentKey);
         Method currentGetter = ji.d(8575392157962854821L, key);
         com.intellij.n.u.P page;
         int[] flagsCopy;
         try
         {
            page = (com.intellij.n.u.P) currentGetter.invoke(holder, currentArgs);
            flagsCopy = flags;
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }
         Throwable e;
         outerFailure:
         {
            Throwable pending;
            innerFailure:
            {
               boolean eligible;
               int[] flagsView;
               typeChecked:
               {
                  activeChecked:
                  {
                     Throwable failure;
                     checkFailed:
                     {
                        missingPage:
                        {
                           com.intellij.n.u.P candidatePage;
                           try
                           {
                              candidatePage = page;
                              if (key >= 0L && flagsCopy != null)
                              {
                                 if (candidatePage == null)
                                 {
                                    break missingPage;
                                 }
                                 candidatePage = page;
                              }
                           }
                           catch (Throwable caught)
                           {
                              throw a(caught);
                           }
                           try
                           {
                              eligible = candidatePage instanceof Pp;
                              flagsView = flagsCopy;
                              if (key <= 0L)
                              {
                                 break typeChecked;
                              }
                              if (flagsView == null)
                              {
                                 break activeChecked;
                              }
                              try
                              {
                                 if (!eligible)
                                 {
                                    return;
                                 }
                              }
                              catch (Throwable caught)
                              {
                                 failure = caught;
                                 break checkFailed;
                              }
                           }
                           catch (Throwable caught)
                           {
                              try
                              {
                                 throw a(caught);
                              }
                              catch (Throwable thrown)
                              {
                                 failure = thrown;
                                 break checkFailed;
                              }
                           }
                        }
                        try
                        {
                           Object component = ji.c(8592774252655861367L, key).get(this);
                           Object[] activeArgs = ji.a(activeKey);
                           Method activeCheck = ji.d(8401848362370943465L, key);
                           try
                           {
                              eligible = (Boolean) activeCheck.invoke(component, activeArgs);
                              break activeChecked;
                           }
                           catch (InvocationTargetException caught)
                           {
                              throw caught.getTargetException();
                           }
                        }
                        catch (Throwable caught)
                        {
                           failure = caught;
                        }
                     }
                     throw a(failure);
                  }
                  try
                  {
                     flagsView = flagsCopy;
                  }
                  catch (Throwable failure)
                  {
                     pending = failure;
                     break innerFailure;
                  }
               }
               enabled:
               {
                  try
                  {
                     if (flagsView != null)
                     {
                        try
                        {
                           if (!eligible)
                           {
                              break enabled;
                           }
                           Object component = ji.c(8592774252655861367L, key).get(this);
                           Object[] optionsArgs = ji.a(optionsKey);
                           Method optionsGetter = ji.d(8403192868499633724L, key);
                           Object options;
                           try
                           {
                              options = optionsGetter.invoke(component, optionsArgs);
                           }
                           catch (InvocationTargetException failure)
                           {
                              throw failure.getTargetException();
                           }
                           Object[] optionCheckArgs = ji.a((short) optionCheckHigh, optionCheckMid, (short) optionCheckLow);
                           Method optionCheck = ji.d(8403407529237307673L, key);
                           try
                           {
                              eligible = (Boolean) optionCheck.invoke(options, optionCheckArgs);
                           }
                           catch (InvocationTargetException failure)
                           {
                              throw failure.getTargetException();
                           }
                        }
                        catch (Throwable failure)
                        {
                           e = failure;
                           break outerFailure;
                        }
                     }
                  }
                  catch (Throwable failure)
                  {
                     pending = failure;
                     break innerFailure;
                  }
                  if (!eligible)
                  {
                     return;
                  }
               }
               Pp asset = (Pp) page;
               assetReady:
               {
                  Pp built;
                  assetBuilt:
                  {
                     Throwable failure;
                     try
                     {
                        built = asset;
                        if (flagsCopy == null)
                        {
                           break assetBuilt;
                        }
                        try
                        {
                           if (built == null)
                           {
                              Object firstSource = ji.c(8581003179844131757L, key).get(this);
                              Object[] firstArgs = ji.a(firstPartKey);
                              Method firstGetter = ji.d(8402722705723438134L, key);
                              Object firstPart;
                              try
                              {
                                 firstPart = firstGetter.invoke(firstSource, firstArgs);
                              }
                              catch (InvocationTargetException caught)
                              {
                                 throw caught.getTargetException();
                              }
                              Object secondSource = ji.c(8581003179844131757L, key).get(this);
                              Object[] secondArgs = ji.a(secondPartKey);
                              Method secondGetter = ji.d(8580841737363251767L, key);
                              Object secondPart;
                              try
                              {
                                 secondPart = secondGetter.invoke(secondSource, secondArgs);
                              }
                              catch (InvocationTargetException caught)
                              {
                                 throw caught.getTargetException();
                              }
                              Object thirdSource = ji.c(8581003179844131757L, key).get(this);
                              Object[] thirdArgs = ji.a((short) thirdPartHigh, thirdPartMid, (short) thirdPartLow);
                              Method thirdGetter = ji.d(8583478825997790492L, key);
                              Object thirdPart;
                              try
                              {
                                 thirdPart = thirdGetter.invoke(thirdSource, thirdArgs);
                              }
                              catch (InvocationTargetException caught)
                              {
                                 throw caught.getTargetException();
                              }
                              Object[] assembleArgs = ji.a(firstPart, assembleKey, secondPart, thirdPart);
                              Method assembleMethod = ji.d(8591852558070163353L, key);
                              try
                              {
                                 built = (Pp) assembleMethod.invoke(null, assembleArgs);
                                 break assetBuilt;
                              }
                              catch (InvocationTargetException caught)
                              {
                                 throw caught.getTargetException();
                              }
                           }
                           break assetReady;
                        }
                        catch (Throwable caught)
                        {
                           failure = caught;
                        }
                     }
                     catch (Throwable caught)
                     {
                        try
                        {
                           throw a(caught);
                        }
                        catch (Throwable thrown)
                        {
                           failure = thrown;
                        }
                     }
                     throw a(failure);
                  }
                  asset = built;
               }
               n4 self;
               applyCurrent:
               {
                  refreshed:
                  {
                     try
                     {
                        self = this;
                        if (key < 0L)
                        {
                           return;
                        }
                        if (flagsCopy == null)
                        {
                           break applyCurrent;
                        }
                        Object loadingFlag = ji.c(8591768781935915985L, key).get(self);
                        Object[] resetArgs = ji.a(false);
                        Method flagUpdate = ji.d(8410313029117661218L, key);
                        boolean wasLoading;
                        try
                        {
                           wasLoading = (Boolean) flagUpdate.invoke(loadingFlag, resetArgs);
                        }
                        catch (InvocationTargetException failure)
                        {
                           throw failure.getTargetException();
                        }
                        if (!wasLoading)
                        {
                           break refreshed;
                        }
                     }
                     catch (Throwable failure)
                     {
                        throw a(failure);
                     }
                     Object component = ji.c(8592774252655861367L, key).get(this);
                     Object[] optionsArgs = ji.a(optionsKey);
                     Method optionsGetter = ji.d(8403192868499633724L, key);
                     Object options;
                     try
                     {
                        options = optionsGetter.invoke(component, optionsArgs);
                     }
                     catch (InvocationTargetException failure)
                     {
                        throw failure.getTargetException();
                     }
                     Object[] settingArgs = ji.a(settingKey);
                     Method settingGetter = ji.d(8395739545886856333L, key);
                     com.intellij.ide.n.P.n5 found;
                     try
                     {
                        found = (com.intellij.ide.n.P.n5) settingGetter.invoke(options, settingArgs);
                     }
                     catch (InvocationTargetException failure)
                     {
                        throw failure.getTargetException();
                     }
                     com.intellij.ide.n.P.n5 setting = found;
                     Object[] valueArgs = ji.d();
                     Method valueGetter = ji.d(8394816389996344746L, key);
                     String value;
                     try
                     {
                        value = (String) valueGetter.invoke(setting, valueArgs);
                     }
                     catch (InvocationTargetException failure)
                     {
                        throw failure.getTargetException();
                     }
                     Throwable failure;
                     refreshFailed:
                     {
                        String expectedValue;
                        nameResolved:
                        {
                           Pp current;
                           castNamed:
                           {
                              boolean isNamed;
                              typeKnown:
                              {
                                 Throwable caught;
                                 typeFailed:
                                 {
                                    int[] flagsAlias;
                                    typeCheck:
                                    {
                                       reloadAsset:
                                       {
                                          checkType:
                                          {
                                             Throwable thrown;
                                             rethrowFourth:
                                             {
                                                Throwable raised;
                                                rethrowThird:
                                                {
                                                   Throwable fault;
                                                   rethrowSecond:
                                                   {
                                                      Throwable problem;
                                                      try
                                                      {
                                                         current = asset;
                                                         flagsAlias = flagsCopy;
                                                         if (key <= 0L)
                                                         {
                                                            break typeCheck;
                                                         }
                                                         if (flagsAlias == null)
                                                         {
                                                            break reloadAsset;
                                                         }
                                                         try
                                                         {
                                                            if (current != null)
                                                            {
                                                               try
                                                               {
                                                                  Pp checked = asset;
                                                                  Object[] statusArgs = ji.a(false, statusKey);
                                                                  Method statusCheck = ji.d(8591991022273416003L, key);
                                                                  try
                                                                  {
                                                                     isNamed = (Boolean) statusCheck.invoke(checked,
                                                                           statusArgs);
                                                                  }
                                                                  catch (InvocationTargetException inner)
                                                                  {
                                                                     throw inner.getTargetException();
                                                                  }
                                                                  if (flagsCopy != null)
                                                                  {
                                                                     try
                                                                     {
                                                                        if (!isNamed)
                                                                        {
                                                                           try
                                                                           {
                                                                              Pp compared = asset;
                                                                              Object[] assetValueArgs = ji.a((short) assetValueHigh,
                                                                                    assetValueMid, (short) assetValueLow);
                                                                              Method assetValueGetter = ji.d(8406159766690179639L, key);
                                                                              Object assetValue;
                                                                              try
                                                                              {
                                                                                 assetValue = assetValueGetter.invoke(compared,
                                                                                       assetValueArgs);
                                                                              }
                                                                              catch (InvocationTargetException inner)
                                                                              {
                                                                                 throw inner.getTargetException();
                                                                              }
                                                                              Object[] compareArgs = ji.a(assetValue, value);
                                                                              Method compareMethod = ji.d(8412485909841850040L, key);
                                                                              try
                                                                              {
                                                                                 isNamed = (Boolean) compareMethod.invoke(null,
                                                                                       compareArgs);
                                                                              }
                                                                              catch (InvocationTargetException inner)
                                                                              {
                                                                                 throw inner.getTargetException();
                                                                              }
                                                                              if (flagsCopy != null)
                                                                              {
                                                                                 if (!isNamed)
                                                                                 {
                                                                                    break checkType;
                                                                                 }
                                                                                 break refreshed;
                                                                              }
                                                                              break typeKnown;
                                                                           }
                                                                           catch (Throwable inner)
                                                                           {
                                                                              thrown = inner;
                                                                              break rethrowFourth;
                                                                           }
                                                                        }
                                                                        break checkType;
                                                                     }
                                                                     catch (Throwable inner)
                                                                     {
                                                                        raised = inner;
                                                                        break rethrowThird;
                                                                     }
                                                                  }
                                                                  break typeKnown;
                                                               }
                                                               catch (Throwable inner)
                                                               {
                                                                  fault = inner;
                                                                  break rethrowSecond;
                                                               }
                                                            }
                                                            break checkType;
                                                         }
                                                         catch (Throwable inner)
                                                         {
                                                            problem = inner;
                                                         }
                                                      }
                                                      catch (Throwable inner)
                                                      {
                                                         try
                                                         {
                                                            throw a(inner);
                                                         }
                                                         catch (Throwable nested)
                                                         {
                                                            problem = nested;
                                                         }
                                                      }
                                                      try
                                                      {
                                                         throw a(problem);
                                                      }
                                                      catch (Throwable inner)
                                                      {
                                                         fault = inner;
                                                      }
                                                   }
                                                   try
                                                   {
                                                      throw a(fault);
                                                   }
                                                   catch (Throwable problem)
                                                   {
                                                      raised = problem;
                                                   }
                                                }
                                                try
                                                {
                                                   throw a(raised);
                                                }
                                                catch (Throwable fault)
                                                {
                                                   thrown = fault;
                                                }
                                             }
                                             throw a(thrown);
                                          }
                                          try
                                          {
                                             current = asset;
                                          }
                                          catch (Throwable thrown)
                                          {
                                             failure = thrown;
                                             break refreshFailed;
                                          }
                                       }
                                       try
                                       {
                                          try
                                          {
                                             flagsAlias = flagsCopy;
                                          }
                                          catch (Throwable thrown)
                                          {
                                             caught = thrown;
                                             break typeFailed;
                                          }
                                       }
                                       catch (Throwable thrown)
                                       {
                                          failure = thrown;
                                          break refreshFailed;
                                       }
                                    }
                                    try
                                    {
                                       try
                                       {
                                          if (flagsAlias != null)
                                          {
                                             isNamed = current instanceof n2;
                                             break typeKnown;
                                          }
                                          break castNamed;
                                       }
                                       catch (Throwable thrown)
                                       {
                                          caught = thrown;
                                       }
                                    }
                                    catch (Throwable thrown)
                                    {
                                       failure = thrown;
                                       break refreshFailed;
                                    }
                                 }
                                 try
                                 {
                                    throw a(caught);
                                 }
                                 catch (Throwable thrown)
                                 {
                                    failure = thrown;
                                    break refreshFailed;
                                 }
                              }
                              try
                              {
                                 if (!isNamed)
                                 {
                                    expectedValue = null;
                                    break nameResolved;
                                 }
                                 current = asset;
                              }
                              catch (Throwable caught)
                              {
                                 failure = caught;
                                 break refreshFailed;
                              }
                           }
                           try
                           {
                              n2 namedAsset = (n2) current;
                              Object[] nameArgs = ji.a((short) nameValueHigh, nameValueMid, (short) nameValueLow);
                              Method nameGetter = ji.d(8408472666476254637L, key);
                              Object nameValue;
                              try
                              {
                                 nameValue = nameGetter.invoke(namedAsset, nameArgs);
                              }
                              catch (InvocationTargetException caught)
                              {
                                 throw caught.getTargetException();
                              }
                              Object[] readArgs = ji.a(nameReadKey, new uq());
                              Method readMethod = ji.d(8408370153013723664L, key);
                              Object readValue;
                              try
                              {
                                 readValue = readMethod.invoke(nameValue, readArgs);
                              }
                              catch (InvocationTargetException caught)
                              {
                                 throw caught.getTargetException();
                              }
                              expectedValue = (String) readValue;
                           }
                           catch (Throwable caught)
                           {
                              failure = caught;
                              break refreshFailed;
                           }
                        }
                        Predicate nameFilter;
                        nameFilterReady:
                        {
                           Throwable caught;
                           nameFilterFailed:
                           {
                              acceptAll:
                              {
                                 Throwable thrown;
                                 nameCheckFailed:
                                 {
                                    String trimmedName;
                                    String nameCheck;
                                    int[] flagsAlias;
                                    nameChecked:
                                    {
                                       try
                                       {
                                          String rawName = expectedValue;
                                          String trimmed;
                                          trimDone:
                                          {
                                             Throwable raised;
                                             try
                                             {
                                                trimmed = rawName;
                                                if (flagsCopy == null)
                                                {
                                                   break trimDone;
                                                }
                                             }
                                             catch (Throwable fault)
                                             {
                                                try
                                                {
                                                   throw a(fault);
                                                }
                                                catch (Throwable problem)
                                                {
                                                   raised = problem;
                                                   throw a(raised);
                                                }
                                             }
                                             try
                                             {
                                                trimmed = trimmed != null ? rawName.trim() : null;
                                                break trimDone;
                                             }
                                             catch (Throwable fault)
                                             {
                                                raised = fault;
                                             }
                                             throw a(raised);
                                          }
                                          trimmedName = trimmed;
                                          try
                                          {
                                             nameCheck = trimmedName;
                                             flagsAlias = flagsCopy;
                                             if (key <= 0L)
                                             {
                                                break nameChecked;
                                             }
                                             if (flagsAlias != null)
                                             {
                                                if (nameCheck == null)
                                                {
                                                   break acceptAll;
                                                }
                                                nameCheck = trimmedName;
                                             }
                                          }
                                          catch (Throwable raised)
                                          {
                                             throw a(raised);
                                          }
                                       }
                                       catch (Throwable raised)
                                       {
                                          failure = raised;
                                          break refreshFailed;
                                       }
                                       try
                                       {
                                          try
                                          {
                                             flagsAlias = flagsCopy;
                                          }
                                          catch (Throwable raised)
                                          {
                                             thrown = raised;
                                             break nameCheckFailed;
                                          }
                                       }
                                       catch (Throwable raised)
                                       {
                                          failure = raised;
                                          break refreshFailed;
                                       }
                                    }
                                    try
                                    {
                                       try
                                       {
                                          if (flagsAlias != null)
                                          {
                                             try
                                             {
                                                if (nameCheck.isEmpty())
                                                {
                                                   break acceptAll;
                                                }
                                             }
                                             catch (Throwable raised)
                                             {
                                                caught = raised;
                                                break nameFilterFailed;
                                             }
                                             nameCheck = trimmedName;
                                          }
                                       }
                                       catch (Throwable raised)
                                       {
                                          thrown = raised;
                                          break nameCheckFailed;
                                       }
                                       final String expectedName = nameCheck;
                                       nameFilter = (Predicate<Pp>) candidate ->
                                       {
                                          try
                                          {
                                             long innerKey = 48986891158993L;
                                             long innerNameKey = innerKey ^ 0x6593569aec94L;
                                             int innerHigh = (int) (innerNameKey >>> 48);
                                             int innerMid = (int) (innerNameKey << 16 >>> 32);
                                             int innerLow = (int) (innerNameKey << 48 >>> 48);
                                             long innerReadKey = innerKey ^ 0x714aa63bb52L;
                                             int[] innerFlags = uW.u();
                                             MatchException mismatch;
                                             MatchException matchError;
                                             failedMatch:
                                             {
                                                boolean matches;
                                                try
                                                {
                                                   matches = candidate instanceof n2;
                                                   if (innerFlags == null)
                                                   {
                                                      return matches;
                                                   }
                                                   if (!matches)
                                                   {
                                                      matches = true;
                                                      return matches;
                                                   }
                                                }
                                                catch (MatchException nestedMatch)
                                                {
                                                   try
                                                   {
                                                      throw a(nestedMatch);
                                                   }
                                                   catch (MatchException deepMatch)
                                                   {
                                                      mismatch = deepMatch;
                                                      break failedMatch;
                                                   }
                                                }
                                                try
                                                {
                                                   try
                                                   {
                                                      n2 namedCandidate = (n2) candidate;
                                                      Object[] candidateArgs = ji.a((short) innerHigh, innerMid,
                                                            (short) innerLow);
                                                      Method candidateGetter = ji.d(320789131880981870L, innerKey);
                                                      Object candidateValue;
                                                      try
                                                      {
                                                         candidateValue = candidateGetter.invoke(namedCandidate, candidateArgs);
                                                      }
                                                      catch (InvocationTargetException nestedMatch)
                                                      {
                                                         throw nestedMatch.getTargetException();
                                                      }
                                                      Object[] candidateReadArgs = ji.a(innerReadKey, new uq());
                                                      Method candidateReader = ji.d(320812521358701267L, innerKey);
                                                      Object candidateName;
                                                      try
                                                      {
                                                         candidateName = candidateReader.invoke(candidateValue, candidateReadArgs);
                                                      }
                                                      catch (InvocationTargetException nestedMatch)
                                                      {
                                                         throw nestedMatch.getTargetException();
                                                      }
                                                      matches = expectedName.equalsIgnoreCase(String.valueOf(candidateName)
                                                            .trim());
                                                      if (innerFlags == null)
                                                      {
                                                         return matches;
                                                      }
                                                   }
                                                   catch (MatchException nestedMatch)
                                                   {
                                                      mismatch = nestedMatch;
                                                      break failedMatch;
                                                   }
                                                   if (matches)
                                                   {
                                                      matches = true;
                                                      return matches;
                                                   }
                                                   return false;
                                                }
                                                catch (MatchException nestedMatch)
                                                {
                                                   matchError = nestedMatch;
                                                   throw a(matchError);
                                                }
                                             }
                                             try
                                             {
                                                throw a(mismatch);
                                             }
                                             catch (MatchException nestedMatch)
                                             {
                                                matchError = nestedMatch;
                                             }
                                             throw a(matchError);
                                          }
                                          catch (Throwable undeclared$)
                                          {
                                             throw rethrow$(undeclared$);
                                          }
                                       };
                                       break nameFilterReady;
                                    }
                                    catch (Throwable raised)
                                    {
                                       failure = raised;
                                       break refreshFailed;
                                    }
                                 }
                                 try
                                 {
                                    try
                                    {
                                       throw a(thrown);
                                    }
                                    catch (Throwable raised)
                                    {
                                       caught = raised;
                                       break nameFilterFailed;
                                    }
                                 }
                                 catch (Throwable raised)
                                 {
                                    failure = raised;
                                    break refreshFailed;
                                 }
                              }
                              try
                              {
                                 try
                                 {
                                    nameFilter = (Predicate<Pp>) candidate -> true;
                                    break nameFilterReady;
                                 }
                                 catch (Throwable thrown)
                                 {
                                    caught = thrown;
                                 }
                              }
                              catch (Throwable thrown)
                              {
                                 failure = thrown;
                                 break refreshFailed;
                              }
                           }
                           try
                           {
                              throw a(caught);
                           }
                           catch (Throwable thrown)
                           {
                              failure = thrown;
                              break refreshFailed;
                           }
                        }
                        Predicate baseFilter;
                        List candidates;
                        candidatesLoaded:
                        {
                           try
                           {
                              baseFilter = nameFilter;
                              Object source;
                              sourceChosen:
                              {
                                 try
                                 {
                                    source = value;
                                    if (key <= 0L)
                                    {
                                       break sourceChosen;
                                    }
                                    if (source == null)
                                    {
                                       Object[] emptyArgs = ji.d();
                                       Method emptyFactory = ji.d(8408724236017244801L, key);
                                       try
                                       {
                                          candidates = (List) emptyFactory.invoke(null, emptyArgs);
                                          break candidatesLoaded;
                                       }
                                       catch (InvocationTargetException caught)
                                       {
                                          throw caught.getTargetException();
                                       }
                                    }
                                 }
                                 catch (Throwable caught)
                                 {
                                    throw a(caught);
                                 }
                                 source = ji.c(8590906779568579102L, key).get(this);
                              }
                              Object[] pathArgs = ji.a(pathKey);
                              Method pathGetter = ji.d(8576201519812777267L, key);
                              Object path;
                              try
                              {
                                 path = pathGetter.invoke(setting, pathArgs);
                              }
                              catch (InvocationTargetException caught)
                              {
                                 throw caught.getTargetException();
                              }
                              short queryHighShort = (short) queryHigh;
                              Object staticOption = ji.c(8406775736079884484L, key).get(null);
                              Object[] defaultsArgs = ji.d();
                              Method defaultsFactory = ji.d(8408724236017244801L, key);
                              Object defaults;
                              try
                              {
                                 defaults = defaultsFactory.invoke(null, defaultsArgs);
                              }
                              catch (InvocationTargetException caught)
                              {
                                 throw caught.getTargetException();
                              }
                              Object[] queryArgs = ji.a(path, value, queryHighShort, staticOption, defaults, queryMid,
                                    (short) queryLow);
                              Method queryMethod = ji.d(8591889669060713587L, key);
                              Object queryTarget = source;
                              Object query;
                              try
                              {
                                 query = queryMethod.invoke(queryTarget, queryArgs);
                              }
                              catch (InvocationTargetException caught)
                              {
                                 throw caught.getTargetException();
                              }
                              Object[] resultArgs = ji.d();
                              Method resultGetter = ji.d(8591089671795709823L, key);
                              try
                              {
                                 candidates = (List) resultGetter.invoke(query, resultArgs);
                              }
                              catch (InvocationTargetException caught)
                              {
                                 throw caught.getTargetException();
                              }
                           }
                           catch (Throwable caught)
                           {
                              failure = caught;
                              break refreshFailed;
                           }
                        }
                        List candidateList;
                        Predicate filter;
                        filterReady:
                        {
                           Throwable caught;
                           filterFailed:
                           {
                              keepFilter:
                              {
                                 InvocationTargetException thrown;
                                 invocationFailed:
                                 {
                                    Object statusValue;
                                    statusRead:
                                    {
                                       try
                                       {
                                          candidateList = candidates;
                                          try
                                          {
                                             statusValue = asset;
                                             if (key < 0L)
                                             {
                                                break statusRead;
                                             }
                                             if (flagsCopy != null)
                                             {
                                                if (statusValue == null)
                                                {
                                                   break keepFilter;
                                                }
                                                statusValue = asset;
                                             }
                                          }
                                          catch (Throwable raised)
                                          {
                                             throw a(raised);
                                          }
                                       }
                                       catch (Throwable raised)
                                       {
                                          failure = raised;
                                          break refreshFailed;
                                       }
                                       try
                                       {
                                          try
                                          {
                                             Object[] statusArgs = ji.a(true, statusKey);
                                             Method statusCheck = ji.d(8591991022273416003L, key);
                                             Object statusTarget = statusValue;
                                             try
                                             {
                                                statusValue = statusCheck.invoke(statusTarget, statusArgs);
                                             }
                                             catch (InvocationTargetException raised)
                                             {
                                                thrown = raised;
                                                break invocationFailed;
                                             }
                                          }
                                          catch (Throwable raised)
                                          {
                                             caught = raised;
                                             break filterFailed;
                                          }
                                       }
                                       catch (Throwable raised)
                                       {
                                          failure = raised;
                                          break refreshFailed;
                                       }
                                    }
                                    try
                                    {
                                       try
                                       {
                                          boolean includeAll;
                                          try
                                          {
                                             if (false)
                                             {
                                                throw (InvocationTargetException) null;
                                             }
                                             includeAll = (Boolean) statusValue;
                                          }
                                          catch (InvocationTargetException raised)
                                          {
                                             thrown = raised;
                                             break invocationFailed;
                                          }
                                          if (includeAll)
                                          {
                                             break keepFilter;
                                          }
                                       }
                                       catch (Throwable raised)
                                       {
                                          caught = raised;
                                          break filterFailed;
                                       }
                                       filter = (Predicate<Pp>) candidate ->
                                       {
                                          try
                                          {
                                             long innerKey = 66709858696806L;
                                             long innerStatusKey = innerKey ^ 0x2d233d86510bL;
                                             int[] innerFlags = uW.u();
                                             boolean accepted;
                                             rejected:
                                             {
                                                evaluated:
                                                {
                                                   MatchException mismatch;
                                                   try
                                                   {
                                                      Object[] candidateStatusArgs = ji.a(false, innerStatusKey);
                                                      Method candidateStatus = ji.d(4343927712840581175L, innerKey);
                                                      try
                                                      {
                                                         accepted = (Boolean) candidateStatus.invoke(candidate,
                                                               candidateStatusArgs);
                                                      }
                                                      catch (InvocationTargetException matchError)
                                                      {
                                                         throw matchError.getTargetException();
                                                      }
                                                      if (innerFlags == null)
                                                      {
                                                         break evaluated;
                                                      }
                                                      if (accepted)
                                                      {
                                                         break rejected;
                                                      }
                                                   }
                                                   catch (MatchException matchError)
                                                   {
                                                      try
                                                      {
                                                         throw a(matchError);
                                                      }
                                                      catch (MatchException nestedMatch)
                                                      {
                                                         mismatch = nestedMatch;
                                                         throw a(mismatch);
                                                      }
                                                   }
                                                   try
                                                   {
                                                      Object[] testArgs = ji.a(candidate);
                                                      Method testMethod = ji.d(4602547683161425286L, innerKey);
                                                      try
                                                      {
                                                         accepted = (Boolean) testMethod.invoke(baseFilter,
                                                               testArgs);
                                                         break evaluated;
                                                      }
                                                      catch (InvocationTargetException matchError)
                                                      {
                                                         throw matchError.getTargetException();
                                                      }
                                                   }
                                                   catch (MatchException matchError)
                                                   {
                                                      mismatch = matchError;
                                                   }
                                                   throw a(mismatch);
                                                }
                                                try
                                                {
                                                   if (innerFlags == null)
                                                   {
                                                      return accepted;
                                                   }
                                                   if (accepted)
                                                   {
                                                      return true;
                                                   }
                                                }
                                                catch (MatchException mismatch)
                                                {
                                                   throw a(mismatch);
                                                }
                                             }
                                             accepted = false;
                                             return accepted;
                                          }
                                          catch (Throwable undeclared$)
                                          {
                                             throw rethrow$(undeclared$);
                                          }
                                       };
                                       break filterReady;
                                    }
                                    catch (Throwable raised)
                                    {
                                       failure = raised;
                                       break refreshFailed;
                                    }
                                 }
                                 try
                                 {
                                    try
                                    {
                                       throw thrown.getTargetException();
                                    }
                                    catch (Throwable raised)
                                    {
                                       caught = raised;
                                       break filterFailed;
                                    }
                                 }
                                 catch (Throwable raised)
                                 {
                                    failure = raised;
                                    break refreshFailed;
                                 }
                              }
                              try
                              {
                                 try
                                 {
                                    filter = baseFilter;
                                    break filterReady;
                                 }
                                 catch (Throwable thrown)
                                 {
                                    caught = thrown;
                                 }
                              }
                              catch (Throwable thrown)
                              {
                                 failure = thrown;
                                 break refreshFailed;
                              }
                           }
                           try
                           {
                              throw a(caught);
                           }
                           catch (Throwable thrown)
                           {
                              failure = thrown;
                              break refreshFailed;
                           }
                        }
                        Throwable caught;
                        selectFailed:
                        {
                           try
                           {
                              Predicate finalFilter = filter;
                              Object[] filterArgs = ji.a(finalFilter);
                              Method filterValidator = ji.d(8592150695760740963L, key);
                              try
                              {
                                 filterValidator.invoke(null, filterArgs);
                              }
                              catch (InvocationTargetException thrown)
                              {
                                 throw thrown.getTargetException();
                              }
                              List filtered = ContainerUtil.filter(candidateList, item -> finalFilter.test(item));
                              Pp match;
                              selected:
                              {
                                 Object selection;
                                 singleFound:
                                 {
                                    try
                                    {
                                       selection = filtered;
                                       InvocationTargetException thrown;
                                       countFailed:
                                       {
                                          if (key > 0L)
                                          {
                                             if (flagsCopy == null)
                                             {
                                                break singleFound;
                                             }
                                             try
                                             {
                                                Object[] countArgs = ji.d();
                                                Method countMethod = ji.d(8393653908988798289L, key);
                                                Object countTarget = selection;
                                                try
                                                {
                                                   selection = countMethod.invoke(countTarget, countArgs);
                                                }
                                                catch (InvocationTargetException raised)
                                                {
                                                   thrown = raised;
                                                   break countFailed;
                                                }
                                             }
                                             catch (Throwable raised)
                                             {
                                                caught = raised;
                                                break selectFailed;
                                             }
                                          }
                                          try
                                          {
                                             int count;
                                             try
                                             {
                                                if (false)
                                                {
                                                   throw (InvocationTargetException) null;
                                                }
                                                count = (Integer) selection;
                                             }
                                             catch (InvocationTargetException raised)
                                             {
                                                thrown = raised;
                                                break countFailed;
                                             }
                                             if (count == 1)
                                             {
                                                Object[] selectArgs = ji.a(0);
                                                Method selectMethod = ji.d(8394614440481335040L, key);
                                                try
                                                {
                                                   selection = (Object) selectMethod.invoke(filtered, selectArgs);
                                                   break singleFound;
                                                }
                                                catch (InvocationTargetException raised)
                                                {
                                                   throw raised.getTargetException();
                                                }
                                             }
                                             match = null;
                                             break selected;
                                          }
                                          catch (Throwable raised)
                                          {
                                             caught = raised;
                                             break selectFailed;
                                          }
                                       }
                                       try
                                       {
                                          throw thrown.getTargetException();
                                       }
                                       catch (Throwable raised)
                                       {
                                          caught = raised;
                                          break selectFailed;
                                       }
                                    }
                                    catch (Throwable thrown)
                                    {
                                       try
                                       {
                                          throw a(thrown);
                                       }
                                       catch (Throwable raised)
                                       {
                                          caught = raised;
                                          break selectFailed;
                                       }
                                    }
                                 }
                                 match = (Pp) selection;
                              }
                              Pp chosen = match;
                              if (chosen != null)
                              {
                                 asset = chosen;
                                 Object[] selectedArgs = ji.a((short) selectHigh, selectMid, chosen, (short) selectLow);
                                 Method applySelected = ji.d(8592029057144493160L, key);
                                 try
                                 {
                                    applySelected.invoke(this, selectedArgs);
                                 }
                                 catch (InvocationTargetException thrown)
                                 {
                                    throw thrown.getTargetException();
                                 }
                              }
                              break refreshed;
                           }
                           catch (Throwable thrown)
                           {
                              failure = thrown;
                              break refreshFailed;
                           }
                        }
                        try
                        {
                           throw a(caught);
                        }
                        catch (Throwable thrown)
                        {
                           failure = thrown;
                        }
                     }
                     ((Logger) ji.c(8592244616195930560L, key).get(null)).info(failure.getMessage());
                  }
                  self = this;
               }
               Object[] applyArgs = ji.a(asset, applyKey);
               Method applyMethod = ji.d(8406180506256999070L, key);
               n4 target = self;
               try
               {
                  applyMethod.invoke(target, applyArgs);
                  return;
               }
               catch (InvocationTargetException failure)
               {
                  throw failure.getTargetException();
               }
            }
            try
            {
               throw a(pending);
            }
            catch (Throwable failure)
            {
               e = failure;
            }
         }
         throw a(e);
      }
      catch (Throwable undeclared$)
      {
         throw rethrow$(undeclared$);
      }
   }

   @Override
   public void u(short keyHigh, int keyMid, short keyLow)
   {
      try
      {
         long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
         long storeKey = key ^ 0x115332e24fb7L;
         long resetKey = key ^ 0x1a1406edfefcL;
         long applyKey = key ^ 0x5eed199fe366L;
         Object flag = ji.c(2899031147997031638L, key).get(this);
         Object[] flagArgs = ji.a(false);
         Method flagSetter = ji.d(3137652799202431370L, key);
         try
         {
            flagSetter.invoke(flag, flagArgs);
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }
         Object store = ji.c(2887561326440744106L, key).get(this);
         Object[] storeArgs = ji.a(storeKey);
         Method storeGetter = ji.d(3142108049937951537L, key);
         Object stored;
         try
         {
            stored = storeGetter.invoke(store, storeArgs);
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }
         Object[] resetArgs = ji.a(resetKey, stored);
         Method resetMethod = ji.d(2893429192981571453L, key);
         try
         {
            resetMethod.invoke(this, resetArgs);
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }
         Object[] applyArgs = ji.a(null, applyKey);
         Method applyMethod = ji.d(3147934733928783257L, key);
         try
         {
            applyMethod.invoke(this, applyArgs);
            return;
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }
      }
      catch (Throwable undeclared$)
      {
         throw rethrow$(undeclared$);
      }
   }

   @Override
   public boolean n_3()
   {
      return true;
   }

   @Nullable
   public static Pp n(com.intellij.ide.n.b descriptor, long key, Date firstDate, Date secondDate)
   {
      try
      {
         long prefKey = key ^ 0x4038ab260837L;
         long nameKey = key ^ 0x15062a5b0fe3L;
         int nameHigh = (int) (nameKey >>> 48);
         int nameMid = (int) (nameKey << 16 >>> 32);
         int nameLow = (int) (nameKey << 48 >>> 48);
         long createKey = key ^ 0xe1efead2a4dL;
         int[] flags = uW.u();
         try
         {
            Object[] prefArgs = ji.a(prefKey, descriptor);
            Method prefKeyBuilder = ji.d(-8821837416926227343L, key);
            String prefName;
            try
            {
               prefName = (String) prefKeyBuilder.invoke(null, prefArgs);
            }
            catch (InvocationTargetException e)
            {
               throw e.getTargetException();
            }
            byte[] byteArray = Prefs.getByteArray(prefName, null);
            if (byteArray != null)
            {
               Properties properties = new Properties();
               Object[] loadArgs = ji.a(new InflaterInputStream(new ByteArrayInputStream(byteArray)));
               Method loadMethod = ji.d(-8821723676207721218L, key);
               try
               {
                  loadMethod.invoke(properties, loadArgs);
               }
               catch (InvocationTargetException e)
               {
                  throw e.getTargetException();
               }
               Object[] firstPropertyArgs = ji.a(b(-1590534450 - 9009, 1590534450 + 18328, (int) key), null);
               Method propertyGetter = ji.d(-8822201041511546112L, key);
               String firstProperty;
               try
               {
                  firstProperty = (String) propertyGetter.invoke(properties, firstPropertyArgs);
               }
               catch (InvocationTargetException e)
               {
                  throw e.getTargetException();
               }
               String secondProperty;
               secondRead:
               {
                  hasFirst:
                  {
                     try
                     {
                        secondProperty = firstProperty;
                        if (flags == null)
                        {
                           break secondRead;
                        }
                        if (secondProperty != null)
                        {
                           break hasFirst;
                        }
                     }
                     catch (Throwable e)
                     {
                        throw a(e);
                     }
                     Logger logger = (Logger) ji.c(-8823479518076859535L, key).get(null);
                     Object[] nameArgs = ji.a((short) nameHigh, nameMid, (short) nameLow);
                     Method nameGetter = ji.d(-8777812722091715349L, key);
                     String name;
                     try
                     {
                        name = (String) nameGetter.invoke(descriptor, nameArgs);
                     }
                     catch (InvocationTargetException e)
                     {
                        throw e.getTargetException();
                     }
                     logger.info(b(-1590534450 - 9010, 1590534450 + 1500, (int) key) + name
                           + b(-1590534450 - 9007, 1590534450 + 17006, (int) key));
                     return null;
                  }
                  Object[] secondPropertyArgs = ji.a(b(-1590534450 - 9008, -1590534450 - 12487, (int) key), null);
                  Method secondPropertyGetter = ji.d(-8822201041511546112L, key);
                  try
                  {
                     secondProperty = (String) secondPropertyGetter.invoke(properties, secondPropertyArgs);
                  }
                  catch (InvocationTargetException e)
                  {
                     throw e.getTargetException();
                  }
               }
               String encoded = secondProperty;
               Object third;
               InvocationTargetException e;
               created:
               {
                  thirdRead:
                  {
                     hasSecond:
                     {
                        try
                        {
                           third = encoded;
                           if (key <= 0L)
                           {
                              break created;
                           }
                           if (flags == null)
                           {
                              break thirdRead;
                           }
                           if (third != null)
                           {
                              break hasSecond;
                           }
                        }
                        catch (Throwable pending)
                        {
                           throw a(pending);
                        }
                        Logger logger = (Logger) ji.c(-8823479518076859535L, key).get(null);
                        Object[] nameArgs = ji.a((short) nameHigh, nameMid, (short) nameLow);
                        Method nameGetter = ji.d(-8777812722091715349L, key);
                        String name;
                        try
                        {
                           name = (String) nameGetter.invoke(descriptor, nameArgs);
                        }
                        catch (InvocationTargetException pending)
                        {
                           throw pending.getTargetException();
                        }
                        logger.info(b(-1590534450 - 9021, 1590534450 + 19818, (int) key) + name
                              + b(-1590534450 - 9022, 1590534450 + 16763, (int) key));
                        return null;
                     }
                     Object[] thirdPropertyArgs = ji.a(b(-1590534450 - 9019, 1590534450 + 20818, (int) key), null);
                     Method thirdPropertyGetter = ji.d(-8822201041511546112L, key);
                     try
                     {
                        third = (String) thirdPropertyGetter.invoke(properties, thirdPropertyArgs);
                     }
                     catch (InvocationTargetException pending)
                     {
                        throw pending.getTargetException();
                     }
                  }
                  Object[] createArgs = ji.a(third, firstProperty, descriptor, firstDate, secondDate,
                        new EncodedAsset(encoded), createKey);
                  Method createMethod = ji.d(-8822177461313976282L, key);
                  try
                  {
                     third = createMethod.invoke(null, createArgs);
                  }
                  catch (InvocationTargetException pending)
                  {
                     e = pending;
                     throw e.getTargetException();
                  }
               }
               try
               {
                  if (false)
                  {
                     throw (InvocationTargetException) null;
                  }
                  return (Pp) third;
               }
               catch (InvocationTargetException pending)
               {
                  e = pending;
               }
               throw e.getTargetException();
            }
            return null;
         }
         catch (Throwable e)
         {
            Logger logger = (Logger) ji.c(-8823479518076859535L, key).get(null);
            Object[] nameArgs = ji.a((short) nameHigh, nameMid, (short) nameLow);
            Method nameGetter = ji.d(-8777812722091715349L, key);
            String name;
            try
            {
               name = (String) nameGetter.invoke(descriptor, nameArgs);
            }
            catch (InvocationTargetException pending)
            {
               throw pending.getTargetException();
            }
            String message = e.getMessage();
            logger.info(b(-1590534450 - 9020, -1590534450 - 19410, (int) key) + name
                  + b(-1590534450 - 9017, 1590534450 + 13119, (int) key) + message);
            return null;
         }
      }
      catch (Throwable undeclared$)
      {
         throw rethrow$(undeclared$);
      }
   }

   private synchronized long n(short keyHigh, int keyMid, short keyLow)
   {
      try
      {
         long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
         long ownerKey = key ^ 0x1a40444edb9dL;
         long prefKey = key ^ 0x2182c0802563L;
         int prefHigh = (int) (prefKey >>> 48);
         int prefMid = (int) (prefKey << 16 >>> 32);
         int prefLow = (int) (prefKey << 48 >>> 48);
         Object owner = ji.c(-4883970549777919872L, key).get(this);
         Object[] ownerArgs = ji.a(ownerKey);
         Method ownerGetter = ji.d(-4633912041384509669L, key);
         Object ownerValue;
         try
         {
            ownerValue = ownerGetter.invoke(owner, ownerArgs);
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }
         Object[] prefArgs = ji.a((short) prefHigh, prefMid, (short) prefLow, ownerValue);
         Method prefKeyBuilder = ji.d(-4895979719835098336L, key);
         String prefName;
         try
         {
            prefName = (String) prefKeyBuilder.invoke(null, prefArgs);
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }
         return Prefs.getLong(prefName, 0L);
      }
      catch (Throwable undeclared$)
      {
         throw rethrow$(undeclared$);
      }
   }

   private synchronized long P_3(long key)
   {
      try
      {
         long ownerKey = key ^ 0x72054fa9d7aeL;
         long prefKey = key ^ 0x1a3f0e4abd80L;
         Object owner = ji.c(-5761283784127046477L, key).get(this);
         Object[] ownerArgs = ji.a(ownerKey);
         Method ownerGetter = ji.d(-5511735474555063512L, key);
         Object ownerValue;
         try
         {
            ownerValue = ownerGetter.invoke(owner, ownerArgs);
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }
         Object[] prefArgs = ji.a(ownerValue, prefKey);
         Method prefKeyBuilder = ji.d(-5746757710841472162L, key);
         String prefName;
         try
         {
            prefName = (String) prefKeyBuilder.invoke(null, prefArgs);
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }
         return Prefs.getLong(prefName, ji.c(-5747632273143069680L, key).getLong(null));
      }
      catch (Throwable undeclared$)
      {
         throw rethrow$(undeclared$);
      }
   }

   private synchronized long u_3(short keyHigh, int keyMid, short keyLow)
   {
      try
      {
         long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
         long ownerKey = key ^ 0x1bae637a616eL;
         long prefKey = key ^ 0x2e3e23316952L;
         Object owner = ji.c(489668909632334451L, key).get(this);
         Object[] ownerArgs = ji.a(ownerKey);
         Method ownerGetter = ji.d(378874539476141544L, key);
         Object ownerValue;
         try
         {
            ownerValue = ownerGetter.invoke(owner, ownerArgs);
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }
         Object[] prefArgs = ji.a(prefKey, ownerValue);
         Method prefKeyBuilder = ji.d(504208110105189480L, key);
         String prefName;
         try
         {
            prefName = (String) prefKeyBuilder.invoke(null, prefArgs);
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }
         return Prefs.getLong(prefName, -1L);
      }
      catch (Throwable undeclared$)
      {
         throw rethrow$(undeclared$);
      }
   }

   private synchronized void n(long firstValue, long secondValue, long key)
   {
      try
      {
         long ownerKey = key ^ 0x5d80ee0b64a5L;
         long firstPrefKey = key ^ 0x35baafe80e8bL;
         long secondPrefKey = key ^ 0x6810ae406c99L;
         int[] flags = uW.u();
         Object prefName;
         removeEntry:
         {
            long value;
            MatchException e;
            secondPref:
            {
               fallback:
               {
                  MatchException pending;
                  rethrow:
                  {
                     try
                     {
                        Object owner = ji.c(216420627047854008L, key).get(this);
                        Object[] ownerArgs = ji.a(ownerKey);
                        Method ownerGetter = ji.d(38648161989509155L, key);
                        Object ownerValue;
                        try
                        {
                           ownerValue = ownerGetter.invoke(owner, ownerArgs);
                        }
                        catch (InvocationTargetException failure)
                        {
                           throw failure.getTargetException();
                        }
                        Object[] prefArgs = ji.a(ownerValue, firstPrefKey);
                        Method prefKeyBuilder = ji.d(230886218591381589L, key);
                        try
                        {
                           prefName = (String) prefKeyBuilder.invoke(null, prefArgs);
                        }
                        catch (InvocationTargetException failure)
                        {
                           throw failure.getTargetException();
                        }
                        if (flags == null)
                        {
                           break removeEntry;
                        }
                        value = firstValue;
                        if (key <= 0L)
                        {
                           break secondPref;
                        }
                        Prefs.putLong((String) prefName, value);
                        if (secondValue <= 0L)
                        {
                           break fallback;
                        }
                     }
                     catch (MatchException failure)
                     {
                        try
                        {
                           throw a(failure);
                        }
                        catch (MatchException caught)
                        {
                           pending = caught;
                           break rethrow;
                        }
                     }
                     try
                     {
                        try
                        {
                           Object owner = ji.c(216420627047854008L, key).get(this);
                           Object[] ownerArgs = ji.a(ownerKey);
                           Method ownerGetter = ji.d(38648161989509155L, key);
                           Object ownerValue;
                           try
                           {
                              ownerValue = ownerGetter.invoke(owner, ownerArgs);
                           }
                           catch (InvocationTargetException failure)
                           {
                              throw failure.getTargetException();
                           }
                           Object[] prefArgs = ji.a(secondPrefKey, ownerValue);
                           Method prefKeyBuilder = ji.d(230819051209873827L, key);
                           String secondPrefName;
                           try
                           {
                              secondPrefName = (String) prefKeyBuilder.invoke(null, prefArgs);
                           }
                           catch (InvocationTargetException failure)
                           {
                              throw failure.getTargetException();
                           }
                           Prefs.putLong(secondPrefName, secondValue);
                           if (flags == null)
                           {
                              break fallback;
                           }
                           return;
                        }
                        catch (MatchException failure)
                        {
                           pending = failure;
                        }
                     }
                     catch (MatchException failure)
                     {
                        e = failure;
                        throw a(e);
                     }
                  }
                  try
                  {
                     throw a(pending);
                  }
                  catch (MatchException failure)
                  {
                     e = failure;
                     throw a(e);
                  }
               }
               try
               {
                  prefName = ji.c(216420627047854008L, key).get(this);
                  value = ownerKey;
               }
               catch (MatchException pending)
               {
                  e = pending;
                  throw a(e);
               }
            }
            try
            {
               Object[] ownerArgs = ji.a(value);
               Method ownerGetter = ji.d(38648161989509155L, key);
               Object owner = prefName;
               Object ownerValue;
               try
               {
                  ownerValue = ownerGetter.invoke(owner, ownerArgs);
               }
               catch (InvocationTargetException pending)
               {
                  throw pending.getTargetException();
               }
               Object[] prefArgs = ji.a(secondPrefKey, ownerValue);
               Method prefKeyBuilder = ji.d(230819051209873827L, key);
               try
               {
                  prefName = (String) prefKeyBuilder.invoke(null, prefArgs);
                  break removeEntry;
               }
               catch (InvocationTargetException pending)
               {
                  throw pending.getTargetException();
               }
            }
            catch (MatchException pending)
            {
               e = pending;
            }
            throw a(e);
         }
         Prefs.remove((String) prefName);
      }
      catch (Throwable undeclared$)
      {
         throw rethrow$(undeclared$);
      }
   }

   private synchronized void P(long value, long key)
   {
      try
      {
         long ownerKey = key ^ 0x59c86f275809L;
         long prefKey = key ^ 0x620aebe9a6f7L;
         int prefHigh = (int) (prefKey >>> 48);
         int prefMid = (int) (prefKey << 16 >>> 32);
         int prefLow = (int) (prefKey << 48 >>> 48);
         Object owner = ji.c(4588294051965244180L, key).get(this);
         Object[] ownerArgs = ji.a(ownerKey);
         Method ownerGetter = ji.d(4333951601476074639L, key);
         Object ownerValue;
         try
         {
            ownerValue = ownerGetter.invoke(owner, ownerArgs);
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }
         Object[] prefArgs = ji.a((short) prefHigh, prefMid, (short) prefLow, ownerValue);
         Method prefKeyBuilder = ji.d(4582905110402687156L, key);
         String prefName;
         try
         {
            prefName = (String) prefKeyBuilder.invoke(null, prefArgs);
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }
         Prefs.putLong(prefName, value);
      }
      catch (Throwable undeclared$)
      {
         throw rethrow$(undeclared$);
      }
   }

   private void n(long key, com.intellij.ide.n.b descriptor)
   {
      try
      {
         long firstKey = key ^ 0x3085b0c14fb5L;
         int firstHigh = (int) (firstKey >>> 48);
         int firstMid = (int) (firstKey << 16 >>> 32);
         int firstLow = (int) (firstKey << 48 >>> 48);
         long secondKey = key ^ 0x53affafe5b7dL;
         long thirdKey = key ^ 0x637d75ecdb65L;
         long clearKey = key ^ 0x70d6162de6daL;
         Object[] firstArgs = ji.a((short) firstHigh, firstMid, (short) firstLow, descriptor);
         Method firstBuilder = ji.d(-2964514907552806410L, key);
         String firstName;
         try
         {
            firstName = (String) firstBuilder.invoke(null, firstArgs);
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }
         Prefs.remove(firstName);
         Object[] secondArgs = ji.a(secondKey, descriptor);
         Method secondBuilder = ji.d(-2965450981245679813L, key);
         String secondName;
         try
         {
            secondName = (String) secondBuilder.invoke(null, secondArgs);
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }
         Prefs.remove(secondName);
         Object[] thirdArgs = ji.a(descriptor, thirdKey);
         Method thirdBuilder = ji.d(-2965036457163948613L, key);
         String thirdName;
         try
         {
            thirdName = (String) thirdBuilder.invoke(null, thirdArgs);
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }
         Prefs.remove(thirdName);
         Object cache = ji.c(-2971057032116930308L, key).get(this);
         Object[] clearArgs = ji.a(clearKey);
         Method clearMethod = ji.d(-2955783843936437189L, key);
         try
         {
            clearMethod.invoke(cache, clearArgs);
            return;
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }
      }
      catch (Throwable undeclared$)
      {
         throw rethrow$(undeclared$);
      }
   }

   private static String s(long key, com.intellij.ide.n.b descriptor)
   {
      try
      {
         long nameKey = key ^ 0x553e817d07d4L;
         Object[] nameArgs = ji.a((short) (int) (nameKey >>> 48), (int) (nameKey << 16 >>> 32),
               (short) (int) (nameKey << 48 >>> 48));
         Method nameGetter = ji.d(-8207333207428326180L, key);
         String name;
         try
         {
            name = (String) nameGetter.invoke(descriptor, nameArgs);
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }
         return b(169080300 + 15799, 169080300 + 28267, (int) key) + name;
      }
      catch (Throwable undeclared$)
      {
         throw rethrow$(undeclared$);
      }
   }

   private static String u(short keyHigh, int keyMid, short keyLow, com.intellij.ide.n.b descriptor)
   {
      try
      {
         long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
         Object[] baseArgs = ji.a(key ^ 0x632a4a3f14c8L, descriptor);
         Method baseBuilder = ji.d(-7391063882811979634L, key);
         String base;
         try
         {
            base = (String) baseBuilder.invoke(null, baseArgs);
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }
         return base + b(1076608980 - (char) -26516, 1076608980 - 23987, (int) key);
      }
      catch (Throwable undeclared$)
      {
         throw rethrow$(undeclared$);
      }
   }

   private static String P(com.intellij.ide.n.b descriptor, long key)
   {
      try
      {
         Object[] baseArgs = ji.a(key ^ 0x30d28f128018L, descriptor);
         Method baseBuilder = ji.d(990221778928819294L, key);
         String base;
         try
         {
            base = (String) baseBuilder.invoke(null, baseArgs);
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }
         return base + b(-2063172870 - -14527, 2063172870 - 2332, (int) key);
      }
      catch (Throwable undeclared$)
      {
         throw rethrow$(undeclared$);
      }
   }

   private static String n_5(long key, com.intellij.ide.n.b descriptor)
   {
      try
      {
         Object[] baseArgs = ji.a(key ^ 0x6d788ebae20aL, descriptor);
         Method baseBuilder = ji.d(8047832324542316108L, key);
         String base;
         try
         {
            base = (String) baseBuilder.invoke(null, baseArgs);
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }
         return base + b(-2068939950 - -22114, 2068939950 - 12453, (int) key);
      }
      catch (Throwable undeclared$)
      {
         throw rethrow$(undeclared$);
      }
   }

   public Pp n_6(short keyHigh, int keyMid, short keyLow)
   {
      try
      {
         long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
         Object holder = ji.c(169923772477572817L, key).get(this);
         Object[] getArgs = ji.d();
         Method getter = ji.d(113522503410736612L, key);
         Object value;
         try
         {
            value = getter.invoke(holder, getArgs);
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }
         return (Pp) value;
      }
      catch (Throwable undeclared$)
      {
         throw rethrow$(undeclared$);
      }
   }

   @Override
   public void u(com.intellij.n.u.P page, long key)
   {
      try
      {
         long reloadKey = key ^ 0xc5d6b1a25d9L;
         int reloadHigh = (int) (reloadKey >>> 48);
         int reloadMid = (int) (reloadKey << 16 >>> 32);
         int reloadLow = (int) (reloadKey << 48 >>> 48);
         int[] flags = uW.u();
         n4 self;
         reload:
         {
            MatchException e;
            try
            {
               self = this;
               if (flags == null)
               {
                  break reload;
               }
               Object holder = ji.c(-3800000870116470839L, key).get(self);
               Object[] setArgs = ji.a((Pp) page);
               Method setter = ji.d(-3979818877075192579L, key);
               try
               {
                  setter.invoke(holder, setArgs);
               }
               catch (InvocationTargetException pending)
               {
                  throw pending.getTargetException();
               }
               if (page != null)
               {
                  return;
               }
            }
            catch (MatchException pending)
            {
               try
               {
                  throw a(pending);
               }
               catch (MatchException failure)
               {
                  e = failure;
                  throw a(e);
               }
            }
            try
            {
               self = this;
               break reload;
            }
            catch (MatchException pending)
            {
               e = pending;
            }
            throw a(e);
         }
         Object[] reloadArgs = ji.a((short) reloadHigh, reloadMid, (short) reloadLow);
         Method reloadMethod = ji.d(-3798985407110158583L, key);
         n4 target = self;
         try
         {
            reloadMethod.invoke(target, reloadArgs);
            return;
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }
      }
      catch (Throwable undeclared$)
      {
         throw rethrow$(undeclared$);
      }
   }

   public List n_7(long key)
   {
      try
      {
         return (List) ji.c(4876418338004520620L, key).get(this);
      }
      catch (Throwable undeclared$)
      {
         throw rethrow$(undeclared$);
      }
   }

   @Override
   public void s(long key)
   {
      try
      {
         long cancelKey = key ^ 0x250f59989691L;
         Object[] cancelArgs = ji.a((short) (int) (cancelKey >>> 48), (int) (cancelKey << 16 >>> 32),
               (short) (int) (cancelKey << 48 >>> 48));
         Method cancelMethod = ji.d(8651243035504202817L, key);
         try
         {
            cancelMethod.invoke(this, cancelArgs);
            return;
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }
      }
      catch (Throwable undeclared$)
      {
         throw rethrow$(undeclared$);
      }
   }

   private void i(short keyHigh, int keyMid, short keyLow)
   {
      try
      {
         long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
         int[] flags = uW.u();
         ScheduledFuture future = (ScheduledFuture) ji.c(-1259960008574430435L, key).get(this);
         int[] flagsCopy = flags;
         ScheduledFuture current;
         cancel:
         {
            MatchException e;
            try
            {
               current = future;
               if (flagsCopy == null)
               {
                  break cancel;
               }
               if (current == null)
               {
                  return;
               }
            }
            catch (MatchException pending)
            {
               try
               {
                  throw a(pending);
               }
               catch (MatchException failure)
               {
                  e = failure;
                  throw a(e);
               }
            }
            try
            {
               ji.c(-1259960008574430435L, key).set(this, null);
               current = future;
               break cancel;
            }
            catch (MatchException pending)
            {
               e = pending;
            }
            throw a(e);
         }
         Object[] cancelArgs = ji.a(true);
         Method cancelMethod = ji.d(-1306361327493442280L, key);
         ScheduledFuture target = current;
         try
         {
            cancelMethod.invoke(target, cancelArgs);
            return;
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }
      }
      catch (Throwable undeclared$)
      {
         throw rethrow$(undeclared$);
      }
   }

   @Override
   public void n(long key, boolean enabled)
   {
      try
      {
         long intervalKey = key ^ 0x6b8539917b03L;
         long scheduleKey = key ^ 0x75ece759425eL;
         int scheduleHigh = (int) (scheduleKey >>> 48);
         int scheduleMid = (int) (scheduleKey << 16 >>> 32);
         int scheduleLow = (int) (scheduleKey << 48 >>> 48);
         long nextKey = key ^ 0x549be464ca95L;
         int[] flags = uW.u();
         MatchException e;
         disabled:
         {
            afterSchedule:
            {
               MatchException pending;
               try
               {
                  if (flags == null)
                  {
                     break afterSchedule;
                  }
                  if (!enabled)
                  {
                     break disabled;
                  }
               }
               catch (MatchException failure)
               {
                  try
                  {
                     throw a(failure);
                  }
                  catch (MatchException caught)
                  {
                     pending = caught;
                     throw a(pending);
                  }
               }
               try
               {
                  short high = (short) scheduleHigh;
                  Object[] intervalArgs = ji.a(intervalKey);
                  Method intervalGetter = ji.d(-3802019816180630812L, key);
                  long interval;
                  try
                  {
                     interval = (Long) intervalGetter.invoke(this, intervalArgs);
                  }
                  catch (InvocationTargetException failure)
                  {
                     throw failure.getTargetException();
                  }
                  Object[] scheduleArgs = ji.a(high, scheduleMid, 1L, (short) scheduleLow, interval);
                  Method scheduleMethod = ji.d(-3801183734898747713L, key);
                  try
                  {
                     scheduleMethod.invoke(this, scheduleArgs);
                     break afterSchedule;
                  }
                  catch (InvocationTargetException failure)
                  {
                     throw failure.getTargetException();
                  }
               }
               catch (MatchException failure)
               {
                  pending = failure;
               }
               throw a(pending);
            }
            try
            {
               if (flags != null)
               {
                  return;
               }
            }
            catch (MatchException pending)
            {
               e = pending;
               throw a(e);
            }
         }
         try
         {
            Object[] intervalArgs = ji.a(intervalKey);
            Method intervalGetter = ji.d(-3802019816180630812L, key);
            long interval;
            try
            {
               interval = (Long) intervalGetter.invoke(this, intervalArgs);
            }
            catch (InvocationTargetException pending)
            {
               throw pending.getTargetException();
            }
            Object[] nextArgs = ji.e(interval, nextKey);
            Method nextMethod = ji.d(-3801160833479187705L, key);
            try
            {
               nextMethod.invoke(this, nextArgs);
               return;
            }
            catch (InvocationTargetException pending)
            {
               throw pending.getTargetException();
            }
         }
         catch (MatchException pending)
         {
            e = pending;
         }
         throw a(e);
      }
      catch (Throwable undeclared$)
      {
         throw rethrow$(undeclared$);
      }
   }

   private void u(long interval, long key)
   {
      try
      {
         long scheduleKey = key ^ 0x2177033d88cbL;
         int scheduleHigh = (int) (scheduleKey >>> 48);
         int scheduleMid = (int) (scheduleKey << 16 >>> 32);
         int scheduleLow = (int) (scheduleKey << 48 >>> 48);
         int[] flags = uW.u();
         long delay;
         delayChosen:
         {
            useDefault:
            {
               long candidateDelay;
               clamped:
               {
                  int sign;
                  compared:
                  {
                     Throwable e;
                     rethrow:
                     {
                        Throwable pending;
                        try
                        {
                           sign = ji.c(123192363761486979L, key).getBoolean(this) ? 1 : 0;
                           if (flags == null)
                           {
                              break compared;
                           }
                           try
                           {
                              if (sign != 0)
                              {
                                 try
                                 {
                                    candidateDelay = interval;
                                    if (flags != null)
                                    {
                                       sign = candidateDelay < 0L ? -1 : candidateDelay == 0L ? 0 : 1;
                                       break compared;
                                    }
                                    break clamped;
                                 }
                                 catch (Throwable failure)
                                 {
                                    e = failure;
                                    break rethrow;
                                 }
                              }
                              break useDefault;
                           }
                           catch (Throwable failure)
                           {
                              pending = failure;
                           }
                        }
                        catch (Throwable failure)
                        {
                           try
                           {
                              throw a(failure);
                           }
                           catch (Throwable caught)
                           {
                              pending = caught;
                           }
                        }
                        try
                        {
                           throw a(pending);
                        }
                        catch (Throwable failure)
                        {
                           e = failure;
                        }
                     }
                     throw a(e);
                  }
                  candidateDelay = sign <= 0 ? ji.c(120033652297512326L, key).getLong(null) : interval;
               }
               delay = candidateDelay;
               if (key < 0L)
               {
                  return;
               }
               if (flags != null)
               {
                  break delayChosen;
               }
            }
            TimeUnit minutes = TimeUnit.MINUTES;
            Object[] minutesArgs = ji.a(5L);
            Method convertMethod = ji.d(115235761269496365L, key);
            long limit;
            try
            {
               limit = (Long) convertMethod.invoke(minutes, minutesArgs);
            }
            catch (InvocationTargetException e)
            {
               throw e.getTargetException();
            }
            try
            {
               Object[] propertyArgs = ji.a(b(1455008070 + 5739, 1455008070 - 29, (int) key));
               Method propertyGetter = ji.d(210514617052564542L, key);
               String override;
               try
               {
                  override = (String) propertyGetter.invoke(null, propertyArgs);
               }
               catch (InvocationTargetException e)
               {
                  throw e.getTargetException();
               }
               limit = Math.min(Long.parseLong(override), limit);
            }
            catch (Throwable ignored)
            {
            }
            delay = limit;
         }
         Object[] scheduleArgs = ji.a((short) scheduleHigh, scheduleMid, delay, (short) scheduleLow, interval);
         Method scheduleMethod = ji.d(119960101937929258L, key);
         try
         {
            scheduleMethod.invoke(this, scheduleArgs);
            return;
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }
      }
      catch (Throwable undeclared$)
      {
         throw rethrow$(undeclared$);
      }
   }

   private void u(short keyHigh, int keyMid, long initialDelay, short keyLow, long interval)
   {
      try
      {
         long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
         long cancelKey = key ^ 0x2f8fd10667fbL;
         int cancelHigh = (int) (cancelKey >>> 48);
         int cancelMid = (int) (cancelKey << 16 >>> 32);
         int cancelLow = (int) (cancelKey << 48 >>> 48);
         int[] flags = uW.u();
         Object[] cancelArgs = ji.a((short) cancelHigh, cancelMid, (short) cancelLow);
         Method cancelMethod = ji.d(-8546309042244278997L, key);
         int[] flagsCopy;
         try
         {
            cancelMethod.invoke(this, cancelArgs);
            flagsCopy = flags;
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }
         ScheduledExecutorService appScheduledExecutorService;
         Runnable runnable;
         long delay;
         delayChosen:
         {
            MatchException e;
            try
            {
               appScheduledExecutorService = AppExecutorUtil.getAppScheduledExecutorService();
               runnable = () ->
               {
                  long taskKey = 66073929969062L;
                  long activateKey = taskKey ^ 0x6deece9bedcdL;
                  int activateHigh = (int) (activateKey >>> 48);
                  int activateMid = (int) (activateKey << 16 >>> 32);
                  int activateLow = (int) (activateKey << 48 >>> 48);
                  long retryKey = taskKey ^ 0x70d9a059ee3cL;
                  int[] taskFlags = uW.u();
                  try
                  {
                     Object[] activateArgs = ji.a((short) activateHigh, activateMid, (short) activateLow);
                     Method activateMethod = ji.d(-1426096840565458215L, taskKey);
                     Pp activated;
                     try
                     {
                        activated = (Pp) activateMethod.invoke(this, activateArgs);
                     }
                     catch (InvocationTargetException caught)
                     {
                        throw caught.getTargetException();
                     }
                     Pp asset = activated;
                     if (asset != null)
                     {
                        Application application = ApplicationManager.getApplication();
                        Throwable caught;
                        noApplication:
                        {
                           Application app;
                           try
                           {
                              app = application;
                              if (taskFlags != null)
                              {
                                 if (app == null)
                                 {
                                    break noApplication;
                                 }
                                 app = application;
                              }
                           }
                           catch (Throwable thrown)
                           {
                              throw a(thrown);
                           }
                           try
                           {
                              Object[] dispatchArgs = ji.a((Runnable) () ->
                              {
                                 try
                                 {
                                    long notifyKey = 93426729730904L;
                                    long notifierKey = notifyKey ^ 0x58efa9eee5f0L;
                                    long showKey = notifyKey ^ 0x5125010fb66eL;
                                    nW notifier = new nW(this, asset, interval, notifierKey);
                                    Object[] showArgs = ji.a(showKey);
                                    Method showMethod = ji.d(-4509215482184194137L, notifyKey);
                                    try
                                    {
                                       showMethod.invoke(notifier, showArgs);
                                       return;
                                    }
                                    catch (InvocationTargetException raised)
                                    {
                                       throw raised.getTargetException();
                                    }
                                 }
                                 catch (Throwable undeclared$)
                                 {
                                    throw rethrow$(undeclared$);
                                 }
                              });
                              Method dispatchMethod = ji.d(-1378850016992753925L, taskKey);
                              Application target = app;
                              try
                              {
                                 dispatchMethod.invoke(target, dispatchArgs);
                              }
                              catch (InvocationTargetException thrown)
                              {
                                 throw thrown.getTargetException();
                              }
                              if (taskFlags != null)
                              {
                                 return;
                              }
                           }
                           catch (Throwable thrown)
                           {
                              caught = thrown;
                              throw a(caught);
                           }
                        }
                        try
                        {
                           Object[] retryArgs = ji.e(interval, retryKey);
                           Method retryMethod = ji.d(-1182559807867631698L, taskKey);
                           try
                           {
                              retryMethod.invoke(this, retryArgs);
                              return;
                           }
                           catch (InvocationTargetException thrown)
                           {
                              throw thrown.getTargetException();
                           }
                        }
                        catch (Throwable thrown)
                        {
                           caught = thrown;
                        }
                        throw a(caught);
                     }
                  }
                  catch (Throwable ignored)
                  {
                  }
               };
               delay = interval;
               if (flagsCopy == null)
               {
                  break delayChosen;
               }
            }
            catch (MatchException pending)
            {
               try
               {
                  throw a(pending);
               }
               catch (MatchException failure)
               {
                  e = failure;
                  throw a(e);
               }
            }
            try
            {
               delay = delay <= 0L ? ji.c(-8547462040422924979L, key).getLong(null) : interval;
               break delayChosen;
            }
            catch (MatchException pending)
            {
               e = pending;
            }
            throw a(e);
         }
         Object[] scheduleArgs = ji.a(runnable, initialDelay, delay, TimeUnit.MILLISECONDS);
         Method scheduleMethod = ji.d(-8542122516301406942L, key);
         Object scheduled;
         try
         {
            scheduled = scheduleMethod.invoke(appScheduledExecutorService, scheduleArgs);
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }
         ji.c(-8540911200018402074L, key).set(this, scheduled);
      }
      catch (Throwable undeclared$)
      {
         throw rethrow$(undeclared$);
      }
   }

   private boolean P(short keyHigh, int keyMid, short keyLow)
   {
      try
      {
         long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
         long loaderKey = key ^ 0x42b3d0fd2bf1L;
         long settingKey = key ^ 0x3b66fbc1e960L;
         long requestKey = key ^ 0x5b3082e37f4fL;
         long loadKey = key ^ 0x537ab02fd872L;
         long reloadKey = key ^ 0x4c025e376979L;
         int reloadHigh = (int) (reloadKey >>> 48);
         int reloadMid = (int) (reloadKey << 16 >>> 32);
         int reloadLow = (int) (reloadKey << 48 >>> 48);
         long applyKey = key ^ 0x2086a0b45a70L;
         int applyHigh = (int) (applyKey >>> 48);
         int applyMid = (int) (applyKey << 16 >>> 32);
         int applyLow = (int) (applyKey << 48 >>> 48);
         long intervalKey = key ^ 0x6e2bed00db1eL;
         long scheduleKey = key ^ 0x513530f56a88L;
         int[] flags = uW.u();
         try
         {
            Object component = ji.c(7728126941954622071L, key).get(this);
            Object[] optionsArgs = ji.a(loaderKey);
            Method optionsGetter = ji.d(7538563218793048636L, key);
            Object options;
            try
            {
               options = optionsGetter.invoke(component, optionsArgs);
            }
            catch (InvocationTargetException e)
            {
               throw e.getTargetException();
            }
            Object[] settingArgs = ji.a(settingKey);
            Method settingGetter = ji.d(7531092285731178637L, key);
            com.intellij.ide.n.P.n5 setting;
            try
            {
               setting = (com.intellij.ide.n.P.n5) settingGetter.invoke(options, settingArgs);
            }
            catch (InvocationTargetException e)
            {
               throw e.getTargetException();
            }
            Object outcome;
            InvocationTargetException e;
            reloaded:
            {
               loaded:
               {
                  com.intellij.ide.n.O licenseError;
                  try
                  {
                     outcome = flags;
                     if (keyMid <= 0)
                     {
                        break reloaded;
                     }
                     if (outcome == null)
                     {
                        break loaded;
                     }
                     try
                     {
                        Object[] valueArgs = ji.d();
                        Method valueGetter = ji.d(7530046259481274794L, key);
                        String value;
                        try
                        {
                           value = (String) valueGetter.invoke(setting, valueArgs);
                        }
                        catch (InvocationTargetException pending)
                        {
                           throw pending.getTargetException();
                        }
                        if (value != null)
                        {
                           uf kind = (uf) ji.c(7530192589408161758L, key).get(null);
                           Object[] resolversArgs = ji.d();
                           Method resolversFactory = ji.d(7530256557922337956L, key);
                           List resolvers;
                           try
                           {
                              resolvers = (List) resolversFactory.invoke(null, resolversArgs);
                           }
                           catch (InvocationTargetException pending)
                           {
                              throw pending.getTargetException();
                           }
                           Object[] loadArgs = ji.a(loadKey, new Y(setting, requestKey, kind, resolvers));
                           Method loadMethod = ji.d(7530308915748617427L, key);
                           try
                           {
                              loadMethod.invoke(this, loadArgs);
                              break loaded;
                           }
                           catch (InvocationTargetException pending)
                           {
                              throw pending.getTargetException();
                           }
                        }
                        return false;
                     }
                     catch (com.intellij.ide.n.O caught)
                     {
                        licenseError = caught;
                     }
                  }
                  catch (com.intellij.ide.n.O caught)
                  {
                     try
                     {
                        throw a(caught);
                     }
                     catch (com.intellij.ide.n.O nested)
                     {
                        licenseError = nested;
                     }
                  }
                  throw a(licenseError);
               }
               Object[] reloadArgs = ji.a((short) reloadHigh, reloadMid, (short) reloadLow);
               Method reloadMethod = ji.d(7530402951343734381L, key);
               try
               {
                  outcome = reloadMethod.invoke(this, reloadArgs);
               }
               catch (InvocationTargetException pending)
               {
                  e = pending;
                  throw e.getTargetException();
               }
            }
            Pp asset;
            try
            {
               if (false)
               {
                  throw (InvocationTargetException) null;
               }
               asset = (Pp) outcome;
            }
            catch (InvocationTargetException pending)
            {
               e = pending;
               throw e.getTargetException();
            }
            com.intellij.ide.n.O licenseError;
            try
            {
               if (flags == null)
               {
                  return true;
               }
               try
               {
                  if (asset != null)
                  {
                     Object[] applyArgs = ji.a((short) applyHigh, applyMid, asset, (short) applyLow);
                     Method applyMethod = ji.d(7727469757898066024L, key);
                     try
                     {
                        applyMethod.invoke(this, applyArgs);
                     }
                     catch (InvocationTargetException pending)
                     {
                        throw pending.getTargetException();
                     }
                     Object[] intervalArgs = ji.a(intervalKey);
                     Method intervalGetter = ji.d(7719599334666214137L, key);
                     long interval;
                     try
                     {
                        interval = (Long) intervalGetter.invoke(this, intervalArgs);
                     }
                     catch (InvocationTargetException pending)
                     {
                        throw pending.getTargetException();
                     }
                     Object[] scheduleArgs = ji.e(interval, scheduleKey);
                     Method scheduleMethod = ji.d(7719897579337138970L, key);
                     try
                     {
                        scheduleMethod.invoke(this, scheduleArgs);
                        return true;
                     }
                     catch (InvocationTargetException pending)
                     {
                        throw pending.getTargetException();
                     }
                  }
                  return false;
               }
               catch (com.intellij.ide.n.O caught)
               {
                  licenseError = caught;
               }
            }
            catch (com.intellij.ide.n.O caught)
            {
               try
               {
                  throw a(caught);
               }
               catch (com.intellij.ide.n.O nested)
               {
                  licenseError = nested;
               }
            }
            throw a(licenseError);
         }
         catch (com.intellij.ide.n.O | uv e)
         {
            return false;
         }
      }
      catch (Throwable undeclared$)
      {
         throw rethrow$(undeclared$);
      }
   }

   @Override
   public com.intellij.n.u.P n()
   {
      try
      {
         long key = 42182463338936L;
         long currentKey = key ^ 0x77ab993a39d3L;
         Object[] currentArgs = ji.a((short) (int) (currentKey >>> 48), (int) (currentKey << 16 >>> 32),
               (short) (int) (currentKey << 48 >>> 48));
         Method currentGetter = ji.d(4047441114740305607L, key);
         try
         {
            return (Pp) currentGetter.invoke(this, currentArgs);
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }
      }
      catch (Throwable undeclared$)
      {
         throw rethrow$(undeclared$);
      }
   }

   @Override
   public void n(Object request) throws com.intellij.ide.n.O
   {
      try
      {
         long key = 6404144890207L;
         Object[] fetchArgs = ji.a(key ^ 0x4b5d3d54b03fL, (Y) request);
         Method fetchMethod = ji.d(57438660464497822L, key);
         try
         {
            fetchMethod.invoke(this, fetchArgs);
            return;
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }
      }
      catch (Throwable undeclared$)
      {
         throw rethrow$(undeclared$);
      }
   }

   // Identity helper; keeps rethrown exceptions typed.
   private static Throwable a(Throwable e)
   {
      return e;
   }

   // Decrypts an entry of the string table on first use and caches it.
   private static String b(int id, int salt, int key)
   {
      int index = (id ^ key ^ 0xffffbc3a) & 0xffff;
      if (e[index] == null)
      {
         char[] chars = n4.c[index].toCharArray();
         int seed;
         switch (chars[0] & 0xff)
         {
            case 0:
               seed = 20;
               break;
            case 1:
               seed = 57;
               break;
            case 2:
               seed = 117;
               break;
            case 3:
               seed = 231;
               break;
            case 4:
               seed = 109;
               break;
            case 5:
               seed = 14;
               break;
            case 6:
               seed = 146;
               break;
            case 7:
               seed = 208;
               break;
            case 8:
               seed = 243;
               break;
            case 9:
               seed = 142;
               break;
            case 10:
               seed = 137;
               break;
            case 11:
               seed = 118;
               break;
            case 12:
               seed = 184;
               break;
            case 13:
               seed = 62;
               break;
            case 14:
               seed = 46;
               break;
            case 15:
               seed = 99;
               break;
            case 16:
               seed = 232;
               break;
            case 17:
               seed = 158;
               break;
            case 18:
               seed = 217;
               break;
            case 19:
               seed = 212;
               break;
            case 20:
               seed = 85;
               break;
            case 21:
               seed = 251;
               break;
            case 22:
               seed = 86;
               break;
            case 23:
               seed = 219;
               break;
            case 24:
               seed = 122;
               break;
            case 25:
               seed = 190;
               break;
            case 26:
               seed = 32;
               break;
            case 27:
               seed = 207;
               break;
            case 28:
               seed = 21;
               break;
            case 29:
               seed = 252;
               break;
            case 30:
               seed = 80;
               break;
            case 31:
               seed = 227;
               break;
            case 32:
               seed = 230;
               break;
            case 33:
               seed = 155;
               break;
            case 34:
               seed = 53;
               break;
            case 35:
               seed = 112;
               break;
            case 36:
               seed = 138;
               break;
            case 37:
               seed = 182;
               break;
            case 38:
               seed = 0;
               break;
            case 39:
               seed = 241;
               break;
            case 40:
               seed = 96;
               break;
            case 41:
               seed = 140;
               break;
            case 42:
               seed = 26;
               break;
            case 43:
               seed = 73;
               break;
            case 44:
               seed = 147;
               break;
            case 45:
               seed = 193;
               break;
            case 46:
               seed = 11;
               break;
            case 47:
               seed = 125;
               break;
            case 48:
               seed = 72;
               break;
            case 49:
               seed = 39;
               break;
            case 50:
               seed = 90;
               break;
            case 51:
               seed = 123;
               break;
            case 52:
               seed = 245;
               break;
            case 53:
               seed = 69;
               break;
            case 54:
               seed = 52;
               break;
            case 55:
               seed = 203;
               break;
            case 56:
               seed = 13;
               break;
            case 57:
               seed = 154;
               break;
            case 58:
               seed = 195;
               break;
            case 59:
               seed = 105;
               break;
            case 60:
               seed = 2;
               break;
            case 61:
               seed = 210;
               break;
            case 62:
               seed = 159;
               break;
            case 63:
               seed = 202;
               break;
            case 64:
               seed = 120;
               break;
            case 65:
               seed = 183;
               break;
            case 66:
               seed = 174;
               break;
            case 67:
               seed = 240;
               break;
            case 68:
               seed = 157;
               break;
            case 69:
               seed = 197;
               break;
            case 70:
               seed = 41;
               break;
            case 71:
               seed = 236;
               break;
            case 72:
               seed = 102;
               break;
            case 73:
               seed = 204;
               break;
            case 74:
               seed = 242;
               break;
            case 75:
               seed = 149;
               break;
            case 76:
               seed = 12;
               break;
            case 77:
               seed = 56;
               break;
            case 78:
               seed = 106;
               break;
            case 79:
               seed = 44;
               break;
            case 80:
               seed = 170;
               break;
            case 81:
               seed = 65;
               break;
            case 82:
               seed = 19;
               break;
            case 83:
               seed = 211;
               break;
            case 84:
               seed = 234;
               break;
            case 85:
               seed = 50;
               break;
            case 86:
               seed = 194;
               break;
            case 87:
               seed = 161;
               break;
            case 88:
               seed = 60;
               break;
            case 89:
               seed = 171;
               break;
            case 90:
               seed = 188;
               break;
            case 91:
               seed = 84;
               break;
            case 92:
               seed = 228;
               break;
            case 93:
               seed = 255;
               break;
            case 94:
               seed = 239;
               break;
            case 95:
               seed = 153;
               break;
            case 96:
               seed = 121;
               break;
            case 97:
               seed = 92;
               break;
            case 98:
               seed = 68;
               break;
            case 99:
               seed = 141;
               break;
            case 100:
               seed = 81;
               break;
            case 101:
               seed = 216;
               break;
            case 102:
               seed = 162;
               break;
            case 103:
               seed = 209;
               break;
            case 104:
               seed = 78;
               break;
            case 105:
               seed = 8;
               break;
            case 106:
               seed = 244;
               break;
            case 107:
               seed = 94;
               break;
            case 108:
               seed = 165;
               break;
            case 109:
               seed = 18;
               break;
            case 110:
               seed = 33;
               break;
            case 111:
               seed = 55;
               break;
            case 112:
               seed = 87;
               break;
            case 113:
               seed = 185;
               break;
            case 114:
               seed = 24;
               break;
            case 115:
               seed = 16;
               break;
            case 116:
               seed = 67;
               break;
            case 117:
               seed = 189;
               break;
            case 118:
               seed = 160;
               break;
            case 119:
               seed = 4;
               break;
            case 120:
               seed = 31;
               break;
            case 121:
               seed = 25;
               break;
            case 122:
               seed = 175;
               break;
            case 123:
               seed = 150;
               break;
            case 124:
               seed = 79;
               break;
            case 125:
               seed = 10;
               break;
            case 126:
               seed = 143;
               break;
            case 127:
               seed = 164;
               break;
            case 128:
               seed = 167;
               break;
            case 129:
               seed = 226;
               break;
            case 130:
               seed = 48;
               break;
            case 131:
               seed = 17;
               break;
            case 132:
               seed = 71;
               break;
            case 133:
               seed = 61;
               break;
            case 134:
               seed = 101;
               break;
            case 135:
               seed = 129;
               break;
            case 136:
               seed = 187;
               break;
            case 137:
               seed = 233;
               break;
            case 138:
               seed = 42;
               break;
            case 139:
               seed = 116;
               break;
            case 140:
               seed = 100;
               break;
            case 141:
               seed = 110;
               break;
            case 142:
               seed = 126;
               break;
            case 143:
               seed = 200;
               break;
            case 144:
               seed = 113;
               break;
            case 145:
               seed = 179;
               break;
            case 146:
               seed = 247;
               break;
            case 147:
               seed = 22;
               break;
            case 148:
               seed = 248;
               break;
            case 149:
               seed = 196;
               break;
            case 150:
               seed = 63;
               break;
            case 151:
               seed = 128;
               break;
            case 152:
               seed = 181;
               break;
            case 153:
               seed = 172;
               break;
            case 154:
               seed = 156;
               break;
            case 155:
               seed = 135;
               break;
            case 156:
               seed = 180;
               break;
            case 157:
               seed = 64;
               break;
            case 158:
               seed = 40;
               break;
            case 159:
               seed = 205;
               break;
            case 160:
               seed = 6;
               break;
            case 161:
               seed = 133;
               break;
            case 162:
               seed = 97;
               break;
            case 163:
               seed = 75;
               break;
            case 164:
               seed = 176;
               break;
            case 165:
               seed = 27;
               break;
            case 166:
               seed = 163;
               break;
            case 167:
               seed = 93;
               break;
            case 168:
               seed = 104;
               break;
            case 169:
               seed = 111;
               break;
            case 170:
               seed = 192;
               break;
            case 171:
               seed = 139;
               break;
            case 172:
               seed = 37;
               break;
            case 173:
               seed = 224;
               break;
            case 174:
               seed = 34;
               break;
            case 175:
               seed = 221;
               break;
            case 176:
               seed = 132;
               break;
            case 177:
               seed = 198;
               break;
            case 178:
               seed = 30;
               break;
            case 179:
               seed = 168;
               break;
            case 180:
               seed = 152;
               break;
            case 181:
               seed = 253;
               break;
            case 182:
               seed = 237;
               break;
            case 183:
               seed = 148;
               break;
            case 184:
               seed = 186;
               break;
            case 185:
               seed = 38;
               break;
            case 186:
               seed = 59;
               break;
            case 187:
               seed = 45;
               break;
            case 188:
               seed = 77;
               break;
            case 189:
               seed = 5;
               break;
            case 190:
               seed = 49;
               break;
            case 191:
               seed = 201;
               break;
            case 192:
               seed = 54;
               break;
            case 193:
               seed = 9;
               break;
            case 194:
               seed = 145;
               break;
            case 195:
               seed = 144;
               break;
            case 196:
               seed = 66;
               break;
            case 197:
               seed = 70;
               break;
            case 198:
               seed = 127;
               break;
            case 199:
               seed = 218;
               break;
            case 200:
               seed = 119;
               break;
            case 201:
               seed = 88;
               break;
            case 202:
               seed = 134;
               break;
            case 203:
               seed = 214;
               break;
            case 204:
               seed = 246;
               break;
            case 205:
               seed = 28;
               break;
            case 206:
               seed = 223;
               break;
            case 207:
               seed = 166;
               break;
            case 208:
               seed = 124;
               break;
            case 209:
               seed = 47;
               break;
            case 210:
               seed = 95;
               break;
            case 211:
               seed = 43;
               break;
            case 212:
               seed = 206;
               break;
            case 213:
               seed = 1;
               break;
            case 214:
               seed = 136;
               break;
            case 215:
               seed = 3;
               break;
            case 216:
               seed = 74;
               break;
            case 217:
               seed = 114;
               break;
            case 218:
               seed = 191;
               break;
            case 219:
               seed = 103;
               break;
            case 220:
               seed = 215;
               break;
            case 221:
               seed = 235;
               break;
            case 222:
               seed = 254;
               break;
            case 223:
               seed = 15;
               break;
            case 224:
               seed = 225;
               break;
            case 225:
               seed = 250;
               break;
            case 226:
               seed = 58;
               break;
            case 227:
               seed = 83;
               break;
            case 228:
               seed = 249;
               break;
            case 229:
               seed = 76;
               break;
            case 230:
               seed = 89;
               break;
            case 231:
               seed = 36;
               break;
            case 232:
               seed = 35;
               break;
            case 233:
               seed = 222;
               break;
            case 234:
               seed = 108;
               break;
            case 235:
               seed = 199;
               break;
            case 236:
               seed = 220;
               break;
            case 237:
               seed = 131;
               break;
            case 238:
               seed = 82;
               break;
            case 239:
               seed = 238;
               break;
            case 240:
               seed = 115;
               break;
            case 241:
               seed = 130;
               break;
            case 242:
               seed = 98;
               break;
            case 243:
               seed = 178;
               break;
            case 244:
               seed = 29;
               break;
            case 245:
               seed = 229;
               break;
            case 246:
               seed = 23;
               break;
            case 247:
               seed = 107;
               break;
            case 248:
               seed = 7;
               break;
            case 249:
               seed = 169;
               break;
            case 250:
               seed = 177;
               break;
            case 251:
               seed = 173;
               break;
            case 252:
               seed = 151;
               break;
            case 253:
               seed = 51;
               break;
            case 254:
               seed = 91;
               break;
            default:
               seed = 213;
               break;
         }
         int base = seed;
         int mixed;
         int evenKey = ((mixed = salt ^ key) & 0xff) - base;
         if (evenKey < 0)
         {
            evenKey += 256;
         }
         int oddKey = ((mixed & 0xffff) >>> 8) - base;
         if (oddKey < 0)
         {
            oddKey += 256;
         }
         for (int pos = 0; pos < chars.length; pos++)
         {
            int parity = pos % 2;
            int slot = pos;
            char ch = chars[slot];
            if (parity == 0)
            {
               chars[slot] = (char) (ch ^ evenKey);
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
            }
            else
            {
               chars[slot] = (char) (ch ^ oddKey);
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
            }
         }
         e[index] = new String(chars).intern();
      }
      return e[index];
   }

   private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
   {
      throw (T) thrown;
   }
}
