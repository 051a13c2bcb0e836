/*
 * Collects an out-of-town medical care registration and posts it, with three photos, to a remote
 * service. The signed-in member from AppUserData fills the identity rows, and the user picks an
 * insurance type, a person type, a province, city and district, and one photo for each of three
 * document slots. Province, city and district form a cascade: picking a province fetches its
 * cities, and picking a city fetches its districts. Each spinner's display list and its model list
 * share indexes. submit() checks the form in a fixed order and posts only when every check passes.
 */
package com.dranerix.ycrs.activity.wsbs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatSpinner;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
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
import com.dranerix.ycrs.model.City;
import com.dranerix.ycrs.model.District;
import com.dranerix.ycrs.model.KeyVal;
import com.dranerix.ycrs.model.MemberUser;
import com.dranerix.ycrs.model.Province;
import com.dranerix.ycrs.util.HttpUtil;
import com.dranerix.ycrs.util.IdcardUtils;
import com.dranerix.ycrs.util.ImageNetWorkUtils;
import com.dranerix.ycrs.util.ProgressView;
import com.kaopiz.kprogresshud.KProgressHUD;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.PhotoPicker;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * @Description: 异地就医备案表单
 */

public class YDJYFormActivity  extends KJActivity {
  @Override
  public void setRootView() {
    setContentView(R.layout.ydjy_form_layout);
    ButterKnife.bind(this);
  }
  private Intent intent;
  private Bundle bundle;

  private MemberUser memberUser;

  @BindView(R.id.iv_menu_left)ImageView ivMenuLeft;
  @BindView(R.id.iv_menu_title)TextView ivMenuTitle;
  @BindView(R.id.iv_menu_right)TextView ivMenuRight;

  @BindView(R.id.tv_username)TextView tvUsername;//姓名
  @BindView(R.id.tv_usercard)TextView tvUsercard;//身份证
  @BindView(R.id.tv_sex)TextView tvSex;//性别
  @BindView(R.id.tv_birth)TextView tvBirth;//生日
  @BindView(R.id.tv_userphone1)TextView tvUserphone1;//电话1
  @BindView(R.id.tv_userphone2)EditText tvUserphone2;//电话2

  @BindView(R.id.sp_user_type)AppCompatSpinner spUserType;//人员类别

  @BindView(R.id.et_useradress)EditText etUseradress;//地址

  @BindView(R.id.ll_sfz)LinearLayout llSfz;//身份证
  @BindView(R.id.tv_sfz)
  TextView tvSfz;//身份证

  @BindView(R.id.ll_jzz)LinearLayout llJzz;//居住证
  @BindView(R.id.tv_jzz)TextView tvJzz;//居住证


  @BindView(R.id.ll_sbk)LinearLayout llSbk;//社保卡
  @BindView(R.id.tv_sbk)TextView tvSbk;//社保卡

  @BindView(R.id.btn_submit)Button btnSubmit;//注册

  @BindView(R.id.sp_insure_type)AppCompatSpinner spInsureType;//险种
  @BindView(R.id.sp_province)AppCompatSpinner spProvince;//省
  @BindView(R.id.sp_city)AppCompatSpinner spCity;//市
  @BindView(R.id.sp_district)AppCompatSpinner spDistrict;//区县

  /**
   * Holds the picked photo path for each document slot: 0 is the ID card, 1 the residence permit,
   * 2 the social security card. onActivityResult fills the slots and submit() requires all three
   * to be non-empty.
   */
  private String[] photo = new String[3];

  /**
   * Request codes passed to the photo picker; onActivityResult uses them to decide which photo
   * slot and label to update.
   */
  private final static int sfz_code = 1;
  private final static int jzz_code = 2;
  private final static int sbk_code = 3;

  private List<String> insure_types = new ArrayList<>();
  private List<String> user_types = new ArrayList<>();
  private List<String> provinceList = new ArrayList<>();
  private List<String> cityList = new ArrayList<>();
  private List<String> districtList = new ArrayList<>();

  private ArrayAdapter<String> insureAdapter;
  private ArrayAdapter<String> userAdapter;
  private ArrayAdapter<String> provinceAdapter;
  private ArrayAdapter<String> cityAdapter;
  private ArrayAdapter<String> districtAdapter;

  /**
   * Models behind the region spinners. Index 0 is always a placeholder with id 0, so position n in
   * a spinner maps to element n here and to element n of the matching display list.
   */
  List<Province> provinces = new ArrayList<>();
  List<City> cities = new ArrayList<>();
  List<District> districts = new ArrayList<>();

  /**
   * Current region choices. They are set only from a non-placeholder item, and they stay null
   * until the user makes a real pick.
   */
  private Province province;
  private City city;
  private District district;

  /**
   * The codes sent to the server for the two type spinners. Code "00" marks the placeholder. The
   * spinner position indexes straight into these lists, so their order must match insure_types and
   * user_types.
   */
  List<KeyVal> insureTypes = new ArrayList<>();
  List<KeyVal> userTypes = new ArrayList<>();

  {
    insureTypes.add(new KeyVal("00", "请选择"));
    insureTypes.add(new KeyVal("01", "职工医保"));
    insureTypes.add(new KeyVal("02", "城乡居民医保"));
  }

  {
    userTypes.add(new KeyVal("00", "请选择"));
    userTypes.add(new KeyVal("01", "异地安置退休人员"));
    userTypes.add(new KeyVal("02", "异地长期居住人员"));
    userTypes.add(new KeyVal("03", "常驻异地工作人员"));
  }

  private KProgressHUD kProgressHUD;

  private  int reqCode=201;
  /**
   * Passed to setResult after a successful submission, so the calling screen can tell that
   * registration succeeded.
   */
  private  int rspCode=202;

  @Override
  public void initWidget() {
    kProgressHUD = ProgressView.getProgressView(this);
    ivMenuTitle.setText("盐城市异地就医登记备案");
    // A null member leaves the identity rows blank, and submit() then refuses to post.
    memberUser = AppUserData.getInstance(this).get();
    if(memberUser!=null){
      tvUsername.setText(memberUser.getMemberNickName());
      // Maps the gender letter derived from the ID card number to a label. Any other return value
      // leaves the label empty.
      String sex = IdcardUtils.getGenderByIdCard(memberUser.getMemberCard());
      String sexStr="";
      if(sex.equals("M")){
        sexStr="男";
      }else if(sex.equals("F")){
        sexStr="女";
      }else if(sex.equals("N")){
        sexStr="未知";
      }

      tvSex.setText(sexStr);
      tvBirth.setText(IdcardUtils.getBirthByIdCard(memberUser.getMemberCard()));
      tvUsercard.setText(memberUser.getMemberCard());
      tvUserphone1.setText(memberUser.getMemberTel());//联系号码
    }
    // Display strings for the type spinners. They mirror insureTypes and userTypes entry for
    // entry, placeholder first.
    insure_types.add("请选择");
    insure_types.add("职工医保");
    insure_types.add("城乡居民医保");

    insureAdapter =
        new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, insure_types);
    //设置下拉列表下的样式
    insureAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    spInsureType.setAdapter(insureAdapter);

    user_types.add("请选择");
    user_types.add("异地安置退休人员");
    user_types.add("异地长期居住人员");
    user_types.add("常驻异地工作人员");

    userAdapter =
        new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, user_types);
    //设置下拉列表下的样式
    userAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    spUserType.setAdapter(userAdapter);

    // The placeholder is the only item until initData's response appends the server's provinces.
    provinceList.add("省");
    provinceAdapter =
        new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, provinceList);
    //设置下拉列表下的样式
    provinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    spProvince.setAdapter(provinceAdapter);
    // Restyles the selected view of each region spinner: black, 12sp, left aligned. The cast works
    // because simple_spinner_item is a single TextView.
    spProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        TextView tv = (TextView) view;
        tv.setTextColor(getResources().getColor(R.color.black));
        tv.setTextSize(12.0f);
        tv.setGravity(Gravity.LEFT);
      }

      @Override public void onNothingSelected(AdapterView<?> parent) {

      }
    });

    cityList.add("市");
    cityAdapter =
        new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, cityList);
    //设置下拉列表下的样式
    cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    spCity.setAdapter(cityAdapter);
    spCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        TextView tv = (TextView) view;
        tv.setTextColor(getResources().getColor(R.color.black));
        tv.setTextSize(12.0f);
        tv.setGravity(Gravity.LEFT);
      }

      @Override public void onNothingSelected(AdapterView<?> parent) {

      }
    });

    districtList.add("区");
    districtAdapter =
        new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, districtList);
    //设置下拉列表下的样式
    districtAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    spDistrict.setAdapter(districtAdapter);
    spDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        TextView tv = (TextView) view;
        tv.setTextColor(getResources().getColor(R.color.black));
        tv.setTextSize(12.0f);
        tv.setGravity(Gravity.LEFT);
      }

      @Override public void onNothingSelected(AdapterView<?> parent) {

      }
    });
    // The two type spinners use a larger right-aligned style: 16sp.
    spInsureType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        TextView tv = (TextView) view;
        tv.setTextColor(getResources().getColor(R.color.black));
        tv.setTextSize(16.0f);
        tv.setGravity(Gravity.RIGHT);
      }

      @Override public void onNothingSelected(AdapterView<?> parent) {

      }
    });

    spUserType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        TextView tv = (TextView) view;
        tv.setTextColor(getResources().getColor(R.color.black));
        tv.setTextSize(16.0f);
        tv.setGravity(Gravity.RIGHT);
      }

      @Override public void onNothingSelected(AdapterView<?> parent) {

      }
    });

    // Drives the cascade. A real province choice records it and requests its cities.
    spProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Selection events can arrive before the province list has loaded, when provinces is still
        // empty; the guard keeps provinces.get(position) from going out of range.
        if(provinces==null||provinces.size()<=0){
          return;
        }
        // Picking the placeholder returns early and leaves any earlier choice in place.
        if(provinces.get(position).getId() == 0) {
          return;
        }
        // A new province drops the city and district picked in the old one.
        province=provinces.get(position);
        city=null;
        district=null;
        // Example: position 2 is the second province the server returned, because index 0 is the
        // placeholder, so its id goes to initCity.
        initCity(provinces.get(position).getId());
      }

      @Override public void onNothingSelected(AdapterView<?> parent) {

      }
    });

    spCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if(cities==null||cities.size()<=0){
          return;
        }
        if(cities.get(position).getId() == 0) {
          return;
        }
        // A new city clears the district and reloads the district list.
        city=cities.get(position);
        district=null;
        initDistrict(cities.get(position).getId());
      }

      @Override public void onNothingSelected(AdapterView<?> parent) {

      }
    });

    spDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if(districts==null||districts.size()<=0){
          return;
        }
        if(districts.get(position).getId() == 0) {
          return;
        }
        // The district is the last step of the cascade; no request follows.
        district=districts.get(position);
      }

      @Override public void onNothingSelected(AdapterView<?> parent) {

      }
    });
  }

  /**
   * Each document row opens the photo picker limited to one photo, with its own request code, so
   * the result comes back to onActivityResult tagged with its slot.
   */
  @OnClick({R.id.iv_menu_left,R.id.btn_submit, R.id.ll_sfz, R.id.ll_jzz, R.id.ll_sbk})
  public void viewClick(View v) {
    switch (v.getId()) {
      case R.id.iv_menu_left:
        finish();
        break;
      case R.id.btn_submit:
        submit();
        break;
      case R.id.ll_sfz:
        PhotoPicker.builder()
            .setPhotoCount(1)
            .setShowCamera(true)
            .setShowGif(true)
            .setPreviewEnabled(false)
            .start(this, sfz_code);
        break;
      case R.id.ll_jzz:
        //图片选择
        PhotoPicker.builder()
            .setPhotoCount(1)
            .setShowCamera(true)
            .setShowGif(true)
            .setPreviewEnabled(false)
            .start(this, jzz_code);
        break;
      case R.id.ll_sbk:
        PhotoPicker.builder()
            .setPhotoCount(1)
            .setShowCamera(true)
            .setShowGif(true)
            .setPreviewEnabled(false)
            .start(this, sbk_code);
        break;
    }
  }

  /**
   * Checks the form, then posts member data, choices and three image files as one multipart
   * request.
   */
  public void submit() {
    boolean isMobile;
    // The second phone is optional, and only a non-empty value is checked for phone format; this
    // check runs before all others.
    if(!tvUserphone2.getText().toString().equals("")){
      isMobile=StringUtils.isPhone(tvUserphone2.getText());
      if(!isMobile){
        Toasty.error(this, "联系电话2号码格式不正确", Toast.LENGTH_SHORT,true).show();
        return;
      }
    }
    // Checks are chained, so only the first failure is reported. Example: with an empty address
    // and no insurance type chosen, only the address error shows.
    if(memberUser == null){
      Toasty.error(this, "用户信息不能为空", Toast.LENGTH_SHORT, true).show();
    }else if(etUseradress.getText().toString().equals("")){
      Toasty.error(this, "异地联系地址不能为空", Toast.LENGTH_SHORT, true).show();
    }else if((insureTypes.get(spInsureType.getSelectedItemPosition()).getCode()).equals("00")) {
      Toasty.error(this, "请选择险种", Toast.LENGTH_SHORT, true).show();

    }else if((userTypes.get(spUserType.getSelectedItemPosition()).getCode()).equals("00")){
      Toasty.error(this, "请选择人员类别", Toast.LENGTH_SHORT, true).show();

    }
    else if(photo[0] == null || photo[0].equals("")) {
      Toasty.error(this, "身份证不能为空", Toast.LENGTH_SHORT, true).show();
    }else if(photo[1]==null||photo[1].equals("")){
      Toasty.error(this, "居住证不能为空", Toast.LENGTH_SHORT, true).show();
    }else if(photo[2] == null || photo[2].equals("")){
      Toasty.error(this, "社会保障卡不能为空", Toast.LENGTH_SHORT, true).show();
    }else if(province == null || province.getId() == 0){
      Toasty.error(this, "省份不能为空", Toast.LENGTH_SHORT, true).show();
    }else if(city == null || city.getId() == 0){
      Toasty.error(this, "城市不能为空", Toast.LENGTH_SHORT, true).show();
    }else if(district == null || district.getId() == 0){
      Toasty.error(this, "区县不能为空", Toast.LENGTH_SHORT, true).show();
    }else {
      // The progress HUD is dismissed in both onSuccess and onFailure.
      kProgressHUD.show();

      Map<String, Object> paramMap = new HashMap<>();
      paramMap.put("accessToken", memberUser.getAccessToken());

      paramMap.put("name", memberUser.getMemberNickName());
      paramMap.put("idCard", memberUser.getMemberCard());
      paramMap.put("linkPhone", memberUser.getMemberTel());
      // linkPhone comes from the stored member profile, while Phone is the optional number typed
      // into the form.
      paramMap.put("Phone", tvUserphone2.getText().toString());
      paramMap.put("ResidentialAddress", etUseradress.getText().toString());

      paramMap.put("InsuredType", insureTypes.get(spInsureType.getSelectedItemPosition()).getCode());
      paramMap.put("RemoteType", userTypes.get(spUserType.getSelectedItemPosition()).getCode());

      paramMap.put("Province", province.getProvince());
      paramMap.put("City", city.getName());
      paramMap.put("Area", district.getName());
      // The district id is sent as areaCode and the city id as cityNumber, next to their names.
      paramMap.put("areaCode", district.getId());
      paramMap.put("cityNumber", city.getId());

      // Builds the request parameters from the map first; the three file parts are appended
      // afterwards under their own keys.
      HttpParams params =  HttpUtil.getInstance().jsonFileHeader(paramMap, true);

      // The array index decides the field name: 0 goes as cardFile, 1 as proofFile, 2 as sscFile.
      params.put("cardFile", ImageNetWorkUtils.getSmallImageFile(this, photo[0], 1080, 1920,true));
      params.put("proofFile", ImageNetWorkUtils.getSmallImageFile(this, photo[1], 1080, 1920,true));
      params.put("sscFile", ImageNetWorkUtils.getSmallImageFile(this, photo[2], 1080, 1920,true));

      HttpUtil.getInstance().post("https://ydjy.example/app/submit/provinceApply", params, new HttpCallBack() {
        @Override
        public void onSuccess(String result) {
          JSONObject resultJson = JSON.parseObject(result);
          // The response carries two status codes: the outer one for the call and an inner one in
          // data for the registration itself. Both must be 200 for success.
          if (resultJson.getIntValue("code") == 200) {
            JSONObject ret = resultJson.getJSONObject("data");
            if(ret.getIntValue("code")==200){
              setResult(rspCode);
              Toasty.success(YDJYFormActivity.this, "亲~,您已登记成功", Toast.LENGTH_SHORT, true).show();
              finish();
            }else if (ret.getIntValue("code") == 500) {
              String msg = ret.getString("msg");
              Toasty.error(YDJYFormActivity.this, msg , Toast.LENGTH_LONG,true).show();
            }
          } else {
            Toasty.error(YDJYFormActivity.this, resultJson.getString("msg"), Toast.LENGTH_LONG,true)
                .show();
          }
          kProgressHUD.dismiss();
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
          Toasty.error(YDJYFormActivity.this, "网络异常,请重新提交！", Toast.LENGTH_LONG,true).show();
          kProgressHUD.dismiss();
        }
      });
    }
  }

  /**
   * Loads the provinces. A non-200 or unparsable response leaves only the placeholder in the
   * spinner.
   */
  @Override public void initData() {
    HttpParams params = HttpUtil.getInstance().jsonHeader(null);
    HttpUtil.getInstance().jsonPost("https://ydjy.example/app/province", params, new HttpCallBack() {
      @Override
      public void onSuccess(String result) {
        JSONObject resultJson = JSON.parseObject(result);
        if (resultJson == null || resultJson.getIntValue("code") != 200) {
          return;
        }
        // The placeholder model goes in before the server list, matching the "省" entry already at
        // index 0 of provinceList, so indexes line up. Example: three provinces give four items in
        // each list.
        List<Province> list =resultJson.getJSONArray("data").toJavaList(Province.class);
        provinces.add(new Province(0,0,0,"省",0));
        provinces.addAll(list);
        for(Province p :list)
          provinceList.add(p.getProvince());
        provinceAdapter.notifyDataSetChanged();
      }
    });
  }

  /**
   * Fetches the cities of one province. Both city lists are cleared together, so a stale list is
   * never left at a different length from the other.
   */
  public void initCity(int provinceId) {
    Map<String, Object> map = new HashMap<>();
    map.put("provinceId",provinceId);
    HttpParams params = HttpUtil.getInstance().jsonHeader(map);
    HttpUtil.getInstance().jsonPost("https://ydjy.example/app/city", params, new HttpCallBack() {
      @Override
      public void onSuccess(String result) {
        JSONObject resultJson = JSON.parseObject(result);
        if (resultJson == null || resultJson.getIntValue("code") != 200) {
          return;
        }
        cities.clear();
        cityList.clear();

        List<City> list =resultJson.getJSONArray("data").toJavaList(City.class);
        cityList.add("市");
        cities.add(new City("市",0));
        cities.addAll(list);
        for(City c :list)
          cityList.add(c.getName());
        cityAdapter.notifyDataSetChanged();

        // Resets the city spinner to the placeholder, so no city from the previous province stays
        // selected.
        spCity.setSelection(0);

      }
    });
  }

  /**
   * Same flow as initCity one level down: the two district lists are rebuilt side by side, with
   * the placeholder at index 0.
   */
  public void initDistrict(int cityId) {
    Map<String, Object> map =new HashMap<>();
     map.put("cityId",cityId);
     HttpParams params = HttpUtil.getInstance().jsonHeader(map);
    HttpUtil.getInstance().jsonPost("https://ydjy.example/app/area", params, new HttpCallBack() {
      @Override
      public void onSuccess(String result) {
        JSONObject resultJson = JSON.parseObject(result);
        if (resultJson == null || resultJson.getIntValue("code") != 200) {
          return;
        }
        districts.clear();
        districtList.clear();

        List<District> list =resultJson.getJSONArray("data").toJavaList(District.class);
        districtList.add("区");
        districts.add(new District("区",0));
        districts.addAll(list);
        for(District d :list)
          districtList.add(d.getName());
        districtAdapter.notifyDataSetChanged();

          // Returns the district spinner to the placeholder after a reload.
          spDistrict.setSelection(0);
      }
    });
  }
  /**
   * Only an OK result with data updates a slot, so a cancelled pick keeps the previous photo. The
   * first selected path is stored, and the row label changes to show a photo was chosen.
   */
  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if (resultCode == RESULT_OK && requestCode == sfz_code) {
      if (data != null) {
        ArrayList<String> photos =
            data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
        photo[0] = photos.get(0);
        tvSfz.setText("已选择");
      }
    }else  if (resultCode == RESULT_OK && requestCode == jzz_code) {
      if (data != null) {
        ArrayList<String> photos =
            data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
        photo[1] = photos.get(0);
        tvJzz.setText("已选择");
      }
    }else  if (resultCode == RESULT_OK && requestCode == sbk_code) {
      if (data != null) {
        ArrayList<String> photos =
            data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
        photo[2] = photos.get(0);
        tvSbk.setText("已选择");
      }
    }
  }
}
