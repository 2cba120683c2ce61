package com.garvanex.xindb.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The member who logged in or registered through the login page. One row per memberInfoId.
 */
@DatabaseTable(tableName = "User")
public class User {

	@DatabaseField(id = true)
	private String memberInfoId;

	@DatabaseField
	private String name;

	@DatabaseField
	private String email;

	@DatabaseField
	private String mobile;

	@DatabaseField
	private String password;

	@DatabaseField
	private String cookie;

	// ormlite require default constructor
	public User() {

	}

	public User(String memberInfoId, String name, String email, String mobile, String password,
			String cookie) {

		this.memberInfoId = memberInfoId;
		this.name = name;
		this.email = email;
		this.mobile = mobile;
		this.password = password;
		this.cookie = cookie;
	}
}
