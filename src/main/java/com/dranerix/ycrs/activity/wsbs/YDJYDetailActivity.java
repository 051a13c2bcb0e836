/*
 * Shows one saved register read-only. setRootView takes the YdjyRegister from the "register" extra
 * and binds the views. initWidget fills them, deriving sex and birth date from the ID card number
 * and mapping type codes to names. viewClick either finishes or opens a document photo in
 * SingletonWebViewActivity.
 */
package com.dranerix.ycrs.activity.wsbs;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dranerix.ycrs.R;
import com.dranerix.ycrs.model.YdjyRegister;
import com.dranerix.ycrs.util.IdcardUtils;

import org.kymjs.kjframe.KJActivity;

/**
 * 异地就医登记详情：启动时带 "register"（YdjyRegister）
 */
public class YDJYDetailActivity extends KJActivity {
    @BindView(R.id.iv_menu_left)
    ImageView ivMenuLeft;
    @BindView(R.id.iv_menu_title)
    TextView ivMenuTitle;
    @BindView(R.id.iv_menu_right)
    TextView ivMenuRight;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_birth)
    TextView tvBirth;
    @BindView(R.id.tv_usercard)
    TextView tvUsercard;
    @BindView(R.id.tv_userphone1)
    TextView tvUserphone1;
    @BindView(R.id.tv_userphone2)
    TextView tvUserphone2;
    @BindView(R.id.tv_insuretype)
    TextView tvInsuretype;
    @BindView(R.id.tv_usertype)
    TextView tvUsertype;
    @BindView(R.id.tv_gotowhere)
    TextView tvGotowhere;
    @BindView(R.id.tv_sfz)
    TextView tvSfz;
    @BindView(R.id.tv_jzz)
    TextView tvJzz;
    @BindView(R.id.tv_sbk)
    TextView tvSbk;
    @BindView(R.id.tv_useradress)
    TextView tvUseradress;

    //险种、人员类别：编码与名称，同登记表单
    private static final String[] INSURE_TYPES = {"01", "职工医保", "02", "城乡居民医保"};
    private static final String[] USER_TYPES = {"01", "异地安置退休人员", "02", "异地长期居住人员", "03", "常驻异地工作人员"};

    private YdjyRegister register;

    @Override
    public void setRootView() {
        // The register is taken before any view is filled; a launch without the "register" extra
        // leaves it null, and initWidget fails on its first use.
        register = (YdjyRegister) getIntent().getSerializableExtra("register");
        setContentView(R.layout.ydjy_detail_layout);
        // Binding looks views up in the content view, so it must follow setContentView.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.iv_menu_left, R.id.tv_sfz, R.id.tv_jzz, R.id.tv_sbk})
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_menu_left:
                finish();
                break;
            case R.id.tv_sfz:
                showPhoto("身份证", register.getIdCardUrl());
                break;
            case R.id.tv_jzz:
                showPhoto("居住证", register.getResidentialProofUrl());
                break;
            case R.id.tv_sbk:
                showPhoto("社会保障卡", register.getSscUrl());
                break;
            default:
                break;
        }
    }

    @Override
    public void initWidget() {
        ivMenuTitle.setText("异地就医登记详情");
        String sex = IdcardUtils.getGenderByIdCard(register.getIdCard());
        tvUsername.setText(register.getName());
        // Any value other than "M" or "F" shows as 未知.
        tvSex.setText(sex.equals("M") ? "男" : sex.equals("F") ? "女" : "未知");
        tvBirth.setText(IdcardUtils.getBirthByIdCard(register.getIdCard()));
        tvUsercard.setText(register.getIdCard());
        tvUserphone1.setText(register.getLinkPhone());
        tvUserphone2.setText(register.getPhone());
        tvInsuretype.setText(nameOf(INSURE_TYPES, register.getInsuredType()));
        tvUsertype.setText(nameOf(USER_TYPES, register.getRemoteType()));
        // Province, city and area are joined with single spaces; a missing part prints as "null".
        tvGotowhere.setText(register.getProvince() + " " + register.getCity() + " " + register.getArea());
        tvUseradress.setText(register.getResidentialAddress());
    }

    /**
     * codeNames alternates code and name, with codes at even indexes; for example, "02" in
     * INSURE_TYPES matches at index 2 and returns 城乡居民医保 from index 3.
     */
    private static String nameOf(String[] codeNames, String code) {
        for (int i = 0; i < codeNames.length; i += 2) {
            if (codeNames[i].equals(code)) {
                return codeNames[i + 1];
            }
        }
        // An unknown code, or null, is shown as it came, so "05" stays "05".
        return code;
    }

    private void showPhoto(String title, String url) {
        // The photo URL goes to the web screen as "url", so it follows that screen's address
        // mapping.
        startActivity(new Intent(this, SingletonWebViewActivity.class).putExtra("title", title).putExtra("url", url));
    }
}
