package axs.wsm.data.query;

import axs.wsm.beans.AuthorizationBean;

/**
 * Stand-in for the platform: filter of the authorizations (LDA); the callers set no criterion, so
 * it matches every authorization.
 */
public class AuthFilter extends Filter {

    private static final long serialVersionUID = 1L;

    @Override
    public boolean matches(Object item) {
        return item instanceof AuthorizationBean;
    }
}
