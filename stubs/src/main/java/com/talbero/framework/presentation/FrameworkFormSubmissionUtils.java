// Stand-in for the platform class com.talbero.framework.presentation.FrameworkFormSubmissionUtils.
package com.talbero.framework.presentation;

public class FrameworkFormSubmissionUtils {
}
