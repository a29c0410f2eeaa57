/*
 * Holds a shared static array of two decoders, each built from bytes converted by
 * ByteDecoder.toBytes.
 */
package unnamed;

final class Ciphers {

  static final ByteDecoder[] variants = {
      new VariantOne(ByteDecoder.toBytes(
          "")),
      new VariantTwo(ByteDecoder.toBytes(
          "")),
  };
}
