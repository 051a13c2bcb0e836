/*
 * Holds one registration record together with its two-stage review: applicant details,
 * uploaded-file URLs, region codes, three hospital and three agency slots, and the audit and
 * reaudit opinions, states, times and tokens. Each setter stores its value unchanged and each
 * getter returns it, with no checks between fields. Query helpers ride in the same object: pageNow
 * and pageSize, plus start, length and indexing. The eight int fields read 0 when unset; the
 * String fields read null.
 */
package com.dranerix.ycrs.model;

import java.io.Serializable;

/**
 * Default serialization applies and no field is transient, so every value is written, including
 * the three access tokens.
 */
public class YdjyRegister implements Serializable {

	/**
	 * Primitive, so an unset id reads 0 rather than null.
	 */
	private int id;
	private String certType;//证件类型
	private String idCard;//证件编号
	private String linkPhone;//联系电话
	private String signature;//电子签名
	private String name;//注册人姓名
	private String sex;//性别
	private String birthday;//出生日期
	private String personalNo;//个人编号
	private String unitName;//参保单位名称
	private String remoteType;//异地参保类别
	private String postcode;//邮政编码
	private String urgentPhone;//紧急联系人电话
	private String residentialAddress;//居住地地址
	/**
	 * The three numbered slots are fields, not a list. Their order is fixed by field name, empty
	 * slots stay null, and the same hospital may be placed in two slots because nothing compares
	 * them.
	 */
	private String hospitalOne;//指定并管理就医医院一
	private String hospitalTwo;//指定并管理就医医院二
	private String hospitalThree;//指定并管理就医医院三
	/**
	 * The time fields are int, not Date or long, so they read 0 until set. A long must be cast
	 * down before it is passed, and (int) 3000000000L wraps to -1294967296.
	 */
	private int signatureTime;//电子签名时间
	private String auditOpinionSpa;//SPA审核意见
	private int auditTime;//开始审核时间
	private String reauditOpinionJy;//就医审核意见
	private int reauditTime;//复核时间
	/**
	 * auditStatus and reauditStatus are independent strings. Nothing here makes the first review
	 * finish before the second, so a reaudit status can be set while auditStatus is still null.
	 */
	private String auditStatus;//审核状态
	private String reauditStatus;//复核状态
	private int insertTime;//注册permit插入数据时间
	private int updateTime;//审核、复核更新时间
	/**
	 * The paging pair is not tied to start and length below; setting one pair leaves the other
	 * unchanged, so a caller must fill whichever pair its query reads.
	 */
	private int pageNow;//数据库查询时的当前页(非数据库字段)
	private int pageSize;//数据库查询时的每页大小(非数据库字段)
	private String photoUrl;//一寸照存储的url
	private String idCardUrl;//身份证照存储的url
	private String idCardBackUrl;//身份证背面存储的url
	private String retireCertUrl;//退休证存储的url
	private String sscUrl;//医疗保险证存储的url
	private String residentialProofUrl;//居住证明存储的url
	/**
	 * The three tokens are separate values; no setter copies one into another, so each must be set
	 * on its own.
	 */
	private String accessToken;//提交者登录密码
	private String auditAccessToken;//审核者登录密码
	private String reauditAccessToken;//复核者登录密码
	private String nickName;//昵称
	private String province;//省
	private String city;//市
	private String area;//辖区
	private String areaCode;//医保去行政代码
	private String cityCode;//市医保去行政代码
	private String cityNumber;//市级编码
	private String remoteCity;//异地参保城市
	private String insuredType;//参保形式 1 退休
	private String insuredName;//参保人真是姓名
	private String remoteName;//异地参保地姓名
	private String phone;//证件手机号
	/**
	 * Like the hospital slots, these three are filled and read independently, with no duplicate
	 * check.
	 */
	private String mechanismOne;//指定的经办机构
	private String mechanismTwo;//指定的经办机构
	private String mechanismThree;//指定的经办机构
	private String isTransact;//是否查殡葬返三防ic
	private String failReason;//审核失败原因
	private String indexing;//索引--第几条记录不是真正id
	private String examine;//审核(通过/不同过)
	/**
	 * start and length are text, so a caller converts them itself; Integer.parseInt on null or on
	 * an empty string throws NumberFormatException.
	 */
	private String start;//开始条数
	private String length;//每页条数
	private String cardFile;//证件照
	private String proofFile;//退休证/居住证/灵活就业证
	private String sscFile;//社保卡卡照

	/**
	 * createTime is text while insertTime is an int; the two are set separately and nothing keeps
	 * them consistent.
	 */
	private String createTime;//Tab_shebao_arc_permit表的时间
	
	public void setPageNow(int pageNow) {
		this.pageNow = pageNow;
	}

	public int getPageNow() {
		return pageNow;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getSex() {
		return sex;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setCertType(String certType) {
		this.certType = certType;
	}

	public String getCertType() {
		return certType;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public String getIdCard() {
		return idCard;
	}

	public void setLinkPhone(String linkPhone) {
		this.linkPhone = linkPhone;
	}

	public String getLinkPhone() {
		return linkPhone;
	}

	public void setPersonalNo(String personalNo) {
		this.personalNo = personalNo;
	}

	public String getPersonalNo() {
		return personalNo;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setRemoteType(String remoteType) {
		this.remoteType = remoteType;
	}

	public String getRemoteType() {
		return remoteType;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}

	public String getPostcode() {
		return postcode;
	}

	public void setResidentialAddress(String residentialAddress) {
		this.residentialAddress = residentialAddress;
	}

	public String getResidentialAddress() {
		return residentialAddress;
	}

	public void setHospitalOne(String hospitalOne) {
		this.hospitalOne = hospitalOne;
	}

	public String getHospitalOne() {
		return hospitalOne;
	}

	public void setHospitalTwo(String hospitalTwo) {
		this.hospitalTwo = hospitalTwo;
	}

	public String getHospitalTwo() {
		return hospitalTwo;
	}

	public void setHospitalThree(String hospitalThree) {
		this.hospitalThree = hospitalThree;
	}

	public String getHospitalThree() {
		return hospitalThree;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getSignature() {
		return signature;
	}

	/**
	 * Accepts any int, including 0 or a negative value; nothing checks it against signature.
	 */
	public void setSignatureTime(int signatureTime) {
		this.signatureTime = signatureTime;
	}

	public int getSignatureTime() {
		return signatureTime;
	}

	public void setAuditOpinionSpa(String auditOpinionSpa) {
		this.auditOpinionSpa = auditOpinionSpa;
	}

	public String getAuditOpinionSpa() {
		return auditOpinionSpa;
	}

	public void setAuditTime(int auditTime) {
		this.auditTime = auditTime;
	}

	public int getAuditTime() {
		return auditTime;
	}

	public void setReauditOpinionJy(String reauditOpinionJy) {
		this.reauditOpinionJy = reauditOpinionJy;
	}

	public String getReauditOpinionJy() {
		return reauditOpinionJy;
	}

	public void setReauditTime(int reauditTime) {
		this.reauditTime = reauditTime;
	}

	public int getReauditTime() {
		return reauditTime;
	}

	public void setAuditStatus(String auditStatus) {
		this.auditStatus = auditStatus;
	}

	public String getAuditStatus() {
		return auditStatus;
	}

	public void setReauditStatus(String reauditStatus) {
		this.reauditStatus = reauditStatus;
	}

	public String getReauditStatus() {
		return reauditStatus;
	}

	public void setInsertTime(int insertTime) {
		this.insertTime = insertTime;
	}

	public int getInsertTime() {
		return insertTime;
	}

	public void setUpdateTime(int updateTime) {
		this.updateTime = updateTime;
	}

	public int getUpdateTime() {
		return updateTime;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setIdCardUrl(String idCardUrl) {
		this.idCardUrl = idCardUrl;
	}

	public String getIdCardUrl() {
		return idCardUrl;
	}

	public void setIdCardBackUrl(String idCardBackUrl) {
		this.idCardBackUrl = idCardBackUrl;
	}

	public String getIdCardBackUrl() {
		return idCardBackUrl;
	}

	public void setRetireCertUrl(String retireCertUrl) {
		this.retireCertUrl = retireCertUrl;
	}

	public String getRetireCertUrl() {
		return retireCertUrl;
	}

	public void setSscUrl(String sscUrl) {
		this.sscUrl = sscUrl;
	}

	public String getSscUrl() {
		return sscUrl;
	}

	public void setResidentialProofUrl(String residentialProofUrl) {
		this.residentialProofUrl = residentialProofUrl;
	}

	public String getResidentialProofUrl() {
		return residentialProofUrl;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAuditAccessToken(String auditAccessToken) {
		this.auditAccessToken = auditAccessToken;
	}

	public String getAuditAccessToken() {
		return auditAccessToken;
	}

	public void setRemoteCity(String remoteCity) {
		this.remoteCity = remoteCity;
	}

	public String getRemoteCity() {
		return remoteCity;
	}

	public void setUrgentPhone(String urgentPhone) {
		this.urgentPhone = urgentPhone;
	}

	public String getUrgentPhone() {
		return urgentPhone;
	}

	/**
	 * Takes the insured type as text; apart from the "1" noted on the field, nothing limits which
	 * strings are stored.
	 */
	public void setInsuredType(String insuredType) {
		this.insuredType = insuredType;
	}

	public String getInsuredType() {
		return insuredType;
	}

	public void setMechanismOne(String mechanismOne) {
		this.mechanismOne = mechanismOne;
	}

	public String getMechanismOne() {
		return mechanismOne;
	}

	public void setMechanismTwo(String mechanismTwo) {
		this.mechanismTwo = mechanismTwo;
	}

	public String getMechanismTwo() {
		return mechanismTwo;
	}

	public void setMechanismThree(String mechanismThree) {
		this.mechanismThree = mechanismThree;
	}

	public String getMechanismThree() {
		return mechanismThree;
	}

	/**
	 * phone is distinct from linkPhone and urgentPhone; each setter writes only its own field.
	 */
	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPhone() {
		return phone;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getProvince() {
		return province;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCity() {
		return city;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getArea() {
		return area;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityNumber(String cityNumber) {
		this.cityNumber = cityNumber;
	}

	public String getCityNumber() {
		return cityNumber;
	}

	/**
	 * Writes only the reaudit token; the submitter and audit tokens are left as they were.
	 */
	public void setReauditAccessToken(String reauditAccessToken) {
		this.reauditAccessToken = reauditAccessToken;
	}

	public String getReauditAccessToken() {
		return reauditAccessToken;
	}

	public void setIsTransact(String isTransact) {
		this.isTransact = isTransact;
	}

	public String getIsTransact() {
		return isTransact;
	}

	public void setFailReason(String failReason) {
		this.failReason = failReason;
	}

	public String getFailReason() {
		return failReason;
	}

	public void setIndexing(String indexing) {
		this.indexing = indexing;
	}

	public String getIndexing() {
		return indexing;
	}

	public void setExamine(String examine) {
		this.examine = examine;
	}

	public String getExamine() {
		return examine;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public String getStart() {
		return start;
	}

	public void setLength(String length) {
		this.length = length;
	}

	public String getLength() {
		return length;
	}

	/**
	 * cardFile, proofFile and sscFile are independent of the URL fields above; setting a file
	 * value leaves photoUrl, idCardUrl and the rest unchanged.
	 */
	public void setCardFile(String cardFile) {
		this.cardFile = cardFile;
	}

	public String getCardFile() {
		return cardFile;
	}

	public void setProofFile(String proofFile) {
		this.proofFile = proofFile;
	}

	public String getProofFile() {
		return proofFile;
	}

	public void setSscFile(String sscFile) {
		this.sscFile = sscFile;
	}

	public String getSscFile() {
		return sscFile;
	}
	/**
	 * A separate field from name and remoteName; setting one does not fill the others.
	 */
	public void setInsuredName(String insuredName) {
		this.insuredName = insuredName;
	}
	public String getInsuredName() {
		return insuredName;
	}
	public void setRemoteName(String remoteName) {
		this.remoteName = remoteName;
	}
	public String getRemoteName() {
		return remoteName;
	}

	public String getCreateTime() {
		return createTime;
	}

	/**
	 * Accepts any text without parsing, so an empty string is stored as readily as a full
	 * timestamp.
	 */
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
