package com.peltetra.msdk.api;

/**
 * An action queued in GamePluginHelper.runTasks.
 */
public class RunTask {
}
