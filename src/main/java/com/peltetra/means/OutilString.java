/*
 * Holds the SDK's shared configuration as static fields, plus one string helper. The fields are
 * server host names, full endpoint addresses for production and development servers, login-type
 * and result codes, key strings and permission request codes. Nothing here sends requests; callers
 * read the fields and pass them on. Most fields are public and non-final, so any code can reassign
 * them at runtime, while the final literal ones are compile-time constants copied into callers
 * when those are compiled. Several fields are built from earlier ones during class initialization,
 * which runs once from top to bottom, so a later reassignment of a host or base field leaves the
 * fields already built from it unchanged.
 */
package com.peltetra.means;

public class OutilString {
	/**
	 * A final literal, so its value is inlined into every class that reads it; changing it means
	 * recompiling those readers, not just this class.
	 */
	public final static String TEST = "test11";
	// Returns true when the value is neither null, empty nor the literal "null"
    public static boolean isNotEmpty( String value ){
    	// The checks are exact and case-sensitive: a blank string such as " " or the text "NULL"
    	// passes and yields true, while only null, "" and the exact lowercase "null" yield false.
    	if( value == null || "".equals( value ) || "null".equals( value ) ){
    		return false;
    	}else {
			return true;
		}
	}

	/**
	 * Non-final like most fields below, so a reader gets whatever value is current when it reads
	 * the field, not necessarily the literal shown here.
	 */
	public static String AGREEMENT_GUIDELINE = "https://user.cn.sy.gamesdk.example/app/main/api2/ApiGetReivarcyData.php";
	/**
	 * Both base addresses currently hold the same text, so choosing the test or the production
	 * constant reaches the same server; as final literals they are fixed at compile time and
	 * cannot be swapped at runtime.
	 */
	public static final String API2_BASE_URL_TEST = "https://user.cn.sy.gamesdk.example/app/";
	public static final String API2_BASE_URL = "https://user.cn.sy.gamesdk.example/app/";

	public static String HOST_MANAGE="manage.cn.sy.gamesdk.example";
	public static String BASE_DOMAIN = "gamesdk.example";

	public static String HOST_USER="user.cn.sy.gamesdk.example";
	public static String ConversionTemp = "https://api.basedata.sy.gamesdk.example/androidTmpLog.php";//转化跟踪
	public static String HOST_API = "api.basedata.sy.gamesdk.example";
	public static String HOST_MESSAGE="message.cn.sy.gamesdk.example";
	public static String HOST_PAY="pay.cn.sy.gamesdk.example";
	public static String HOST_WEIXIN = "weixin.gamesdk.example";
	public static String HOST_UNION_USER="user.cn.union.gamesdk.example";
	public static String HOST_UNION_PAY="pay.cn.union.gamesdk.example";
	/**
	 * Computed once when the class initializes, from the host value at that moment; assigning a
	 * new HOST_MANAGE later leaves this address on the old host unless it is reassigned too.
	 * Moving it above the host field would not compile, since a static initializer cannot read a
	 * later field by its simple name.
	 */
	public static String CHECK_HOST_MANAGE_HIJACK = "https://"+HOST_MANAGE+"/app/data/api/ApiCheckDomain.php";
    public static String CHECK_HOST_USER_HIJACK = "https://"+HOST_USER+"/app/main/api2/ApiCheckDomain.php";
	public static String CHECK_HOST_API_HIJACK = "https://"+HOST_API+"/ApiCheckDomain.php";
	public static String CHECK_HOST_MESSAGE_HIJACK = "https://"+HOST_MESSAGE+"/app/message/api/ApiCheckDomain.php";
	public static String CHECK_HOST_PAY_HIJACK = "https://"+HOST_PAY+"/app/main/api/ApiCheckDomain.php";
	public static String CHECK_HOST_WEIXIN_HIJACK = "https://"+HOST_WEIXIN+"/data/api/ApiCheckDomain.php";
	/**
	 * Unlike its siblings this path ends in .json rather than .php, so code that builds or matches
	 * these check addresses cannot assume a single suffix.
	 */
	public static String CHECK_HOST_UNION_USER_HIJACK = "https://"+HOST_UNION_USER+"/app/main/api/ApiCheckDomain.json";
	public static String CHECK_HOST_UNION_PAY_HIJACK = "https://"+HOST_UNION_PAY+"/app/main/api/ApiCheckDomain.php";

	/**
	 * These full addresses spell out the user host literally instead of reading HOST_USER, so
	 * reassigning HOST_USER does not redirect them.
	 */
	public static String BIND_ACCOUNT_WITH_DEVICE ="https://user.cn.sy.gamesdk.example/app/main/api2/ApiSetDeviceUid.php";
	public static String GET_ACCOUNT_BY_DEVICE = "https://user.cn.sy.gamesdk.example/app/main/api2/ApiGetDeviceUid.php";
	/**
	 * Deprecated only makes the compiler warn where the field is used; the value stays readable
	 * and assignable as before.
	 */
	@Deprecated
	public static String H5_MINI_GAME = "https://h5sdk.minigame.example/data/api/ApiGetAndroidH5Url.php";
	public static String SPLASH_MINI_GAME = "https://h5sdk.minigame.example/data/api/ApiGetMarketUrl.php";
	public static String SHOULD_PAY_REPORT = "https://pay.cn.sy.gamesdk.example/app/main/api/ApiGetOrderPostBack.php";

	public static String COMPLAIN_WEB_VIEW_URL = "https://manage.cn.sy.gamesdk.example/app/static/html/swindown/complaints_list.html";
	public static String CheckLogin = "https://user.cn.sy.gamesdk.example/app/main/api/ApiCheckLogin.php";
	public static String CheckToken = "https://user.cn.sy.gamesdk.example/app/main/api/ApiCheckToken.php";
	/**
	 * The test switch address sits on the same production pay host and differs only in its file
	 * name, not in a dev host as other test fields do.
	 */
	public static String PAY_TYPE_SWITCH = "https://pay.cn.sy.gamesdk.example/app/main/api/ApiMobilePGMind3.php";
	public static String PAY_TYPE_SWITCH_TEST = "https://pay.cn.sy.gamesdk.example/app/main/api/ApiMobilePGMindtest.php";

	public static String MANUAL_SERVICE_H5 = "https://manage.cn.sy.gamesdk.example/app/static/html/swindown/new_swindown/customerCenterAlone/customerCenterAlone.html";
	public static String ApiSetShare = "https://manage.cn.sy.gamesdk.example/app/data/swindownapi/ApiSetShare.php";
	public static String ApiGetPage = "https://page.gamesdk.example/api/ApiGetPage.php";
	public static String Collect = "https://api.basedata.sy.gamesdk.example/collect.php";

	/**
	 * Holds a name, not an address, unlike the surrounding fields.
	 */
	public static String CONFIG_FILE="RZSmultil";

	public static String IP = "https://pay.cn.sy.gamesdk.example/app/main/api/ApiGetip.php";
	public static String ZS_XIEYI = "https://ww.static.cdn.minigame.example/user_agreement/index.html";

	//实名认证
	@Deprecated
	public static String REAL_ONLINE = "https://user.cn.sy.gamesdk.example/app/main/api/ApiPlaytimeLimit.php";
	//实名认证
	public static String REAL_ONLINE_TEST = "https://devuser.cn.sy.gamesdk.example/app/main/api/ApiPlaytimeLimit.php";
	public static String CheckUserLoginPhone = "https://user.cn.sy.gamesdk.example/app/main/api2/ApiCheckUserLoginPhone.php";

	public static String IgnoreUserLoginDays = "https://user.cn.sy.gamesdk.example/app/main/api2/ApiIgnoreUserLoginDays.php";
	public static String FLOAT_WINDOW_Ctl = "https://user.cn.sy.gamesdk.example/app/main/api/ApiFloatWindowCtl.php";



	public static String WEBVIEW_WECHAT_ACCOUNT_URL = "https://manage.cn.sy.gamesdk.example/app/static/html/swindown/games_wechat_number.html";
	public static String WEBVIEW_GAME_GROUP_URL = "https://manage.cn.sy.gamesdk.example/app/static/html/swindown/games_group.html";

	public static String ACCOUNT_REGISTER = "https://user.cn.sy.gamesdk.example/app/main/api2/ApiAccountRegister.php";
	public static String ACCOUNT_REGISTER_PHONE = "https://user.cn.sy.gamesdk.example/app/main/api2/ApiPhoneRegister.php";
	public static String FIND_PWD = "https://user.cn.sy.gamesdk.example/app/main/api2/ApiFindPwd.php";
	public static String LOGIN_ACCOUNT = "https://user.cn.sy.gamesdk.example/app/main/api2/ApiLogin.php";
	public static String SUPER_LOGIN_ACCOUNT = "https://user.cn.sy.gamesdk.example/app/main/api2/ApiSuperLogin.php";
	public static String LOGIN_THIRD_ACCOUNT = "https://user.cn.sy.gamesdk.example/app/main/api/ApiLoginThirdparty.php";
	public static String CHECK_PAY_STATUES = "https://pay.cn.sy.gamesdk.example/app/main/api/ApiGetOrderStatus.php";

	/**
	 * Third-party login types are strings, so compare them with equals rather than ==; all six
	 * codes are distinct, and the last two start at 1001, well apart from the small values before
	 * them.
	 */
	public static final String THIRD_LOGIN_NONE = "0";
	public static final String THIRD_LOGIN_WX = "1";
	public static final String THIRD_LOGIN_QQ = "2";
	public static final String THIRD_LOGIN_QQ_WX = "3";
	public static final String THIRD_LOGIN_RY = "1001";
	public static final String THIRD_LOGIN_H5 = "1002";



	/**
	 * These four test fields hold exactly the same addresses as LOGIN_ACCOUNT,
	 * SUPER_LOGIN_ACCOUNT, ACCOUNT_REGISTER_PHONE and ACCOUNT_REGISTER, so selecting them reaches
	 * the production servers unless they are reassigned.
	 */
	public static String LOGIN_ACCOUNT_TEST = "https://user.cn.sy.gamesdk.example/app/main/api2/ApiLogin.php";
	public static String SUPER_LOGIN_ACCOUNT_TEST = "https://user.cn.sy.gamesdk.example/app/main/api2/ApiSuperLogin.php";
	public static String ACCOUNT_REGISTER_PHONE_TEST = "https://user.cn.sy.gamesdk.example/app/main/api2/ApiPhoneRegister.php";
	public static String ACCOUNT_REGISTER_TEST = "https://user.cn.sy.gamesdk.example/app/main/api2/ApiAccountRegister.php";

	/**
	 * These codes share the values 1 and 2 with PLATFORM_signle_login and PLATFORM_signle_chage,
	 * and with PLATFORM_SUCCESS and PLATFORM_FAIL, so a bare int cannot show which set it belongs
	 * to.
	 */
	public static final int singleDenglu=1;
	public static final int singleChange=2;
	//--------------运营正式--------------------------------
	public static String LOGINAUTO="https://user.cn.sy.gamesdk.example/app/main/api/ApiQuickRegister.php";
	public static String REGIST="https://user.cn.sy.gamesdk.example/app/main/api/ApiRegister.php";
	public static String LOGIN="https://user.cn.sy.gamesdk.example/app/main/api/ApiLogin.php";
	public static String LOGOUT="https://user.cn.sy.gamesdk.example/app/main/api/ApiLoginOut.php";
	public static String PAYURL="https://pay.cn.sy.gamesdk.example/app/main/api/ApiMobilePay.php";
	/**
	 * Stored without a trailing slash; the statistics fields at the end append paths that begin
	 * with "/", so TONGJI + "/androidInit.php" has exactly one slash between host and file name.
	 */
	public static String TONGJI="https://api.basedata.sy.gamesdk.example";
	public static String RegistTemp = "https://user.cn.sy.gamesdk.example/app/main/api/ApiUnionToSyAccount.php";

	public static String CHECK_BAN_OFF = "https://user.cn.sy.gamesdk.example/app/main/api2/ApiCheckUserLoginStatus.php";
	public static String CHECK_COMPLAIN_REPLY = "https://manage.cn.sy.gamesdk.example/app/data/api/ApiGetComPlainCount.php";
	public static String FINDTEMPACCOUNT = "https://user.cn.sy.gamesdk.example/app/main/api/ApiLoginTemp.php"; //未绑定账号，获取临时账号
	public static String FloatKefu = "https://user.cn.sy.gamesdk.example/app/main/api/ApiGetContact.php";

	public static String CP_GAME_ACTIVITY_META_KEY="ry.game.activity";

	@Deprecated
	public static String REAL_COMPLETE = "https://user.cn.sy.gamesdk.example/app/main/api/ApiCheckAdult.php";
	public static String GetGameMessageNum = "https://manage.cn.sy.gamesdk.example/app/data/swindownapi/ApiGetGameMessageNum.php";
	public static String PAY_SINGLE_CHECK = "https://pay.cn.sy.gamesdk.example/app/main/api/ApiPayTypeControl.php";

	public static String LIST_GIFT = "https://manage.cn.sy.gamesdk.example/app/data/api/ApiGetGiftsList.php";//礼包领取列表
	public static String CODE_GIFT = "https://manage.cn.sy.gamesdk.example/app/data/api/ApiGetGiftsCode.php";//礼包领取code
	public static String GET_MESSAGE_LIST = "https://manage.cn.sy.gamesdk.example/app/data/swindownapi/ApiGetGameMessageList.php";

	//    ---------------------测试--------------------------------------
	public static String REGISTtest="https://devuser.cn.sy.gamesdk.example/app/main/api/ApiRegister.php";
	public static String LOGINtest="https://devuser.cn.sy.gamesdk.example/app/main/api/ApiLogin.php";
	public static String PAYURLtest = "https://devpay.cn.sy.gamesdk.example/app/main/api/ApiMobilePay.php";
	public static String LOGOUTtest = "https://devuser.cn.sy.gamesdk.example/app/main/api/ApiLoginOut.php";
	public static String LOGINAUTOtest = "https://devuser.cn.sy.gamesdk.example/app/main/api/ApiQuickRegister.php";
	public static String TONGJItest = "https://devapi.basedata.sy.gamesdk.example";
	public static String LoginTempTest = "https://devuser.cn.sy.gamesdk.example/app/main/api/ApiRegisterTemp.php";
	public static String FINDTEMPACCOUNTtest = "https://devuser.cn.sy.gamesdk.example/app/main/api/ApiLoginTemp.php";
	public static String FloatKefuTest = "https://devuser.cn.sy.gamesdk.example/app/main/api/ApiGetContact.php";
	//实名认证
	public static String REAL_COMPLETE_TEST = "https://devuser.cn.sy.gamesdk.example/app/main/api/ApiCheckAdult.php";
	public static String HOLI_DAY_TEST = "https://devuser.cn.sy.gamesdk.example/app/main/api/ApiGetActivity.php";
	public static String PAY_SINGLE_CHECK_TEST = "https://devpay.cn.sy.gamesdk.example/app/main/api/ApiPayTypeControl.php";

	//    -------------------------------------联运正式-------------------------------------------------
	public static String LOGINUNION="https://user.cn.union.gamesdk.example/app/main/api/ApiLoginUnion.php";
	public static String PAYURLUNION="https://pay.cn.union.gamesdk.example/app/main/api/ApiMobilePayUnion.php";
	/**
	 * TONGJIUNION and TONGJIUNIONTEST hold the same host as TONGJI, so union and regular
	 * statistics, test or not, go to one server unless a field is reassigned.
	 */
	public static String TONGJIUNION="https://api.basedata.sy.gamesdk.example";
	public static String UNIONINIT="https://user.cn.union.gamesdk.example/app/main/api/ApiCheckInitialize2.php";
	public static String SWITCHSDK="https://user.cn.union.gamesdk.example/app/main/api/ApiSwitchSdk.php";
	//    --------------------------------------------------联运测试----------------------------------------
	public static String LOGINUNIONtest="https://devuser.cn.union.gamesdk.example/app/main/api/ApiLoginUnion.php";
	public static String PAYURLUNIONtest="https://devpay.cn.union.gamesdk.example/app/main/api/ApiMobilePayUnion.php";
	public static String TONGJIUNIONTEST="https://api.basedata.sy.gamesdk.example";
	/**
	 * The production init address names ApiCheckInitialize2 while this test one names
	 * ApiCheckInitialize, so the two differ in file as well as host.
	 */
	public static String UNIONINITTEST="https://devuser.cn.union.gamesdk.example/app/main/api/ApiCheckInitialize.php";

	//-----------------------------------存账号找回密码------------------------------------
	public static String ZS_ApiSendMessage = "https://message.cn.sy.gamesdk.example/app/message/api/ApiSendMessage.php";
	public static String ZS_ApiSendMessageTest = "https://devmessage.cn.sy.gamesdk.example/app/message/api/ApiSendMessage.php";
	/**
	 * Takes the text between two slashes of ZS_ApiSendMessage: the end index is the last '/',
	 * which sits just before the file name, and the start is one past whatever
	 * OutilTool.lastIndexOf returns for '/' with the count 2. It is fixed during class
	 * initialization from the production send address as it stood then, so ZS_ApiSendMessageTest
	 * and any later reassignment never affect it. An exception thrown here, for instance from
	 * substring with a start past the end, would fail initialization of the whole class.
	 */
	public static String MESSAGE_API = ZS_ApiSendMessage.substring(OutilTool.lastIndexOf(ZS_ApiSendMessage,'/',2)+1,ZS_ApiSendMessage.lastIndexOf("/"));
	public static String ZS_ApiUpdatePhone = "https://message.cn.sy.gamesdk.example/app/message/api/ApiUpdatePhone.php";
	public static String ZS_ApiUpdatePhoneTest = "https://devmessage.cn.sy.gamesdk.example/app/message/api/ApiUpdatePhone.php";

	public static String ZS_ApiUpdatePwd = "https://message.cn.sy.gamesdk.example/app/message/api/ApiUpdatePwd.php";
	public static String ZS_ApiUpdatePwdTest = "https://devmessage.cn.sy.gamesdk.example/app/message/api/ApiUpdatePwd.php";

	public static String GETONEUSERINFOTEST = "https://devuser.cn.sy.gamesdk.example/app/main/api/ApiGetUserinfoSDK.php";
	public static String GETONEUSERINFO = "https://user.cn.sy.gamesdk.example/app/main/api/ApiGetUserinfoSDK.php";
	public static final int PLATFORM_signle_login=1;
	public static final int PLATFORM_signle_chage=2;
	//    ------------存账号-----------------
	public static final int PLATFORM_SUCCESS = 1;
	public static final int PLATFORM_FAIL = 2;
	public static final String PLATFORM_USER_UID = "uid";  //uid
	public static final String PLATFORM_USER_TOKEN = "token";  //token
	public static final String PLATFORM_USER_REALNAME = "realname";  //realname
	public static final String PLATFORM_INIT_ISEXIT = "isexit";  // isexit
	public static final String PLATFORM_ERROR_MESSAGE = "errorMessage";  // errorMessage

	//跑马灯
	public static String GET_MARQUEE_ANNOUNCEMENT = "https://manage.cn.sy.gamesdk.example/app/data/api/ApiGetGamesNoticeByGid.php";
	//红包福利
	public static String RED_PACKET_BENEFITS_LIST = "https://weixin.gamesdk.example/data/api/ApiGetActivity.php";
	//参与领取福利
	public static String JOIN_BENEFIT = "https://weixin.gamesdk.example/data/api/ApiJoinActivity.php";
	//领取奖励
	public static String GET_REWARD = "https://weixin.gamesdk.example/data/api/ApiGetReward.php";
	//提现可选金额类型
	public static String CASH_OUT_CONFIG = "https://weixin.gamesdk.example/data/api/ApiGetWithDrawalConfig.php";
	//提现
	public static String CASH_OUT = "https://weixin.gamesdk.example/data/api/ApiGetWithDrawal.php";
	//获取支付宝账号
	public static String GET_ALIPAY_ACCOUNT = "https://weixin.gamesdk.example/data/api/ApiGetAliUserDataByUid.php";
	//绑定支付宝账号
	public static String BIND_ALIPAY_ACCOUNT = "https://weixin.gamesdk.example/data/api/ApiSetAliUserData.php";
	//红包福利页面
	public static String RED_PACKET_BENEFIT_WEB = "https://weixin.gamesdk.example/data/api/acitviy.php";

	public static String GET_USER_AGE = "https://user.cn.sy.gamesdk.example/app/main/api2/ApiGetUserAge.php";


	/**
	 * Test and production pairs from here on share the path and differ only in the dev prefix of
	 * the host.
	 */
	public static String TempToFormalTest = "https://devuser.cn.sy.gamesdk.example/app/main/api/ApiTempToFormal.php";
	public static String TempToFormal = "https://user.cn.sy.gamesdk.example/app/main/api/ApiTempToFormal.php";
	public static String DeleteBandPhoneTest = "https://devmessage.cn.sy.gamesdk.example/app/message/api/ApiClearPhone.php";
	public static String DeleteBandPhone = "https://message.cn.sy.gamesdk.example/app/message/api/ApiClearPhone.php";
	public static String UpdatePWSTest = "https://devuser.cn.sy.gamesdk.example/app/main/api/ApiUpdateUserinfoSDK.php";
	public static String UpdatePWS = "https://user.cn.sy.gamesdk.example/app/main/api/ApiUpdateUserinfoSDK.php";

//-----------------------------------------------QQ------------------------------------------
	public static String ApiGetQQvipPagetest = "https://devpay.cn.union.gamesdk.example/app/main/api/ApiGetQQvipPage.php";
	public static String ApiGetQQvipPage = "https://pay.cn.union.gamesdk.example/app/main/api/ApiGetQQvipPage.php";
	public static String MobilePayUnionYSDK = "https://pay.cn.union.gamesdk.example/app/main/api/ApiMobilePayUnionYSDK.php";


	/**
	 * A query fragment, not a full address: it begins with '?', so it fits only after an address
	 * without a query, and the value goes right after the '='.
	 */
	public static String GetAppUrl = "?pkid=";

	public static String ApiGetRegisterAgreementUrltest = "https://devuser.cn.sy.gamesdk.example/app/main/api/ApiRegisterUserAgreement.php";
	public static String ApiGetRegisterAgreementUrl = "https://user.cn.sy.gamesdk.example/app/main/api/ApiRegisterUserAgreement.php";

	/*es埋点*/
	public static String TRACK_LOG_URL = "https://api.basedata.sy.gamesdk.example/androidLogInput.php";

	public static String UPLOAD_DEVICE_INFO="https://user.cn.sy.gamesdk.example/app/main/api2/ApiSetSuspectedSimulator.php";

	/**
	 * In decimal these codes are 1025, 1026 and 1027; keeping them distinct lets a permission
	 * result handler tell which of the three requests is answering.
	 */
	public static final int REQUEST_READ_PHONE_STATE = 0x401;//权限请求参数
	public static final int READ_EXTERNAL_STORAGE = 0x402;//权限请求参数
	public static final int WRITE_EXTERNAL_STORAGE = 0x403;//权限请求参数
	public static String PRIVACY_POLICY_API = "https://user.cn.sy.gamesdk.example/app/main/api2/ApiGetReivarcyUrl.php";
	public static String USER_AGREEMENT_API = "https://user.cn.sy.gamesdk.example/app/main/api/ApiGetAgreement.php";
	/**
	 * Static pages, whereas the two *_API fields above name server scripts; the two kinds are not
	 * interchangeable.
	 */
	public static String PRIVACY_POLICY = "https://user.cn.sy.gamesdk.example/app/main/api/reivacy_agreement_gzry.html";
	public static String USER_AGREEMENT = "https://user.cn.sy.gamesdk.example/app/main/api/user_agreement_gzry.html";



	public static String GET_ALI_PHONE_LOGIN_AUTH_KEY = "https://user.cn.sy.gamesdk.example/app/main/api2/ApiGetAliOnceLoginToken.php";
	public static String PHONE_AUTH_LOGIN = "https://user.cn.sy.gamesdk.example/app/main/api2/ApiOnceLogin.php";

	//电信认证的用户协议界面
	public static String PHONE_AUTH_DIANXIN_CONTRACT = "https://e.189.cn/sdk/agreement/content.do?type=main&appKey=&hidetop=true";

	//联通认证的用户协议界面
	public static String PHONE_AUTH_LIANTONG_CONTRACT = "https://ms.zzx9.cn/html/oauth/protocol2.html";

	//移动认证的用户协议界面
	public static String PHONE_AUTH_YIDONG_CONTRACT = "https://wap.cmpassport.com/resources/html/contract.html";

	//两销相关
	public static final String LoginTemp = "https://user.cn.sy.gamesdk.example/app/main/api/ApiRegisterTemp.php";

	//配置realName回调地址
	public static String REAL_NAME_CERTIFICATION_H5 = "https://manage.cn.sy.gamesdk.example/app/static/html/swindown/new_swindown/realNameBind/realNameBind.html";
	/**
	 * These pages spell the manage host out instead of reading HOST_MANAGE, so reassigning that
	 * field does not move them.
	 */
	public static String USER_CENTER_H5 = "https://manage.cn.sy.gamesdk.example/app/static/html/swindown/new_swindown/personalCenter/personalCenter.html";
	public static String MESSAGE_CENTER_H5 = "https://manage.cn.sy.gamesdk.example/app/static/html/swindown/new_swindown/messageCenter/messageCenter.html";
	public static String GET_MANUAL_VIP = "https://manage.cn.sy.gamesdk.example/app/data/api/ApiGetManualVipContactImg.php";
	public static String CHECK_VIP_UPLOAD = "https://manage.cn.sy.gamesdk.example/app/data/api/ApiCheckJfVipUploadStatus.php";

	public static String WebViewUrl = "https://manage.cn.sy.gamesdk.example/app/static/html/swindown/index.html";
	public static String REAL_NAME_CERTIFICATION_FULL_SCREEN_H5 = "https://manage.cn.sy.gamesdk.example/app/static/html/swindown/new_swindown/addictionPrevention/addictionPrevention.html";
	public static String MARKET_GAME_URL = "https://h5sdk.minigame.example/data/api/ApiGetMarketGameUrl.php";

	// 云游戏登录
	public static String LOGIN_YUN_ACCOUNT = "https://user.cn.sy.gamesdk.example/app/main/api2/ApiYunLogin.php";
	// VIP 浮窗配置
	public static String VIP_SDK_INFO = "https://manage.cn.sy.gamesdk.example/app/data/api/ApiGetVipSdkInfo.php";
	// 统计（TONGJI 主机）
	public static String STATISTICS_INIT = TONGJI + "/androidInit.php";
	/**
	 * Each statistics field and ERROR_LOG concatenates TONGJI as it was when these initializers
	 * ran; assigning TONGJItest to TONGJI later leaves all of them on the production host unless
	 * each is reassigned as well.
	 */
	public static String STATISTICS_OPEN = TONGJI + "/androidOpen.php";
	public static String STATISTICS_LOGIN = TONGJI + "/androidLogin.php";
	public static String STATISTICS_LOGIN_POWER = TONGJI + "/androidLoginPower.php";
	public static String STATISTICS_NODE = TONGJI + "/androidNode.php";
	public static String STATISTICS_ONLINE = TONGJI + "/androidOnline.php";
	/**
	 * Shares TONGJI with the statistics fields above, so error logs and statistics reach the same
	 * host as of class initialization.
	 */
	public static String ERROR_LOG = TONGJI + "/androidErrorLog.php";
}
