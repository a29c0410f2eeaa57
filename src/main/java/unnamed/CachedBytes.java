package unnamed;

/**
 * Keeps the bytes it was built with; a subclass says how its bytes are made.
 */
abstract class CachedBytes extends ByteDecoder {
    final byte[] original;

    CachedBytes(byte[] original) {
        this.original = original;
    }

    protected abstract byte[] createBytes();
}
