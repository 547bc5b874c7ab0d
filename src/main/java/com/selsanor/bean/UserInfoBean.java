/*
 * One class covers both the login-style answer and the flat profile, so a profile may sit at
 * either level. Every field is plain storage. Numbers use Java defaults, so 0 and null double as
 * not set, which is what lets an edit send only the changed fields.
 */
package com.selsanor.bean;

import java.io.Serializable;

/**
 * 用户信息. Login, register and password reset answer with token and userModel; the base info
 * answer and the edit screen use the other fields directly. A 0 number or a null String means not
 * set (UserInfoEditModel sends only the set ones).
 */
public class UserInfoBean implements Serializable {
	/**
	 * Fixed so that a stored or passed instance still deserializes after fields change.
	 */
	private static final long serialVersionUID = 1L;

	private String token;
	/**
	 * Because the type refers to itself, after login the profile lives one level down:
	 * getUserModel().getName(), while getName() on the outer object stays null.
	 */
	private UserInfoBean userModel;
	private long id;
	private String userId;
	private String username;
	private String name;
	private String logopath;
	/**
	 * 1 company, 2 person.
	 */
	private int type;
	private int provinceid;
	private int cityid;
	private String address;
	/**
	 * Stored as an int, so any leading zero in the value is lost, e.g. 010000 reads back as 10000.
	 */
	private int postid;
	private String contact;
	/**
	 * tel and fax are Strings, unlike mobile, so separators and leading zeros survive.
	 */
	private String tel;
	/**
	 * mobile and qq are longs because 11 digits such as 19999999999 exceed int's limit of
	 * 2147483647; a plus sign or leading zero cannot be kept, and 0 means not set.
	 */
	private long mobile;
	private String fax;
	private long qq;
	private String email;
	private String scope;
	/**
	 * A whole number only; any fraction is lost, and 0 reads as not set.
	 */
	private long regMoney;
	/**
	 * These four texts are null when not set and are sent only when non-null.
	 */
	private String idNumber;
	private String legalPerson;
	private String businesslicence;
	private String organizationcode;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public UserInfoBean getUserModel() {
		return userModel;
	}

	public void setUserModel(UserInfoBean userModel) {
		this.userModel = userModel;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogopath() {
		return logopath;
	}

	public void setLogopath(String logopath) {
		this.logopath = logopath;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getProvinceid() {
		return provinceid;
	}

	public void setProvinceid(int provinceid) {
		this.provinceid = provinceid;
	}

	public int getCityid() {
		return cityid;
	}

	public void setCityid(int cityid) {
		this.cityid = cityid;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getPostid() {
		return postid;
	}

	public void setPostid(int postid) {
		this.postid = postid;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public long getMobile() {
		return mobile;
	}

	public void setMobile(long mobile) {
		this.mobile = mobile;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public long getQq() {
		return qq;
	}

	public void setQq(long qq) {
		this.qq = qq;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getScope() {
		return scope;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	public long getRegMoney() {
		return regMoney;
	}

	public void setRegMoney(long regMoney) {
		this.regMoney = regMoney;
	}

	public String getIdNumber() {
		return idNumber;
	}

	public void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
	}

	public String getLegalPerson() {
		return legalPerson;
	}

	public void setLegalPerson(String legalPerson) {
		this.legalPerson = legalPerson;
	}

	public String getBusinesslicence() {
		return businesslicence;
	}

	public void setBusinesslicence(String businesslicence) {
		this.businesslicence = businesslicence;
	}

	public String getOrganizationcode() {
		return organizationcode;
	}

	public void setOrganizationcode(String organizationcode) {
		this.organizationcode = organizationcode;
	}

}
