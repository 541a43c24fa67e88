// Stand-in for the platform class com.talbero.argo.presentation.ui.JobProgressBar.
package com.talbero.argo.presentation.ui;

import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.framework.presentation.ui.ProgressBarEnabledCommand;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows the progress of a Quartz job until it ends.
 */
public class JobProgressBar {

    private JobProgressBar() {
    }

    public static Object show(String inJobName) {
        return show(inJobName, true);
    }

    /**
     * @param inCancelable whether the person may close the bar before the job ends (the plain
     *                     progress command shown here always waits for the end)
     */
    public static Object show(String inJobName, boolean inCancelable) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("carinaObservable", new JobProgressor(inJobName));
        params.put("title", ArgoPropertyKeys.ARGO_JOB_PROGRESS);
        params.put("cancelable", Boolean.valueOf(inCancelable));
        return new ProgressBarEnabledCommand().execute(params);
    }
}
