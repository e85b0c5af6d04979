/*
 * Collects the status of statistics requests and, after five quick taps, shows those statuses
 * together with GameInfo's ids in an alert dialog. All the static state is accessed only inside
 * synchronized methods.
 */
package com.soldano.common;

import android.content.Context;
import android.os.SystemClock;

import com.calleVik.view.com.RyAlertDialog;
import com.peltetra.means.OutilInfo;
import com.peltetra.msdk.http.RequestParams;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Debug panel: several quick taps show the SDK's ids and the statistics it recorded.
 */
public class DebugUtils {
    private static final int TAPS = 5;
    private static final long TAP_GAP_MS = 500;

    /**
     * Insertion-ordered: reporting a status again replaces its value but keeps its original place
     * in the panel.
     */
    private static final Map<String, String> statistics = new LinkedHashMap<>();
    private static int taps;
    /**
     * Uptime in milliseconds of the previous tap; it starts at 0, so the first tap after boot
     * counts as 1.
     */
    private static long lastTap;

    public static synchronized void putStatisticsStatus(String status, RequestParams params) {
        statistics.put(status, String.valueOf(params));
    }

    /**
     * Counts taps less than TAP_GAP_MS apart; the TAPS-th one opens the panel.
     */
    public static synchronized void showDebugDialogByMultiClick(Context context) {
        long now = SystemClock.uptimeMillis();
        // Taps at 0, 200, 400, 600 and 800 ms count 1 through 5 and open the panel; any gap of 500
        // ms or more restarts the count at 1.
        taps = now - lastTap < TAP_GAP_MS ? taps + 1 : 1;
        lastTap = now;
        if (taps < TAPS) {
            return;
        }
        // Resetting the count means the next quick tap counts as 1, so another four after it are
        // needed to open the panel again.
        taps = 0;
        GameInfo info = GameInfo.getInstance();
        StringBuilder text = new StringBuilder()
                .append("gameId: ").append(info.getGameId())
                .append("\npkId: ").append(info.getPkId())
                .append("\nplatform: ").append(info.getPlatform())
                .append("\nappId: ").append(info.getAppId())
                .append("\nchannel: ").append(info.getChannel())
                .append("\npcId: ").append(info.getPcId())
                .append("\nsdkVersion: ").append(info.getVersion())
                .append("\nuid: ").append(info.getUid())
                .append("\ndid: ").append(OutilInfo.getZsAndroidId())
                .append("\noaid: ").append(info.getOaId());
        // Each recorded statistic follows the ids, one "status: params" line per entry, in the
        // order first reported.
        for (Map.Entry<String, String> entry : statistics.entrySet()) {
            text.append('\n').append(entry.getKey()).append(": ").append(entry.getValue());
        }
        RyAlertDialog dialog = new RyAlertDialog(context, "调试信息");
        dialog.setMessage(text.toString());
        dialog.show();
    }
}
