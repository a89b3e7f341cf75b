/*
 * Adds an external code to the reservation filter. Conversion and text form reuse the parent's and
 * then append the code.
 */
package axs.ws.utils;

import axs.util.StringUtils;
import axs.wsm.data.query.ReservationFilter;

import org.apache.log4j.Logger;

public class WsReservationFilter2 extends WsReservationFilter {

    private String externalCode;

    public String getExternalCode() {
        return externalCode;
    }

    public void setExternalCode(String externalCode) {
        this.externalCode = externalCode;
    }

    @Override
    public ReservationFilter fillWsmReservationFilter(Logger logger) {
        // The code is copied only when it is non-empty.
        ReservationFilter wsmFilter = super.fillWsmReservationFilter(logger);
        if (!StringUtils.isEmptyString(externalCode)) {
            wsmFilter.setExternalCode(externalCode);
        }
        return wsmFilter;
    }

    @Override
    public String toString() {
        String text = super.toString();
        // Renames the prefix, drops the closing bracket and appends the code, so
        // "ReservationFilter [... datePattern=x]" becomes "ReservationFilter2 [... datePattern=x,
        // externalCode=y]".
        text = text.replaceFirst("ReservationFilter", "ReservationFilter2");
        return text.substring(0, text.length() - 1) + ", externalCode=" + getExternalCode() + "]";
    }
}
