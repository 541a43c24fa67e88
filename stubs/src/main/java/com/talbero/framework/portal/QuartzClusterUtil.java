// Stand-in for the platform class com.talbero.framework.portal.QuartzClusterUtil.
package com.talbero.framework.portal;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Which cluster node runs a clustered job.
 */
public class QuartzClusterUtil {

    /** The request parameter naming the node. */
    public static final String EXECUTION_NODE = "executionNode";

    private QuartzClusterUtil() {
    }

    /** The node the request names, else this host. */
    public static String getClusterExecutionNode(BizRequest inRequest) {
        Object node = inRequest == null ? null : inRequest.getParameterValue(EXECUTION_NODE);
        if (node != null) {
            return node.toString();
        }
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException e) {
            return "localhost";
        }
    }
}
