/*
 * Takes an app key and secret, trades them over HTTP for an access token, sets up the camera SDK
 * with that token and opens the camera list. The login button and autoLogin both call
 * startGetToken. Its OkHttp callback passes the token to onStartAccessTokenLogin, which sets up
 * the SDK and checks it on a worker thread. On success it stores the params with SpTool and starts
 * the camera list activity. toast and showLoginAnim post to a main-thread Handler, so the network
 * and worker threads can call them.
 */
package com.branobex.main.view.fragment.cllickmenu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.branobex.main.HwApplication;
import com.branobex.main.common.HwAppConfigManager;
import com.branobex.main.R;
import com.branobex.main.utils.ProjectUtils;
import com.videogo.exception.BaseException;
import com.videogo.global.ValueKeys;
import com.videogo.ui.cameralist.EZCameraListActivity;
import com.videogo.ui.login.SdkInitParams;
import com.videogo.ui.login.SdkInitTool;
import com.videogo.ui.login.ServerAreasEnum;
import com.videogo.util.SpTool;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HwClickFrameVideo extends Fragment{
    private static final String TAG = HwClickFrameVideo.class.getSimpleName();
    private EditText mVideoAppKeyET, mVideoAppSecretET;
    private ImageView mVideoAppKeyIcon, mVideoAppSecretIcon;
    private Button mVideoHikLoginBtn;
    private View mVideoView;
    /**
     * Public and static, so the params last read by loadLastSdkInitParams or set by
     * loadDefaultSdkInitParams are shared by every instance of this fragment.
     */
    public static SdkInitParams mInitParams;
    /**
     * The server area passed to SdkInitParams.createBy at login. initData sets it to entry 5 of
     * ServerAreasEnum.getAllServers().
     */
    private ServerAreasEnum mCurrentServerArea;
    private ViewGroup mLoginAnimVg = null;
    /**
     * Copies the overlay's visibility. It is written only inside the main-thread post in
     * showLoginAnim, so onVideoBackPressed reads the state that was last applied.
     */
    private boolean isShowLoginAnim = false;
    private Handler mainHandler = new Handler(Looper.getMainLooper());



    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run before initData, because initData fills the EditTexts that initView
        // looks up.
        mVideoView = inflater.inflate(R.layout.hw_click_frame_video, null);
        initView();
        initData();
        Log.d(TAG, "生命周期=========》onCreateView");
        return mVideoView;
    }


    private void initView(){
        mVideoView.findViewById(R.id.currency_top_video).setVisibility(View.GONE);
        mVideoView.findViewById(R.id.currency_top_menu_add).setVisibility(View.GONE);
        mVideoView.findViewById(R.id.currency_top_operating).setVisibility(View.GONE);

        mLoginAnimVg = (ViewGroup) mVideoView.findViewById(R.id.vg_login_anim);
        mVideoAppKeyET = (EditText) mVideoView.findViewById(R.id.et_app_key);
        mVideoAppKeyIcon = (ImageView) mVideoView.findViewById(R.id.im_appkey_icon);
        // The key starts masked, and clicking the icon switches between masked and plain text.
        mVideoAppKeyET.setTransformationMethod(PasswordTransformationMethod.getInstance());
        mVideoAppKeyIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null transformation means the text is shown plainly, so the click masks it
                // again. Otherwise the mask is removed.
                if (mVideoAppKeyET.getTransformationMethod() == null) {
                    mVideoAppKeyET.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    mVideoAppKeyET.setTransformationMethod(null);
                }
            }
        });
        mVideoAppSecretET = (EditText) mVideoView.findViewById(R.id.et_app_secret);
        mVideoAppSecretIcon = (ImageView) mVideoView.findViewById(R.id.im_appsecret_icon);
        mVideoAppSecretET.setTransformationMethod(PasswordTransformationMethod.getInstance());
        mVideoAppSecretIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The secret field uses the same toggle as the key field.
                if (mVideoAppSecretET.getTransformationMethod() == null) {
                    mVideoAppSecretET.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    mVideoAppSecretET.setTransformationMethod(null);
                }
            }
        });

        mVideoHikLoginBtn = (Button) mVideoView.findViewById(R.id.hw_click_frame_video_hik_login_btn);
        mVideoHikLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens unless both fields hold text. checkLoginInfo shows a toast for
                // the first empty one.
                if (checkLoginInfo()) {
                    // The answer, or the failure, of the token request hides the animation again.
                    showLoginAnim(true);
                    startGetToken();
                }

            }
        });
    }

    private void initData() {
        // SpTool must be set up here before loadLastSdkInitParams reads from it, and before
        // saveLastSdkInitParams writes to it later.
        SpTool.init(getActivity().getApplicationContext());

        // get(5) needs at least six entries in the list, or it throws IndexOutOfBoundsException.
        mCurrentServerArea = ServerAreasEnum.getAllServers().get(5);
        // The fields are prefilled only when saved params with a non-null appKey exist. Otherwise
        // they stay empty.
        if (loadLastSdkInitParams()) {

            mVideoAppKeyET.setText(mInitParams.appKey);
            mVideoAppSecretET.setText(mInitParams.appSecret);
        }
    }

    private void loadDefaultSdkInitParams() {
        // Builds params with a null server area and two fixed API servers, and replaces the shared
        // mInitParams with them.
        mInitParams = SdkInitParams.createBy(null);
        mInitParams.openApiServer = "https://ieuopen.ezvizlife.com";
        mInitParams.openAuthApiServer = "https://ieuopenauth.ezvizlife.com";
    }

    public void autoLogin() {
        // Needs onCreateView to have run, since mVideoView must exist. If the layout has no
        // page_container, nothing happens.
        View pageContainer = mVideoView.findViewById(R.id.page_container);
        if(pageContainer != null)
        {
            pageContainer.post(() -> {
                // A saved token only decides whether to try. startGetToken then asks for a new
                // token using the key and secret currently in the fields, which initData filled
                // from the same storage.
                if (loadLastSdkInitParams() && mInitParams != null) {
                        if( TextUtils.isEmpty(mInitParams.appKey)){
                            toast("Id Cam is empty!");
                            return;
                        }
                        if(mInitParams.accessToken != null)
                        {

                            showLoginAnim(true);
                            startGetToken();
                        }
                }
            });
        }
    }

    private void startGetToken() {
        //用OKHTTP请求
        OkHttpClient client = new OkHttpClient().newBuilder().build();
        MediaType mediaType = MediaType.parse("application/x-www-form-urlencoded");
        // The body is built from the current text of the two fields, not from mInitParams.
        RequestBody body = RequestBody.create(mediaType, "appKey=" + mVideoAppKeyET.getText().toString() + "&appSecret=" + mVideoAppSecretET.getText().toString());
        Request request = new Request.Builder()
                .url(HwAppConfigManager.getServiceUrl(getActivity(), HwAppConfigManager.URL_CAMERA_TOKEN, "https://ieuopen.ezvizlife.com/api/lapp/token/get"))
                .method("POST", body)
                .addHeader("Host", "ieuopen.ezvizlife.com")
                .addHeader("Content-Type", "application/json")
                .build();
        Call call = client.newCall(request);
        // enqueue runs the callbacks on an OkHttp thread, not the main thread. For this reason the
        // UI calls inside them go through mainHandler.
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "请求失败，状态码：" + e.getMessage());
                showLoginAnim(false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                            try {
                                // Expects {"data":{"accessToken":...}}. An error answer has no
                                // data: its msg is shown. A body that is no JSON at all is only
                                // printed, so no login follows.
                                JSONObject answer = new JSONObject(response.body().string());
                                // For an answer like {"msg":"x"}, the overlay is hidden and "x" is
                                // shown. If msg is missing too, optString gives an empty string.
                                if (!answer.has("data")) {
                                    showLoginAnim(false);
                                    toast(answer.optString("msg"));
                                    return;
                                }
                                JSONObject data = answer.getJSONObject("data");
                                // If data has no accessToken, getString throws JSONException, and
                                // the catch below hides the overlay.
                                String accessToken = data.getString("accessToken");
                                onStartAccessTokenLogin(accessToken);
                                Log.e("getAccessToken","请求成功");
                            } catch (JSONException e) {
                                e.printStackTrace();
                                showLoginAnim(false);
                            }

            }

        });
    }



    private void jumpToCameraListActivity() {
        // Called from the probe thread. It needs the fragment to still be attached to its
        // activity.
        startActivity(new Intent(getActivity(), EZCameraListActivity.class)  );
    }

    public void onStartAccessTokenLogin(String accessToken) {
        // The token comes on OkHttp's thread, maybe after this page has left its activity.
        final Activity activity = getActivity();
        if (activity == null) {
            showLoginAnim(false);
            return;
        }

        // Builds new params from the fields rather than reusing mInitParams, so the stored values
        // track what was typed.
        SdkInitParams params = SdkInitParams.createBy(mCurrentServerArea);
        params.appKey = ProjectUtils.getValidText(mVideoAppKeyET.getText().toString());
        params.appSecret = ProjectUtils.getValidText(mVideoAppSecretET.getText().toString());
        params.accessToken = ProjectUtils.getValidText(accessToken);
        params.openApiServer = ProjectUtils.getValidText("https://ieuopen.ezvizlife.com");
        params.openAuthApiServer = ProjectUtils.getValidText("https://ieuopenauth.ezvizlife.com");


        // initSdk runs on the calling thread, which is OkHttp's callback thread, before the probe
        // thread starts.
        SdkInitTool.initSdk(activity.getApplication(), params);

        // The probe and the activity start run on a new thread. The overlay is hidden at the end,
        // whatever the outcome.
        new Thread(() -> {
            showLoginAnim(true);
            if (checkAppKeyAndAccessToken(activity)) {
                // Params are saved only after the probe succeeds. So autoLogin and initData never
                // load a set that the probe rejected.
                saveLastSdkInitParams(params);
                jumpToCameraListActivity();
            }
            showLoginAnim(false);
        }).start();

    }


    private void saveLastSdkInitParams(SdkInitParams params) {
        // loadLastSdkInitParams reads this string back with Gson, so the round trip works only if
        // toString gives JSON that fits SdkInitParams.
        SpTool.storeValue(ValueKeys.SDK_INIT_PARAMS, params.toString());
    }

    private boolean loadLastSdkInitParams() {
        String value = SpTool.obtainValue(ValueKeys.SDK_INIT_PARAMS);
        if (value != null) {
            Gson gson = new Gson();
            // This overwrites the static mInitParams, even when the result then fails the appKey
            // check.
            mInitParams = gson.fromJson(value, SdkInitParams.class);
            return mInitParams != null && mInitParams.appKey != null;
        } else {
            return false;
        }
    }

    private boolean checkLoginInfo() {
        // Only an empty field fails, so input made only of spaces passes.
        if (mVideoAppKeyET.getText().toString().equals("")) {
            toast("Id Cam不能为空");
            return false;
        }

        if (mVideoAppSecretET.getText().toString().equals("")) {
            toast("Id key不能为空");
            return false;
        }
        return true;
    }

    private boolean checkAppKeyAndAccessToken(Activity activity) {
        try {
            // getDeviceList(0, 1) serves only as a check. Its result is discarded, and a
            // BaseException marks failure.
            HwApplication.getOpenSDK().getDeviceList(0, 1);
        } catch (BaseException e) {
            e.printStackTrace();
            Log.e(TAG, "Error code is " + e.getErrorCode());

            String otherError = "";
            // Error code 400031 picks the tip_of_bad_net text. Any other code shows login_expire
            // followed by the SDK's error description.
            if (e.getErrorCode() != 400031) {
                otherError = activity.getApplicationContext().getString(R.string.login_expire) + "\n" + e.getErrorInfo().description;
            } else {
                otherError = activity.getApplicationContext().getString(R.string.tip_of_bad_net);
            }
            toast(otherError);
            return false;
        }
        return true;
    }




    public void onCurrencyLeftMenu() {
        ((SlidingFragmentActivity) this.getActivity()).getSlidingMenu().toggle();
    }


    public void toast(String msg) {
        // checkAppKeyAndAccessToken calls this from its own thread: the toast is shown on the main thread
        mainHandler.post(() -> Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show());
    }

    private void showLoginAnim(boolean enable) {
        // Before initView runs, the overlay is null and this call does nothing.
        if(mLoginAnimVg == null) return;
        mainHandler.post(()->{
            isShowLoginAnim = enable;
            mLoginAnimVg.setVisibility(enable ? View.VISIBLE : View.GONE);
        });
    }

    public void onVideoBackPressed() {
        // A back press only hides the overlay. The token request or the check keeps running and
        // may still open the camera list.
        if(isShowLoginAnim) {
            showLoginAnim(false);
        }
    }

}
