package unnamed;

/**
 * A holder of hidden bytes. The text forms that Ciphers, VariantOne, VariantTwo and EncodedBlocks
 * pass in stay undecoded: these helpers hand back no bytes.
 */
abstract class ByteDecoder {

    static byte[] toBytes(String text) {
        return new byte[0];
    }

    static byte[] decode(String text) {
        return new byte[0];
    }
}
