/*
 * Holds one article record as a flat set of fields with a setter and getter for each and no logic
 * between them. Setters store the argument as given and getters return it, so nothing is
 * validated, trimmed or converted. Every field except id is a String, so the codes listed in the
 * field notes are kept as text and must be compared as strings such as "1", not as numbers. The
 * int id is the only field that reads 0 rather than null before its setter runs.
 */
package com.dranerix.ycrs.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class layout. Adding,
 * removing or retyping a field changes that value, and instances serialized before such a change
 * no longer deserialize.
 */
public class JsychrssNews implements Serializable {
	/**
	 * Primitive key, so it defaults to 0 and can never be null, unlike every other field here.
	 */
	private int id;
	private String user_id; // 发布人ID
	private String username; // 发布人姓名
	private String mail_no; // 用户名
	private String mail_possword; // 用户密码
	private String remote_addr; // 用户账号信息
	/**
	 * Stored as text, so sorting these values as strings puts "10" before "9"; numeric ordering
	 * needs the values parsed first.
	 */
	private String info_top; // 置顶排序
	/**
	 * The codes are strings, so a check must compare against "0", "1" or "2". An int 0 never
	 * equals this field, and null means no source was set.
	 */
	private String class_1; // 信息来源 0:本网站 1：推荐信息 2：外部链接
	private String class1; // 未启用
	private String nm_12333_class_code; // 文章类别 1 政策规定 2 办事指南 3 常见问题 4
										// 典型案例 5 探索经验 6 基层动态 99其他
	private String administrative; // 部门
	private String title; // 文章标题
	private String imagenews; // 未启用
	private String picture; // 图片
	private String originalfilename; // 原始文件名
	private String savefilename; // 保存文件名
	private String savepathfilename; // 保存地址
	private String simple_title; // 副标题
	/**
	 * A count held as text, so raising it means parse, add and format back: "41" becomes 41, then
	 * 42, then "42". Integer.parseInt throws NumberFormatException on null or on non-numeric text,
	 * so an unset count cannot be parsed directly.
	 */
	private String circulation_views; // 点击率
	private String url; // 原文链接
	private String check_url;
	private String send_name; // 部门名称//供日报生成使用
	private String send_code; // 部门code//供日报生成使用
	private String admin_id;
	private String petition_code; // 案件编号
	private String petition_name; // 文件编号中文
	private String unit_nature_code; // 注册类型
	private String unit_code; // 用人单位注册登记号
	private String nm_total_code; // 总案件编号
	private String nm_work_code; // 工作编号
	private String zhuti_code; // 主体code
	private String bumeng_code; // 部门code
	private String peizu_code; // 第几页后为配置
	private String ticai_code; // 体裁code 1:政策文件 2:部门动态 3:经验交流
	private String yewu_code; // 业务code
	private String nm_work_item_code; // 项目code
	/**
	 * The three time fields are plain strings, so this class enforces no date format and no order.
	 * For example, an end_time earlier than send_time is accepted as is.
	 */
	private String send_time; // 接收时间
	private String end_time; // 结束日期
	private String modify_time; // 修改时间
	private String remark;
	private String wh;
	private String zqc;
	private String simple_content; // 缩略内容
	private String gkfs; // 公开方式
	private String featured_topics_code; // 特色主体code
	private String scroll; // 是否有滚动
	/**
	 * Held as text. Nothing here limits it to the listed codes, so any string, including one not
	 * in that list, is stored unchanged.
	 */
	private String sort; // 类别 1:要闻 2:就业创业 3:技能培训 4:政策解读 5:劳动关系 88:综合 99:其他
	private String table_name;
	private String bigclass; // 文章大类
	private String content;// 文会内容
	private String appPicture;// 缩略图

	/**
	 * nm_info_content and nm_work_content are separate from content and from each other; setting
	 * one leaves the others unchanged.
	 */
	private String nm_info_content;//内容
	private String nm_work_content;//内容

	private String type;//资讯文章类型
	/**
	 * The parent link is a String while id is an int, so matching a child to its parent needs a
	 * conversion. A parent with id 12 matches directory "12" through String.valueOf(12), and a
	 * directory of null or non-numeric text has no int counterpart.
	 */
	private String directory;//父资讯文章id
	
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Returns 0 when setId was never called.
	 */
	public int getId() {
		return id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUsername() {
		return username;
	}

	public void setMail_no(String mail_no) {
		this.mail_no = mail_no;
	}

	public String getMail_no() {
		return mail_no;
	}

	/**
	 * The accessor names repeat the field's spelling, so under JavaBeans naming the property read
	 * from them is mail_possword.
	 */
	public void setMail_possword(String mail_possword) {
		this.mail_possword = mail_possword;
	}

	public String getMail_possword() {
		return mail_possword;
	}

	public void setRemote_addr(String remote_addr) {
		this.remote_addr = remote_addr;
	}

	public String getRemote_addr() {
		return remote_addr;
	}

	public void setInfo_top(String info_top) {
		this.info_top = info_top;
	}

	public String getInfo_top() {
		return info_top;
	}

	public void setClass_1(String class_1) {
		this.class_1 = class_1;
	}

	public String getClass_1() {
		return class_1;
	}

	/**
	 * class1 and class_1 are distinct fields with distinct accessors, setClass1 versus setClass_1;
	 * writing one does not touch the other.
	 */
	public void setClass1(String class1) {
		this.class1 = class1;
	}

	public String getClass1() {
		return class1;
	}

	public void setNm_12333_class_code(String nm_12333_class_code) {
		this.nm_12333_class_code = nm_12333_class_code;
	}

	public String getNm_12333_class_code() {
		return nm_12333_class_code;
	}

	public void setAdministrative(String administrative) {
		this.administrative = administrative;
	}

	public String getAdministrative() {
		return administrative;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setImagenews(String imagenews) {
		this.imagenews = imagenews;
	}

	public String getImagenews() {
		return imagenews;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getPicture() {
		return picture;
	}

	public void setOriginalfilename(String originalfilename) {
		this.originalfilename = originalfilename;
	}

	public String getOriginalfilename() {
		return originalfilename;
	}

	public void setSavefilename(String savefilename) {
		this.savefilename = savefilename;
	}

	public String getSavefilename() {
		return savefilename;
	}

	public void setSavepathfilename(String savepathfilename) {
		this.savepathfilename = savepathfilename;
	}

	public String getSavepathfilename() {
		return savepathfilename;
	}

	public void setSimple_title(String simple_title) {
		this.simple_title = simple_title;
	}

	public String getSimple_title() {
		return simple_title;
	}

	/**
	 * Takes the count as text, so the caller formats any number before passing it, e.g.
	 * String.valueOf(42) gives "42".
	 */
	public void setCirculation_views(String circulation_views) {
		this.circulation_views = circulation_views;
	}

	public String getCirculation_views() {
		return circulation_views;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setCheck_url(String check_url) {
		this.check_url = check_url;
	}

	public String getCheck_url() {
		return check_url;
	}

	public void setSend_name(String send_name) {
		this.send_name = send_name;
	}

	public String getSend_name() {
		return send_name;
	}

	public void setSend_code(String send_code) {
		this.send_code = send_code;
	}

	public String getSend_code() {
		return send_code;
	}

	public void setAdmin_id(String admin_id) {
		this.admin_id = admin_id;
	}

	public String getAdmin_id() {
		return admin_id;
	}

	public void setPetition_code(String petition_code) {
		this.petition_code = petition_code;
	}

	public String getPetition_code() {
		return petition_code;
	}

	public void setPetition_name(String petition_name) {
		this.petition_name = petition_name;
	}

	public String getPetition_name() {
		return petition_name;
	}

	public void setUnit_nature_code(String unit_nature_code) {
		this.unit_nature_code = unit_nature_code;
	}

	public String getUnit_nature_code() {
		return unit_nature_code;
	}

	public void setUnit_code(String unit_code) {
		this.unit_code = unit_code;
	}

	public String getUnit_code() {
		return unit_code;
	}

	public void setNm_total_code(String nm_total_code) {
		this.nm_total_code = nm_total_code;
	}

	public String getNm_total_code() {
		return nm_total_code;
	}

	public void setNm_work_code(String nm_work_code) {
		this.nm_work_code = nm_work_code;
	}

	public String getNm_work_code() {
		return nm_work_code;
	}

	public void setZhuti_code(String zhuti_code) {
		this.zhuti_code = zhuti_code;
	}

	public String getZhuti_code() {
		return zhuti_code;
	}

	public void setBumeng_code(String bumeng_code) {
		this.bumeng_code = bumeng_code;
	}

	public String getBumeng_code() {
		return bumeng_code;
	}

	public void setPeizu_code(String peizu_code) {
		this.peizu_code = peizu_code;
	}

	public String getPeizu_code() {
		return peizu_code;
	}

	public void setTicai_code(String ticai_code) {
		this.ticai_code = ticai_code;
	}

	public String getTicai_code() {
		return ticai_code;
	}

	public void setYewu_code(String yewu_code) {
		this.yewu_code = yewu_code;
	}

	public String getYewu_code() {
		return yewu_code;
	}

	public void setNm_work_item_code(String nm_work_item_code) {
		this.nm_work_item_code = nm_work_item_code;
	}

	public String getNm_work_item_code() {
		return nm_work_item_code;
	}

	public void setSend_time(String send_time) {
		this.send_time = send_time;
	}

	public String getSend_time() {
		return send_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setModify_time(String modify_time) {
		this.modify_time = modify_time;
	}

	public String getModify_time() {
		return modify_time;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getRemark() {
		return remark;
	}

	public void setWh(String wh) {
		this.wh = wh;
	}

	public String getWh() {
		return wh;
	}

	public void setZqc(String zqc) {
		this.zqc = zqc;
	}

	public String getZqc() {
		return zqc;
	}

	public void setSimple_content(String simple_content) {
		this.simple_content = simple_content;
	}

	public String getSimple_content() {
		return simple_content;
	}

	public void setGkfs(String gkfs) {
		this.gkfs = gkfs;
	}

	public String getGkfs() {
		return gkfs;
	}

	public void setFeatured_topics_code(String featured_topics_code) {
		this.featured_topics_code = featured_topics_code;
	}

	public String getFeatured_topics_code() {
		return featured_topics_code;
	}

	public void setScroll(String scroll) {
		this.scroll = scroll;
	}

	public String getScroll() {
		return scroll;
	}

	/**
	 * Stores whatever string is passed, with no lookup against the code list in the field note.
	 */
	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getSort() {
		return sort;
	}

	public void setTable_name(String table_name) {
		this.table_name = table_name;
	}

	public String getTable_name() {
		return table_name;
	}

	public void setBigclass(String bigclass) {
		this.bigclass = bigclass;
	}

	public String getBigclass() {
		return bigclass;
	}

	/**
	 * Setting content does not fill simple_content; any shortened text has to be stored separately
	 * through setSimple_content.
	 */
	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public void setAppPicture(String appPicture) {
		this.appPicture = appPicture;
	}

	public String getAppPicture() {
		return appPicture;
	}

	public void setNm_info_content(String nm_info_content) {
		this.nm_info_content = nm_info_content;
	}

	public String getNm_info_content() {
		return nm_info_content;
	}

	public void setNm_work_content(String nm_work_content) {
		this.nm_work_content = nm_work_content;
	}

	public String getNm_work_content() {
		return nm_work_content;
	}

	/**
	 * Free text like the rest. No check ties type to directory, so a record may carry a directory
	 * value whatever its type.
	 */
	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public void setDirectory(String directory) {
		this.directory = directory;
	}

	/**
	 * Returns the parent reference exactly as stored, null when none was set.
	 */
	public String getDirectory() {
		return directory;
	}
}
