/*
 * Builds, once and during class initialization, the protobuf file descriptor for the file-system
 * messages, and exposes each message descriptor with its reflection accessor table. The static
 * block first parses the serialized descriptor strings and links them against the descriptors of
 * the two files they depend on. It then looks up each message by its position in the resulting
 * message list and pairs it with a FieldAccessorTable of camel-case names. The position indexes,
 * the declaration order in the data and the order of names in each table must all agree; no other
 * code assigns any of this state after the static block finishes. getDescriptor only returns what
 * the block built.
 */
package com.intellij.platform.ijent.impl.proto;

import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessageV3;

/**
 * Never instantiated and holds no instance state. All methods and fields are static, and every
 * field is written only inside the static block below, so the first use of any static member runs
 * the whole descriptor build.
 */
public final class FileSystem {
  /**
   * The private constructor stops callers from creating instances, so the class is reachable only
   * through its static members.
   */
  private FileSystem() {}

  /**
   * The empty body leaves the registry unchanged, so registering this file's extensions is a
   * no-op. Because the argument is never dereferenced, a null registry passes through without
   * error.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }

  /**
   * Overload for the full ExtensionRegistry, which extends ExtensionRegistryLite. It does no work
   * of its own and forwards to the lite overload, so both entry points behave identically.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistry registry) {
    // The cast makes the compiler choose the lite overload. Without it, a full registry would
    // match this same method more specifically, and the call would recurse until the stack
    // overflows.
    registerAllExtensions(
        (com.google.protobuf.ExtensionRegistryLite) registry);
  }
  /**
   * Each message type in the descriptor data gets one Descriptor field and one FieldAccessorTable
   * field. They are declared in the same order as the index lookups in the static block. All are
   * final, assigned exactly once there, and package-private, so other classes in this package can
   * reach them.
   */
  static final Descriptors.Descriptor internal_static_ijent_grpc_CanonicalizeResult_descriptor;
  /**
   * A FieldAccessorTable pairs a message descriptor with the camel-case names of that message's
   * fields and oneofs. Protobuf reflection builds accessor method names such as getX and hasX from
   * these names, so they must match the message classes exactly.
   */
  static final GeneratedMessageV3.FieldAccessorTable internal_static_ijent_grpc_CanonicalizeResult_fieldAccessorTable;
  /**
   * Like every pair here, this one holds null until the static block reaches its assignment. Only
   * code running earlier in that same block could observe the null.
   */
  static final Descriptors.Descriptor internal_static_ijent_grpc_CreateSymbolicLinkRequest_descriptor;
  static final GeneratedMessageV3.FieldAccessorTable internal_static_ijent_grpc_CreateSymbolicLinkRequest_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_ijent_grpc_CreateSymbolicLinkResponse_descriptor;
  static final GeneratedMessageV3.FieldAccessorTable internal_static_ijent_grpc_CreateSymbolicLinkResponse_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_ijent_grpc_CreateTemporaryEntryRequest_descriptor;
  static final GeneratedMessageV3.FieldAccessorTable internal_static_ijent_grpc_CreateTemporaryEntryRequest_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_ijent_grpc_CreateTemporaryEntryResponse_descriptor;
  static final GeneratedMessageV3.FieldAccessorTable internal_static_ijent_grpc_CreateTemporaryEntryResponse_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_ijent_grpc_CloseFileRequest_descriptor;
  static final GeneratedMessageV3.FieldAccessorTable internal_static_ijent_grpc_CloseFileRequest_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_ijent_grpc_CloseFileResponse_descriptor;
  static final GeneratedMessageV3.FieldAccessorTable internal_static_ijent_grpc_CloseFileResponse_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_ijent_grpc_ErrnoMessageWithPath_descriptor;
  static final GeneratedMessageV3.FieldAccessorTable internal_static_ijent_grpc_ErrnoMessageWithPath_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_ijent_grpc_PosixPermissions_descriptor;
  static final GeneratedMessageV3.FieldAccessorTable internal_static_ijent_grpc_PosixPermissions_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_ijent_grpc_WindowsPermissions_descriptor;
  static final GeneratedMessageV3.FieldAccessorTable internal_static_ijent_grpc_WindowsPermissions_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_ijent_grpc_FileInfo_descriptor;
  static final GeneratedMessageV3.FieldAccessorTable internal_static_ijent_grpc_FileInfo_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_ijent_grpc_PosixFileIdentity_descriptor;
  static final GeneratedMessageV3.FieldAccessorTable internal_static_ijent_grpc_PosixFileIdentity_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_ijent_grpc_WindowsFileIdentity_descriptor;
  static final GeneratedMessageV3.FieldAccessorTable internal_static_ijent_grpc_WindowsFileIdentity_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_ijent_grpc_TimeFromEpoch_descriptor;
  static final GeneratedMessageV3.FieldAccessorTable internal_static_ijent_grpc_TimeFromEpoch_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_ijent_grpc_FileInfoAndName_descriptor;
  static final GeneratedMessageV3.FieldAccessorTable internal_static_ijent_grpc_FileInfoAndName_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_ijent_grpc_ListDirectoryRequest_descriptor;
  static final GeneratedMessageV3.FieldAccessorTable internal_static_ijent_grpc_ListDirectoryRequest_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_ijent_grpc_ListDirectoryResponse_descriptor;
  static final GeneratedMessageV3.FieldAccessorTable internal_static_ijent_grpc_ListDirectoryResponse_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_ijent_grpc_PrefetchDirectoriesRequest_descriptor;
  static final GeneratedMessageV3.FieldAccessorTable internal_static_ijent_grpc_PrefetchDirectoriesRequest_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_ijent_grpc_ExtractRequest_descriptor;
  static final GeneratedMessageV3.FieldAccessorTable internal_static_ijent_grpc_ExtractRequest_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_ijent_grpc_ExtractResponse_descriptor;
  static final GeneratedMessageV3.FieldAccessorTable internal_static_ijent_grpc_ExtractResponse_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_ijent_grpc_FileStoreRequest_descriptor;
  static final GeneratedMessageV3.FieldAccessorTable internal_static_ijent_grpc_FileStoreRequest_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_ijent_grpc_FileStoreInfo_descriptor;
  static final GeneratedMessageV3.FieldAccessorTable internal_static_ijent_grpc_FileStoreInfo_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_ijent_grpc_FileStoreResponse_descriptor;
  static final GeneratedMessageV3.FieldAccessorTable internal_static_ijent_grpc_FileStoreResponse_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_ijent_grpc_OpenFileRequest_descriptor;
  static final GeneratedMessageV3.FieldAccessorTable internal_static_ijent_grpc_OpenFileRequest_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_ijent_grpc_WriteRequest_descriptor;
  static final GeneratedMessageV3.FieldAccessorTable internal_static_ijent_grpc_WriteRequest_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_ijent_grpc_WriteResponse_descriptor;
  static final GeneratedMessageV3.FieldAccessorTable internal_static_ijent_grpc_WriteResponse_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_ijent_grpc_ChangeAttributesRequest_descriptor;
  static final GeneratedMessageV3.FieldAccessorTable internal_static_ijent_grpc_ChangeAttributesRequest_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_ijent_grpc_ChangeAttributesResponse_descriptor;
  static final GeneratedMessageV3.FieldAccessorTable internal_static_ijent_grpc_ChangeAttributesResponse_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_ijent_grpc_CreateDirectoryRequest_descriptor;
  static final GeneratedMessageV3.FieldAccessorTable internal_static_ijent_grpc_CreateDirectoryRequest_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_ijent_grpc_CreateDirectoryResponse_descriptor;
  static final GeneratedMessageV3.FieldAccessorTable internal_static_ijent_grpc_CreateDirectoryResponse_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_ijent_grpc_CopyRequest_descriptor;
  static final GeneratedMessageV3.FieldAccessorTable internal_static_ijent_grpc_CopyRequest_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_ijent_grpc_CopyResponse_descriptor;
  static final GeneratedMessageV3.FieldAccessorTable internal_static_ijent_grpc_CopyResponse_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_ijent_grpc_DeleteRequest_descriptor;
  static final GeneratedMessageV3.FieldAccessorTable internal_static_ijent_grpc_DeleteRequest_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_ijent_grpc_DeleteResponse_descriptor;
  static final GeneratedMessageV3.FieldAccessorTable internal_static_ijent_grpc_DeleteResponse_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_ijent_grpc_MoveRequest_descriptor;
  static final GeneratedMessageV3.FieldAccessorTable internal_static_ijent_grpc_MoveRequest_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_ijent_grpc_MoveResponse_descriptor;
  static final GeneratedMessageV3.FieldAccessorTable internal_static_ijent_grpc_MoveResponse_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_ijent_grpc_LazyOpenFileOperationRequest_descriptor;
  static final GeneratedMessageV3.FieldAccessorTable internal_static_ijent_grpc_LazyOpenFileOperationRequest_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_ijent_grpc_LazyOpenFileOperationResponse_descriptor;
  static final GeneratedMessageV3.FieldAccessorTable internal_static_ijent_grpc_LazyOpenFileOperationResponse_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_ijent_grpc_OpenFileResponse_descriptor;
  static final GeneratedMessageV3.FieldAccessorTable internal_static_ijent_grpc_OpenFileResponse_fieldAccessorTable;
  /**
   * OpenFileErrorType is a message type rather than an enum, so it occupies a slot in the message
   * index sequence, at index 39, like any other message.
   */
  static final Descriptors.Descriptor internal_static_ijent_grpc_OpenFileErrorType_descriptor;
  static final GeneratedMessageV3.FieldAccessorTable internal_static_ijent_grpc_OpenFileErrorType_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_ijent_grpc_Paths_descriptor;
  static final GeneratedMessageV3.FieldAccessorTable internal_static_ijent_grpc_Paths_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_ijent_grpc_ReadRequest_descriptor;
  static final GeneratedMessageV3.FieldAccessorTable internal_static_ijent_grpc_ReadRequest_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_ijent_grpc_ReadResponse_descriptor;
  static final GeneratedMessageV3.FieldAccessorTable internal_static_ijent_grpc_ReadResponse_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_ijent_grpc_SameFileRequest_descriptor;
  static final GeneratedMessageV3.FieldAccessorTable internal_static_ijent_grpc_SameFileRequest_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_ijent_grpc_SameFileResponse_descriptor;
  static final GeneratedMessageV3.FieldAccessorTable internal_static_ijent_grpc_SameFileResponse_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_ijent_grpc_SeekRequest_descriptor;
  static final GeneratedMessageV3.FieldAccessorTable internal_static_ijent_grpc_SeekRequest_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_ijent_grpc_SeekResponse_descriptor;
  static final GeneratedMessageV3.FieldAccessorTable internal_static_ijent_grpc_SeekResponse_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_ijent_grpc_StatRequest_descriptor;
  static final GeneratedMessageV3.FieldAccessorTable internal_static_ijent_grpc_StatRequest_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_ijent_grpc_FileAsPath_descriptor;
  static final GeneratedMessageV3.FieldAccessorTable internal_static_ijent_grpc_FileAsPath_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_ijent_grpc_StatResult_descriptor;
  static final GeneratedMessageV3.FieldAccessorTable internal_static_ijent_grpc_StatResult_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_ijent_grpc_TruncateRequest_descriptor;
  static final GeneratedMessageV3.FieldAccessorTable internal_static_ijent_grpc_TruncateRequest_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_ijent_grpc_TruncateResponse_descriptor;
  static final GeneratedMessageV3.FieldAccessorTable internal_static_ijent_grpc_TruncateResponse_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_ijent_grpc_WalkDirectoryOptions_descriptor;
  static final GeneratedMessageV3.FieldAccessorTable internal_static_ijent_grpc_WalkDirectoryOptions_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_ijent_grpc_WalkDirectoryRequest_descriptor;
  static final GeneratedMessageV3.FieldAccessorTable internal_static_ijent_grpc_WalkDirectoryRequest_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_ijent_grpc_WalkDirectoryEntry_descriptor;
  static final GeneratedMessageV3.FieldAccessorTable internal_static_ijent_grpc_WalkDirectoryEntry_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_ijent_grpc_WalkDirectoryBatchEntry_descriptor;
  static final GeneratedMessageV3.FieldAccessorTable internal_static_ijent_grpc_WalkDirectoryBatchEntry_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_ijent_grpc_WalkDirectoryEntryError_descriptor;
  static final GeneratedMessageV3.FieldAccessorTable internal_static_ijent_grpc_WalkDirectoryEntryError_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_ijent_grpc_WalkDirectoryBatch_descriptor;
  static final GeneratedMessageV3.FieldAccessorTable internal_static_ijent_grpc_WalkDirectoryBatch_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_ijent_grpc_WalkDirectoryBatchMessage_descriptor;
  static final GeneratedMessageV3.FieldAccessorTable internal_static_ijent_grpc_WalkDirectoryBatchMessage_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_ijent_grpc_WalkDirectoryError_descriptor;
  static final GeneratedMessageV3.FieldAccessorTable internal_static_ijent_grpc_WalkDirectoryError_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_ijent_grpc_SearchContentQuery_descriptor;
  static final GeneratedMessageV3.FieldAccessorTable internal_static_ijent_grpc_SearchContentQuery_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_ijent_grpc_SearchRequest_descriptor;
  static final GeneratedMessageV3.FieldAccessorTable internal_static_ijent_grpc_SearchRequest_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_ijent_grpc_SearchSkipped_descriptor;
  static final GeneratedMessageV3.FieldAccessorTable internal_static_ijent_grpc_SearchSkipped_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_ijent_grpc_SearchHit_descriptor;
  static final GeneratedMessageV3.FieldAccessorTable internal_static_ijent_grpc_SearchHit_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_ijent_grpc_SearchSummary_descriptor;
  static final GeneratedMessageV3.FieldAccessorTable internal_static_ijent_grpc_SearchSummary_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_ijent_grpc_SearchBatch_descriptor;
  static final GeneratedMessageV3.FieldAccessorTable internal_static_ijent_grpc_SearchBatch_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_ijent_grpc_StreamingWriteMeta_descriptor;
  static final GeneratedMessageV3.FieldAccessorTable internal_static_ijent_grpc_StreamingWriteMeta_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_ijent_grpc_StreamingWriteMessage_descriptor;
  static final GeneratedMessageV3.FieldAccessorTable internal_static_ijent_grpc_StreamingWriteMessage_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_ijent_grpc_StreamingWriteResponse_descriptor;
  static final GeneratedMessageV3.FieldAccessorTable internal_static_ijent_grpc_StreamingWriteResponse_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_ijent_grpc_StreamingReadRequest_descriptor;
  static final GeneratedMessageV3.FieldAccessorTable internal_static_ijent_grpc_StreamingReadRequest_fieldAccessorTable;
  /**
   * StreamingReadChunk is the last pair. Its index, 70, is the highest lookup in the static block,
   * so the descriptor holds 71 message types in all.
   */
  static final Descriptors.Descriptor internal_static_ijent_grpc_StreamingReadChunk_descriptor;
  static final GeneratedMessageV3.FieldAccessorTable internal_static_ijent_grpc_StreamingReadChunk_fieldAccessorTable;

  /**
   * Returns the file descriptor built by the static block. Calling it from outside triggers class
   * initialization first, so an outside caller either gets the built descriptor or sees the
   * initialization error; it never sees a half-built state.
   */
  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    // Inside the static block this is read right after the build assigns the field. A read before
    // that point would return null, which is why the build precedes every getMessageTypes lookup.
    return descriptor;
  }
  /**
   * Written once, in the static block, and nowhere else. After class initialization it behaves as
   * a constant, even though it is not declared final.
   */
  private static  com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized form of FileSystem.proto
    java.lang.String[] descriptorData = {
      "\n\020FileSystem.proto\022\nijent_grpc\032\020Primitive" +
      "s.proto\032\033google/protobuf/empty.proto\"\261\002\n\022" +
      "CanonicalizeResult\022*\n\016canonical_path\030\001 \001" +
      "(\0132\020.ijent_grpc.PathH\000\0223\n\021permission_deni" +
      "ed\030\002 \001(\0132\026.google.protobuf.EmptyH\000\0225\n\023pa" +
      "th_does_not_exist\030\003 \001(\0132\026.google.protobu" +
      "f.EmptyH\000\0227\n\025part_is_not_directory\030\004 \001(\013" +
      "2\026.google.protobuf.EmptyH\000\022/\n\rname_too_l" +
      "ong\030\005 \001(\0132\026.google.protobuf.EmptyH\000\022\017\n\005o" +
      "ther\030\006 \001(\tH\000B\010\n\006result\"]\n\031CreateSymbolic" +
      "LinkRequest\022 \n\006target\030\001 \001(\0132\020.ijent_grpc" +
      ".Path\022\036\n\004link\030\002 \001(\0132\020.ijent_grpc.Path\"\312\002" +
      "\n\032CreateSymbolicLinkResponse\022)\n\007success\030" +
      "\001 \001(\0132\026.google.protobuf.EmptyH\000\0226\n\024error" +
      "_does_not_exist\030\002 \001(\0132\026.google.protobuf." +
      "EmptyH\000\0226\n\024error_already_exists\030\003 \001(\0132\026." +
      "google.protobuf.EmptyH\000\0225\n\023error_not_dir" +
      "ectory\030\004 \001(\0132\026.google.protobuf.EmptyH\000\0229" +
      "\n\027error_permission_denied\030\005 \001(\0132\026.google" +
      ".protobuf.EmptyH\000\022\025\n\013error_other\030\006 \001(\tH\000" +
      "B\010\n\006result\"\227\001\n\033CreateTemporaryEntryReque" +
      "st\022\016\n\006prefix\030\001 \001(\t\022\016\n\006suffix\030\002 \001(\t\022\026\n\016de" +
      "lete_on_exit\030\003 \001(\010\022*\n\020parent_directory\030\004" +
      " \001(\0132\020.ijent_grpc.Path\022\024\n\014is_directory\030\005 " +
      "\001(\010\"\352\001\n\034CreateTemporaryEntryResponse\022(\n\014" +
      "success_path\030\001 \001(\0132\020.ijent_grpc.PathH\000\022/\n" +
      "\023error_not_directory\030\002 \001(\0132\020.ijent_grpc." +
      "PathH\000\0223\n\027error_permission_denied\030\003 \001(\0132\020" +
      ".ijent_grpc.PathH\000\0220\n\013error_other\030\004 \001(\0132" +
      "\031.ijent_grpc.ErrorWithPathH\000B\010\n\006result\"*" +
      "\n\020CloseFileRequest\022\026\n\016opened_file_id\030\001 \001" +
      "(\004\"A\n\021CloseFileResponse\022\032\n\rerror_message" +
      "\030\001 \001(\tH\000\210\001\001B\020\n\016_error_message\"_\n\024ErrnoMe" +
      "ssageWithPath\022\'\n\005error\030\001 \001(\0132\030.ijent_gr" +
      "pc.ErrnoMessage\022\036\n\004path\030\002 \001(\0132\020.ijent_gr" +
      "pc.Path\":\n\020PosixPermissions\022\013\n\003uid\030\001 \001(\r" +
      "\022\013\n\003gid\030\002 \001(\r\022\014\n\004mask\030\003 \001(\r\"D\n\022WindowsPe" +
      "rmissions\022\027\n\017file_attributes\030\001 \001(\r\022\025\n\raccess_rights\030\002 \001(\r\"\306\005\n\010FileInfo\022\"\n\004ty" +
      "pe\030\002 \001(\0162\024.ijent_grpc.FileType\022+\n\014symlin" +
      "k_path\030\003 \001(\0132\020.ijent_grpc.PathH\002\210\001\001\022\014\n\004si" +
      "ze\030\004 \001(\004\0229\n\021permissions_posix\030\005 \001(\0132\034.ij" +
      "ent_grpc.PosixPermissionsH\000\022=\n\023permissio" +
      "ns_windows\030\006 \001(\0132\036.ijent_grpc.WindowsPer" +
      "missionsH\000\022:\n\022last_modified_time\030\007 \001(\0132\031" +
      ".ijent_grpc.TimeFromEpochH\003\210\001\001\0228\n\020last_a" +
      "ccess_time\030\010 \001(\0132\031.ijent_grpc.TimeFromEp" +
      "ochH\004\210\001\001\0225\n\rcreation_time\030\t \001(\0132\031.ijent_" +
      "grpc.TimeFromEpochH\005\210\001\001\022:\n\020case_sensitiv" +
      "ity\030\n \001(\0162\033.ijent_grpc.CaseSensitivityH\006" +
      "\210\001\001\0227\n\016posix_identity\030\r \001(\0132\035.ijent_grpc" +
      ".PosixFileIdentityH\001\022;\n\020windows_identity\030" +
      "\016 \001(\0132\037.ijent_grpc.WindowsFileIdentityH\001B" +
      "\r\n\013permissionsB\017\n\rfile_identityB\017\n\r_symli" +
      "nk_pathB\025\n\023_last_modified_timeB\023\n\021_last_" +
      "access_timeB\020\n\016_creation_timeB\023\n\021_case_se" +
      "nsitivity\"9\n\021PosixFileIdentity\022\021\n\tinode_" +
      "dev\030\001 \001(\004\022\021\n\tinode_ino\030\002 \001(\004\"d\n\023WindowsFi" +
      "leIdentity\022\034\n\024volume_serial_number\030\001 \001(\r" +
      "\022\027\n\017file_index_high\030\002 \001(\r\022\026\n\016file_index_" +
      "low\030\003 \001(\r\"/\n\rTimeFromEpoch\022\017\n\007seconds\030\001 " +
      "\001(\004\022\r\n\005nanos\030\002 \001(\r\"H\n\017FileInfoAndName\022\014\n" +
      "\004name\030\001 \001(\t\022\'\n\tfile_info\030\002 \001(\0132\024.ijent_g" +
      "rpc.FileInfo\"i\n\024ListDirectoryRequest\022\036\n\004" +
      "path\030\001 \001(\0132\020.ijent_grpc.Path\0221\n\016symlink_" +
      "policy\030\002 \001(\0162\031.ijent_grpc.SymlinkPolicy\"" +
      "\255\002\n\025ListDirectoryResponse\022\014\n\004name\030\001 \003(\t\022" +
      ".\n\tfile_info\030\002 \003(\0132\033.ijent_grpc.FileInfo" +
      "AndName\022)\n\nerror_path\030\003 \001(\0132\020.ijent_grpc" +
      ".PathH\001\210\001\001\022\032\n\rerror_message\030\004 \001(\tH\002\210\001\001\022\036" +
      "\n\024error_does_not_exist\030\005 \001(\010H\000\022!\n\027error_p" +
      "ermission_denied\030\006 \001(\010H\000\022\035\n\023error_not_di" +
      "rectory\030\007 \001(\010H\000B\014\n\nerror_typeB\r\n\013_error_" +
      "pathB\020\n\016_error_message\"=\n\032PrefetchDirect" +
      "oriesRequest\022\037\n\005roots\030\001 \003(\0132\020.ijent_grpc" +
      ".Path\"U\n\016ExtractRequest\022!\n\007archive\030\001 \001(\013" +
      "2\020.ijent_grpc.Path\022 \n\006target\030\002 \001(\0132\020.ije" +
      "nt_grpc.Path\"\377\001\n\017ExtractResponse\022,\n\nsucc" +
      "essful\030\001 \001(\0132\026.google.protobuf.EmptyH\000\0228" +
      "\n\026archive_does_not_exist\030\002 \001(\0132\026.google." +
      "protobuf.EmptyH\000\0224\n\022unsupported_format\030\003" +
      " \001(\0132\026.google.protobuf.EmptyH\000\0223\n\021permis" +
      "sion_denied\030\004 \001(\0132\026.google.protobuf.Empt" +
      "yH\000\022\017\n\005other\030\005 \001(\tH\000B\010\n\006result\"2\n\020FileSt" +
      "oreRequest\022\036\n\004path\030\001 \001(\0132\020.ijent_grpc.Pa" +
      "th\"=\n\rFileStoreInfo\022\023\n\013total_space\030\001 \001(\004" +
      "\022\027\n\017available_space\030\002 \001(\004\"\364\001\n\021FileStoreR" +
      "esponse\022,\n\007success\030\001 \001(\0132\031.ijent_grpc.Fi" +
      "leStoreInfoH\000\0220\n\016does_not_exist\030\002 \001(\0132\026.g" +
      "oogle.protobuf.EmptyH\000\022/\n\rname_too_long\030\003" +
      " \001(\0132\026.google.protobuf.EmptyH\000\0223\n\021permis" +
      "sion_denied\030\004 \001(\0132\026.google.protobuf.Empt" +
      "yH\000\022\017\n\005other\030\005 \001(\tH\000B\010\n\006result\"\211\003\n\017OpenFi" +
      "leRequest\022\036\n\004path\030\001 \001(\0132\020.ijent_grpc.Pat" +
      "h\022\r\n\005write\030\002 \001(\010\022\014\n\004read\030\003 \001(\010\022\016\n\006append\030" +
      "\004 \001(\010\022\020\n\010truncate\030\005 \001(\010\0227\n\017creation_poli" +
      "cy\030\006 \001(\0162\036.ijent_grpc.FileCreationPolicy\022" +
      "\035\n\020read_first_bytes\030\007 \001(\rH\000\210\001\001\022#\n\026permit" +
      "_special_channel\030\010 \001(\010H\001\210\001\001\022-\n closeImme" +
      "diatelyIfFileBiggerThan\030\t \001(\004H\002\210\001\001\022\026\n\016cre" +
      "ate_parents\030\n \001(\010B\023\n\021_read_first_bytesB\031" +
      "\n\027_permit_special_channelB#\n!_closeImmedi" +
      "atelyIfFileBiggerThan\"\201\001\n\014WriteRequest\022\026\n" +
      "\016opened_file_id\030\001 \001(\004\022\016\n\004data\030\002 \001(\014H\000\022\024\n" +
      "\nspecial_id\030\004 \001(\004H\000\022\025\n\010position\030\003 \001(\004H\001\210" +
      "\001\001B\017\n\rmaybe_specialB\013\n\t_position\"\266\002\n\rWri" +
      "teResponse\022\027\n\rbytes_written\030\001 \001(\rH\000\022.\n\017f" +
      "ile_not_opened\030\002 \001(\0132\023.ijent_grpc.Nothin" +
      "gH\000\0222\n\023disk_quota_exceeded\030\003 \001(\0132\023.ijent_" +
      "grpc.NothingH\000\0221\n\022file_size_exceeded\030\004 \001" +
      "(\0132\023.ijent_grpc.NothingH\000\022,\n\rno_space_le" +
      "ft\030\005 \001(\0132\023.ijent_grpc.NothingH\000\022,\n\rinval" +
      "id_value\030\006 \001(\0132\023.ijent_grpc.NothingH\000\022\017\n" +
      "\005other\030\007 \001(\tH\000B\010\n\006result\"\375\002\n\027ChangeAttri" +
      "butesRequest\022\036\n\004path\030\001 \001(\0132\020.ijent_grpc.P" +
      "ath\0223\n\013access_time\030\003 \001(\0132\031.ijent_grpc.Tim" +
      "eFromEpochH\000\210\001\001\0229\n\021modification_time\030\004 \001" +
      "(\0132\031.ijent_grpc.TimeFromEpochH\001\210\001\001\022<\n\021pos" +
      "ix_permissions\030\005 \001(\0132\034.ijent_grpc.PosixP" +
      "ermissionsH\002\210\001\001\022@\n\023windows_permissions\030\006" +
      " \001(\0132\036.ijent_grpc.WindowsPermissionsH\003\210\001\001" +
      "B\016\n\014_access_timeB\024\n\022_modification_timeB\024\n" +
      "\022_posix_permissionsB\026\n\024_windows_permissio" +
      "ns\"\373\001\n\030ChangeAttributesResponse\022,\n\nsucce" +
      "ssful\030\001 \001(\0132\026.google.protobuf.EmptyH\000\0223\n\021" +
      "permission_denied\030\002 \001(\0132\026.google.protobu" +
      "f.EmptyH\000\022/\n\rname_too_long\030\003 \001(\0132\026.google" +
      ".protobuf.EmptyH\000\0220\n\016does_not_exist\030\004 \001(\013" +
      "2\026.google.protobuf.EmptyH\000\022\017\n\005other\030\005 \001(" +
      "\tH\000B\010\n\006result\"<\n\026CreateDirectoryRequest\022\"" +
      "\n\010dir_path\030\001 \001(\0132\020.ijent_grpc.Path\"\251\002\n\027Cr" +
      "eateDirectoryResponse\022)\n\nsuccessful\030\001 \001(" +
      "\0132\023.ijent_grpc.NothingH\000\0221\n\022dir_already_e" +
      "xists\030\002 \001(\0132\023.ijent_grpc.NothingH\000\0222\n\023fil" +
      "e_already_exists\030\003 \001(\0132\023.ijent_grpc.Noth" +
      "ingH\000\022/\n\020parent_not_found\030\004 \001(\0132\023.ijent_g" +
      "rpc.NothingH\000\0220\n\021permission_denied\030\005 \001(\013" +
      "2\023.ijent_grpc.NothingH\000\022\017\n\005other\030\006 \001(\tH\000" +
      "B\010\n\006result\"\255\001\n\013CopyRequest\022 \n\006source\030\001 \001" +
      "(\0132\020.ijent_grpc.Path\022 \n\006target\030\002 \001(\0132\020.i" +
      "jent_grpc.Path\022\030\n\020replace_existing\030\003 \001(\010\022" +
      "*\n\"copy_directory_content_recursively\030\004 " +
      "\001(\010\022\024\n\014follow_links\030\005 \001(\010\"\367\003\n\014CopyRespon" +
      "se\022)\n\nsuccessful\030\001 \001(\0132\023.ijent_grpc.Noth" +
      "ingH\000\0224\n\025source_does_not_exist\030\002 \001(\0132\023.ij" +
      "ent_grpc.NothingH\000\0220\n\021permission_denied\030" +
      "\003 \001(\0132\023.ijent_grpc.NothingH\000\022/\n\020not_enou" +
      "gh_space\030\004 \001(\0132\023.ijent_grpc.NothingH\000\0229\n\032" +
      "internal_file_system_error\030\006 \001(\0132\023.ijent" +
      "_grpc.NothingH\000\022,\n\rname_too_long\030\007 \001(\0132\023" +
      ".ijent_grpc.NothingH\000\0224\n\025read_only_file_" +
      "system\030\010 \001(\0132\023.ijent_grpc.NothingH\000\0224\n\025t" +
      "arget_already_exists\030\t \001(\0132\023.ijent_grpc." +
      "NothingH\000\0223\n\024target_dir_not_empty\030\n \001(\0132" +
      "\023.ijent_grpc.NothingH\000\022\017\n\005other\030\013 \001(\tH\000B" +
      "\010\n\006result\"B\n\rDeleteRequest\022\036\n\004path\030\001 \001(\013" +
      "2\020.ijent_grpc.Path\022\021\n\trecursive\030\002 \001(\010\"\244\002\n" +
      "\016DeleteResponse\022,\n\nsuccessful\030\001 \001(\0132\026.go" +
      "ogle.protobuf.EmptyH\000\0220\n\016does_not_exist\030\002" +
      " \001(\0132\026.google.protobuf.EmptyH\000\022/\n\rdir_no" +
      "t_empty\030\003 \001(\0132\026.google.protobuf.EmptyH\000\022" +
      "3\n\021permission_denied\030\004 \001(\0132\026.google.proto" +
      "buf.EmptyH\000\0221\n\017unresolved_link\030\005 \001(\0132\026.g" +
      "oogle.protobuf.EmptyH\000\022\017\n\005other\030\006 \001(\tH\000B" +
      "\010\n\006result\"\230\002\n\013MoveRequest\022 \n\006source\030\001 \001(" +
      "\0132\020.ijent_grpc.Path\022 \n\006target\030\002 \001(\0132\020.ij" +
      "ent_grpc.Path\022-\n\016do_not_replace\030\004 \001(\0132\023.i" +
      "jent_grpc.NothingH\000\0229\n\032do_not_replace_dir" +
      "ectories\030\005 \001(\0132\023.ijent_grpc.NothingH\000\0221\n\022" +
      "replace_everything\030\006 \001(\0132\023.ijent_grpc.Not" +
      "hingH\000\022\024\n\014follow_links\030\007 \001(\010B\022\n\020replace_" +
      "existing\"\245\003\n\014MoveResponse\022)\n\nsuccessful\030" +
      "\001 \001(\0132\023.ijent_grpc.NothingH\000\022,\n\rdoes_not_" +
      "exit\030\002 \001(\0132\023.ijent_grpc.NothingH\000\0220\n\021perm" +
      "ission_denied\030\003 \001(\0132\023.ijent_grpc.Nothing" +
      "H\000\022,\n\rtarget_exists\030\004 \001(\0132\023.ijent_grpc.No" +
      "thingH\000\022,\n\rname_too_long\030\005 \001(\0132\023.ijent_gr" +
      "pc.NothingH\000\0224\n\025read_only_file_system\030\006 \001" +
      "(\0132\023.ijent_grpc.NothingH\000\0220\n\021file_system" +
      "_error\030\007 \001(\0132\023.ijent_grpc.NothingH\000\022+\n\014i" +
      "s_directory\030\010 \001(\0132\023.ijent_grpc.NothingH\000" +
      "\022\017\n\005other\030\t \001(\tH\000B\010\n\006result\"\302\003\n\034LazyOpenF" +
      "ileOperationRequest\0226\n\021open_file_request\030" +
      "\001 \001(\0132\033.ijent_grpc.OpenFileRequest\022/\n\014re" +
      "ad_request\030\002 \001(\0132\027.ijent_grpc.ReadReques" +
      "tH\000\0221\n\rwrite_request\030\003 \001(\0132\030.ijent_grpc." +
      "WriteRequestH\000\022/\n\014seek_request\030\004 \001(\0132\027.i" +
      "jent_grpc.SeekRequestH\000\022/\n\014stat_request\030" +
      "\005 \001(\0132\027.ijent_grpc.StatRequestH\000\0227\n\020trun" +
      "cate_request\030\006 \001(\0132\033.ijent_grpc.Truncate" +
      "RequestH\000\0225\n\rclose_request\030\007 \001(\0132\034.ijent" +
      "_grpc.CloseFileRequestH\000\022#\n\004none\030\010 \001(\0132\023" +
      ".ijent_grpc.NothingH\000B\017\n\rinner_request\"\253" +
      "\003\n\035LazyOpenFileOperationResponse\0228\n\022open_" +
      "file_response\030\001 \001(\0132\034.ijent_grpc.OpenFil" +
      "eResponse\0221\n\rread_response\030\002 \001(\0132\030.ijent" +
      "_grpc.ReadResponseH\000\0223\n\016write_response\030\003" +
      " \001(\0132\031.ijent_grpc.WriteResponseH\000\0221\n\rseek" +
      "_response\030\004 \001(\0132\030.ijent_grpc.SeekRespons" +
      "eH\000\022/\n\rstat_response\030\005 \001(\0132\026.ijent_grpc." +
      "StatResultH\000\0229\n\021truncate_response\030\006 \001(\0132\034" +
      ".ijent_grpc.TruncateResponseH\000\0227\n\016close_" +
      "response\030\007 \001(\0132\035.ijent_grpc.CloseFileRes" +
      "ponseH\000B\020\n\016inner_response\"\203\003\n\020OpenFileRe" +
      "sponse\022\033\n\016opened_file_id\030\001 \001(\004H\000\210\001\001\022)\n\ner" +
      "ror_path\030\002 \001(\0132\020.ijent_grpc.PathH\001\210\001\001\022\032\n" +
      "\rerror_message\030\003 \001(\tH\002\210\001\001\0226\n\nerror_type\030" +
      "\004 \001(\0132\035.ijent_grpc.OpenFileErrorTypeH\003\210\001" +
      "\001\0227\n\020first_data_chunk\030\005 \001(\0132\030.ijent_grpc" +
      ".ReadResponseH\004\210\001\001\022%\n\030first_data_chunk_is" +
      "_last\030\006 \001(\010H\005\210\001\001B\021\n\017_opened_file_idB\r\n\013_e" +
      "rror_pathB\020\n\016_error_messageB\r\n\013_error_ty" +
      "peB\023\n\021_first_data_chunkB\033\n\031_first_data_ch" +
      "unk_is_last\"\351\001\n\021OpenFileErrorType\022\036\n\024err" +
      "or_does_not_exist\030\001 \001(\010H\000\022!\n\027error_permi" +
      "ssion_denied\030\002 \001(\010H\000\022\035\n\023error_not_direct" +
      "ory\030\003 \001(\010H\000\022\030\n\016error_not_file\030\004 \001(\010H\000\022\036\n" +
      "\024error_already_exists\030\005 \001(\010H\000\022*\n error_bi" +
      "gger_than_requested_size\030\006 \001(\010H\000B\014\n\nerror" +
      "_type\"\'\n\005Paths\022\036\n\004path\030\001 \003(\0132\020.ijent_grp" +
      "c.Path\"w\n\013ReadRequest\022\026\n\016opened_file_id\030" +
      "\001 \001(\004\022\014\n\004size\030\002 \001(\r\022\025\n\010position\030\003 \001(\004H\000\210\001\001" +
      "\022\036\n\026permit_special_channel\030\004 \001(\010B\013\n\t_posi" +
      "tion\"\255\001\n\014ReadResponse\022\016\n\004data\030\001 \001(\014H\000\022\024\n\ns" +
      "pecial_id\030\005 \001(\004H\000\022." +
      "\n\017file_not_opened\030\002 \001(\0132\023.ijent_grpc.Noth" +
      "ingH\000\022,\n\rinvalid_value\030\003 \001(\0132\023.ijent_grpc" +
      ".NothingH\000\022\017\n\005other\030\004 \001(\tH\000B\010\n\006result\"S\n\017" +
      "SameFileRequest\022\037\n\005path1\030\001 \001(\0132\020.ijent_gr" +
      "pc.Path\022\037\n\005path2\030\002 \001(\0132\020.ijent_grpc.Path" +
      "\"\377\001\n\020SameFileResponse\022\022\n\010are_same\030\001 \001(\010H" +
      "\000\022-\n\021permission_denied\030\002 \001(\0132\020.ijent_grp" +
      "c.PathH\000\022/\n\023path_does_not_exist\030\003 \001(\0132\020." +
      "ijent_grpc.PathH\000\0221\n\025part_is_not_directo" +
      "ry\030\004 \001(\0132\020.ijent_grpc.PathH\000\022)\n\rname_too" +
      "_long\030\005 \001(\0132\020.ijent_grpc.PathH\000\022\017\n\005other" +
      "\030\006 \001(\tH\000B\010\n\006result\"]\n\013SeekRequest\022\026\n\016ope" +
      "ned_file_id\030\001 \001(\004\022\016\n\006offset\030\002 \001(\003\022&\n\006whe" +
      "nce\030\003 \001(\0162\026.ijent_grpc.SeekWhence\"\206\001\n\014Se" +
      "ekResponse\022\022\n\010position\030\001 \001(\004H\000\022.\n\017file_n" +
      "ot_opened\030\002 \001(\0132\023.ijent_grpc.NothingH\000\022\027" +
      "\n\rinvalid_value\030\003 \001(\tH\000\022\017\n\005other\030\004 \001(\tH\000" +
      "B\010\n\006result\"\\\n\013StatRequest\022&\n\004path\030\001 \001(\0132" +
      "\026.ijent_grpc.FileAsPathH\000\022\030\n\016opened_file" +
      "_id\030\002 \001(\004H\000B\013\n\tfile_kind\"_\n\nFileAsPath\022\036" +
      "\n\004path\030\001 \001(\0132\020.ijent_grpc.Path\0221\n\016symlin" +
      "k_policy\030\002 \001(\0162\031.ijent_grpc.SymlinkPolic" +
      "y\"t\n\nStatResult\022)\n\tfile_info\030\001 \001(\0132\024.ijen" +
      "t_grpc.FileInfoH\000\0221\n\005error\030\002 \001(\0132 .ijent" +
      "_grpc.ErrnoMessageWithPathH\000B\010\n\006result\"9" +
      "\n\017TruncateRequest\022\026\n\016opened_file_id\030\001 \001(" +
      "\004\022\016\n\006offset\030\002 \001(\004\"\341\001\n\020TruncateResponse\022)" +
      "\n\nsuccessful\030\001 \001(\0132\023.ijent_grpc.NothingH" +
      "\000\022+\n\014unknown_file\030\002 \001(\0132\023.ijent_grpc.Noth" +
      "ingH\000\022-\n\016offset_too_big\030\003 \001(\0132\023.ijent_grp" +
      "c.NothingH\000\022+\n\014read_only_fs\030\004 \001(\0132\023.ijent" +
      "_grpc.NothingH\000\022\017\n\005other\030\005 \001(\tH\000B\010\n\006resul" +
      "t\"\310\002\n\024WalkDirectoryOptions\022@\n\017traversal_o" +
      "rder\030\001 \001(\0162\'.ijent_grpc.WalkDirectoryTrav" +
      "ersalOrder\0228\n\013entry_order\030\002 \001(\0162#.ijent_g" +
      "rpc.WalkDirectoryEntryOrder\022\025\n\rread_meta" +
      "data\030\003 \001(\010\022\033\n\023yield_regular_files\030\004 \001(\010\022" +
      "\026\n\016yield_symlinks\030\005 \001(\010\022\031\n\021yield_directo" +
      "ries\030\006 \001(\010\022\036\n\026yield_other_file_types\030\007 \001" +
      "(\010\022\032\n\022file_contents_hash\030\010 \001(\010\022\021\n\tmax_de" +
      "pth\030\t \001(\003\"i\n\024WalkDirectoryRequest\022\036\n\004path" +
      "\030\001 \001(\0132\020.ijent_grpc.Path\0221\n\007options\030\002 \001(" +
      "\0132 .ijent_grpc.WalkDirectoryOptions\"\320\005\n\022" +
      "WalkDirectoryEntry\022\'\n\tfile_type\030\001 \001(\0162\024." +
      "ijent_grpc.FileType\0229\n\021permissions_posix" +
      "\030\002 \001(\0132\034.ijent_grpc.PosixPermissionsH\000\022=" +
      "\n\023permissions_windows\030\003 \001(\0132\036.ijent_grpc" +
      ".WindowsPermissionsH\000\022:\n\022last_modified_t" +
      "ime\030\004 \001(\0132\031.ijent_grpc.TimeFromEpochH\001\210\001" +
      "\001\0228\n\020last_access_time\030\005 \001(\0132\031.ijent_grpc" +
      ".TimeFromEpochH\002\210\001\001\0225\n\rcreation_time\030\006 \001" +
      "(\0132\031.ijent_grpc.TimeFromEpochH\003\210\001\001\022+\n\014sy" +
      "mlink_path\030\007 \001(\0132\020.ijent_grpc.PathH\004\210\001\001\022" +
      "\021\n\004hash\030\010 \001(\004H\005\210\001\001\022\021\n\004size\030\t \001(\004H\006\210\001\001\022\031\n\f" +
      "inode_device\030\n \001(\004H\007\210\001\001\022\031\n\finode_number\030" +
      "\013 \001(\004H\010\210\001\001\022:\n\020case_sensitivity\030\014 \001(\0162\033.i" +
      "jent_grpc.CaseSensitivityH\t\210\001\001B\r\n\013permis" +
      "sionsB\025\n\023_last_modified_timeB\023\n\021_last_ac" +
      "cess_timeB\020\n\016_creation_timeB\017\n\r_symlink_p" +
      "athB\007\n\005_hashB\007\n\005_sizeB\017\n\r_inode_deviceB\017" +
      "\n\r_inode_numberB\023\n\021_case_sensitivity\"\230\001\n" +
      "\027WalkDirectoryBatchEntry\022\014\n\004name\030\001 \001(\t\022/\n" +
      "\005entry\030\002 \001(\0132\036.ijent_grpc.WalkDirectoryE" +
      "ntryH\000\0224\n\005error\030\003 \001(\0132#.ijent_grpc.WalkD" +
      "irectoryEntryErrorH\000B\010\n\006result\"\244\001\n\027WalkD" +
      "irectoryEntryError\0223\n\021permission_denied\030\001" +
      " \001(\0132\026.google.protobuf.EmptyH\000\0225\n\023path_d" +
      "oes_not_exist\030\002 \001(\0132\026.google.protobuf.Em" +
      "ptyH\000\022\017\n\005other\030\003 \001(\tH\000B\014\n\nerror_type\"t\n\022W" +
      "alkDirectoryBatch\022(\n\016directory_path\030\001 \001(\013" +
      "2\020.ijent_grpc.Path\0224\n\007entries\030\002 \003(\0132#.ij" +
      "ent_grpc.WalkDirectoryBatchEntry\"\210\001\n\031Wal" +
      "kDirectoryBatchMessage\022/\n\005batch\030\001 \001(\0132\036." +
      "ijent_grpc.WalkDirectoryBatchH\000\022/\n\005error" +
      "\030\002 \001(\0132\036.ijent_grpc.WalkDirectoryErrorH\000" +
      "B\t\n\007payload\"\311\001\n\022WalkDirectoryError\022(\n\016dir" +
      "ectory_path\030\001 \001(\0132\020.ijent_grpc.Path\0223\n\021pe" +
      "rmission_denied\030\002 \001(\0132\026.google.protobuf.E" +
      "mptyH\000\0225\n\023path_does_not_exist\030\003 \001(\0132\026.goo" +
      "gle.protobuf.EmptyH\000\022\017\n\005other\030\004 \001(\tH\000B\014\n\n" +
      "error_type\"_\n\022SearchContentQuery\022\r\n\005quer" +
      "y\030\001 \001(\t\022\r\n\005regex\030\002 \001(\010\022\026\n\016case_sensitive" +
      "\030\003 \001(\010\022\023\n\013whole_words\030\004 \001(\010\"\300\002\n\rSearchRe" +
      "quest\022\037\n\005roots\030\001 \003(\0132\020.ijent_grpc.Path\022\023\n" +
      "\013name_filter\030\002 \001(\t\0224\n\007content\030\003 \001(\0132\036.ij" +
      "ent_grpc.SearchContentQueryH\000\210\001\001\022\025\n\rexcl" +
      "ude_globs\030\004 \003(\t\022\025\n\rmax_file_size\030\005 \001(\004\022\020" +
      "\n\010max_hits\030\006 \001(\004\022\031\n\021yield_directories\030\007 " +
      "\001(\010\022\027\n\017follow_symlinks\030\010 \001(\010\022\032\n\022include_" +
      "name_globs\030\t \003(\t\022\'\n\rexclude_paths\030\n \003(\0132" +
      "\020.ijent_grpc.PathB\n\n\010_content\"\346\001\n\rSearch" +
      "Skipped\022\036\n\004path\030\001 \001(\0132\020.ijent_grpc.Path\022+" +
      "\n\ttoo_large\030\002 \001(\0132\026.google.protobuf.Empty" +
      "H\000\022(\n\006binary\030\003 \001(\0132\026.google.protobuf.Emp" +
      "tyH\000\022*\n\010encoding\030\004 \001(\0132\026.google.protobuf" +
      ".EmptyH\000\022\022\n\010io_error\030\005 \001(\tH\000\022\024\n\014is_direc" +
      "tory\030\006 \001(\010B\010\n\006reason\"\201\001\n\tSearchHit\022\036\n\004pa" +
      "th\030\001 \001(\0132\020.ijent_grpc.Path\022\023\n\013match_coun" +
      "t\030\002 \001(\004\022\'\n\tfile_type\030\003 \001(\0162\024.ijent_grpc.F" +
      "ileType\022\026\n\016path_from_root\030\004 \001(\t\".\n\rSearc" +
      "hSummary\022\035\n\025truncated_by_max_hits\030\001 \001(\010\"" +
      "\233\001\n\013SearchBatch\022#\n\004hits\030\001 \003(\0132\025.ijent_grp" +
      "c.SearchHit\022*\n\007skipped\030\002 \003(\0132\031.ijent_grpc" +
      ".SearchSkipped\022/\n\007summary\030\003 \001(\0132\031.ijent_" +
      "grpc.SearchSummaryH\000\210\001\001B\n\n\010_summary\"\247\001\n\022" +
      "StreamingWriteMeta\022\036\n\004path\030\001 \001(\0132\020.ijent" +
      "_grpc.Path\022\016\n\006append\030\002 \001(\010\022\020\n\010truncate\030\003" +
      " \001(\010\0227\n\017creation_policy\030\004 \001(\0162\036.ijent_gr" +
      "pc.FileCreationPolicy\022\026\n\016create_parents\030" +
      "\005 \001(\010\"y\n\025StreamingWriteMessage\022.\n\004meta\030\001" +
      " \001(\0132\036.ijent_grpc.StreamingWriteMetaH\000\022\017" +
      "\n\005chunk\030\002 \001(\014H\000\022\024\n\nspecial_id\030\003 \001(\004H\000B\t\n" +
      "\007message\"\332\002\n\026StreamingWriteResponse\022\027\n\rbytes_" +
      "written\030\001 \001(\004H\000\0226\n\024error_does_not_exist\030" +
      "\002 \001(\0132\026.google.protobuf.EmptyH\000\0226\n\024error" +
      "_already_exists\030\003 \001(\0132\026.google.protobuf." +
      "EmptyH\000\0229\n\027error_permission_denied\030\004 \001(\013" +
      "2\026.google.protobuf.EmptyH\000\0220\n\016error_not_f" +
      "ile\030\005 \001(\0132\026.google.protobuf.EmptyH\000\022/\n\rn" +
      "o_space_left\030\006 \001(\0132\026.google.protobuf.Emp" +
      "tyH\000\022\017\n\005other\030\007 \001(\tH\000B\010\n\006result\"V\n\024Stream" +
      "ingReadRequest\022\036\n\004path\030\001 \001(\0132\020.ijent_grp" +
      "c.Path\022\036\n\026permit_special_channel\030\003 \001(\010\"\217\002" +
      "\n\022StreamingReadChunk\022\022\n\nchunk_size\030\001 \001(\004" +
      "\022\017\n\005chunk\030\002 \001(\014H\000\022\024\n\nspecial_id\030\003 \001(\004H\000" +
      "\0226\n\024error_does_not_exist\030\004 \001(\0132\026.google." +
      "protobuf.EmptyH\000\0229\n\027error_permission_deni" +
      "ed\030\005 \001(\0132\026.google.protobuf.EmptyH\000\0220\n\016er" +
      "ror_not_file\030\006 \001(\0132\026.google.protobuf.Emp" +
      "tyH\000\022\017\n\005other\030\007 \001(\tH\000B\010\n\006result*>\n\010FileTy" +
      "pe\022\t\n\005OTHER\020\000\022\r\n\tDIRECTORY\020\001\022\013\n\007REGULAR\020" +
      "\002\022\013\n\007SYMLINK\020\003*1\n\017CaseSensitivity\022\r\n\tSEN" +
      "SITIVE\020\000\022\017\n\013INSENSITIVE\020\001*O\n\022FileCreatio" +
      "nPolicy\022\020\n\014ALLOW_CREATE\020\000\022\017\n\013ONLY_CREATE" +
      "\020\001\022\026\n\022ONLY_OPEN_EXISTING\020\002*-\n\nSeekWhence" +
      "\022\t\n\005START\020\000\022\013\n\007CURRENT\020\001\022\007\n\003END\020\002*M\n\rSymli" +
      "nkPolicy\022\022\n\016DO_NOT_RESOLVE\020\000\022\020\n\014JUST_RES" +
      "OLVE\020\001\022\026\n\022RESOLVE_AND_FOLLOW\020\002*/\n\033WalkDi" +
      "rectoryTraversalOrder\022\007\n\003DFS\020\000\022\007\n\003BFS\020\001*7" +
      "\n\027WalkDirectoryEntryOrder\022\n\n\006RANDOM\020\000\022\020\n\f" +
      "ALPHABETICAL\020\001B*\n&com.intellij.platform.i" +
      "jent.impl.protoP\001b\006proto3"
    };
    // Parses the concatenated descriptor strings into a FileDescriptor and resolves the type names
    // they reference against the dependency descriptors passed alongside. The dependency array
    // must list every imported file in the same order as the imports in the data, because the
    // library matches them by position. Any mismatch or unresolved reference makes the build
    // throw. Since this is a static initializer, the first user of the class then gets an
    // ExceptionInInitializerError, and later uses get NoClassDefFoundError.
    descriptor = com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
          com.intellij.platform.ijent.impl.proto.Primitives.getDescriptor(),
          com.google.protobuf.EmptyProto.getDescriptor(),
        });
    // getMessageTypes lists only top-level message types, in the order they appear in the data;
    // enum types take no index. Index 0 is therefore the first message declared, and every later
    // get(n) depends on that ordering.
    internal_static_ijent_grpc_CanonicalizeResult_descriptor =
      getDescriptor().getMessageTypes().get(0);
    // Seven names: six field names, then a trailing Result that names a oneof. The table matches
    // entries to the descriptor by position, fields first in declaration order and then one name
    // per oneof. Reflection calls such as hasOneof or getOneofFieldDescriptor for Result go
    // through that last entry. Renaming or reordering any entry breaks reflective access to this
    // message.
    internal_static_ijent_grpc_CanonicalizeResult_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_ijent_grpc_CanonicalizeResult_descriptor,
        new java.lang.String[] { "CanonicalPath", "PermissionDenied", "PathDoesNotExist", "PartIsNotDirectory", "NameTooLong", "Other", "Result", });
    // Index 1 is the second message in the data, and each later lookup adds one. Inserting a
    // message anywhere in the data shifts every index after it, so all following assignments would
    // have to be renumbered together.
    internal_static_ijent_grpc_CreateSymbolicLinkRequest_descriptor =
      getDescriptor().getMessageTypes().get(1);
    // Two fields and no trailing oneof name, so the array length equals the field count. Target
    // and Link give rise to getTarget and getLink style accessor lookups.
    internal_static_ijent_grpc_CreateSymbolicLinkRequest_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_ijent_grpc_CreateSymbolicLinkRequest_descriptor,
        new java.lang.String[] { "Target", "Link", });
    internal_static_ijent_grpc_CreateSymbolicLinkResponse_descriptor =
      getDescriptor().getMessageTypes().get(2);
    // Same shape as the canonicalize result: six field names, then Result, for seven names in all.
    // A new alternative added to the data would need its name inserted before Result, not appended
    // after it, because every oneof name follows all field names.
    internal_static_ijent_grpc_CreateSymbolicLinkResponse_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_ijent_grpc_CreateSymbolicLinkResponse_descriptor,
        new java.lang.String[] { "Success", "ErrorDoesNotExist", "ErrorAlreadyExists", "ErrorNotDirectory", "ErrorPermissionDenied", "ErrorOther", "Result", });
    internal_static_ijent_grpc_CreateTemporaryEntryRequest_descriptor =
      getDescriptor().getMessageTypes().get(3);
    // Five fields and no oneof. The order Prefix, Suffix, DeleteOnExit, ParentDirectory,
    // IsDirectory must follow the descriptor's field order, not alphabetical order. Otherwise each
    // name would bind to the wrong field position.
    internal_static_ijent_grpc_CreateTemporaryEntryRequest_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_ijent_grpc_CreateTemporaryEntryRequest_descriptor,
        new java.lang.String[] { "Prefix", "Suffix", "DeleteOnExit", "ParentDirectory", "IsDirectory", });
    internal_static_ijent_grpc_CreateTemporaryEntryResponse_descriptor =
      getDescriptor().getMessageTypes().get(4);
    // Four field names, then Result, for five entries. The first four line up with the message's
    // four fields in declaration order.
    internal_static_ijent_grpc_CreateTemporaryEntryResponse_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_ijent_grpc_CreateTemporaryEntryResponse_descriptor,
        new java.lang.String[] { "SuccessPath", "ErrorNotDirectory", "ErrorPermissionDenied", "ErrorOther", "Result", });
    // Index 5. CloseFileRequest and CloseFileResponse sit next to each other at 5 and 6.
    internal_static_ijent_grpc_CloseFileRequest_descriptor =
      getDescriptor().getMessageTypes().get(5);
    // One name for the single field. Nothing follows because the message declares no oneof.
    internal_static_ijent_grpc_CloseFileRequest_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_ijent_grpc_CloseFileRequest_descriptor,
        new java.lang.String[] { "OpenedFileId", });
    internal_static_ijent_grpc_CloseFileResponse_descriptor =
      getDescriptor().getMessageTypes().get(6);
    // ErrorMessage appears twice: once for the field and once for the synthetic oneof that proto3
    // creates for an optional field. That oneof's name is an underscore followed by the field
    // name, which camel-cases to the same text. Dropping the duplicate would leave the table one
    // entry short of fields plus oneofs.
    internal_static_ijent_grpc_CloseFileResponse_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_ijent_grpc_CloseFileResponse_descriptor,
        new java.lang.String[] { "ErrorMessage", "ErrorMessage", });
    internal_static_ijent_grpc_ErrnoMessageWithPath_descriptor =
      getDescriptor().getMessageTypes().get(7);
    // Two fields, Error then Path, with no trailing oneof name.
    internal_static_ijent_grpc_ErrnoMessageWithPath_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_ijent_grpc_ErrnoMessageWithPath_descriptor,
        new java.lang.String[] { "Error", "Path", });
    internal_static_ijent_grpc_PosixPermissions_descriptor =
      getDescriptor().getMessageTypes().get(8);
    // Three fields, Uid, Gid and Mask, in descriptor order. Listing them in another order would
    // bind each name's accessors to a different field position.
    internal_static_ijent_grpc_PosixPermissions_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_ijent_grpc_PosixPermissions_descriptor,
        new java.lang.String[] { "Uid", "Gid", "Mask", });
    internal_static_ijent_grpc_WindowsPermissions_descriptor =
      getDescriptor().getMessageTypes().get(9);
    // Two fields and nothing trailing, so the array has exactly two entries.
    internal_static_ijent_grpc_WindowsPermissions_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_ijent_grpc_WindowsPermissions_descriptor,
        new java.lang.String[] { "FileAttributes", "AccessRights", });
    // Index 10, the eleventh message. Counting the assignments above from CanonicalizeResult at 0
    // through WindowsPermissions at 9 confirms the position.
    internal_static_ijent_grpc_FileInfo_descriptor =
      getDescriptor().getMessageTypes().get(10);
    // Eighteen names: eleven fields, then seven oneofs. Permissions and FileIdentity do not repeat
    // a field name, so they are ordinary oneofs. SymlinkPath, LastModifiedTime, LastAccessTime,
    // CreationTime and CaseSensitivity repeat field names because they are the synthetic oneofs of
    // five optional fields. That gives 11 + 2 + 5 = 18 entries.
    internal_static_ijent_grpc_FileInfo_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_ijent_grpc_FileInfo_descriptor,
        new java.lang.String[] { "Type", "SymlinkPath", "Size", "PermissionsPosix", "PermissionsWindows", "LastModifiedTime", "LastAccessTime", "CreationTime", "CaseSensitivity", "PosixIdentity", "WindowsIdentity", "Permissions", "FileIdentity", "SymlinkPath", "LastModifiedTime", "LastAccessTime", "CreationTime", "CaseSensitivity", });
    internal_static_ijent_grpc_PosixFileIdentity_descriptor =
      getDescriptor().getMessageTypes().get(11);
    // Two fields, InodeDev and InodeIno, with no trailing oneof name.
    internal_static_ijent_grpc_PosixFileIdentity_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_ijent_grpc_PosixFileIdentity_descriptor,
        new java.lang.String[] { "InodeDev", "InodeIno", });
    internal_static_ijent_grpc_WindowsFileIdentity_descriptor =
      getDescriptor().getMessageTypes().get(12);
    // Three fields and no oneof. FileIndexHigh comes before FileIndexLow because that is the field
    // order in the descriptor.
    internal_static_ijent_grpc_WindowsFileIdentity_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_ijent_grpc_WindowsFileIdentity_descriptor,
        new java.lang.String[] { "VolumeSerialNumber", "FileIndexHigh", "FileIndexLow", });
    internal_static_ijent_grpc_TimeFromEpoch_descriptor =
      getDescriptor().getMessageTypes().get(13);
    // Two fields, Seconds then Nanos, and no oneof.
    internal_static_ijent_grpc_TimeFromEpoch_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_ijent_grpc_TimeFromEpoch_descriptor,
        new java.lang.String[] { "Seconds", "Nanos", });
    internal_static_ijent_grpc_FileInfoAndName_descriptor =
      getDescriptor().getMessageTypes().get(14);
    // Two fields, Name then FileInfo, with no oneof names after them.
    internal_static_ijent_grpc_FileInfoAndName_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_ijent_grpc_FileInfoAndName_descriptor,
        new java.lang.String[] { "Name", "FileInfo", });
    // Index 15. The list-directory request and response take 15 and 16, followed by the prefetch
    // request at 17.
    internal_static_ijent_grpc_ListDirectoryRequest_descriptor =
      getDescriptor().getMessageTypes().get(15);
    // Two fields, Path and SymlinkPolicy, with nothing trailing.
    internal_static_ijent_grpc_ListDirectoryRequest_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_ijent_grpc_ListDirectoryRequest_descriptor,
        new java.lang.String[] { "Path", "SymlinkPolicy", });
    internal_static_ijent_grpc_ListDirectoryResponse_descriptor =
      getDescriptor().getMessageTypes().get(16);
    // Ten names: seven fields, then ErrorType, then ErrorPath and ErrorMessage again. ErrorType is
    // not a field name, so it is an ordinary oneof. The two repeats are the synthetic oneofs of
    // two optional fields, giving 7 + 1 + 2 = 10.
    internal_static_ijent_grpc_ListDirectoryResponse_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_ijent_grpc_ListDirectoryResponse_descriptor,
        new java.lang.String[] { "Name", "FileInfo", "ErrorPath", "ErrorMessage", "ErrorDoesNotExist", "ErrorPermissionDenied", "ErrorNotDirectory", "ErrorType", "ErrorPath", "ErrorMessage", });
    internal_static_ijent_grpc_PrefetchDirectoriesRequest_descriptor =
      getDescriptor().getMessageTypes().get(17);
    // One field, Roots, so one name.
    internal_static_ijent_grpc_PrefetchDirectoriesRequest_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_ijent_grpc_PrefetchDirectoriesRequest_descriptor,
        new java.lang.String[] { "Roots", });
    internal_static_ijent_grpc_ExtractRequest_descriptor =
      getDescriptor().getMessageTypes().get(18);
    // Archive and Target: two fields, no oneof.
    internal_static_ijent_grpc_ExtractRequest_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_ijent_grpc_ExtractRequest_descriptor,
        new java.lang.String[] { "Archive", "Target", });
    internal_static_ijent_grpc_ExtractResponse_descriptor =
      getDescriptor().getMessageTypes().get(19);
    // Five field names and then Result, six entries. Result is last because oneof names follow all
    // field names.
    internal_static_ijent_grpc_ExtractResponse_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_ijent_grpc_ExtractResponse_descriptor,
        new java.lang.String[] { "Successful", "ArchiveDoesNotExist", "UnsupportedFormat", "PermissionDenied", "Other", "Result", });
    internal_static_ijent_grpc_FileStoreRequest_descriptor =
      getDescriptor().getMessageTypes().get(20);
    // A single field, Path.
    internal_static_ijent_grpc_FileStoreRequest_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_ijent_grpc_FileStoreRequest_descriptor,
        new java.lang.String[] { "Path", });
    internal_static_ijent_grpc_FileStoreInfo_descriptor =
      getDescriptor().getMessageTypes().get(21);
    // Two fields, TotalSpace and AvailableSpace, and no oneof.
    internal_static_ijent_grpc_FileStoreInfo_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_ijent_grpc_FileStoreInfo_descriptor,
        new java.lang.String[] { "TotalSpace", "AvailableSpace", });
    internal_static_ijent_grpc_FileStoreResponse_descriptor =
      getDescriptor().getMessageTypes().get(22);
    // Five field names plus Result, six entries. The layout matches the extract response above,
    // though the field names differ.
    internal_static_ijent_grpc_FileStoreResponse_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_ijent_grpc_FileStoreResponse_descriptor,
        new java.lang.String[] { "Success", "DoesNotExist", "NameTooLong", "PermissionDenied", "Other", "Result", });
    // Index 23, the open-file request. The open-file response is not next to it but at index 38,
    // because the indexes follow the order of the data rather than pairing each request with its
    // reply.
    internal_static_ijent_grpc_OpenFileRequest_descriptor =
      getDescriptor().getMessageTypes().get(23);
    // Thirteen names: ten fields, then ReadFirstBytes, PermitSpecialChannel and
    // CloseImmediatelyIfFileBiggerThan again as the synthetic oneofs of three optional fields.
    // CreateParents, the last field, is not repeated, so it has no synthetic oneof.
    internal_static_ijent_grpc_OpenFileRequest_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_ijent_grpc_OpenFileRequest_descriptor,
        new java.lang.String[] { "Path", "Write", "Read", "Append", "Truncate", "CreationPolicy", "ReadFirstBytes", "PermitSpecialChannel", "CloseImmediatelyIfFileBiggerThan", "CreateParents", "ReadFirstBytes", "PermitSpecialChannel", "CloseImmediatelyIfFileBiggerThan", });
    internal_static_ijent_grpc_WriteRequest_descriptor =
      getDescriptor().getMessageTypes().get(24);
    // Six names: four fields, then MaybeSpecial as an ordinary oneof, then Position again as the
    // synthetic oneof of an optional field. The field names follow the descriptor's declaration
    // order.
    internal_static_ijent_grpc_WriteRequest_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_ijent_grpc_WriteRequest_descriptor,
        new java.lang.String[] { "OpenedFileId", "Data", "SpecialId", "Position", "MaybeSpecial", "Position", });
    internal_static_ijent_grpc_WriteResponse_descriptor =
      getDescriptor().getMessageTypes().get(25);
    // Seven fields, then Result, for eight names. BytesWritten and each error kind are listed
    // before the oneof name.
    internal_static_ijent_grpc_WriteResponse_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_ijent_grpc_WriteResponse_descriptor,
        new java.lang.String[] { "BytesWritten", "FileNotOpened", "DiskQuotaExceeded", "FileSizeExceeded", "NoSpaceLeft", "InvalidValue", "Other", "Result", });
    internal_static_ijent_grpc_ChangeAttributesRequest_descriptor =
      getDescriptor().getMessageTypes().get(26);
    // Nine names: Path, four more fields, then those four again as synthetic oneofs. So
    // AccessTime, ModificationTime, PosixPermissions and WindowsPermissions are each optional
    // fields, giving 5 + 4 = 9.
    internal_static_ijent_grpc_ChangeAttributesRequest_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_ijent_grpc_ChangeAttributesRequest_descriptor,
        new java.lang.String[] { "Path", "AccessTime", "ModificationTime", "PosixPermissions", "WindowsPermissions", "AccessTime", "ModificationTime", "PosixPermissions", "WindowsPermissions", });
    internal_static_ijent_grpc_ChangeAttributesResponse_descriptor =
      getDescriptor().getMessageTypes().get(27);
    // Five fields followed by Result, six entries.
    internal_static_ijent_grpc_ChangeAttributesResponse_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_ijent_grpc_ChangeAttributesResponse_descriptor,
        new java.lang.String[] { "Successful", "PermissionDenied", "NameTooLong", "DoesNotExist", "Other", "Result", });
    internal_static_ijent_grpc_CreateDirectoryRequest_descriptor =
      getDescriptor().getMessageTypes().get(28);
    // One field, DirPath.
    internal_static_ijent_grpc_CreateDirectoryRequest_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_ijent_grpc_CreateDirectoryRequest_descriptor,
        new java.lang.String[] { "DirPath", });
    internal_static_ijent_grpc_CreateDirectoryResponse_descriptor =
      getDescriptor().getMessageTypes().get(29);
    // Six fields and Result, seven entries in total.
    internal_static_ijent_grpc_CreateDirectoryResponse_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_ijent_grpc_CreateDirectoryResponse_descriptor,
        new java.lang.String[] { "Successful", "DirAlreadyExists", "FileAlreadyExists", "ParentNotFound", "PermissionDenied", "Other", "Result", });
    internal_static_ijent_grpc_CopyRequest_descriptor =
      getDescriptor().getMessageTypes().get(30);
    // Five fields and no oneof. Unlike in the move request below, ReplaceExisting here is a plain
    // field.
    internal_static_ijent_grpc_CopyRequest_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_ijent_grpc_CopyRequest_descriptor,
        new java.lang.String[] { "Source", "Target", "ReplaceExisting", "CopyDirectoryContentRecursively", "FollowLinks", });
    internal_static_ijent_grpc_CopyResponse_descriptor =
      getDescriptor().getMessageTypes().get(31);
    // Ten fields, then Result, for eleven names. InternalFileSystemError through TargetDirNotEmpty
    // keep the descriptor's order.
    internal_static_ijent_grpc_CopyResponse_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_ijent_grpc_CopyResponse_descriptor,
        new java.lang.String[] { "Successful", "SourceDoesNotExist", "PermissionDenied", "NotEnoughSpace", "InternalFileSystemError", "NameTooLong", "ReadOnlyFileSystem", "TargetAlreadyExists", "TargetDirNotEmpty", "Other", "Result", });
    internal_static_ijent_grpc_DeleteRequest_descriptor =
      getDescriptor().getMessageTypes().get(32);
    // Two fields, Path and Recursive.
    internal_static_ijent_grpc_DeleteRequest_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_ijent_grpc_DeleteRequest_descriptor,
        new java.lang.String[] { "Path", "Recursive", });
    internal_static_ijent_grpc_DeleteResponse_descriptor =
      getDescriptor().getMessageTypes().get(33);
    // Six fields plus Result, seven names.
    internal_static_ijent_grpc_DeleteResponse_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_ijent_grpc_DeleteResponse_descriptor,
        new java.lang.String[] { "Successful", "DoesNotExist", "DirNotEmpty", "PermissionDenied", "UnresolvedLink", "Other", "Result", });
    internal_static_ijent_grpc_MoveRequest_descriptor =
      getDescriptor().getMessageTypes().get(34);
    // Seven names: six fields, then ReplaceExisting, which in this message names a oneof rather
    // than a field. The table tells fields and oneofs apart only by position, so that entry must
    // stay last.
    internal_static_ijent_grpc_MoveRequest_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_ijent_grpc_MoveRequest_descriptor,
        new java.lang.String[] { "Source", "Target", "DoNotReplace", "DoNotReplaceDirectories", "ReplaceEverything", "FollowLinks", "ReplaceExisting", });
    internal_static_ijent_grpc_MoveResponse_descriptor =
      getDescriptor().getMessageTypes().get(35);
    // Nine fields, then Result, ten names. Each name is used exactly as written, because
    // reflection builds accessor method names from it.
    internal_static_ijent_grpc_MoveResponse_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_ijent_grpc_MoveResponse_descriptor,
        new java.lang.String[] { "Successful", "DoesNotExit", "PermissionDenied", "TargetExists", "NameTooLong", "ReadOnlyFileSystem", "FileSystemError", "IsDirectory", "Other", "Result", });
    internal_static_ijent_grpc_LazyOpenFileOperationRequest_descriptor =
      getDescriptor().getMessageTypes().get(36);
    // Nine names: eight fields, starting with OpenFileRequest, then the InnerRequest oneof.
    internal_static_ijent_grpc_LazyOpenFileOperationRequest_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_ijent_grpc_LazyOpenFileOperationRequest_descriptor,
        new java.lang.String[] { "OpenFileRequest", "ReadRequest", "WriteRequest", "SeekRequest", "StatRequest", "TruncateRequest", "CloseRequest", "None", "InnerRequest", });
    internal_static_ijent_grpc_LazyOpenFileOperationResponse_descriptor =
      getDescriptor().getMessageTypes().get(37);
    // Eight names: seven fields, then the InnerResponse oneof.
    internal_static_ijent_grpc_LazyOpenFileOperationResponse_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_ijent_grpc_LazyOpenFileOperationResponse_descriptor,
        new java.lang.String[] { "OpenFileResponse", "ReadResponse", "WriteResponse", "SeekResponse", "StatResponse", "TruncateResponse", "CloseResponse", "InnerResponse", });
    internal_static_ijent_grpc_OpenFileResponse_descriptor =
      getDescriptor().getMessageTypes().get(38);
    // Twelve names: six fields, then all six again, because each field is optional and brings its
    // own synthetic oneof.
    internal_static_ijent_grpc_OpenFileResponse_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_ijent_grpc_OpenFileResponse_descriptor,
        new java.lang.String[] { "OpenedFileId", "ErrorPath", "ErrorMessage", "ErrorType", "FirstDataChunk", "FirstDataChunkIsLast", "OpenedFileId", "ErrorPath", "ErrorMessage", "ErrorType", "FirstDataChunk", "FirstDataChunkIsLast", });
    internal_static_ijent_grpc_OpenFileErrorType_descriptor =
      getDescriptor().getMessageTypes().get(39);
    // Six fields, then ErrorType, seven names. This ErrorType is a oneof inside this message,
    // separate from the ErrorType field that appears in the open-file response table.
    internal_static_ijent_grpc_OpenFileErrorType_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_ijent_grpc_OpenFileErrorType_descriptor,
        new java.lang.String[] { "ErrorDoesNotExist", "ErrorPermissionDenied", "ErrorNotDirectory", "ErrorNotFile", "ErrorAlreadyExists", "ErrorBiggerThanRequestedSize", "ErrorType", });
    internal_static_ijent_grpc_Paths_descriptor =
      getDescriptor().getMessageTypes().get(40);
    // One field, Path.
    internal_static_ijent_grpc_Paths_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_ijent_grpc_Paths_descriptor,
        new java.lang.String[] { "Path", });
    internal_static_ijent_grpc_ReadRequest_descriptor =
      getDescriptor().getMessageTypes().get(41);
    // Five names: four fields, then Position again as the synthetic oneof of its optional field.
    internal_static_ijent_grpc_ReadRequest_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_ijent_grpc_ReadRequest_descriptor,
        new java.lang.String[] { "OpenedFileId", "Size", "Position", "PermitSpecialChannel", "Position", });
    internal_static_ijent_grpc_ReadResponse_descriptor =
      getDescriptor().getMessageTypes().get(42);
    // Five fields and Result, six names.
    internal_static_ijent_grpc_ReadResponse_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_ijent_grpc_ReadResponse_descriptor,
        new java.lang.String[] { "Data", "SpecialId", "FileNotOpened", "InvalidValue", "Other", "Result", });
    internal_static_ijent_grpc_SameFileRequest_descriptor =
      getDescriptor().getMessageTypes().get(43);
    // Path1 and Path2: two fields, no oneof.
    internal_static_ijent_grpc_SameFileRequest_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_ijent_grpc_SameFileRequest_descriptor,
        new java.lang.String[] { "Path1", "Path2", });
    internal_static_ijent_grpc_SameFileResponse_descriptor =
      getDescriptor().getMessageTypes().get(44);
    // Six fields, then Result, seven names.
    internal_static_ijent_grpc_SameFileResponse_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_ijent_grpc_SameFileResponse_descriptor,
        new java.lang.String[] { "AreSame", "PermissionDenied", "PathDoesNotExist", "PartIsNotDirectory", "NameTooLong", "Other", "Result", });
    internal_static_ijent_grpc_SeekRequest_descriptor =
      getDescriptor().getMessageTypes().get(45);
    // Three fields, OpenedFileId, Offset and Whence, with no oneof.
    internal_static_ijent_grpc_SeekRequest_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_ijent_grpc_SeekRequest_descriptor,
        new java.lang.String[] { "OpenedFileId", "Offset", "Whence", });
    internal_static_ijent_grpc_SeekResponse_descriptor =
      getDescriptor().getMessageTypes().get(46);
    // Four fields plus Result, five names.
    internal_static_ijent_grpc_SeekResponse_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_ijent_grpc_SeekResponse_descriptor,
        new java.lang.String[] { "Position", "FileNotOpened", "InvalidValue", "Other", "Result", });
    // Index 47. StatRequest, FileAsPath and StatResult take 47, 48 and 49, with FileAsPath between
    // the request and the result.
    internal_static_ijent_grpc_StatRequest_descriptor =
      getDescriptor().getMessageTypes().get(47);
    // Three names: Path and OpenedFileId, then FileKind. FileKind is a oneof, since it is not a
    // field name and comes after both fields.
    internal_static_ijent_grpc_StatRequest_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_ijent_grpc_StatRequest_descriptor,
        new java.lang.String[] { "Path", "OpenedFileId", "FileKind", });
    internal_static_ijent_grpc_FileAsPath_descriptor =
      getDescriptor().getMessageTypes().get(48);
    // Two fields, Path and SymlinkPolicy. These are the same names as in the list-directory
    // request, but each table is bound to its own descriptor, so the two do not interfere.
    internal_static_ijent_grpc_FileAsPath_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_ijent_grpc_FileAsPath_descriptor,
        new java.lang.String[] { "Path", "SymlinkPolicy", });
    internal_static_ijent_grpc_StatResult_descriptor =
      getDescriptor().getMessageTypes().get(49);
    // Two fields, FileInfo and Error, then the Result oneof, for three names.
    internal_static_ijent_grpc_StatResult_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_ijent_grpc_StatResult_descriptor,
        new java.lang.String[] { "FileInfo", "Error", "Result", });
    internal_static_ijent_grpc_TruncateRequest_descriptor =
      getDescriptor().getMessageTypes().get(50);
    // Two fields, OpenedFileId and Offset.
    internal_static_ijent_grpc_TruncateRequest_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_ijent_grpc_TruncateRequest_descriptor,
        new java.lang.String[] { "OpenedFileId", "Offset", });
    internal_static_ijent_grpc_TruncateResponse_descriptor =
      getDescriptor().getMessageTypes().get(51);
    // Five fields and Result, six names.
    internal_static_ijent_grpc_TruncateResponse_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_ijent_grpc_TruncateResponse_descriptor,
        new java.lang.String[] { "Successful", "UnknownFile", "OffsetTooBig", "ReadOnlyFs", "Other", "Result", });
    // Index 52. The walk-directory messages occupy 52 through 59 in one run.
    internal_static_ijent_grpc_WalkDirectoryOptions_descriptor =
      getDescriptor().getMessageTypes().get(52);
    // Nine fields and no oneof, so nine names, from TraversalOrder to MaxDepth.
    internal_static_ijent_grpc_WalkDirectoryOptions_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_ijent_grpc_WalkDirectoryOptions_descriptor,
        new java.lang.String[] { "TraversalOrder", "EntryOrder", "ReadMetadata", "YieldRegularFiles", "YieldSymlinks", "YieldDirectories", "YieldOtherFileTypes", "FileContentsHash", "MaxDepth", });
    internal_static_ijent_grpc_WalkDirectoryRequest_descriptor =
      getDescriptor().getMessageTypes().get(53);
    // Two fields, Path and Options.
    internal_static_ijent_grpc_WalkDirectoryRequest_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_ijent_grpc_WalkDirectoryRequest_descriptor,
        new java.lang.String[] { "Path", "Options", });
    internal_static_ijent_grpc_WalkDirectoryEntry_descriptor =
      getDescriptor().getMessageTypes().get(54);
    // Twenty-two names: twelve fields, then Permissions as an ordinary oneof, then nine repeats
    // that are the synthetic oneofs of nine optional fields, giving 12 + 1 + 9 = 22. Only FileType
    // and the two permission fields are not repeated.
    internal_static_ijent_grpc_WalkDirectoryEntry_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_ijent_grpc_WalkDirectoryEntry_descriptor,
        new java.lang.String[] { "FileType", "PermissionsPosix", "PermissionsWindows", "LastModifiedTime", "LastAccessTime", "CreationTime", "SymlinkPath", "Hash", "Size", "InodeDevice", "InodeNumber", "CaseSensitivity", "Permissions", "LastModifiedTime", "LastAccessTime", "CreationTime", "SymlinkPath", "Hash", "Size", "InodeDevice", "InodeNumber", "CaseSensitivity", });
    internal_static_ijent_grpc_WalkDirectoryBatchEntry_descriptor =
      getDescriptor().getMessageTypes().get(55);
    // Three fields, Name, Entry and Error, then Result, for four names.
    internal_static_ijent_grpc_WalkDirectoryBatchEntry_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_ijent_grpc_WalkDirectoryBatchEntry_descriptor,
        new java.lang.String[] { "Name", "Entry", "Error", "Result", });
    internal_static_ijent_grpc_WalkDirectoryEntryError_descriptor =
      getDescriptor().getMessageTypes().get(56);
    // Three fields, then ErrorType, four names.
    internal_static_ijent_grpc_WalkDirectoryEntryError_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_ijent_grpc_WalkDirectoryEntryError_descriptor,
        new java.lang.String[] { "PermissionDenied", "PathDoesNotExist", "Other", "ErrorType", });
    internal_static_ijent_grpc_WalkDirectoryBatch_descriptor =
      getDescriptor().getMessageTypes().get(57);
    // Two fields, DirectoryPath and Entries.
    internal_static_ijent_grpc_WalkDirectoryBatch_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_ijent_grpc_WalkDirectoryBatch_descriptor,
        new java.lang.String[] { "DirectoryPath", "Entries", });
    internal_static_ijent_grpc_WalkDirectoryBatchMessage_descriptor =
      getDescriptor().getMessageTypes().get(58);
    // Batch and Error, then the Payload oneof, three names.
    internal_static_ijent_grpc_WalkDirectoryBatchMessage_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_ijent_grpc_WalkDirectoryBatchMessage_descriptor,
        new java.lang.String[] { "Batch", "Error", "Payload", });
    internal_static_ijent_grpc_WalkDirectoryError_descriptor =
      getDescriptor().getMessageTypes().get(59);
    // Four fields, with DirectoryPath first, then ErrorType, five names.
    internal_static_ijent_grpc_WalkDirectoryError_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_ijent_grpc_WalkDirectoryError_descriptor,
        new java.lang.String[] { "DirectoryPath", "PermissionDenied", "PathDoesNotExist", "Other", "ErrorType", });
    // Index 60. The search messages occupy 60 through 65.
    internal_static_ijent_grpc_SearchContentQuery_descriptor =
      getDescriptor().getMessageTypes().get(60);
    // Four fields, Query through WholeWords, and no oneof.
    internal_static_ijent_grpc_SearchContentQuery_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_ijent_grpc_SearchContentQuery_descriptor,
        new java.lang.String[] { "Query", "Regex", "CaseSensitive", "WholeWords", });
    internal_static_ijent_grpc_SearchRequest_descriptor =
      getDescriptor().getMessageTypes().get(61);
    // Eleven names: ten fields, then Content again as the synthetic oneof of its optional field.
    internal_static_ijent_grpc_SearchRequest_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_ijent_grpc_SearchRequest_descriptor,
        new java.lang.String[] { "Roots", "NameFilter", "Content", "ExcludeGlobs", "MaxFileSize", "MaxHits", "YieldDirectories", "FollowSymlinks", "IncludeNameGlobs", "ExcludePaths", "Content", });
    internal_static_ijent_grpc_SearchSkipped_descriptor =
      getDescriptor().getMessageTypes().get(62);
    // Six fields, then Reason, seven names.
    internal_static_ijent_grpc_SearchSkipped_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_ijent_grpc_SearchSkipped_descriptor,
        new java.lang.String[] { "Path", "TooLarge", "Binary", "Encoding", "IoError", "IsDirectory", "Reason", });
    internal_static_ijent_grpc_SearchHit_descriptor =
      getDescriptor().getMessageTypes().get(63);
    // Four fields and no oneof.
    internal_static_ijent_grpc_SearchHit_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_ijent_grpc_SearchHit_descriptor,
        new java.lang.String[] { "Path", "MatchCount", "FileType", "PathFromRoot", });
    internal_static_ijent_grpc_SearchSummary_descriptor =
      getDescriptor().getMessageTypes().get(64);
    // One field, TruncatedByMaxHits.
    internal_static_ijent_grpc_SearchSummary_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_ijent_grpc_SearchSummary_descriptor,
        new java.lang.String[] { "TruncatedByMaxHits", });
    internal_static_ijent_grpc_SearchBatch_descriptor =
      getDescriptor().getMessageTypes().get(65);
    // Four names: three fields, then Summary again as the synthetic oneof of an optional field.
    internal_static_ijent_grpc_SearchBatch_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_ijent_grpc_SearchBatch_descriptor,
        new java.lang.String[] { "Hits", "Skipped", "Summary", "Summary", });
    // Index 66. The streaming messages occupy 66 through 70, the end of the list.
    internal_static_ijent_grpc_StreamingWriteMeta_descriptor =
      getDescriptor().getMessageTypes().get(66);
    // Five fields and no oneof. CreateParents is last here, as it is in the open-file request.
    internal_static_ijent_grpc_StreamingWriteMeta_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_ijent_grpc_StreamingWriteMeta_descriptor,
        new java.lang.String[] { "Path", "Append", "Truncate", "CreationPolicy", "CreateParents", });
    internal_static_ijent_grpc_StreamingWriteMessage_descriptor =
      getDescriptor().getMessageTypes().get(67);
    // Three fields, then the Message oneof, four names.
    internal_static_ijent_grpc_StreamingWriteMessage_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_ijent_grpc_StreamingWriteMessage_descriptor,
        new java.lang.String[] { "Meta", "Chunk", "SpecialId", "Message", });
    internal_static_ijent_grpc_StreamingWriteResponse_descriptor =
      getDescriptor().getMessageTypes().get(68);
    // Seven fields, then Result, eight names.
    internal_static_ijent_grpc_StreamingWriteResponse_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_ijent_grpc_StreamingWriteResponse_descriptor,
        new java.lang.String[] { "BytesWritten", "ErrorDoesNotExist", "ErrorAlreadyExists", "ErrorPermissionDenied", "ErrorNotFile", "NoSpaceLeft", "Other", "Result", });
    internal_static_ijent_grpc_StreamingReadRequest_descriptor =
      getDescriptor().getMessageTypes().get(69);
    // Two fields, Path and PermitSpecialChannel.
    internal_static_ijent_grpc_StreamingReadRequest_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_ijent_grpc_StreamingReadRequest_descriptor,
        new java.lang.String[] { "Path", "PermitSpecialChannel", });
    // Index 70 is the last lookup, matching the 71 descriptor fields declared above. Asking for 71
    // would throw IndexOutOfBoundsException during class initialization.
    internal_static_ijent_grpc_StreamingReadChunk_descriptor =
      getDescriptor().getMessageTypes().get(70);
    // Seven fields, then Result, eight names. ChunkSize is the first field.
    internal_static_ijent_grpc_StreamingReadChunk_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_ijent_grpc_StreamingReadChunk_descriptor,
        new java.lang.String[] { "ChunkSize", "Chunk", "SpecialId", "ErrorDoesNotExist", "ErrorPermissionDenied", "ErrorNotFile", "Other", "Result", });
    // Calling a static method of this class forces its initialization. This call repeats the one
    // made for the dependency array above.
    com.intellij.platform.ijent.impl.proto.Primitives.getDescriptor();
    // Repeats the EmptyProto call from the dependency array. EmptyProto is the protobuf library's
    // holder for the file that defines google.protobuf.Empty.
    com.google.protobuf.EmptyProto.getDescriptor();
  }
}
