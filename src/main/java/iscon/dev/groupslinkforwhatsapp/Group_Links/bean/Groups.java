/*
 * A mutable record of one group's fields, all strings, with a getter and setter for each field.
 * Search builds instances from JSON with language and country set to empty strings. The adapters
 * and the click listener then read values both through the public fields and through the getters;
 * since each getter returns its field directly, the two ways always give the same value.
 */
package iscon.dev.groupslinkforwhatsapp.Group_Links.bean;

public class Groups {

	public String categoryID,groupID,GroupName,groupImage,groupLink,groupOwner,ownerContactno,language,country;

	/**
	 * The arguments follow the order of the field declaration. None is checked, so null values are
	 * stored as given.
	 */
	public Groups(String categoryID, String groupID, String groupName, String groupImage, String groupLink, String groupOwner, String ownerContactno, String language, String country) {
		this.categoryID = categoryID;
		this.groupID = groupID;
		GroupName = groupName;
		this.groupImage = groupImage;
		this.groupLink = groupLink;
		this.groupOwner = groupOwner;
		this.ownerContactno = ownerContactno;
		this.language = language;
		this.country = country;
	}

	public String getCategoryID() {
		return categoryID;
	}

	public String getCountry() {
		return country;
	}

	public String getGroupID() {
		return groupID;
	}

	public String getGroupImage() {
		return groupImage;
	}

	public String getGroupLink() {
		return groupLink;
	}

	public String getGroupName() {
		return GroupName;
	}

	public String getGroupOwner() {
		return groupOwner;
	}

	public String getLanguage() {
		return language;
	}

	public String getOwnerContactno() {
		return ownerContactno;
	}

	public void setCategoryID(String categoryID) {
		this.categoryID = categoryID;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setGroupID(String groupID) {
		this.groupID = groupID;
	}

	public void setGroupImage(String groupImage) {
		this.groupImage = groupImage;
	}

	public void setGroupLink(String groupLink) {
		this.groupLink = groupLink;
	}

	public void setGroupName(String groupName) {
		GroupName = groupName;
	}

	public void setGroupOwner(String groupOwner) {
		this.groupOwner = groupOwner;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setOwnerContactno(String ownerContactno) {
		this.ownerContactno = ownerContactno;
	}
}
