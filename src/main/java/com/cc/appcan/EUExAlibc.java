/*
 * Bridges script calls from a web page to the Alibaba Baichuan trade SDK for login, logout and
 * opening trade pages, and reports each outcome back as JSON through a named script callback. The
 * public entries login, logout and show do not call the SDK themselves: each posts a Message
 * carrying this instance to mHandler. onHandleMessage then dispatches on the message code to the
 * matching private step. Only show attaches data, its argument array in a Bundle.
 * onApplicationCreate starts the SDK's asynchronous init, and onActivityResult forwards activity
 * results that the login flow receives.
 */
package com.cc.appcan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.ali.auth.third.ui.context.CallbackContext;
import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcAddCartPage;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.android.trade.page.AlibcMyCartsPage;
import com.alibaba.baichuan.android.trade.page.AlibcMyOrdersPage;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.alibaba.baichuan.android.trade.page.AlibcShopPage;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.zywx.wbpalmstar.engine.DataHelper;
import org.zywx.wbpalmstar.engine.EBrowserView;
import org.zywx.wbpalmstar.engine.universalex.EUExBase;
import org.zywx.wbpalmstar.widgetone.WidgetOneApplication;

public class EUExAlibc extends EUExBase {
    /**
     * Bundle key under which show stores the script's argument array and from which
     * onHandleMessage reads it back for showMsg.
     */
    private static final String BUNDLE_DATA = "data";

    /**
     * Names of the script functions that receive the JSON reply of login, logout and show.
     */
    private static final String FUNC_LOGIN_CALLBACK = "uexAlibc.cbLogin";
    private static final String FUNC_LOGOUT_CALLBACK = "uexAlibc.cbLogout";
    private static final String FUNC_SHOW_CALLBACK = "uexAlibc.cbShow";

    /**
     * Message codes that show, login and logout set in msg.what and that onHandleMessage matches.
     */
    private static final int MSG_SHOW = 0;
    private static final int MSG_LOGIN = 1;
    private static final int MSG_LOGOUT = 2;

    public EUExAlibc(Context context, EBrowserView eBrowserView) {
        super(context, eBrowserView);
    }

    @Override
    protected boolean clean() {
        return false;
    }

    /**
     * Starts init only when the context is a WidgetOneApplication and ignores any other context;
     * both init outcomes are dropped without telling the page.
     */
    public static void onApplicationCreate(Context applicationContext) {
        if (applicationContext instanceof WidgetOneApplication) {
            WidgetOneApplication application = (WidgetOneApplication) applicationContext;
            AlibcTradeSDK.asyncInit(application, new AlibcTradeInitCallback() {

                /**
                 *SDK初始化成功时调用
                 */
                @Override
                public void onSuccess() {
                }

                /**
                 * SDK初始化失败时调用
                 */
                @Override
                public void onFailure(int code, String msg) {
                }
            });

        }
    }

    /**
     * The context argument is not used; the SDK is torn down whatever is passed.
     */
    public static void onActivityDestroy(Context context) {
        AlibcTradeSDK.destory();

    }


    @Override
    public void onHandleMessage(Message message) {
        if (message == null) {
            return;
        }
        // The Bundle is read for every message, but only MSG_SHOW uses it; unknown codes reach
        // default and do nothing.
        Bundle bundle = message.getData();
        switch (message.what) {
            case MSG_LOGIN:
                loginMsg();
                break;
            case MSG_LOGOUT:
                logoutMsg();
                break;
            case MSG_SHOW:
                showMsg(bundle.getStringArray(BUNDLE_DATA));
                break;
            default:
                break;
        }
    }

    /**
     * param is ignored; the login UI opens only when the handler processes MSG_LOGIN.
     */
    public void login(String[] param) {
        Message msg = new Message();
        msg.obj = this;
        msg.what = MSG_LOGIN;
        mHandler.sendMessage(msg);
    }

    private void loginMsg() {
        // Called before showLogin so that the login UI's activity result can reach
        // onActivityResult, which passes it to CallbackContext.
        registerActivityResult();
        AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
            // Callback fields: failure builds its reply in jsonObject, and success serializes
            // mLoginData with Gson.
            JSONObject jsonObject = new JSONObject();
            LoginData mLoginData = new LoginData();

            @Override
            public void onSuccess(int loginResult) {
                // If reading the session throws, the exception is printed and the callback still
                // fires; status is set only after the four session reads, so it may still be unset
                // in the reply.
                try {
                    User mUser = new User();
                    mUser.setAvatarUrl(AlibcLogin.getInstance().getSession().avatarUrl);
                    mUser.setCode(AlibcLogin.getInstance().getSession().openSid);
                    mUser.setNick(AlibcLogin.getInstance().getSession().nick);
                    mUser.setUserId(AlibcLogin.getInstance().getSession().openId);
                    mLoginData.setStatus("1");
                    mLoginData.setData(mUser);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                jsCallback(FUNC_LOGIN_CALLBACK, 0, 0, DataHelper.gson.toJson(mLoginData));
            }

            @Override
            public void onFailure(int code, String msg) {
                try {
                    // The failure reply is {"status":"0","data":msg}; the numeric code is not
                    // sent.
                    jsonObject.put("status", "0");
                    jsonObject.put("data", msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsCallback(FUNC_LOGIN_CALLBACK, 0, 0, jsonObject.toString());
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every activity result, whatever its request code, to the login SDK's
        // CallbackContext.
        CallbackContext.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * param is ignored, as in login.
     */
    public void logout(String[] param) {
        Message msg = new Message();
        msg.obj = this;
        msg.what = MSG_LOGOUT;
        mHandler.sendMessage(msg);
    }

    /**
     * 退出登录
     */
    public void logoutMsg() {
        AlibcLogin.getInstance().logout(new AlibcLoginCallback() {
            JSONObject jsonObject = new JSONObject();

            @Override
            public void onFailure(int code, String msg) {
                try {
                    jsonObject.put("status", "0");
                    jsonObject.put("data", msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsCallback(FUNC_LOGOUT_CALLBACK, 0, 0, jsonObject.toString());
            }

            @Override
            public void onSuccess(int code) {
                // The success reply is only {"status":"1"}, with no data field and without the
                // code.
                try {
                    jsonObject.put("status", "1");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsCallback(FUNC_LOGOUT_CALLBACK, 0, 0, jsonObject.toString());
            }
        });
    }


    /**
     * The whole array travels in the Bundle, but showMsg reads only param[0] as a JSON string.
     */
    public void show(String[] param) {
        Message msg = new Message();
        msg.obj = this;
        msg.what = MSG_SHOW;
        Bundle bd = new Bundle();
        bd.putStringArray(BUNDLE_DATA, param);
        msg.setData(bd);
        mHandler.sendMessage(msg);
    }

    private void showMsg(String[] param) {
        try {
            // A null or empty array, or invalid JSON, throws here, and the outer catch answers
            // with status "0".
            JSONObject jsonObject = new JSONObject(param[0]);
            // optInt gives 0 for a missing key, so an absent pageType opens a generic AlibcPage
            // and an absent viewType opens as H5; optString gives an empty string for missing
            // strings.
            int pageType = jsonObject.optInt("pageType");
            int viewType = jsonObject.optInt("viewType");
            String isvCode = jsonObject.optString("isvCode");
            jsonObject.optString("backUrl");
            String pid = jsonObject.optString("pid");
            String unionId = jsonObject.optString("unionId");
            String params = jsonObject.optString("params");
            AlibcBasePage page = null;
            Map<String, String> exParams = new HashMap<>();
            exParams.put("isv_code", isvCode);
            // The third Taoke argument is fixed to an empty string; isvCode reaches the SDK
            // through exParams under isv_code.
            AlibcTaokeParams taokeParams = new AlibcTaokeParams(pid, unionId, "");
            // Only viewType 0 selects H5; any other value, for example 1 or -1, selects Native.
            AlibcShowParams aliTradeShowParams = new AlibcShowParams(viewType == 0 ? OpenType.H5 : OpenType.Native, false);

            // pageType 4 and 5 have no page and leave it null
            if (pageType == 0) {
                page = new AlibcPage(params);
            } else if (1 == pageType) {
                page = new AlibcDetailPage(params);
            } else if (2 == pageType) {
                page = new AlibcMyCartsPage();
            } else if (3 == pageType) {
                // params must be "number,flag". For example, "2,1" gives 2 and true, and any flag
                // other than exactly "1" gives false. Without a comma, array[1] throws, the outer
                // catch answers with status "0", and nothing opens.
                String[] array = params.split(",");
                page = new AlibcMyOrdersPage(Integer.parseInt(array[0]), "1".equals(array[1]));
            } else if (4 == pageType) {

            } else if (5 == pageType) {

            } else if (6 == pageType) {

                // pageType 6 and 7 pass the raw params string straight to the page constructor.
                page = new AlibcAddCartPage(params);
            } else if (7 == pageType) {

                page = new AlibcShopPage(params);
            }
            // page is null for pageType 4, 5 or any value outside 0 to 7. mContext must be an
            // Activity, otherwise the cast throws and is answered as a failure.
            AlibcTrade.show((Activity) mContext, page, aliTradeShowParams, taokeParams, exParams, new AlibcTradeCallback() {
                JSONObject jsonObject = new JSONObject();

                @Override
                public void onTradeSuccess(AlibcTradeResult aliTradeResult) {

                    // Status "1" is set first, so if aliTradeResult is null the exception is
                    // printed and the reply carries status "1" with no data.
                    PayData mPayData = new PayData();
                    try {
                        mPayData.setStatus("1");
                        mPayData.setData(aliTradeResult.payResult);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    jsCallback(FUNC_SHOW_CALLBACK, 0, 0, DataHelper.gson.toJson(mPayData));
                }

                @Override
                public void onFailure(int code, String msg) {
                    try {
                        jsonObject.put("status", "0");
                        jsonObject.put("data", msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsCallback(FUNC_SHOW_CALLBACK, 0, 0, jsonObject.toString());
                }
            });

        } catch (Exception e) {
            // Every exception from parsing the JSON, building the page or calling show ends here,
            // so the page still gets one reply, with status "0" and the exception text as data.
            e.printStackTrace();
            PayData mPayData = new PayData();
            mPayData.setStatus("0");
            mPayData.setData(e.toString());
            jsCallback(FUNC_SHOW_CALLBACK, 0, 0, DataHelper.gson.toJson(mPayData));
        }
    }

    @SuppressLint("SimpleDateFormat")
    private Boolean validatePlugin() {
        // Both dates are compared as yyyyMMdd integers, which orders them correctly because the
        // fields run from year down to day; the result is true only while today is earlier than
        // the fixed date.
        String date = "20170122";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String date2 = sdf.format(new Date());
        return (Integer.parseInt(date) > Integer.parseInt(date2)) ? true : false;
    }

}
