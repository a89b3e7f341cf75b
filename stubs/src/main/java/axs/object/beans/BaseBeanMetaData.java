package axs.object.beans;

/**
 * Stand-in for the platform: facts about the bean type codes.
 */
public final class BaseBeanMetaData {

    private static final short[] READER_TYPES = {32, 36, 137, 217};

    private BaseBeanMetaData() {
    }

    /** The type codes of the reader beans: 32 reader, 36 display reader, 137 FdX1 reader, 217 Xio reader. */
    public static short[] getReaderTypes() {
        return READER_TYPES.clone();
    }
}
