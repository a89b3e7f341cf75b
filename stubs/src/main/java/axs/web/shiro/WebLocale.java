package axs.web.shiro;

import axs.wsm.beans.OperatorBean;
import axs.wsm.beans.StationBean;

import java.util.Locale;

/**
 * Stand-in for the platform: the locale of a web client, from its operator, its station or the
 * server default.
 */
public final class WebLocale {

    private WebLocale() {
    }

    /** The operator's language, or null when the operator has none. */
    public static Locale fromOperator(OperatorBean operator) {
        if (operator == null || operator.getLanguage() == null || operator.getLanguage().trim().isEmpty()) {
            return null;
        }
        return Locale.forLanguageTag(operator.getLanguage().trim().replace('_', '-'));
    }

    /** Stations carry no language in the stand-in: always null (fall back to the server's). */
    public static Locale fromStation(StationBean station) {
        return null;
    }

    /** The server's default locale. */
    public static Locale fromWSM() {
        return Locale.getDefault();
    }
}
