package com.jetbrains.codewithme.crypto;

import com.intellij.ide.support.ProjectContext;
import com.jetbrains.shaded.crypto.util.internal.core.CurveParams;
import com.jetbrains.shaded.crypto.util.internal.core.Operation;
import com.jetbrains.shaded.crypto.util.internal.core.CryptoException;
import com.jetbrains.shaded.crypto.util.internal.core.points.ProjectivePoint;
import com.jetbrains.shaded.crypto.util.internal.core.points.Invocation;
import com.jetbrains.shaded.crypto.util.internal.core.points.Point;
import com.jetbrains.shaded.crypto.util.internal.core.data.PointData;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;

class EllipticCurveOps {
  private Point point;
  private boolean compressed;

  public void initialize( final boolean bCompressed, long var, Operation init ) throws Throwable {
    long unwrapSalt = var ^ 0x7a7b94d88f53L;
    long componentSalt = var ^ 0xa803ec9dadcL;
    long sizeSalt = var ^ 0x6c01e633afa6L;
    long flagSalt = var ^ 0x3078ed72d250L;
    long paramsSalt = var ^ 0x1a600af25b66L;
    long packedLengths = var ^ 0x25af1e54882bL;
    final int modulusCommonLength = (int)( packedLengths >>> 32 );
    final int rPlusSCommonLength = (int)( packedLengths << 32 >>> 56 );
    final int sCommonLength = (int)( packedLengths << 40 >>> 40 );
    long checkSalt = var ^ 0x26006dbd7494L;
    String po = ByteBuffer2.check();
    try {
      int paddedPointLen = init instanceof Invocation ? 1 : 0;
      if( po != null ) {
        if( paddedPointLen != 0 ) {
          Invocation invocation = (Invocation)init;
          Object[] unwrapArgs = ReflectionBridge.args( unwrapSalt );
          Method unwrapMethod = ReflectionBridge.method( -7737523386604776528L, var );
          init = (Operation)unwrapMethod.invoke( invocation, unwrapArgs );
        }
        ReflectionBridge.field( -7764525101055347962L, var ).setBoolean( this, bCompressed );
        Point binaryData = (Point)init;
        ReflectionBridge.field( -7764595517743314881L, var ).set( this, binaryData );
        Object storedPoint = ReflectionBridge.field( -7764595517743314881L, var ).get( this );
        Object[] componentArgs = ReflectionBridge.args( componentSalt );
        Method componentMethod = ReflectionBridge.method( -7764748398112758326L, var );
        Object component = componentMethod.invoke( storedPoint, componentArgs );
        Object[] sizeArgs = ReflectionBridge.args( sizeSalt, component );
        Method sizeMethod = ReflectionBridge.method( -7781430204692978953L, var );
        paddedPointLen = (Integer)sizeMethod.invoke( null, sizeArgs );
      }
      Object currentPoint = ReflectionBridge.field( -7764595517743314881L, var ).get( this );
      Object[] flagArgs = ReflectionBridge.args( flagSalt );
      Method flagMethod = ReflectionBridge.method( -7737583843892087957L, var );
      boolean pointFlag = (Boolean)flagMethod.invoke( currentPoint, flagArgs );
      Object[] paramsArgs = ReflectionBridge.args( pointFlag, bCompressed, paramsSalt );
      Method paramsMethod = ReflectionBridge.method( -7781504809882631713L, var );
      CurveParams curveParams = (CurveParams)paramsMethod.invoke( this, paramsArgs );
      Object[] checkArgs = ReflectionBridge.args( checkSalt,
                                                  new PointData( modulusCommonLength, (byte)rPlusSCommonLength, sCommonLength,
                                                                 decodeString( -1650693382, -1650693791, (int)var ),
                                                                 paddedPointLen,
                                                                 (Point)ReflectionBridge.field( -7764595517743314881L, var ).get( this ),
                                                                 curveParams ) );
      Method checkMethod = ReflectionBridge.method( -7781651330550737405L, var );
      checkMethod.invoke( null, checkArgs );
      String pe = ProjectContext.currentTag();
      if( var >= 0 ) {
        if( pe == null ) {
          return;
        }
        pe = "";
      }
      ByteBuffer2.check( pe );
    }
    catch( InvocationTargetException ite ) {
      // reflective calls rethrow the original cause
      throw ite.getTargetException();
    }
    catch( CryptoException ce ) {
      throw rethrow( ce );
    }
  }

  public int getByteLength( long var ) throws Throwable {
    long componentSalt = var ^ 0x23129b0a58c9L;
    String po = ByteBuffer2.check();
    try {
      Object key = ReflectionBridge.field( 1597568479040522794L, var ).get( this );
      Object[] componentArgs = ReflectionBridge.args( componentSalt );
      Method componentMethod = ReflectionBridge.method( 1597436369275660255L, var );
      Object component = componentMethod.invoke( key, componentArgs );
      Object[] lengthArgs = ReflectionBridge.noArgs();
      Method lengthMethod = ReflectionBridge.method( 1269508193326607375L, var );
      int byteLength = (Integer)lengthMethod.invoke( component, lengthArgs );
      boolean pe = ReflectionBridge.field( 1597638901046866195L, var ).getBoolean( this );
      if( po == null ) {
        return pe ? 1 : 0;
      }
      return pe ? (byteLength + 7) / 8 - 1 : (byteLength + 7) / 8;
    }
    catch( InvocationTargetException ite ) {
      throw ite.getTargetException();
    }
    catch( CryptoException ce ) {
      throw rethrow( ce );
    }
  }

  public int getPaddedLength( long var ) throws Throwable {
    long componentSalt = var ^ 0x3952c1c30b03L;
    String po = ByteBuffer2.check();
    try {
      Object key = ReflectionBridge.field( 5035497521751464416L, var ).get( this );
      Object[] componentArgs = ReflectionBridge.args( componentSalt );
      Method componentMethod = ReflectionBridge.method( 5035342873868792853L, var );
      Object component = componentMethod.invoke( key, componentArgs );
      Object[] lengthArgs = ReflectionBridge.noArgs();
      Method lengthMethod = ReflectionBridge.method( 4779489882205028293L, var );
      int byteLength = (Integer)lengthMethod.invoke( component, lengthArgs );
      boolean pe = ReflectionBridge.field( 5035567945652576985L, var ).getBoolean( this );
      if( po == null ) {
        return pe ? 1 : 0;
      }
      return pe ? (byteLength + 7) / 8 : (byteLength + 7) / 8 - 1;
    }
    catch( InvocationTargetException ite ) {
      throw ite.getTargetException();
    }
    catch( CryptoException ce ) {
      throw rethrow( ce );
    }
  }

  public BigInteger fromBytes( byte[] data, long var, int offset, int length ) throws Throwable {
    long lengthSalt = var ^ 0x1291774afd8aL;
    long modulusSalt = var ^ 0x3183ec40a543L;
    String po = ByteBuffer2.check();
    try {
      int bufferLength = length;
      Object[] lengthArgs = ReflectionBridge.args( lengthSalt );
      Method lengthMethod = ReflectionBridge.method( -1467785972802413891L, var );
      int rPlusSCommonLength = (Integer)lengthMethod.invoke( this, lengthArgs ) + 1;
      if( var > 0 && po != null ) {
        if( bufferLength > rPlusSCommonLength ) {
          throw new CryptoException( decodeString( 1326781796, -1326779058, (int)var ) );
        }
        bufferLength = length;
        Object[] recheckArgs = ReflectionBridge.args( lengthSalt );
        Method recheckMethod = ReflectionBridge.method( -1467785972802413891L, var );
        rPlusSCommonLength = (Integer)recheckMethod.invoke( this, recheckArgs ) + 1;
      }
      if( bufferLength != rPlusSCommonLength ) {
        bufferLength = offset;
      }
      else {
        bufferLength = ReflectionBridge.field( -1467638510827303783L, var ).getBoolean( this ) ? 1 : 0;
        if( var > 0 && po != null ) {
          if( bufferLength == 0 ) {
            throw new CryptoException( decodeString( 1326781799, 1326788006, (int)var ) );
          }
          bufferLength = offset;
        }
      }
      byte[] unhexed;
      if( po != null && bufferLength == 0 && length == data.length ) {
        unhexed = data;
      }
      else {
        if( po != null ) {
          bufferLength = length;
        }
        unhexed = new byte[bufferLength];
        Object[] copyArgs = ReflectionBridge.args( data, offset, unhexed, 0, length );
        Method copyMethod = ReflectionBridge.method( -1511901290830871398L, var );
        copyMethod.invoke( null, copyArgs );
        String sum = po;
        if( var < 0 || sum == null ) {
          if( var >= 0 ) {
            sum = "";
          }
          ProjectContext.tag( sum );
          unhexed = data;
        }
      }
      BigInteger binaryData = new BigInteger( 1, unhexed );
      Object modulus = po;
      if( var > 0 ) {
        if( modulus == null ) {
          return binaryData;
        }
        Object key = ReflectionBridge.field( -1467708933939873888L, var ).get( this );
        Object[] modulusArgs = ReflectionBridge.args( modulusSalt );
        Method modulusMethod = ReflectionBridge.method( -1467846393229092267L, var );
        modulus = modulusMethod.invoke( key, modulusArgs );
      }
      Object[] compareArgs = ReflectionBridge.args( modulus );
      Method compareMethod = ReflectionBridge.method( -1433494006805199453L, var );
      int comparison = (Integer)compareMethod.invoke( binaryData, compareArgs );
      if( comparison < 0 ) {
        return binaryData;
      }
      throw new CryptoException( decodeString( 1326781799, 1326788006, (int)var ) );
    }
    catch( InvocationTargetException ite ) {
      throw ite.getTargetException();
    }
    catch( CryptoException ce ) {
      throw rethrow( ce );
    }
  }

  public byte[] toBytes( long var, BigInteger value ) throws Throwable {
    long sizeSalt = var ^ 0x753ae4359fe4L;
    String po = ByteBuffer2.check();
    try {
      Object[] encodeArgs = ReflectionBridge.noArgs();
      Method encodeMethod = ReflectionBridge.method( -2736869727738559062L, var );
      byte[] twosComplementEncoding = (byte[])encodeMethod.invoke( value, encodeArgs );
      int firstByte = ReflectionBridge.field( -2736610331491910339L, var ).getBoolean( this ) ? 1 : 0;
      if( var > 0 && po != null ) {
        if( firstByte != 0 ) {
          int encodedLength = twosComplementEncoding[0];
          int modulusLength;
          if( encodedLength == 0 ) {
            encodedLength = twosComplementEncoding.length;
            Object[] sizeArgs = ReflectionBridge.args( sizeSalt );
            Method sizeMethod = ReflectionBridge.method( -2736486128904834257L, var );
            modulusLength = (Integer)sizeMethod.invoke( this, sizeArgs );
            if( encodedLength > modulusLength ) {
              // drop the leading zero byte
              byte[] stripped = new byte[twosComplementEncoding.length - 1];
              Object[] stripArgs = ReflectionBridge.args( twosComplementEncoding, 1, stripped, 0, stripped.length );
              Method stripMethod = ReflectionBridge.method( -2692914934057765570L, var );
              stripMethod.invoke( null, stripArgs );
              return stripped;
            }
          }
          encodedLength = twosComplementEncoding.length;
          Object[] limitArgs = ReflectionBridge.args( sizeSalt );
          Method limitMethod = ReflectionBridge.method( -2736486128904834257L, var );
          modulusLength = (Integer)limitMethod.invoke( this, limitArgs );
          if( encodedLength < modulusLength ) {
            // left-pad with zero bytes to the full output size
            Object[] outputArgs = ReflectionBridge.args( sizeSalt );
            Method outputMethod = ReflectionBridge.method( -2736486128904834257L, var );
            int outputLength = (Integer)outputMethod.invoke( this, outputArgs );
            byte[] padded = new byte[outputLength];
            Object[] padArgs = ReflectionBridge.args( twosComplementEncoding, 0, padded, padded.length - twosComplementEncoding.length,
                                                      twosComplementEncoding.length );
            Method padMethod = ReflectionBridge.method( -2692914934057765570L, var );
            padMethod.invoke( null, padArgs );
            return padded;
          }
          return twosComplementEncoding;
        }
        firstByte = twosComplementEncoding[0];
      }
      byte[] unhex;
      if( po != null && firstByte == 0 ) {
        unhex = new byte[twosComplementEncoding.length - 1];
        Object[] copyArgs = ReflectionBridge.args( twosComplementEncoding, 1, unhex, 0, unhex.length );
        Method copyMethod = ReflectionBridge.method( -2692914934057765570L, var );
        copyMethod.invoke( null, copyArgs );
        if( var < 0 ) {
          return unhex;
        }
      }
      else {
        if( po != null ) {
          firstByte = twosComplementEncoding.length;
        }
        unhex = new byte[firstByte];
        Object[] copyArgs = ReflectionBridge.args( twosComplementEncoding, 0, unhex, 0, unhex.length );
        Method copyMethod = ReflectionBridge.method( -2692914934057765570L, var );
        copyMethod.invoke( null, copyArgs );
      }
      // clear the intermediate encoding
      Object[] clearArgs = ReflectionBridge.args( twosComplementEncoding, (byte)0 );
      Method clearMethod = ReflectionBridge.method( -2692031066173939131L, var );
      clearMethod.invoke( null, clearArgs );
      return unhex;
    }
    catch( InvocationTargetException ite ) {
      throw ite.getTargetException();
    }
    catch( CryptoException ce ) {
      throw rethrow( ce );
    }
  }

  public BigInteger computeCurvePoint( BigInteger binarySpace, long var ) throws Throwable {
    long checkExponentSalt = var ^ 0x6de74166b028L;
    int checkExponentHigh = (int)( checkExponentSalt >>> 32 );
    int checkExponentMid = (int)( checkExponentSalt << 32 >>> 56 );
    int checkExponentLow = (int)( checkExponentSalt << 40 >>> 40 );
    long firstPartSalt = var ^ 0x6d9c72bd7259L;
    long secondPartSalt = var ^ 0x22a941798f26L;
    int secondPartHigh = (int)( secondPartSalt >>> 32 );
    int secondPartMid = (int)( secondPartSalt << 32 >>> 56 );
    int secondPartLow = (int)( secondPartSalt << 40 >>> 40 );
    long firstExponentSalt = var ^ 0x4ed0035e276eL;
    int firstExponentHigh = (int)( firstExponentSalt >>> 32 );
    int firstExponentMid = (int)( firstExponentSalt << 32 >>> 56 );
    int firstExponentLow = (int)( firstExponentSalt << 40 >>> 40 );
    long secondExponentSalt = var ^ 0x18fcbcbab369L;
    long coefficientSalt = var ^ 0x550026de95feL;
    long modulusSalt = var ^ 0xdfc9cc10dfbL;
    long exponentSalt = var ^ 0x3a5115973d84L;
    String po = ByteBuffer2.check();
    try {
      Point current = (Point)ReflectionBridge.field( 4835066096146521880L, var ).get( this );
      if( po == null || current instanceof ProjectivePoint ) {
        if( po != null ) {
          current = (Point)ReflectionBridge.field( 4835066096146521880L, var ).get( this );
        }
        ProjectivePoint pEC = (ProjectivePoint)current;
        Object[] checkExponentArgs = ReflectionBridge.args( checkExponentHigh, (byte)checkExponentMid, checkExponentLow );
        Method checkExponentMethod = ReflectionBridge.method( 4835202295822529905L, var );
        BigInteger checkExponent = (BigInteger)checkExponentMethod.invoke( pEC, checkExponentArgs );
        if( po == null ) {
          return checkExponent;
        }
        if( checkExponent != null ) {
          Object[] firstPartArgs = ReflectionBridge.args( firstPartSalt );
          Method firstPartMethod = ReflectionBridge.method( 4835433167495698046L, var );
          BigInteger firstPart = (BigInteger)firstPartMethod.invoke( pEC, firstPartArgs );
          Object[] secondPartArgs = ReflectionBridge.args( secondPartHigh, (byte)secondPartMid, secondPartLow );
          Method secondPartMethod = ReflectionBridge.method( 4835325816838988051L, var );
          BigInteger secondPart = (BigInteger)secondPartMethod.invoke( pEC, secondPartArgs );
          Object[] firstExponentArgs = ReflectionBridge.args( firstExponentHigh, (byte)firstExponentMid, firstExponentLow );
          Method firstExponentMethod = ReflectionBridge.method( 4835588303611208798L, var );
          BigInteger firstExponent = (BigInteger)firstExponentMethod.invoke( pEC, firstExponentArgs );
          Object[] secondExponentArgs = ReflectionBridge.args( secondExponentSalt );
          Method secondExponentMethod = ReflectionBridge.method( 4835502961453989885L, var );
          BigInteger secondExponent = (BigInteger)secondExponentMethod.invoke( pEC, secondExponentArgs );
          Object[] coefficientArgs = ReflectionBridge.args( coefficientSalt );
          Method coefficientMethod = ReflectionBridge.method( 4835689302597352355L, var );
          BigInteger coefficient = (BigInteger)coefficientMethod.invoke( pEC, coefficientArgs );

          // result for the first part
          Object[] firstRemainderArgs = ReflectionBridge.args( firstPart );
          Method firstRemainderMethod = ReflectionBridge.method( 4835639148047868684L, var );
          Object firstRemainder = firstRemainderMethod.invoke( binarySpace, firstRemainderArgs );
          Object[] firstResidueArgs = ReflectionBridge.args( firstExponent, firstPart );
          Method firstResidueMethod = ReflectionBridge.method( 4948537785231720301L, var );
          BigInteger firstResidue = (BigInteger)firstResidueMethod.invoke( firstRemainder, firstResidueArgs );

          // result for the second part
          Object[] secondRemainderArgs = ReflectionBridge.args( secondPart );
          Method secondRemainderMethod = ReflectionBridge.method( 4835639148047868684L, var );
          Object secondRemainder = secondRemainderMethod.invoke( binarySpace, secondRemainderArgs );
          Object[] secondResidueArgs = ReflectionBridge.args( secondExponent, secondPart );
          Method secondResidueMethod = ReflectionBridge.method( 4948537785231720301L, var );
          BigInteger secondResidue = (BigInteger)secondResidueMethod.invoke( secondRemainder, secondResidueArgs );

          // recombine both partial results
          Object[] differenceArgs = ReflectionBridge.args( secondResidue );
          Method differenceMethod = ReflectionBridge.method( 4847411987857818709L, var );
          BigInteger difference = (BigInteger)differenceMethod.invoke( firstResidue, differenceArgs );
          Object[] scaledArgs = ReflectionBridge.args( coefficient );
          Method scaledMethod = ReflectionBridge.method( 4945943475641119054L, var );
          BigInteger scaled = (BigInteger)scaledMethod.invoke( difference, scaledArgs );
          Object[] reducedArgs = ReflectionBridge.args( firstPart );
          Method reducedMethod = ReflectionBridge.method( 4945919988579125081L, var );
          BigInteger reduced = (BigInteger)reducedMethod.invoke( scaled, reducedArgs );
          Object[] liftedArgs = ReflectionBridge.args( secondPart );
          Method liftedMethod = ReflectionBridge.method( 4945943475641119054L, var );
          Object lifted = liftedMethod.invoke( reduced, liftedArgs );
          Object[] recombinedArgs = ReflectionBridge.args( secondResidue );
          Method recombinedMethod = ReflectionBridge.method( 4948564171639833560L, var );
          BigInteger recombined = (BigInteger)recombinedMethod.invoke( lifted, recombinedArgs );

          // check the result against the input
          Object[] checkModulusArgs = ReflectionBridge.args( modulusSalt );
          Method checkModulusMethod = ReflectionBridge.method( 4834918782054724333L, var );
          Object checkModulus = checkModulusMethod.invoke( pEC, checkModulusArgs );
          Object[] checkArgs = ReflectionBridge.args( checkExponent, checkModulus );
          Method checkMethod = ReflectionBridge.method( 4948537785231720301L, var );
          BigInteger check = (BigInteger)checkMethod.invoke( recombined, checkArgs );
          Object verification = check;
          if( var >= 0 ) {
            Object[] equalsArgs = ReflectionBridge.args( binarySpace );
            Method equalsMethod = ReflectionBridge.method( 4945767863150105825L, var );
            verification = equalsMethod.invoke( verification, equalsArgs );
          }
          if( (Boolean)verification ) {
            return recombined;
          }
          throw new IllegalStateException( decodeString( 1066712542, -1066728843, (int)var ) );
        }
      }
      Object key = ReflectionBridge.field( 4835066096146521880L, var ).get( this );
      Object[] exponentArgs = ReflectionBridge.args( exponentSalt );
      Method exponentMethod = ReflectionBridge.method( 4838073158636663955L, var );
      Object exponent = exponentMethod.invoke( key, exponentArgs );
      Object sameKey = ReflectionBridge.field( 4835066096146521880L, var ).get( this );
      Object[] modulusArgs = ReflectionBridge.args( modulusSalt );
      Method modulusMethod = ReflectionBridge.method( 4834918782054724333L, var );
      Object modulus = modulusMethod.invoke( sameKey, modulusArgs );
      Object[] powerArgs = ReflectionBridge.args( exponent, modulus );
      Method powerMethod = ReflectionBridge.method( 4948537785231720301L, var );
      return (BigInteger)powerMethod.invoke( binarySpace, powerArgs );
    }
    catch( InvocationTargetException ite ) {
      throw ite.getTargetException();
    }
    catch( CryptoException ce ) {
      throw rethrow( ce );
    }
  }

  private CurveParams pickParams( boolean pointFlag, boolean compressedFlag, long var ) throws IllegalAccessException {
    String po = ByteBuffer2.check();
    boolean checked = var >= 0 && po != null;
    boolean first = checked ? pointFlag && compressedFlag : pointFlag;
    boolean second = checked ? !pointFlag && compressedFlag : pointFlag;
    boolean third = po == null ? pointFlag : ( var <= 0 ? !pointFlag : !pointFlag && !compressedFlag );
    boolean selected = first;
    if( checked ) {
      if( selected ) {
        return (CurveParams)ReflectionBridge.field( -3502230903862645801L, var ).get( null );
      }
      selected = second;
    }
    if( var != 0 && po != null ) {
      if( selected ) {
        return (CurveParams)ReflectionBridge.field( -3502347182693583040L, var ).get( null );
      }
      selected = third;
    }
    if( selected ) {
      return (CurveParams)ReflectionBridge.field( -3502574169281922939L, var ).get( null );
    }
    return (CurveParams)ReflectionBridge.field( -3502165241804199390L, var ).get( null );
  }

  private static CryptoException rethrow( CryptoException ce ) {
    return ce;
  }

  private final static String[] encodedStrings;
  private final static String[] decodedStrings;

  // Decodes the string table used by decodeString.
  static {
    String[] _strings = new String[4];
    int _index = 0;
    String _encodedStrings = "";
    int encodedLength = "".length();
    char lengthBit = '\u0003';
    int _beginIndex = -1;
    int seed = 108;
    boolean secondTable = false;
    while( true ) {
      _beginIndex++;
      String _thisString = _encodedStrings.substring( _beginIndex, _beginIndex + lengthBit );
      char[] _thisStringChars = _thisString.toCharArray();
      int _charsOffset = 0;
      // the first character is decoded even when the chunk is empty
      do {
        int mask;
        switch( _charsOffset % 7 ) {
          case 0: mask = 15; break;
          case 1: mask = 37; break;
          case 2: mask = 76; break;
          case 3: mask = 50; break;
          case 4: mask = 117; break;
          case 5: mask = 16; break;
          default: mask = 78;
        }
        _thisStringChars[_charsOffset] = (char)( _thisStringChars[_charsOffset] ^ ( seed ^ mask ) );
        _charsOffset++;
      } while( _charsOffset < _thisStringChars.length );

      _strings[_index++] = new String( _thisStringChars ).intern();
      if( ( _beginIndex += lengthBit ) < encodedLength ) {
        lengthBit = _encodedStrings.charAt( _beginIndex );
      }
      else if( secondTable ) {
        break;
      }
      else {
        _encodedStrings = "";
        encodedLength = "".length();
        lengthBit = '\u001f';
        _beginIndex = -1;
        seed = 53;
        secondTable = true;
      }
    }
    encodedStrings = _strings;
    decodedStrings = new String[4];
  }

  // Lazily decodes one entry of the string table.
  private static String decodeString( int temByte, int neBit, int tem ) {
    int intKey = (temByte ^ tem ^ 0xfffffa19) & 0xFFFF;
    if( decodedStrings[intKey] == null ) {
      char[] charArray = encodedStrings[intKey].toCharArray();
      int key = 167;
      int arrayChar = charArray[0] & 0xFF;
      switch( arrayChar ) {
        case 0x00: key = 19; break; case 0x01: key = 18; break;
        case 0x02: key = 159; break; case 0x03: key = 64; break;
        case 0x04: key = 135; break; case 0x05: key = 245; break;
        case 0x06: key = 169; break; case 0x07: key = 20; break;
        case 0x08: key = 238; break; case 0x09: key = 114; break;
        case 0x0A: key = 216; break; case 0x0B: key = 25; break;
        case 0x0C: key = 69; break; case 0x0D: key = 240; break;
        case 0x0E: key = 148; break; case 0x0F: key = 77; break;
        case 0x10: key = 87; break; case 0x11: key = 115; break;
        case 0x12: key = 149; break; case 0x13: key = 147; break;
        case 0x14: key = 120; break; case 0x15: key = 81; break;
        case 0x16: key = 145; break; case 0x17: key = 92; break;
        case 0x18: key = 26; break; case 0x19: key = 152; break;
        case 0x1A: key = 176; break; case 0x1B: key = 144; break;
        case 0x1C: key = 89; break; case 0x1D: key = 44; break;
        case 0x1E: key = 127; break; case 0x1F: key = 226; break;
        case 0x20: key = 51; break; case 0x21: key = 4; break;
        case 0x22: key = 27; break; case 0x23: key = 122; break;
        case 0x24: key = 84; break; case 0x25: key = 123; break;
        case 0x26: key = 133; break; case 0x27: key = 128; break;
        case 0x28: key = 34; break; case 0x29: key = 67; break;
        case 0x2A: key = 192; break; case 0x2B: key = 111; break;
        case 0x2C: key = 217; break; case 0x2D: key = 12; break;
        case 0x2E: key = 174; break; case 0x2F: key = 236; break;
        case 0x30: key = 189; break; case 0x31: key = 21; break;
        case 0x32: key = 214; break; case 0x33: key = 83; break;
        case 0x34: key = 210; break; case 0x35: key = 23; break;
        case 0x36: key = 17; break; case 0x37: key = 218; break;
        case 0x38: key = 150; break; case 0x39: key = 158; break;
        case 0x3A: key = 88; break; case 0x3B: key = 212; break;
        case 0x3C: key = 113; break; case 0x3D: key = 252; break;
        case 0x3E: key = 219; break; case 0x3F: key = 254; break;
        case 0x40: key = 179; break; case 0x41: key = 249; break;
        case 0x42: key = 206; break; case 0x43: key = 229; break;
        case 0x44: key = 96; break; case 0x45: key = 28; break;
        case 0x46: key = 230; break; case 0x47: key = 13; break;
        case 0x48: key = 3; break; case 0x49: key = 39; break;
        case 0x4A: key = 195; break; case 0x4B: key = 98; break;
        case 0x4C: key = 110; break; case 0x4D: key = 112; break;
        case 0x4E: key = 58; break; case 0x4F: key = 46; break;
        case 0x50: key = 32; break; case 0x51: key = 132; break;
        case 0x52: key = 142; break; case 0x53: key = 53; break;
        case 0x54: key = 66; break; case 0x55: key = 103; break;
        case 0x56: key = 211; break; case 0x57: key = 43; break;
        case 0x58: key = 225; break; case 0x59: key = 54; break;
        case 0x5A: key = 125; break; case 0x5B: key = 85; break;
        case 0x5C: key = 11; break; case 0x5D: key = 182; break;
        case 0x5E: key = 202; break; case 0x5F: key = 48; break;
        case 0x60: key = 9; break; case 0x61: key = 30; break;
        case 0x62: key = 231; break; case 0x63: key = 0; break;
        case 0x64: key = 156; break; case 0x65: key = 116; break;
        case 0x66: key = 200; break; case 0x67: key = 76; break;
        case 0x68: key = 72; break; case 0x69: key = 45; break;
        case 0x6A: key = 109; break; case 0x6B: key = 244; break;
        case 0x6C: key = 161; break; case 0x6D: key = 57; break;
        case 0x6E: key = 108; break; case 0x6F: key = 2; break;
        case 0x70: key = 151; break; case 0x71: key = 91; break;
        case 0x72: key = 131; break; case 0x73: key = 37; break;
        case 0x74: key = 234; break; case 0x75: key = 253; break;
        case 0x76: key = 134; break; case 0x77: key = 5; break;
        case 0x78: key = 196; break; case 0x79: key = 119; break;
        case 0x7A: key = 65; break; case 0x7B: key = 239; break;
        case 0x7C: key = 104; break; case 0x7D: key = 101; break;
        case 0x7E: key = 50; break; case 0x7F: key = 227; break;
        case 0x80: key = 170; break; case 0x81: key = 222; break;
        case 0x82: key = 117; break; case 0x83: key = 173; break;
        case 0x84: key = 52; break; case 0x85: key = 140; break;
        case 0x86: key = 213; break; case 0x87: key = 56; break;
        case 0x88: key = 82; break; case 0x89: key = 247; break;
        case 0x8A: key = 40; break; case 0x8B: key = 220; break;
        case 0x8C: key = 255; break; case 0x8D: key = 160; break;
        case 0x8E: key = 68; break; case 0x8F: key = 105; break;
        case 0x90: key = 59; break; case 0x91: key = 16; break;
        case 0x92: key = 228; break; case 0x93: key = 181; break;
        case 0x94: key = 172; break; case 0x95: key = 237; break;
        case 0x96: key = 242; break; case 0x97: key = 136; break;
        case 0x98: key = 14; break; case 0x99: key = 99; break;
        case 0x9A: key = 42; break; case 0x9B: key = 235; break;
        case 0x9C: key = 207; break; case 0x9D: key = 184; break;
        case 0x9E: key = 250; break; case 0x9F: key = 165; break;
        case 0xA0: key = 29; break; case 0xA1: key = 6; break;
        case 0xA2: key = 80; break; case 0xA3: key = 178; break;
        case 0xA4: key = 36; break; case 0xA5: key = 209; break;
        case 0xA6: key = 175; break; case 0xA7: key = 251; break;
        case 0xA8: key = 94; break; case 0xA9: key = 246; break;
        case 0xAA: key = 241; break; case 0xAB: key = 232; break;
        case 0xAC: key = 197; break; case 0xAD: key = 146; break;
        case 0xAE: key = 93; break; case 0xAF: key = 198; break;
        case 0xB0: key = 154; break; case 0xB1: key = 203; break;
        case 0xB2: key = 180; break; case 0xB3: key = 233; break;
        case 0xB4: key = 75; break; case 0xB5: key = 224; break;
        case 0xB6: key = 199; break; case 0xB7: key = 49; break;
        case 0xB8: key = 78; break; case 0xB9: key = 183; break;
        case 0xBA: key = 100; break; case 0xBB: key = 194; break;
        case 0xBC: key = 15; break; case 0xBD: key = 171; break;
        case 0xBE: key = 126; break; case 0xBF: key = 208; break;
        case 0xC0: key = 157; break; case 0xC1: key = 8; break;
        case 0xC2: key = 70; break; case 0xC3: key = 185; break;
        case 0xC4: key = 97; break; case 0xC5: key = 71; break;
        case 0xC6: key = 190; break; case 0xC7: key = 193; break;
        case 0xC8: key = 162; break; case 0xC9: key = 243; break;
        case 0xCA: key = 79; break; case 0xCB: key = 62; break;
        case 0xCC: key = 1; break; case 0xCD: key = 121; break;
        case 0xCE: key = 35; break; case 0xCF: key = 61; break;
        case 0xD0: key = 155; break; case 0xD1: key = 186; break;
        case 0xD2: key = 153; break; case 0xD3: key = 223; break;
        case 0xD4: key = 201; break; case 0xD5: key = 187; break;
        case 0xD6: key = 188; break; case 0xD7: key = 124; break;
        case 0xD8: key = 248; break; case 0xD9: key = 215; break;
        case 0xDA: key = 38; break; case 0xDB: key = 95; break;
        case 0xDC: key = 118; break; case 0xDD: key = 141; break;
        case 0xDE: key = 102; break; case 0xDF: key = 138; break;
        case 0xE0: key = 164; break; case 0xE1: key = 90; break;
        case 0xE2: key = 74; break; case 0xE3: key = 47; break;
        case 0xE4: key = 166; break; case 0xE5: key = 168; break;
        case 0xE6: key = 221; break; case 0xE7: key = 55; break;
        case 0xE8: key = 73; break; case 0xE9: key = 60; break;
        case 0xEA: key = 24; break; case 0xEB: key = 10; break;
        case 0xEC: key = 137; break; case 0xED: key = 86; break;
        case 0xEE: key = 177; break; case 0xEF: key = 163; break;
        case 0xF0: key = 31; break; case 0xF1: key = 143; break;
        case 0xF2: key = 205; break; case 0xF3: key = 7; break;
        case 0xF4: key = 107; break; case 0xF5: key = 191; break;
        case 0xF6: key = 33; break; case 0xF7: key = 204; break;
        case 0xF8: key = 139; break; case 0xF9: key = 129; break;
        case 0xFA: key = 41; break; case 0xFB: key = 130; break;
        case 0xFC: key = 106; break; case 0xFD: key = 63; break;
        case 0xFE: key = 22; break;
      }

      int charsIdx = 0;
      int byteIdx = neBit ^ tem;
      int currentKey = (byteIdx & 0xFF) - key;
      if( currentKey < 0 ) currentKey += 256;
      int nextKey = ((byteIdx & 0xFFFF) >>> 8) - key;
      if( nextKey < 0 ) nextKey += 256;

      while( charsIdx < charArray.length ) {
        switch( charsIdx % 2 ) {
          case 0:
            charArray[charsIdx] ^= currentKey;
            currentKey = ((( currentKey >>> 3) | (currentKey << 5)) ^ charArray[charsIdx]) & 0xFF;
            break;
          default:
            charArray[charsIdx] ^= nextKey;
            nextKey = ((( nextKey >>> 3) | (nextKey << 5)) ^ charArray[charsIdx]) & 0xFF;
            break;
        }
        charsIdx++;
      }
      decodedStrings[intKey] = new String(charArray).intern();
    }
    return decodedStrings[intKey];
  }
}
