/*
 * Builds a fixed two-entry ByteDecoder array, each entry an anonymous CachedBytes subclass that
 * decodes bytes at construction and again on every createBytes call.
 */
package unnamed;

final class EncodedBlocks {
    static final ByteDecoder[] variants = {
        new CachedBytes(ByteDecoder.decode("")) {
            @Override
            protected byte[] createBytes() {
                return ByteDecoder.decode("");
            }
        },
        new CachedBytes(ByteDecoder.decode("")) {
            @Override
            protected byte[] createBytes() {
                return ByteDecoder.decode("");
            }
        }
    };
}
