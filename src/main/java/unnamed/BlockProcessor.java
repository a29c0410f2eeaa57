package unnamed;

/**
 * One in-place step over a shared state, fed with an input and an output block.
 */
public interface BlockProcessor {
    void processBlock(byte[] input, byte[] output);
}
