/*
 * Holds one category's id, name and image link as MainActivity parses them; the fields are public
 * and set only by this constructor.
 */
package iscon.dev.groupslinkforwhatsapp.Group_Links.bean;

/**
 * One group category as getCategory.php sends it.
 */
public class Category {

	public String categoryID, categoryName, categoryImage;

	public Category(String categoryID, String categoryName, String categoryImage) {
		this.categoryID = categoryID;
		this.categoryName = categoryName;
		this.categoryImage = categoryImage;
	}

	// The add-group form's category spinner shows this.
	@Override
	public String toString() {
		return categoryName;
	}
}
