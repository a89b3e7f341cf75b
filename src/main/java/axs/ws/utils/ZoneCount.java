/*
 * Carries either a zone count or an error. The error constructors leave count at -1, and the count
 * constructor leaves error as a fresh SystemError.
 */
package axs.ws.utils;

public class ZoneCount {
    /**
     * -1 marks that no count was set, as with the error constructors.
     */
    private int count =-1;
    SystemError error = new SystemError();

    public ZoneCount(SystemError.ErrorConstants errorCode, String errorSpecific) {
        error.setError(errorCode, errorSpecific);
    }

    public ZoneCount(SystemError.ErrorConstants errorCode) {
        error.setError(errorCode);
    }

    public ZoneCount(int count) {
        setCount(count);
    }

    public SystemError getError() {
        return error;
    }

    public void setError(SystemError error) {
        this.error = error;
    }

    void setError(int errorCode) {
        this.error.setError(errorCode);
    }

    void setError(int errorCode, String errorSpecific) {
        this.error.setError(errorCode, errorSpecific);
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

}
