/*
 * Shows a message passed in through the starting Intent and lets the user withdraw the YDJY
 * registration. The right header button opens a confirmation dialog that cannot be dismissed
 * without choosing a button. Confirming posts the user's access token. A reply with code 200 opens
 * YDJYFormActivity and finishes this screen; any other code shows an error toast. The extras are
 * read in setRootView and used in initWidget, and memberUser is loaded in initWidget before
 * withdraw reads its token.
 */
package com.dranerix.ycrs.activity.wsbs;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dranerix.ycrs.R;
import com.dranerix.ycrs.db.AppUserData;
import com.dranerix.ycrs.model.MemberUser;
import com.dranerix.ycrs.util.HttpUtil;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;
import java.util.Map;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class YDJYResultActivity extends KJActivity {
    @BindView(R.id.iv_menu_left)
    ImageView ivMenuLeft;
    @BindView(R.id.iv_menu_title)
    TextView ivMenuTitle;
    @BindView(R.id.iv_menu_right)
    TextView ivMenuRight;
    @BindView(R.id.iv_result_ico)
    ImageView ivResultIco;
    @BindView(R.id.tv_result_msg)
    TextView tvResultMsg;
    @BindView(R.id.ll_ydjy_detail)
    LinearLayout llYdjyDetail;

    private Bundle bundle;
    private MemberUser memberUser;

    @Override
    public void setRootView() {
        // The extras are kept so initWidget can show their "msg" string.
        bundle = getIntent().getExtras();
        setContentView(R.layout.ydjy_result_layout);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.iv_menu_left, R.id.iv_menu_right})
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_menu_left:
                finish();
                break;
            case R.id.iv_menu_right:
                //撤回
                confirmWithdraw();
                break;
            default:
                break;
        }
    }

    @Override
    public void initWidget() {
        memberUser = AppUserData.getInstance(this).get();
        ivMenuTitle.setText("异地就医登记提示");
        ivMenuRight.setText("撤回");
        // The button is made visible here so the withdraw action can be reached.
        ivMenuRight.setVisibility(View.VISIBLE);
        tvResultMsg.setText(bundle.getString("msg"));
    }

    public void confirmWithdraw() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("亲~，您确定撤回异地就医登记信息?");
        // Only the positive button calls withdraw; the negative button does nothing except close
        // the dialog.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                withdraw();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        // Back and outside taps do not close the dialog, so the user has to pick one of the two
        // buttons.
        builder.setCancelable(false);
        builder.show();
    }

    public void withdraw() {
        Map<String, Object> map = new HashMap<>();
        map.put("accessToken", memberUser.getAccessToken());
        HttpParams params = HttpUtil.getInstance().jsonHeader(map);
        HttpUtil.getInstance().jsonPost("https://medical-service.example/app/submit/withdraw", params, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                JSONObject resultJson = JSON.parseObject(result);
                // On success the form replaces this screen, and finish removes it so back does not
                // return to the withdrawn result.
                if (resultJson.getIntValue("code") == 200) {
                    Toasty.success(YDJYResultActivity.this, "撤回成功", Toast.LENGTH_SHORT, true).show();
                    startActivity(new Intent(YDJYResultActivity.this, YDJYFormActivity.class));
                    finish();
                } else {
                    Toasty.error(YDJYResultActivity.this, "撤回失败，请重试！", Toast.LENGTH_SHORT, true).show();
                }
            }
        });

    }


}
