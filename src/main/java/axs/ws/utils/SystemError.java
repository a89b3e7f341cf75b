package axs.ws.utils;

import axs.util.StringUtils;
import axs.xatlas.types.XIdentifiable;
import axs.xatlas.types.XIdentifiables;

import java.util.Map;

/**
 * Data structure that manages possible errors.
 * 
 */
public class SystemError {

    /**
     * Each constant carries a numeric code and a message, and lookups by code go through INDEX, so
     * every code must be unique. Codes below 2000 are used for the web service layer, and codes
     * from 2000 up for bean read and write errors.
     */
    public enum ErrorConstants implements XIdentifiable {
        /**
         * Messages that end in ": " are meant to have a detail string appended straight after
         * them, as the (int, String) constructor does.
         */
        ERROR0001(1, "Generic Axis2 Exception : "),
        ERROR1000(1000, "Generic WS exception : "),
        ERROR1001(1001, "negative values for userId of an InternalUser is an error"),
        ERROR1002(1002, "InternalUser value has not been filled"),
        ERROR1003(1003, "negative values for userId of an ExternalUser is an error"),
        ERROR1004(1004, "ExternalUser value has not been filled"),
        ERROR1005(1005, "negative values for companyId is an error"),
        ERROR1006(1006, "Company value has not been filled"),
        ERROR1007(1007, "negative values for extCompanyId is an error"),
        ERROR1008(1008, "ExternalCompany value has not been filled"),
        ERROR1009(1009, "negative values for userTypeId is an error"),
        ERROR1010(1010, "UserType value has not been filled"),
        ERROR1011(1011, "negative values for cardId is an error"),
        ERROR1012(1012, "Card value has not been filled"),
        ERROR1013(1013, "negative values for userId of a Vehicle is an error"),
        ERROR1014(1014, "Vehicle value has not been filled"),
        ERROR1015(1015, "no Identifier value for user to add is an error"),
        ERROR1016(1016, "no Lastname value for user to add is an error"),
        ERROR1017(1017, "no Firstname value for user to add is an error"),
        ERROR1018(1018, "no Identifier value for vehicle to add is an error"),
        ERROR1019(1019, "no Brand value for vehicle to add is an error"),
        ERROR1020(1020, "no Model value for vehicle to add is an error"),
        ERROR1021(1021, "no Plate value for vehicle to add is an error"),
        ERROR1022(1022, "no Name value for company to add is an error"),
        ERROR1023(1023, "no Name value for ExternalCompany to add is an error"),
        ERROR1024(1024, "Transaction time is required"),
        ERROR1025(1025, "No terminal indicated or found"),
        ERROR1026(1026, "Error in parsing transaction date"),
        ERROR1027(1027, "Cardcode is required"),
        ERROR1028(1028, "Card not found: Cardcode provided does not exist or wrong cardFormatId"),
        ERROR1029(1029, "No user associated with the cardcode was found (unassigned card?)"),
        ERROR1030(1030, "Error in received argument: "),
        ERROR1031(1031, "No data found"),
        ERROR1032(1032, "Id not associated with any object"),

        ERROR1033(1033, "no Society value for visitor to add is an error"),
        ERROR1034(1034, "no Lastname value for visitor to add is an error"),
        ERROR1035(1035, "no Firstname value for visitor to add is an error"),
        ERROR1036(1036, "negative values for visitorId of a Visitor is an error"),
        ERROR1037(1037, "Visitor value has not been filled"),
        ERROR1038(1038, "negative or zero value for visitorId of a Reservation is an error"),
        ERROR1039(1039, "negative or zero value for visitedUserId of a Reservation is an error"),
        ERROR1040(1040, "negative values for ReservationId is an error"),
        ERROR1041(1041, "Reservation value has not been filled"),
        ERROR1042(1042, "no Name value for operator to add is an error"),
        ERROR1043(1043, "negative values for operatorId is an error"),
        ERROR1044(1044, "Operator value has not been filled"),

        ERROR1045(1045, "no ValidityStart value for AlternativeLDA to set is an error"),
        ERROR1046(1046, "no ValidityEnd value for AlternativeLDA to set is an error"),
        ERROR1047(1047, "Visitor not found"),
        ERROR1048(1048, "Reservation not found"),
        ERROR1049(1049, "Contact not found"),
        ERROR1050(1050, "Card is null and not disposable for check in"),
        ERROR1051(1051, "Card hasn't a valid type for check in"),

        ERROR1052(1052, "negative or zero value for visitedId is an error"),
        ERROR1053(1053, "negative values for siteId is an error"),
        ERROR1054(1054, "negative or zero value for visitId is an error"),
        ERROR1055(1055, "Visit already closed"),
        ERROR1056(1056, "negative or zero value for reservationId is an error"),
        ERROR1057(1057, "Error in converting the date"),
        ERROR1058(1058, "visitedId refers to a user that is not enabled or can't receive visitor in that site"),

        ERROR1059(1059, "negative or zero value for zoneId is an error"),

        ERROR2000(2000, "Generic WSM exception on read bean : "),
        ERROR2001(2001, "Generic WSM exception on write bean : "),
        ERROR2002(2002, "No user found"),
        ERROR2003(2003, "Unable to login"),
        ERROR2004(2004, "User not found"),
        ERROR2005(2005, "Company not found"),
        ERROR2006(2006, "External company not found"),
        ERROR2007(2007, "User Type not found"),
        ERROR2008(2008, "Site not found"),
        ERROR2009(2009, "Card not found"),
        ERROR2010(2010, "Card Format not found"),
        ERROR2011(2011, "Cards by UserId not found"),
        ERROR2012(2012, "Error in filling Card Types or Card Codes"),
        ERROR2013(2013, "Unable to write Image Bean"),
        ERROR2014(2014, "Unable to write Image Bean: image too big"),
        ERROR2015(2015, "No visitor found"),
        ERROR2016(2016, "Visitor not found"),
        ERROR2017(2017, "No reservation found"),
        ERROR2018(2018, "Reservation not found"),
        ERROR2019(2019, "Profile not found"),
        ERROR2020(2020, "Visibility not found"),
        ERROR2021(2021, "Operator not found"),
        ERROR2022(2022, "Visited user not found"),
        ERROR2023(2023, "Visit not found"),
        ERROR2024(2024, "LDA Group not found"),
        ERROR2025(2025, "Zone is unreachable"),
        ERROR2026(2026, "Flow Num = 0 is forbitten");

        private final String error;
        private final int errorCode;
        /**
         * This index maps each code returned by getId to its constant. A code that is added here
         * is found by forValue with no other change needed.
         */
        private static final Map<Integer, ErrorConstants> INDEX = XIdentifiables.enumIndex(ErrorConstants.class);

        /**
         * The stored text always has the form "code#message", for example "1027#Cardcode is
         * required", so the code can be read back out of the string alone.
         */
        private ErrorConstants(int errCode, String errString) {
            this.errorCode = errCode;
            this.error = errCode + "#" + errString;
        }

        @Override
        public int getId() {
            return this.errorCode;
        }

        @Override
        public String toString() {
            return this.error;
        }

        /**
         * An unknown code makes INDEX.get return null, and the call to toString then throws
         * NullPointerException. Callers must pass only codes that are defined above.
         */
        private static String forValue(int value) {
            return INDEX.get(value).toString();
        }
    }

    /** the error defined in the constants */
    private String error;

    /** the error code defined in the constants */
    private int errorCode;

    /**
     * Class constructor
     */
    public SystemError() {
        // A default instance holds code 0 and an empty message. No constant uses code 0, so 0
        // stands for "no error set".
        this.error = "";
        this.errorCode = 0;
    }

    /**
     * Class constructor for a specific error based on its errorCode
     * 
     * @param errorCode
     *            the code of the error
     */
    public SystemError(int errorCode) {
        // This fails with NullPointerException for a code that is not defined, before errorCode is
        // assigned.
        this.error = ErrorConstants.forValue(errorCode);
        this.errorCode = errorCode;
    }

    /**
     * Class constructor for a specific error based on its errorCode and a
     * string that specifies details of the error
     * 
     * @param errorCode
     * @param errorSpecific
     */
    public SystemError(int errorCode, String errorSpecific) {
        // The detail is appended with no separator, which suits the messages ending in ": ". A
        // null detail gives the literal text "null" at the end.
        this.error = ErrorConstants.forValue(errorCode) + errorSpecific;
        this.errorCode = errorCode;
    }

    /**
     * Class constructor for a specific error based on its constant and a
     * specific string
     * 
     * @param errCode
     *            the error code
     * @param errorSpecific
     *            further details of the error
     */
    public SystemError(ErrorConstants errCode, String errorSpecific) {
        // This goes through setError, so an empty or null detail adds nothing, and any other
        // detail is added after " - ".
        this.setError(errCode, errorSpecific);
    }

    /**
     * Getter method of the error field
     * 
     * @return the error string of the object
     */
    public String getError() {
        return error;
    }

    /**
     * Getter method of the errorCode field
     * 
     * @return the error code of the object
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Setter method for the error field. It is generally implicitly filled by
     * one of the constructors
     * 
     * @param errorCode
     */
    void setError(int errorCode) {
        this.error = ErrorConstants.forValue(errorCode);
        this.errorCode = errorCode;
    }

    /**
     * Setter method for the error field. It creates a string detailing the
     * error. The field is filled by one of the constructors
     * 
     * @param errorCode
     * @param errorSpecific
     */
    void setError(int errorCode, String errorSpecific) {
        // Unlike the (ErrorConstants, String) form, this always adds " - " and the detail, even
        // when the detail is null or empty. A null detail gives "... - null".
        this.error = ErrorConstants.forValue(errorCode) + " - " + errorSpecific;
        this.errorCode = errorCode;
    }

    /**
     * Setter method for the error field. It is generally implicitly filled by
     * one of the constructors
     * 
     * @param errorCode
     */
    void setError(ErrorConstants errorCode) {
        // A null detail leaves only "code#message", with no trailing separator.
        setError(errorCode, null);
    }

    /**
     * Setter method for the error field. Depending on the error it produces a
     * string detailing the specific error. It is generally implicitly filled
     * by one of the constructors
     * 
     * @param errCode
     * @param errorSpecific
     */
    void setError(ErrorConstants errCode, String errorSpecific) {
        this.error = errCode.toString();

        // The separator and detail are added only when the detail is non-empty, so the message
        // never ends in a dangling " - ".
        if (!StringUtils.isEmptyString(errorSpecific)) {
            this.error = this.error + " - " + errorSpecific;
        }

        this.errorCode = errCode.getId();
    }

    /**
     * Output of the class to String
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[SystemError ");
        builder.append(this.error);
        builder.append("]");
        return builder.toString();
    }

    /**
     * Converts an error constant to its String representation
     * 
     * @param errCode
     *            the error constant
     * @param errorSpecific
     *            a string detailing the error
     * @return the String representation of that error
     */
    public static String convertToString(ErrorConstants errCode, String errorSpecific) {
        // A temporary instance is built so that the string has the same format as a SystemError
        // built from a constant, for example "1030#Error in received argument:  - x".
        return new SystemError(errCode, errorSpecific).error;
    }
}
