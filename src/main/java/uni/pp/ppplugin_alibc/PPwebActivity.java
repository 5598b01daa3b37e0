/*
 * Hosts the taoke authorization page for PPALIBCModule.taokeAuth by loading the intent's url
 * through AlibcTrade.openByUrl into the WebView from its layout, using the parameters TbParam
 * holds. It watches every page start, and once a URL carries a code query it returns code and
 * state to the caller with result code 2 and closes. The trade callbacks do nothing, so no other
 * outcome is reported back.
 */
package uni.pp.ppplugin_alibc;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alipay.sdk.widget.WebViewWindow;
import com.fsyang.albc.plugin.R;

import uni.pp.ppplugin_alibc.util.TbParam;

public class PPwebActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pp_activity_web);

        // WebViewWindow comes from the layout; its inner WebView is the one openByUrl loads into
        // and the one watched below.
        final WebViewWindow webViewWindow = findViewById(R.id.myweb);

        // The TbParam getters return whatever the module set just before starting this Activity.
        AlibcTrade.openByUrl(this, "淘宝客基础页面包", getIntent().getStringExtra("url"), webViewWindow.getWebView(), new WebViewClient(),
                new WebChromeClient(), TbParam.getShowParams(), TbParam.getTaokeParams(), TbParam.getTrackParams(), new AlibcTradeCallback(){

            @Override
            public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {

            }

            @Override
            public void onFailure(int i, String s) {
            }
        });
        // Checked on every page start, so the code is taken as soon as navigation to the callback
        // URL begins.
        webViewWindow.getWebView().setWebViewClient(new WebViewClient() {

                                                        @Override
                                                        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {

                                                            // The query is taken after the last '?'. The first
                                                            // parameter must be code and the second, if any,
                                                            // state. For example, "…/cb?code=ab12&state=s1"
                                                            // gives code "ab12" and state "s1"; "…/cb?code=ab12"
                                                            // gives code "ab12" and no state.
                                                            if(url.indexOf("?code=")>0){
                                                                    String query =url.substring(url.lastIndexOf("?")+1);
                                                                    String code =query.split("&")[0].replace("code=","");
                                                                    String state =query.split("&").length>1 ? query.split("&")[1].replace("state=","") : null;

                                                                Intent intent = new Intent();
                                                                intent.putExtra("code", code);
                                                                intent.putExtra("state", state);
                                                                // Result code 2 is the value
                                                                // PPALIBCModule.onActivityResult looks for, and
                                                                // finish() returns control to it.
                                                                setResult(2, intent);
                                                                finish();

                                                            }
                                                            // Runs for every URL, including the one that
                                                            // triggered finish().
                                                            super.onPageStarted(webView, url, bitmap);
                                                        }
                                                    }

        );
    }
}
