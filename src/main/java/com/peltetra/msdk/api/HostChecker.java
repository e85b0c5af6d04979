/*
 * Chooses a working host for each of eight service areas and rewrites request URLs to use it.
 * checkHost reads the candidate domain list. If the cache has no result for the same IPv4 segment
 * (the first three octets) on the same day, it starts eight independent probe chains. Each chain
 * probes the base domain first and then each candidate in order, stopping at the first JSON
 * response whose "status" is true. The winner is written to the chain's public HOST_* field and
 * saved to the cache right away. replaceHost later reads those fields to swap BASE_DOMAIN in a
 * URL, and a count of finished chains clears the in-progress flag.
 */
package com.peltetra.msdk.api;

import android.content.Context;

import com.soldano.common.GameInfo;
import com.peltetra.core.RequestCallBack;
import com.peltetra.core.RequestManager;
import com.peltetra.means.OutilString;
import com.peltetra.means.SPUtils;
import com.peltetra.utils.LogUtil;

import java.util.Calendar;

import org.json.JSONObject;

/**
 * API域名智能切换逻辑
 */
public enum HostChecker {
    /**
     * The single enum constant holds all the state, so every caller shares the same hosts,
     * cursors, cache slot and in-progress flag.
     */
    INSTANCE;

    /**
     * 最近一次 replaceHost 是否替换了域名
     */
    public static Boolean isChecked = false;
    /**
     * 管理自定义域名
     */
    public String HOST_MANAGE = OutilString.BASE_DOMAIN;
    /**
     * 用户自定义域名
     */
    public String HOST_USER = OutilString.BASE_DOMAIN;
    /**
     * API自定义域名
     */
    public String HOST_API = OutilString.BASE_DOMAIN;
    /**
     * 消息自定义域名
     */
    public String HOST_MESSAGE = OutilString.BASE_DOMAIN;
    /**
     * 支付自定义域名
     */
    public String HOST_PAY = OutilString.BASE_DOMAIN;
    /**
     * 微信自定义域名
     */
    public String HOST_WEIXIN = OutilString.BASE_DOMAIN;
    /**
     * 聚合用户域名
     */
    public String HOST_UNION_USER = OutilString.BASE_DOMAIN;
    /**
     * 聚合支付域名
     */
    public String HOST_UNION_PAY = OutilString.BASE_DOMAIN;
    /**
     * 各类域名检测的重试游标
     */
    private int retryHostManageIndex = -1;//初始值为-1表示不是通过自定义域名请求的
    /**
     * Each cursor runs from -1 (the base domain), through 0 to length-1 (positions in the
     * candidate array), up to length. At length the chain is exhausted and its host keeps its
     * current value, which is BASE_DOMAIN after resetCheckState.
     */
    private int retryHostUserIndex = -1;
    private int retryHostApiIndex = -1;
    private int retryHostMessageIndex = -1;
    private int retryHostPayIndex = -1;
    private int retryHostWeixinIndex = -1;
    private int retryHostUnionUserIndex = -1;
    private int retryHostUnionPayIndex = -1;

    /** 域名首次检测结果持久化：同 IP 段 + 当天内不重复检测，结果缓存到 SharedPreferences。 */
    private static final String SP_HOST_CHECK_CACHE = "host_check_cache";
    /**
     * The stored JSON has the shape {"date_key": year:day, "entries": {segment: {host_manage,
     * host_user, host_api, host_message, host_pay, host_weixin, host_union_user,
     * host_union_pay}}}.
     */
    private static final String CACHE_DATE_KEY = "date_key";
    private static final String CACHE_ENTRIES = "entries";
    /**
     * Must equal the number of probe chains checkHost starts, because onHostCheckFinished clears
     * checkInProgress only after this many reports. Adding or removing a chain without changing
     * this value leaves the flag set forever or clears it too early.
     */
    private static final int HOST_CHECK_COUNT = 8;

    /**
     * The cache slot the current hosts belong to. It is null when the Wi-Fi IP could not be
     * parsed, and then persistHostCheckCache writes nothing.
     */
    private String activeIpSegment;
    /**
     * The date a stored slot must carry to be reused. It is set together with activeIpSegment,
     * both on a cache restore and at the start of a fresh round.
     */
    private String activeDateKey;
    /**
     * Counts chains that have reported in the current round, whether they found a host or ran out
     * of candidates.
     */
    private int completedHostChecks;
    /**
     * Stops checkHost from starting a second round while chains from the first are still running.
     * A second round would reset and then advance the same cursors the running callbacks use.
     */
    private boolean checkInProgress;

    /**
     * 启动域名检测
     */
    public void checkHost() {
        // An absent or empty candidate list skips everything and leaves the hosts, cache and flag
        // untouched.
        String[] domains = DomainConfig.INSTANCE.getDomains();
        if (domains == null || domains.length == 0) {
            return;
        }
        if (checkInProgress) {
            LogUtil.d("gohsdk", "[HostChecker][checkHost] 域名检测进行中，跳过重复触发");
            return;
        }

        String ipSegment = getIpv4Segment(GameInfo.getInstance().getWifiIp());
        String dateKey = getCurrentDateKey();
        // A cache hit fills the HOST_* fields directly and sends no request. With no usable IP the
        // cache is never consulted, so every call runs a full round.
        if (ipSegment != null && restoreCachedHosts(dateKey, ipSegment)) {
            LogUtil.d("gohsdk", "[HostChecker][checkHost] 同 IP 段当天已触发，使用缓存结果");
            return;
        }

        // The reset must come before the slot is recorded and persisted. That way the next write
        // stores base-domain defaults, not leftovers from an earlier round or a restore.
        resetCheckState();
        activeIpSegment = ipSegment;
        activeDateKey = dateKey;
        if (ipSegment != null) {
            // The slot is written before any probe answers, which records that this segment was
            // checked today. Until probes succeed it holds BASE_DOMAIN for every host, and a later
            // checkHost on the same segment and day restores whatever the slot holds at that
            // moment.
            persistHostCheckCache();
        } else {
            LogUtil.d("gohsdk", "[HostChecker][checkHost] IP 无法识别，不启用当天限流");
        }
        // Each of the eight chains has its own cursor and host field, so a failing service does
        // not hold up the others.
        checkInProgress = true;
        checkHostManage(domains);
        checkHostUser(domains);
        checkHostApi(domains);
        checkHostMessage(domains);
        checkHostPay(domains);
        checkHostWeixin(domains);
        checkHostUnionUser(domains);
        checkHostUnionPay(domains);
    }

    /** 重置命中域名与重试游标，否则游标残留会让下一轮检测从错误位置继续。 */
    private void resetCheckState() {
        HOST_MANAGE = OutilString.BASE_DOMAIN;
        HOST_USER = OutilString.BASE_DOMAIN;
        HOST_API = OutilString.BASE_DOMAIN;
        HOST_MESSAGE = OutilString.BASE_DOMAIN;
        HOST_PAY = OutilString.BASE_DOMAIN;
        HOST_WEIXIN = OutilString.BASE_DOMAIN;
        HOST_UNION_USER = OutilString.BASE_DOMAIN;
        HOST_UNION_PAY = OutilString.BASE_DOMAIN;
        retryHostManageIndex = -1;
        retryHostUserIndex = -1;
        retryHostApiIndex = -1;
        retryHostMessageIndex = -1;
        retryHostPayIndex = -1;
        retryHostWeixinIndex = -1;
        retryHostUnionUserIndex = -1;
        retryHostUnionPayIndex = -1;
        // Without this zeroing, a second round would start at eight. Its first report would then
        // reach HOST_CHECK_COUNT and clear checkInProgress while seven chains were still running.
        completedHostChecks = 0;
    }

    /**
     * 取 IPv4 前三段（IP 段），用于识别同网段。IP 缺失或非法返回 null。
     */
    static String getIpv4Segment(String ip) {
        if (ip == null) {
            return null;
        }
        // The -1 limit keeps trailing empty parts. So "1.2.3.4." splits into five parts and is
        // rejected, instead of passing as four octets.
        String[] parts = ip.trim().split("\\.", -1);
        if (parts.length != 4) {
            return null;
        }
        int[] octets = new int[4];
        for (int i = 0; i < 4; i++) {
            try {
                int octet = Integer.parseInt(parts[i]);
                if (octet < 0 || octet > 255) {
                    return null;
                }
                octets[i] = octet;
            } catch (NumberFormatException e) {
                return null;
            }
        }
        // The all-zero address is treated as unknown and returns null, which turns off caching for
        // that round.
        if (octets[0] == 0 && octets[1] == 0 && octets[2] == 0 && octets[3] == 0) {
            return null;
        }
        return octets[0] + "." + octets[1] + "." + octets[2];
    }

    /** 当前日期标识（年 + 日序），用于跨天失效。 */
    private static String getCurrentDateKey() {
        // Uses the default time zone, so the key changes at local midnight. Day 45 gives
        // "<year>:45". The year is included because the day-of-year count restarts every January.
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR) + ":" + calendar.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 从缓存恢复同 IP 段、同日期的域名结果；未命中或日期已变化返回 false。
     */
    private boolean restoreCachedHosts(String dateKey, String ipSegment) {
        // Without a Context nothing can be read, so checkHost falls through to a fresh round.
        Context context = GameInfo.getInstance().getContext();
        if (context == null) {
            return false;
        }
        String cacheString = (String) SPUtils.get(context, SP_HOST_CHECK_CACHE, "");
        if (cacheString.isEmpty()) {
            return false;
        }
        try {
            JSONObject cache = new JSONObject(cacheString);
            // A key from another day counts as a miss. The stale data stays stored until
            // persistHostCheckCache replaces the whole object under the new date.
            if (!dateKey.equals(cache.optString(CACHE_DATE_KEY))) {
                return false;
            }
            JSONObject entries = cache.optJSONObject(CACHE_ENTRIES);
            // A missing entries object and a missing slot for this segment both count as misses.
            JSONObject entry = entries == null ? null : entries.optJSONObject(ipSegment);
            if (entry == null) {
                return false;
            }
            // Any host key absent from the slot falls back to BASE_DOMAIN, so even a slot written
            // mid-round restores all eight fields.
            HOST_MANAGE = entry.optString("host_manage", OutilString.BASE_DOMAIN);
            HOST_USER = entry.optString("host_user", OutilString.BASE_DOMAIN);
            HOST_API = entry.optString("host_api", OutilString.BASE_DOMAIN);
            HOST_MESSAGE = entry.optString("host_message", OutilString.BASE_DOMAIN);
            HOST_PAY = entry.optString("host_pay", OutilString.BASE_DOMAIN);
            HOST_WEIXIN = entry.optString("host_weixin", OutilString.BASE_DOMAIN);
            HOST_UNION_USER = entry.optString("host_union_user", OutilString.BASE_DOMAIN);
            HOST_UNION_PAY = entry.optString("host_union_pay", OutilString.BASE_DOMAIN);
            // Recording the slot keeps activeIpSegment and activeDateKey matched to the hosts now
            // held, and persistHostCheckCache uses both as its write target.
            activeIpSegment = ipSegment;
            activeDateKey = dateKey;
            return true;
        } catch (Exception e) {
            LogUtil.e("gohsdk", "[HostChecker][restoreCachedHosts] 缓存解析失败: " + e);
            return false;
        }
    }

    /**
     * 把当前同一轮域名检测结果写入缓存；按 IP 段建槽，跨天自动清理。
     */
    private void persistHostCheckCache() {
        Context context = GameInfo.getInstance().getContext();
        // Nothing is written when the IP segment is unknown, so rounds on an unrecognized network
        // never reach storage.
        if (context == null || activeIpSegment == null || activeDateKey == null) {
            return;
        }
        try {
            String cacheString = (String) SPUtils.get(context, SP_HOST_CHECK_CACHE, "");
            JSONObject cache = cacheString.isEmpty() ? new JSONObject() : new JSONObject(cacheString);
            JSONObject entries;
            // On the same day, the slots for other segments are kept and only this one is
            // replaced. On a different or missing date, a new object is started, which drops every
            // slot from earlier days, so storage never holds more than one day.
            if (activeDateKey.equals(cache.optString(CACHE_DATE_KEY))) {
                entries = cache.optJSONObject(CACHE_ENTRIES);
                if (entries == null) {
                    entries = new JSONObject();
                }
            } else {
                cache = new JSONObject();
                cache.put(CACHE_DATE_KEY, activeDateKey);
                entries = new JSONObject();
            }
            JSONObject entry = new JSONObject();
            entry.put("host_manage", HOST_MANAGE);
            entry.put("host_user", HOST_USER);
            entry.put("host_api", HOST_API);
            entry.put("host_message", HOST_MESSAGE);
            entry.put("host_pay", HOST_PAY);
            entry.put("host_weixin", HOST_WEIXIN);
            entry.put("host_union_user", HOST_UNION_USER);
            entry.put("host_union_pay", HOST_UNION_PAY);
            // The whole slot is rewritten from all eight fields each time. A write made mid-round
            // therefore mixes the winners found so far with BASE_DOMAIN for chains still running.
            entries.put(activeIpSegment, entry);
            cache.put(CACHE_ENTRIES, entries);
            SPUtils.put(context, SP_HOST_CHECK_CACHE, cache.toString());
        } catch (Exception e) {
            LogUtil.e("gohsdk", "[HostChecker][persistHostCheckCache] 缓存写入失败: " + e);
        }
    }

    private void onHostCheckFinished() {
        // Each chain calls this exactly once, either after a winning probe or after running out of
        // candidates. For example, with three candidates, a chain that fails everywhere probes
        // indexes -1, 0, 1 and 2, then reports once its cursor reaches 3.
        completedHostChecks++;
        if (completedHostChecks >= HOST_CHECK_COUNT) {
            checkInProgress = false;
            LogUtil.d("gohsdk", "[HostChecker][onHostCheckFinished] 本轮域名检测结束");
        }
    }

    /**
     * 把返回的url中的根域名替换为自定义域名
     *
     * @param string 请求地址 String
     * @return 替换后的String
     */
    public String replaceHost(String string) {
        // Each test looks at the original argument, and each replacement starts again from the
        // original. So when a URL contains markers of several services, only the host of the last
        // matching test is applied, and a URL with no marker comes back unchanged. A null argument
        // throws from contains.
        String mReplaceString = string;
        if (string.contains(OutilString.HOST_MANAGE)) {
            mReplaceString = string.replace(OutilString.BASE_DOMAIN, HOST_MANAGE);
        }
        if (string.contains(OutilString.HOST_USER)) {
            mReplaceString = string.replace(OutilString.BASE_DOMAIN, HOST_USER);
        }
        if (string.contains(OutilString.HOST_API)) {
            mReplaceString = string.replace(OutilString.BASE_DOMAIN, HOST_API);
        }
        if (string.contains(OutilString.HOST_MESSAGE)) {
            mReplaceString = string.replace(OutilString.BASE_DOMAIN, HOST_MESSAGE);
        }
        if (string.contains(OutilString.HOST_PAY)) {
            mReplaceString = string.replace(OutilString.BASE_DOMAIN, HOST_PAY);
        }
        if (string.contains(OutilString.HOST_WEIXIN)) {
            mReplaceString = string.replace(OutilString.BASE_DOMAIN, HOST_WEIXIN);
        }
        if (string.contains(OutilString.HOST_UNION_USER)) {
            mReplaceString = string.replace(OutilString.BASE_DOMAIN, HOST_UNION_USER);
        }
        if (string.contains(OutilString.HOST_UNION_PAY)) {
            mReplaceString = string.replace(OutilString.BASE_DOMAIN, HOST_UNION_PAY);
        }
        // The comparison is against the argument. isChecked is therefore false both when no marker
        // matched and when the matched service's host is still BASE_DOMAIN.
        isChecked = !string.equals(mReplaceString);
        return mReplaceString;
    }

    /**
     * 域名检测，检测是否被劫持，以及获取可用的域名
     */
    private void checkHostManage(final String[] dynamicCheckDomains) {
        // Once the cursor passes the last candidate, the chain reports as finished and HOST_MANAGE
        // keeps its current value.
        if (retryHostManageIndex >= dynamicCheckDomains.length) {
            onHostCheckFinished();
            return;
        }
        //请求域名检测地址
        RequestManager.getInstance().checkHostByGet(OutilString.CHECK_HOST_MANAGE_HIJACK, dynamicCheckDomains,
                retryHostManageIndex, new RequestCallBack() {
                    @Override
                    public void onRequestSuccess(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            boolean status = jsonObject.optBoolean("status");
                            if (status) {
                                // The cursor's value at the time of the answer picks the host,
                                // which is why the cursor moves only on failure.
                                HOST_MANAGE = retryHostManageIndex == -1 ? OutilString.BASE_DOMAIN : dynamicCheckDomains[retryHostManageIndex];
                                LogUtil.d("gohsdk", "HOST_MANAGE[" + retryHostManageIndex + "] = " + HOST_MANAGE);
                                // The cache is saved at once, so the slot records this win even
                                // while the other chains are still running.
                                persistHostCheckCache();
                                onHostCheckFinished();
                            } else {
                                // optBoolean returns false when "status" is missing or not a
                                // boolean, so such answers count as failures and move on to the
                                // next candidate.
                                retryHostManageIndex++;
                                checkHostManage(dynamicCheckDomains);
                            }
                        } catch (Exception e) {
                            LogUtil.d("gohsdk", "CheckHostManageException: " + e.toString());
                            retryHostManageIndex++;
                            checkHostManage(dynamicCheckDomains);
                        }
                    }

                    @Override
                    public void onRequestError(String exception) {
                        // Errors and timeouts advance the cursor the same way, so a chain sends at
                        // most length + 1 probes before it reports.
                        retryHostManageIndex++;
                        checkHostManage(dynamicCheckDomains);
                    }

                    @Override
                    public void onRequestTimeout(String exception) {
                        retryHostManageIndex++;
                        checkHostManage(dynamicCheckDomains);
                    }
                });
    }

    /**
     * 域名检测，检测是否被劫持，以及获取可用的域名
     */
    private void checkHostUser(final String[] dynamicCheckDomains) {
        // Follows the same cursor walk as checkHostManage but with its own cursor and HOST_USER,
        // so its progress is independent of the other chains.
        if (retryHostUserIndex >= dynamicCheckDomains.length) {
            onHostCheckFinished();
            return;
        }
        //请求域名检测地址
        RequestManager.getInstance().checkHostByGet(OutilString.CHECK_HOST_USER_HIJACK, dynamicCheckDomains,
                retryHostUserIndex, new RequestCallBack() {
                    @Override
                    public void onRequestSuccess(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            boolean status = jsonObject.optBoolean("status");
                            if (status) {
                                // As in the other chains, -1 maps to BASE_DOMAIN and any other
                                // cursor maps to that candidate.
                                HOST_USER = retryHostUserIndex == -1 ? OutilString.BASE_DOMAIN : dynamicCheckDomains[retryHostUserIndex];
                                LogUtil.d("gohsdk", "HOST_USER[" + retryHostUserIndex + "] = " + HOST_USER);
                                persistHostCheckCache();
                                onHostCheckFinished();
                            } else {
                                retryHostUserIndex++;
                                checkHostUser(dynamicCheckDomains);
                            }
                        } catch (Exception e) {
                            LogUtil.e("gohsdk", "CheckHostUserException: " + e.toString());
                            retryHostUserIndex++;
                            checkHostUser(dynamicCheckDomains);
                        }
                    }

                    @Override
                    public void onRequestError(String exception) {
                        retryHostUserIndex++;
                        checkHostUser(dynamicCheckDomains);
                    }

                    @Override
                    public void onRequestTimeout(String exception) {
                        retryHostUserIndex++;
                        checkHostUser(dynamicCheckDomains);
                    }
                });
    }

    /**
     * 域名检测，检测是否被劫持，以及获取可用的域名
     */
    private void checkHostApi(final String[] dynamicCheckDomains) {
        // The API chain starts at -1 like the others and reports once after a win or after
        // exhaustion.
        if (retryHostApiIndex >= dynamicCheckDomains.length) {
            onHostCheckFinished();
            return;
        }
        //请求域名检测地址
        RequestManager.getInstance().checkHostByGet(OutilString.CHECK_HOST_API_HIJACK, dynamicCheckDomains,
                retryHostApiIndex, new RequestCallBack() {
                    @Override
                    public void onRequestSuccess(String result) {
                        LogUtil.e("gohsdk", "onRequestSuccess");
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            boolean status = jsonObject.optBoolean("status");
                            if (status) {
                                // The winner is persisted before the finish report, so the cache
                                // already holds it by the time the count may end the round.
                                HOST_API = retryHostApiIndex == -1 ? OutilString.BASE_DOMAIN : dynamicCheckDomains[retryHostApiIndex];
                                LogUtil.d("gohsdk", "HOST_API[" + retryHostApiIndex + "] = " + HOST_API);
                                persistHostCheckCache();
                                onHostCheckFinished();
                            } else {
                                retryHostApiIndex++;
                                checkHostApi(dynamicCheckDomains);
                            }
                        } catch (Exception e) {
                            LogUtil.e("gohsdk", "CheckHostApiException: " + e.toString());
                            retryHostApiIndex++;
                            checkHostApi(dynamicCheckDomains);
                        }
                    }

                    @Override
                    public void onRequestError(String exception) {
                        retryHostApiIndex++;
                        checkHostApi(dynamicCheckDomains);
                    }

                    @Override
                    public void onRequestTimeout(String exception) {
                        retryHostApiIndex++;
                        checkHostApi(dynamicCheckDomains);
                    }
                });
    }

    /**
     * 域名检测，检测是否被劫持，以及获取可用的域名
     */
    private void checkHostMessage(final String[] dynamicCheckDomains) {
        // The message chain runs the same walk, with a failure of any kind moving to the next
        // candidate.
        if (retryHostMessageIndex >= dynamicCheckDomains.length) {
            onHostCheckFinished();
            return;
        }
        //请求域名检测地址
        RequestManager.getInstance().checkHostByGet(OutilString.CHECK_HOST_MESSAGE_HIJACK, dynamicCheckDomains,
                retryHostMessageIndex, new RequestCallBack() {
                    @Override
                    public void onRequestSuccess(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            boolean status = jsonObject.optBoolean("status");
                            if (status) {
                                // Only this chain's field changes here. The persisted slot still
                                // carries the current values of all eight hosts.
                                HOST_MESSAGE = retryHostMessageIndex == -1 ? OutilString.BASE_DOMAIN : dynamicCheckDomains[retryHostMessageIndex];
                                LogUtil.d("gohsdk", "HOST_MESSAGE[" + retryHostMessageIndex + "] = " + HOST_MESSAGE);
                                persistHostCheckCache();
                                onHostCheckFinished();
                            } else {
                                retryHostMessageIndex++;
                                checkHostMessage(dynamicCheckDomains);
                            }
                        } catch (Exception e) {
                            LogUtil.e("gohsdk", "CheckHostMessageException: " + e.toString());
                            retryHostMessageIndex++;
                            checkHostMessage(dynamicCheckDomains);
                        }
                    }

                    @Override
                    public void onRequestError(String exception) {
                        retryHostMessageIndex++;
                        checkHostMessage(dynamicCheckDomains);
                    }

                    @Override
                    public void onRequestTimeout(String exception) {
                        retryHostMessageIndex++;
                        checkHostMessage(dynamicCheckDomains);
                    }
                });
    }

    /**
     * 域名检测，检测是否被劫持，以及获取可用的域名
     */
    private void checkHostPay(final String[] dynamicCheckDomains) {
        // The payment chain follows the same rule: exhausting every candidate leaves HOST_PAY at
        // its current value.
        if (retryHostPayIndex >= dynamicCheckDomains.length) {
            onHostCheckFinished();
            return;
        }
        //请求域名检测地址
        RequestManager.getInstance().checkHostByGet(OutilString.CHECK_HOST_PAY_HIJACK, dynamicCheckDomains,
                retryHostPayIndex, new RequestCallBack() {
                    @Override
                    public void onRequestSuccess(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            boolean status = jsonObject.optBoolean("status");
                            if (status) {
                                HOST_PAY = retryHostPayIndex == -1 ? OutilString.BASE_DOMAIN : dynamicCheckDomains[retryHostPayIndex];
                                LogUtil.d("gohsdk", "HOST_PAY[" + retryHostPayIndex + "] = " + HOST_PAY);
                                persistHostCheckCache();
                                onHostCheckFinished();
                            } else {
                                retryHostPayIndex++;
                                checkHostPay(dynamicCheckDomains);
                            }
                        } catch (Exception e) {
                            LogUtil.e("gohsdk", "CheckHostPayException: " + e.toString());
                            retryHostPayIndex++;
                            checkHostPay(dynamicCheckDomains);
                        }
                    }

                    @Override
                    public void onRequestError(String exception) {
                        LogUtil.e("gohsdk", "onRequestError");
                        retryHostPayIndex++;
                        checkHostPay(dynamicCheckDomains);
                    }

                    @Override
                    public void onRequestTimeout(String exception) {
                        retryHostPayIndex++;
                        checkHostPay(dynamicCheckDomains);
                    }
                });
    }

    /**
     * 域名检测，检测是否被劫持，以及获取可用的域名
     */
    private void checkHostWeixin(final String[] dynamicCheckDomains) {
        // The Weixin chain follows the same rule: exhausting every candidate leaves HOST_WEIXIN at
        // its current value.
        if (retryHostWeixinIndex >= dynamicCheckDomains.length) {
            onHostCheckFinished();
            return;
        }
        //请求域名检测地址
        RequestManager.getInstance().checkHostByGet(OutilString.CHECK_HOST_WEIXIN_HIJACK, dynamicCheckDomains,
                retryHostWeixinIndex, new RequestCallBack() {
                    @Override
                    public void onRequestSuccess(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            boolean status = jsonObject.optBoolean("status");
                            if (status) {
                                HOST_WEIXIN = retryHostWeixinIndex == -1 ? OutilString.BASE_DOMAIN : dynamicCheckDomains[retryHostWeixinIndex];
                                LogUtil.d("gohsdk", "HOST_WEIXIN[" + retryHostWeixinIndex + "] = " + HOST_WEIXIN);
                                persistHostCheckCache();
                                onHostCheckFinished();
                            } else {
                                retryHostWeixinIndex++;
                                checkHostWeixin(dynamicCheckDomains);
                            }
                        } catch (Exception e) {
                            LogUtil.e("gohsdk", "CheckHostWeixinException: " + e.toString());
                            retryHostWeixinIndex++;
                            checkHostWeixin(dynamicCheckDomains);
                        }
                    }

                    @Override
                    public void onRequestError(String exception) {
                        retryHostWeixinIndex++;
                        checkHostWeixin(dynamicCheckDomains);
                    }

                    @Override
                    public void onRequestTimeout(String exception) {
                        retryHostWeixinIndex++;
                        checkHostWeixin(dynamicCheckDomains);
                    }
                });
    }



    /**
     * 聚合用户域名检测，检测是否被劫持，以及获取可用的域名
     */
    private void checkHostUnionUser(final String[] dynamicCheckDomains) {
        // The aggregated-user chain follows the same walk, reporting once to onHostCheckFinished.
        if (retryHostUnionUserIndex >= dynamicCheckDomains.length) {
            onHostCheckFinished();
            return;
        }
        RequestManager.getInstance().checkHostByGet(OutilString.CHECK_HOST_UNION_USER_HIJACK, dynamicCheckDomains,
                retryHostUnionUserIndex, new RequestCallBack() {
                    @Override
                    public void onRequestSuccess(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            boolean status = jsonObject.optBoolean("status");
                            if (status) {
                                HOST_UNION_USER = retryHostUnionUserIndex == -1 ? OutilString.BASE_DOMAIN : dynamicCheckDomains[retryHostUnionUserIndex];
                                LogUtil.d("gohsdk", "HOST_UNION_USER[" + retryHostUnionUserIndex + "] = " + HOST_UNION_USER);
                                persistHostCheckCache();
                                onHostCheckFinished();
                            } else {
                                retryHostUnionUserIndex++;
                                checkHostUnionUser(dynamicCheckDomains);
                            }
                        } catch (Exception e) {
                            LogUtil.e("gohsdk", "CheckHostUnionUserException: " + e.toString());
                            retryHostUnionUserIndex++;
                            checkHostUnionUser(dynamicCheckDomains);
                        }
                    }

                    @Override
                    public void onRequestError(String exception) {
                        retryHostUnionUserIndex++;
                        checkHostUnionUser(dynamicCheckDomains);
                    }

                    @Override
                    public void onRequestTimeout(String exception) {
                        retryHostUnionUserIndex++;
                        checkHostUnionUser(dynamicCheckDomains);
                    }
                });
    }



    /**
     * 聚合支付域名检测，检测是否被劫持，以及获取可用的域名
     */
    private void checkHostUnionPay(final String[] dynamicCheckDomains) {
        // The aggregated-payment chain is the eighth and last of the chains counted by
        // HOST_CHECK_COUNT.
        if (retryHostUnionPayIndex >= dynamicCheckDomains.length) {
            onHostCheckFinished();
            return;
        }
        //请求域名检测地址
        RequestManager.getInstance().checkHostByGet(OutilString.CHECK_HOST_UNION_PAY_HIJACK, dynamicCheckDomains,
                retryHostUnionPayIndex, new RequestCallBack() {
                    @Override
                    public void onRequestSuccess(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            boolean status = jsonObject.optBoolean("status");
                            if (status) {
                                // Like the others, this branch is reached only on a true status,
                                // so HOST_UNION_PAY never points at a candidate whose probe
                                // failed.
                                HOST_UNION_PAY = retryHostUnionPayIndex == -1 ? OutilString.BASE_DOMAIN : dynamicCheckDomains[retryHostUnionPayIndex];
                                LogUtil.d("gohsdk", "HOST_UNION_PAY[" + retryHostUnionPayIndex + "] = " + HOST_UNION_PAY);
                                persistHostCheckCache();
                                onHostCheckFinished();
                            } else {
                                retryHostUnionPayIndex++;
                                checkHostUnionPay(dynamicCheckDomains);
                            }
                        } catch (Exception e) {
                            LogUtil.e("gohsdk", "CheckHostUnionPayException: " + e.toString());
                            retryHostUnionPayIndex++;
                            checkHostUnionPay(dynamicCheckDomains);
                        }
                    }

                    @Override
                    public void onRequestError(String exception) {
                        retryHostUnionPayIndex++;
                        checkHostUnionPay(dynamicCheckDomains);
                    }

                    @Override
                    public void onRequestTimeout(String exception) {
                        retryHostUnionPayIndex++;
                        checkHostUnionPay(dynamicCheckDomains);
                    }
                });
    }

}
