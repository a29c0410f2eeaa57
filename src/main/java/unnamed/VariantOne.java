/*
 * A CachedBytes subclass that passes its constructor bytes up and supplies its own bytes through
 * createBytes.
 */
package unnamed;

final class VariantOne extends CachedBytes {

  VariantOne(byte[] original) {
    super(original);
  }

  @Override
  protected byte[] createBytes() {
    return ByteDecoder.toBytes(
        "");
  }
}
