package unnamed;

/**
 * One in-place transform over a shared state, fed with an input and an output block.
 */
public interface Transform {
    void transform(byte[] input, byte[] output);
}
