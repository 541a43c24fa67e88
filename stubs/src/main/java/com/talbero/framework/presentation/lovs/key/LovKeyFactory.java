// Stand-in for the platform class com.talbero.framework.presentation.lovs.key.LovKeyFactory.
package com.talbero.framework.presentation.lovs.key;

import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.presentation.lovs.Style;

public final class LovKeyFactory {

    private LovKeyFactory() {
    }

    public static LovKey valueOf(String inKey) {
        return new SimpleLovKey(inKey);
    }

    /** A key whose values are the results of the query. */
    public static IDomainQueryLovKey valueOf(final DomainQuery inQuery) {
        return new DomainQueryLovKey(inQuery);
    }

    private static final class DomainQueryLovKey extends SimpleLovKey implements IDomainQueryLovKey {

        private final DomainQuery _query;
        private Style _style = Style.STYLE_DEFAULT;

        DomainQueryLovKey(DomainQuery inQuery) {
            super("dq:" + System.identityHashCode(inQuery));
            _query = inQuery;
        }

        public DomainQuery getDomainQuery() {
            return _query;
        }

        public Style getStyle() {
            return _style;
        }

        public void setStyle(Style inStyle) {
            _style = inStyle;
        }
    }
}
