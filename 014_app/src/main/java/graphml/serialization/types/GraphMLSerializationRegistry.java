/*
 * Builds the GraphML type, writer and resolver tables for a given version: each inherited hook (v,
 * C, A, D, X, W, K) calls super first and then adds this class's entries, several of them only
 * when the version is an A.v.u instance. The constructor fills its own serializer list and the
 * base type and converter registrations once per instance. Class objects used as registration keys
 * are looked up lazily through loadClass and cached in static fields shared by every instance.
 * Package code reads the serializer and deserializer lists through the static getters.
 */
package graphml.serialization.types;

import A.v.Ax;
import A.v.Cq;
import A.v.K6;

import java.util.LinkedList;
import java.util.List;

/**
 * Registers the serializers, deserializers, converters and properties
 * used when reading and writing GraphML.
 */
public class GraphMLSerializationRegistry extends A.C.A.Di {

  /**
   * Both lists are filled front-first by addSerializer and addDeserializer, so the most recently
   * added element sits at index 0; the static getters hand them out unwrapped.
   */
  private List serializers;
  private List deserializers;
  /** Cached class */
  static Class xmlSerializerClass;
  /** Cached class */
  static Class serializerFactoryClass;
  /** Cached class */
  static Class keyClass;
  /** Cached class */
  static Class typeClassT;
  /** Cached class */
  static Class typeClassU;
  /** Cached class */
  static Class typeClassR;
  /** Cached class */
  static Class keyTypeClass;
  /** Cached class */
  static Class resolverClass;
  /** Cached class */
  static Class resourceClass;
  /** Cached class */
  static Class nodeHandlerClass;
  /** Cached class */
  static Class registryClass;
  /** Cached class */
  static Class typeClassE;
  /** Cached class */
  static Class mappingClass;

  /**
   * Registers the finder from createSerializerFor under the A.C.A.K.D class only when one was
   * made, then adds the At and D0 entries for every version; keyClass is shared with the
   * writer-side W, so its class is loaded only once.
   */
  protected void v( final A.D.D_2 version, final A.C.A.K.o typeMap ) {
    super.v( version, typeMap );
    A.C.A.K.D_2 finder = createSerializerFor( version, typeMap );
    if ( finder != null ) {
      typeMap.D( xmlSerializerClass == null ? (xmlSerializerClass = loadClass( "A.C.A.K.D" )) : xmlSerializerClass, finder );
    }
    typeMap.D( serializerFactoryClass == null ? (serializerFactoryClass = loadClass( "A.C.A.D.D9" )) : serializerFactoryClass, new At( null ) );
    typeMap.D( keyClass == null ? (keyClass = loadClass( "A.C.A.Dd" )) : keyClass, new D0( null ) );
  }

  /**
   * Returns A4 only for an A.v.u version whose A.v.D.S.D lookup is non-null; any other version, or
   * a null lookup, yields null, which v treats as nothing to register.
   */
  protected A.C.A.K.D_2 createSerializerFor( A.D.D_2 version, A.C.A.K.o typeMap ) {
    A.C.A.K.D_2 finder = null;
    if ( version instanceof A.v.u ) {
      A.v.D.S docversion = A.v.D.S.D( version );
      if ( docversion != null ) {
        finder = new A4( docversion, version );
      }
    }
    return finder;
  }

  /**
   * The lists must exist before registerKeySerializers runs, because addSerializer inserts into
   * serializers and would throw NullPointerException on a null field.
   */
  public GraphMLSerializationRegistry() {
    serializers = new LinkedList();
    deserializers = new LinkedList();
    registerKeySerializers();
    registerDefaultTypes();
    registerDefaultConverters();
  }

  /**
   * Node, graph, port and edge writers are added in that order only for an A.v.u version, while
   * the data writer is added for every version; each comes from a protected factory so a subclass
   * can swap one.
   */
  protected void C( final A.D.D_2 version, final A.C.A.A.d writerMap ) {
    super.C( version, writerMap );
    if ( version instanceof A.v.u )
    {
      writerMap.A( createNodeWriter() );
      writerMap.A( createGraphWriter() );
      writerMap.A( createPortWriter() );
      writerMap.A( createEdgeWriter() );
    }
    writerMap.A( createDataWriter() );
  }

  protected A.C.A.A.J createEdgeWriter() {
    return new Dj( this );
  }

  protected A.C.A.A.J createNodeWriter() {
    return new g( this );
  }

  protected A.C.A.A.J createGraphWriter() {
    return new j( this );
  }

  protected A.C.A.A.J createPortWriter() {
    return new Q( this );
  }

  protected A.C.A.A.J createDataWriter() {
    return new N( this );
  }
  
  /**
   * Reader side of C: node, graph and edge readers only for an A.v.u version, with no port reader
   * here, then the data reader for every version.
   */
  protected void A( final A.D.D_2 version, final A.C.A.K.o resolverMap ) {
    super.A( version, resolverMap );
    if ( version instanceof A.v.u )
    {
      resolverMap.A( createNodeReader() );
      resolverMap.A( createGraphReader() );
      resolverMap.A( createEdgeReader() );
    }
    resolverMap.A( createDataReader() );
  }

  protected A.C.A.K.K createDataReader() {
    return new d( this );
  }

  protected A.C.A.K.K createEdgeReader() {
    return new D1( this );
  }

  protected A.C.A.K.K createGraphReader() {
    return new ResourceRegistrar( this );
  }

  protected A.C.A.K.K createNodeReader() {
    return new Dn( this );
  }
  
  /**
   * Adds eleven fresh instances to the type map; X repeats the same eleven types, as separate new
   * instances and in the same order, for the writer map.
   */
  protected void D( final A.D.D_2 version, final A.C.A.K.o typeMap ) {
    super.D( version, typeMap );
    typeMap.D( new u() );
    typeMap.D( new DS() );
    typeMap.D( new DG() );
    typeMap.D( new Da() );
    typeMap.D( new D5() );
    typeMap.D( new Dq() );
    typeMap.D( new IntegerSerializer() );
    typeMap.D( new Db() );
    typeMap.D( new DP() );
    typeMap.D( new DoubleSerializer() );
    typeMap.D( new DX() );
  }

  protected void X( final A.D.D_2 version, final A.C.A.A.d writerMap ) {
    super.X( version, writerMap );
    writerMap.A( new u() );
    writerMap.A( new DS() );
    writerMap.A( new DG() );
    writerMap.A( new Da() );
    writerMap.A( new D5() );
    writerMap.A( new Dq() );
    writerMap.A( new IntegerSerializer() );
    writerMap.A( new Db() );
    writerMap.A( new DP() );
    writerMap.A( new DoubleSerializer() );
    writerMap.A( new DX() );
  }

  /**
   * The casts on Ax, K6 and Cq choose which overload of super.D receives the object;
   * registerDefaultTypes passes new instances of those same three classes with the other cast.
   */
  private void registerDefaultConverters() {
    super.D( (A.C.A.A.C) new Ax() );
    super.D( new c() );
    super.D( new Dw() );
    super.D( new G() );
    super.D( new x() );
    super.D( new Ds() );
    super.D( new AD() );
    super.D( new b() );
    super.D( new A.v.A.DA() );
    super.D( (A.C.A.A.C) new K6() );
    super.D( (A.C.A.A.C) new Cq() );
    super.D( new U( this ) );
    super.D( new DH( this ) );
    super.D( new AT( this ) );
    super.D( new DD( this ) );
  }
  
  /**
   * Entries go to the inherited super.D in the listed order; only Ai, Dy, Df and AA receive this
   * registry.
   */
  private void registerDefaultTypes() {
    super.D( (A.C.A.K.T) new Ax() );
    super.D( new Dg() );
    super.D( new l() );
    super.D( new Ag() );
    super.D( new Z() );
    super.D( new Ao() );
    super.D( new E() );
    super.D( new P() );
    super.D( new A.v.A.E() );
    super.D( (A.C.A.K.T) new K6() );
    super.D( (A.C.A.K.T) new Cq() );
    super.D( new Ai( this ) );
    super.D( new Dy( this ) );
    super.D( new Df( this ) );
    super.D( new AA( this ) );
  }

  /**
   * Maps six A.C.A.D classes plus the A.C.A.Dd key to writer handlers; each class is loaded on
   * first use and cached in its static field, and a class that cannot be found surfaces as
   * NoClassDefFoundError from loadClass.
   */
  protected void W( final A.D.D_2 version, final A.C.A.A.d writerMap ) {
    super.W( version, writerMap );
    writerMap.D( typeClassR == null ? 
                 (typeClassR = loadClass( "A.C.A.D.Dx" )) : typeClassR,
                 new Aj( null ) );
    writerMap.D( keyTypeClass == null ? 
                 (keyTypeClass = loadClass( "A.C.A.D.D8" )) : keyTypeClass,
                 new AJ( this ) );
    writerMap.D( mappingClass == null ? 
                 (mappingClass = loadClass( "A.C.A.D.m" )) : mappingClass,
                 new AV( this ) );
    writerMap.D( resolverClass == null ? 
                 (resolverClass = loadClass( "A.C.A.D.D6" )) : resolverClass,
                 new H( this ) );
    writerMap.D( resourceClass == null ? 
                 (resourceClass = loadClass( "A.C.A.D.DA" )) : resourceClass,
                 new Dk( this ) );
    writerMap.D( nodeHandlerClass == null ? 
                 (nodeHandlerClass = loadClass( "A.C.A.D.AC" )) : nodeHandlerClass,
                 new D7( this ) );
    // Reuses keyClass with a new D0 as in v, so the key type is registered on both the type map
    // and the writer map.
    writerMap.D( keyClass == null ? 
                 (keyClass = loadClass( "A.C.A.Dd" )) : keyClass,
                 new D0( null ) );
  }

  /**
   * Overload of W for the resolver map: after super, adds k to the object returned by D_7 and maps
   * the A.C.A.K.R class to an i instance.
   */
  protected void W( final A.D.D_2 version, final A.C.A.K.o resolverMap ) {
    super.W( version, resolverMap );
    resolverMap.D_7().D( new k( this ) );
    resolverMap.D( registryClass == null ? 
                   (registryClass = loadClass( "A.C.A.K.R" )) : registryClass, new i() );
  }

  protected void K( final A.D.D_2 version, final A.C.A.A.d writerMap ) {
    super.K( version, writerMap );
    writerMap.D_6().D( new w( this ) );
  }

  /**
   * Picks by version: an A.v.u version with a non-null A.v.D.S.D lookup gets o, any other A.v.u
   * version gets Dv, and every other version falls back to super. The first test must stay ahead
   * of the second, since any version passing it also passes the second.
   */
  protected A.C.A.A.H D( A.C.A.A.d writerMap, final A.D.D_2 version ) {
    if ( version instanceof A.v.u && A.v.D.S.D( version ) != null ) {
      return new o();
    } else if ( version instanceof A.v.u ) {
      return new Dv();
    } else {
      return super.D( writerMap, version );
    }
  }

  /**
   * Because addSerializer inserts at index 0, the fourteen entries end up reversed: X first and DN
   * last. This runs from the constructor, so an override in a subclass runs before that subclass's
   * own fields are initialized.
   */
  protected void registerKeySerializers() {
    addSerializer( new DN() );
    addSerializer( new DQ() );
    addSerializer( new Ak() );
    addSerializer( new DZ() );
    addSerializer( new DO() );
    addSerializer( new DR() );
    addSerializer( new DU() );
    addSerializer( new DW() );
    addSerializer( new K() );
    addSerializer( new C() );
    addSerializer( new I() );
    addSerializer( new z() );
    addSerializer( new v() );
    addSerializer( new X() );
  }

  protected void C( final A.D.D_2 version, final A.C.A.K.o properties ) {
    super.C( version, properties );
    properties.D(
      "y.io.graphml.output.SerializationProperties.IGNORE_UNKNOWN_REALIZERS",
      Boolean.TRUE );
  }

  /**
   * Three ignore flags are each set to Boolean.TRUE after the inherited properties have been
   * added.
   */
  protected void D( final A.D.D_2 version, final A.C.A.A.d properties ) {
    super.D( version, properties );
    properties.D(
      "y.io.graphml.input.DeserializationProperties.IGNORE_UNKNOWN_REALIZERS",
      Boolean.TRUE );

    properties.D(
      "y.io.graphml.input.DeserializationProperties.IGNORE_RESOURCE_ERRORS",
      Boolean.TRUE );

    properties.D(
      "y.io.graphml.graph2d.PostprocessorInputHandler.IGNORE_POSTPROCESSOR_ERRORS",
      Boolean.TRUE );
  }

  /**
   * Adds the specified serializer at the beginning of the serializer list.
   *
   * @param serializer the specified serializer.
   */
  public void addSerializer( final D_2 serializer ) {
    // Null is rejected up front; duplicates are not checked, so the same serializer can appear
    // twice and removeSerializer then drops only the first match.
    if ( serializer == null ) {
      throw new IllegalArgumentException( "serializer may not be null" );
    }
    serializers.add( 0, serializer );
  }

  /**
   * Adds the specified deserializer at the beginning of the deserializer list.
   *
   * @param deserializer the specified deserializer.
   */
  public void addDeserializer( final Am deserializer ) {
    if ( deserializer == null ) {
      throw new IllegalArgumentException( "serializer may not be null" );
    }
    deserializers.add( 0, deserializer );
  }

  /**
   * Removes the specified serializer from the serializer list.
   *
   * @param serializer the specified serializer.
   */
  public void removeSerializer( final D_2 serializer ) {
    // List.remove(Object) compares by equals and leaves the list unchanged when nothing matches.
    serializers.remove( serializer );
  }

  /**
   * Removes the specified deserializer from the deserializer list.
   *
   * @param deserializer the specified deserializer.
   */
  public void removeDeserializer( final Am deserializer ) {
    deserializers.remove( deserializer );
  }

  /**
   * Turns ClassNotFoundException into NoClassDefFoundError with the same message, so the lazy
   * caching expressions need no checked-exception handling.
   */
  static Class loadClass( String name ) {
    try {
      return Class.forName( name );
    } catch ( ClassNotFoundException ex ) {
      throw new NoClassDefFoundError( ex.getMessage() );
    }
  }
  
  /**
   * Returns the live list, not a copy, so changes made by a caller alter this registry's
   * serializers.
   */
  static List getSerializers( GraphMLSerializationRegistry registry ) {
    return registry.serializers;
  }
  
  static List getDeserializers( GraphMLSerializationRegistry registry ) {
    return registry.deserializers;
  }
}
