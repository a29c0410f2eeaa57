/*
 * A CachedBytes subclass that passes its constructor bytes up and supplies its own bytes through
 * createBytes.
 */
package unnamed;

final class VariantTwo extends CachedBytes {

  VariantTwo(byte[] original) {
    super(original);
  }

  @Override
  protected byte[] createBytes() {
    return ByteDecoder.toBytes(
        "");
  }
}
