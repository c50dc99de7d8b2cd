/*
 * Gives a WebView page JavaScript-callable methods to share content, read the logged-in user, open
 * payment, order, login, web and feedback screens, close the host activity, and announce exam or
 * training completion over EventBus. JSON arguments are read with opt getters, so missing keys
 * become empty strings or zero. Replies go through invokeJsCallback, which takes the function name
 * from the "methods" key of a callback JSON and evaluates name(result) in the same WebView.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.cylerio.baselib.utils.HZActivityManager;
import com.cylerio.company.App;
import com.cylerio.company.activity.FeedbackSubmitActivity;
import com.cylerio.company.activity.LoginActivity;
import com.cylerio.company.activity.MoneyOrderListActivity;
import com.cylerio.company.activity.WebActivity;
import com.cylerio.company.activity.product.CheckstandActivity;
import com.cylerio.company.model.bean.ExamFinishEvent;
import com.cylerio.company.model.bean.ShareInfo;
import com.cylerio.company.model.bean.TrainFinishEvent;
import com.cylerio.company.model.bean.User;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * js交互
 */
public class JsBridge {
    /**
     * callAppShare and PageSwitch check this for null; applyPay, openOrderList, Back and goBack
     * use it directly.
     */
    private Activity activity;
    private WebView webView;

    public JsBridge(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    //js回调
    public void invokeJsCallback(String callbackJson, String result) {
        if (webView == null) return;
        try {
            if (!TextUtils.isEmpty(callbackJson)) {
                JSONObject backCall = new JSONObject(callbackJson);
                String methodName = backCall.optString("methods");
                if (!TextUtils.isEmpty(methodName)) {
                    // Example: {"methods":"onDone"} with result "1" runs onDone(1). The result is
                    // spliced in as raw script, so text replies must already be quoted, and an
                    // empty result calls onDone().
                    String jscode = String.format("javascript:%s(%s)", methodName, result);
                    // JavascriptInterface methods run on a WebView background thread, while
                    // evaluateJavascript must be called on the UI thread, so the call is posted.
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            webView.evaluateJavascript(jscode, new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {
                                    onJsResult(value);
                                }

                                public void onJsResult(String value) {
                                }
                            });
                        }
                    });
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares only when the parsed ShareInfo has isForce set; any exception while parsing or
     * sharing shows a failure message.
     */
    @JavascriptInterface
    public void callAppShare(String json) {

        if (activity==null||activity.isFinishing()) {
            return;
        }
        try{
            //判断是否为分享
            ShareInfo shareInfo = new Gson().fromJson(json, ShareInfo.class);
            if(shareInfo.isForce()){
                ShareHelper.INSTANCE.share(activity,shareInfo);
            }
        }catch (Exception e){
            MessageUtil.show(activity,"分享失败，请刷新页面重试");
        }
    }

    @JavascriptInterface
    public void UserInfo(String callbackJson) {
        // Replies with the user as Gson JSON, or with an empty result when there is no user or
        // reading it fails; the finally block makes the reply happen in every case.
        String userJson = "";
        try {
            User user = App.Companion.getInstance().getUser();
            if (null != user)
                userJson = new Gson().toJson(user);
        } catch (Exception ignored) {
        } finally {
            invokeJsCallback(callbackJson, userJson);
        }
    }

    /**
     * Synchronous form: the same JSON or empty string is returned directly to the calling script.
     */
    @android.webkit.JavascriptInterface
    public String getUserInfo() {
        String userJson = "";
        try {
            User user = App.Companion.getInstance().getUser();
            if (null != user)
                userJson = new Gson().toJson(user);
        } catch (Exception ignored) {
        }
        return userJson;
    }

    //申请打开支付页面
    @android.webkit.JavascriptInterface
    public void applyPay(String params) {
        String orderId = "";
        int type = 0;
        String callbackJson = "";
        try {
            JSONObject jsonObject = new JSONObject(params);
            orderId = jsonObject.optString("orderId");
            // This value becomes the callback JSON, so it must itself be JSON text with a
            // "methods" key for a reply to be sent.
            callbackJson = jsonObject.optString("method");
            type = jsonObject.optInt("type");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The checkout opens even if params fail to parse, using an empty order id and type 0; the
        // reply "1" is sent at once, not after payment.
        CheckstandActivity.Companion.start(activity, orderId, type);
        invokeJsCallback(callbackJson, "1");
    }

    //打开我的工地款页面
    @android.webkit.JavascriptInterface
    public void openOrderList(String callbackJson) {
        MoneyOrderListActivity.start(activity, 0);
        invokeJsCallback(callbackJson, "1");
    }


    @JavascriptInterface
    public void ShowToast(String msg) {
        // The application context keeps the toast independent of the host activity; VdsAgent is
        // notified after the toast is shown.
        Toast toast = Toast.makeText(App.Companion.getMAppContext(), msg, Toast.LENGTH_SHORT);
        toast.show();
        VdsAgent.showToast(toast);
    }

    /**
     * 简单来说就是当某个页面需要登录时直接调此js Login({"methods":"",})
     * 收到此通知后登录成功后执行methods，返回{"code":"1"} code=1登录成功
     */
    @JavascriptInterface
    public void Login(final String callbackJson) {
        try {
            // The listener is registered in finally even if the launch throws, and it replies
            // {"code":"1"} or {"code":"0"}; hosts other than WebActivity get no reply.
            LoginActivity.launchForResult(activity, WebActivity.Companion.getLoginRequestCode());
        } finally {
            if (this.activity instanceof WebActivity) {
                ((WebActivity) activity).setLoginListener(new LoginCallback() {
                    @Override
                    public void onResult(boolean result) {
                        invokeJsCallback(callbackJson, "{\"code\":\"" + (result ? "1" : "0") + "\"}");
                    }
                });
            }

        }
    }

    /**
     * 关闭页面
     */
    @JavascriptInterface
    public void Back(final String callbackJson) {
        try {
            // finish is posted to the UI thread, and the reply below does not wait for it.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.finish();
                }
            });
        } finally {
            // The callback JSON doubles as the result, so {"methods":"f"} runs f({"methods":"f"}).
            invokeJsCallback(callbackJson, callbackJson);
        }
    }

    /**
     * @param type 1返回
     */
    @JavascriptInterface
    public void goBack(String type) {
        // Only the exact string "1" closes the page; null and other values are ignored.
        if (type != null && type.equals("1")) {
            activity.finish();
        }
    }

    /**
     * 跳转到指定url的h5正常页面
     */
    @JavascriptInterface
    public void PageSwitch(String action) {
        try {
            JSONObject jsonObject = new JSONObject(action);
            String url = jsonObject.optString("url"); //目标的url
            String title = jsonObject.optString("title"); //目标的title
            String type = jsonObject.optString("type"); // 跳转的类型 0、Web页面  8我的反馈页面
            int id = jsonObject.optInt("id"); //目标所需跳转的值
            JSONObject tools = jsonObject.optJSONObject("tools"); //工具条的开启 isShare、isFullScreen、isCollect、isRefresh

            if (tools != null) {
                int isShare = tools.optInt("isShare"); //分享的开启
                int isFullScreen = tools.optInt("isFullScreen");//是否全屏 隐藏标题栏
                int isCollect = tools.optInt("isCollect");//顶部收藏栏的开启
                int isRefresh = tools.optInt("isRefresh");//刷新的开启
            }

            if (activity != null) {

                // A missing type reads as an empty string, never null. Types other than "0" and
                // "8" do nothing, and malformed JSON is ignored by the empty catch.
                if (type.equals("0")) {
                    WebActivity.start(activity, url, title,false);
                } else if (type.equals("8")) { //我的反馈页面
                    Intent feedIntent = new Intent(activity, FeedbackSubmitActivity.class);
                    activity.startActivity(feedIntent);
                }
            }

        } catch (JSONException e) {

        }
    }

    /**
     * 通知考试完成并关闭当前页面
     */
    @JavascriptInterface
    public void ExamIndex(String type) {

        // Non-WebActivity hosts ignore the call; the event is posted before the page closes.
        if (this.activity instanceof WebActivity) {

            EventBus.getDefault().post(new ExamFinishEvent(true));

            this.activity.finish();

        }

    }

    /**
     * 通知培训完成并关闭网页页面
     */
    @JavascriptInterface
    public void TrainIndex(String type) {

        if (this.activity instanceof WebActivity) {

            EventBus.getDefault().post(new TrainFinishEvent(true));

            // Finishes through HZActivityManager by WebActivity class rather than calling finish
            // on this activity.
            HZActivityManager.INSTANCE.finishActivity(WebActivity.class);

        }

    }


    /**
     * Implemented inline by Login to turn a login result into the page reply.
     */
    public interface LoginCallback {
        void onResult(boolean result);
    }
}
