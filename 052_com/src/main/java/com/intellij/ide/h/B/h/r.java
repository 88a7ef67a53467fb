package com.intellij.ide.h.B.h;

import com.intellij.icons.AllIcons;
import com.intellij.ide.h.B.hr;
import com.intellij.ide.licensing.nh;
import com.intellij.openapi.util.Pair;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class r extends M implements n
{
  @NotNull
  private static final hs<@NotNull Boolean> V;
  @NotNull
  private static final hs<@NotNull Boolean> N;
  @Nullable
  private C F;

  r(@NotNull long key, @NotNull com.intellij.ide.h.x context, @NotNull com.intellij.ide.h.V view, @NotNull hr source, @NotNull com.intellij.ide.h.b.e service, @NotNull com.intellij.ide.h.B.N parent)
  {
    long identity = key ^ 0x7be717e21628L;
    long initKey = key ^ 0x23d9e791fef3L;
    super(context, view, source, service, identity, parent);
    try
    {
      Object[] arguments = nh.a(initKey);
      Method method = nh.d(-7659596313934825835L, key);
      try
      {
        method.invoke(this, arguments);
      } catch(InvocationTargetException e)
      {
        throw e.getTargetException();
      }
    } catch(Throwable throwable)
    {
      throw rethrowUnchecked(throwable);
    }
  }

  private void z(long key)
  {
    try
    {
      long key2 = key ^ 0x54e0a9f6614cL;
      long key3 = key ^ 0x361a3b0195f3L;
      long key4 = key ^ 0x98aedc5f9a8L;
      long key5 = key ^ 0x59d10eb551eeL;
      long key6 = key ^ 0x23e48197eeb3L;
      long key7 = key ^ 0x6829a7a7a420L;
      long key8 = key ^ 0x584846b2f54cL;
      long key9 = key ^ 0x5b9cc65f6161L;
      Object[] arguments = nh.a(key2, nh.c(7902768650964051011L, key).get(null), Boolean.valueOf(false));
      Method method = nh.d(7886909727788766924L, key);
      try
      {
        method.invoke(this, arguments);
      } catch(InvocationTargetException e)
      {
        throw e.getTargetException();
      }
      arguments = nh.a(key2, nh.c(7728849301266229624L, key).get(null), Boolean.valueOf(false));
      method = nh.d(7886909727788766924L, key);
      try
      {
        method.invoke(this, arguments);
      } catch(InvocationTargetException e)
      {
        throw e.getTargetException();
      }
      arguments = nh.a(key2, nh.c(7728881454305925325L, key).get(null), Boolean.valueOf(false));
      method = nh.d(7886909727788766924L, key);
      try
      {
        method.invoke(this, arguments);
      } catch(InvocationTargetException e)
      {
        throw e.getTargetException();
      }
      Object flag = nh.c(7903734648433697298L, key).get(null);
      arguments = nh.d();
      method = nh.d(7995481258364247067L, key);
      Object value;
      try
      {
        value = method.invoke(null, arguments);
      } catch(InvocationTargetException e)
      {
        throw e.getTargetException();
      }
      arguments = nh.a(key2, flag, value);
      method = nh.d(7886909727788766924L, key);
      try
      {
        method.invoke(this, arguments);
      } catch(InvocationTargetException e)
      {
        throw e.getTargetException();
      }
      Object holder = nh.c(7922813343533302690L, key).get(this);
      arguments = nh.a(key3);
      method = nh.d(7834554476376515743L, key);
      Object entries;
      try
      {
        entries = method.invoke(holder, arguments);
      } catch(InvocationTargetException e)
      {
        throw e.getTargetException();
      }
      arguments = nh.a(entries);
      method = nh.d(7916464044558948242L, key);
      Object stream;
      try
      {
        stream = method.invoke(null, arguments);
      } catch(InvocationTargetException e)
      {
        throw e.getTargetException();
      }
      arguments = nh.a((Function<com.intellij.ide.h.B.I, String>) com.intellij.ide.h.B.I::P);
      method = nh.d(7916530118007060899L, key);
      Object mapped;
      try
      {
        mapped = method.invoke(stream, arguments);
      } catch(InvocationTargetException e)
      {
        throw e.getTargetException();
      }
      arguments = nh.a("");
      method = nh.d(7898236994491030864L, key);
      Object joined;
      try
      {
        joined = method.invoke(mapped, arguments);
      } catch(InvocationTargetException e)
      {
        throw e.getTargetException();
      }
      String text = (String) joined;
      Object linkFlag = nh.c(7903251022107716432L, key).get(null);
      arguments = nh.a(key4, a(426239640 + (char) -30064, -426239640 + -(char) -26907, (int) key), new Object[0]);
      method = nh.d(7981299123564853363L, key);
      String url;
      try
      {
        url = (String) method.invoke(null, arguments);
      } catch(InvocationTargetException e)
      {
        throw e.getTargetException();
      }
      arguments = nh.a(key2, linkFlag, new hq(url, AllIcons.Ide.External_link_arrow, key5, text));
      method = nh.d(7886909727788766924L, key);
      try
      {
        method.invoke(this, arguments);
      } catch(InvocationTargetException e)
      {
        throw e.getTargetException();
      }
      Object optionsFlag = nh.c(7903598895382526508L, key).get(null);
      arguments = nh.a(nh.c(7800330107889988165L, key).get(null), nh.c(7800440964643714224L, key).get(null),
              nh.c(7800450340191730984L, key).get(null), nh.c(7800541915199076133L, key).get(null));
      method = nh.d(7821348063168243338L, key);
      Object options;
      try
      {
        options = method.invoke(null, arguments);
      } catch(InvocationTargetException e)
      {
        throw e.getTargetException();
      }
      arguments = nh.a(key2, optionsFlag, options);
      method = nh.d(7886909727788766924L, key);
      try
      {
        method.invoke(this, arguments);
      } catch(InvocationTargetException e)
      {
        throw e.getTargetException();
      }
      arguments = nh.a(key6, nh.c(7902858389296025994L, key).get(null), nh.c(7903734648433697298L, key).get(null),
              (Function<Set, Boolean>) set -> {
        try
        {
          long setKey = 45834106595338L;
          int guard = hs.h();
          boolean result;
          Object[] checkArguments = nh.d();
          Method check = nh.d(7621988981934531084L, setKey);
          try
          {
            result = (Boolean) check.invoke(set, checkArguments);
          } catch(InvocationTargetException e)
          {
            throw e.getTargetException();
          }
          if(guard == 0)
          {
            result = !result;
          }
          return result;
        } catch(IllegalArgumentException e)
        {
          throw c(e);
        } catch(Throwable throwable)
        {
          throw rethrowUnchecked(throwable);
        }
      });
      method = nh.d(7894966430132655168L, key);
      try
      {
        method.invoke(this, arguments);
      } catch(InvocationTargetException e)
      {
        throw e.getTargetException();
      }
      arguments = nh.a(nh.c(7902768650964051011L, key).get(null), nh.c(7891620482006080220L, key).get(null),
              nh.c(7903734648433697298L, key).get(null), key7, (BiFunction<Z, Set, Boolean>) (entry, set) -> {
        try
        {
          long entryKey = 2160323660935L;
          long flagKey = entryKey ^ 0x4e1f4f760350L;
          long kindKey = entryKey ^ 0x499eb3d02a3aL;
          int kindHigh = (int) (kindKey >>> 32);
          int kindMiddle = (int) (kindKey << 32 >>> 48);
          int kindLow = (int) (kindKey << 48 >>> 48);
          int guard = hs.h();
          Object kind = entry;
          if(guard == 0)
          {
            if(kind == null)
            {
              return false;
            }
            Object[] flagArguments = nh.a(flagKey);
            Method flagMethod = nh.d(1022738597077094365L, entryKey);
            boolean flagged;
            try
            {
              flagged = (Boolean) flagMethod.invoke(kind, flagArguments);
            } catch(InvocationTargetException e)
            {
              throw e.getTargetException();
            }
            if(flagged)
            {
              return false;
            }
            Object[] kindArguments = nh.a(kindHigh, (short) kindMiddle, kindLow);
            Method kindMethod = nh.d(1023345294226445331L, entryKey);
            try
            {
              kind = kindMethod.invoke(entry, kindArguments);
            } catch(InvocationTargetException e)
            {
              throw e.getTargetException();
            }
          }
          if(kind != (com.intellij.ide.h.b.i) nh.c(1008901374113964576L, entryKey).get(null))
          {
            return false;
          }
          Object[] setArguments = nh.d();
          Method setMethod = nh.d(958025105694344833L, entryKey);
          boolean result;
          try
          {
            result = (Boolean) setMethod.invoke(set, setArguments);
          } catch(InvocationTargetException e)
          {
            throw e.getTargetException();
          }
          if(guard != 0)
          {
            return result;
          }
          return !result;
        } catch(IllegalArgumentException e)
        {
          throw c(e);
        } catch(Throwable throwable)
        {
          throw rethrowUnchecked(throwable);
        }
      });
      method = nh.d(7898950888270493935L, key);
      try
      {
        method.invoke(this, arguments);
      } catch(InvocationTargetException e)
      {
        throw e.getTargetException();
      }
      arguments = nh.a(key8, nh.c(7893292943864650251L, key).get(null), (Consumer<m>) provider -> {
        try
        {
          long providerKey = 79064102927038L;
          long consumerKey = providerKey ^ 0x2566d41e60b4L;
          int guard = hs.B();
          if(guard != 0 && provider == null)
          {
            return;
          }
          Object[] providerArguments = nh.a(consumerKey, nh.c(-542426266996544153L, providerKey).get(null), (Consumer<C>) current -> {
            try
            {
              long currentKey = 65500676830980L;
              long instanceKey = currentKey ^ 0x5f52ed6fdf73L;
              long fallbackKey = currentKey ^ 0x75f59f47674L;
              int fallbackHigh = (int) (fallbackKey >>> 32);
              int fallbackMiddle = (int) (fallbackKey << 32 >>> 48);
              int fallbackLow = (int) (fallbackKey << 48 >>> 48);
              int innerGuard = hs.h();
              if(innerGuard == 0 && current instanceof n)
              {
                Object[] instanceArguments = nh.a(instanceKey);
                Method instanceMethod = nh.d(3675723588837066806L, currentKey);
                try
                {
                  instanceMethod.invoke(this, instanceArguments);
                } catch(InvocationTargetException e)
                {
                  throw e.getTargetException();
                }
              } else
              {
                Object[] fallbackArguments = nh.a(fallbackHigh, (short) fallbackMiddle, fallbackLow);
                Method fallbackMethod = nh.d(3675841106097485827L, currentKey);
                try
                {
                  fallbackMethod.invoke(this, fallbackArguments);
                } catch(InvocationTargetException e)
                {
                  throw e.getTargetException();
                }
              }
              nh.c(3675186417360730709L, currentKey).set(this, current);
            } catch(Throwable throwable)
            {
              throw rethrowUnchecked(throwable);
            }
          });
          Method providerMethod = nh.d(-570340230981585028L, providerKey);
          try
          {
            providerMethod.invoke(provider, providerArguments);
          } catch(InvocationTargetException e)
          {
            throw e.getTargetException();
          }
        } catch(Throwable throwable)
        {
          throw rethrowUnchecked(throwable);
        }
      });
      method = nh.d(7911157727674392839L, key);
      try
      {
        method.invoke(this, arguments);
      } catch(InvocationTargetException e)
      {
        throw e.getTargetException();
      }
      arguments = nh.a(key9, nh.c(7902768650964051011L, key).get(null), nh.c(7728849301266229624L, key).get(null),
              (Consumer<Pair>) pair -> {
        try
        {
          long pairKey = 139487571136330L;
          long checkKey = pairKey ^ 0x5e22637abac4L;
          int checkHigh = (int) (checkKey >>> 32);
          int checkMiddle = (int) (checkKey << 32 >>> 48);
          int checkLow = (int) (checkKey << 48 >>> 48);
          long updateKey = pairKey ^ 0x4bb8b9ac2874L;
          int guard = hs.h();
          boolean enabled = (Boolean) pair.getFirst();
          if(guard == 0)
          {
            if(!enabled)
            {
              return;
            }
            enabled = (Boolean) pair.getSecond();
            if(!enabled)
            {
              return;
            }
            Object[] checkArguments = nh.a(checkHigh, (short) checkMiddle, nh.c(-3796881238559885119L, pairKey).get(null), checkLow);
            Method check = nh.d(-3613785982422982952L, pairKey);
            try
            {
              enabled = (Boolean) check.invoke(this, checkArguments);
            } catch(InvocationTargetException e)
            {
              throw e.getTargetException();
            }
          }
          if(!enabled)
          {
            return;
          }
          Object[] updateArguments = nh.a(updateKey);
          Method update = nh.d(-3796658102250632683L, pairKey);
          try
          {
            update.invoke(this, updateArguments);
          } catch(InvocationTargetException e)
          {
            throw e.getTargetException();
          }
        } catch(Throwable throwable)
        {
          throw rethrowUnchecked(throwable);
        }
      });
      method = nh.d(7918666465571521848L, key);
      try
      {
        method.invoke(this, arguments);
      } catch(InvocationTargetException e)
      {
        throw e.getTargetException();
      }

    } catch(Throwable throwable)
    {
      throw rethrowUnchecked(throwable);
    }
  }

  private void x(long key)
  {
    try
    {
      long seed = key ^ 0xae6cd62e67dL;
      long lookupKey = key ^ 0x443ee5a69df9L;
      int lookupHigh = (int) (lookupKey >>> 32);
      int lookupMiddle = (int) (lookupKey << 32 >>> 48);
      int lookupLow = (int) (lookupKey << 48 >>> 48);
      long kindKey = key ^ 0x2ca8337fcecaL;
      int kindHigh = (int) (kindKey >>> 32);
      int kindMiddle = (int) (kindKey << 32 >>> 48);
      int kindLow = (int) (kindKey << 48 >>> 48);
      int guard = hs.B();
      boolean marked = nh.c(-1408573617661303514L, key).get(this) instanceof h0;
      hs flag = (hs) nh.c(-1408537351355441156L, key).get(null);
      Object[] arguments;
      Method method;
      if(guard != 0)
      {
        arguments = nh.a(seed, flag, Boolean.valueOf(true));
        method = nh.d(-1566495543944244739L, key);
        try
        {
          method.invoke(this, arguments);
        } catch(InvocationTargetException e)
        {
          throw e.getTargetException();
        }
        if(!marked)
        {
          Object otherFlag = nh.c(-1540535847428627165L, key).get(null);
          arguments = nh.d();
          method = nh.d(-1601880887877919958L, key);
          Object defaultValue;
          try
          {
            defaultValue = method.invoke(null, arguments);
          } catch(InvocationTargetException e)
          {
            throw e.getTargetException();
          }
          arguments = nh.a(seed, otherFlag, defaultValue);
          method = nh.d(-1566495543944244739L, key);
          try
          {
            method.invoke(this, arguments);
          } catch(InvocationTargetException e)
          {
            throw e.getTargetException();
          }
        }
        flag = (hs) nh.c(-1534050708427383315L, key).get(null);
      }
      arguments = nh.a(lookupHigh, (short) lookupMiddle, flag, lookupLow);
      method = nh.d(-1520990893979960859L, key);
      Object found;
      try
      {
        found = method.invoke(this, arguments);
      } catch(InvocationTargetException e)
      {
        throw e.getTargetException();
      }
      Z item = (Z) found;
      Object kind = item;
      boolean matches = false;
      if(key < 0L || guard == 0 || kind != null)
      {
        if(key >= 0L && guard != 0)
        {
          arguments = nh.a(kindHigh, (short) kindMiddle, kindLow);
          method = nh.d(-1530165966887931677L, key);
          try
          {
            kind = method.invoke(item, arguments);
          } catch(InvocationTargetException e)
          {
            throw e.getTargetException();
          }
        }
        matches = kind == (com.intellij.ide.h.b.i) nh.c(-1517656712342370608L, key).get(null);
      }
      hs stateFlag = (hs) nh.c(-1408714656173035959L, key).get(null);
      boolean enabled = matches;
      if(guard != 0)
      {
        enabled = !enabled;
      }
      arguments = nh.a(seed, stateFlag, Boolean.valueOf(enabled));
      method = nh.d(-1566495543944244739L, key);
      try
      {
        method.invoke(this, arguments);
      } catch(InvocationTargetException e)
      {
        throw e.getTargetException();
      }

    } catch(Throwable throwable)
    {
      throw rethrowUnchecked(throwable);
    }
  }

  private void t(int high, short middle, int low)
  {
    try
    {
      long key = (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
      long key3 = key ^ 0x52eb79f94f7aL;
      Object[] arguments = nh.a(key3, nh.c(5004773178183874299L, key).get(null), Boolean.valueOf(false));
      Method method = nh.d(4847536311527225594L, key);
      try
      {
        method.invoke(this, arguments);
      } catch(InvocationTargetException e)
      {
        throw e.getTargetException();
      }

    } catch(Throwable throwable)
    {
      throw rethrowUnchecked(throwable);
    }
  }

  @Override
  public void h(@NotNull ha option, boolean selected, long key)
  {
    try
    {
      long lookupKey = key ^ 0x650030bf2554L;
      int high = (int) (lookupKey >>> 32);
      int middle = (int) (lookupKey << 32 >>> 48);
      int low = (int) (lookupKey << 48 >>> 48);
      long key3 = key ^ 0x2bd8187b5ed0L;
      int guard = hs.h();
      Object[] arguments = nh.a(high, (short) middle, nh.c(5923302174214544782L, key).get(null), low);
      Method method = nh.d(5929406629306024264L, key);
      Object current;
      try
      {
        current = method.invoke(this, arguments);
      } catch(InvocationTargetException e)
      {
        throw e.getTargetException();
      }
      Set set = new HashSet((Collection) current);
      if(guard == 0)
      {
        if(selected)
        {
          arguments = nh.a(option);
          method = nh.d(6115610039890201592L, key);
          try
          {
            method.invoke(set, arguments);
          } catch(InvocationTargetException e)
          {
            throw e.getTargetException();
          }
          if(key < 0L)
          {
            return;
          }
        } else
        {
          arguments = nh.a(option);
          method = nh.d(6115825159500832365L, key);
          try
          {
            ((Boolean) method.invoke(set, arguments)).booleanValue();
          } catch(InvocationTargetException e)
          {
            throw e.getTargetException();
          }
        }
      }
      arguments = nh.a(key3, nh.c(5923302174214544782L, key).get(null), set);
      method = nh.d(5976155368095557968L, key);
      try
      {
        method.invoke(this, arguments);
      } catch(InvocationTargetException e)
      {
        throw e.getTargetException();
      }

    } catch(Throwable throwable)
    {
      throw rethrowUnchecked(throwable);
    }
  }

  @Override
  public void n(long key)
  {
    try
    {
      long lookupKey = key ^ 0xb671b5d0a76L;
      long key3 = key ^ 0x311d11ca09faL;
      int guard = hs.B();
      Object[] arguments = nh.a(lookupKey, this);
      Method method = nh.d(-2073903595053026737L, key);
      m provider;
      try
      {
        provider = (m) method.invoke(null, arguments);
      } catch(InvocationTargetException e)
      {
        throw e.getTargetException();
      }

      if(key < 0L)
      {
        return;
      }
      if(guard != 0 && provider == null)
      {
        return;
      }
      arguments = nh.a(key3);
      method = nh.d(-2073809493770876059L, key);
      try
      {
        method.invoke(provider, arguments);
      } catch(InvocationTargetException e)
      {
        throw e.getTargetException();
      }

    } catch(Throwable throwable)
    {
      throw rethrowUnchecked(throwable);
    }
  }

  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T
  {
    throw (T) throwable;
  }

  private static IllegalArgumentException c(IllegalArgumentException e)
    {
      return e;
  }

	private static final String[] a;
	private static final String[] c;

	// decrypts an entry of the string table once and caches it
	private static String a(int index, int decodeMask, int key)
	{
		int keyAndMask = (index ^ key ^ 7790) & 65535;
		if (c[keyAndMask] == null)
		{
			char[] chars = a[keyAndMask].toCharArray();
			int rolled;

			switch (chars[0] & 255)
			{
			case 0:
				rolled = 169;
				break;
			case 1:
				rolled = 252;
				break;
			case 2:
				rolled = 40;
				break;
			case 3:
				rolled = 92;
				break;
			case 4:
				rolled = 163;
				break;
			case 5:
				rolled = 95;
				break;
			case 6:
				rolled = 225;
				break;
			case 7:
				rolled = 29;
				break;
			case 8:
				rolled = 142;
				break;
			case 9:
				rolled = 56;
				break;
			case 10:
				rolled = 50;
				break;
			case 11:
				rolled = 254;
				break;
			case 12:
				rolled = 149;
				break;
			case 13:
				rolled = 109;
				break;
			case 14:
				rolled = 125;
				break;
			case 15:
				rolled = 90;
				break;
			case 16:
				rolled = 194;
				break;
			case 17:
				rolled = 141;
				break;
			case 18:
				rolled = 66;
				break;
			case 19:
				rolled = 220;
				break;
			case 20:
				rolled = 245;
				break;
			case 21:
				rolled = 154;
				break;
			case 22:
				rolled = 35;
				break;
			case 23:
				rolled = 223;
				break;
			case 24:
				rolled = 54;
				break;
			case 25:
				rolled = 159;
				break;
			case 26:
				rolled = 222;
				break;
			case 27:
				rolled = 161;
				break;
			case 28:
				rolled = 13;
				break;
			case 29:
				rolled = 104;
				break;
			case 30:
				rolled = 235;
				break;
			case 31:
				rolled = 93;
				break;
			case 32:
				rolled = 188;
				break;
			case 33:
				rolled = 204;
				break;
			case 34:
				rolled = 178;
				break;
			case 35:
				rolled = 0;
				break;
			case 36:
				rolled = 232;
				break;
			case 37:
				rolled = 76;
				break;
			case 38:
				rolled = 127;
				break;
			case 39:
				rolled = 122;
				break;
			case 40:
				rolled = 224;
				break;
			case 41:
				rolled = 181;
				break;
			case 42:
				rolled = 87;
				break;
			case 43:
				rolled = 130;
				break;
			case 44:
				rolled = 231;
				break;
			case 45:
				rolled = 248;
				break;
			case 46:
				rolled = 114;
				break;
			case 47:
				rolled = 18;
				break;
			case 48:
				rolled = 74;
				break;
			case 49:
				rolled = 155;
				break;
			case 50:
				rolled = 246;
				break;
			case 51:
				rolled = 186;
				break;
			case 52:
				rolled = 190;
				break;
			case 53:
				rolled = 81;
				break;
			case 54:
				rolled = 135;
				break;
			case 55:
				rolled = 1;
				break;
			case 56:
				rolled = 214;
				break;
			case 57:
				rolled = 140;
				break;
			case 58:
				rolled = 244;
				break;
			case 59:
				rolled = 101;
				break;
			case 60:
				rolled = 84;
				break;
			case 61:
				rolled = 100;
				break;
			case 62:
				rolled = 15;
				break;
			case 63:
				rolled = 249;
				break;
			case 64:
				rolled = 111;
				break;
			case 65:
				rolled = 88;
				break;
			case 66:
				rolled = 201;
				break;
			case 67:
				rolled = 110;
				break;
			case 68:
				rolled = 250;
				break;
			case 69:
				rolled = 10;
				break;
			case 70:
				rolled = 47;
				break;
			case 71:
				rolled = 137;
				break;
			case 72:
				rolled = 147;
				break;
			case 73:
				rolled = 241;
				break;
			case 74:
				rolled = 208;
				break;
			case 75:
				rolled = 2;
				break;
			case 76:
				rolled = 251;
				break;
			case 77:
				rolled = 233;
				break;
			case 78:
				rolled = 30;
				break;
			case 79:
				rolled = 211;
				break;
			case 80:
				rolled = 25;
				break;
			case 81:
				rolled = 7;
				break;
			case 82:
				rolled = 9;
				break;
			case 83:
				rolled = 42;
				break;
			case 84:
				rolled = 68;
				break;
			case 85:
				rolled = 71;
				break;
			case 86:
				rolled = 236;
				break;
			case 87:
				rolled = 198;
				break;
			case 88:
				rolled = 103;
				break;
			case 89:
				rolled = 62;
				break;
			case 90:
				rolled = 145;
				break;
			case 91:
				rolled = 106;
				break;
			case 92:
				rolled = 41;
				break;
			case 93:
				rolled = 192;
				break;
			case 94:
				rolled = 52;
				break;
			case 95:
				rolled = 26;
				break;
			case 96:
				rolled = 14;
				break;
			case 97:
				rolled = 166;
				break;
			case 98:
				rolled = 177;
				break;
			case 99:
				rolled = 21;
				break;
			case 100:
				rolled = 117;
				break;
			case 101:
				rolled = 175;
				break;
			case 102:
				rolled = 115;
				break;
			case 103:
				rolled = 46;
				break;
			case 104:
				rolled = 205;
				break;
			case 105:
				rolled = 129;
				break;
			case 106:
				rolled = 63;
				break;
			case 107:
				rolled = 193;
				break;
			case 108:
				rolled = 167;
				break;
			case 109:
				rolled = 203;
				break;
			case 110:
				rolled = 6;
				break;
			case 111:
				rolled = 43;
				break;
			case 112:
				rolled = 173;
				break;
			case 113:
				rolled = 165;
				break;
			case 114:
				rolled = 65;
				break;
			case 115:
				rolled = 133;
				break;
			case 116:
				rolled = 3;
				break;
			case 117:
				rolled = 238;
				break;
			case 118:
				rolled = 185;
				break;
			case 119:
				rolled = 116;
				break;
			case 120:
				rolled = 164;
				break;
			case 121:
				rolled = 229;
				break;
			case 122:
				rolled = 82;
				break;
			case 123:
				rolled = 48;
				break;
			case 124:
				rolled = 128;
				break;
			case 125:
				rolled = 206;
				break;
			case 126:
				rolled = 19;
				break;
			case 127:
				rolled = 237;
				break;
			case 128:
				rolled = 16;
				break;
			case 129:
				rolled = 113;
				break;
			case 130:
				rolled = 239;
				break;
			case 131:
				rolled = 210;
				break;
			case 132:
				rolled = 196;
				break;
			case 133:
				rolled = 234;
				break;
			case 134:
				rolled = 70;
				break;
			case 135:
				rolled = 247;
				break;
			case 136:
				rolled = 77;
				break;
			case 137:
				rolled = 182;
				break;
			case 138:
				rolled = 49;
				break;
			case 139:
				rolled = 11;
				break;
			case 140:
				rolled = 139;
				break;
			case 141:
				rolled = 118;
				break;
			case 142:
				rolled = 160;
				break;
			case 143:
				rolled = 5;
				break;
			case 144:
				rolled = 33;
				break;
			case 145:
				rolled = 213;
				break;
			case 146:
				rolled = 38;
				break;
			case 147:
				rolled = 170;
				break;
			case 148:
				rolled = 227;
				break;
			case 149:
				rolled = 61;
				break;
			case 150:
				rolled = 24;
				break;
			case 151:
				rolled = 39;
				break;
			case 152:
				rolled = 179;
				break;
			case 153:
				rolled = 79;
				break;
			case 154:
				rolled = 253;
				break;
			case 155:
				rolled = 136;
				break;
			case 156:
				rolled = 242;
				break;
			case 157:
				rolled = 174;
				break;
			case 158:
				rolled = 121;
				break;
			case 159:
				rolled = 72;
				break;
			case 160:
				rolled = 96;
				break;
			case 161:
				rolled = 60;
				break;
			case 162:
				rolled = 221;
				break;
			case 163:
				rolled = 199;
				break;
			case 164:
				rolled = 151;
				break;
			case 165:
				rolled = 152;
				break;
			case 166:
				rolled = 36;
				break;
			case 167:
				rolled = 119;
				break;
			case 168:
				rolled = 150;
				break;
			case 169:
				rolled = 4;
				break;
			case 170:
				rolled = 153;
				break;
			case 171:
				rolled = 107;
				break;
			case 172:
				rolled = 187;
				break;
			case 173:
				rolled = 59;
				break;
			case 174:
				rolled = 73;
				break;
			case 175:
				rolled = 124;
				break;
			case 176:
				rolled = 53;
				break;
			case 177:
				rolled = 22;
				break;
			case 178:
				rolled = 202;
				break;
			case 179:
				rolled = 138;
				break;
			case 180:
				rolled = 75;
				break;
			case 181:
				rolled = 218;
				break;
			case 182:
				rolled = 98;
				break;
			case 183:
				rolled = 131;
				break;
			case 184:
				rolled = 217;
				break;
			case 185:
				rolled = 85;
				break;
			case 186:
				rolled = 144;
				break;
			case 187:
				rolled = 134;
				break;
			case 188:
				rolled = 17;
				break;
			case 189:
				rolled = 171;
				break;
			case 190:
				rolled = 67;
				break;
			case 191:
				rolled = 143;
				break;
			case 192:
				rolled = 120;
				break;
			case 193:
				rolled = 226;
				break;
			case 194:
				rolled = 105;
				break;
			case 195:
				rolled = 195;
				break;
			case 196:
				rolled = 240;
				break;
			case 197:
				rolled = 112;
				break;
			case 198:
				rolled = 132;
				break;
			case 199:
				rolled = 80;
				break;
			case 200:
				rolled = 216;
				break;
			case 201:
				rolled = 58;
				break;
			case 202:
				rolled = 200;
				break;
			case 203:
				rolled = 78;
				break;
			case 204:
				rolled = 148;
				break;
			case 205:
				rolled = 255;
				break;
			case 206:
				rolled = 32;
				break;
			case 207:
				rolled = 228;
				break;
			case 208:
				rolled = 31;
				break;
			case 209:
				rolled = 34;
				break;
			case 210:
				rolled = 94;
				break;
			case 211:
				rolled = 97;
				break;
			case 212:
				rolled = 184;
				break;
			case 213:
				rolled = 172;
				break;
			case 214:
				rolled = 99;
				break;
			case 215:
				rolled = 51;
				break;
			case 216:
				rolled = 183;
				break;
			case 217:
				rolled = 209;
				break;
			case 218:
				rolled = 191;
				break;
			case 219:
				rolled = 146;
				break;
			case 220:
				rolled = 45;
				break;
			case 221:
				rolled = 44;
				break;
			case 222:
				rolled = 230;
				break;
			case 223:
				rolled = 102;
				break;
			case 224:
				rolled = 83;
				break;
			case 225:
				rolled = 189;
				break;
			case 226:
				rolled = 12;
				break;
			case 227:
				rolled = 176;
				break;
			case 228:
				rolled = 158;
				break;
			case 229:
				rolled = 123;
				break;
			case 230:
				rolled = 207;
				break;
			case 231:
				rolled = 219;
				break;
			case 232:
				rolled = 212;
				break;
			case 233:
				rolled = 23;
				break;
			case 234:
				rolled = 55;
				break;
			case 235:
				rolled = 162;
				break;
			case 236:
				rolled = 27;
				break;
			case 237:
				rolled = 57;
				break;
			case 238:
				rolled = 28;
				break;
			case 239:
				rolled = 197;
				break;
			case 240:
				rolled = 89;
				break;
			case 241:
				rolled = 91;
				break;
			case 242:
				rolled = 180;
				break;
			case 243:
				rolled = 243;
				break;
			case 244:
				rolled = 108;
				break;
			case 245:
				rolled = 168;
				break;
			case 246:
				rolled = 157;
				break;
			case 247:
				rolled = 37;
				break;
			case 248:
				rolled = 64;
				break;
			case 249:
				rolled = 126;
				break;
			case 250:
				rolled = 8;
				break;
			case 251:
				rolled = 69;
				break;
			case 252:
				rolled = 215;
				break;
			case 253:
				rolled = 156;
				break;
			case 254:
				rolled = 20;
				break;
			default:
				rolled = 86;
				break;
			}

			int mixed = decodeMask ^ key;
			int xor1 = (mixed & 255) - rolled;
			if (xor1 < 0)
			{
				xor1 += 256;
			}

			int xor2 = ((mixed & 65535) >>> 8) - rolled;
			if (xor2 < 0)
			{
				xor2 += 256;
			}

			// even and odd positions each carry their own running key
			for (int pos = 0; pos < chars.length; pos++)
			{
				if ((pos % 2) == 0)
				{
					chars[pos] = (char) (chars[pos] ^ xor1);
					xor1 = ((xor1 >>> 3 | xor1 << 5) ^ chars[pos]) & 255;
				}
				else
				{
					chars[pos] = (char) (chars[pos] ^ xor2);
					xor2 = ((xor2 >>> 3 | xor2 << 5) ^ chars[pos]) & 255;
				}
			}

			c[keyAndMask] = (new String(chars)).intern();
		}

		return c[keyAndMask];
	}

  static
  {
    String[] decoded = new String[11];
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    char chunkLength = '\u0019';
    int position = -1;
    int key = 107;
    boolean lastBlob = false;
    // the table is stored as length-prefixed chunks in two blobs, each with its own key
    while(true)
    {
      position++;
      char[] chars = blob.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do
      {
        int pattern;
        switch(index % 7)
        {
          case 0:
            pattern = 105;
            break;
          case 1:
            pattern = 125;
            break;
          case 2:
            pattern = 5;
            break;
          case 3:
            pattern = 25;
            break;
          case 4:
            pattern = 108;
            break;
          case 5:
            pattern = 43;
            break;
          default:
            pattern = 44;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ pattern));
        index++;
      } while(index < chars.length);
      decoded[count++] = new String(chars).intern();

      if((position += chunkLength) < blobLength)
      {
        chunkLength = blob.charAt(position);
        continue;
      }
      if(lastBlob)
      {
        break;
      }
      blob = "";
      blobLength = "".length();
      chunkLength = '\u0006';
      position = -1;
      key = 42;
      lastBlob = true;
    }

    a = decoded;
    c = new String[11];
    V = new hs<>();
    N = new hs<>();
  }
}
