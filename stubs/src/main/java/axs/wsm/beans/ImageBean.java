package axs.wsm.beans;

import java.util.Date;

/**
 * Stand-in for the platform: an image (photo or document scan), type 48.
 */
public class ImageBean extends ExtendedBean {

    private static final long serialVersionUID = 1L;

    public static final short TYPE = 48;

    private byte[] blob;
    private boolean objectDeletable;
    private Date logInsert;

    public ImageBean() {
        super(TYPE);
    }

    /** The image bytes. */
    public byte[] getBlob() {
        return blob;
    }

    public void setBlob(byte[] blob) {
        this.blob = blob;
    }

    public boolean isObjectDeletable() {
        return objectDeletable;
    }

    public void setObjectDeletable(boolean objectDeletable) {
        this.objectDeletable = objectDeletable;
    }

    /** When the image was stored. */
    public Date getLogInsert() {
        return logInsert;
    }

    public void setLogInsert(Date logInsert) {
        this.logInsert = logInsert;
    }

}
