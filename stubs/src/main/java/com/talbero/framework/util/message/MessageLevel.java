// Stand-in for the platform class com.talbero.framework.util.message.MessageLevel.
package com.talbero.framework.util.message;

import java.io.Serializable;

/**
 * The severity of a message, ordered INFO &lt; WARNING &lt; SEVERE.
 */
public final class MessageLevel implements Serializable {

    public static final MessageLevel INFO = new MessageLevel("INFO", 1);
    public static final MessageLevel WARNING = new MessageLevel("WARNING", 2);
    public static final MessageLevel SEVERE = new MessageLevel("SEVERE", 3);

    private final String _name;
    private final int _rank;

    private MessageLevel(String inName, int inRank) {
        _name = inName;
        _rank = inRank;
    }

    public String getName() {
        return _name;
    }

    private Object readResolve() {
        return _rank == 1 ? INFO : _rank == 2 ? WARNING : SEVERE;
    }

    public String toString() {
        return _name;
    }
}
